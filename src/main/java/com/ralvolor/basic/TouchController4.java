/*
 * Forwards every event as a single touch: the raw action, the first pointer's coordinates and
 * pointer id 0, with no splitting of multi-touch actions.
 */
package com.ralvolor.basic;

import android.view.MotionEvent;

import com.ralvolor.duck.GameState;

/** 本种处理方式仅支持一个触点 */
public class TouchController4 extends TouchController {

    public TouchController4(GameState game) {
        super(game);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        mGame.handleTouchEvent(event.getAction(), event.getX(), event.getY(),0 );
    }
    
}
