/*
 * Records one action: its number, its own copy of a bounding Rect, and an optional protobuf Any
 * payload. It also builds names for the data stored before and after the action, plus one photo
 * name created on first use. The counts stored by the sized getPreDataNames(int) and
 * getAfterDataNames(int) calls are what the no-argument overloads reuse, so those overloads return
 * null until a sized call has set a count above zero.
 */
package net.evretro.hsj.paint.model;

import android.graphics.Rect;

import com.google.protobuf.Any;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import net.evretro.hsj.StringDecrypter;

public class ActionFragment {
    /**
     * number is the prefix of every name built below.
     */
    private int number;
    public AtomicLong cacheSize;
    private int afterDataCount;
    private int preDataCount;
    private Any action;
    public boolean hasDelete = false;
    public int redoUndoType = 0;
    /**
     * This Rect instance is never replaced; the constructor copies values into it, and getRect
     * returns this same object, so edits made through it change this fragment.
     */
    private Rect rect = new Rect();
    public int transferNumber;
    private String photoFileName;

    /**
     * Splits v into four bytes, XORs each with the constant and masks it back to eight bits, so
     * only the constant's lowest byte matters, then packs the bytes in their original order.
     */
    private static int xorBytes(int v) {
        int[] bt=new int[4];
        bt[3]= (v>>24)&0xFF;
        bt[2]= (v>>16)&0xFF;
        bt[1]= (v>>8)&0xFF;
        bt[0]= v&0xFF;
        int ccc = 0X6782309a;

        for(int i=0;i<bt.length;i++){
            bt[i]=bt[i]^ccc;
        }
        return (bt[0]&0XFF)|((bt[1]&0XFF)<<8)|((bt[2]&0XFF)<<16)|((bt[3]&0XFF)<<24);
    }


    public ActionFragment(Rect rect, int number) {
        this(rect, number, null);
    }

    public ActionFragment(Rect rect, int number, Any action) {
        this.preDataCount = 0;
        this.afterDataCount = 0;
        this.cacheSize = new AtomicLong(0L);
        // A null rect leaves the Rect at its default all-zero bounds.
        if (rect != null) {
            this.rect.set(rect);
        }
        this.number = number;
        this.action = action;
    }

    public int getNumber() {
        return this.number;
    }

    public Any getAction() {
        return this.action;
    }

    public Rect getRect() {
        return this.rect;
    }

    public String getPreDataName() {
        return String.valueOf(this.number) + StringDecrypter.decrypt("");
    }

    public String[] getPreDataNames() {
        // With a count of zero, whether never set or set to 0, this returns null rather than an
        // empty array.
        if (this.preDataCount < 1) {
            return null;
        }
        String[] ret = new String[this.preDataCount];
        for (int i = 0; i < this.preDataCount; i++) {
            // Each name is number, a decrypted separator, the index, then a decrypted suffix. For
            // number 7 and a count of 2, the two names begin "7" and differ only in index 0 and 1.
            ret[i] = String.valueOf(this.number) + StringDecrypter.decrypt("") + i + StringDecrypter.decrypt("");
        }
        return ret;
    }

    public String[] getPreDataNames(int preDataCount) {
        // The count is stored before the names are built, so a later getPreDataNames() returns the
        // same names; a count of 0 gives an empty array here but null from the no-argument form.
        this.preDataCount = preDataCount;
        String[] ret = new String[preDataCount];
        for (int i = 0; i < preDataCount; i++) {
            ret[i] = String.valueOf(this.number) + StringDecrypter.decrypt("") + i + StringDecrypter.decrypt("");
        }
        return ret;
    }

    public String getAfterDataName() {
        return String.valueOf(this.number) + StringDecrypter.decrypt("");
    }

    public String[] getAfterDataNames() {
        if (this.afterDataCount < 1) {
            return null;
        }
        String[] ret = new String[this.afterDataCount];
        for (int i = 0; i < this.afterDataCount; i++) {
            ret[i] = String.valueOf(this.number) + StringDecrypter.decrypt("") + i + StringDecrypter.decrypt("");
        }
        return ret;
    }

    public String[] getAfterDataNames(int afterDataCount) {
        // Same rule as the pre-data overload: this count is what getAfterDataNames() later reuses.
        this.afterDataCount = afterDataCount;
        String[] ret = new String[afterDataCount];
        for (int i = 0; i < afterDataCount; i++) {
            ret[i] = String.valueOf(this.number) + StringDecrypter.decrypt("") + i + StringDecrypter.decrypt("");
        }
        return ret;
    }

    public void setAction(Any action2) {
        this.action = action2;
    }

    public String getPhotoDataName() {
        // A random UUID is created once and then reused, so every call returns the same name;
        // getPhotoFileName returns null until this has run.
        if (this.photoFileName == null) {
            this.photoFileName = UUID.randomUUID().toString();
        }
        return this.photoFileName;
    }

    public String getPhotoFileName() {
        return this.photoFileName;
    }
}
