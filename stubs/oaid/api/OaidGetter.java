// Stand-in for the OAID library's getter interface.
package oaid.api;

import android.content.Context;

public interface OaidGetter {

    String getOAID(Context context);
}
