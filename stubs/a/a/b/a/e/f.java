// Stand-in for the Baidu OAuth SDK's event statistics: records nothing.
package a.a.b.a.e;

public class f {

    public static void a(String event) {
    }
}
