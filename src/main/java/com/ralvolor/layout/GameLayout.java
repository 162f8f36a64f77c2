/*
 * Fills the landscape root with a full-screen DuckOpenGLView under id game_view, then adds a
 * banner ad at the top-right; being added later, the ad draws above the game view.
 */
package com.ralvolor.layout;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ralvolor.duck.DuckOpenGLView;
import com.ralvolor.duck.R;
import com.ralvolor.opengl2d.view.OpenglView;

public class GameLayout extends LayoutFactory {

	public GameLayout(Activity context) {
		super(context, true);
	}

	@Override
	public void fillup(RelativeLayout layout) {
		// add game view
		OpenglView gameView = new DuckOpenGLView(mContext);
		gameView.setId(R.id.game_view);
		addChild(layout, gameView, LayoutSize.getFullSize());
		// add Adview
		addAdView(layout, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
	}

}
