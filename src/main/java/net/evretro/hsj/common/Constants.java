package net.evretro.hsj.common;

/**
 * Fixed values of the app's views.
 */
public class Constants {
    /** The web page that explains a risk tip, filled with the page type, the source and the tip type. */
    public static final String RISK_TIPS_DETAIL_FORMAT = StringTable.webBaseUrl + "/riskTips?page=%s&source=%s&type=%d";
}
