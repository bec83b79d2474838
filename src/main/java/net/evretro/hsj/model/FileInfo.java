/*
 * Holds a name, path and last-modified time as public fields that callers read and write directly;
 * only the path also has a getter.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FileInfo {
    public String name;
    public String path;
    /**
     * A long that is 0 when unset.
     */
    public long lastModified;

    public String getPath() {
        return path;
    }
}
