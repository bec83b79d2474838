/*
 * Declares nothing beyond Oooo000; WeConfig types its MemoryCookieStore field with it.
 */
package com.webank.mbank.wehttp2;

public interface WeCallFactory extends com.webank.mbank.okhttp3.Oooo000 {
}
