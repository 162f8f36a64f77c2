package com.ralvolor.basic;

import android.os.Build;

import com.ralvolor.duck.GameState;

/** Picks the touch controller that the platform supports. */
public class TouchControllerFactory {
    /** Multi-touch (and its pointer ids) came with Android 2.0, API 5. */
    private static final int MULTI_TOUCH_SDK = 5;

    public static TouchController get(GameState game) {
        if (Build.VERSION.SDK_INT >= MULTI_TOUCH_SDK) {
            return new TouchController5(game);
        }
        return new TouchController4(game);
    }
}
