/*
 * Navigation item holding a changeable URL, reported to a visitor through its URL-item callback.
 */
package app.navigation;

public class UrlItem extends NavigationItem
{
    private String url;
    
    @Override
    public void accept(final NavigationVisitor navigationVisitor) {
        navigationVisitor.visitUrlItem(this);
    }
    
    public String getUrl() {
        return this.url;
    }
    
    /**
     * Stores the value exactly as given, null included, because nothing here checks it.
     */
    public void setUrl(final String url) {
        this.url = url;
    }
}
