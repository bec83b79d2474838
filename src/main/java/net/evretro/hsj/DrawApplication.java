/*
 * Sets up the whole process. Static initializers build shared Glide request options and register
 * the default header and footer for every SmartRefreshLayout. attachBaseContext publishes the
 * singleton and installs MultiDex, and onCreate reads the version code and starts the app's
 * helpers one after another. Static accessors expose the instance, its context and a leak watcher,
 * while the video cache proxy is built lazily on the first getProxy call.
 */
package net.evretro.hsj;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.OooOO0;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.OooO0OO.OooOOO;
import com.scwang.smartrefresh.layout.OooO0OO.OooOOO0;
import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.vondear.rxtools.Oooo0;

import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.common.StringTable;
import app.zenvario.ZenvaRioTracker;
import net.evretro.database.managers.ActivityTracker2;
import net.evretro.database.managers.RetrofitManager;
import app.util3.JsonUtils;
import app.AppState2;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.CircleCropTransformation;

public class DrawApplication extends Application {

    /**
     * Left null at startup and filled by getProxy on first use.
     */
    private OooOO0 proxy;

    private static DrawApplication instance = null;

    /**
     * Assigned in onCreate; getLeakWatcher returns null before then.
     */
    private static OooO0O0.OooO0oO.OooO00o.OooOOO0 leakWatcher;

    public static RequestOptions glideOptions;
    // Avatars that are not cropped round (the painters' lists) load with these.
    public static RequestOptions plainOptions;

    public boolean policyAccepted = false;

    public static boolean initialized = false;

    /** The app's version code (read when the app starts) and build time, for the log reports. */
    public static int versionCode;

    public static String versionTime;

    /** Set when the user agrees to play videos over mobile data; asked again after a restart. */
    public static boolean mobileDataPlayAllowed;

    /**
     * getInstance and getAppContext return the same object, which is null until attachBaseContext
     * runs.
     */
    public static DrawApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static OooOO0 getProxy() {
        DrawApplication app = DrawApplication.getInstance();
        OooOO0 proxy = app.proxy;
        // The first call builds and stores the proxy, and later calls return the stored one.
        // Because it reads the instance, it depends on attachBaseContext having run.
        return proxy == null ? (app.proxy = app.createProxy()) : proxy;
    }

    public static OooO0O0.OooO0oO.OooO00o.OooOOO0 getLeakWatcher() {
        return leakWatcher;
    }

    static {
        StringDecrypter.decrypt("");
        instance = null;
    }

    static {
        com.bumptech.glide.request.BaseRequestOptions<RequestOptions> baseOptions = new RequestOptions();
        int resId = unscrambleInt(1312371707);
        // Both option sets share one placeholder and error drawable.
        plainOptions = new RequestOptions().placeholder(resId).error(resId);
        glideOptions = baseOptions.placeholder(resId).error(resId);
        // Only glideOptions is fitted to the center and cropped to a circle; plainOptions keeps
        // the image's own shape.
        glideOptions = glideOptions.fitCenter().transform(new CircleCropTransformation());
    }

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Registered in a static block so the default is in place before any layout is inflated;
        // the header uses the app's primary and accent colors.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new com.scwang.smartrefresh.layout.OooO0OO.OooO0OO_2() {
            @Override
            @NonNull
            public OooOOO OooO00o(Context context, OooOo layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, R.color.colorAccent);
                layout.setEnableHeaderTranslationContent(false);//下拉的时候界面不移动
                return new MaterialHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new com.scwang.smartrefresh.layout.OooO0OO.OooO00o_2() {
            @Override
            @NonNull
            public OooOOO0 OooO00o(Context context, OooOo layout) {
                // Every layout gets a ClassicsFooter whose spinner moves together with the
                // content.
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    private void noop() {
    }

    private OooO0O0.OooO0oO.OooO00o.OooOOO0 installLeakCanary() {
        // When the check on this context holds, a shared constant is returned; otherwise the
        // result of setting up on this context is kept.
        if (OooO0O0.OooO0oO.OooO00o.OooOO0O.OooO0O0(this)) {
            return OooO0O0.OooO0oO.OooO00o.OooOOO0.OooO00o;
        }
        return OooO0O0.OooO0oO.OooO00o.OooOO0O.OooO00o(this);
    }

    private OooOO0 createProxy() {
        com.danikula.videocache.OooOO0.OooO0O0_2 builder = new com.danikula.videocache.OooOO0.OooO0O0_2(this);
        builder.OooO0Oo(1024 * 1024 * 1024); // 1g
        // Every request made through the proxy carries the same single header, whatever the URL,
        // with its value taken from StringTable.
        builder.OooO0OO(new com.danikula.videocache.o00O0O.OooO0O0_2() {
            @Override
            public Map<String, String> OooO00o(String url) {
                HashMap<String, String> headers = new HashMap<>();
                headers.put(StringDecrypter.decrypt(""), StringTable.videoCacheHeaderValue);
                return headers;
            }
        });
        return builder.OooO00o();
    }

    // 按字节异或还原资源 ID
    private static int unscrambleInt(int hash) {
        int[] bytes = new int[4];
        bytes[3] = (hash >> 24) & 0xff;
        bytes[2] = (hash >> 16) & 0xff;
        bytes[1] = (hash >> 8) & 0xff;
        bytes[0] = hash & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ 0x65cce631;
        }
        return (bytes[0] & 0xff) |
                ((bytes[1] & 0xff) << 8) |
                ((bytes[2] & 0xff) << 16) |
                ((bytes[3] & 0xff) << 24);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // instance is set here, before onCreate, so code run during MultiDex install or in
        // onCreate can already use getInstance.
        instance = this;
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        versionCode = DeviceUtils.getVersionCode(this);

        leakWatcher = installLeakCanary();

        JsonUtils.configureMapper();

        ToastHelper.init(this);

        RetrofitManager.getInstance().init();

        Oooo0.OooO0O0(this);

        ActivityTracker2.getInstance().register(this);

        AppState2.items = DeviceUtils.getStorageVolumes(this).getVolumes();
        // The first reported storage volume becomes the current one.
        AppState2.currentItem = AppState2.items.get(0);

        // Large images shown by SubsamplingScaleImageView are decoded with full 32-bit color.
        SubsamplingScaleImageView.setPreferredBitmapConfig(Bitmap.Config.ARGB_8888);
        noop();
        ZenvaRioTracker.register(this);
        com.facebook.spectrum.OooO.OooO00o(this);
    }
}
