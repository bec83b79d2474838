package net.evretro.hsj.view;

import android.view.InputDevice;

/**
 * What the device offers the brush settings: pressure comes only from a stylus, so pressure
 * options stay usable only when an input device reports stylus input.
 */
public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    public static int pickerMode;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public boolean isPressureSupported() {
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && device.supportsSource(InputDevice.SOURCE_STYLUS)) {
                return true;
            }
        }
        return false;
    }
}
