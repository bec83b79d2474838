package net.evretro.draw.utils;

import android.content.Context;

/**
 * Plain stand-in for the device hook that hid the WiFi details from web pages opened before the user
 * agreed to the privacy policy. Nothing in this build reads WiFi details, so there is nothing to hide.
 */
public class WifiInfoSpoofer {
    public static void enableSpoofing(String label, Context context) {
    }

    public static void disableSpoofing() {
    }
}
