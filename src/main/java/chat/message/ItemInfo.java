/*
 * Holds the display fields of one selectable list entry: title, subtitle, icon URL, hint, detail,
 * a selected flag and a count. The fields are public and are also read through accessors. Only
 * subtitle, icon URL and the selected flag have setters.
 */
package chat.message;

public class ItemInfo {

    public String subtitle;
    public String hint;
    public String iconUrl;
    public String title;
    public String detail;
    public boolean selected;
    public int count;


    /**
     * The parameter order differs from the field declaration order: title, subtitle, iconUrl,
     * hint, detail, then selected and count.
     */
    public ItemInfo(String title, String subtitle, String iconUrl, String hint, String detail, boolean selected, int count) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconUrl = iconUrl;
        this.hint = hint;
        this.detail = detail;
        this.selected = selected;
        this.count = count;
    }

    public String getHint() {
        return hint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public int getCount() {
        return count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
