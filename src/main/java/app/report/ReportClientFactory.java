package app.report;

import report.api.Reporter;
import report.api.ReportManager;

import android.content.Context;

/**
 * ReportClientFactory is a factory class to create ReportClient implement.<br/>
 *
 */
public class ReportClientFactory {
    
    /**
     * Returns the default value.
     *
     * @return the default value, set to null
     */
    public static String getDefaultValue() {
        // Always null.
        return null;
    }
    
    /**
     * create ReportClient.
     *
     * @param context the context
     * @param configFileName the config file name
     * 
     * @return the report client
     */
    public static ReportClient createReportClient(Context context, String configFileName) {
        // A null context yields null instead of a client.
        if(context != null){
            // The config file name is passed on as the app key; because the instance is shared,
            // only the first call's name takes effect.
            return ReportClientImpl.getInstance(context, configFileName);
        }else{
            return null;
        }
    }
    /**
     * Create a Reporter.
     *
     * @param context the context
     * @param bizKey the task key
     * 
     * @return the reporter
     */
    public static Reporter createTracker(Context context, String bizKey) {
        // A null context yields null instead of a reporter.
        if(context != null){
            return ReportManager.getInstance(context, bizKey);
        }else{
            return null;
        }
    }
}
