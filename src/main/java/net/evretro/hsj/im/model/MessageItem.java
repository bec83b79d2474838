/*
 * Abstract base for list items that carry sender, title, type and read, starred and pinned flags,
 * with subclasses supplying the summary, the sort time and rendering. compareTo puts starred items
 * before unstarred ones and, within each group, larger sort times first; equals and hashCode rely
 * on sender and title being set.
 */
package net.evretro.hsj.im.model;

import android.content.Context;

public abstract class MessageItem implements Comparable {
    private boolean read;
    protected String sender;
    protected String text;
    protected int type;
    private boolean starred;
    protected String title;
    /**
     * Only compareTo reads it, as a tie-breaker between two starred items with equal sort times.
     */
    private long timestamp;
    private boolean pinned;

    // Decodes an int by XOR-ing each of its bytes with the key's low byte.
    private static int xorDecodeInt(int encoded) {
        int[] b = new int[4];
        b[3] = (encoded >> 24) & 255;
        b[2] = (encoded >> 16) & 255;
        b[1] = (encoded >> 8) & 255;
        b[0] = encoded & 255;
        for (int i = 0; i < b.length; i++) {
            b[i] = b[i] ^ 0x983256c9;
        }
        return (b[0] & 255) | ((b[1] & 255) << 8) | ((b[2] & 255) << 16) | ((b[3] & 255) << 24);
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public abstract String getSummary();

    public String getSender() {
        return this.sender;
    }

    public abstract long getSortTime();

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isStarred() {
        return this.starred;
    }

    public boolean isRead() {
        return this.read;
    }

    public abstract void render(Context context);

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    @Override // java.lang.Comparable
    public int compareTo(Object obj) {
        if (!(obj instanceof MessageItem)) {
            // Comparing with anything that is not a MessageItem throws rather than returning an
            // order.
            throw new ClassCastException();
        }
        MessageItem messageItem = (MessageItem) obj;
        boolean z = messageItem.starred;
        long j = messageItem.timestamp;
        // Positive when the other item has the larger sort time, which makes this one compare as
        // greater and so sort later: with this at 100 and the other at 200, the difference is 100
        // and compareTo returns 1.
        long sortTime = messageItem.getSortTime() - getSortTime();
        if (this.starred) {
            if (!z) {
                return -1;
            }
            if (sortTime > 0) {
                return 1;
            }
            if (sortTime < 0) {
                return -1;
            }
            long j2 = this.timestamp;
            if (j > j2) {
                return 1;
            }
            if (j < j2) {
                return -1;
            }
            return 0;
        }
        // An unstarred item always follows a starred one; unstarred ties on sort time return 0
        // with no timestamp check.
        if (z) {
            return 1;
        }
        if (sortTime > 0) {
            return 1;
        }
        if (sortTime < 0) {
            return -1;
        }
        return 0;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            MessageItem messageItem = (MessageItem) obj;
            // Items are equal when they are the same class with the same sender and type; sender
            // must be non-null or this throws NullPointerException.
            if (this.sender.equals(messageItem.sender) && this.type == messageItem.type) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Sender and title must both be non-null here.
        return (this.sender.hashCode() * 31) + this.title.hashCode();
    }
}
