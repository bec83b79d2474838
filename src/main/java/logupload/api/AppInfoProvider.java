/*
 * Supplies the version code, name and time attached to each saved log.
 */
package logupload.api;

public interface AppInfoProvider {
    int getVersionCode();        //versionCode

    String getVersionName();     //version name

    String getVersionTime();
}
