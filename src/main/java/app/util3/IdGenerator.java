package app.util3;

import java.util.UUID;

/**
 * Ids for things the app makes itself (folders, brushes, palettes, gradient maps, mentions).
 */
public final class IdGenerator {

    private IdGenerator() {
    }

    /** A new id, unique across devices: 32 lower-case hex digits. */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
