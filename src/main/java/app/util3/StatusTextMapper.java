/*
 * Maps a numeric reason code to a localized string through ResourceHelper, and returns an empty
 * string for any code without a mapping. Codes 1 to 7 and 10 to 16 have texts; 8, 9, zero,
 * negatives and anything above 16 fall to the default.
 */
package app.util3;

import net.evretro.draw.utils.ResourceHelper;

public class StatusTextMapper {
    /**
     * 根据编号返回对应的文案，未知编号返回空字符串
     */
    public static String getReasonText(int value) {
        String result;
        // The resource ids do not follow code order: codes 12 to 16 use ids just after the id for
        // code 1 and before the id for code 2.
        switch (value) {
            case 1:
                result =  ResourceHelper.getString(2131822633);
                break;
            case 2:
                result =  ResourceHelper.getString(2131822639);
                break;
            case 3:
                result =  ResourceHelper.getString(2131822640);
                break;
            case 4:
                result =  ResourceHelper.getString(2131822641);
                break;
            case 5:
                result =  ResourceHelper.getString(2131822642);
                break;
            case 6:
                result =  ResourceHelper.getString(2131822643);
                break;
            case 7:
                result =  ResourceHelper.getString(2131822644);
                break;
            case 10:
                result =  ResourceHelper.getString(2131822645);
                break;
            case 11:
                result =  ResourceHelper.getString(2131822646);
                break;
            case 12:
                result =  ResourceHelper.getString(2131822634);
                break;
            case 13:
                result =  ResourceHelper.getString(2131822635);
                break;
            case 14:
                result =  ResourceHelper.getString(2131822636);
                break;
            case 15:
                result =  ResourceHelper.getString(2131822637);
                break;
            case 16:
                result =  ResourceHelper.getString(2131822638);
                break;
            // Gives an empty string rather than null, so callers can display or concatenate the
            // result without a null check.
            default:
                result = "";
                break;

        }
        return result;
    }
}
