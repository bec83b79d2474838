/*
 * Contract for code that processes a single file and may throw IOException.
 */
package diskcache;

import java.io.File;
import java.io.IOException;

public interface FileHandler
{
    void handleFile(File file) throws IOException;
}
