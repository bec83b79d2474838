/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* What to play: the media URL or path, whether it is live, a title (setTitle, also OooOOOo) and extra parameters (sent as
   request headers). */
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;
import java.util.HashMap;

public class DataSource implements Serializable {
    private final String data;
    private final boolean live;
    private String title;
    private HashMap<String, String> extra;

    public DataSource(String data, boolean live) {
        this.data = data;
        this.live = live;
    }

    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void OooOOOo(String title) {
        setTitle(title);
    }

    public HashMap<String, String> getExtra() {
        return extra;
    }

    public void setExtra(HashMap<String, String> extra) {
        this.extra = extra;
    }
}
