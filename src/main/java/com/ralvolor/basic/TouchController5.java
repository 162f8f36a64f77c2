/*
 * Splits multi-touch events into one handleTouchEvent call per affected pointer and passes the
 * real pointer id, so the game can track several fingers. When the gun game is on, it also
 * receives the raw event first.
 */
package com.ralvolor.basic;

import android.view.MotionEvent;

import com.ralvolor.duck.GameState;

public class TouchController5 extends TouchController{

    public TouchController5(GameState game) {
        super(game);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if(mGame.pIsGunOn){
            mGame.pGunGame.onTouchEvent(event);
        }
        
        // Masking drops the pointer-index bits, so the pointer actions match whichever finger
        // changed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // 首次按下
            float x = event.getX(0);
            float y=event.getY(0);
            mGame.handleTouchEvent(MotionEvent.ACTION_DOWN, x,y, event.getPointerId(0));
            break;

        case MotionEvent.ACTION_UP:
            // 手指离开屏幕, 最后一根手指离开时触发
            x=event.getX(0);
            y=event.getY(0);
            mGame.handleTouchEvent(MotionEvent.ACTION_UP, x,y,event.getPointerId(0));
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            // 前一根手指未抬起就按下另一根手指触发
            int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) 
                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            x=event.getX(index);
            y=event.getY(index);
            mGame.handleTouchEvent(MotionEvent.ACTION_POINTER_DOWN, x,y,event.getPointerId(index));
            break;

        case MotionEvent.ACTION_POINTER_UP:
            // 前一根手指未抬起时，另一根中途抬起也触发
            index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            x=event.getX(index);
            y=event.getY(index);
            // A secondary finger lifting is reported as plain ACTION_UP, so the game sees the same
            // action for any finger leaving.
            mGame.handleTouchEvent(MotionEvent.ACTION_UP, x,y,event.getPointerId(index));
            break;

        case MotionEvent.ACTION_MOVE:
            // 不管有多少根手指都返回
            for (int i = 0; i < event.getPointerCount(); i++) {
                x=event.getX(i);
                y=event.getY(i);
                mGame.handleTouchEvent(MotionEvent.ACTION_MOVE, x,y,event.getPointerId(i));
            }
            break;
        }
    }
    
}
