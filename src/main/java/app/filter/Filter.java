/*
 * Contract for a switchable, invertible test applied to parsed items.
 */
package app.filter;

import app.parsing.ParsedItem;

public interface Filter
{
    boolean isEnabled();
    
    boolean matches(final ParsedItem item);
    
    boolean isInverted();
}
