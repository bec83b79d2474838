/*
 * Wraps a string so that its toString returns it inside angle brackets.
 */
package kotlinx.coroutines

import kotlin.jvm.JvmField

internal class o00000O0(@JvmField val OooO00o: String) {
    override fun toString(): String = "<$OooO00o>"
}
