/*
 * Shows one bonus record that arrives as a parcelable BonusExtra: sender and receiver names, the
 * message, the count, both avatars and a status line. The @BindView fields and the plain view
 * fields are all filled in by BonusDetailActivity_ViewBinding. initData then copies the extra into
 * them. When the extra is missing, the screen closes at once. The back arrow only finishes the
 * activity.
 */
package net.evretro.hsj.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;

import net.evretro.hsj.StringDecrypter;
import app.AppState2;
import net.evretro.hsj.net.bean.BonusExtra;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;

@SuppressWarnings("FieldCanBeLocal")
public class BonusDetailActivity extends BaseActivity {

    @BindView(net.evretro.hsj.R.id.iv_back)
    ImageView iv_back;
    @BindView(net.evretro.hsj.R.id.iv_head1)
    ImageView iv_head1;
    @BindView(net.evretro.hsj.R.id.iv_head2)
    ImageView iv_head2;
    TextView tv_name1;
    TextView tv_name2;
    TextView tv_msg;
    TextView tv_count;
    TextView tv_bonus_status;
    TextView tv_bonus_status1;
    View status_parent;

    /**
     * One options object serves both avatar loads. It applies the error drawable and a circular
     * crop.
     */
    private RequestOptions requestOptions = new RequestOptions().error(
            unmaskInt(2047674319)
    ).transform(new CircleCropTransformation());
    BonusExtra bonusExtra;

    @Override
    protected void setActiContentView() {
        setContentView(unmaskInt(2047411503));
    }

    // Decodes a resource id: every byte is XORed with the low byte of the mask.
    private static int unmaskInt(int obfuscated) {
        int mask = 0xbb08f705;
        int[] bytes = new int[4];
        bytes[3] = obfuscated >> 24 & 0xff;
        bytes[2] = obfuscated >> 16 & 0xff;
        bytes[1] = obfuscated >> 8 & 0xff;
        bytes[0] = obfuscated & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= mask;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }



    @Override
    protected boolean isStatusBarTranslucent() {
        return true;
    }

    @Override
    protected void initView() {

    }

    /**
     * When the GlideException is thrown, it is only printed, and the ImageView keeps whatever it
     * already shows.
     */
    private void loadAvatar(String url, ImageView imageView) {
        try {
            GlideUtil.requestWithContext(this)
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            private static int unmaskInt(int obfuscated) {
                int mask = 0x656b532e;
                int[] bytes = new int[4];
                bytes[3] = obfuscated >> 24 & 0xff;
                bytes[2] = obfuscated >> 16 & 0xff;
                bytes[1] = obfuscated >> 8 & 0xff;
                bytes[0] = obfuscated & 0xff;
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= mask;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra closes the screen. The return stops every field read below from running
        // on null.
        bonusExtra = getIntent().getParcelableExtra(StringDecrypter.decrypt(""));
        if (bonusExtra == null) {
            finish();
            return;
        }
        // The sender name is inserted into a format string resource rather than shown bare.
        tv_name1.setText(String.format(getString(unmaskInt(2048132538)), bonusExtra.senderName));
        tv_name2.setText(bonusExtra.receiverName);
        tv_msg.setText(bonusExtra.msg);
        // The count is shown as plain decimal text, for example 25 becomes "25".
        tv_count.setText(String.valueOf(bonusExtra.count));
        loadAvatar(bonusExtra.senderAvatar, iv_head1);
        loadAvatar(bonusExtra.receiverAvatar, iv_head2);
        // Status 2 picks one of two texts, depending on whether the viewer is the sender. Status 1
        // sets a single text. Status 3 hides status_parent and shows tv_bonus_status1 in its
        // place. Any other value leaves the status views as the layout defines them.
        int status = bonusExtra.bonusStatus;
        if (status == 2) {
            // Compares the current user's id with senderId, so the sender and the receiver see
            // different wording.
            if (AppState2.currentUser.getId() == bonusExtra.senderId) {
                tv_bonus_status.setText(getString(unmaskInt(2048132544)));
            } else {
                tv_bonus_status.setText(getString(unmaskInt(2048132545)));
            }
        } else if (status == 1) {
            tv_bonus_status.setText(getString(unmaskInt(2048132547)));
        } else if (status == 3) {
            status_parent.setVisibility(View.GONE);
            tv_bonus_status1.setVisibility(View.VISIBLE);
            tv_bonus_status1.setText(getString(unmaskInt(2048132542)));
        }
    }
}
