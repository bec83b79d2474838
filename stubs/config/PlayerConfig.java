/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* A registered decoder: its id, the class that plays and a description. */
package config;

public class PlayerConfig {
    private final int id;
    private final String className;
    private final String desc;

    public PlayerConfig(int id, String className, String desc) {
        this.id = id;
        this.className = className;
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }
}
