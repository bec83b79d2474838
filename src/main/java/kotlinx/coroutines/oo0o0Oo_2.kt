/*
 * Extends o00OO00O_2 with an element-taking method that returns a context and a copy-style method.
 */
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

@DelicateCoroutinesApi
@ExperimentalCoroutinesApi
public interface oo0o0Oo_2<S> : o00OO00O_2<S> {
    public fun OooO0o(element: CoroutineContext.Element): CoroutineContext

    public fun OooOOOO(): oo0o0Oo_2<S>
}
