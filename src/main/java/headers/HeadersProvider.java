/*
 * Contract that maps a string to a set of name-to-value headers.
 */
package headers;

import java.util.Map;

public interface HeadersProvider
{
    Map<String, String> headersFor(String s);
}
