package app.text;

import fenlaro.XorDecoder;

public final class TextCodec {
	public static final XorDecoder cipher = new XorDecoder();

	public static String decryptText(String encodedText) {
		return cipher.decode(encodedText, "DECODE_KEY_PLACEHOLDER");
	}
}
