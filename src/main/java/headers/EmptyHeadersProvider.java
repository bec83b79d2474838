/*
 * Supplies no headers: each call returns a new, empty, modifiable map, whatever the argument.
 */
package headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeadersProvider implements HeadersProvider
{
    @Override
    public Map<String, String> headersFor(String s) {
        return new HashMap<String, String>();
    }
}
