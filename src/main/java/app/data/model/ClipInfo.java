/*
 * Describes one clip by list position, title, author, integer duration and link.
 */
package app.data.model;

public class ClipInfo {
    public int position;
    public String title, author, link;
    public int duration;

    /**
     * The constructor takes duration before link, which differs from the order the fields are
     * declared in.
     */
    public ClipInfo(int position, String title, String author, int duration,String link) {
        this.position=position;
        this.title = title;
        this.author = author;
        this.duration = duration;
        this.link=link;
    }

 }
