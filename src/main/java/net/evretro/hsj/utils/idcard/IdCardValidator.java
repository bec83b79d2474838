/*
 * Checks an identity number given as 15 or 18 characters and returns either the input or one of
 * five fixed error strings; validate is the only entry point. A 15-character number is first
 * widened by inserting a fixed piece after its first six characters and appending a computed check
 * character. The result then passes four tests in order: a digit test on its first 17 characters,
 * a birth-date test on characters 6 to 13, an area test on its first two characters, and a
 * check-character test on character 17. The first test that fails decides the message.
 */
package net.evretro.hsj.utils.idcard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import net.evretro.hsj.StringDecrypter;

public class IdCardValidator {
    /**
     * Lower bound for the birth date. validate requires the birth date to fall strictly after it.
     */
    private static final Date MIN_DATE = new Date(-2209017600000L);
    /**
     * Read at indices 0 to 16 by computeCheckChar, which parses each entry with Integer.parseInt
     * on every call, so each entry must hold an integer.
     */
    private static final String[] WEIGHTS = new String[]{StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt("")};
    /**
     * While false, a successful validate returns the caller's original, untrimmed string. When
     * true, it returns the trimmed, widened form instead.
     */
    private static boolean returnNormalized = false;
    private static final String DATE_PATTERN = StringDecrypter.decrypt("");
    private static final String LENGTH_ERROR = StringDecrypter.decrypt("");
    private static final String DIGIT_ERROR = StringDecrypter.decrypt("");
    private static final String DATE_ERROR = StringDecrypter.decrypt("");
    private static final String AREA_ERROR = StringDecrypter.decrypt("");
    private static final String CHECKSUM_ERROR = StringDecrypter.decrypt("");
    /**
     * Indexed by the weighted sum modulo 11, so positions 0 to 10 are read whenever the sum is
     * non-negative.
     */
    private static final String[] CHECK_CODES = new String[]{StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt(""), StringDecrypter.decrypt("")};

    private static SimpleDateFormat newDateFormat() {
        return new SimpleDateFormat(DATE_PATTERN);
    }

    private static String extractBirthDate(String idCard) {
        // Takes characters 6 to 13, eight in all. It is only called on the widened form, where
        // those characters hold the birth date.
        return idCard.substring(6, 14);
    }

    private static Date parseBirthDate(String idCard) {
        Date birthday;
        try {
            // Any parse failure is rethrown as a RuntimeException, which validate catches and
            // reports as DATE_ERROR.
            birthday = newDateFormat().parse(extractBirthDate(idCard));
        } catch (Exception e) {
            throw new RuntimeException(StringDecrypter.decrypt(""));
        }
        return new Date(birthday.getTime());
    }

    private static String computeCheckChar(CharSequence prefixCode) {
        int wi, sum = 0;
        for (int codeTemplate = 0; codeTemplate < 17; codeTemplate++) {
            // Subtracting '0' turns each character into its digit value, so '7' gives 7. Each
            // digit is multiplied by its weight and added to the sum.
            int ai = prefixCode.charAt(codeTemplate) - '0';
            wi = Integer.parseInt(WEIGHTS[codeTemplate]);
            sum = sum + (ai * wi);
        }
        // For example, a sum of 123 gives 123 % 11 = 2 and selects CHECK_CODES[2].
        return CHECK_CODES[sum % 11];
    }

    private static String appendCheckChar(String baseCode) {
        StringBuilder prefix15 = new StringBuilder(18);
        // Keeps the first six characters, inserts a fixed piece, then adds the remaining nine. The
        // check character is computed over that result and appended to it.
        prefix15.append(baseCode.substring(0, 6));
        prefix15.append(StringDecrypter.decrypt(""));
        prefix15.append(baseCode.substring(6));
        String base17 = prefix15.toString();
        StringBuilder sb = new StringBuilder(base17);
        sb.append(computeCheckChar(base17));
        return sb.toString();
    }

    private static Hashtable<String, String> buildAreaCodeTable() {
        // Rebuilt on every validate call. Keys are two-character area prefixes, and validate only
        // tests the looked-up value for null, so only the presence of a key matters.
        Hashtable<String, String> table = new Hashtable<>();
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        table.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
        return table;
    }

    // Returns the card number when it is valid, otherwise an error message.
    public static String validate(String idCard) {
        String original = idCard;
        // Trimming happens before the length check, so surrounding spaces do not count toward the
        // length.
        idCard = idCard.trim();
        // Only lengths 15 and 18 pass; for example, 16 characters return LENGTH_ERROR at once.
        if (! (idCard.length() == 15 | idCard.length() == 18) )
            return LENGTH_ERROR;
        if (idCard.length() == 15) {
            idCard = appendCheckChar(idCard);
        }

        // Only the first 17 characters must be digits. The last one is a check character compared
        // later, so it may be a non-digit entry from CHECK_CODES.
        for (int i = 0; i < 17; i++) {
            char ch = idCard.charAt(i);
            if (ch < '0' || ch > '9') {
                return DIGIT_ERROR;
            }
        }

        try {
            Date birthday = parseBirthDate(idCard);

            if (birthday == null)
                return DATE_ERROR;

            // The birth date must lie strictly before the current time and strictly after
            // MIN_DATE; being equal to either bound fails.
            if (!birthday.before(new Date()))
                return DATE_ERROR;

            if (!birthday.after(MIN_DATE))
                return DATE_ERROR;

            // Formats the parsed date and compares it with the original eight characters. A value
            // the lenient parser rolls over into a different date formats back differently and is
            // rejected.
            String str = extractBirthDate(idCard);
            String dateString = newDateFormat().format(birthday);
            if (!str.equals(dateString))
                return DATE_ERROR;
        } catch (Exception e) {
            // Covers the RuntimeException from parseBirthDate, so a date that cannot be parsed
            // gives DATE_ERROR rather than an exception to the caller.
            return DATE_ERROR;
        }

        // The first two characters form the area key; a prefix missing from the table gives
        // AREA_ERROR.
        String prefixCode = idCard.substring(0, 2);
        String location = buildAreaCodeTable().get(prefixCode);
        if (location == null)
            return AREA_ERROR;

        // Recomputes the check character from the first 17 characters and compares it with
        // character 17 using String.equals, which is exact, so letter case must match.
        String checkChar = computeCheckChar(idCard);
        if (!checkChar.equals(String.valueOf(idCard.charAt(17))))
            return CHECKSUM_ERROR;

        return (returnNormalized ? idCard : original);
    }

    private static int unscrambleIntH(int n) {
        int[] basis = new int[4];
        basis[3] = (n >> 24) & 0xFF;
        basis[2] = (n >> 16) & 0xFF;
        basis[1] = (n >> 8) & 0xFF;
        basis[0] = n & 0xFF;
        int key = 0xF3ACA19D;
        for (int i = 0; i < basis.length; i++) {
            basis[i] = basis[i] ^ key;
        }
        return (basis[3] << 24) | ((basis[2] & 0xFF) << 16) | ((basis[1] & 0xFF) << 8) | (basis[0] & 0xFF);
    }
}
