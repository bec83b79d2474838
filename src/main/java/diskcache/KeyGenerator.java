/*
 * Contract that maps one string to a key string.
 */
package diskcache;

public interface KeyGenerator
{
    String getKey(String str);
}
