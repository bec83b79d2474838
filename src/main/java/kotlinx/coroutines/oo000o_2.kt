/*
 * Marker interface that adds no members of its own to o00O000o_2.
 */
package kotlinx.coroutines

interface oo000o_2 : o00O000o_2 {
}
