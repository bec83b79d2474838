// Stand-in for the Baidu OAuth SDK's debug switch.
package a.a.b.a.e;

public class d {
    public static boolean b;
}
