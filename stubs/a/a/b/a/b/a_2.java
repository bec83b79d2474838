// Stand-in for the Baidu OAuth SDK's module set-up: there is no Baidu service here, so it sets up nothing.
package a.a.b.a.b;

import android.content.Context;

public class a_2 {

    public void a(Context context, String value) {
    }

    public void b(Context context, String value) {
    }

    public void d(Context context, String value) {
    }
}
