/*
 * Persists the card game's user settings in the default SharedPreferences, using the text of each
 * string resource as the storage key. Suit image and suit name settings are stored per deck type.
 * Their key is the resource text plus "_" plus the current getDeckType() value, so each deck keeps
 * its own choices, and changing the deck type switches which entries every suit getter and setter
 * touches. The image getters fall back to a per-deck default drawable and reject stored ids
 * outside that suit's drawables. The bitmap getters decode whatever the image getters return.
 * Writes go through apply(), so they are visible in memory at once and saved to disk
 * asynchronously.
 */
package app.di;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import eu.telmevik.licitak.MariasApplication;

import app.layout.RegionalSuitOne;
import app.layout.RegionalSuitThree;
import app.layout.RegionalSuitTwo;
import app.layout.SuitColor;

import xiix.eu.licitak.R;

/**
 * Nastavení aplikace
 */
public class AppSettings {

/**
 * Used by every getter and setter; opened once in the constructor.
 */
private final SharedPreferences prefs;

public AppSettings() {
 // Reads MariasApplication.getInstance() here, so that instance must already be set when an
 // AppSettings is built.
 prefs = PreferenceManager.getDefaultSharedPreferences(MariasApplication.getInstance());
}

private void putBoolean(int ref, boolean val) {
 String key = keyOf(ref);
 SharedPreferences.Editor editor = prefs.edit();
 editor.putBoolean(key, val);
 editor.apply();
}

/**
 * Takes a ready key rather than a resource id, because callers compose the per-deck suit keys
 * themselves.
 */
private void putInt(String key, int val) {
 SharedPreferences.Editor editor = prefs.edit();
 editor.putInt(key, val);
 editor.apply();
}

private void putStringRes(int ref, String val) {
 String key = keyOf(ref);
 SharedPreferences.Editor editor = prefs.edit();
 editor.putString(key, val);
 editor.apply();
}

private void putString(String key, String val) {
 SharedPreferences.Editor editor = prefs.edit();
 editor.putString(key, val);
 editor.apply();
}

private boolean getBooleanRes(int ref, boolean val) {
 String key = keyOf(ref);
 return prefs.getBoolean(key, val);
}

private String getStringRes(int ref, String val) {
 String key = keyOf(ref);
 return prefs.getString(key, val);
}

/**
 * The key is the resource's text, not its numeric id, so changing that string's text makes
 * previously saved values unreachable.
 */
private String keyOf(int ref) {
 return MariasApplication.resources.getString(ref);
}

//----------------------------------------------------------------------------------------------

public void setLeafImage(int leafImage) {
 // The deck type is read at call time, so this writes only to the current deck's leaf image entry.
 putInt(keyOf(R.string.sp_barva_zel_img)+"_"+getDeckType(), leafImage);
}

public void setLeafName(String zelitak) {
 putString(keyOf(R.string.sp_barva_zel_name)+"_"+getDeckType(), zelitak);
}

/**
 * Every per-deck key built after this call uses the new value as its suffix, so suit settings
 * saved under the old deck type stay stored but are no longer read.
 */
public void setDeckType(String newValue) {
 Log.i("somsac", "set druh karet: " + newValue);
 putStringRes(R.string.sp_druh_karet, newValue);
}

/**
 * Once this is written, isFirstStart returns false; nothing here sets it back to true.
 */
public void clearFirstStart() {putBoolean(R.string.sp_first_start, false);}

public void setJsonScan(String text) {
 putStringRes(R.string.sp_json_snimani, text);
}

public void setPassword(String pass) {
 putStringRes(R.string.sp_password, pass);
}

public void setBackName(String zelitak) {
 putStringRes(R.string.sp_rub_karet, zelitak);
}

//----------------------------------------------------------------------------------------------
public int getHeartImage() {
 // Example: with deck type "b" the key is the text of sp_barva_cer_img followed by "_b".
 String key = keyOf(R.string.sp_barva_cer_img)+"_"+getDeckType();
 // Each comparison calls getDeckType again; "a" or any unlisted type falls through to barva_cer_1.
 int defaultImage =
  getDeckType().equals("b") ? R.drawable.barva_cer_2 :
   getDeckType().equals("c") ? R.drawable.barva_cer_3 :  //francouzské
    getDeckType().equals("g") ? R.drawable.barva_cer_4 :
     getDeckType().equals("f") ? R.drawable.barva_cer_5 :
                R.drawable.barva_cer_1;  //základní
 int image = prefs.getInt(key, defaultImage);
 //neznámý uložený obrázek nahradí výchozí
 if (image != R.drawable.barva_cer_1 && image != R.drawable.barva_cer_2 && image != R.drawable.barva_cer_3
  && image != R.drawable.barva_cer_0 && image != R.drawable.barva_cer_4 && image != R.drawable.barva_cer_5) {
  return defaultImage;
 }
 return image;
}

/**
 * Returns the stored name if present; otherwise deck "c" gets srdce and every other type gets
 * červený.
 */
public String  getHeartName() {
 return prefs.getString(keyOf(R.string.sp_barva_cer_name)+"_"+getDeckType(),
   getDeckType().equals("c") ? SuitColor.srdce.name() : //francouzské
                SuitColor.červený.name() //ostatní druhy obrázků karet
 );
}

/**
 * Same scheme as getHeartImage, with the barva_kul drawables and the same six-way check.
 */
public int getBellImage() {
 String key = keyOf(R.string.sp_barva_kul_img)+"_"+getDeckType();
 int defaultImage =
  getDeckType().equals("b") ? R.drawable.barva_kul_2 :
   getDeckType().equals("c") ? R.drawable.barva_kul_3 : //francouzské
    getDeckType().equals("g") ? R.drawable.barva_kul_4 :
     getDeckType().equals("f") ? R.drawable.barva_kul_5 :
        R.drawable.barva_kul_1;  //základní
 int image = prefs.getInt(key, defaultImage);
 //neznámý uložený obrázek nahradí výchozí
 if (image != R.drawable.barva_kul_1 && image != R.drawable.barva_kul_2 && image != R.drawable.barva_kul_3
  && image != R.drawable.barva_kul_0 && image != R.drawable.barva_kul_4 && image != R.drawable.barva_kul_5) {
  return defaultImage;
 }
 return image;
}

/**
 * The default is kára for deck "c" and kule otherwise; getAcornName and getLeafName follow the
 * same pattern with their own pair of names.
 */
public String getBellName() {
 return prefs.getString(keyOf(R.string.sp_barva_kul_name)+"_"+getDeckType(),
   getDeckType().equals("c") ? RegionalSuitOne.kára.name() : //francouzské
                RegionalSuitOne.kule.name() //ostatní druhy obrázků karet
 );
}

/**
 * Same scheme as getHeartImage, with the barva_zal drawables.
 */
public int getAcornImage() {
 String key = keyOf(R.string.sp_barva_zal_img)+"_"+getDeckType();
 int defaultImage =
  getDeckType().equals("b") ? R.drawable.barva_zal_2 :
   getDeckType().equals("c") ? R.drawable.barva_zal_3 : //francouzské
    getDeckType().equals("g") ? R.drawable.barva_zal_4 :
     getDeckType().equals("f") ? R.drawable.barva_zal_5 :
      R.drawable.barva_zal_1;  //základní
 int image = prefs.getInt(key, defaultImage);
 //neznámý uložený obrázek nahradí výchozí
 if (image != R.drawable.barva_zal_1 && image != R.drawable.barva_zal_2 && image != R.drawable.barva_zal_3
  && image != R.drawable.barva_zal_0 && image != R.drawable.barva_zal_4 && image != R.drawable.barva_zal_5) {
  return defaultImage;
 }
 return image;
}

public String getAcornName() {
 return prefs.getString(keyOf(R.string.sp_barva_zal_name)+"_"+getDeckType(),
   getDeckType().equals("c") ? RegionalSuitTwo.kříže.name() : //francouzské
                RegionalSuitTwo.žaludy.name() //ostatní druhy obrázků karet
 );
}

/**
 * Same scheme as getHeartImage, with the barva_zel drawables.
 */
public int getLeafImage() {
 String key = keyOf(R.string.sp_barva_zel_img)+"_"+getDeckType();
 int defaultImage =
  getDeckType().equals("b") ? R.drawable.barva_zel_2 :
   getDeckType().equals("c") ? R.drawable.barva_zel_3 : //francouzské
    getDeckType().equals("g") ? R.drawable.barva_zel_4 :
     getDeckType().equals("f") ? R.drawable.barva_zel_5 :
      R.drawable.barva_zel_1;  //základní
 int image = prefs.getInt(key, defaultImage);
 //neznámý uložený obrázek nahradí výchozí
 if (image != R.drawable.barva_zel_1 && image != R.drawable.barva_zel_2 && image != R.drawable.barva_zel_3
  && image != R.drawable.barva_zel_0 && image != R.drawable.barva_zel_4 && image != R.drawable.barva_zel_5) {
  return defaultImage;
 }
 return image;
}

public String getLeafName() {
 return prefs.getString(keyOf(R.string.sp_barva_zel_name)+"_"+getDeckType(),
   getDeckType().equals("c") ? RegionalSuitThree.piky.name() : //francouzské
                RegionalSuitThree.zelený.name() //ostatní druhy obrázků karet
 );
}

//------------------------------------------------------------------------------------------------
public Bitmap getHeartBitmap() {return BitmapFactory.decodeResource(MariasApplication.resources, getHeartImage());}

/**
 * Decodes a new Bitmap on every call with no caching; BitmapFactory returns null if the resource
 * cannot be decoded.
 */
public Bitmap getBellBitmap() {return BitmapFactory.decodeResource(MariasApplication.resources, getBellImage());}

public Bitmap getAcornBitmap() {return BitmapFactory.decodeResource(MariasApplication.resources, getAcornImage());}

public Bitmap getLeafBitmap() {return BitmapFactory.decodeResource(MariasApplication.resources, getLeafImage());}

//------------------------------------------------------------------------------------------------

public String getDeckType() {
 // Returns "a" until setDeckType stores a value; this value becomes the suffix of every per-deck
 // suit key.
 return getStringRes(R.string.sp_druh_karet, "a");
}

public String getJsonScan() {
 // Returns null when nothing has been stored, so callers must check for it.
 return getStringRes(R.string.sp_json_snimani, null);
 }

public String getPassword() {
 // Returns an empty string when no password has been stored.
 return getStringRes(R.string.sp_password, "");
}

public String getBackName() {
 return getStringRes(R.string.sp_rub_karet, "a");
}

public Boolean isFirstStart() {
 // True until clearFirstStart has run.
 return getBooleanRes(R.string.sp_first_start, true);
}

/**
 * Nothing is checked on write; a value outside the heart drawables is replaced by the deck default
 * when read back.
 */
public void setHeartImage(int heartImage) {
 putInt(keyOf(R.string.sp_barva_cer_img)+"_"+getDeckType(), heartImage);
}

public void setHeartName(String cervenak) {
 putString(keyOf(R.string.sp_barva_cer_name)+"_"+getDeckType(), cervenak);
}

public void setBellImage(int bellImage) {
 putInt(keyOf(R.string.sp_barva_kul_img)+"_"+getDeckType(), bellImage);
}

public void setBellName(String koulak) {
 putString(keyOf(R.string.sp_barva_kul_name)+"_"+getDeckType(), koulak);
}

public void setAcornImage(int acornImage) {
 putInt(keyOf(R.string.sp_barva_zal_img)+"_"+getDeckType(), acornImage);
}

public void setAcornName(String zaludak) {
 putString(keyOf(R.string.sp_barva_zal_name)+"_"+getDeckType(), zaludak);
 }

}
