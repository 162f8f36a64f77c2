/*
 * Declares the integer indices for every texture the game draws and registers the matching
 * sprite-sheet atlases and texture table with the shared texture manager. prepareLoading first
 * builds thirteen atlas descriptors, hands each one to PlistCache and collects them in a list. It
 * then builds a single row of Texture entries whose positions are meant to equal the int constants
 * declared above, and passes that table plus the descriptor list to initPreloading. The constants
 * and the array entries are kept in step only by their order, so every insertion, removal or
 * reordering has to be made in both places at once.
 */
package com.ralvolor.duck;

import com.ralvolor.opengl2d.texture.AbstractTextureManager;
import com.ralvolor.opengl2d.texture.PListInitData;
import com.ralvolor.opengl2d.texture.PlistCache;
import com.ralvolor.opengl2d.texture.PlistTexture;
import com.ralvolor.opengl2d.texture.Texture;

import java.util.ArrayList;

/**
 * Texture manager for the duck game: the public int constants name slots, and prepareLoading fills
 * those slots in the same order. Position N of the single inner array in prepareLoading is the
 * texture that the constant with value N refers to; the trailing //NN comments on the array
 * entries repeat those positions.
 */
public class GLTextures extends AbstractTextureManager {
	
	/**
	 * Every constant below is written as an offset from this base. The array entries in
	 * prepareLoading sit at positions 0 to 185 whatever this value is, so the constants equal
	 * those positions only while it stays 0.
	 */
	public static final int DUCK_BEGIN = 0;
	/**
	 * The first six duck kinds (low, yellow, boss, booter, division, armor) each take seven
	 * consecutive slots: four fly frames followed by three hit frames. For example, low covers 0
	 * to 6 and yellow starts at 7 = 0 + 7, so kind k starts at 7k.
	 */
	public static final int DUCK_LOW_FLY_1 = DUCK_BEGIN + 0;
	public static final int DUCK_LOW_FLY_2 = DUCK_BEGIN + 1;
	public static final int DUCK_LOW_FLY_3 = DUCK_BEGIN + 2;
	public static final int DUCK_LOW_FLY_4 = DUCK_BEGIN + 3;
	public static final int DUCK_LOW_HIT_1 = DUCK_BEGIN + 4;
	public static final int DUCK_LOW_HIT_2 = DUCK_BEGIN + 5;
	public static final int DUCK_LOW_HIT_3 = DUCK_BEGIN + 6;
	public static final int DUCK_YELLOW_FLY_1 = DUCK_BEGIN + 7;
	public static final int DUCK_YELLOW_FLY_2 = DUCK_BEGIN + 8;
	public static final int DUCK_YELLOW_FLY_3 = DUCK_BEGIN + 9;
	public static final int DUCK_YELLOW_FLY_4 = DUCK_BEGIN + 10;
	public static final int DUCK_YELLOW_HIT_1 = DUCK_BEGIN + 11;
	public static final int DUCK_YELLOW_HIT_2 = DUCK_BEGIN + 12;
	public static final int DUCK_YELLOW_HIT_3 = DUCK_BEGIN + 13;
	/**
	 * Boss frames start at 14 = 2 × 7, continuing the seven-slots-per-kind pattern after low and
	 * yellow.
	 */
	public static final int DUCK_BOSS_FLY_1 = DUCK_BEGIN + 14;
	public static final int DUCK_BOSS_FLY_2 = DUCK_BEGIN + 15;
	public static final int DUCK_BOSS_FLY_3 = DUCK_BEGIN + 16;
	public static final int DUCK_BOSS_FLY_4 = DUCK_BEGIN + 17;
	public static final int DUCK_BOSS_HIT_1 = DUCK_BEGIN + 18;
	public static final int DUCK_BOSS_HIT_2 = DUCK_BEGIN + 19;
	public static final int DUCK_BOSS_HIT_3 = DUCK_BEGIN + 20;
	public static final int DUCK_BOOTER_FLY_1 = DUCK_BEGIN + 21;
	public static final int DUCK_BOOTER_FLY_2 = DUCK_BEGIN + 22;
	public static final int DUCK_BOOTER_FLY_3 = DUCK_BEGIN + 23;
	public static final int DUCK_BOOTER_FLY_4 = DUCK_BEGIN + 24;
	public static final int DUCK_BOOTER_HIT_1 = DUCK_BEGIN + 25;
	public static final int DUCK_BOOTER_HIT_2 = DUCK_BEGIN + 26;
	public static final int DUCK_BOOTER_HIT_3 = DUCK_BEGIN + 27;
	/**
	 * Division frames start at 28 = 4 × 7, and armor at 35 = 5 × 7; armor's last hit frame is 41.
	 */
	public static final int DUCK_DIVISION_FLY_1 = DUCK_BEGIN + 28;
	public static final int DUCK_DIVISION_FLY_2 = DUCK_BEGIN + 29;
	public static final int DUCK_DIVISION_FLY_3 = DUCK_BEGIN + 30;
	public static final int DUCK_DIVISION_FLY_4 = DUCK_BEGIN + 31;
	public static final int DUCK_DIVISION_HIT_1 = DUCK_BEGIN + 32;
	public static final int DUCK_DIVISION_HIT_2 = DUCK_BEGIN + 33;
	public static final int DUCK_DIVISION_HIT_3 = DUCK_BEGIN + 34;
	public static final int DUCK_ARMOR_FLY_1 = DUCK_BEGIN + 35;
	public static final int DUCK_ARMOR_FLY_2 = DUCK_BEGIN + 36;
	public static final int DUCK_ARMOR_FLY_3 = DUCK_BEGIN + 37;
	public static final int DUCK_ARMOR_FLY_4 = DUCK_BEGIN + 38;
	public static final int DUCK_ARMOR_HIT_1 = DUCK_BEGIN + 39;
	public static final int DUCK_ARMOR_HIT_2 = DUCK_BEGIN + 40;
	public static final int DUCK_ARMOR_HIT_3 = DUCK_BEGIN + 41;
	/**
	 * Eight shared death frames follow the six kinds, at 42 to 49, where 42 = 6 × 7.
	 */
	public static final int DUCK_DEATH_1 = DUCK_BEGIN + 42;
	public static final int DUCK_DEATH_2 = DUCK_BEGIN + 43;
	public static final int DUCK_DEATH_3 = DUCK_BEGIN + 44;
	public static final int DUCK_DEATH_4 = DUCK_BEGIN + 45;
	public static final int DUCK_DEATH_5 = DUCK_BEGIN + 46;
	public static final int DUCK_DEATH_6 = DUCK_BEGIN + 47;
	public static final int DUCK_DEATH_7 = DUCK_BEGIN + 48;
	public static final int DUCK_DEATH_8 = DUCK_BEGIN + 49;
	/**
	 * DUCK_END is 50, one past the last death frame, and has the same value as DUCK_FAST_1. A
	 * half-open range from DUCK_BEGIN up to DUCK_END therefore spans the six kinds and the death
	 * frames (6 × 7 + 8 = 50) but none of the fast or boss-effect frames.
	 */
	public static final int DUCK_END = DUCK_BEGIN + 50;
	/**
	 * Fast frames take four slots, 50 to 53, with no separate hit frames in the table.
	 */
	public static final int DUCK_FAST_1 = DUCK_BEGIN + 50;
	public static final int DUCK_FAST_2 = DUCK_BEGIN + 51;
	public static final int DUCK_FAST_3 = DUCK_BEGIN + 52;
	public static final int DUCK_FAST_4 = DUCK_BEGIN + 53;
	/**
	 * Boss-effect frames break the seven-slot pattern: four fly frames at 54 to 57 and four hit
	 * frames at 58 to 61, eight slots in all.
	 */
	public static final int DUCK_BOSS_EFFECT_FLY_1 = DUCK_BEGIN + 54;
	public static final int DUCK_BOSS_EFFECT_FLY_2 = DUCK_BEGIN + 55;
	public static final int DUCK_BOSS_EFFECT_FLY_3 = DUCK_BEGIN + 56;
	public static final int DUCK_BOSS_EFFECT_FLY_4 = DUCK_BEGIN + 57;
	public static final int DUCK_BOSS_EFFECT_HIT_1 = DUCK_BEGIN + 58;
	public static final int DUCK_BOSS_EFFECT_HIT_2 = DUCK_BEGIN + 59;
	public static final int DUCK_BOSS_EFFECT_HIT_3 = DUCK_BEGIN + 60;
	public static final int DUCK_BOSS_EFFECT_HIT_4 = DUCK_BEGIN + 61;
	/**
	 * From here on the slots are screen artwork rather than duck animation, grouped by the screen
	 * prefix in their names. ALPHA_BG (62) and BG_NIGHT (63) are two of the four slots built as
	 * plain Texture objects from a folder path instead of as PlistTexture frames; the other two
	 * are COVER_BG (78) and PURCHASE_COINS_STORE_BG (164).
	 */
	public static final int ALPHA_BG = DUCK_BEGIN + 62;
	public static final int BG_NIGHT = DUCK_BEGIN + 63;
	public static final int BG_TREE_ONE_NIGHT = DUCK_BEGIN + 64;
	/**
	 * Slot 65 holds the frame loaded from bg_tree_two_night.png.
	 */
	public static final int BG_TREE_TWO_NIGH = DUCK_BEGIN + 65;
	/**
	 * Slots 66 to 77 hold the complete-screen images; further complete-screen entries were added
	 * later at 182 to 184.
	 */
	public static final int COMPLETE_BG = DUCK_BEGIN + 66;
	public static final int COMPLETE_BULLET = DUCK_BEGIN + 67;
	public static final int COMPLETE_BUTTON_DOWN = DUCK_BEGIN + 68;
	public static final int COMPLETE_BUTTON_UP = DUCK_BEGIN + 69;
	/**
	 * Like every other slot whose name ends in NUMBER, this one is built with the two extra
	 * constructor arguments 1 and 10 rather than the file name alone.
	 */
	public static final int COMPLETE_COINS_NUMBER = DUCK_BEGIN + 70;
	public static final int COMPLETE_CONGRATS = DUCK_BEGIN + 71;
	public static final int COMPLETE_GAMEOVER = DUCK_BEGIN + 72;
	public static final int COMPLETE_MORE = DUCK_BEGIN + 73;
	public static final int COMPLETE_NEXT = DUCK_BEGIN + 74;
	public static final int COMPLETE_NONE = DUCK_BEGIN + 75;
	public static final int COMPLETE_PUMPKIN = DUCK_BEGIN + 76;
	public static final int COMPLETE_STAGE_NUMBER = DUCK_BEGIN + 77;
	/**
	 * Cover-screen slots run from 78 to 90; only the background at 78 is a standalone Texture, the
	 * rest are frames.
	 */
	public static final int COVER_BG = DUCK_BEGIN + 78;
	public static final int COVER_BUTTON_DOWN = DUCK_BEGIN + 79;
	public static final int COVER_BUTTON_MUSIC_DOWN = DUCK_BEGIN + 80;
	public static final int COVER_BUTTON_MUSIC_UP = DUCK_BEGIN + 81;
	public static final int COVER_BUTTON_UP = DUCK_BEGIN + 82;
	public static final int COVER_HELP = DUCK_BEGIN + 83;
	public static final int COVER_MORE = DUCK_BEGIN + 84;
	public static final int COVER_MUSIC_OFF = DUCK_BEGIN + 85;
	public static final int COVER_MUSIC_ON = DUCK_BEGIN + 86;
	public static final int COVER_PLAY = DUCK_BEGIN + 87;
	public static final int COVER_ROPE = DUCK_BEGIN + 88;
	public static final int COVER_SOUND_OFF = DUCK_BEGIN + 89;
	public static final int COVER_SOUND_ON = DUCK_BEGIN + 90;
	/**
	 * Equip-screen slots run from 91 to 127. The file names for 91 and 92 are spelled arraw, and
	 * the constants keep that spelling so the names line up with the files.
	 */
	public static final int EQUIP_ARRAW_TRANSPARENT_LEFT = DUCK_BEGIN + 91;
	public static final int EQUIP_ARRAW_TRANSPARENT_RIGHT = DUCK_BEGIN + 92;
	public static final int EQUIP_ARROW_LEFT_DOWN = DUCK_BEGIN + 93;
	public static final int EQUIP_ARROW_LEFT_UP = DUCK_BEGIN + 94;
	public static final int EQUIP_ARROW_RIGHT_DOWN = DUCK_BEGIN + 95;
	public static final int EQUIP_ARROW_RIGHT_UP = DUCK_BEGIN + 96;
	public static final int EQUIP_BG = DUCK_BEGIN + 97;
	public static final int EQUIP_BTN_BACK = DUCK_BEGIN + 98;
	public static final int EQUIP_BTN_START = DUCK_BEGIN + 99;
	public static final int EQUIP_BTN_UPGRADE_DOWN = DUCK_BEGIN + 100;
	public static final int EQUIP_BTN_UPGRADE_UP = DUCK_BEGIN + 101;
	public static final int EQUIP_BUY = DUCK_BEGIN + 102;
	public static final int EQUIP_COINS = DUCK_BEGIN + 103;
	/**
	 * Slots 104, 105, 118 and 121 are the equip-screen number entries built with the extra
	 * arguments 1 and 10.
	 */
	public static final int EQUIP_DAMAGE_NUMBER = DUCK_BEGIN + 104;
	public static final int EQUIP_DAMAGE_PLUS_NUMBER = DUCK_BEGIN + 105;
	public static final int EQUIP_EQUIPPED = DUCK_BEGIN + 106;
	public static final int EQUIP_GUN_FLAME = DUCK_BEGIN + 107;
	public static final int EQUIP_GUN_FLAME_GRAY = DUCK_BEGIN + 108;
	public static final int EQUIP_GUN_MACHINE = DUCK_BEGIN + 109;
	public static final int EQUIP_GUN_MACHINE_GRAY = DUCK_BEGIN + 110;
	public static final int EQUIP_GUN_MACHINE_NAME = DUCK_BEGIN + 111;
	public static final int EQUIP_GUN_MINI = DUCK_BEGIN + 112;
	public static final int EQUIP_GUN_MINI_GRAY = DUCK_BEGIN + 113;
	public static final int EQUIP_GUN_MINI_NAME = DUCK_BEGIN + 114;
	public static final int EQUIP_GUN_SCATTER_NAME = DUCK_BEGIN + 115;
	public static final int EQUIP_GUN_SHOT = DUCK_BEGIN + 116;
	public static final int EQUIP_GUN_SHOT_NAME = DUCK_BEGIN + 117;
	public static final int EQUIP_LEVEL_NUMBER = DUCK_BEGIN + 118;
	public static final int EQUIP_MULTI_BULLETS = DUCK_BEGIN + 119;
	public static final int EQUIP_NEXT = DUCK_BEGIN + 120;
	public static final int EQUIP_NORMAL_NUMBER = DUCK_BEGIN + 121;
	public static final int EQUIP_PROGRESSBAR_BG = DUCK_BEGIN + 122;
	public static final int EQUIP_PROGRESSBAR_LEFT = DUCK_BEGIN + 123;
	public static final int EQUIP_PROGRESSBAR_MIDDLE = DUCK_BEGIN + 124;
	public static final int EQUIP_PROGRESSBAR_RIGHT = DUCK_BEGIN + 125;
	public static final int EQUIP_TAP_GUN = DUCK_BEGIN + 126;
	public static final int EQUIP_UPGRADE = DUCK_BEGIN + 127;
	/**
	 * Gameplay HUD slots run from 128 to 152; 132, 136 and 143 are number entries built with the
	 * extra arguments 1 and 10.
	 */
	public static final int GAME_BLOODBAR = DUCK_BEGIN + 128;
	public static final int GAME_BLOODBAR_BG = DUCK_BEGIN + 129;
	public static final int GAME_BULLET = DUCK_BEGIN + 130;
	public static final int GAME_BULLET_COUNT = DUCK_BEGIN + 131;
	public static final int GAME_BULLET_NUMBER = DUCK_BEGIN + 132;
	public static final int GAME_BUTTON_RELOAD_DOWN = DUCK_BEGIN + 133;
	public static final int GAME_BUTTON_RELOAD_UP = DUCK_BEGIN + 134;
	public static final int GAME_COINS = DUCK_BEGIN + 135;
	public static final int GAME_COINS_NUMBER = DUCK_BEGIN + 136;
	public static final int GAME_GUNSIGHT_MAX = DUCK_BEGIN + 137;
	public static final int GAME_GUNSIGHT_MEDIUM = DUCK_BEGIN + 138;
	public static final int GAME_GUNSIGHT_MIN = DUCK_BEGIN + 139;
	public static final int GAME_HEART_OFF = DUCK_BEGIN + 140;
	public static final int GAME_HEART_ON = DUCK_BEGIN + 141;
	public static final int GAME_LEVEL_BG = DUCK_BEGIN + 142;
	public static final int GAME_LEVEL_NUMBER = DUCK_BEGIN + 143;
	public static final int GAME_PAUSE_BUTTON = DUCK_BEGIN + 144;
	public static final int GAME_PROGRESSBAR = DUCK_BEGIN + 145;
	public static final int GAME_PROGRESSBAR_DUCK = DUCK_BEGIN + 146;
	public static final int GAME_PUMPKIN = DUCK_BEGIN + 147;
	public static final int GAME_PUMPKIN_SHADOW = DUCK_BEGIN + 148;
	public static final int GAME_RELOAD = DUCK_BEGIN + 149;
	public static final int GAME_RELOAD_BLUE = DUCK_BEGIN + 150;
	public static final int GAME_RELOAD_RED = DUCK_BEGIN + 151;
	public static final int GAME_STAGE = DUCK_BEGIN + 152;
	/**
	 * Pause-screen slots run from 153 to 163.
	 */
	public static final int PAUSE_BALL_BUTTON = DUCK_BEGIN + 153;
	public static final int PAUSE_BG = DUCK_BEGIN + 154;
	public static final int PAUSE_BUTTON_DOWN = DUCK_BEGIN + 155;
	public static final int PAUSE_BUTTON_UP = DUCK_BEGIN + 156;
	public static final int PAUSE_MENU = DUCK_BEGIN + 157;
	public static final int PAUSE_MUSIC_OFF = DUCK_BEGIN + 158;
	public static final int PAUSE_MUSIC_ON = DUCK_BEGIN + 159;
	public static final int PAUSE_RESUME = DUCK_BEGIN + 160;
	public static final int PAUSE_RETRY = DUCK_BEGIN + 161;
	public static final int PAUSE_SOUND_OFF = DUCK_BEGIN + 162;
	public static final int PAUSE_SOUND_ON = DUCK_BEGIN + 163;
	/**
	 * Purchase-screen slots start at 164; the background there is a standalone Texture like the
	 * cover background.
	 */
	public static final int PURCHASE_COINS_STORE_BG = DUCK_BEGIN + 164;
	public static final int PURCHASE_COINS_STORE_BTN_DOWN = DUCK_BEGIN + 165;
	public static final int PURCHASE_COINS_STORE_BTN_UP = DUCK_BEGIN + 166;
	public static final int PURCHASE_COINS_STORE_SHENGZI = DUCK_BEGIN + 167;
	/**
	 * Four help frames occupy 168 to 171, placed between the purchase store entries and the price
	 * entries rather than beside HELP at 179.
	 */
	public static final int GAME_HELP_1 = DUCK_BEGIN + 168;
	public static final int GAME_HELP_2 = DUCK_BEGIN + 169;
	public static final int GAME_HELP_3 = DUCK_BEGIN + 170;
	public static final int GAME_HELP_4 = DUCK_BEGIN + 171;
	/**
	 * The six price images follow the file-name order of the array, not numeric order: 0_99,
	 * 14_99, 19_99, 1_99, 4_99, 9_99 land at 172 to 177. Code that picks a price image by tier
	 * cannot add an offset to 172 and has to name the constant.
	 */
	public static final int PURCHASE_MONEY_0_99 = DUCK_BEGIN + 172;
	public static final int PURCHASE_MONEY_14_99 = DUCK_BEGIN + 173;
	public static final int PURCHASE_MONEY_19_99 = DUCK_BEGIN + 174;
	public static final int PURCHASE_MONEY_1_99 = DUCK_BEGIN + 175;
	public static final int PURCHASE_MONEY_4_99 = DUCK_BEGIN + 176;
	public static final int PURCHASE_MONEY_9_99 = DUCK_BEGIN + 177;
	/**
	 * Slots 178 to 185 were appended after the grouped blocks, so some constants (COMPLETE_MENU,
	 * EQUIP_BUTTON_UP and others) sit far from their screen's other slots. A new texture added at
	 * the end needs the next number here, a matching entry at that position in the array, and a
	 * larger NORMAL_TEXTURE_MAX.
	 */
	public static final int EQUIP_MS = DUCK_BEGIN + 178;
	public static final int HELP = DUCK_BEGIN + 179;
	public static final int EQUIP_BUTTON_DOWN = DUCK_BEGIN + 180;
	public static final int EQUIP_BUTTON_UP = DUCK_BEGIN + 181;
	public static final int COMPLETE_MENU = DUCK_BEGIN + 182;
	public static final int COMPLETE_RETRY = DUCK_BEGIN + 183;
	public static final int COMPLETE_NORMAL_NUMBER = DUCK_BEGIN + 184;
	public static final int PURCHASE_NUMBER = DUCK_BEGIN + 185;
	/**
	 * Equals the number of entries in the inner array: slots 0 to 185 make 186. It is one past the
	 * last valid index and is not referenced anywhere else in this class.
	 */
	public static final int NORMAL_TEXTURE_MAX = DUCK_BEGIN + 186;

    /**
     * Passes the game state straight to the base class and does nothing else; no texture or atlas
     * is defined until prepareLoading runs.
     */
    public GLTextures(GameState gameState) {
		super(gameState);
	}
    
	/**
	 * Builds the atlas list and the texture table and hands both to the base class. Each call
	 * creates new descriptor and texture objects and registers every atlas with PlistCache again.
	 */
	@Override
	public void prepareLoading() 
	{
		// Collects the same descriptors that are registered with the cache below, in the same
		// order, for the initPreloading call at the end.
		ArrayList<PListInitData> plistImageArray = new ArrayList<PListInitData>();

		// Each descriptor is read by the loop below as resolutionId, folderId, imageName, confName
		// and id. All thirteen use 1 and 0 for the first two, pair an atlas image with the plist
		// file of the same base name, and carry ids 0 to 12 that match their position in this
		// array.
		PListInitData[] plistDataArray = new PListInitData[]{
			new PListInitData(1, 0, "plist_complete.png", "plist_complete.plist", 0),
			new PListInitData(1, 0, "plist_cover.png", "plist_cover.plist", 1),
			new PListInitData(1, 0, "plist_duck_1.png", "plist_duck_1.plist", 2),
			new PListInitData(1, 0, "plist_duck_2.png", "plist_duck_2.plist", 3),
			new PListInitData(1, 0, "plist_duck_3.png", "plist_duck_3.plist", 4),
			new PListInitData(1, 0, "plist_duck_4.png", "plist_duck_4.plist", 5),
			new PListInitData(1, 0, "plist_equip_1.png", "plist_equip_1.plist", 6),
			new PListInitData(1, 0, "plist_equip_2.png", "plist_equip_2.plist", 7),
			new PListInitData(1, 0, "plist_equip_3.png", "plist_equip_3.plist", 8),
			new PListInitData(1, 0, "plist_game_1.png", "plist_game_1.plist", 9),
			new PListInitData(1, 0, "plist_game_2.png", "plist_game_2.plist", 10),
			new PListInitData(1, 0, "plist_pause.png", "plist_pause.plist", 11),
			new PListInitData(1, 0, "plist_purchase.png", "plist_purchase.plist", 12),

		};
		// Each atlas is added to the list and registered with the shared cache in one pass, so the
		// list order and the registration order are the same.
		for(PListInitData data: plistDataArray)
		{
			plistImageArray.add(data);
			// Registers one atlas with the process-wide PlistCache singleton, passing this manager
			// along with each descriptor field.
			PlistCache.INSTANCE.initPlistInfos(this, data.resolutionId, data.folderId, data.imageName, data.confName, data.id);
		}
		// The outer array has exactly one row, and the position of each entry in it is the value
		// of the matching constant above. PlistTexture entries are given only a file name, some of
		// them with the two extra arguments 1 and 10; the four Texture entries instead take a path
		// that includes a folder plus four numbers. A missing or extra entry shifts every later
		// slot by one, so each constant past that point would name the wrong image.
		Texture[][] names = new Texture[][]{
			new Texture[]{
				new PlistTexture("duck_low_fly_1.png"),	//00
				new PlistTexture("duck_low_fly_2.png"),	//01
				new PlistTexture("duck_low_fly_3.png"),	//02
				new PlistTexture("duck_low_fly_4.png"),	//03
				new PlistTexture("duck_low_hit_1.png"),	//04
				new PlistTexture("duck_low_hit_2.png"),	//05
				new PlistTexture("duck_low_hit_3.png"),	//06
				new PlistTexture("duck_yellow_fly_1.png"),	//07
				new PlistTexture("duck_yellow_fly_2.png"),	//08
				new PlistTexture("duck_yellow_fly_3.png"),	//09
				new PlistTexture("duck_yellow_fly_4.png"),	//10
				new PlistTexture("duck_yellow_hit_1.png"),	//11
				new PlistTexture("duck_yellow_hit_2.png"),	//12
				new PlistTexture("duck_yellow_hit_3.png"),	//13
				new PlistTexture("duck_boss_fly_1.png"),	//14
				new PlistTexture("duck_boss_fly_2.png"),	//15
				new PlistTexture("duck_boss_fly_3.png"),	//16
				new PlistTexture("duck_boss_fly_4.png"),	//17
				new PlistTexture("duck_boss_hit_1.png"),	//18
				new PlistTexture("duck_boss_hit_2.png"),	//19
				new PlistTexture("duck_boss_hit_3.png"),	//20
				new PlistTexture("duck_booter_fly_1.png"),	//21
				new PlistTexture("duck_booter_fly_2.png"),	//22
				new PlistTexture("duck_booter_fly_3.png"),	//23
				new PlistTexture("duck_booter_fly_4.png"),	//24
				new PlistTexture("duck_booter_hit_1.png"),	//25
				new PlistTexture("duck_booter_hit_2.png"),	//26
				new PlistTexture("duck_booter_hit_3.png"),	//27
				new PlistTexture("duck_division_fly_1.png"),	//28
				new PlistTexture("duck_division_fly_2.png"),	//29
				new PlistTexture("duck_division_fly_3.png"),	//30
				new PlistTexture("duck_division_fly_4.png"),	//31
				new PlistTexture("duck_division_hit_1.png"),	//32
				new PlistTexture("duck_division_hit_2.png"),	//33
				new PlistTexture("duck_division_hit_3.png"),	//34
				new PlistTexture("duck_armor_fly_1.png"),	//35
				new PlistTexture("duck_armor_fly_2.png"),	//36
				new PlistTexture("duck_armor_fly_3.png"),	//37
				new PlistTexture("duck_armor_fly_4.png"),	//38
				new PlistTexture("duck_armor_hit_1.png"),	//39
				new PlistTexture("duck_armor_hit_2.png"),	//40
				new PlistTexture("duck_armor_hit_3.png"),	//41
				new PlistTexture("duck_death_1.png"),	//42
				new PlistTexture("duck_death_2.png"),	//43
				new PlistTexture("duck_death_3.png"),	//44
				new PlistTexture("duck_death_4.png"),	//45
				new PlistTexture("duck_death_5.png"),	//46
				new PlistTexture("duck_death_6.png"),	//47
				new PlistTexture("duck_death_7.png"),	//48
				new PlistTexture("duck_death_8.png"),	//49
				new PlistTexture("duck_fast_1.png"),	//50
				new PlistTexture("duck_fast_2.png"),	//51
				new PlistTexture("duck_fast_3.png"),	//52
				new PlistTexture("duck_fast_4.png"),	//53
				new PlistTexture("duck_boss_effect_fly_1.png"),	//54
				new PlistTexture("duck_boss_effect_fly_2.png"),	//55
				new PlistTexture("duck_boss_effect_fly_3.png"),	//56
				new PlistTexture("duck_boss_effect_fly_4.png"),	//57
				new PlistTexture("duck_boss_effect_hit_1.png"),	//58
				new PlistTexture("duck_boss_effect_hit_2.png"),	//59
				new PlistTexture("duck_boss_effect_hit_3.png"),	//60
				new PlistTexture("duck_boss_effect_hit_4.png"),	//61
				new Texture("always/alpha_bg.png", 800, 480, 128, 128),	//62
				new Texture("always/bg_night.jpg", 800, 480, 1024, 512),	//63
				new PlistTexture("bg_tree_one_night.png"),	//64
				new PlistTexture("bg_tree_two_night.png"),	//65
				new PlistTexture("complete_bg.png"),	//66
				new PlistTexture("complete_bullet.png"),	//67
				new PlistTexture("complete_button_down.png"),	//68
				new PlistTexture("complete_button_up.png"),	//69
				new PlistTexture("complete_coins_number.png",1,10),	//70
				new PlistTexture("complete_congrats.png"),	//71
				new PlistTexture("complete_gameover.png"),	//72
				new PlistTexture("complete_more.png"),	//73
				new PlistTexture("complete_next.png"),	//74
				new PlistTexture("complete_none.png"),	//75
				new PlistTexture("complete_pumpkin.png"),	//76
				new PlistTexture("complete_stage_number.png",1,10),	//77
				new Texture("cover/cover_bg.jpg", 800, 480, 1024, 512),	//78
				new PlistTexture("cover_button_down.png"),	//79
				new PlistTexture("cover_button_music_down.png"),	//80
				new PlistTexture("cover_button_music_up.png"),	//81
				new PlistTexture("cover_button_up.png"),	//82
				new PlistTexture("cover_help.png"),	//83
				new PlistTexture("cover_more.png"),	//84
				new PlistTexture("cover_music_off.png"),	//85
				new PlistTexture("cover_music_on.png"),	//86
				new PlistTexture("cover_play.png"),	//87
				new PlistTexture("cover_rope.png"),	//88
				new PlistTexture("cover_sound_off.png"),	//89
				new PlistTexture("cover_sound_on.png"),	//90
				new PlistTexture("equip_arraw_transparent_left.png"),	//91
				new PlistTexture("equip_arraw_transparent_right.png"),	//92
				new PlistTexture("equip_arrow_left_down.png"),	//93
				new PlistTexture("equip_arrow_left_up.png"),	//94
				new PlistTexture("equip_arrow_right_down.png"),	//95
				new PlistTexture("equip_arrow_right_up.png"),	//96
				new PlistTexture("equip_bg.png"),	//97
				new PlistTexture("equip_btn_back.png"),	//98
				new PlistTexture("equip_btn_start.png"),	//99
				new PlistTexture("equip_btn_upgrade_down.png"),	//100
				new PlistTexture("equip_btn_upgrade_up.png"),	//101
				new PlistTexture("equip_buy.png"),	//102
				new PlistTexture("equip_coins.png"),	//103
				new PlistTexture("equip_damage_number.png",1,10),	//104
				new PlistTexture("equip_damage_plus_number.png",1,10),	//105
				new PlistTexture("equip_equipped.png"),	//106
				new PlistTexture("equip_gun_flame.png"),	//107
				new PlistTexture("equip_gun_flame_gray.png"),	//108
				new PlistTexture("equip_gun_machine.png"),	//109
				new PlistTexture("equip_gun_machine_gray.png"),	//110
				new PlistTexture("equip_gun_machine_name.png"),	//111
				new PlistTexture("equip_gun_mini.png"),	//112
				new PlistTexture("equip_gun_mini_gray.png"),	//113
				new PlistTexture("equip_gun_mini_name.png"),	//114
				new PlistTexture("equip_gun_scatter_name.png"),	//115
				new PlistTexture("equip_gun_shot.png"),	//116
				new PlistTexture("equip_gun_shot_name.png"),	//117
				new PlistTexture("equip_level_number.png",1,10),	//118
				new PlistTexture("equip_multi_bullets.png"),	//119
				new PlistTexture("equip_next.png"),	//120
				new PlistTexture("equip_normal_number.png",1,10),	//121
				new PlistTexture("equip_progressbar_bg.png"),	//122
				new PlistTexture("equip_progressbar_left.png"),	//123
				new PlistTexture("equip_progressbar_middle.png"),	//124
				new PlistTexture("equip_progressbar_right.png"),	//125
				new PlistTexture("equip_tap_gun.png"),	//126
				new PlistTexture("equip_upgrade.png"),	//127
				new PlistTexture("game_bloodbar.png"),	//128
				new PlistTexture("game_bloodbar_bg.png"),	//129
				new PlistTexture("game_bullet.png"),	//130
				new PlistTexture("game_bullet_count.png"),	//131
				new PlistTexture("game_bullet_number.png",1,10),	//132
				new PlistTexture("game_button_reload_down.png"),	//133
				new PlistTexture("game_button_reload_up.png"),	//134
				new PlistTexture("game_coins.png"),	//135
				new PlistTexture("game_coins_number.png",1,10),	//136
				new PlistTexture("game_gunsight_max.png"),	//137
				new PlistTexture("game_gunsight_medium.png"),	//138
				new PlistTexture("game_gunsight_min.png"),	//139
				new PlistTexture("game_heart_off.png"),	//140
				new PlistTexture("game_heart_on.png"),	//141
				new PlistTexture("game_level_bg.png"),	//142
				new PlistTexture("game_level_number.png",1,10),	//143
				new PlistTexture("game_pause_button.png"),	//144
				new PlistTexture("game_progressbar.png"),	//145
				new PlistTexture("game_progressbar_duck.png"),	//146
				new PlistTexture("game_pumpkin.png"),	//147
				new PlistTexture("game_pumpkin_shadow.png"),	//148
				new PlistTexture("game_reload.png"),	//149
				new PlistTexture("game_reload_blue.png"),	//150
				new PlistTexture("game_reload_red.png"),	//151
				new PlistTexture("game_stage.png"),	//152
				new PlistTexture("pause_ball_button.png"),	//153
				new PlistTexture("pause_bg.png"),	//154
				new PlistTexture("pause_button_down.png"),	//155
				new PlistTexture("pause_button_up.png"),	//156
				new PlistTexture("pause_menu.png"),	//157
				new PlistTexture("pause_music_off.png"),	//158
				new PlistTexture("pause_music_on.png"),	//159
				new PlistTexture("pause_resume.png"),	//160
				new PlistTexture("pause_retry.png"),	//161
				new PlistTexture("pause_sound_off.png"),	//162
				new PlistTexture("pause_sound_on.png"),	//163
				new Texture("purchase/purchase_coins_store_bg.jpg", 800, 480, 1024, 512),	//164
				new PlistTexture("purchase_coins_store_btn_down.png"),	//165
				new PlistTexture("purchase_coins_store_btn_up.png"),	//166
				new PlistTexture("purchase_coins_store_shengzi.png"),	//167
				new PlistTexture("game_help_1.png"),	//168
				new PlistTexture("game_help_2.png"),	//169
				new PlistTexture("game_help_3.png"),	//170
				new PlistTexture("game_help_4.png"),	//171
				new PlistTexture("purchase_money_0_99.png"),	//172
				new PlistTexture("purchase_money_14_99.png"),	//173
				new PlistTexture("purchase_money_19_99.png"),	//174
				new PlistTexture("purchase_money_1_99.png"),	//175
				new PlistTexture("purchase_money_4_99.png"),	//176
				new PlistTexture("purchase_money_9_99.png"),	//177
				new PlistTexture("equip_ms.png"),	//178
				new PlistTexture("help.png"),	//179
				new PlistTexture("equip_button_down.png"),//180
				new PlistTexture("equip_button_up.png"),//181
				new PlistTexture("complete_menu.png"),//182
				new PlistTexture("complete_retry.png"),//183
				new PlistTexture("complete_normal_number.png",1,10),//184
				new PlistTexture("purchase_number.png",1,10),//185
			}
		};
		// Gives the base class the single-row texture table and the atlas descriptors. Every atlas
		// has already been registered with PlistCache by the loop above before this call is made.
		initPreloading(names, plistImageArray);
	}

}
