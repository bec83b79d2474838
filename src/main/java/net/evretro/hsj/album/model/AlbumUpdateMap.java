/*
 * Keeps a process-wide record of the last update time seen for each album, keyed by album id. The
 * first call to getInstance loads the map from a JSON string in AppPreferences, or starts an empty
 * map when nothing is stored. add and contains change and read the map in memory only, and
 * hasUpdate compares a new timestamp with the stored one. The changes survive a restart only after
 * save writes the whole map back.
 */
package net.evretro.hsj.album.model;

import app.util3.AppPreferences;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.StringDecrypter;
import app.util3.DateUtils;
import net.evretro.draw.utils.PreferenceStore;

public class AlbumUpdateMap {

  private static int xorMaskUpdateBytes(int value) {
    int[] bytes = new int[4];
    bytes[3] = (value >> 24) & 0xFF;
    bytes[2] = (value >> 16) & 0xFF;
    bytes[1] = (value >> 8) & 0xFF;
    bytes[0] = value & 0xFF;
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = bytes[i] ^ 0xdeba9750;
    }
    return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
  }

  private static AlbumUpdateMap _instance;
  /**
   * The map is static and stays null until getInstance runs for the first time; every instance
   * method depends on it.
   */
  private static Map<String, Long> map;
  private final static String ALBUM_KEY = StringDecrypter.decrypt("");

  private AlbumUpdateMap() {
  }

  /**
   * The map is loaded only on the first call, because later calls see a non-null _instance and
   * return it unchanged.
   */
  public static AlbumUpdateMap getInstance() {
    if (_instance == null) {
      _instance = new AlbumUpdateMap();
      String text = AppPreferences.getStringByKey(ALBUM_KEY, "");
      if (!TextUtils.isEmpty(text)) {
        // An anonymous TypeToken subclass keeps the generic HashMap<String, Long> type, so Gson
        // builds Long values rather than its default number type.
        Type _type = new TypeToken<HashMap<String, Long>>() {

          private static int xorMaskTypeBytes(int value) {
            int[] bytes = new int[4];
            bytes[3] = (value >> 24) & 0xFF;
            bytes[2] = (value >> 16) & 0xFF;
            bytes[1] = (value >> 8) & 0xFF;
            bytes[0] = value & 0xFF;
            for (int i = 0; i < bytes.length; i++) {
              bytes[i] = bytes[i] ^ 0x5bbb8f35;
            }
            return (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) | ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);
          }
        }.getType();
        map = new Gson().fromJson(text, _type);
      } else {
        map = new HashMap<String, Long>();
      }
    }
    return _instance;
  }

  public void add(PaintAlbum paintAlbum) {
    // The key is the id in decimal form (id 42 gives "42"). Adding the same album again overwrites
    // its time rather than adding a second entry.
    map.put(String.valueOf(paintAlbum.getId()), DateUtils.parseToMillis(paintAlbum.getLastUpdateTime(), StringDecrypter.decrypt("")));
  }

  public boolean contains(PaintAlbum paintAlbum) {
    return map.get(String.valueOf(paintAlbum.getId())) != null;
  }

  public boolean hasUpdate(long id, String lastUpdateTime) {
    Long tempV = DateUtils.parseToMillis(lastUpdateTime, StringDecrypter.decrypt(""));
    Long value = map.get(String.valueOf(id));
    // This is true only when the album is already stored and its stored time is strictly earlier.
    // For example, stored 1000 and new 2000 gives true, but equal times or an unknown id give
    // false.
    return (value != null && value < tempV);
  }

  public void save() {
    // The whole map is serialised on each call and replaces any earlier stored JSON under the same
    // key.
    String json = new Gson().toJson(map);
    AppPreferences.setStringByKey(ALBUM_KEY, json);
  }
}
