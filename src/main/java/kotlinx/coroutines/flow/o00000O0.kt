package kotlinx.coroutines.flow

internal class o00000O0 : OooO0o_2<Any?> {
    // Discards every emitted value.
    override suspend fun OooO00o(value: Any?) {
    }
}
