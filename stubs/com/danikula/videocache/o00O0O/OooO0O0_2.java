/* Replacement for AndroidVideoCache (com.danikula.videocache, obfuscated names): a pass-through; nothing is cached or proxied, so videos play from their own URLs. The app builds the proxy (DrawApplication.createProxy) but calls none of its members. */
/* The header injector: OooO00o gives the extra request headers for a URL. */
package com.danikula.videocache.o00O0O;

import java.util.Map;

public interface OooO0O0_2 {
    Map<String, String> OooO00o(String url);
}
