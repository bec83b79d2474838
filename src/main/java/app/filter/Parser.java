/*
 * Turns a raw input string into a parsed item and may fail with any checked exception.
 */
package app.filter;

import app.parsing.ParsedItem;

public interface Parser
{
    ParsedItem parse(final String input) throws Exception;
}
