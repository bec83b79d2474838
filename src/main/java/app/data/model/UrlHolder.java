/*
 * Holds one mutable url string set at construction.
 */
package app.data.model;

public class UrlHolder {
    public String url;

    public UrlHolder(String url) {
        this.url = url;
    }
}
