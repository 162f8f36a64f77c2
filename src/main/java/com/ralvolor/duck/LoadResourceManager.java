/*
 * Loads texture sets per menu through a shared AbstractTextureManager, using static flags so each
 * set is loaded at most once until the flags are reset. loadNecessaryResource compares the
 * manager's current menu id with a cached one. A changed id loads that menu's own set. The same id
 * again prefetches sets for the menus that usually follow it. All state is static and shared by
 * every caller, and setTexturesFlagsToFalse is the only way to reload a set.
 */
package com.ralvolor.duck;

import com.ralvolor.global.Constants;
import com.ralvolor.opengl2d.texture.AbstractTextureManager;

/**
 * 加载游戏所需要纹理,原则:本页面所需在场景载入时加载(方法load..()),附带
 * 下一步可能去的页面(方法loadNext(..))
 */

public class LoadResourceManager {

	/**
	 * Kept from the latest loadNecessaryResource call and used by loadTextures and
	 * loadNextTextures, which must not run before it is set.
	 */
	private static AbstractTextureManager textureManager;
	/**
	 * Each flag guards one set in loadTextures; once true, that set is skipped until
	 * setTexturesFlagsToFalse().
	 */
	private static boolean isAlwaysTexturesLoaded = false;
	private static boolean isCoverTexturesLoaded = false;
	private static boolean isEquipTexturesLoaded = false;
	private static boolean isPauseTexturesLoaded = false;
	private static boolean isCompleteTexturesLoaded = false;
	private static boolean isHelpTexturesLoaded = false;
	private static boolean isGameTexturesLoaded = false;
	private static boolean isPurchaseTexturesLoaded =false;
	/**
	 * Last menu id seen; -1, set by clearMenuId(), makes the next call load both the current set
	 * and the prefetch sets at once.
	 */
	private static int menuId;

	/**
	 * Example after clearMenuId(): a call on the cover menu loads the cover set and the
	 * always-needed textures, then the equip and help sets; a second call on the cover menu only
	 * reruns the prefetch, whose sets are already flagged and so are skipped.
	 */
	public static void loadNecessaryResource(AbstractTextureManager manager) {
		textureManager = manager;
		if (menuId == -1) {
			menuId = textureManager.getMenuId();
			loadTextures(menuId);
			loadNextTextures(menuId);
		}

		else if (menuId == textureManager.getMenuId()) {
			loadNextTextures(menuId);
		} else {
			// Caches the new id and loads its set. The next call with the same id takes the
			// prefetch branch.
			menuId = textureManager.getMenuId();
			loadTextures(menuId);
		}
	}

	public static void setLogoFirst() {
	}

	/**
	 * 加载各个菜单id的纹理资源
	 * 
	 * @param id
	 */
	private static void loadTextures(int id) {
		// Each flag makes its set load once until setTexturesFlagsToFalse(). The cover and help cases both
		// load plist 1 under separate flags.
		switch (id) {
		case 0:// 游戏页
			if (isGameTexturesLoaded == false) {
				textureManager.loadOnePlistTexture(2);
				textureManager.loadOnePlistTexture(3);
				textureManager.loadOnePlistTexture(4);
				textureManager.loadOnePlistTexture(5);
				textureManager.loadOnePlistTexture(9);
				isGameTexturesLoaded = true;
			}
			break;
		case Constants.COVERMENU_ID:// Cover页
			if (isCoverTexturesLoaded == false) {
				textureManager.loadOneTexture(GLTextures.COVER_BG);
				textureManager.loadOnePlistTexture(1);
				isCoverTexturesLoaded = true;
			}
			break;
		case Constants.EQUIPMENU_ID:// 装备武器pannel
			if (isEquipTexturesLoaded == false) {
				textureManager.loadOnePlistTexture(6);
				textureManager.loadOnePlistTexture(7);
				textureManager.loadOnePlistTexture(8);
				isEquipTexturesLoaded = true;
			}
			break;
		case Constants.PAUSEMENU_ID:// Pause页
			if (isPauseTexturesLoaded == false) {
				textureManager.loadOnePlistTexture(11);
				isPauseTexturesLoaded = true;
			}
			break;
		case Constants.COMPLETEMENU_ID:// 胜利完成页
			if (isCompleteTexturesLoaded == false) {
				textureManager.loadOnePlistTexture(0);
				isCompleteTexturesLoaded = true;
			}
			break;
		case Constants.PURCHASEMENU_ID:// 买子弹
			if (isPurchaseTexturesLoaded == false) {
				textureManager.loadOneTexture(GLTextures.PURCHASE_COINS_STORE_BG);
				textureManager.loadOnePlistTexture(12);
				isPurchaseTexturesLoaded = true;
			}
			break;
		case Constants.HELPMENU_ID:// Help页
			if (isHelpTexturesLoaded == false) {
				textureManager.loadOnePlistTexture(1);
				isHelpTexturesLoaded = true;
			}
			break;
		default:
			break;
		}

		// Shared textures are loaded on the first loadTextures call for any id, including ids that
		// match no case.
		if (isAlwaysTexturesLoaded == false) {
			textureManager.loadAlwaysTextures();
			isAlwaysTexturesLoaded = true;
		}
	}

	/**
	 * 加载下一页资源文件，猜测下一页为何种页面
	 * 
	 * @param id
	 */
	private static void loadNextTextures(int id) {
		// Delegates to loadTextures, so sets already flagged as loaded cost nothing here.
		switch (id) {
		case 0:// 游戏页
			loadTextures(Constants.PAUSEMENU_ID);
			loadTextures(Constants.COMPLETEMENU_ID);
			break;
		case Constants.COVERMENU_ID:// Cover页
			loadTextures(Constants.EQUIPMENU_ID);
			loadTextures(Constants.HELPMENU_ID);
			break;
		case Constants.EQUIPMENU_ID:// 装备武器pannel
			loadTextures(0);
			loadTextures(Constants.COVERMENU_ID);
			loadTextures(Constants.PURCHASEMENU_ID);
			break;
		case Constants.PAUSEMENU_ID:// Pause页
			loadTextures(0);
			loadTextures(Constants.EQUIPMENU_ID);
			break;
		case Constants.COMPLETEMENU_ID:// 胜利完成页
			loadTextures(Constants.EQUIPMENU_ID);
			loadTextures(Constants.COVERMENU_ID);
			loadTextures(0);
			break;
		case Constants.PURCHASEMENU_ID:// 买子弹
			loadTextures(Constants.EQUIPMENU_ID);
			break;
		case Constants.HELPMENU_ID:// Help页
			loadTextures(Constants.COVERMENU_ID);

		default:
			break;
		}
	}

	/**
	 * 清除menuId缓存
	 */
	public static void clearMenuId() {
		// Forces the next loadNecessaryResource to take the load-and-prefetch branch whatever the
		// menu id.
		menuId = -1;
	}

	/**
	 * 清除所有纹理标志
	 */
	public static void setTexturesFlagsToFalse() {
		// Clears only the flags, not menuId; pair with clearMenuId() to make the next call load
		// and prefetch as well as reload.
		isAlwaysTexturesLoaded = false;
		isCoverTexturesLoaded = false;
		isEquipTexturesLoaded = false;
		isPauseTexturesLoaded = false;
		isCompleteTexturesLoaded = false;
		isHelpTexturesLoaded = false;
		isGameTexturesLoaded = false;
		isPurchaseTexturesLoaded=false;
	}

}
