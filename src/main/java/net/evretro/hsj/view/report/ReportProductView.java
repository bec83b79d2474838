/*
 * Lets a user report a product with a written reason and at least one evidence image, then hands
 * the report to a listener as JSON. onFinishInflate binds the reason box and the single image
 * container, init decides whether the image marker is shown, and addImagePath feeds picked images
 * into the container. checkData and create apply the same checks: a non-empty reason of at most
 * 150 characters and at least one filled image slot. create then uploads the images with ossUrls
 * as the destination, and the upload callback runs uploadData, which packs the reason and ossUrls
 * into a ReportInfoBaseItem for dataListener.
 */
package net.evretro.hsj.view.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import app.util3.JsonUtils;

/**
 * 商品相关举报
 */
public class ReportProductView extends ReportBaseView {

    private EditText editText_reason;
    private TextView tv_img_tag;
    private AddImageViewContainer img_container;

    /**
     * Destination list for the uploaded image URLs. create clears it before each upload so URLs
     * from an earlier attempt are not kept, and uploadData sends it as the evidence image list.
     */
    private ArrayList<String> ossUrls = new ArrayList<>();

    public ReportProductView(Context context) {
        super(context);
    }

    @Override
    public void addImagePath(ArrayList<String> data) {
        // There is only one container in this view, so picked paths need no routing and always go
        // to img_container.
        img_container.addImageViews(data);
    }

    @Override
    public boolean checkData() {

        // Length is counted in Java chars, so a 150-character reason passes and 151 fails; an
        // empty box is rejected before the length test is reached.
        String content = editText_reason.getText().toString();

        //对输入内容进行判空及150个字符内的判断
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast(2131822631);
            return false;
        } else if (content.length() > 150) {
            String message = TextCodec.decryptText("");
            ToastHelper.show(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return false;
        }

        // Counts only slots that hold an image and skips empty ones. For example, a container with
        // two pictures and one empty slot gives totalImgCount 2.
        totalImgCount = 0;
        List<String> imagePathsForGood = new ArrayList<>();
        for (AddImageView v : img_container.getData()) {
            if(v.hasImg()) {
                imagePathsForGood.add(v.getImgPath());
                totalImgCount += 1;
            }
        }
        if(totalImgCount==0) {
            ToastHelper.showToast(2131822631);
            return false;
        }

        return true;
    }

    @Override
    public void create() {

        // create does not call checkData, so it repeats the same checks and returns without
        // uploading if any of them fails.
        String content = editText_reason.getText().toString();

        //对输入内容进行判空及150个字符内的判断
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showToast(2131822631);
            return;
        } else if (content.length() > 150) {
            String message = TextCodec.decryptText("");
            ToastHelper.show(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
            return;
        }

        //取图片路径
        totalImgCount = 0;
        List<String> imagePathsForGood = new ArrayList<>();
        for (AddImageView v : img_container.getData()) {
            if(v.hasImg()) {
                imagePathsForGood.add(v.getImgPath());
                totalImgCount += 1;
            }
        }

        //没有图片时不提交
        if (totalImgCount == 0) {
            ToastHelper.showToast(2131822631);
            return;
        }

        //先上传图片，再提交数据
        ossUrls.clear();
        // Images go first. ossUrls is handed to startUploadImages as the destination, and
        // uploadData only runs from the callback, so the report is built after the upload has
        // called back.
        if (imagePathsForGood.size() > 0) {
            startUploadImages(imagePathsForGood, ossUrls, new UploadCallback() {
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
    public void init(int reportType, int typeSubFor, long entityID, String entityType, boolean isMemberReport, int detailType, long secondReportId, DataListener callback) {

        super.init(reportType, typeSubFor, entityID, entityType, isMemberReport, detailType, secondReportId, callback);

        //子类型为5时显示图片标记
        if(5 == typeSubFor) {
            // There is no else branch, so other subtypes keep whatever visibility the layout gives
            // the marker.
            tv_img_tag.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        editText_reason = (EditText) findViewById(R.id.editText_reason);
        editText_reason.setBackground(editDrawable);

        tv_img_tag = (TextView) findViewById(R.id.tv_img_tag);

        //绑定图片点击事件
        img_container = (AddImageViewContainer) findViewById(2131297772);
        // Clicking a filled slot shows its image through showBigImage. Clicking an empty slot
        // opens the picker, asking for as many images as the container still needs.
        img_container.setOnImgClickListener(new AddImageViewContainer.ImgClickListener() {
            @Override
            public void onImgClick(AddImageView imgView) {
                if(imgView.hasImg()) {
                    showBigImage(imgView.getImgPath());
                } else {
                    selectPic(img_container.getNeedSelectImgCount());
                }
            }
        });

        //绑定删除图片点击事件
        img_container.setOnClearClickListener(new AddImageViewContainer.ClearClickListener() {
            @Override
            public void onClear(AddImageView imageView) {
                img_container.removeData(imageView);
            }
        });

        //加入空的添加图片控件
        img_container.addEmptyImgView();

        setOnTouchListener(editText_reason, R.id.editText_reason);
    }

    @Override
    public void uploadData() {

        // Nothing is sent when dataListener is null. Otherwise the base report data receives the
        // reason and the uploaded URLs as one JSON string before onReport is called.
        if (dataListener != null) {

            ReportLocalData localData = getReportData();

            String content = editText_reason.getText().toString();

            ReportInfoBaseItem item = new ReportInfoBaseItem();
            item.setDescription(content);
            item.setEvidenceImages(ossUrls);

            localData.setReportInfo(JsonUtils.toJsonString(item));

            dataListener.onReport(localData);

        }
    }

    public ReportProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ReportProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
