package com.ralvolor.layout;

/**
 * This class defines the display position and the size of the layout
 */
public class LayoutSize {

	/**
	 * Basic data of the layout, including Screen, position, size, screen size
	 * of parent
	 */
	public static class Data {
		private Screen mScreen;
		private int mLeft;
		private int mTop;
		private int mWidth;
		private int mHeight;
		// optional
		private float mParentWidth;
		private float mParentHeight;

		public Data(Screen screen, int left, int top, int width, int height, int parentWidth,
				int parentHeight) {
			mScreen = screen;
			mLeft = left;
			mTop = top;
			mWidth = width;
			mHeight = height;
			mParentHeight = parentHeight;
			mParentWidth = parentWidth;
		}

		public Data(Screen screen, int left, int top, int width, int height) {
			this(screen, left, top, width, height, -1, -1);
		}

		/**
		 * Rescales a layout made for the seed's screen by the smaller screen ratio, keeping its
		 * aspect. E.g. 800x480 to 1280x720 gives ratios 1.6 and 1.5, so a 100 wide view becomes
		 * 150.
		 */
		public Data(Screen current, Data seed) {
			// current screen info
			mScreen = current;

			// ratio to resize current layout
			float widthRatio = mScreen.getWidth() * 1f / seed.mScreen.getWidth();
			float heightRatio = mScreen.getHeight() * 1f / seed.mScreen.getHeight();
			float minRatio = Math.min(widthRatio, heightRatio);

			// resized layout
			mWidth = (int) (seed.mWidth * minRatio);
			mHeight = (int) (seed.mHeight * minRatio);

			// resized parent size
			mParentWidth = seed.mParentWidth * minRatio;
			mParentHeight = seed.mParentHeight * minRatio;

			// layout of the new position
			if (seed.mLeft < 0) {
				mLeft = seed.mLeft;
			} else {
				// A parent size of -1 stays negative after scaling, so it still falls back to the
				// screen size.
				float currentParentWidth = mParentWidth < 0 ? mScreen.getWidth() : mParentWidth;
				float seedParentWidth = seed.mParentWidth < 0 ? seed.mScreen.getWidth()
						: seed.mParentWidth;
				// Keeps the same share of free space. E.g. left 350, width 100 in 800 gives
				// 350/700 = 0.5; at 1280 with width 150 it becomes 0.5 * 1130 = 565.
				mLeft = (int) ( seed.mLeft / (seedParentWidth - seed.mWidth)
						* (currentParentWidth - mWidth));
			}

			// layout of top position
			if (seed.mTop < 0) {
				mTop = seed.mTop;
			} else {
				float currentParentHeight = mParentHeight < 0 ? mScreen.getHeight() : mParentHeight;
				float seedParentHeight = seed.mParentHeight < 0 ? seed.mScreen.getHeight()
						: seed.mParentHeight;
				mTop = (int) ( seed.mTop / (seedParentHeight - seed.mHeight)
						* (currentParentHeight - mHeight));
			}

		}
	}

	// constants
	public static final int CENTER = -1;
	public static final int TAIL = -2;
	public static final int HEAD = -3;

	private Data mCurrentData;

	/**
	 * Matches by identity with Screen.CURRENT_SCREEN, not equals; throws if no data was built with
	 * that very instance, or none is given.
	 */
	public LayoutSize(Data... availableDatas) {
		// find the mCurrentData depending on Screen.CURRENT_SCREEN
		for (Data data : availableDatas) {
			if (data.mScreen == Screen.CURRENT_SCREEN) {
				mCurrentData = data;
				return;
			}
		}
		throw new RuntimeException("Can't find the matched layout data");
	}

	public LayoutSize(Data basicData) {
		mCurrentData = new Data(Screen.CURRENT_SCREEN, basicData);
	}

	public static LayoutSize getFullSize() {
		Screen scr = Screen.CURRENT_SCREEN;
		// Goes through the one-argument constructor with ratio 1; left 0 with full width gives
		// 0/0, a NaN that the int cast turns into 0.
		return new LayoutSize(new Data(scr, 0, 0, scr.getWidth(), scr.getHeight()));
	}

	/**
	 * Relative layout will be used in many places, so the absolute position is
	 * better, if we want to change the absolute position relatively, just need
	 * to modify one place rather than change many places.
	 * 
	 * @param forLandscape
	 *            true -- will return the depended absolute left position for
	 *            landscape layout
	 * @return
	 */
	public int getLeft(boolean forLandscape) {
		// A Screen stores its long side as width, so a portrait parent is the screen's height wide.
		int parentWidth = forLandscape ? mCurrentData.mScreen.getWidth() : mCurrentData.mScreen
				.getHeight();
		int absolutePos;
		switch (mCurrentData.mLeft) {
		case CENTER:
			absolutePos = (parentWidth - mCurrentData.mWidth) / 2;
			break;
		case TAIL:
			absolutePos = parentWidth - mCurrentData.mWidth;
			break;
		case HEAD:
			absolutePos = 0;
			break;
		default:
			absolutePos = mCurrentData.mLeft;
			break;
		}
		return absolutePos;
	}

	/**
	 * Relative layout will be used in many places, so the absolute position is
	 * better, if we want to change the absolute position relatively, just need
	 * to modify one place rather than change many places.
	 * 
	 * @param forLandscape
	 *            true -- will return the depended absolute top position for
	 *            landscape layout
	 * @return
	 */
	
	public int getTop(boolean forLandscape) {
		int parentHeight = forLandscape ? mCurrentData.mScreen.getHeight() : mCurrentData.mScreen
				.getWidth();
		int absolutePos;
		switch (mCurrentData.mTop) {
		case CENTER:
			absolutePos = (parentHeight - mCurrentData.mHeight) / 2;
			break;
		case TAIL:
			absolutePos = parentHeight - mCurrentData.mHeight;
			break;
		case HEAD:
			absolutePos = 0;
			break;
		default:
			absolutePos = mCurrentData.mTop;
			break;
		}
		return absolutePos;
	}

	public int getWidth() {
		return mCurrentData.mWidth;
	}

	public int getHeight() {
		return mCurrentData.mHeight;
	}
}
