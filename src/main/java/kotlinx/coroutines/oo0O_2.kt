/*
 * Coroutine that runs as a Runnable and keeps timeMillis; its debug string in o0ooOoO appends that
 * value to the parent's string.
 */
package kotlinx.coroutines

import kotlinx.coroutines.internal.o000OOo_2
import kotlin.coroutines.Continuation
import kotlin.jvm.JvmField

internal class oo0O_2<U, in T : U>(
    @JvmField val timeMillis: Long,
    uCont: Continuation<U>
) : o000OOo_2<T>(uCont.context, uCont), Runnable {

    override fun o0ooOoO(): String =
        super.o0ooOoO() + "(timeMillis=$timeMillis)"

    override fun run() {
        // Passes timeMillis, a value derived from this coroutine's context and this coroutine
        // itself to OooO00o, then hands the result to OoooO0O.
        OoooO0O(OooO00o(timeMillis, OooO0OO(context), this))
    }
}
