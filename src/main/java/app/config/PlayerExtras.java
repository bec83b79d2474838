package app.config;

import net.evretro.hsj.common.StringTable;

/**
 * Values the course player sends with each video request (DataSource extras, handed to the player as headers).
 */
public class PlayerExtras {
    /** The app's own site, which the video server expects as the page the request comes from. */
    public static final String EXTRA_VALUE = StringTable.BASE_URL;
}
