/*
 * Produces a device identifier and stores it in app preferences and, when storage access is held,
 * in a file. resolveDeviceId picks a raw value: the Wi-Fi hardware address, but only on devices
 * with a light sensor, then the advertising ID, then a random UUID. loadAndSaveDeviceId prefers
 * the stored preference, then the file, then a fresh resolve, and writes the result back before
 * calling the callback. The static cachedDeviceId field is shared by its read and write steps as
 * the file path.
 */
package net.evretro.draw.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.UUID;

import net.evretro.hsj.DrawApplication;

import app.util3.AppPreferences;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.text.TextCodec;
import app.util.AdUtil;
import file.FileUtils2;

/**
 * 获取设备ID：依次尝试 MAC 地址、AdUtil 和随机 UUID，并保存到文件和偏好设置中
 */

public class DeviceIdHelper {

    public static final String DEVICE_ID_PREF_KEY = TextCodec.decryptText("");

    public static String getCachedDeviceId() {
        return cachedDeviceId;
    }

    /**
     * Despite its name, this holds the full path of the ID file, built from
     * FileHelper.getStorageDir(true) and a decoded file name. It is null until a granted storage
     * branch of loadAndSaveDeviceId fills it, and it is reused after that.
     */
    public static String cachedDeviceId = null;

    public static String setCachedDeviceId(String newValue) {
        cachedDeviceId = newValue;
        return getCachedDeviceId();
    }

    /**
     * Resolves anew on each call with no caching, so the UUID fallback gives a different value
     * every time unless loadAndSaveDeviceId has persisted one.
     */
    public static String getDeviceId() {
        return resolveDeviceId();
    }

    public static final String DEVICE_ID_FILE_NAME = TextCodec.decryptText("");

    public static String resolveDeviceId() {
        String device_id = null;
        Context context = DrawApplication.getInstance().getApplicationContext();
        boolean hasLightSensor = hasLightSensor(context);
        if (hasLightSensor) {
            device_id = getWifiMacAddress(context);
            // An empty value, or one equal to a decoded sentinel, falls through to the advertising
            // ID. An accepted address has every occurrence of a decoded substring removed.
            if (!TextUtils.isEmpty(device_id) && !TextCodec.decryptText("").equals(device_id)) {
                device_id = device_id.replace(TextCodec.decryptText(""), "");
                return device_id;
            }
        }

        // The same rejection rule as for the address leads to a random UUID, which also has a
        // decoded substring stripped.
        device_id = AdUtil.getAdvertisingId(context);
        if (TextUtils.isEmpty(device_id) || TextCodec.decryptText("").equals(device_id)) {
            device_id = UUID.randomUUID().toString().replace(TextCodec.decryptText(""), "");
        }
        return device_id;

    }

    /**
     * Tries one decoded interface name, then a second, and returns an empty string when neither
     * exists or when anything throws.
     */
    public static String getWifiMacAddress(Context context) {
        try {
            String interfaceName = TextCodec.decryptText("");
            StringBuilder macAddress = new StringBuilder();
            byte[] addr = new byte[0];

            NetworkInterface nif = NetworkInterface.getByName(interfaceName);
            if (nif == null) {
                interfaceName = TextCodec.decryptText("");
                nif = NetworkInterface.getByName(interfaceName);
            }
            if (nif == null) {
                return "";
            }
            // getHardwareAddress returns null for interfaces that have no address. The loop then
            // throws, and the generic catch turns that into the empty-string result.
            addr = nif.getHardwareAddress();

            for (byte b : addr) {
                // Each byte is formatted with a decoded pattern. Afterwards the last character is
                // dropped, and an empty builder is left alone.
                macAddress.append(String.format(TextCodec.decryptText(""), b));
            }
            if (macAddress.length() > 0) {
                macAddress.deleteCharAt(macAddress.length() - 1);
            }
            return macAddress.toString();

        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
        return "";//代表没获取

    }

    /**
     * 先从偏好设置读取设备ID，没有时再从文件读取或重新生成；
     * 然后写入文件和偏好设置，并回调结果
     */
    public static void loadAndSaveDeviceId(final Context context, final DeviceIdCallback callback) {
        // concat subscribes to the second source only after the first completes. Neither source
        // calls onComplete after onNext, so a stored preference ends the chain and the file is
        // never read.
        Observable.concat(
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        String deviceId = AppPreferences.getStringByKey(TextCodec.decryptText(""), "");
                        if (deviceId.isEmpty()) {
                            e.onComplete();
                        } else {
                            e.onNext(deviceId);
                        }
                    }
                }),
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> e) throws Exception {
                        // This only checks the current grant and calls back synchronously, so
                        // exactly one value is emitted inside this subscribe call.
                        PermissionHelper.requestStoragePermissions(context, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                if (TextUtils.isEmpty(getCachedDeviceId())) {
                                    setCachedDeviceId(FileHelper.getStorageDir(true) + File.separator + TextCodec.decryptText(""));
                                }

                                File deviceFile = new File(getCachedDeviceId());
                                String deviceId = FileUtils2.readText(deviceFile, TextCodec.decryptText(""));
                                if (TextUtils.isEmpty(deviceId)) {
                                    deviceId = getDeviceId();
                                }
                                e.onNext(deviceId);
                            }

                            @Override
                            public void onDenied(String[] deniedPermissions) {
                                String deviceId = getDeviceId();
                                e.onNext(deviceId);
                            }
                        });
                    }
                }))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String deviceId) throws Exception {
                        // The check runs again because values that came from preferences reach
                        // here without any storage check.
                        PermissionHelper.requestStoragePermissions(context, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                if (TextUtils.isEmpty(getCachedDeviceId())) {
                                    setCachedDeviceId(FileHelper.getStorageDir(true) + File.separator + TextCodec.decryptText(""));
                                }
                                File deviceFile = new File(getCachedDeviceId());
                                FileUtils2.writeText(deviceFile, deviceId, false);
                            }

                            @Override
                            public void onDenied(String[] deniedPermissions) {

                            }
                        });
                        // Preferences are written whether or not storage access is held, so the
                        // first source finds this value on the next call.
                        AppPreferences.setStringByKey(TextCodec.decryptText(""), deviceId);
                        if (callback != null) {
                            callback.onDeviceId(deviceId);
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Failures in either source or in the subscriber end here silently, and the
                    // callback is then not invoked.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }


    /**
     * Returns true only for API level 20 and lower, so Lollipop itself (API 21) returns false.
     */
    public static boolean isAndroidLollipopOrBelow() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            return true;
        }
        return false;
    }

    /**
     * 是否支持光感应
     */
    public static Boolean hasLightSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(TextCodec.decryptText(""));
        // Light Sensor
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        return lightSensor != null;
    }


    /**
     * Receives the chosen identifier on the main thread, because the chain observes there and the
     * permission callbacks are synchronous.
     */
    public interface DeviceIdCallback {
        void onDeviceId(String deviceId);
    }


}
