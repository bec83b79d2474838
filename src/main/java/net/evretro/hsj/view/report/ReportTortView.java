package net.evretro.hsj.view.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.report.ReportLocalData;
import net.evretro.hsj.model.report.item.ReportInfoTortItem;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AddImageView;
import net.evretro.hsj.view.AddImageViewContainer;

import app.text.TextCodec;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.JsonUtils;

/**
 * 版权、侵权举报
 */
public class ReportTortView extends ReportBaseView implements View.OnClickListener {

    /**
     * These are the two tab labels, plus labels whose text or visibility setData changes per
     * report type.
     */
    private TextView tv_torted, tv_other, tv_buchong;
    private TextView tv_img_report;
    private TextView tv_userId_tag, tv_desc_tag;
    private TextView tv_img_tag;

    private EditText editText_userid_or_nick, editText_reason, edit_work_or_profile_url;
    private EditText edit_same_desc, edit_work_url;

    /**
     * These are section containers toggled by setData. bg_tort is shown for idType 0 and bg_others
     * for idType 1, while the other two rows are shown or hidden per mCurType.
     */
    private View bg_tort, bg_others, bg_work_or_profile_url, bg_userid_or_nick;

    /**
     * img_container_other collects evidence images for idType 1. img_container_other_usercenter
     * and img_container_pics collect homepage and comparison images for idType 0.
     */
    private AddImageViewContainer img_container_other, img_container_other_usercenter, img_container_pics;

    /**
     * Stays null until an empty slot in one of the three containers is clicked. addImagePath
     * depends on it to know where picked paths go.
     */
    private AddImageViewContainer mCurContainer;//当前被点击的图片容器

    private int idType = 0;//当前身份类型，0 被侵权方，1 其他方
    private ArrayList<String> userCenterOssUrls = new ArrayList<>();//个人主页oss图片路径
    /**
     * ossPicUrls is shared: it holds comparison images for idType 0 and evidence images for idType
     * 1, and create clears it before filling.
     */
    private ArrayList<String> ossPicUrls = new ArrayList<>();//对比或证据图片oss路径

    public ReportTortView(Context context) {
        super(context);
    }

    /**
     * Gives all three containers the same click and clear behaviour. Each iteration captures its
     * own final container, so a click records the right target before opening the picker. This
     * must run after onFinishInflate has looked up the containers.
     */
    private void bindListener() {

        List<AddImageViewContainer> containers = new ArrayList<>();
        containers.add(img_container_other);
        containers.add(img_container_other_usercenter);
        containers.add(img_container_pics);

        for (int i = 0; i < containers.size(); i++) {
            final AddImageViewContainer container = containers.get(i);
            container.setOnImgClickListener(new AddImageViewContainer.ImgClickListener() {
                @Override
                public void onImgClick(AddImageView imgView) {
                    if(imgView.hasImg()) {
                        showBigImage(imgView.getImgPath());
                    } else {
                        // Remembered so that addImagePath later adds the picked paths to this
                        // container and not to one of the other two.
                        mCurContainer = container;
                        selectPic(container.getNeedSelectImgCount());
                    }
                }
            });

            //绑定删除图片点击事件
            container.setOnClearClickListener(new AddImageViewContainer.ClearClickListener() {
                @Override
                public void onClear(AddImageView imageView) {
                    container.removeData(imageView);
                }
            });
        }

        // Only the two identity tabs go through onClick; the image slots use the listeners set
        // above.
        tv_torted.setOnClickListener(this);
        tv_other.setOnClickListener(this);
    }

    /**
     * Applies the current idType: the chosen tab gets the selected colour and drawable, its
     * section is shown and the other is hidden. The inner switch on mCurType then adjusts optional
     * rows and markers, and types not listed leave them as they were. For example, idType 1 with
     * type 9 shows both markers, which makes checkData require a description and at least one
     * evidence image.
     */
    private void setData() {
        if (idType == 0) {
            tv_torted.setTextColor(selectTvColor);
            tv_torted.setBackground(selectMINDrawable);
            tv_other.setTextColor(normalTvColor);
            tv_other.setBackground(normalMinDrawable);
            bg_others.setVisibility(GONE);
            bg_tort.setVisibility(VISIBLE);
            switch (mCurType) {
                case 1:
                    bg_work_or_profile_url.setVisibility(GONE);
                    tv_buchong.setText(ResourceHelper.getString(2131821811));
                    tv_img_report.setText(ResourceHelper.getString(2131822732));
                    break;
                case 12:
                    tv_buchong.setText(ResourceHelper.getString(2131821811));
                    tv_img_report.setText(ResourceHelper.getString(2131822732));
                    break;
                case 7:
                    bg_userid_or_nick.setVisibility(GONE);
                    tv_img_tag.setVisibility(GONE);
                    tv_img_report.setText(ResourceHelper.getString(2131822732));
                    break;
                case 4:
                    tv_img_tag.setVisibility(GONE);
                    break;
                case 9:
                    tv_img_tag.setVisibility(GONE);
                    tv_desc_tag.setVisibility(GONE);
                    break;
            }
        } else {
            tv_torted.setTextColor(normalTvColor);
            tv_torted.setBackground(normalMinDrawable);
            tv_other.setTextColor(selectTvColor);
            tv_other.setBackground(selectMINDrawable);
            bg_others.setVisibility(VISIBLE);
            bg_tort.setVisibility(GONE);
            // idType 1 mostly reverses the hiding done for idType 0. For type 6 it also hides the
            // user id marker and shows the profile URL row.
            switch (mCurType) {
                case 1:
                    bg_work_or_profile_url.setVisibility(VISIBLE);
                    break;
                case 12:
                    tv_buchong.setText(ResourceHelper.getString(2131823401));
                    tv_img_report.setText(ResourceHelper.getString(2131823402));
                    break;
                case 7:
                    bg_userid_or_nick.setVisibility(VISIBLE);
                    tv_img_tag.setVisibility(VISIBLE);
                    tv_img_report.setText(ResourceHelper.getString(2131822733));
                    break;
                case 4:
                    tv_img_tag.setVisibility(VISIBLE);
                    break;
                case 6:
                    bg_work_or_profile_url.setVisibility(VISIBLE);
                    tv_userId_tag.setVisibility(GONE);
                    tv_img_tag.setVisibility(VISIBLE);
                    tv_desc_tag.setVisibility(VISIBLE);
                    break;
                case 9:
                    tv_img_tag.setVisibility(VISIBLE);
                    tv_desc_tag.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void addImagePath(ArrayList<String> data) {
        // Adds picked paths to whichever container last requested images through an empty slot.
        mCurContainer.addImageViews(data);
    }

    /**
     * Shows a toast and returns false at the first failed rule, or returns true; nothing is
     * uploaded here. idType 0 needs a work link, a description, at least one homepage image and at
     * least one comparison image.
     */
    @Override
    public boolean checkData() {

        List<String> imagePathsForGood = new ArrayList<>();
        String workLink, profileLink, reason;
        if (idType == 0) {
            workLink = edit_work_url.getText().toString();
            String desc = edit_same_desc.getText().toString();
            List<String> userCenterImages = new ArrayList<>();
            int imageCount = 0;
            for (AddImageView v : img_container_other_usercenter.getData()) {
                if(v.hasImg()) {
                    userCenterImages.add(v.getImgPath());
                    imageCount += 1;
                }
            }
            int compareImageCount = 0;
            for (AddImageView v : img_container_pics.getData()) {
                if(v.hasImg()) {
                    imagePathsForGood.add(v.getImgPath());
                    compareImageCount += 1;
                }
            }
            // All four inputs are checked in one condition, so any single missing item fails with
            // the same toast.
            if (TextUtils.isEmpty(workLink) || TextUtils.isEmpty(desc)||(imageCount == 0) || (compareImageCount == 0)) {
                ToastHelper.showToast(2131822631);
                return false;
            }

        } else {
            // idType 1 keeps its image count in the shared totalImgCount field, which the type-4
            // check below reads again.
            totalImgCount = 0;
            for (AddImageView v : img_container_other.getData()) {
                if(v.hasImg()) {
                    imagePathsForGood.add(v.getImgPath());
                    totalImgCount += 1;
                }
            }
            reason = editText_reason.getText().toString();
            String content = editText_reason.getText().toString();

            // Marker visibility set by setData decides what is required: a description only when
            // tv_desc_tag is shown, and images only when tv_img_tag is shown. The reason is also
            // capped at 150 characters.
            if (tv_desc_tag.getVisibility() == VISIBLE && TextUtils.isEmpty(content)) {
                ToastHelper.showToast(2131822631);
                return false;
            } else if (tv_img_tag.getVisibility() == VISIBLE && (totalImgCount == 0)) {
                ToastHelper.showToast(2131822631);
                return false;
            } else if (reason.length() > 150) {
                String message = TextCodec.decryptText("");
                ToastHelper.show(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                return false;
            }

            // Type-specific rules follow. Type 1 needs a non-blank valid URL, type 7 needs a user
            // id or nickname that is non-blank after trimming, and type 4 needs at least one
            // image. Type 6 accepts a blank URL but rejects a non-blank invalid one, and other
            // types add no rule.
            switch (mCurType) {
                case 1:
                    profileLink = edit_work_or_profile_url.getText().toString();
                    if (TextUtils.isEmpty(profileLink.trim()) || !isValidUrl(profileLink)) {
                        ToastHelper.showToast(2131822406);
                        return false;
                    }
                    break;
                case 7:
                    if (TextUtils.isEmpty(editText_userid_or_nick.getText().toString().trim())) {
                        ToastHelper.showToast(2131822406);
                        return false;
                    }
                    break;
                case 4:
                    if (totalImgCount == 0) {
                        ToastHelper.showToast(2131822631);
                        return false;
                    }
                    break;
                case 6:
                    profileLink = edit_work_or_profile_url.getText().toString();
                    if (!TextUtils.isEmpty(profileLink.trim()) && !isValidUrl(profileLink)) {
                        ToastHelper.showToast(2131822406);
                        return false;
                    }
                    break;
            }
        }

        return true;
    }

    @Override
    public void create() {

        // Repeats checkData's rules without calling it, then uploads. ossPicUrls is cleared first
        // so both identities start from an empty URL list.
        ossPicUrls.clear();//需要上传的oss路径备份
        final List<String> imagePathsForGood = new ArrayList<>();
        String workLink, profileLink, reason;
        if (idType == 0) {
            workLink = edit_work_url.getText().toString();
            String desc = edit_same_desc.getText().toString();

            final List<String> userCenterImages = new ArrayList<>();
            int imageCount = 0;
            for (AddImageView v : img_container_other_usercenter.getData()) {
                if(v.hasImg()) {
                    userCenterImages.add(v.getImgPath());
                    imageCount += 1;
                }
            }
            int compareImageCount = 0;
            for (AddImageView v : img_container_pics.getData()) {
                if(v.hasImg()) {
                    imagePathsForGood.add(v.getImgPath());
                    compareImageCount += 1;
                }
            }

            if (TextUtils.isEmpty(workLink) || TextUtils.isEmpty(desc)||(imageCount == 0) || (compareImageCount == 0)) {
                ToastHelper.showToast(2131822631);
                return;
            }

            //先上传个人主页图片，再上传对比图片
            final int savedCompareImageCount = compareImageCount;
            // totalImgCount is set to the size of the batch about to upload: first the homepage
            // images, then, inside the callback, the comparison images. The comparison count is
            // copied into a final local so the anonymous callback can read it.
            totalImgCount = imageCount;//个人主页图片上传数
            userCenterOssUrls.clear();
            // Uploads run in sequence. The comparison batch starts only from the first batch's
            // callback, and uploadData only from the second, so the report is built after both
            // uploads have called back.
            startUploadImages(userCenterImages, userCenterOssUrls, new UploadCallback() {
                @Override
                public void onUploaded() {
                    totalImgCount = savedCompareImageCount;
                    startUploadImages(imagePathsForGood, ossPicUrls, new UploadCallback() {
                        @Override
                        public void onUploaded() {
                            uploadData();
                        }
                    });
                }
            });
        } else {
            // The idType 1 path collects evidence images, then applies the same marker-driven and
            // per-type checks as checkData before any upload.
            totalImgCount = 0;
            for (AddImageView v : img_container_other.getData()) {
                if(v.hasImg()) {
                    imagePathsForGood.add(v.getImgPath());
                    totalImgCount += 1;
                }
            }
            reason = editText_reason.getText().toString();
            String content = editText_reason.getText().toString();
            if (tv_desc_tag.getVisibility() == VISIBLE && TextUtils.isEmpty(content)) {
                ToastHelper.showToast(2131822631);
                return;
            } else if (tv_img_tag.getVisibility() == VISIBLE && (totalImgCount == 0)) {
                ToastHelper.showToast(2131822631);
                return;
            } else if (reason.length() > 150) {
                String message = TextCodec.decryptText("");
                ToastHelper.show(message, ToastHelper.ToastType.TOAST_TYPE_ERROR);
                return;
            }

            switch (mCurType) {
                case 1:
                    profileLink = edit_work_or_profile_url.getText().toString();
                    if (TextUtils.isEmpty(profileLink.trim()) || !isValidUrl(profileLink)) {
                        ToastHelper.showToast(2131822406);
                        return;
                    }
                    break;
                case 7:
                    if (TextUtils.isEmpty(editText_userid_or_nick.getText().toString().trim())) {
                        ToastHelper.showToast(2131822406);
                        return;
                    }
                    break;
                case 4:
                    if (totalImgCount == 0) {
                        ToastHelper.showToast(2131822631);
                        return;
                    }
                    break;
                case 6:
                    profileLink = edit_work_or_profile_url.getText().toString();
                    if (!TextUtils.isEmpty(profileLink.trim()) && !isValidUrl(profileLink)) {
                        ToastHelper.showToast(2131822406);
                        return;
                    }
                    break;
            }

            // Cleared again before the evidence upload. When no evidence image was chosen, which
            // the checks allow if tv_img_tag is hidden and the type is not 4, the report is sent
            // at once with an empty list.
            ossPicUrls.clear();
            if (!imagePathsForGood.isEmpty()) {
                startUploadImages(imagePathsForGood, ossPicUrls, new UploadCallback() {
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
    public void init(int reportType, int typeSubFor, long entityID, String entityType, boolean isMemberReport, int detailType, long secondReportId, DataListener callback) {
        // setData is rerun after the base init so the tabs and per-type rows reflect mCurType as
        // it stands after init.
        super.init(reportType, typeSubFor, entityID, entityType, isMemberReport, detailType, secondReportId, callback);

        setData();
    }

    @Override
    public void onClick(View v) {
        // Each tab sets idType and redraws the form. Switching does not clear the text or images
        // entered in the section that becomes hidden.
        switch (v.getId()) {
            case R.id.tv_torted:
                idType = 0;
                setData();
                break;
            case R.id.tv_other:
                idType = 1;
                setData();
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Every view is looked up before bindListener and setData use it. Each of the five text
        // fields gets the base edit drawable and is registered by id with the base touch handling.
        tv_torted = (TextView) findViewById(R.id.tv_torted);
        tv_other = (TextView) findViewById(R.id.tv_other);

        editText_reason = (EditText) findViewById(R.id.editText_reason);
        editText_reason.setBackground(editDrawable);

        bg_others = findViewById(R.id.bg_others);
        img_container_other = (AddImageViewContainer) findViewById(2131297772);

        bg_tort = findViewById(R.id.bg_tort);
        bg_work_or_profile_url = findViewById(R.id.bg_work_or_profile_url);
        bg_userid_or_nick = findViewById(R.id.bg_userid_or_nick);
        edit_work_url = (EditText) findViewById(R.id.edit_work_url);
        edit_work_url.setBackground(editDrawable);
        edit_work_or_profile_url = (EditText) findViewById(R.id.edit_work_or_profile_url);
        edit_work_or_profile_url.setBackground(editDrawable);

        img_container_other_usercenter = (AddImageViewContainer) findViewById(R.id.img_container_other_usercenter);
        img_container_pics = (AddImageViewContainer) findViewById(R.id.img_container_pics);

        editText_userid_or_nick = (EditText) findViewById(R.id.editText_userid_or_nick);
        edit_same_desc = (EditText) findViewById(R.id.edit_same_desc);
        edit_same_desc.setBackground(editDrawable);
        editText_userid_or_nick.setBackground(editDrawable);

        tv_desc_tag = (TextView) findViewById(R.id.tv_desc_tag);
        tv_img_tag = (TextView) findViewById(R.id.tv_img_tag);
        tv_buchong = (TextView) findViewById(R.id.tv_buchong);
        tv_img_report = (TextView) findViewById(R.id.tv_img_report);
        tv_userId_tag = (TextView) findViewById(R.id.tv_userId_tag);

        setOnTouchListener(editText_reason, R.id.editText_reason);
        setOnTouchListener(edit_work_url, R.id.edit_work_url);
        setOnTouchListener(edit_same_desc, R.id.edit_same_desc);
        setOnTouchListener(edit_work_or_profile_url, R.id.edit_work_or_profile_url);
        setOnTouchListener(editText_userid_or_nick, R.id.editText_userid_or_nick);

        bindListener();

        // Each container starts with one empty slot, so there is something to click to open the
        // picker.
        img_container_other.addEmptyImgView();
        img_container_other_usercenter.addEmptyImgView();
        img_container_pics.addEmptyImgView();

        setData();
    }

    @Override
    public void uploadData() {

        // Nothing is sent when dataListener is null. In the item, identity 1 corresponds to idType
        // 0 and identity 2 to idType 1.
        if (dataListener != null) {

            String reason = editText_reason.getText().toString();

            String linkWork = edit_work_url.getText().toString();
            String sameDesc = edit_same_desc.getText().toString();
            String linkUserIdOrNick = edit_work_or_profile_url.getText().toString();

            ReportLocalData localData = getReportData();
            ReportInfoTortItem item = new ReportInfoTortItem();
            // idType 0 sends the work link, the same-content description, and the homepage and
            // comparison URL lists. idType 1 sends the reason, the evidence URLs and the text of
            // edit_work_or_profile_url as the author or work link.
            if (idType == 0) {
                item.setIdentity(1);
                item.setAuthorIdOrWorkLink(linkWork);
                item.setAuthorHomepage(userCenterOssUrls);
                item.setComparisonImages(ossPicUrls);
                item.setDescription(sameDesc);
            } else {
                item.setIdentity(2);
                item.setDescription(reason);
                item.setEvidenceImages(ossPicUrls);
                item.setAuthorOrWorkLink(linkUserIdOrNick);
            }
            // Set outside the identity branches, so the text of the user id or nickname box is
            // included for both identities, even when its row is hidden.
            item.setViolationUserInfo(editText_userid_or_nick.getText().toString());
            localData.setReportInfo(JsonUtils.toJsonString(item));

            dataListener.onReport(localData);
        }
    }

    public ReportTortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportTortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ReportTortView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
