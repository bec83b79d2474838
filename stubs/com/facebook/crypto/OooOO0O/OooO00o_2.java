// Stand-in for Conceal's KeyChain (under the code's obfuscated name): OooO00o hands out the cipher key.
package com.facebook.crypto.OooOO0O;

import com.facebook.crypto.exception.KeyChainException;

public interface OooO00o_2 {

    byte[] OooO00o() throws KeyChainException;
}
