/*
 * Subclass of o000oOoO_2 whose lateinit field must be assigned before any read.
 */
package kotlinx.coroutines.selects

import kotlinx.coroutines.OooOo00_2

@PublishedApi
internal class Oooo0_2<R> : o000oOoO_2<R>() {
    lateinit var OooOO0o: OooOo00_2<R>
}
