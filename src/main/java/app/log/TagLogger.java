/*
 * Writes verbose-level android.util.Log entries under one fixed tag. Most methods pass the message
 * straight through. verboseKeyValue writes key=value, verboseError attaches the Throwable, and
 * verboseDated formats the date with DateUtils using the given pattern before writing key=value.
 */
package app.log;

import android.util.Log;

import java.util.Date;

import app.util.DateUtils;

public class TagLogger {
    public String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    public void verbose(String msg) {
        Log.v(tag, msg);
    }
    public void verboseMessage(String msg){
        Log.v(tag, msg);
    }
    public void verboseError(String error, Throwable e) {
        Log.v(tag, error, e);
    }
    public void verboseText(String message) {
        Log.v(tag, message);
    }
    public void verboseKeyValue(String key, String value) {
        Log.v(tag, key + "=" + value);
    }
    public void verboseDetail(String message) {
        Log.v(tag, message);
    }
    public void verboseDated(String key, Date date, String format) {
        Log.v(tag, key + "=" + DateUtils.formatDate(format, date));
    }

}
