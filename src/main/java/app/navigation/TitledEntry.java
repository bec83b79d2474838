/*
 * Navigation entry that pairs a destination with a title. It reports itself to a visitor through
 * the titled-entry callback and describes itself as a key=value string.
 */
package app.navigation;

public class TitledEntry extends NavigationEntry
{
    private String destination;
    private String title;
    
    @Override
    public void accept(final NavigationVisitor navigationVisitor) {
        navigationVisitor.visitTitledEntry(this);
    }
    
    @Override
    protected String describe() {
        return "destination=" + this.destination + ", title=" + this.title;
    }
    
    public String getDestination() {
        return this.destination;
    }
    
    public String getTitle() {
        return this.title;
    }
    
    /**
     * Leaves both fields null, so describe() then yields "destination=null, title=null".
     */
    public TitledEntry() {
    }
    
    public TitledEntry(final String destination, final String title) {
        this.destination = destination;
        this.title = title;
    }
}
