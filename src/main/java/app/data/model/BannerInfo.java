/*
 * Groups a title, subtitle, url, image url and an int sort key into one mutable object, each field
 * copied unchanged from the constructor.
 */
package app.data.model;

public class BannerInfo {
    public String title;
    public String subtitle;
    public String url;
    public String imageUrl;
    public int sort;

    public BannerInfo(String title, String subtitle, String url, String imageUrl, int sort) {
        super();
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.imageUrl = imageUrl;
        this.sort = sort;
    }
}
