/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* The player event listener under its library name: the same as o000OO.PlayerEventListener. */
package com.kk.taurus.playerbase.event;

import o000OO.PlayerEventListener;

public interface OnPlayerEventListener extends PlayerEventListener {
}
