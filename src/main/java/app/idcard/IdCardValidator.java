/*
 * Validates identity card numbers and extracts birth dates from them. validate runs a fixed chain:
 * length, upgrade of 15-character numbers to 18 characters, digit check, birth date, area prefix,
 * then check character, returning the first failing error string. On success it returns the card
 * number itself, so callers tell success apart by comparing against the error constants. The
 * static helpers (upgradeTo18, computeCheckChar, parseBirthDate, birthDateString) share the
 * weights, checkChars and datePattern tables. The instance methods isAtLeastYears and
 * formatBirthday form a separate age check with their own date pattern.
 */
package app.idcard;

import android.text.TextUtils;

import app.text.StringResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

public class IdCardValidator {
	
	/**
	 * Error strings returned by validate; a result equal to one of these means rejection.
	 */
	public final static String errorLength = StringResources.TextCodec.decryptText( "" );
	public final static String errorDigits = StringResources.TextCodec.decryptText( "" );
	public final static String errorBirthday = StringResources.TextCodec.decryptText( "" );
	public final static String errorAreaCode = StringResources.TextCodec.decryptText( "" );
	public final static String errorChecksum = StringResources.TextCodec.decryptText( "" );
	/**
	 * Indexed by the weighted sum modulo 11, so it needs exactly 11 entries.
	 */
	public final static String[] checkChars =
		{ StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ),
		  StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) };

	/**
	 * One weight per leading character, 17 in all; each must parse as an integer or
	 * computeCheckChar throws.
	 */
	public final static String[] weights =
		{ StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ),
		  StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ),
		  StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) };

	/**
	 * Shared by parsing and re-formatting in validate, so a round trip must reproduce the eight
	 * birth-date characters.
	 */
	public final static String datePattern = StringResources.TextCodec.decryptText( "" );
	
	public final static Date minBirthDate = new Date( -2209017600000L ); // 1900-1-1
	
	/**
	 * Mutable static flag shared by every caller: when true, validate returns the trimmed and
	 * possibly upgraded number instead of the raw input.
	 */
	public static boolean normalizeOutput = false;
	
	/**
	 * A null argument throws NullPointerException at the trim call.
	 */
	public static String validate( final String cardId_ ) {
		String cardId = cardId_.trim();
		if ( !( ( cardId.length() == 15 ) | ( cardId.length() == 18 ) ) )
			return errorLength;
		
		// old 15-digit numbers are upgraded to the 18-digit form before checking
		if ( cardId.length() == 15 )
			cardId = upgradeTo18( cardId );
		
		// Only the first 17 characters must be digits; the last character is checked only by the
		// check-character comparison.
		for ( int i = 0; i < 17; ++i ) {
			final char ch = cardId.charAt( i );
			if ( ( ch < '0' ) || ( ch > '9' ) )
				return errorDigits;
		}
		
		try {
			final Date date = parseBirthDate( cardId );
			if ( date == null )
				return errorBirthday;
			// The birth date must fall strictly between minBirthDate and the current moment.
			if ( !date.before( new Date() ) )
				return errorBirthday;
			if ( !date.after( minBirthDate ) )
				return errorBirthday;
			// Formatting the parsed date back and comparing it with the source characters rejects
			// digits that lenient parsing accepts but shifts to another date, such as a day past
			// the end of its month.
			if ( !birthDateString( cardId ).equals( dateFormat().format( date ) ) )
				return errorBirthday;
		}
		catch ( final Exception ex ) {
			// parseBirthDate signals failure with a RuntimeException, which ends up here as the
			// birthday error.
			return errorBirthday;
		}
		
		// The table is rebuilt on every call; only the first two characters are looked up.
		if ( areaCodes().get( cardId.substring( 0, 2 ) ) == null )
			return errorAreaCode;
		
		if ( !computeCheckChar( cardId ).equals( String.valueOf( cardId.charAt( 17 ) ) ) )
			return errorChecksum;
		
		if ( normalizeOutput )
			return cardId;
		// Returns the untrimmed original, so surrounding whitespace survives when normalizeOutput
		// is false.
		return cardId_;
	}
	
	/**
	 * Builds a new table each time, so callers may modify the result without affecting later
	 * calls.
	 */
	public static Hashtable<String, String> areaCodes() {
		final Hashtable<String, String> codes = new Hashtable<String, String>();
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );
		codes.put( StringResources.TextCodec.decryptText( "" ), StringResources.TextCodec.decryptText( "" ) );

		return codes;
	}
	
	/**
	 * Assumes a 15-character input: keeps the first six characters, inserts a fixed string,
	 * appends the rest, and then appends a check character.
	 */
	public static String upgradeTo18( final String cardId ) {
		final StringBuilder sBuilder = new StringBuilder( 18 );
		sBuilder.append( cardId.substring( 0, 6 ) );
		sBuilder.append( StringResources.TextCodec.decryptText( "" ) );
		sBuilder.append( cardId.substring( 6 ) );
		// computeCheckChar reads only the first 17 characters of the builder, so the check
		// character must be appended last.
		sBuilder.append( computeCheckChar( sBuilder ) );
		return sBuilder.toString();
	}
	
	/**
	 * Needs at least 17 characters. Each is converted with minus '0' and multiplied by its weight.
	 * For example, a sum of 150 gives 150 % 11 = 7 and selects checkChars[7]. Non-digit characters
	 * are not rejected here; validate checks them beforehand.
	 */
	public static String computeCheckChar( final CharSequence cardId ) {
		int sum = 0;
		for ( int i = 0; i < 17; ++i ) {
			final int ch = cardId.charAt( i ) - '0';
			final int weight = Integer.parseInt( weights[i] );
			sum += ch * weight;
		}
		
		final String checkChar = checkChars[sum % 11];
		return checkChar;
	}
	
	/**
	 * A new instance is returned each time because SimpleDateFormat is not thread-safe.
	 */
	public static SimpleDateFormat dateFormat() {
		return new SimpleDateFormat( datePattern );
	}
	
	public static String birthDateString( final String cardId ) {
		// Takes characters 6 to 13; only correct for the 18-character layout, which is why
		// validate upgrades first.
		return cardId.substring( 6, 14 );
	}

    public static Date parseBirthDate( final String cardId ) {
        Date date;
        try {
            date = dateFormat().parse( birthDateString( cardId ) );
        }
        catch ( final Exception ex ) {
            // Any parse failure, including input shorter than 14 characters, is rethrown as a
            // RuntimeException.
            throw new RuntimeException( StringResources.TextCodec.decryptText( "" ) );
        }

        return new Date( date.getTime() );
    }

    /**
     * 判断年龄是否满足要求
     * @param idCard 身份证号码
     * @param allowAge 最小年龄要求
     * @return true-满足，false-不满足
     */
    public boolean isAtLeastYears(String idCard, int allowAge) {
        // Empty input or a negative age yields false without parsing.
        if (TextUtils.isEmpty(idCard) || allowAge < 0) {
            return false;
        }
        boolean flag = false;
        String birthday = formatBirthday(idCard);
        // formatBirthday returns an empty string for any length other than 15 or 18.
        if (TextUtils.isEmpty(birthday)) {
            return false;
        }

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringResources.TextCodec.decryptText(""), Locale.getDefault());
            Date date = simpleDateFormat.parse(birthday);
            if (date != null) {
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(date);
                cal1.add(Calendar.YEAR, allowAge);
                // Adds allowAge years to the birth date and then one day; true only when that
                // moment is not after now, so with allowAge 18 the check passes from one day after
                // the eighteenth anniversary.
                flag = !(new Date(cal1.getTimeInMillis() + 24 * 3600 * 1000L)).after(new Date());
            }
        } catch (Exception e) {
            // Parse errors are printed and leave flag false.
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Trims first, so surrounding whitespace does not change which layout is chosen.
     */
    public final String formatBirthday(String idCard) {
        String birthday = "";
        idCard = idCard.trim();
        if (idCard.length() == 15) {
            // The 15-character layout stores a two-digit year at positions 6 and 7, so a fixed
            // prefix is added in front of it.
            String year = StringResources.TextCodec.decryptText("") + idCard.substring(6, 8);
            String month = idCard.substring(8, 10);
            String day = idCard.substring(10, 12);
            birthday = year + StringResources.TextCodec.decryptText("") + month + StringResources.TextCodec.decryptText("") + day;
        } else if (idCard.length() == 18) {
            // The 18-character layout holds year, month and day at positions 6 to 13.
            String year = idCard.substring(6, 10);
            String month = idCard.substring(10, 12);
            String day = idCard.substring(12, 14);
            birthday = year + StringResources.TextCodec.decryptText("") + month + StringResources.TextCodec.decryptText("") + day;
        }
        // Characters are copied without a digit check; a non-numeric birthday surfaces later as a
        // parse failure.
        return birthday;
    }
}
