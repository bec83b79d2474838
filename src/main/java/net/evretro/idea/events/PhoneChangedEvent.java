package net.evretro.idea.events;

/**
 * Event posted when the account's phone number has been bound or changed.
 */
public class PhoneChangedEvent {
    public final String phone;

    public PhoneChangedEvent(String phone) {
        this.phone = phone;
    }
}
