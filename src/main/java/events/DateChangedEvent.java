package events;

/** Posted when the date changes while a user is logged in. */
public class DateChangedEvent {
    public final boolean flag;

    public DateChangedEvent(boolean flag) {
        this.flag = flag;
    }
}
