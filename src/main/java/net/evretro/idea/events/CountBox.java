package net.evretro.idea.events;

/**
 * Posted after the remark (alias) of a user is changed; userId is that user.
 */
public class CountBox {
    public int userId;

    public CountBox(int userId) {
        this.userId = userId;
    }
}
