/*
 * Resumes a continuation with a value or an exception. If the continuation's context holds a
 * CoroutineDispatcher, it resumes through the dispatcher-taking calls OooOooO and OooOO0o;
 * otherwise it calls the standard resume or resumeWithException. OooO00o and OooO0O0 are entry
 * points for continuations of Any?.
 */
@file:JvmName("Oooo000_2")

package kotlinx.coroutines.selects

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.OooOOOO_2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal fun OooO00o(cont: OooOOOO_2<Any?>, value: Any?) {
    cont.OooO0OO( value)
}

internal fun OooO0O0(cont: OooOOOO_2<Any?>, cause: Throwable) {
    cont.OooO0Oo( cause)
}

internal fun <T> OooOOOO_2<T>.OooO0OO(value: T) {
    context[CoroutineDispatcher]?.let { dispatcher ->
        OooOooO(dispatcher, value)
    } ?: resume(value)
}

internal fun OooOOOO_2<*>.OooO0Oo(cause: Throwable) {
    context[CoroutineDispatcher]?.let { dispatcher ->
        OooOO0o(dispatcher, cause)
    } ?: resumeWithException(cause)
}
