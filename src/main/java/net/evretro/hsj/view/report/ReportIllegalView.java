/*
 * The view is a report form with five violation categories, an optional user ID or nickname field,
 * an extra description for the fifth category, and evidence images. Tapping a category button
 * stores its index in idType, and setData restyles the buttons to match. checkData and create
 * apply the same checks. If they pass, create uploads the picked images through startUploadImages
 * into ossUrls, and the callback then runs uploadData. uploadData turns a ReportInfoBaseItem into
 * JSON and hands it to dataListener. An empty image slot must be tapped before addImagePath can
 * deliver picked images, because that tap sets mCurContainer.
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

import app.util3.JsonUtils;

/**
 * 举报页面（违法、違規）
 * 需要上传图片
 */
public class ReportIllegalView extends ReportBaseView implements View.OnClickListener {
    /**
     * The five category buttons; onClick turns a tap on each one into idType 0 to 4, in the order
     * declared here.
     */
    private TextView tv_type0;
    private TextView tv_type1;
    private TextView tv_type2;
    private TextView tv_type3;
    private TextView tv_type4;

    /**
     * init makes this row visible when curType is 7; in every other case it keeps the visibility
     * it has in the layout.
     */
    private View bg_userid_or_nick;
    private EditText editText_userid_or_nick;
    /**
     * setData shows this title and the edit_add field only while idType is 4 and hides them for
     * every other category.
     */
    private View view_add_title;
    private EditText edit_add;

    private AddImageViewContainer img_container;
    /**
     * Index of the selected category, from 0 to 4. It starts at 0, so the first button is selected
     * after inflation. The server receives it as idType + 1.
     */
    private int idType = 0;

    /**
     * Passed to startUploadImages together with the local paths, and attached to the report by
     * uploadData. create clears it before each upload run.
     */
    private ArrayList<String> ossUrls = new ArrayList<>();
    /**
     * Container that receives picked images in addImagePath. It is set only when an empty slot is
     * tapped, so it must be assigned before addImagePath is called.
     */
    private AddImageViewContainer mCurContainer;


    public ReportIllegalView(Context context) {
        super(context);
    }

    public ReportIllegalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportIllegalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReportIllegalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        tv_type0 = findViewById(R.id.tv_type0);
        tv_type1 = findViewById(R.id.tv_type1);
        tv_type2 = findViewById(R.id.tv_type2);
        tv_type3 = findViewById(R.id.tv_type3);
        tv_type4 = findViewById(R.id.tv_type4);
        bg_userid_or_nick = findViewById(R.id.bg_userid_or_nick);
        editText_userid_or_nick = findViewById(R.id.editText_userid_or_nick);
        view_add_title = findViewById(R.id.view_add_title);
        edit_add = findViewById(R.id.edit_add);
        img_container = findViewById(R.id.img_container);

        edit_add.setBackground(editDrawable);
        editText_userid_or_nick.setBackground(editDrawable);

        setOnTouchListener(edit_add, R.id.edit_add);
        setOnTouchListener(editText_userid_or_nick, R.id.editText_userid_or_nick);

        bindListener();

        //先添加一个空的View
        img_container.addEmptyImgView();

        setData();
    }

    /**
     * A tap on a slot that holds an image previews that image. A tap on an empty slot records the
     * container and asks selectPic for as many images as getNeedSelectImgCount reports. Clearing a
     * slot removes its data from the container.
     */
    private void bindListener() {
        img_container.setOnImgClickListener(new AddImageViewContainer.ImgClickListener() {
            @Override
            public void onImgClick(AddImageView v) {
                if (v.hasImg()) {
                    showBigImage(v.getImgPath());
                } else {
                    mCurContainer = img_container;
                    selectPic(img_container.getNeedSelectImgCount());
                }
            }
        });

        img_container.setOnClearClickListener(new AddImageViewContainer.ClearClickListener() {
            @Override
            public void onClear(AddImageView v) {
                img_container.removeData(v);
            }
        });

        tv_type0.setOnClickListener(this);
        tv_type1.setOnClickListener(this);
        tv_type2.setOnClickListener(this);
        tv_type3.setOnClickListener(this);
        tv_type4.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_type0:
                idType = 0;
                break;
            case R.id.tv_type1:
                idType = 1;
                break;
            case R.id.tv_type2:
                idType = 2;
                break;
            case R.id.tv_type3:
                idType = 3;
                break;
            case R.id.tv_type4:
                idType = 4;
                break;
            default:
                break;
        }
        setData();
    }

    /**
     * All five buttons are reset before one is highlighted, so only the current choice looks
     * selected. For example, switching from 4 to 2 restores button 4, highlights button 2 and
     * hides the description title and field again.
     */
    private void setData() {
        //恢复到默认UI
        tv_type0.setTextColor(normalTvColor);
        tv_type0.setBackground(normalDrawable);
        tv_type1.setTextColor(normalTvColor);
        tv_type1.setBackground(normalDrawable);
        tv_type2.setTextColor(normalTvColor);
        tv_type2.setBackground(normalDrawable);
        tv_type3.setTextColor(normalTvColor);
        tv_type3.setBackground(normalDrawable);
        tv_type4.setTextColor(normalTvColor);
        tv_type4.setBackground(normalDrawable);

        if (idType == 0) {
            tv_type0.setTextColor(selectTvColor);
            tv_type0.setBackground(selectDrawable);
            view_add_title.setVisibility(GONE);
            edit_add.setVisibility(GONE);
        } else if (idType == 1) {
            tv_type1.setTextColor(selectTvColor);
            tv_type1.setBackground(selectDrawable);
            view_add_title.setVisibility(GONE);
            edit_add.setVisibility(GONE);
        } else if (idType == 2) {
            tv_type2.setTextColor(selectTvColor);
            tv_type2.setBackground(selectDrawable);
            view_add_title.setVisibility(GONE);
            edit_add.setVisibility(GONE);
        } else if (idType == 3) {
            tv_type3.setTextColor(selectTvColor);
            tv_type3.setBackground(selectDrawable);
            view_add_title.setVisibility(GONE);
            edit_add.setVisibility(GONE);
        } else if (idType == 4) {
            tv_type4.setTextColor(selectTvColor);
            tv_type4.setBackground(selectDrawable);
            view_add_title.setVisibility(VISIBLE);
            edit_add.setVisibility(VISIBLE);
        }
    }

    @Override
    public void addImagePath(ArrayList<String> list) {
        mCurContainer.addImageViews(list);
    }

    @Override
    public void init(int curType, int reasonType, long commentId, String commentUserId, boolean isAliPay, int studioType, long emojiId, ReportDataListener dataListener) {
        super.init(curType, reasonType, commentId, commentUserId, isAliPay, studioType, emojiId, dataListener);

        if (curType == 7) {
            bg_userid_or_nick.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean checkData() {
        if (mCurType == 7) {
            String userOrNick = editText_userid_or_nick.getText().toString().trim();
            if (TextUtils.isEmpty(userOrNick)) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return false;
            }
        }

        if (idType == 4) {
            String strAdd = edit_add.getText().toString();
            //图片
            totalImgCount = 0;
            List<String> paths = new ArrayList<>();
            for (AddImageView imgView : img_container.getData()) {
                if (imgView.hasImg()) {
                    paths.add(imgView.getImgPath());
                    totalImgCount++;
                }
            }

            // The description is not trimmed, unlike the user field, so text made only of spaces
            // passes this check.
            if (TextUtils.isEmpty(strAdd) || totalImgCount == 0) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return false;
            }
        } else {
            //图片
            totalImgCount = 0;
            List<String> paths = new ArrayList<>();
            for (AddImageView imgView : img_container.getData()) {
                if (imgView.hasImg()) {
                    paths.add(imgView.getImgPath());
                    totalImgCount++;
                }
            }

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
        if (mCurType == 7) {
            String userOrNick = editText_userid_or_nick.getText().toString().trim();
            if (TextUtils.isEmpty(userOrNick)) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return;
            }
        }

        if (idType == 4) {
            String strAdd = edit_add.getText().toString();
            //图片
            totalImgCount = 0;
            List<String> paths = new ArrayList<>();
            for (AddImageView imgView : img_container.getData()) {
                if (imgView.hasImg()) {
                    paths.add(imgView.getImgPath());
                    totalImgCount++;
                }
            }

            if (TextUtils.isEmpty(strAdd) || totalImgCount == 0) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return;
            }

            // Cleared so that addresses from an earlier create call are not carried into this
            // report.
            ossUrls.clear();
            // uploadData runs only from this callback, after the upload finishes, so the item gets
            // the filled ossUrls.
            startUploadImages(paths, ossUrls, new UploadCallback() {
                @Override
                public void onUploaded() {
                    uploadData();
                }
            });

        } else {
            //图片
            totalImgCount = 0;
            List<String> paths = new ArrayList<>();
            for (AddImageView imgView : img_container.getData()) {
                if (imgView.hasImg()) {
                    paths.add(imgView.getImgPath());
                    totalImgCount++;
                }
            }

            if (totalImgCount == 0) {
                ToastHelper.showToastRes(R.string.report_show_tips_img);
                return;
            }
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
    }

    @Override
    public void uploadData() {
        if (dataListener != null) {
            ReportLocalData localData = getReportData();
            ReportInfoBaseItem item = new ReportInfoBaseItem();
            if (idType == 4) {
                //描述
                String desc = edit_add.getText().toString();
                item.setDescription(desc);
            }

            item.setViolationType(idType + 1);
            item.setEvidenceImages(ossUrls);
            item.setViolationUserInfo(editText_userid_or_nick.getText().toString());

            // The item is turned into JSON and stored on the ReportLocalData from getReportData
            // before the listener gets it.
            String reportInfo = JsonUtils.toJsonString(item);
            localData.setReportInfo(reportInfo);
            dataListener.onReportData(localData);
        }
    }
}
