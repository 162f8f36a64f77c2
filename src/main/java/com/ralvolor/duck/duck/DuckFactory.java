/*
 * Builds each duck for a level: it draws a pooled duck type, gives it a path, may make it fast or
 * a boss, then sets diamond, health and reward. mDuckModel and mPathModel carry the duck being
 * built between the private helpers, so the order of steps in getNextDuck matters. Queue ducks
 * take a chosen fit line instead of a random path and skip the boss roll.
 */
package com.ralvolor.duck.duck;

import com.ralvolor.duck.path.FitLine;
import com.ralvolor.duck.path.PathBezier;
import com.ralvolor.duck.path.PathCurve;
import com.ralvolor.duck.path.PathModel;
import com.ralvolor.global.Constants;
import com.ralvolor.util.Tools;

import java.util.ArrayList;

/**
 *  this is a Factory for making bird which have betterly random property.
 */
public class DuckFactory {

    /**
     * Bound passed to Tools.randomInt when choosing a duck type.
     */
    private int mRandomCount;
    /**
     * Duck under construction; getRandomPath and setRandomBoss read it, so getRandomDuck must
     * assign it first.
     */
    private DuckModel mDuckModel;
    private PathModel mPathModel;
    private int mGameLevel;
    /**
     * Stays empty with the one-argument constructor; only the two-argument form supplies fit lines
     * for the Bezier paths.
     */
    private ArrayList<FitLine> mFitLines = new ArrayList<FitLine>();

    public DuckFactory(int gameLevel) {
        mGameLevel = gameLevel;
        // Grows by one every five levels: levels 0 to 4 give 1, level 12 gives 3, level 25 gives
        // 6, and above 25 it stays at 6.
        mRandomCount = gameLevel > 25 ? 6 : (gameLevel / 5 + 1);
    }
    
    public DuckFactory(int gameLevel, ArrayList<FitLine> fitLines) {
        this(gameLevel);
        mFitLines = fitLines;
    }

    /**
     * The tutorial duck is always a DuckLow on a tutorial curve, always carries a diamond and is
     * never made fast or a boss.
     */
    public DuckModel getTutorialDuck(boolean isFirst) {
        mDuckModel = DuckLow.get();
        mPathModel = PathCurve.getTutorialPath(mDuckModel, mGameLevel, false, isFirst);
        mDuckModel.setPath(mPathModel);
        mDuckModel.setDiamond(true);
        mDuckModel.setBlood(mGameLevel);
        mDuckModel.setReward(mGameLevel);
        return mDuckModel;
    }
    
    public DuckModel getNextDuck() {
        mDuckModel = getRandomDuck();
        mPathModel = getRandomPath();
        mDuckModel.setPath(mPathModel);
        // Must follow getRandomPath, which may call setFast, because fast ducks are never made
        // bosses; it must also precede setBlood, which doubles health for bosses.
        setRandomBoss();
        // Ducks whose path has zero or positive horizontal speed carry a diamond.
        if (mPathModel.getSpeedX() >= 0) {
            mDuckModel.setDiamond(true);
        } else {
            mDuckModel.setDiamond(false);
        }
        mDuckModel.setBlood(mGameLevel);
        mDuckModel.setReward(mGameLevel);
        return mDuckModel;
    }

    private DuckModel getRandomDuck() {
        int randomType = Tools.randomInt(mRandomCount);
        
        DuckModel model;
        switch (randomType) {
        case Constants.DUCK_LOW:
            model = DuckLow.get();
            break;
        case Constants.DUCK_YELLOW:
            model = DuckYellow.get();
            break;
        case Constants.DUCK_BOSS:
            model = DuckBoss.get();
            break;
        case Constants.DUCK_BOOTER:
            model = DuckBooter.get();
            break;
        case Constants.DUCK_DIVISION:
            model = DuckDivision.get();
            break;
        case Constants.DUCK_ARMOR:
            model = DuckArmor.get();
            break;
        // Any drawn value not matching a type constant falls back to DuckLow.
        default :
            model = DuckLow.get();
            break;
        }

        return model;
    }

    private PathModel getRandomPath() {
        PathModel pathModel;
        if (mGameLevel < 7) {
            pathModel = getRandomNormalPath();
        } else {
            // Level 10 gives 23 and level 20 gives 18. The floor of 8 is applied before halving,
            // so level 40 gives 8 halved to 4 and level 50 gives 3, raised to 8, then halved to 4.
            int fastRatio = (int) (28 - mGameLevel * 0.5);
            if (fastRatio < 8) {
                fastRatio = 8;
            }
            if (mGameLevel > 10 && mGameLevel % 10 == 0) {
                fastRatio = fastRatio / 2;
            }
            // The duck turns fast only when the draw equals 1; setFast runs before
            // PathCurve.getPath so the path is built for a fast duck.
            if (Tools.randomInt(0, fastRatio) == 1) {
                mDuckModel.setFast();
                pathModel = PathCurve.getPath(mDuckModel, mGameLevel, true);
            } else {
                pathModel = getRandomNormalPath();
            }
        }
        return pathModel;
    }
    
    private PathModel getRandomNormalPath() {
        PathModel pathModel;
        if (Tools.randomInt(10) > -1) {
            pathModel = PathCurve.getPath(mDuckModel, mGameLevel, false);
        } else {
            pathModel = getPathBezier();
        }
        return pathModel;
    }
    
    private PathModel getPathBezier() {
        int pathType = Tools.randomInt(0, mFitLines.size());
        return PathBezier.getPath(mDuckModel, mGameLevel, mFitLines.get(pathType), false);
    }
    
    /**
     * pathType must be a valid index into mFitLines, or ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    private PathModel getQueuePathBezier(int pathType) {
        return PathBezier.getPath(mDuckModel, mGameLevel, mFitLines.get(pathType), false);
    }
    
    private void setRandomBoss() {
        if (mGameLevel < 22) {
            return;
        }
        
        // Level 22 gives 19; level 30 gives 18, halved to 9; level 100 gives 4, raised to 10, then
        // halved to 5.
        int bossRatio = (int) (24 - mGameLevel * 0.2);
        if (bossRatio < 10) {
            bossRatio = 10;
        }
        if (mGameLevel > 20 && mGameLevel % 10 == 0) {
            bossRatio /= 2;
        }
        // Only a draw of exactly 2 on a duck that is not fast makes a boss.
        if (Tools.randomInt(bossRatio) == 2 && mDuckModel.getFast() == false) {
            mDuckModel.setBoss();
        }
    }
    
    /**
     * Unlike getNextDuck this never calls setRandomBoss, so queue ducks are not made bosses here.
     */
    public DuckModel getNextQueueDuck(int pathType) {
        mDuckModel = getRandomDuck();
        mPathModel = getQueuePathBezier(pathType);
        mDuckModel.setPath(mPathModel);
        if (mPathModel.getSpeedX() >= 0) {
            mDuckModel.setDiamond(true);
        } else {
            mDuckModel.setDiamond(false);
        }
        mDuckModel.setBlood(mGameLevel);
        mDuckModel.setReward(mGameLevel);
        return mDuckModel;
    }
}
