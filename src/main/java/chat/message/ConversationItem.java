/*
 * Abstract base for conversation-list entries. Subclasses supply rendering, the summary, the
 * sequence and the update time, and this class holds the key, the flags and the fields used for
 * ordering and equality. compareTo puts pinned items before unpinned ones and newer updates first,
 * so a sorted list of these items is in display order.
 */
package chat.message;

import android.content.Context;

/**
 * Uses raw Comparable, so compareTo takes Object and throws ClassCastException for anything that
 * is not a ConversationItem.
 */
public abstract class ConversationItem implements Comparable {

    public String key;
    public abstract void render(Context context, boolean hidden);

    public abstract String getSummary();

    public long timestamp;

    public String messageId;

    public boolean locked;

    public boolean hidden;

    public String groupKey;

    public int sortOrder;

    public boolean pinned;

    public abstract long getSequence();

    public String getKey() {
        return key;
    }

    public boolean isHidden() {
        return hidden;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    @Override
    public int compareTo(Object o) {
        if (!(o instanceof ConversationItem)) {
            throw new ClassCastException();
        }
        ConversationItem other = (ConversationItem) o;
        boolean pinnedAnother = other.pinned;

        long timestampAnother = other.timestamp;
        // A positive value means the other item was updated later, so this item sorts after it.
        // For example, this item at 100 and the other at 200 gives 100, which returns 1.
        long update = other.getUpdateTime() - getUpdateTime();
        // 置顶会话排在前面，再按更新时间倒序；两个置顶会话更新时间相同时按时间戳倒序
        if (pinned) {
            if (!pinnedAnother) {
                return -1;
            }

            if (update > 0) {
                return 1;
            } else if (update < 0) {
                return -1;
            } else {
                if (timestampAnother > timestamp) {
                    return 1;
                } else if (timestampAnother < timestamp) {
                    return -1;
                }
            }
        } else {
            if (pinnedAnother) {
                return 1;
            }

            if (update > 0) {
                return 1;
            } else if (update < 0) {
                return -1;
            }
        }
        return  0;
    }

    public abstract long getUpdateTime();
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ConversationItem that = (ConversationItem) o;

        if (!key.equals(that.key)) {
            return false;
        }
        return sortOrder == that.sortOrder;
    }

    @Override
    public int hashCode() {
        // Combines key and groupKey, so both must be non-null.
        int result = key.hashCode();
        result = 31 * result + groupKey.hashCode();
        return result;
    }
}
