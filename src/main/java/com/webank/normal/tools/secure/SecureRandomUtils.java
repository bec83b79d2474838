/*
 * Produces random strings and ints from a fresh SHA1PRNG SecureRandom on each call. Any failure
 * prints a stack trace and returns a fallback result: an empty string or 0.
 */
package com.webank.normal.tools.secure;

import java.security.SecureRandom;

// 基于SHA1PRNG的安全随机数工具：
// １字母的大小写随机生成
// ２整数随机生成
// ３数字随机生成
public class SecureRandomUtils {
    public static String randomLetters(int length) {
        String value = "";
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < length; i++) {
                // The remainder lies in -51..51, so the absolute value gives 0..51. Values 0..25
                // map to 'A'..'Z' and 26..51 to 'a'..'z'; e.g. m = 30 becomes 4 and appends 'e'.
                int m = Math.abs(random.nextInt() % 52);
                if (m >= 26) {
                    m -= 26;
                    buffer.append((char) (m + 97));
                } else {
                    buffer.append((char) (m + 65));
                }
            }

            value = buffer.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;

    }

    /*
     * @desc 产生[0, max)区间随机数
     */
    public static int randomInt(int max) {
        int i = 0;
        try {
            // nextInt throws when max is zero or negative, and the catch then returns 0.
            i = SecureRandom.getInstance("SHA1PRNG").nextInt(max);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    public static String randomDigits(int length) {
        String result = "";
        try {
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            for (int i = 0; i < length; i++) {
                // Each pick lies in 0..9 and adds one character; the loop and substring
                // keep the result at length.
                int p = random.nextInt(10);
                Integer n = new Integer(p);
                result += n.toString();
                if (result.length() >= length) {
                    break;
                }
            }

            // A zero length returns an empty string; a negative one makes substring throw, so the
            // catch returns the empty result instead.
            return result.substring(0, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int xorInt(int p0) {
        int xorkey = 0x4928ab9f;
        int[] bytes = new int[4];
        // little-endian
        bytes[3] = (p0 >> 24) & 0xFF;
        bytes[2] = (p0 >> 16) & 0xFF;
        bytes[1] = (p0 >> 8) & 0xFF;
        bytes[0] = p0 & 0xFF;

        for (int i = 0; i < bytes.length; i++) {
            // Only the key's low byte matters here, since the 0xFF masks on reassembly drop the
            // higher bits each XOR sets.
            bytes[i] = bytes[i] ^ xorkey;
        }

        // little-endian
        p0 = (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8) |
                ((bytes[2] & 0xFF) << 16) | ((bytes[3] & 0xFF) << 24);

        return p0;
    }
}
