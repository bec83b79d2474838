/*
 * Holds the signed-in account on top of HHUser, adding token, status, phone, zone and level
 * fields. Login state is kept in the inherited id: hasLogin needs it above zero and loginOut sets
 * it to -1. Some setters and helpers also post events on the default EventBus: setStatus posts the
 * new status each time, and refreshRecommendList posts a flag worked out from login state and the
 * profile items. updateUserYouthMode merges a profile item and then writes the value through
 * DraftDao.
 */
package net.evretro.hsj.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.idea.events.IntHolder;
import app.data.model.FlagHolder;
import app.draft.db.DraftDao;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.user.HHUser;

import org.greenrobot.eventbus.EventBus;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginUser extends HHUser {

    private int                    srcType;
    private int                    status;
    private TokenInfo              tokeninfo;
    private int app;
    private int identityLevel;
    private int isFrost;
    private int isNofify;
    private String phone;
    private String unregistTime;
    private int vipLevel;
    private String zone;

    private static int xorKeyBytes(int key) {
      int[] b = new int[4];
      b[3] = (key >> 24) & 0xff;
      b[2] = (key >> 16) & 0xff;
      b[1] = (key >> 8) & 0xff;
      b[0] = key & 0xff;
      for (int i = 0; i < b.length; i++) {
          b[i] = b[i] ^ 0x563084b0;
      }
      return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
    }

    /**
     * True after loginOut (id -1) or when the inherited checkHasOpenYouth returns false. An id of
     * 0 is not -1, so it falls through to the profile check.
     */
    public boolean checkYouthClosed() {
        return id == -1 || !checkHasOpenYouth();
    }


    public int getSrcType() {
        return srcType;
    }

    public int getStatus() {
        return status;
    }


    public TokenInfo getTokeninfo() {
        return tokeninfo;
    }

    /**
     * Only a positive id counts as logged in; both 0 and the -1 set by loginOut give false.
     */
    public boolean hasLogin() {
        return id > 0;
    }


    /**
     * A fixed list of ids; any other id returns false, and changing the set means editing this
     * expression.
     */
    public boolean isAdmin() {
        return (id == 2) || (id == 3) || (id == 5) || (id == 6) || (id == 10)
                || (id == 38) || (id == 76) || (id == 6748) || (id == 8750)
                || (id == 97570) || (id == 11148);
    }

    /**
     * A separate fixed id list that overlaps isAdmin only in part, so one check does not imply the
     * other.
     */
    public boolean isRecoveryAdmin() {
        return (id == 2) || (id == 3) || (id == 5) || (id == 6123)
        || (id == 76) || (id == 9901) || (id == 73089) || (id == 13410)
        || (id == 36832) || (id == 79665) || (id == 1094327) || (id == 83413)
        || (id == 11346) || (id == 36740)
        || (id == 36) || (id == 12802)
        || (id == 154132)
        || (id == 5642160)
        || (id == 5600222)
        || (id == 41980)
        || (id == 339838)
        || (id == 5355813) || (id == 819343) || (id == 7051737)
        || (id == 6568721) || (id == 1813588);
    }

    /**
     * Needs a login, so a logged-out instance never matches any user, not even one whose id is
     * also -1.
     */
    public boolean isSelf(BaseUser user) {
        return hasLogin() && user != null && id == user.getId();
    }

    public void loginOut() {
        // Only the id is reset; token, phone and the other fields stay as they were.
        id = -1;
    }

    /**
     * Tells the home screen whether this user's recommend list shows: it does once logged in,
     * unless the profile holds item 60 with the value 2.
     */
    public void refreshRecommendList() {
        // Logged out always gives false, and the profile items are then not read.
        boolean show = hasLogin();
        if (show && getProfile() != null) {
            // The loop does not stop at the first match, so with several type-60 items the last
            // one decides. Null items are skipped.
            for (HHUser.UserPrivateItem item : getProfile()) {
                if (item != null && item.getType() == 60) {
                    show = !"2".equals(item.getVal());
                }
            }
        }
        // Posted on every call, including when the flag is false, so listeners always get the
        // current state.
        EventBus.getDefault().post(new FlagHolder(show));
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public void setStatus(int status) {
        this.status = status;
        // Posts an event on every call, even when the value is unchanged; Jackson uses this setter
        // when it reads a status property, so deserializing a LoginUser also posts one.
        EventBus.getDefault().post(new IntHolder(status));
    }

    public void setTokeninfo(TokenInfo tokeninfo) {
        this.tokeninfo = tokeninfo;
    }

    /**
     * Merges a single type-17 private item into this profile first, then stores the value through
     * DraftDao.
     */
    public void updateUserYouthMode(String value) {
        // The single-item list is the form that combineProfile takes.
        ArrayList<HHUser.UserPrivateItem> items = new ArrayList<>();
        HHUser.UserPrivateItem item = new HHUser.UserPrivateItem();
        item.setType(17);
        item.setVal(value);
        items.add(item);
        // The merge happens before the write, so the in-memory profile is updated first and the
        // DAO gets this instance after the merge.
        combineProfile(items);
        DraftDao.getInstance().updateUserColumn(this, value);
    }

    public int getApp() {
        return app;
    }

    public int getIdentityLevel() {
        return identityLevel;
    }

    public int getIsFrost() {
        return isFrost;
    }

    public int getIsNofify() {
        return isNofify;
    }

    public String getPhone() {
        return phone;
    }

    public String getUnregistTime() {
        return unregistTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getZone() {
        return zone;
    }

    public void setApp(int app) {
        this.app = app;
    }

    public void setIdentityLevel(int identityLevel) {
        this.identityLevel = identityLevel;
    }

    public void setIsFrost(int isFrost) {
        this.isFrost = isFrost;
    }

    public void setIsNofify(int isNofify) {
        this.isNofify = isNofify;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUnregistTime(String unregistTime) {
        this.unregistTime = unregistTime;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
