/*
 * Defines a security provider at version 1.0 whose name, info text and two property entries all
 * come from TextCodec.decryptText when it is constructed.
 */
package net.evretro.draw.utils;

import java.security.Provider;

import app.text.TextCodec;

/**
 * 加密提供类
 */
public class AESUtils$CryptoProvider extends Provider {
    public AESUtils$CryptoProvider() {
        super(TextCodec.decryptText(""), 1.0,
                TextCodec.decryptText(""));
        put(TextCodec.decryptText(""), TextCodec.decryptText(""));
        put(TextCodec.decryptText(""), TextCodec.decryptText(""));
    }

}
