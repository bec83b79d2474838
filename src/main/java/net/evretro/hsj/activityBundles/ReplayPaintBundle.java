/*
 * Keeps the replay screen's start arguments in fields and moves them into and out of an Android
 * Bundle under fixed keys. toBundle writes every field, and readFromBundle reads every field back,
 * so the two methods must keep the same keys and value types. Callers fill the object through
 * setters, call toBundle for the intent, and on the other side call readFromBundle before using
 * the getters.
 */
package net.evretro.hsj.activityBundles;

import android.os.Bundle;

import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;

/**
 * What the replay screen is started with: a local draft (its folder) or a published work (its
 * picture and author), carried in the intent as a Bundle.
 */
public class ReplayPaintBundle {

    /**
     * Stored in the bundle by ordinal, so reordering or inserting constants changes what a stored
     * int decodes to.
     */
    public enum ReplayType {
        REPLAY_TYPE_LOCAL,
        REPLAY_TYPE_EXTERNAL
    }

    private static final String KEY_TYPE = "replayType";
    private static final String KEY_PICTURE = "picture";
    private static final String KEY_USER = "user";
    private static final String KEY_AUTH = "auth";
    private static final String KEY_VIP = "vip";
    private static final String KEY_RESOURCE = "resource";
    private static final String KEY_PLAY_MODE = "playMode";
    private static final String KEY_FOLDER = "folderName";
    private static final String KEY_REMOTE = "remote";

    /**
     * Defaults to LOCAL, and the other fields default to null, false or 0. These are also the
     * values readFromBundle gives for absent keys.
     */
    private ReplayType replayType = ReplayType.REPLAY_TYPE_LOCAL;
    private Picture picture;
    private BaseUser user;
    private boolean auth;
    private boolean vip;
    private String resource;
    private int playMode;
    private String folderName;
    private boolean remote;

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, replayType.ordinal());
        bundle.putParcelable(KEY_PICTURE, picture);
        bundle.putParcelable(KEY_USER, user);
        bundle.putBoolean(KEY_AUTH, auth);
        bundle.putBoolean(KEY_VIP, vip);
        bundle.putString(KEY_RESOURCE, resource);
        bundle.putInt(KEY_PLAY_MODE, playMode);
        bundle.putString(KEY_FOLDER, folderName);
        bundle.putBoolean(KEY_REMOTE, remote);
        return bundle;
    }

    /**
     * A null bundle leaves every field as it was. Otherwise every field is overwritten, so an
     * absent key resets its field to the default.
     */
    public void readFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // The stored int indexes values(): 0 gives REPLAY_TYPE_LOCAL and 1 gives
        // REPLAY_TYPE_EXTERNAL. A value outside 0..1 throws ArrayIndexOutOfBoundsException.
        replayType = ReplayType.values()[bundle.getInt(KEY_TYPE, 0)];
        picture = bundle.getParcelable(KEY_PICTURE);
        user = bundle.getParcelable(KEY_USER);
        auth = bundle.getBoolean(KEY_AUTH);
        vip = bundle.getBoolean(KEY_VIP);
        resource = bundle.getString(KEY_RESOURCE);
        playMode = bundle.getInt(KEY_PLAY_MODE);
        folderName = bundle.getString(KEY_FOLDER);
        remote = bundle.getBoolean(KEY_REMOTE);
    }

    /** The published work the picture belongs to; a local draft has none. */
    public int getWorkId() {
        return picture == null ? 0 : picture.getWorkId();
    }

    /** A work painted by several painters in a room: the work's multi-paint flag, which startExternalReplay hands as auth. */
    public boolean isMultiPlayer() {
        return auth;
    }

    public ReplayType getReplayType() {
        return replayType;
    }

    public void setReplayType(ReplayType replayType) {
        this.replayType = replayType;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    public BaseUser getUser() {
        return user;
    }

    public void setUser(BaseUser user) {
        this.user = user;
    }

    /**
     * The stored flag is what isMultiPlayer() returns. There is no separate auth getter.
     */
    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * resource, folderName and remote have setters only, and they leave this object only through
     * toBundle.
     */
    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }
}
