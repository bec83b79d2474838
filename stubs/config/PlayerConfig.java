/* Replacement for PlayerBase (com.kk.taurus.playerbase): the parts the app names so far (see the report for the rest). */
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
