/*
 * Holds process-wide mutable state as public static fields and derives device limits from it.
 * loadConfig runs detectDeviceFlags before initLimits: the first may lower maxTextureSize and
 * write it to preferences, then the second resets maxTextureSize from a stored preference or a
 * live GL query, capped at 6000. The lazy getters (getCurrentUser, getChannel, getCacheStore,
 * getTypeface) fill their field on the first call and return the cached value after that.
 * isPaidPlan and finishGlPending read flags set during device detection, so they give their
 * intended answer only after loadConfig has run.
 */
package app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES30;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.LoginUser;
import net.evretro.hsj.model.result.Banner;
import net.evretro.hsj.model.result.Wallet;
import net.evretro.hsj.model.result.idea.DrawIdea;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.socket.SocketUser;
import net.evretro.hsj.paint.model.BrushModel;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.draw.utils.DeviceUtils;

import app.render.CacheStore;

import app.util3.AppPreferences;

import app.text.TextCodec;

import app.draft.db.DraftDao;

import http.ApiCall;

import okhttp3.ResponseBody;

public class AppState2 {
   public static int workerCount = 16;
   public static int bufferSize = 1024;
   public static int maxItems = 200;
   public static int maxTextureSize = 6000;
   public static boolean loggedIn;
   public static String channel;
   public static List<Banner> banners;

   public static CacheStore canvasInfo;
   public static boolean socketConnected = false;
   public static SocketUser socketUser = null;

   public static boolean forceReload = false;
   public static boolean isUploading = false;
   public static LinkedHashMap<String, Bitmap> bitmapCache = new LinkedHashMap<>();
   public static LoginUser currentUser;
   public static int screenWidth;
   public static int userLevelCode = 112;
   public static int screenHeight;
   public static boolean flagOne;
   public static boolean flagTwo;
   public static Wallet wallet;
   public static String cachedText = "";
   public static ArrayList<DeviceUtils.StorageInfo> items;
   public static DeviceUtils.StorageInfo currentItem;
   public static boolean isSmallMemory;
   public static boolean isSpecialBuild;
   public static boolean isLegacyDevice;
   public static boolean isOldVersion;
   public static boolean isHardwareMatch;
   public static boolean isRestricted;
   public static boolean isExactMatch;
   public static boolean isOomDevice;
   public static String lastText;
   public static DrawIdea drawIdea;
   public static ArrayList history = new ArrayList<>();
   public static boolean flagFour = true;
   public static int pageIndex = 1;
   public static DrawInfo drawInfo = null;
   public static SparseArray<BrushModel.Brush.Builder> brushBuilders = new SparseArray<>();
   public static BrushModel.Brush.Builder currentBrush = null;
   public static int defaultColor = -16777216;
   public static int currentColor = -16777216;
   public static int fallbackColor = -16777216;
   public static HashMap<String, ApiCall<ResponseBody>> downloadCalls = new HashMap<>();
   public static final HashMap<String, Typeface> typefaceCache = new HashMap<>();
   public static String extraInfo;
   public static ArrayList<Work> workList;
   public static boolean isEnabled;
   public static boolean isFirstRun;
   public static boolean supportsGles3;
   public static int storedOption;
   public static boolean dataRefreshed;
   public static boolean factoryEnabled;
   public static boolean debugAopEnabled;

   /**
    * Clears only connection, upload and reload state. The user, wallet, caches and device flags
    * are left as they are.
    */
   public static void reset() {
      dataRefreshed = false;
      forceReload = false;
      socketConnected = false;
      socketUser = null;
      isUploading = false;
   }

   public static void loadConfig() {
      detectDeviceFlags();
      initLimits();
   }

   /**
    * Caches fonts by file path. Only successful loads are stored, so a path that fails returns
    * null and is retried on every later call.
    */
   public static Typeface getTypeface(String path) {
      HashMap<String, Typeface> cache = typefaceCache;
      Typeface typeface = cache.get(path);
      if (typeface == null) {
         try {
            typeface = Typeface.createFromFile(path);
            if (cache != null) {
               cache.put(path, typeface);
            }
         } catch (Exception e) {
            typeface = null;
         }
      }

      return typeface;
   }

   /**
    * Blocks until queued GL commands complete, but only on devices flagged isOldVersion; elsewhere
    * it returns at once. Like any GL call, it needs a current context on the calling thread.
    */
   public static void finishGlPending() {
      if (isOldVersion) {
         GLES30.glFinish();
      }

   }

   /**
    * Loads the user once from DraftDao. When nothing is stored, a placeholder with id -1 is cached
    * instead, so later calls return that same object and never null unless the field is
    * reassigned.
    */
   public static LoginUser getCurrentUser() {
      if (currentUser == null) {
         currentUser = DraftDao.getInstance().loadLoginUser();
         if (currentUser == null) {
            currentUser = new LoginUser();
            currentUser.setId(-1);
         }
      }

      return currentUser;
   }

   /**
    * Reads currentUser directly rather than through getCurrentUser, so that field must already be
    * loaded. With AppState.flag05 set, only id 1 qualifies; otherwise id 76 or an identity level
    * of at least 101 does, e.g. level 101 passes and 100 fails.
    */
   public static boolean hasAdminRights() {
      if (AppState.flag05) {
         return currentUser.getId() == 1;
      } else {
         return currentUser.getId() == 76 || currentUser.getIdentityLevel() >= 101;
      }
   }

   public static boolean isSpecialUser() {
      return flagOne || flagTwo;
   }

   /**
    * Same test as isSpecialUser, but false whenever detectDeviceFlags has set isRestricted.
    */
   public static boolean isPaidPlan() {
      return (flagOne || flagTwo) && !isRestricted;
   }

   /**
    * Lower-cases the CPU hardware string and tests it against encoded patterns to set the flags.
    * When hardware is null, every flag but isOomDevice keeps its previous value and only the model
    * check runs.
    */
   public static void detectDeviceFlags() {
      String hardware = DeviceUtils.getCpuHardware();
      if (hardware != null) {
         String text = hardware.toLowerCase();
         isSpecialBuild = text.contains(TextCodec.decryptText(""));
         isExactMatch = text.equals(TextCodec.decryptText(""));
         isSmallMemory = text.equals(TextCodec.decryptText(""));
         // A small-memory device caps the texture limit at 4096 and persists it, e.g. a current
         // 6000 becomes 4096 while 4096 or less is left alone.
         if (isSmallMemory && maxTextureSize > 4096) {
            maxTextureSize = 4096;
            AppPreferences.setIntByKey(TextCodec.decryptText(""), maxTextureSize);
         }

         isOldVersion = false;
         if (text.startsWith(TextCodec.decryptText(""))) {
            // replace removes every occurrence of the prefix, not only the leading one, before the
            // digits are read.
            String old = text.replace(TextCodec.decryptText(""), "");

            String num;
            try {
               num = "";
               // Collect the leading digits that follow the prefix
               if (!"".equals(old)) {
                  for(int i = 0; i < old.length(); ++i) {
                     char c = old.charAt(i);
                     if (c < '0' || c > '9') {
                        break;
                     }

                     num = num + c;
                  }
               }

               // If no digits follow, num stays empty and parseInt throws; the empty catch absorbs
               // this and leaves isOldVersion false. For example, a leading 7000 sets the flag and
               // 6000 does not.
               if (Integer.parseInt(num) >= 6833) {
                  isOldVersion = true;
               }
            } catch (Exception ex) {
            }
         }

         // Also true whenever isOldVersion is, so it has to be computed after the digit parse
         // above.
         isLegacyDevice = text.equals(TextCodec.decryptText("").toLowerCase()) || isOldVersion;
         isHardwareMatch = text.contains(TextCodec.decryptText("").toLowerCase()) || text.contains(TextCodec.decryptText("").toLowerCase()) || text.contains(TextCodec.decryptText("").toLowerCase()) || text.contains(TextCodec.decryptText("").toLowerCase());
         // Since && binds tighter than ||, the middle two tests must both match, while either
         // outer test alone is enough.
         isRestricted = text.contains(TextCodec.decryptText("").toLowerCase()) || text.contains(TextCodec.decryptText("")) && text.contains(TextCodec.decryptText("")) || text.contains(TextCodec.decryptText("").toLowerCase());
         if (text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.startsWith(TextCodec.decryptText("").toLowerCase())
               || text.equals(TextCodec.decryptText("").toLowerCase())
               || text.equals(TextCodec.decryptText(""))
               || text.startsWith(TextCodec.decryptText("").toLowerCase())) {
            // Returning here skips the model fallback below, so a hardware match is final.
            isOomDevice = true;
            return;
         }
      }

      // Fall back to the device model when the hardware name gave no match
      String model = Build.MODEL;
      // Overwrites isOomDevice, so an earlier true is cleared when no model matches. The
      // comparison ignores case.
      isOomDevice = model.equalsIgnoreCase(TextCodec.decryptText(""))||model.equalsIgnoreCase(TextCodec.decryptText(""))||model.equalsIgnoreCase(TextCodec.decryptText(""))||model.equalsIgnoreCase(TextCodec.decryptText(""));

   }

   /**
    * Reads the channel from the application meta-data and caches it once it is non-null. A missing
    * bundle makes getString throw, which the generic catch logs; any failure or missing key falls
    * back to the encoded default.
    */
   public static String getChannel() {
      if (channel == null) {
         Context context = DrawApplication.getInstance();

         try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (appInfo != null) {
               Bundle bundle = appInfo.metaData;
               channel = bundle.getString(TextCodec.decryptText(""));
            }
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         if (channel == null) {
            channel = TextCodec.decryptText("");
         }
      }

      return channel;
   }

   /**
    * Places level and name between three encoded fragments; a null name shows up as the text null.
    */
   public static String buildLabel(int level, String name) {
      return TextCodec.decryptText("") + level + TextCodec.decryptText("") + name + TextCodec.decryptText("");
   }

   /**
    * Creates the store on the first call and returns that same instance afterwards.
    */
   public static CacheStore getCacheStore() {
      if (canvasInfo == null) {
         canvasInfo = new CacheStore();
      }

      return canvasInfo;
   }

   // Creates a temporary pbuffer context to read GL_MAX_TEXTURE_SIZE (3379)
   public static int queryMaxTextureSize() {
      EGLDisplay egl_display = EGL14.eglGetDisplay(0);
      int[] version = new int[2];
      EGL14.eglInitialize(egl_display, version, 0, version, 1);
      int[] config_spec = new int[]{12344};
      EGLConfig[] configs = new EGLConfig[1];
      int[] num_configs = new int[1];
      EGL14.eglChooseConfig(egl_display, config_spec, 0, configs, 0, 1, num_configs, 0);
      // Returns 0 after only the display is initialised, so no surface or context exists yet to
      // destroy.
      if (num_configs[0] == 0) {
         return 0;
      } else {
         EGLConfig egl_config = configs[0];
         // A pbuffer surface lets the context be made current without any window.
         int[] surface_attr = new int[]{12375, 64, 12374, 64, 12344};
         EGLSurface egl_surface = EGL14.eglCreatePbufferSurface(egl_display, egl_config, surface_attr, 0);
         int[] context_attr = new int[]{12440, 2, 12344};
         EGLContext egl_context = EGL14.eglCreateContext(egl_display, egl_config, EGL14.EGL_NO_CONTEXT, context_attr, 0);
         // The context must be current on this thread before glGetIntegerv can report a value.
         EGL14.eglMakeCurrent(egl_display, egl_surface, egl_surface, egl_context);
         int[] result = new int[1];
         GLES30.glGetIntegerv(3379, result, 0);
         // The value is already in result, so the GL objects are unbound and destroyed and the
         // display is terminated before returning.
         EGL14.eglMakeCurrent(egl_display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
         EGL14.eglDestroySurface(egl_display, egl_surface);
         EGL14.eglDestroyContext(egl_display, egl_context);
         EGL14.eglTerminate(egl_display);
         return result[0];
      }
   }

   /**
    * Resets the worker, buffer and item limits, then picks the texture limit in this order: a
    * stored value, else a GL query, else 4096 when the query gives 0 or less. The result is capped
    * at 6000 and stored, e.g. a query of 16384 yields 6000 and a stored 4096 stays 4096.
    */
   public static void initLimits() {
      workerCount = 16;
      bufferSize = 1024;
      maxItems = 200;
      int _maxTextureSize = AppPreferences.getIntByKey(TextCodec.decryptText(""), 0);
      // Zero is the default for a missing key, so a stored zero also triggers a fresh query.
      if (_maxTextureSize == 0) {
         _maxTextureSize = queryMaxTextureSize();
         if (_maxTextureSize <= 0) {
            _maxTextureSize = 4096;
         }
      }

      maxTextureSize = Math.min(_maxTextureSize, 6000);
      AppPreferences.setIntByKey(TextCodec.decryptText(""), maxTextureSize);
   }

   public static boolean isDisabled() {
      return false;
   }
}
