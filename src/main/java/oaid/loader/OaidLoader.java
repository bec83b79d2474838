/*
 * Static entry points that build either an ID supplier or an OAID info object; each returns null
 * for a null context and otherwise delegates with the given library path.
 */
package oaid.loader;

import oaid.supplier.IdSupplier;
import oaid.supplier.SupplierFactory;

import android.content.Context;

public class OaidLoader {

    public static IdSupplier createSupplier(Context context, String aidLibPath) {
        if (context == null) {
            return null;
        }

        return SupplierFactory.create(context, aidLibPath);
    }

    public static OaidInfo createOaidInfo(Context context, String aidLibPath) {
        if (context == null) {
            return null;
        }

        return OaidCreator.create(context, aidLibPath);
    }

    public static String unsupportedId() {
        return null;
    }

}
