/*
 * Builds and shows the user-agreement and privacy consent dialogs, whose description text contains
 * clickable links. The constructor sets up four SpanItem entries from string resources and stored
 * URLs. buildLink wraps one entry in a LinkSpan, and the build*Text methods join these links with
 * resource strings into one Spannable. showPolicyDialog and showConfirmDialog inflate the same
 * layout into a non-cancelable CommonDialog and fill it with such text. On confirm they write the
 * consent flag, option flags and a timestamp to AppPreferences, start the SDKs and notify the
 * optional DialogCallback, while the static helpers read the stored consent state back.
 */
package app.util3;

import net.evretro.draw.utils.ResourceHelper;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meishu.sdk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.evretro.hsj.activities.BasicActivity;
import net.evretro.hsj.activities.FlashActivity;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.enums.VerifyLinkSource;
import net.evretro.draw.utils.SdkInitializer;

import app.text.TextCodec;
import app.AppState;
import app.AppState2;
import app.StringConstants;
import density.DensityUtil;

public class PolicyDialog {

    // 这里定义 DialogCallback 接口，用于处理确认和取消操作
    public interface DialogCallback {
        void onConfirm();
        void onCancel();
    }

    // --------------------------------------------------
    // 以下依此列出了各个 SpanItem，包含文字和链接数据
    // --------------------------------------------------
    public final SpanItem trailingLink;
    /**
     * Each SpanItem pairs display text from a string resource with a target URL, and each one is
     * assigned once in the constructor.
     */
    public final SpanItem leadingLink;
    public final SpanItem policyLink;
    public final SpanItem agreementLink;

    // internal references
    public final Context context;
    /**
     * May stay null; every click handler checks it before calling onConfirm or onCancel, so a null
     * callback only skips the notification.
     */
    public DialogCallback callback;

    /**
     * Assigned only by showPolicyDialog, so dismiss() closes that dialog and never the local one
     * created inside showConfirmDialog.
     */
    public CommonDialog dialog;

    /**
     * Preference key read by isAgreed; it is decoded once, when the class is initialised.
     */
    public static final String PREF_KEY = TextCodec.decryptText(
            "");

    public PolicyDialog(Context context) {
        // Passes a null callback, so the dialogs still store preferences and close but report
        // nothing.
        this(context, null);
    }

    public PolicyDialog(Context context, DialogCallback callback) {
        this.context = context;
        this.callback = callback;

        // 初始化所有 SpanItem
        trailingLink = new SpanItem(context.getString(2131822435), StringConstants.text305);
        leadingLink = new SpanItem(context.getString(2131822432), StringConstants.text306);
        policyLink = new SpanItem(context.getString(2131822430), StringConstants.text307);

        agreementLink = new SpanItem(
                context.getString(2131822417),
                TextCodec.decryptText(""));
    }

    /**
     * 内部类：存储链接对应的显示文本和跳转链接地址
     */
    public class SpanItem {
        public String text;
        public String url;

        public SpanItem(String text, String url) {
            this.text = text;
            this.url = url;
        }
    }

    public static boolean hasPolicyUpdate() {
        return AppPreferences.isOptionFive();
    }

    public static boolean isAgreed() {
        // Returns false while nothing has been stored under PREF_KEY, because false is passed as
        // the fallback.
        return AppPreferences.getBooleanByKey(PREF_KEY, false);
    }

    public Spannable buildTooltipText() { return new SpannableStringBuilder(context.getString(2131822437)).append(buildLink(policyLink)); }

    /**
     * Produces the leading link, then the plain input, then the trailing link; only the two links
     * carry a LinkSpan, so the input itself is not clickable.
     */
    public Spannable buildPolicyText(String input) { return buildLink(leadingLink).append(input).append(buildLink(trailingLink)); }

    public Spannable buildBaseline() { return buildLink(agreementLink); }

    public void dismiss() { if (dialog != null) dialog.dismiss(); }

    public Spannable buildAgreementText(String input) { return new SpannableStringBuilder(context.getString(2131822437)).append(buildPolicyText(input)); }

    // 读取 SpanItem 并构建可跳转的文本
    public final SpannableStringBuilder buildLink(SpanItem spanItem) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanItem.text);
        // A new LinkSpan is made on every call, so each composite text owns its own span objects
        // rather than sharing one between texts.
        LinkSpan click = new LinkSpan(spanItem.url);
        // The span covers the whole label; for example, a 4-character label gets the range 0 to 4.
        // INCLUSIVE_EXCLUSIVE keeps text appended after the label outside the link, which
        // buildPolicyText relies on when it appends the input to this same builder.
        ssb.setSpan(click, 0, spanItem.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    // 各个文案生成方法开始

    public Spannable buildPrivacyText(String input) {
        // Result order: prefix string, leading link, input, trailing link, a middle string, the
        // agreement link, then a closing string.
        return new SpannableStringBuilder(context.getString(2131822421))
                .append(buildPolicyText(input))
                .append(context.getString(2131822418))
                .append(buildBaseline())
                .append(context.getString(2131822419));
    }

    public Spannable buildWelcomeText(String input) {
        return new SpannableStringBuilder(context.getString(2131822426))
                .append(buildPolicyText(input))
                .append(context.getString(2131822425));
    }

    public Spannable buildReportWithTimestamp(String input, String time) {
        String template = context.getString(2131822424);
        // String.format fills the template's placeholder with the already formatted time before
        // the links and trailing strings are appended.
        return new SpannableStringBuilder(String.format(template, time))
                .append(buildPolicyText(input))
                .append(context.getString(2131822423))
                .append(context.getString(2131822427));
    }

    public Spannable buildPreviewWithFormatting(String value) {
        return new SpannableStringBuilder(context.getString(2131822434))
                .append(buildPolicyText(value))
                .append(context.getString(2131822433))
                .append(context.getString(2131822427));
    }

    // 各个文案生成方法结束

    /**
     * 显示用户协议对话框
     */
    public void showPolicyDialog() {
        View anchor = LayoutInflater.from(context).inflate(2131493206, null, false);

        // 构建对话框
        dialog = new CommonDialog.Builder(context)
                .setCustomContent(anchor)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .build();
        dialog.show();

        final Window window = dialog.getWindow();
        if (window != null) {
            int margin = DensityUtil.dpToPx(20);
            int dialogWidth = AppState2.screenWidth - margin * 2;
            // The width is the screen minus 20dp on each side, capped at 340dp. For example, a
            // 1080px screen at density 3 gives 1080 - 120 = 960px against a cap of 1020px, so 960
            // is used.
            window.setLayout(Math.min(dialogWidth, DensityUtil.dpToPx(340)), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tvTitleB = anchor.findViewById(R.id.tv_title);
        TextView tvDesB = anchor.findViewById(R.id.tv_des);

        // A fresh instance without a callback builds the text; its LinkSpans use the same context,
        // so link taps behave as they would from this instance.
        PolicyDialog handler = new PolicyDialog(context);

        // 设置文本中可点击的链接
        tvDesB.setMovementMethod(LinkMovementMethod.getInstance());
        tvTitleB.setText(ResourceHelper.getString(2131822422));
        // The text is only tappable because LinkMovementMethod was set on this view just above;
        // without it the LinkSpans would be drawn but ignore touches.
        tvDesB.setText(handler.buildPrivacyText(TextCodec.decryptText("")));

        // 确认按钮
        View tvConfirmB = anchor.findViewById(R.id.tv_confirm);
        tvConfirmB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String PREF_KEY_local = TextCodec.decryptText("");
                // In order: mark consent, clear two option flags and store the current time, and
                // only then start the SDKs.
                AppPreferences.setBooleanByKeyB(PREF_KEY_local, true);
                AppPreferences.setOptionB(false);
                AppPreferences.setOptionI(false);
                AppPreferences.setLongValueC(System.currentTimeMillis());

                SdkInitializer.initSdks(context);
                // The dialog is closed before onConfirm runs, so the callback sees it already
                // dismissed.
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        // 取消按钮
        TextView tvCancelB = anchor.findViewById(R.id.tv_cancel);
        tvCancelB.setText(ResourceHelper.getString(2131822420));
        tvCancelB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * 显示确认对话框，同一时间只显示一个；
     * isFirstOpen 为 true 时，确认后记录由 parseTime 解析出的时间。
     */
    public void showConfirmDialog(final boolean agreementFirstOpen,
                                  final boolean isFirstOpen,
                                  @Nullable String parseTime) {

        // Keeps a second confirm dialog from opening over the first; the flag is set right after
        // show() and nothing in this class clears it.
        if (AppState.flag02) {
            return;
        }

        View anchor = LayoutInflater.from(context).inflate(2131493206, null, false);

        // 构建对话框
        final CommonDialog dialog = new CommonDialog.Builder(context)
                .setCustomContent(anchor)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .build();
        dialog.show();

        AppState.flag02 = true;

        final Window window = dialog.getWindow();
        if (window != null) {
            int margin = DensityUtil.dpToPx(20);
            int dialogWidth = AppState2.screenWidth - margin * 2;
            window.setLayout(Math.min(dialogWidth, DensityUtil.dpToPx(340)), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tvTitle = anchor.findViewById(R.id.tv_title);
        TextView tvDes = anchor.findViewById(R.id.tv_des);

        PolicyDialog handler = new PolicyDialog(context);

        // 设置文本中可点击的链接
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());

        // Stays 0 when agreementFirstOpen is true, because only the other branch computes a time.
        long finalLoginTime = 0;
        if (!agreementFirstOpen) {
            SimpleDateFormat sdf = new SimpleDateFormat(TextCodec.decryptText(""));
            SimpleDateFormat outputSdf = new SimpleDateFormat(TextCodec.decryptText(""));

            String formattedTime;
            // The shown time comes from one of three sources: the current time when parseTime is
            // null, the parsed date when it matches sdf, or the current time again on
            // ParseException. finalLoginTime always matches the time that is shown.
            if (parseTime == null) {
                formattedTime = outputSdf.format(new Date());
                finalLoginTime = System.currentTimeMillis();
            } else {
                Date date;
                try {
                    date = sdf.parse(parseTime);
                    formattedTime = outputSdf.format(date);
                    finalLoginTime = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    formattedTime = outputSdf.format(new Date());
                    finalLoginTime = System.currentTimeMillis();
                }
            }

            tvTitle.setText(ResourceHelper.getString(2131822428));
            tvDes.setText(handler.buildReportWithTimestamp(TextCodec.decryptText(""), formattedTime));
        } else {
            tvTitle.setText(ResourceHelper.getString(2131822429));
            tvDes.setText(handler.buildPreviewWithFormatting(TextCodec.decryptText("")));
        }

        // 确认按钮
        final long loginTime = finalLoginTime;
        TextView tvConfirm = anchor.findViewById(R.id.tv_confirm);
        // The listener captures loginTime, a final copy made because finalLoginTime is reassigned
        // above and an anonymous class can only capture an effectively final local.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String PREF_KEY_local = TextCodec.decryptText("");
                AppPreferences.setBooleanByKeyB(PREF_KEY_local, true);
                AppPreferences.setOptionB(false);
                AppPreferences.setOptionI(false);
                SdkInitializer.initSdks(context);
                // With isFirstOpen, the stored time is the one the dialog displayed, not the click
                // time; if agreementFirstOpen is also true, loginTime is still 0 and 0 is stored.
                if (isFirstOpen) {
                    AppPreferences.setLongValueC(loginTime);
                } else {
                    AppPreferences.setLongValueC(System.currentTimeMillis());
                }
                dialog.dismiss();

                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });

        // 取消按钮
        TextView tvCancel = anchor.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a refusal on first open writes the consent flag back to false and clears
                // option B; otherwise cancel just closes the dialog and notifies.
                if (agreementFirstOpen) {
                    AppPreferences.setBooleanByKeyB(TextCodec.decryptText(""), false);
                    AppPreferences.setOptionB(false);
                }
                dialog.dismiss();

                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * 内部类：用于处理 ClickableSpan 的点击事件，
     *   url 为特定值且 context 为 FlashActivity 时，以请求码 123 启动页面；
     *   否则用 WebViewActivity 打开该链接。
     */
    public class LinkSpan extends ClickableSpan {
        public final String url;
        public LinkSpan(String url) {
            this.url = url;
        }
        @Override
        public void onClick(@NonNull View widget) {
            // Both conditions must hold for the activity route; any other URL, or any other
            // context, opens the URL in WebViewActivity.
            if (TextCodec.decryptText("").equals(url) && context instanceof FlashActivity) {
                BasicActivity.start((FlashActivity) context, 123);
            } else {
                WebViewActivity.launchWithOptions(context, null, url, true);
            }
        }
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps the colours set by super but drops the underline, so links show only by
            // colour.
            ds.setUnderlineText(false);
        }
    }
}
