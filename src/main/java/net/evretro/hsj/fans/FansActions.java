/*
 * A static facade with no state: each public method passes its arguments to an inherited
 * SocialHelper static method and adds nothing of its own. Where a callback is involved, it is
 * wrapped in SocialHelper's listener type first. The two private listener overloads turn
 * ActionListener calls into ActionCallback or ResultCallback calls, returning the callback's int
 * from onSuccess unchanged and passing the failure message on as given. fetchWallet does the same
 * for WalletListener inline. Threading and call order come from SocialHelper.
 */
package net.evretro.hsj.fans;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.Wallet;

import app.collect.SocialHelper;

/**
 * The callers' names for SocialHelper's user actions (follow, black list, mask, profile items, wallet,
 * upload names) and user pages: each member hands on to the SocialHelper member that does the work.
 */
public class FansActions extends SocialHelper {

    /** A follow, black-list or mask action's answer. */
    public interface ActionCallback {
        /**
         * The int returned here is handed back to SocialHelper unchanged by listener().
         */
        int onSuccess();

        void onFailure(String reason);
    }

    /** The same answer under the names the feed's adapter uses. */
    public interface ResultCallback {
        int onSuccess();

        void onError(String message);
    }

    public interface WalletCallback {
        void onWalletLoaded(Wallet wallet);

        void onFailure();
    }

    /**
     * Adapts ActionCallback: onSuccess returns the callback's own int, and onFailed passes the
     * message to onFailure. The callback is not null-checked, so it must be non-null when
     * SocialHelper calls back.
     */
    private static SocialHelper.ActionListener listener(final ActionCallback callback) {
        return new SocialHelper.ActionListener() {
            @Override
            public int onSuccess() {
                return callback.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailure(msg);
            }
        };
    }

    /**
     * Same adapter for ResultCallback, with onFailed mapped to onError instead of onFailure.
     */
    private static SocialHelper.ActionListener listener(final ResultCallback callback) {
        return new SocialHelper.ActionListener() {
            @Override
            public int onSuccess() {
                return callback.onSuccess();
            }

            @Override
            public void onFailed(String msg) {
                callback.onError(msg);
            }
        };
    }

    public static void openUserCenter(Context context, int userId) {
        openUserCenterDefault(context, userId);
    }

    /**
     * Both list openers pass false as the third argument of openFollowing or openFollowers.
     */
    public static void openFollowList(Activity activity, int userId) {
        openFollowing(activity, userId, false);
    }

    public static void openFansList(Activity activity, int userId) {
        openFollowers(activity, userId, false);
    }

    /** Follows or, after the user confirms, unfollows. */
    public static void openFollowList(Activity activity, int action, int userId, int followId, ActionCallback callback) {
        // This overload, confirmAndRun and follow all end in runWithConfirm and differ only in the
        // context type and callback type they accept.
        runWithConfirm(activity, action, userId, followId, listener(callback));
    }

    public static void confirmAndRun(Context context, int action, int userId, int followId, ActionCallback callback) {
        runWithConfirm(context, action, userId, followId, listener(callback));
    }

    public static void follow(Context context, int action, int userId, int followId, ResultCallback callback) {
        runWithConfirm(context, action, userId, followId, listener(callback));
    }

    /** Puts the user on the black list when isBlack is 0, takes him off otherwise. */
    public static void toggleAttention(Context context, int isBlack, int userId, ActionCallback callback) {
        toggleFollow(context, isBlack, userId, listener(callback));
    }

    /**
     * Callers pass userId before action, but submitUserAction takes action first, so the order is
     * swapped here; updateUserRelation does the same.
     */
    public static void submitRecord(Context context, int userId, int action, ActionCallback callback) {
        submitUserAction(context, action, userId, listener(callback));
    }

    public static void updateUserRelation(Context context, int userId, int action, ResultCallback callback) {
        submitUserAction(context, action, userId, listener(callback));
    }

    /**
     * Wraps the wallet callback inline: onLoaded maps to onWalletLoaded and onError to onFailure.
     */
    public static void fetchWallet(int userId, final WalletCallback callback) {
        fetchBalance(userId, new SocialHelper.WalletListener() {
            @Override
            public void onLoaded(Wallet wallet) {
                callback.onWalletLoaded(wallet);
            }

            @Override
            public void onError() {
                callback.onFailure();
            }
        });
    }

    public static void batchUpdate(List<Integer> types, List<String> values, app.ResultCallback<ResultBase, String> callback) {
        submitBatch(types, values, callback);
    }

    public static void checkProfile(int type, String value, app.ResultCallback<ResultBase, String> callback) {
        checkSameProfile(type, value, callback);
    }

    public static String buildUniqueNameSimple(int type) {
        return buildTypedName(type);
    }

    /**
     * null and 0 fill buildNameByType's other two parameters; buildUniqueNameSimple goes through
     * buildTypedName instead.
     */
    public static String buildUniqueName(int type, boolean fromAlbum) {
        return buildNameByType(type, null, fromAlbum, 0);
    }
}
