/*
 * Base for layouts built in code: gen creates a RelativeLayout root that fills its parent, passes
 * it to the subclass's fillup, and returns it. The helpers create image views, pressed-state
 * backgrounds and a banner ad. Children are placed through getParams, which turns a LayoutSize
 * into a fixed width and height plus left and top margins. The landscape flag given to the
 * constructor decides which screen side LayoutSize measures against when it resolves those
 * margins, and bitmaps are loaded through the Resources taken from the Activity.
 */
package com.ralvolor.layout;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvolor.basic.BitmapRes;
import com.ralvolor.duck.R;
import com.ralvolor.global.AdController;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public abstract class LayoutFactory {
	protected Activity mContext;
	protected Resources mRes;
	protected boolean mIsLandscape;

	/**
	 * Layout Factory
	 * 
	 * @param context
	 *            Activity
	 * @param isLandscape
	 *            true -- layout size will use the size defined in landscape
	 */
	public LayoutFactory(Activity context, boolean isLandscape) {
		mContext = context;
		mRes = context.getResources();
		mIsLandscape = isLandscape;
	}

	/**
	 * Desigin the layout
	 * 
	 * @param layout
	 *            RelativeLayout, pass it to the addview as the container
	 */
	public abstract void fillup(RelativeLayout layout);

	protected RelativeLayout.LayoutParams getParams(LayoutSize size) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(size.getWidth(), size.getHeight());
		// Children are positioned absolutely by left and top margins from the parent's top-left
		// corner, and the right and bottom margins stay 0. getLeft and getTop turn the CENTER,
		// TAIL and HEAD markers into pixels against the screen side that mIsLandscape selects.
		param.setMargins(size.getLeft(mIsLandscape), size.getTop(mIsLandscape), 0, 0);
		return param;
	}

	protected void addChild(RelativeLayout layout, View child, LayoutSize size) {
		child.setLayoutParams(getParams(size));
		layout.addView(child);
	}

	protected View addImageView(RelativeLayout layout, LayoutSize size) {

		ImageView childlayout = new ImageView(mContext);
		addChild(layout, childlayout, size);
		return childlayout;
	}

	protected View addImageView(int rid, RelativeLayout layout, LayoutSize size) {
		Bitmap bitmap = BitmapRes.load(mRes, rid);
		ImageView iv = new ImageView(mContext);
		iv.setImageBitmap(bitmap);
		addChild(layout, iv, size);
		return iv;
	}

	protected View addImageView2(int rid1, int rid2, RelativeLayout layout, LayoutSize size) {
		ImageView childlayout = new ImageView(mContext);
		Drawable drawable = getStateListDrawable(rid1, rid2);
		childlayout.setBackgroundDrawable(drawable);
		addChild(layout, childlayout, size);
		return childlayout;
	}

	protected RelativeLayout addClickableRelativeLayout(int id_normal, int id_pressed,
			RelativeLayout layout, LayoutSize size) {
		RelativeLayout childlayout = new RelativeLayout(mContext);
		Drawable drawable = getStateListDrawable(id_normal, id_pressed);
		childlayout.setBackgroundDrawable(drawable);
		addChild(layout, childlayout, size);
		return childlayout;
	}

	protected StateListDrawable getStateListDrawable(int rid1, int rid2) {
		StateListDrawable drawable = new StateListDrawable();
		Bitmap bitmap1 = BitmapRes.load(mRes, rid1);
		Bitmap bitmap2 = BitmapRes.load(mRes, rid2);
		// The pressed entry must be added before the empty state set. StateListDrawable uses the
		// first entry that matches, and an empty set matches every state, so in reverse order rid2
		// would never show.
		drawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(mRes,
				bitmap2));
		drawable.addState(new int[] {}, new BitmapDrawable(mRes, bitmap1));
		return drawable;
	}

	/**
	 * The ad is sized by wrap_content and placed only by the two RelativeLayout rules, such as
	 * ALIGN_PARENT_RIGHT and ALIGN_PARENT_TOP, not by a LayoutSize. Its id ad_area lets other
	 * children be positioned relative to it.
	 */
	protected void addAdView(RelativeLayout layout, int alignType, int secondAlignType) {
		AdView ad = new AdView(mContext, AdSize.BANNER, AdController.AD_UNIT_ID);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(alignType);
		params.addRule(secondAlignType);
		ad.setLayoutParams(params);
		ad.setId(R.id.ad_area);
		layout.addView(ad);
	}

	/**
	 * Generate the layout
	 * 
	 * @return the bigest layout of the activity
	 * @see RelativeLayout
	 */
	public View gen() {
		RelativeLayout layout = new RelativeLayout(mContext);
		// setting center layout
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// add main part
		fillup(layout);
		return layout;
	}

}
