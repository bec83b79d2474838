/*
 * Holds shared application state in static fields only, so each value lives for the life of the
 * process and is visible to any caller. One group is final strings, each produced once by
 * StringResources.TextCodec.decryptText when the class initializes. A few similar strings,
 * encodedValue1 to encodedValue6, are non-final and may be replaced at runtime. The rest are
 * mutable flags and references, such as a chat message list, a weakly held TextView and an
 * auto-gift data item, that other code sets and reads. The class imposes no write order. Every
 * reader must cope with defaults, such as false, 0 or null, when nothing has been assigned yet.
 */
package app;

import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import net.evretro.hsj.model.result.AutoGetGiftResult;

import app.text.StringResources;
import chat.message.ChatMessageItem;

/**
 * Nothing here guards concurrent access, so callers on different threads see whatever value the
 * last write left.
 */
public class AppState {
    // Encoded strings (using TextCodec for string decoding)
    public static final String encodedString01 = StringResources.TextCodec.decryptText("");
    /**
     * Static initializers run top to bottom in declaration order, not in the order the numeric
     * suffixes suggest. For example, encodedString24 is computed before encodedString21 and
     * encodedString20.
     */
    public static final String encodedString02 = StringResources.TextCodec.decryptText("");
    public static final String encodedString03 = StringResources.TextCodec.decryptText("");
    public static final String encodedString04 = StringResources.TextCodec.decryptText("");
    public static final String encodedString05 = StringResources.TextCodec.decryptText("");
    public static final String encodedString06 = StringResources.TextCodec.decryptText("");
    public static final String encodedString07 = StringResources.TextCodec.decryptText("");
    public static final String encodedString08 = StringResources.TextCodec.decryptText("");
    public static final String encodedString09 = StringResources.TextCodec.decryptText("");
    public static final String encodedString10 = StringResources.TextCodec.decryptText("");
    public static final String encodedString11 = StringResources.TextCodec.decryptText("");
    public static final String encodedString12 = StringResources.TextCodec.decryptText("");
    public static final String encodedString13 = StringResources.TextCodec.decryptText("");
    public static final String encodedString14 = StringResources.TextCodec.decryptText("");
    public static final String encodedString15 = StringResources.TextCodec.decryptText("");
    public static final String encodedString16 = StringResources.TextCodec.decryptText("");
    public static final String encodedString17 = StringResources.TextCodec.decryptText("");
    public static final String encodedString18 = StringResources.TextCodec.decryptText("");
    public static final String encodedString19 = StringResources.TextCodec.decryptText("");
    public static final String encodedString24 = StringResources.TextCodec.decryptText("");
    public static final String encodedString21 = StringResources.TextCodec.decryptText("");
    public static final String encodedString20 = StringResources.TextCodec.decryptText("");
    public static final String encodedString22 = StringResources.TextCodec.decryptText("");
    public static final String encodedString23 = StringResources.TextCodec.decryptText("");
    public static final String encodedString26 = StringResources.TextCodec.decryptText("");
    public static final String encodedString25 = StringResources.TextCodec.decryptText("");
    public static final String encodedString27 = StringResources.TextCodec.decryptText("");
    public static final String encodedString29 = StringResources.TextCodec.decryptText("");
    public static final String encodedString28 = StringResources.TextCodec.decryptText("");
    public static final String encodedString30 = StringResources.TextCodec.decryptText("");
    public static final String encodedString31 = StringResources.TextCodec.decryptText("");
    public static final String encodedString41 = StringResources.TextCodec.decryptText("");
    public static final String encodedString34 = StringResources.TextCodec.decryptText("");
    /**
     * Unlike its final neighbours, this one can be reassigned after its first decode. A later read
     * may see a different value from the one set at class load.
     */
    public static String encodedValue1 = StringResources.TextCodec.decryptText("");
    public static final String encodedString32 = StringResources.TextCodec.decryptText("");
    public static final String encodedString33 = StringResources.TextCodec.decryptText("");
    public static final String encodedString35 = StringResources.TextCodec.decryptText("");
    public static final String encodedString36 = StringResources.TextCodec.decryptText("");
    public static final String encodedString38 = StringResources.TextCodec.decryptText("");
    public static final String encodedString37 = StringResources.TextCodec.decryptText("");
    public static final String encodedString39 = StringResources.TextCodec.decryptText("");
    public static final String encodedString40 = StringResources.TextCodec.decryptText("");
    public static final String encodedString45 = StringResources.TextCodec.decryptText("");
    public static final String encodedString43 = StringResources.TextCodec.decryptText("");
    public static final String encodedString42 = StringResources.TextCodec.decryptText("");
    public static final String encodedString44 = StringResources.TextCodec.decryptText("");
    public static final String encodedString46 = StringResources.TextCodec.decryptText("");
    public static final String encodedString48 = StringResources.TextCodec.decryptText("");
    public static final String encodedString49 = StringResources.TextCodec.decryptText("");
    public static final String encodedString50 = StringResources.TextCodec.decryptText("");
    public static final String encodedString51 = StringResources.TextCodec.decryptText("");
    public static final String encodedString52 = StringResources.TextCodec.decryptText("");
    public static final String encodedString53 = StringResources.TextCodec.decryptText("");
    
    // Flags and values
    public static boolean flag01 = false;
    /**
     * Stays null until some caller assigns a list, so iterating it without a null check throws
     * NullPointerException.
     */
    public static List<ChatMessageItem> items = null;
    /**
     * These are set to false explicitly, which is the same value Java would give them by default.
     */
    public static boolean flag02 = false;
    public static boolean flag03 = false;
    public static boolean flag04 = false;
    
    /**
     * Non-final like encodedValue1, so these decoded strings can be replaced at runtime.
     */
    public static String encodedValue2 = StringResources.TextCodec.decryptText("");
    public static String encodedValue3 = StringResources.TextCodec.decryptText("");
    /**
     * It is declared out of numeric order but is still final and initialized in textual position,
     * after encodedValue3.
     */
    public static final String encodedString47 = StringResources.TextCodec.decryptText("");
    
    public static boolean flag06 = false;
    public static boolean flag07 = false;
    
    /**
     * These three are mutable and start from the decoded value, so readers see either that value
     * or the last one assigned.
     */
    public static String encodedValue4 = StringResources.TextCodec.decryptText("");
    public static String encodedValue5 = StringResources.TextCodec.decryptText("");
    public static String encodedValue6 = StringResources.TextCodec.decryptText("");

    public static final String encodedString54 = StringResources.TextCodec.decryptText("");

    /**
     * Holding the TextView through a WeakReference lets the view, and the Context it refers to, be
     * garbage collected. Callers must check both that the field is non-null and that get() returns
     * non-null before using the view.
     */
    public static WeakReference<TextView> targetTextView;

    public static boolean flag05 = false;

    /**
     * Null until assigned. It keeps a strong reference to the gift data item until it is cleared
     * or replaced.
     */
    public static AutoGetGiftResult.DataItem autoGiftItem;

    /**
     * These fields have no initializer, so they take Java defaults. The booleans start false and
     * startupOption starts at 0 until some caller assigns them.
     */
    public static boolean tokenEnabled;
    public static boolean refreshRequested;
    public static int startupOption;
    public static boolean sessionActive;
    public static boolean newMessageReceived;
    public static boolean isPhoneHidden;
    public static boolean isLoggedIn;
    public static boolean accountChanged;
    /**
     * A plain literal rather than a decoded one. It is non-final, so code that compares against it
     * uses whatever value it currently holds.
     */
    public static String idCardLoginFeature = "idCardLogin";
}
