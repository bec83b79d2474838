/*
 * Coroutine over Unit that sends its failure cause to o000000_2.OooO00o.
 */
package kotlinx.coroutines

import kotlin.coroutines.CoroutineContext

internal open class oo0oOO0_2(context: CoroutineContext, active: Boolean): OooO00o_2<Unit>(context, true, active){
    /**
     * Returning true reports the cause as handled after passing it along with this coroutine's
     * context.
     */
    override fun o00Oo0(cause: Throwable): Boolean {
        o000000_2.OooO00o(context, cause)
        return true
    }

}
