/* Replacement for PlayerBase (com.kk.taurus.playerbase): the parts the app names so far (see the report for the rest). */
/* The system decoder: android.media.MediaPlayer. */
package com.kk.taurus.playerbase.player;

public class SysMediaPlayer extends BaseInternalPlayer {
}
