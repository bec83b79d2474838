/*
 * Shows a bonus message as a dialog card with the sender's avatar, name, message and count, and
 * asks the server to open that bonus once the card is on screen. The open request goes through
 * NetPresenter, with this dialog as the ResponseCallback. On success the dialog sets its
 * BonusExtra's bonusStatus to 2 and posts a BonusEvent on the default EventBus. On failure it only
 * shows the error text. The detail label opens BonusDetailActivity with the same extra, the close
 * icon dismisses the dialog, and show() sets a fixed window size in dp.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.RequestOptions;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BonusDetailActivity;
import net.evretro.idea.events.BonusEvent;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.BonusExtra;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.bonus.BonusOpenParam;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class BonusDetailDialog extends AlertDialog implements View.OnClickListener, ResponseCallback<ResultBase> {
    /**
     * One shared options object for every avatar load: it sets the error drawable and crops the
     * image to a circle.
     */
    private RequestOptions glideOptions = new RequestOptions()
            .error(decodeResId(2014250445))
            .transform(new CircleCropTransformation());

    private NetContract.Presenter presenter;
    private Context context;
    private BonusExtra extra;

    /**
     * initView runs inside the constructor, so bonusExtra must be non-null: bindViews reads its
     * fields right away.
     */
    public BonusDetailDialog(Context context, BonusExtra bonusExtra) {
        super(context, decodeResId(2014643734));
        this.context = context;
        this.extra = bonusExtra;

        initView();
    }

    private void initView() {
        // The presenter gets this dialog as its callback, so the result of the request arrives in
        // onSuccess or onFailure below.
        presenter = new NetPresenter(this);
        View contentView = LayoutInflater.from(context).inflate(decodeResId(2013988375), null, false);
        bindViews(contentView);
        setView(contentView);
        setCancelable(true);

        // View.post runs the runnable only once the view is attached to a window, so the open
        // request is sent after the dialog is shown, not at construction.
        contentView.post(new Runnable() {
            // Unmasks an XOR-encoded value.
            private static int decodeMasked(int value) {
                int[] bytes = new int[4];
                bytes[3] = value >> 24 & 0xff;
                bytes[2] = value >> 16 & 0xff;
                bytes[1] = value >> 8 & 0xff;
                bytes[0] = value & 0xff;
                for (int index = 0; index < bytes.length; index++) {
                    bytes[index] ^= 0x99279d76;
                }
                return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
            }

            @Override
            public void run() {
                BonusOpenParam param = new BonusOpenParam(extra.bonusId);
                presenter.get(param);
            }
        });
    }

    private void bindViews(View contentView) {
        ImageView portraitImageView = contentView.findViewById(R.id.iv_head);
        loadAvatar(extra.senderAvatar, portraitImageView);
        TextView titleTextView = contentView.findViewById(decodeResId(2014186528));
        titleTextView.setText(extra.senderName);
        TextView messageTextView = contentView.findViewById(decodeResId(2014186530));
        messageTextView.setText(extra.msg);
        TextView countTextView = contentView.findViewById(decodeResId(2014186960));
        // String.valueOf is needed because setText(int) would treat the count as a string resource
        // id.
        countTextView.setText(String.valueOf(extra.count));
        TextView detailTextView = contentView.findViewById(decodeResId(2014186990));
        // Only the detail label and the close icon get click handling; onClick tells them apart by
        // id.
        detailTextView.setOnClickListener(this);

        ImageView close = contentView.findViewById(R.id.iv_close);
        close.setOnClickListener(this);
    }

    private void loadAvatar(String url, ImageView imageView) {
        // If the load fails, the error drawable from glideOptions is shown. If GlideUtil throws,
        // the exception is logged and the ImageView is left as it was.
        try {
            GlideUtil.requestWithContext(context)
                    .load(url)
                    .apply(glideOptions)
                    .into(imageView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    private void postBonusEvent() {
        // Builds a BonusExtra from the dialog's fields with msgType fixed at 1 and bonusStatus at
        // 2; the other fields are carried over unchanged.
        BonusExtra.Builder builder = new BonusExtra.Builder()
                .msgType(1)
                .senderId(extra.senderId)
                .senderName(extra.senderName)
                .senderAvatar(extra.senderAvatar)
                .receiverId(extra.receiverId)
                .receiverName(extra.receiverName)
                .receiverAvatar(extra.receiverAvatar)
                .bonusId(extra.bonusId)
                .msg(extra.msg)
                .count(extra.count)
                .bonusStatus(2);

        BonusEvent event = new BonusEvent(builder.build());
        EventBus.getDefault().post(event);
    }

    // Unmasks an XOR-encoded resource id.
    private static int decodeResId(int value) {
        // Bytes are unpacked lowest first, and each is XORed with the whole mask. Only the mask's
        // low eight bits survive the & 0xff on repacking, so the result is the value XORed with
        // that one byte in all four positions.
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int index = 0; index < bytes.length; index++) {
            bytes[index] ^= 0xe9451207;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // With an empty or null message nothing is shown, and the dialog stays open with its
        // status unchanged.
        if (!TextUtils.isEmpty(e.getErrorMessage())) {
            ToastHelper.show(e.getErrorMessage());
        }
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        ToastHelper.show(StringDecrypter.decrypt(""));

        // The dialog's own extra is updated too, so a detail intent sent after this point carries
        // status 2.
        extra.bonusStatus = 2;
        postBonusEvent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == decodeResId(2014186990)) {
            // The dialog stays open while the activity starts, and the activity receives the
            // dialog's current extra.
            Intent intent = new Intent(context, BonusDetailActivity.class);
            intent.putExtra(StringDecrypter.decrypt(""), extra);
            context.startActivity(intent);
        }
    }

    @Override
    public void show() {
        // The size is set after super.show(), so it replaces the size the window was given while
        // being shown: 259 by 430 dp, converted to pixels for the screen.
        super.show();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DisplayUtils.dpToPx(259.0F);
        params.height = DisplayUtils.dpToPx(430.0F);
        window.setAttributes(params);
    }
}
