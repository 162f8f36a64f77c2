/*
 * Compile-time constants for a landscape game: logical screen size, frame timing, duck and gun
 * type ids with per-type speeds, bullet counts, level caps and coin unlock prices, path kinds and
 * menu ids. Values are inlined into callers at compile time, so changing one requires recompiling
 * the classes that use it.
 */
package com.ralvolor.global;

public class Constants {
	public static final boolean GAME_LANDSCAPE = true; 

	public static final int LOGIC_GAME_WIDTH = 800;  
	public static final int LOGIC_GAME_HEIGHT = 480; 
	/**
	 * Shifting right by 1 halves the width: 800 >> 1 = 400.
	 */
	public static final int LOGIC_GAME_HALF_WIDTH = LOGIC_GAME_WIDTH >> 1;
	
	/**
	 * A 20 ms frame gives 50 frames per second.
	 */
	public final static long FRAME_LAST_MS = 20;
	public final static int LOGIC_READ_TIME = 5;

	// ----------- duck ------------
	public static final float DUCK_DIVISION_SPEED = 3.0f;
	public static final float DUCK_BOOTER_SPEED = 2.5f;
	public static final float DUCK_ARMOR_SPEED = 1.5f;
	public static final float DUCK_YELLOW_SPEED = 2.25f;
	public static final float DUCK_BOSS_SPEED = 2.0f;
	public static final float DUCK_LOW_SPEED = 2.0f;
	public static final float DUCK_RANDOM_PERIOD = 5000f;
	public static final int DUCK_BORDER_DISTANCE = 100;
	
	/**
	 * Duck type ids run consecutively from 0 to 5, so they can index six-entry tables.
	 */
	public static final int DUCK_LOW = 0;
	public static final int DUCK_YELLOW = 1;
	public static final int DUCK_BOSS = 2;
	public static final int DUCK_BOOTER = 3;
	public static final int DUCK_DIVISION = 4;
	public static final int DUCK_ARMOR = 5;
	
	// ----------- path-----------
	public static final int PATH_CURVE = 0;
	public static final int PATH_BEZIER = 1;

	
	// gun
	public final static int GUN_SHOT_MAX_LEVEL = 15;
	public final static int GUN_MINI_MAX_LEVEL = 20;
	public final static int GUN_MACHINE_MAX_LEVEL = 30;
	public final static int GUN_FLAME_MAX_LEVEL = 30;

	public final static int GUN_SHOT_BULLET = 3;
	public final static int GUN_MINI_BULLET = 6;
	public final static int GUN_MACHINE_BULLET = 10;
	public final static int GUN_FLAME_BULLET = 15;
	
	public final static float GUN_SHOT_RELOAD_DELAY_TIME = 0f;
	public final static float GUN_MINI_RELOAD_DELAY_TIME = 0f;
	public final static float GUN_MACHINE_RELOAD_DELAY_TIME = 0f;
	public final static float GUN_FLAME_RELOAD_DELAY_TIME = 0f;

	/**
	 * Gun ids run from 0 to 3, and GUN_AMOUNT counts them, so arrays indexed by gun id need length
	 * 4. These ids match the type used in CCPrefs gun-level keys, where type 0 is the one seeded
	 * at level 1.
	 */
	public final static int GUN_SHOT = 0;
	public final static int GUN_MINI = 1;
	public final static int GUN_MACHINE = 2;
	public final static int GUN_FLAME = 3;

	public final static int GUN_AMOUNT = 4;

	public final static int GUN_SIGHT_MIN = 0;
	public final static int GUN_SIGHT_MEDIUM = 1;
	public final static int GUN_SIGHT_MAX = 2;

	/**
	 * Each unlock price is four times the previous one: 2500, then 10000, then 40000 coins.
	 */
	public final static int GUN_MINI_COINS_UNLOCK = 2500;
	public final static int GUN_MACHINE_COINS_UNLOCK = 10000;
	public final static int GUN_FLAME_COINS_UNLOCK = 40000;
	
	public static final int MAX_PATH_HEIGHT = 80;

	public final static long GUN_AUTO_RELOAD_DELAY_TIME = 2500;
	// Menus id
	public final static int COVERMENU_ID = 1;
	public final static int EQUIPMENU_ID = 2;
	public final static int PAUSEMENU_ID = 3;
	public final static int COMPLETEMENU_ID = 4;
	public final static int PURCHASEMENU_ID = 5;
	public final static int HELPMENU_ID = 6;

}
