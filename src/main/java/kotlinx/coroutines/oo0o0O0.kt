/*
 * Public marker interface with no members of its own.
 */
package kotlinx.coroutines

public interface oo0o0O0 {
}
