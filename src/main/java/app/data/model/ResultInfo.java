/*
 * Holds an integer code with a title and detail text.
 */
package app.data.model;

public class ResultInfo {
    public int code;
    public String title, detail;

    public ResultInfo(int code, String title, String detail) {
        this.code = code;
        this.title = title;
        this.detail = detail;
    }
}
