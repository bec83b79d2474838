/*
 * Reads the OAID from the first row of a content provider query. It returns null when the context
 * is null, the query gives no cursor, or the cursor has no rows.
 */
package app.oaid.supplier;

import app.identity.IdentityProvider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * OAID provider reading the Nubia device id content provider.
 */
public class NubiaOaidProvider implements IdentityProvider {
    @Override
    public String resolveId(Context context) {
        if (context == null) {
            return null;
        }
        String oaid = null;
        Uri uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
        Cursor cursor = context.getContentResolver()
            .query(uri, null, null, null, null);
        if (cursor != null) {
            // Only the first row is read, from the column looked up by name.
            if (cursor.moveToNext()) {
                oaid = cursor.getString(cursor.getColumnIndex("device_ids_grndid"));
            }
            // The cursor is closed after the row check, whether or not a row was found.
            cursor.close();
        }
        return oaid;
    }
}
