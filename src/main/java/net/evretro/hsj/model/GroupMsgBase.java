/*
 * A Jackson-bound base type that holds only a long time value and gives its instances a
 * newest-first natural order, so sorting a list of them puts the largest time at the front.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupMsgBase implements Comparable {
    private long time;

    private static int xorKeyBytes(int key) {
      int[] b = new int[4];
      b[3] = (key >> 24) & 0xff;
      b[2] = (key >> 16) & 0xff;
      b[1] = (key >> 8) & 0xff;
      b[0] = key & 0xff;
      for (int i = 0; i < b.length; i++) {
          b[i] = b[i] ^ 0xad8e3768;
      }
      return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    @Override
    public int compareTo(Object another) {
        // A raw Comparable means any Object can arrive here; anything that is not a GroupMsgBase
        // is rejected by throwing, not ordered.
        if (!(another instanceof GroupMsgBase)) {
            throw new ClassCastException();
        } else {
            GroupMsgBase other = (GroupMsgBase) another;
            // The order is reversed on purpose: with times 5 and 9, a(5).compareTo(b(9)) returns
            // 1, so b sorts first. Using comparisons rather than subtracting the longs keeps large
            // gaps from overflowing the sign.
            if (other.time > time) {
                return 1;
            } else if (other.time < time) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
