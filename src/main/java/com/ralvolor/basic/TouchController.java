/*
 * Base for touch handlers that turn MotionEvents into calls on the GameState given at
 * construction.
 */
package com.ralvolor.basic;

import android.view.MotionEvent;

import com.ralvolor.duck.GameState;

public abstract class TouchController {
    protected GameState mGame;

    public TouchController(GameState game){
        mGame=game;
    }
    
    public abstract void onTouchEvent(MotionEvent event);

    
}
