/*
 * The view is the general report form, with a reason field, an optional user ID or nickname field,
 * and evidence images. init changes the labels and shows the user row depending on curType and
 * reasonType, and checkData and create enforce the matching rules. The reason must not be blank
 * and may be at most 150 characters. curType 7 needs the user field and an image, while curType 4
 * or reasonType 5 needs an image. create uploads any attached images and then calls uploadData,
 * which sends a ReportInfoBaseItem as JSON to dataListener. Picked images always go straight to
 * img_container.
 */
package net.evretro.hsj.view.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.report.ReportLocalData;
import net.evretro.hsj.model.report.item.ReportInfoBaseItem;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AddImageView;
import net.evretro.hsj.view.AddImageViewContainer;

import app.text.TextCodec;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.JsonUtils;

/**
 * 基础Item 举报UI
 */

public class ReportNormalView extends ReportBaseView {

    /**
     * Required by checkData and create; it must not be blank after trimming, and its untrimmed
     * length may be at most 150.
     */
    private EditText editText_reason;//举报理由
    private EditText editText_userid_or_nick;
    private AddImageViewContainer img_container;
    /**
     * tv_img_report gets new label text for curType 7. tv_img_tag is made visible whenever init
     * finds images or the user field required.
     */
    private TextView tv_img_report, tv_img_tag;
    /**
     * Shown only by init when curType is 7.
     */
    private View bg_userid_or_nick;

    /**
     * Cleared in create before each upload and attached to the report by uploadData.
     */
    private ArrayList<String> ossUrls = new ArrayList<>();

    public ReportNormalView(Context context) {
        super(context);
    }

    public ReportNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReportNormalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        editText_reason = findViewById(R.id.editText_reason);
        editText_userid_or_nick = findViewById(R.id.editText_userid_or_nick);

        editText_reason.setBackground(editDrawable);
        editText_userid_or_nick.setBackground(editDrawable);

        tv_img_report = findViewById(R.id.tv_img_report);
        tv_img_tag = findViewById(R.id.tv_img_tag);
        img_container = findViewById(R.id.img_container);

        bg_userid_or_nick = findViewById(R.id.bg_userid_or_nick);

        img_container.setOnImgClickListener(new AddImageViewContainer.ImgClickListener() {
            @Override
            public void onImgClick(AddImageView v) {
                if (v.hasImg()) {
                    showBigImage(v.getImgPath());
                } else {
                    // Asks for as many images as the container reports it needs.
                    int needSelectCount = img_container.getNeedSelectImgCount();
                    selectPic(needSelectCount);
                }
            }
        });

        img_container.setOnClearClickListener(new AddImageViewContainer.ClearClickListener() {
            @Override
            public void onClear(AddImageView v) {
                img_container.removeData(v);
            }
        });

        //增加一个空的View
        img_container.addEmptyImgView();

        setOnTouchListener(editText_reason, R.id.editText_reason);
        setOnTouchListener(editText_userid_or_nick, R.id.editText_userid_or_nick);
    }


    @Override
    public void addImagePath(ArrayList<String> list) {
        img_container.addImageViews(list);
    }

    @Override
    public void init(int curType, int reasonType, long commentId, String commentUserId, boolean isAliPay, int studioType, long emojiId, ReportDataListener dataListener) {
        super.init(curType, reasonType, commentId, commentUserId, isAliPay, studioType, emojiId, dataListener);

        if (curType == 7) {
            //需要显示 昵称或者ID 的位置
            bg_userid_or_nick.setVisibility(VISIBLE);
            //ID与 昵称  必填
            tv_img_tag.setVisibility(VISIBLE);
            tv_img_report.setText(ResourceHelper.getString(R.string.report_good_nick_or_user_id));

        } else if (curType == 4) {
            tv_img_tag.setVisibility(VISIBLE);
        }

        if (reasonType == 5) {
            tv_img_tag.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean checkData() {
        String reasonDesc = editText_reason.getText().toString();

        // Emptiness is tested on the trimmed text, but the length limit counts the untrimmed text.
        // For example, 148 characters plus three trailing spaces make 151, which is rejected.
        if (TextUtils.isEmpty(reasonDesc.trim())) {
            ToastHelper.showToastRes(R.string.report_show_tips_img);
            return false;
        }

        if (reasonDesc.length() > 150) {
            ToastHelper.show(TextCodec.decryptText(""),
                    ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return false;
        }

        //图片
        totalImgCount = 0;
        List<String> paths = new ArrayList<>();
        for (AddImageView imgView : img_container.getData()) {
            if (imgView.hasImg()) {
                paths.add(imgView.getImgPath());
                totalImgCount++;
            }
        }
        // Type 7 needs both the trimmed user field and an image, and type 4 needs an image. The
        // reasonType 5 rule below applies on top of either one. For example, curType 3 with
        // reasonType 5 and no image fails there.
        if (mCurType == 7) {
            String userOrNick = editText_userid_or_nick.getText().toString().trim();
            if (TextUtils.isEmpty(userOrNick) || totalImgCount == 0) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return false;
            }
        } else if (mCurType == 4) {
            if (totalImgCount == 0) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return false;
            }
        }
        if (mReasonType == 5) {
            if (totalImgCount == 0) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return false;
            }
        }

        return true;
    }

    @Override
    public void create() {
        // 检验数据
        String reasonDesc = editText_reason.getText().toString();

        if (TextUtils.isEmpty(reasonDesc.trim())) {
            ToastHelper.showToastRes(R.string.report_show_tips_img);
            return;
        }

        if (reasonDesc.length() > 150) {
            ToastHelper.show(TextCodec.decryptText(""),
                    ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return;
        }

        //图片
        totalImgCount = 0;
        List<String> paths = new ArrayList<>();
        for (AddImageView imgView : img_container.getData()) {
            if (imgView.hasImg()) {
                paths.add(imgView.getImgPath());
                totalImgCount++;
            }
        }

        if (mCurType == 7) {
            String userOrNick = editText_userid_or_nick.getText().toString().trim();
            if (TextUtils.isEmpty(userOrNick) || totalImgCount == 0) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return;
            }
        } else if (mCurType == 4) {
            if (totalImgCount == 0) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return;
            }
        }

        if (mReasonType == 5) {
            if (totalImgCount == 0) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return;
            }
        }

        // When no image is required and none is attached, paths is empty. uploadData then runs at
        // once with an empty ossUrls.
        ossUrls.clear();
        if (paths.size() > 0) {
            startUploadImages(paths, ossUrls, new UploadCallback() {
                @Override
                public void onUploaded() {
                    uploadData();
                }
            });
        } else {
            uploadData();
        }
    }

    @Override
    public void uploadData() {
        if (dataListener != null) {
            ReportLocalData localData = getReportData();
            String reasonDesc = editText_reason.getText().toString();

            ReportInfoBaseItem item = new ReportInfoBaseItem();
            item.setDescription(reasonDesc);
            item.setEvidenceImages(ossUrls);
            item.setViolationUserInfo(editText_userid_or_nick.getText().toString());

            String reportInfo = JsonUtils.toJsonString(item);
            localData.setReportInfo(reportInfo);
            dataListener.onReportData(localData);
        }
    }

}
