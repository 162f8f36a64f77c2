/*
 * Keeps game settings and progress in the app's default SharedPreferences. Each getter returns a
 * fixed default when its key is absent, and each setter commits at once. ensureInit caches the
 * handle statically on the first call. The coin count is stored alongside a hex MD5 digest of a
 * device-id string joined with the count. getCoins recomputes that digest and resets the count to
 * 0 when the two differ, so coins must be written through setCoins.
 */
package com.ralvolor.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class CCPrefs
{
  private static final String PAYED = "Payed";
  private static final String TUTORIAL_SHOWED = "TutorialShowed";
  private static final String MUSIC_ENABLED = "MusicEnabled";
  private static final String SOUND_ENABLED = "SoundEnabled";
  private static final String GAME_LEVEL = "GameLevel";
  private static final String GUN_TYPE = "GunType";
  private static final String GUN_LEVEL = "GunLevel";
  private static final String COINS = "Coins";
  private static final String COINS_MD5 = "CoinsMD5";
  
  private static SharedPreferences mSharedPreferences;
  /**
   * Reassigned with a fresh editor by every setter before it is used.
   */
  private static SharedPreferences.Editor mEditor;

  private static void ensureInit(Context ctx)
  {
	 if (mSharedPreferences == null)
		 mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
  }
  
  public static boolean isPayed(Context context)
  {
    ensureInit(context);
    
    return mSharedPreferences.getBoolean(PAYED, false);
  }
  
  public static void setPayed(Context context)
  {
	 ensureInit(context);
	 
	 mEditor = mSharedPreferences.edit();
	 mEditor.putBoolean(PAYED, true);
	 // commit writes synchronously before returning.
	 mEditor.commit();
  }
  
  public static boolean isTutorialShowed(Context context)
  {
    ensureInit(context);
    
    return mSharedPreferences.getBoolean(TUTORIAL_SHOWED, false);
  }
  
  public static void setTutorialShowed(Context context)
  {
	 ensureInit(context);
	  
	 mEditor = mSharedPreferences.edit();
	 mEditor.putBoolean(TUTORIAL_SHOWED, true);
	 mEditor.commit();
  }
  
  public static boolean isMusicEnabled(Context context)
  {
    ensureInit(context);
    
    return mSharedPreferences.getBoolean(MUSIC_ENABLED, true);
  }
  
  public static void setMusic(Context context, boolean isMusicOn)
  {
	  ensureInit(context);
	 
	  mEditor = mSharedPreferences.edit();

	  mEditor.putBoolean(MUSIC_ENABLED, isMusicOn);
	  mEditor.commit();
  }
  
  public static boolean isSoundEnabled(Context context)
  {
    ensureInit(context);

    return mSharedPreferences.getBoolean(SOUND_ENABLED, true);
  }
  
  public static void setSound(Context context, boolean isSoundOn)
  {
	  ensureInit(context);

	  mEditor = mSharedPreferences.edit();
	  mEditor.putBoolean(SOUND_ENABLED, isSoundOn);
	  mEditor.commit();
  }
  
  
  public static int getGameLevel(Context context)
  {
    ensureInit(context);
    
    // Levels count from 1 when nothing has been saved.
    return mSharedPreferences.getInt(GAME_LEVEL, 1);
  }
  
  public static void setGameLevel(Context context, int level)
  {
	 ensureInit(context);
	 
	 mEditor = mSharedPreferences.edit();
	 mEditor.putInt(GAME_LEVEL, level);
	 mEditor.commit();
  }
  
  public static int getGunType(Context context)
  {
    ensureInit(context);
    
    return mSharedPreferences.getInt(GUN_TYPE, 0);
  }
  
  public static void setGunType(Context context, int type)
  {
	 ensureInit(context);
	  
	 mEditor = mSharedPreferences.edit();
	 mEditor.putInt(GUN_TYPE, type);
	 mEditor.commit();
  }
  
  public static int getGunLevel(Context context, int type)
  {
	 ensureInit(context);
	  
	 if(type == 0) {
		 // The key is the gun type number followed by GunLevel, for example "2GunLevel". Type 0 is
		 // saved as level 1 on its first read, while other types return 0 until they are set.
		 int level = mSharedPreferences.getInt(type + GUN_LEVEL, 0);
		 if(level == 0)
			 setGunLevel(context, type, 1);
	 }
	 
	 return mSharedPreferences.getInt(type + GUN_LEVEL, 0);
  }
  
  public static void setGunLevel(Context context, int type, int level)
  {
	  ensureInit(context);
	  
	  mEditor = mSharedPreferences.edit();
	  mEditor.putInt(type + GUN_LEVEL, level);
	  mEditor.commit();
  }
  
  public static int getCoins(Context context)
  {
	    ensureInit(context);
	    String _deviceId = null;
	    getWifiMac(context, _deviceId);
	    
	    String str = _deviceId + mSharedPreferences.getInt(COINS, 0);
	    // String concatenation renders the int in decimal before hashing.
	    String md5 = MD5(str);
	    
	    // With no digest stored, equals(null) is false, so on a first run coins reset to 0 and a
	    // digest is written.
	    if(md5.equals(getCoinsMD5(context)))
	    	return mSharedPreferences.getInt(COINS, 0);
	    else
	    	setCoins(context, 0);
	    
	    return 0;
  }
  
  public static void setCoins(Context context, int coins)
  {
	 ensureInit(context);
	 
	 mEditor = mSharedPreferences.edit();
	 mEditor.putInt(COINS, coins);
	 mEditor.commit();
	 
	 String _deviceId = null;
	 getWifiMac(context, _deviceId);
	 String str = _deviceId + coins;
	 
	 String md5 = MD5(str);
	 // The digest is committed separately, after the count.
	 setCoinsMD5(context, md5);
  }
  
  private static String getCoinsMD5(Context context)
  {
	 ensureInit(context);
	 
	 return mSharedPreferences.getString(COINS_MD5, null);
  }
  
  private static void setCoinsMD5(Context context, String md5)
  {
	  ensureInit(context);
	  
	  mEditor = mSharedPreferences.edit();
	  mEditor.putString(COINS_MD5, md5);
	  mEditor.commit();
  }
  
  private static void getWifiMac(Context context, String _deviceId) {
      try {
          // Any exception here is printed and swallowed, so callers continue either way.
          WifiManager w_manger = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
          WifiInfo info = w_manger.getConnectionInfo();
          info.getMacAddress();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
  
  private final static String MD5(String s) {
      char hexDigits[]={
          '0','1','2','3','4','5','6','7',
          '8','9','a','b','c','d','e','f'};
      byte[] btInput = null;
		try {
			btInput = s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// UTF-8 is always supported on Java, and the empty-array fallback only guards the checked
		// exception.
		if (btInput == null)
			btInput = new byte[0];
		MessageDigest mdInst = null;
		String mdStr = null;
      try {
    	 // 获得MD5摘要算法的 MessageDigest 对象
          mdInst = MessageDigest.getInstance("MD5");
          // 使用指定的字节更新摘要
          mdInst.update(btInput);
          // 获得摘要
          byte[] md = mdInst.digest();
          // 把摘要转换成十六进制的字符串形式
          int j = md.length;
          char str[] = new char[j*2];
          int k = 0;
          // An MD5 digest is 16 bytes, and each byte becomes two hex characters, high nibble
          // first. The & 0xf masks the sign extension, so byte -1 (0xff) yields "ff".
          for (int i = 0; i < 16; ++i) {
              byte byte0 = md[i];
              str[k++] = hexDigits[byte0 >>> 4 & 0xf];
              str[k++] = hexDigits[byte0 & 0xf];
          }
          mdStr = new String(str);
      } catch (Exception e) {
          e.printStackTrace();
      }
      // Returns null if MD5 is unavailable, and a null digest never equals the stored one in
      // getCoins.
      return mdStr;
  }
}
