package net.evretro.idea.events;

/**
 * A topic's edited cover (title) and description (subtitle), posted after the edit is saved.
 */
public class ItemInfo {
    public int id;
    public String title;
    public String subtitle;
    public int type;

    public ItemInfo(int id, String title, String subtitle, int type) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.type = type;
    }
}
