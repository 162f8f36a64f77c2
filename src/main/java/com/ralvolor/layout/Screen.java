package com.ralvolor.layout;

/**
 * A Screen of Android
 * 
 */
public class Screen {

	private int mWidth;
	private int mHeight;
	/*
	 * screen without size reading
	 */
	public static final Screen FAKE_SCREEN = new Screen(480, 800);
	/**
	 * add the nonsupported screen resolutions to this array
	 */
	public static final Screen[] sExcluded = { };
	public static Screen CURRENT_SCREEN;

	/**
	 * Width and height are net resolution
	 * 
	 * @param width
	 * @param height
	 */
	private Screen(int width, int height) {
		this(width, height, false);
	}

	/**
	 * Without flip, width and height are stored swapped, so FAKE_SCREEN reports width 800 and
	 * height 480.
	 */
	private Screen(int width, int height, boolean flip) {
		if (flip) {
			mWidth = width;
			mHeight = height;
		} else {
			mWidth = height;
			mHeight = width;
		}
	}

	/**
	 * for tablet and phone
	 */
	public boolean equals(Object obj) {
		// Orientation does not matter: screens are equal when their short and long sides match.
		if (obj == this)
			return true;

		if (obj instanceof Screen) {
			Screen c = (Screen) obj;

			int smallSide1 = Math.min(mWidth, mHeight);
			int smallSide2 = Math.min(c.mWidth, c.mHeight);

			int bigSide1 = Math.max(mWidth, mHeight);
			int bigSide2 = Math.max(c.mWidth, c.mHeight);

			return smallSide1 == smallSide2 && bigSide1 == bigSide2;
		}

		return false;
	}

	/**
	 * 设置屏幕，如果配置对解析度支持则返回true
	 * 
	 * @param width
	 * @param height
	 * @param flip
	 *            是否翻转
	 * @return
	 */
	public static boolean isSupported(int width, int height, boolean flip) {
		// CURRENT_SCREEN is replaced even when false is returned; with sExcluded empty the result
		// is always true.
		CURRENT_SCREEN = new Screen(width, height, flip);
		for (Screen screen : sExcluded) {
			if (screen.equals(CURRENT_SCREEN)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * If the view size and the screen of original bitmap is different, it will
	 * be changed by the new size
	 * 
	 * @param width
	 * @param height
	 */
	public void setBounds(int width, int height) {
		// Changes this screen in place; when it is CURRENT_SCREEN, later LayoutSize data sees the
		// new size.
		if (mWidth != width) {
			mWidth = width;
		}
		if (mHeight != height) {
			mHeight = height;
		}
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
