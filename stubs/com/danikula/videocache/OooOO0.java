/* Replacement for AndroidVideoCache (com.danikula.videocache, obfuscated names): a pass-through; nothing is cached or proxied, so videos play from their own URLs. The app builds the proxy (DrawApplication.createProxy) but calls none of its members. */
/* The proxy server; OooO0O0_2 builds it from a context, a cache size (OooO0Oo) and a header injector (OooO0OO). */
package com.danikula.videocache;

import android.content.Context;

public class OooOO0 {
    private final long maxCacheSize;
    private final com.danikula.videocache.o00O0O.OooO0O0_2 headerInjector;

    OooOO0(long maxCacheSize, com.danikula.videocache.o00O0O.OooO0O0_2 headerInjector) {
        this.maxCacheSize = maxCacheSize;
        this.headerInjector = headerInjector;
    }

    public static class OooO0O0_2 {
        private final Context context;
        private long maxCacheSize = 512L * 1024 * 1024;
        private com.danikula.videocache.o00O0O.OooO0O0_2 headerInjector;

        public OooO0O0_2(Context context) {
            this.context = context.getApplicationContext();
        }

        public OooO0O0_2 OooO0Oo(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public OooO0O0_2 OooO0OO(com.danikula.videocache.o00O0O.OooO0O0_2 headerInjector) {
            this.headerInjector = headerInjector;
            return this;
        }

        public OooOO0 OooO00o() {
            return new OooOO0(maxCacheSize, headerInjector);
        }
    }
}
