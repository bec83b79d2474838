package events;

/**
 * Tells the draw idea editor that an image or video upload has ended, so its loading dialog closes.
 */
public class DismissUploadDialogEvent {
}
