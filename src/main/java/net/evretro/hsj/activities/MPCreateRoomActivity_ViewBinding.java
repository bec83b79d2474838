/*
 * Fills MPCreateRoomActivity's view fields from its inflated layout. The constructor looks up 18
 * required views by id. Six are stored as plain View, and twelve are cast to TextView, EditText,
 * RadioGroup or AppCompatImageView to match their fields. unbind nulls every one of them and
 * throws if it runs a second time. Nothing here attaches listeners, so all event wiring for these
 * views has to be done by the activity itself.
 */
package net.evretro.hsj.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;

public class MPCreateRoomActivity_ViewBinding implements Unbinder {
    /**
     * The only state is the target. Unlike LotteryActivity_ViewBinding, no listener is attached,
     * so no view reference is kept for unbind to detach.
     */
    private MPCreateRoomActivity target;

    @UiThread
    public MPCreateRoomActivity_ViewBinding(MPCreateRoomActivity mPCreateRoomActivity, View view) {
        this.target = mPCreateRoomActivity;
        // findRequiredView returns an untyped View for fields that need no widget-specific calls.
        // A missing id throws IllegalStateException.
        mPCreateRoomActivity.player_count = Utils.findRequiredView(view, R.id.player_count, StringDecrypter.decrypt(""));
        mPCreateRoomActivity.create_room = Utils.findRequiredView(view, R.id.create_room, StringDecrypter.decrypt(""));
        // The typed lookup also checks the class, so a layout view of a different type throws here
        // instead of causing a ClassCastException later.
        mPCreateRoomActivity.text_words_count = Utils.findRequiredViewAsType(view, R.id.text_words_count, StringDecrypter.decrypt(""), TextView.class);
        mPCreateRoomActivity.room_name = Utils.findRequiredViewAsType(view, R.id.room_name, StringDecrypter.decrypt(""), EditText.class);
        mPCreateRoomActivity.player_count_tv = Utils.findRequiredViewAsType(view, R.id.player_count_tv, StringDecrypter.decrypt(""), TextView.class);
        mPCreateRoomActivity.player_count_iv = Utils.findRequiredView(view, R.id.player_count_iv, StringDecrypter.decrypt(""));
        // Two separate RadioGroups are bound, type_rg and canvas_type_rg. Their selection handling
        // lives in the activity.
        mPCreateRoomActivity.type_rg = Utils.findRequiredViewAsType(view, R.id.type_rg, StringDecrypter.decrypt(""), RadioGroup.class);
        mPCreateRoomActivity.canvas_type_rg = Utils.findRequiredViewAsType(view, R.id.canvas_type_rg, StringDecrypter.decrypt(""), RadioGroup.class);
        mPCreateRoomActivity.password = Utils.findRequiredViewAsType(view, R.id.password, StringDecrypter.decrypt(""), EditText.class);
        mPCreateRoomActivity.divider_line2 = Utils.findRequiredView(view, R.id.divider_line2, StringDecrypter.decrypt(""));
        mPCreateRoomActivity.text_password_count = Utils.findRequiredViewAsType(view, R.id.text_password_count, StringDecrypter.decrypt(""), TextView.class);
        mPCreateRoomActivity.password_layout = Utils.findRequiredView(view, R.id.password_layout, StringDecrypter.decrypt(""));
        mPCreateRoomActivity.et_room_notice = Utils.findRequiredViewAsType(view, R.id.et_room_notice, StringDecrypter.decrypt(""), EditText.class);
        mPCreateRoomActivity.tv_notice_length = Utils.findRequiredViewAsType(view, R.id.tv_notice_length, StringDecrypter.decrypt(""), TextView.class);
        mPCreateRoomActivity.canvas_size = Utils.findRequiredView(view, R.id.canvas_size, StringDecrypter.decrypt(""));
        mPCreateRoomActivity.canvas_size_tv = Utils.findRequiredViewAsType(view, R.id.canvas_size_tv, StringDecrypter.decrypt(""), TextView.class);
        mPCreateRoomActivity.canvas_count_personal_tv = Utils.findRequiredViewAsType(view, R.id.canvas_count_personal_tv, StringDecrypter.decrypt(""), TextView.class);
        // The layout view must be an AppCompatImageView or a subclass of it, or the cast check
        // fails.
        mPCreateRoomActivity.canvas_size_iv = Utils.findRequiredViewAsType(view, R.id.canvas_size_iv, StringDecrypter.decrypt(""), AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MPCreateRoomActivity mPCreateRoomActivity = this.target;
        if (mPCreateRoomActivity == null) {
            throw new IllegalStateException(StringDecrypter.decrypt(""));
        } else {
            // Nulling the target first means a repeated unbind call reaches the exception branch
            // instead of clearing the fields again.
            this.target = null;
            // This list mirrors the constructor field for field. Adding or removing a bound view
            // means changing both places, or the activity keeps a stale view reference after
            // unbinding.
            mPCreateRoomActivity.player_count = null;
            mPCreateRoomActivity.create_room = null;
            mPCreateRoomActivity.text_words_count = null;
            mPCreateRoomActivity.room_name = null;
            mPCreateRoomActivity.player_count_tv = null;
            mPCreateRoomActivity.player_count_iv = null;
            mPCreateRoomActivity.type_rg = null;
            mPCreateRoomActivity.canvas_type_rg = null;
            mPCreateRoomActivity.password = null;
            mPCreateRoomActivity.divider_line2 = null;
            mPCreateRoomActivity.text_password_count = null;
            mPCreateRoomActivity.password_layout = null;
            mPCreateRoomActivity.et_room_notice = null;
            mPCreateRoomActivity.tv_notice_length = null;
            mPCreateRoomActivity.canvas_size = null;
            mPCreateRoomActivity.canvas_size_tv = null;
            mPCreateRoomActivity.canvas_count_personal_tv = null;
            mPCreateRoomActivity.canvas_size_iv = null;
        }
    }
}
