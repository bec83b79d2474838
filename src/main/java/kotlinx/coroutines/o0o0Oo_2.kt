/*
 * Coroutine context element, looked up by its companion key OooO0oO, that carries one mutable flag
 * OooO0o, which starts false.
 */
package kotlinx.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

@PublishedApi
internal class o0o0Oo_2 : AbstractCoroutineContextElement(OooO0oO) {
    @JvmField
    var OooO0o = false
    companion object OooO0oO : CoroutineContext.Key<o0o0Oo_2>
}
