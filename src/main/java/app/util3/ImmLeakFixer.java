/*
 * Uses reflection to set fields of the InputMethodManager, named by TextCodec strings, to null.
 * The static enabled flag turns this work off after the first failure for the rest of the process.
 */
package app.util3;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

import app.text.TextCodec;

public class ImmLeakFixer {
    public static boolean enabled = true;

    /**
     * 通过反射把 InputMethodManager 中的字段置空，失败后不再尝试
     */
    public static void clearInputMethodLeak(@NonNull Context context) {
        InputMethodManager imm;
        if (!enabled) {
            return;
        }
        
        imm = (InputMethodManager) context.getSystemService(TextCodec.decryptText(""));
        if (imm == null) {
            return;
        }
        
        String[] fields = {TextCodec.decryptText("")};
        for (String fieldName : fields) {
            try {
                Field f = imm.getClass().getDeclaredField(fieldName);
                f.setAccessible(true);
                f.set(imm, null);
            } catch (Exception ignored) {
                // Any reflection error, such as a missing field, disables every later call, and
                // this call also continues with the remaining names.
                enabled = false;
            }
        }
    }
}
