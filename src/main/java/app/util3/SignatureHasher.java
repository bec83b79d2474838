/*
 * Reads the package info with its signatures, digests only the first certificate with SHA-1 and
 * hex-encodes each byte; any exception ends in the empty string.
 */
package app.util3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

import net.evretro.hsj.DrawApplication;

/**
 * The SHA-1 of the app's signing certificate, as hex; empty when it cannot be read.
 */
public class SignatureHasher {

    public static String getSignatureHash() {
        try {
            Context context = DrawApplication.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps negative bytes from sign-extending, so each byte gives two digits:
                // 0x0a becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
