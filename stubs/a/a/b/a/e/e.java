// Stand-in for the Baidu OAuth SDK's keep-marker interface (its internal, single-letter names).
package a.a.b.a.e;

public interface e {
}
