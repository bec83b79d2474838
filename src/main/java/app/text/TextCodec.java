package app.text;

import fenlaro.XorDecoder;

public final class TextCodec {
	public static final XorDecoder cipher = new XorDecoder();

	public static String decryptText(String encodedText) {
		return cipher.decode(encodedText, "DECODE_KEY_PLACEHOLDER");
	}

	// No working decoder in the members below: each hands back the text it is given.
	public static String decrypt(String encodedText) {
		return encodedText;
	}

	public static String decryptString(String encodedText) {
		return encodedText;
	}

	public static String decode(String encodedText) {
		return encodedText;
	}

	public static String getHexStr(String encodedText) {
		return encodedText;
	}
}
