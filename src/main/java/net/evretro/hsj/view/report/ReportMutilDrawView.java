/*
 * The view is a report form for multi-person drawing, with a room name or owner ID field, a
 * description and evidence images. create checks that the name field is not empty and that at
 * least one image is attached. It then uploads the images into ossUrls, and when the upload
 * finishes, uploadData sends a ReportInfoMutilDrawItem as JSON to dataListener. checkData runs the
 * same checks without uploading. Tapping an empty image slot sets mCurContainer and calls
 * selectPic, and addImagePath adds the chosen paths to that container.
 */
package net.evretro.hsj.view.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.report.ReportLocalData;
import net.evretro.hsj.model.report.item.ReportInfoMutilDrawItem;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AddImageView;
import net.evretro.hsj.view.AddImageViewContainer;

import app.text.TextCodec;

import app.util3.JsonUtils;

/**
 * 举报页面（多人绘画）
 */
public class ReportMutilDrawView extends ReportBaseView implements View.OnClickListener {

    /**
     * edit_name_id is required by checkData and create. edit_desc is never checked and may be sent
     * empty.
     */
    private EditText edit_name_id;
    private EditText edit_desc;

    private AddImageViewContainer img_container;

    /**
     * Holds what startUploadImages fills for the chosen paths; it is cleared in create before each
     * upload and sent by uploadData.
     */
    private ArrayList<String> ossUrls = new ArrayList<>();
    /**
     * Set only by a tap on an empty slot; addImagePath needs it to be assigned first.
     */
    private AddImageViewContainer mCurContainer;


    public ReportMutilDrawView(Context context) {
        super(context);
    }

    public ReportMutilDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportMutilDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReportMutilDrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        edit_name_id = findViewById(R.id.edit_name_id);
        edit_name_id.setBackground(editDrawable);

        edit_desc = findViewById(R.id.edit_desc);
        edit_desc.setBackground(editDrawable);

        img_container = findViewById(R.id.img_container);

        setOnTouchListener(edit_name_id, R.id.edit_name_id);
        setOnTouchListener(edit_desc, R.id.edit_desc);

        bindListener();

        //先添加一个空的View
        img_container.addEmptyImgView();

        setData();
    }

    /**
     * A tap on a slot with an image shows it large. A tap on an empty slot records the container
     * and requests the number of images reported by getNeedSelectImgCount. Clearing a slot removes
     * its data.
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

    }

    @Override
    public void onClick(View v) {

    }

    private void setData() {

    }

    @Override
    public void addImagePath(ArrayList<String> list) {
        mCurContainer.addImageViews(list);
    }

    @Override
    public boolean checkData() {
        String nameId = edit_name_id.getText().toString();
        if (TextUtils.isEmpty(nameId)) {
            ToastHelper.showToast(TextCodec.decryptText(""));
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

        if (totalImgCount == 0) {
            ToastHelper.showToast(TextCodec.decryptText(""));
            return false;
        }

        return true;
    }

    @Override
    public void create() {
        //检测数据
        String nameId = edit_name_id.getText().toString();
        if (TextUtils.isEmpty(nameId)) {
            ToastHelper.showToast(TextCodec.decryptText(""));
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

        if (totalImgCount == 0) {
            ToastHelper.showToast(TextCodec.decryptText(""));
            return;
        }
        //是否需要上传图片
        ossUrls.clear();
        if (totalImgCount > 0) {
            // uploadData runs in the callback after the upload finishes, so the item carries the
            // uploaded addresses.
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

            ReportInfoMutilDrawItem item = new ReportInfoMutilDrawItem();

            String name = edit_name_id.getText().toString();
            String desc = edit_desc.getText().toString();

            item.setRoomNameOrOwnerId(name);
            item.setViolationDescription(desc);
            item.setEvidenceImages(ossUrls);

            String reportInfo = JsonUtils.toJsonString(item);
            localData.setReportInfo(reportInfo);
            dataListener.onReportData(localData);
        }
    }
}
