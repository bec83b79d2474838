/*
 * Combines two Glide cache keys into one, comparing and hashing both in order.
 */
package app.chat2;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import app.text.TextCodec;

public class PairKey implements Key {

    public final Key first;
    public final Key second;

    public PairKey(Key first, Key second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PairKey
                && first.equals(((PairKey) o).first)
                && second.equals(((PairKey) o).second);

    }

    @Override
    public int hashCode() {
        // Order matters: PairKey(a, b) and PairKey(b, a) generally hash differently. Both fields
        // must be non-null, or equals and hashCode throw.
        return 31 * first.hashCode() + second.hashCode();
    }

    @Override
    public String toString() {
        return TextCodec.decryptText("") + first + TextCodec.decryptText("") + second + "}";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Feeds first, then second, into the digest, so the disk key also depends on their order.
        first.updateDiskCacheKey(messageDigest);
        second.updateDiskCacheKey(messageDigest);
    }
}
