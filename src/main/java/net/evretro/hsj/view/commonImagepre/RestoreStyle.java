package net.evretro.hsj.view.commonImagepre;

/** How the image preview closes: back to the picture it was opened from, or not. */
public enum RestoreStyle {
    RESTORE_TO_ORI,
    DEFAULT,
    NONE,
    FIT
}
