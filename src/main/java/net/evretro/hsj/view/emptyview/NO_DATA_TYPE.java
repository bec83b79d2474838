package net.evretro.hsj.view.emptyview;

/** What an empty-state view shows: nothing, a loading mark, the no-data panel or an error panel. */
public enum NO_DATA_TYPE {
    NONE,
    LOADING,
    NO_DATA,
    ERROR_DATA,
    NOT_WRITE_READ_PERMISSION
}
