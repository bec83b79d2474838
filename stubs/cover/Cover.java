/* Replacement for PlayerBase (com.kk.taurus.playerbase, with the obfuscated and other names the app uses): a video player over android.media.MediaPlayer whose covers, views above the video, get its events. */
/* What a cover group holds: a cover (see BaseCover). */
package cover;

public interface Cover {
}
