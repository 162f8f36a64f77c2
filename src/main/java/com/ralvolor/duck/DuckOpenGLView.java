/*
 * OpenGL view for the duck game. Binding it to a GameState picks a touch controller and routes
 * every touch to it, and the first surface size is passed once to the activity's game state.
 */
package com.ralvolor.duck;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.ralvolor.basic.TouchController;
import com.ralvolor.basic.TouchControllerFactory;
import com.ralvolor.opengl2d.texture.AbstractTextureManager;
import com.ralvolor.opengl2d.view.DrawCenter;
import com.ralvolor.opengl2d.view.OpenglView;

import javax.microedition.khronos.opengles.GL10;

public class DuckOpenGLView extends OpenglView {

    private TouchController mController;
    private Context mContext;
    /**
     * Static, so the flag outlives the view: only the first surface change in the process reaches
     * the game, and later resizes do not.
     */
    private static boolean sIsGotRealSize=false;    //仅在首次获得真实尺寸时通知游戏

    public DuckOpenGLView(Context context) {
        super(context);
        mContext=context;
    }

    @Override
    public void bind(DrawCenter drawCenter, AbstractTextureManager textureManager, int width, int height) {
        super.bind(drawCenter, textureManager, width, height);
        
        // The bound DrawCenter must be a GameState, or this cast throws.
        mController = TouchControllerFactory.get((GameState) drawCenter); 
        
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mController.onTouchEvent(event);
                // Returning true consumes the touch, so the view keeps receiving the rest of the
                // gesture.
                return true;
            }
        });
        
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        if(!sIsGotRealSize) {
            ((GameActivity)mContext).mGameState.onGlSurfaceChanged(width, height);
            sIsGotRealSize = true;
        }
    }

}
