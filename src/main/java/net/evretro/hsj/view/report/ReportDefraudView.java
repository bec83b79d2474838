/*
 * Drives a report form with four mode tabs, an identity choice, an agree/refuse choice, up to
 * three image pickers and two text fields. The ints modeType, personType and resultType are the
 * shared state: onClick changes them, and setModeType redraws the layout from them, then calls
 * setPersonType and setBottomView. create checks the inputs required by the current mode and
 * identity, uploads each image group in turn through nested callbacks into the OSS URL lists, and
 * then calls uploadData. uploadData reads those lists and the text fields into a
 * ReportInfoDefraudItem, serialises it to JSON and hands it to dataListener. checkData applies the
 * same rules as create but uploads nothing.
 */
package net.evretro.hsj.view.report;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.model.report.ReportLocalData;
import net.evretro.hsj.model.report.item.ReportInfoDefraudItem;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AddImageView;
import net.evretro.hsj.view.AddImageViewContainer;

import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;

//诈骗
public class ReportDefraudView extends ReportBaseView implements View.OnClickListener {
    /**
     * onClick maps tv_type, tv_type1, tv_type2 and tv_type3 to modeType 0, 1, 2 and 3, in that
     * order.
     */
    private TextView tv_type, tv_type1, tv_type2, tv_type3;// 当前选中的模式类型
    /**
     * These three buttons set personType to 0, 1 and 2. setModeType relabels them for each mode,
     * and tv_person_id3 is shown only in mode 2.
     */
    private TextView tv_defraud_person, tv_other, tv_person_id3;// 诈骗人选择模式类型
    private TextView tv_desc_tag;
    private EditText editText_reason;
    private TextView tv_tag_1;
    /**
     * setModeType never hides img_container_1, so it appears in every mode. Containers 2 and 3
     * appear only for some mode and identity pairs.
     */
    private AddImageViewContainer img_container_1, img_container_2, img_container_3;
    /**
     * tv_agree sets resultType to 1 and tv_refuse sets it to 2; setBottomView highlights the
     * chosen one.
     */
    private TextView tv_agree, tv_refuse;
    private View person_id3;//为类型2的第3个选择模式控制显示
    private View person_id_title;
    private View bg_person_id_content;
    private View editText_reason_title_view;
    private TextView tv_edit_title;
    private TextView tv_title1, tv_title2, tv_title3;
    private View bg_title_view2, bg_title_view3;
    private View bg_bottom_title, bg_bottom_content;
    /**
     * Shown only on the "other person" layouts when mCurType is 7, yet uploadData sends its text
     * in every case.
     */
    private View bg_userid_or_nick;
    private EditText editText_userid_or_nick;

    /**
     * Picking a different tab resets personType and resultType to 0, so each mode starts on its
     * first identity.
     */
    private int modeType = 0;// 当前选择模式类型：0-3
    private int personType = 0;// 身份选择类型：0、1、2
    /**
     * Reset to 0 whenever the mode or identity changes, so the agree/refuse choice must be made
     * again after either change.
     */
    private int resultType = 0;// 是否同意提供ID：0未选 1同意 2拒绝
    /**
     * Filled by startUploadImages in create and read by uploadData. In mode 2 the same list
     * carries the images sent as publish images.
     */
    private ArrayList<String> communicateOssUrls = new ArrayList<>();
    /**
     * Second image group for identity 0 in modes 0 and 2.
     */
    ArrayList<String> paymentDetailOssUrls = new ArrayList<>();
    /**
     * Second image group for identity 0 in mode 1 only.
     */
    ArrayList<String> deliverOssUrls = new ArrayList<>();
    /**
     * Third image group for identity 0 in modes 0 and 1.
     */
    ArrayList<String> noResponseOssUrls = new ArrayList<>();
    /**
     * Target of the single-container paths: hotOtherPerson and mode 3 in create.
     */
    private ArrayList<String> hotOtherPersonOssUrls = new ArrayList<>();
    /**
     * Records which container asked for pictures. It is null until an empty slot has been tapped,
     * and addImagePath puts the picked paths into it.
     */
    private AddImageViewContainer mCurContainer;

    public ReportDefraudView(Context context) {
        super(context);
    }

    public ReportDefraudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportDefraudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ReportDefraudView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(int type, int id, long userId, String nickName, boolean anonymous, int liveStatus, long liveBTime, ReportDataListener dataListener) {
        super.init(type, id, userId, nickName, anonymous, liveStatus, liveBTime, dataListener);
        setModeType();//初始化模式
    }

    @Override
    public void onFinishInflate() {
        // Every view field is looked up here; bindListener and setModeType dereference them, so
        // both must run after these lookups.
        super.onFinishInflate();
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type1 = (TextView) findViewById(R.id.tv_type1);
        tv_type2 = (TextView) findViewById(R.id.tv_type2);
        tv_type3 = (TextView) findViewById(R.id.tv_type3);
        tv_defraud_person = (TextView) findViewById(R.id.tv_defraud_person);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_person_id3 = (TextView) findViewById(R.id.tv_person_id3);
        tv_desc_tag = (TextView) findViewById(R.id.tv_desc_tag);
        editText_reason = (EditText) findViewById(R.id.editText_reason);
        // The reason field uses the base view's editDrawable background instead of the layout's
        // own.
        editText_reason.setBackground(editDrawable);
        tv_tag_1 = (TextView) findViewById(R.id.tv_tag_1);
        img_container_1 = (AddImageViewContainer) findViewById(R.id.img_container_1);
        img_container_2 = (AddImageViewContainer) findViewById(R.id.img_container_2);
        img_container_3 = (AddImageViewContainer) findViewById(R.id.img_container_3);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        person_id3 = findViewById(R.id.person_id3);
        person_id_title = findViewById(R.id.person_id_title);
        bg_person_id_content = findViewById(R.id.bg_person_id_content);
        editText_reason_title_view = findViewById(R.id.editText_reason_title_view);
        tv_edit_title = (TextView) findViewById(R.id.tv_edit_title);
        tv_title1 = (TextView) findViewById(R.id.tv_title1);
        bg_title_view2 = findViewById(R.id.bg_title_view2);
        bg_title_view3 = findViewById(R.id.bg_title_view3);
        tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title3 = (TextView) findViewById(R.id.tv_title3);
        bg_bottom_title = findViewById(R.id.bg_bottom_title);
        bg_bottom_content = findViewById(R.id.bg_bottom_content);
        bg_userid_or_nick = findViewById(R.id.bg_userid_or_nick);
        editText_userid_or_nick = (EditText) findViewById(R.id.editText_userid_or_nick);
        // Both editable fields are handed to the base class's setOnTouchListener together with
        // their own ids.
        setOnTouchListener(editText_reason, R.id.editText_reason);
        setOnTouchListener(editText_userid_or_nick, R.id.editText_userid_or_nick);
        bindListener();
        // Draws the starting state: mode 0, identity 0 and no agree/refuse choice.
        setModeType();
    }

    /**
     * Prepares the three image containers the same way, then makes this view the click listener
     * for every choice button.
     */
    private void bindListener() {
        ArrayList<AddImageViewContainer> list = new ArrayList<AddImageViewContainer>();
        list.add(img_container_1);
        list.add(img_container_2);
        list.add(img_container_3);
        // The loop variable is final so each anonymous listener keeps a reference to its own
        // container.
        for (final AddImageViewContainer container : list) {
            // Each container gets an empty slot, which the user taps to add pictures.
            container.addEmptyImgView();
            container.setOnImgClickListener(new AddImageViewContainer.ImgClickListener() {
                @Override
                public void onImgClick(AddImageView v) {
                    // Tapping a filled slot previews its picture, while tapping an empty one
                    // starts picture selection for that container.
                    if (v.hasImg()) {
                        showBigImage(v.getImgPath());
                    } else {
                        // This must be set before selectPic because the chosen paths arrive later
                        // through addImagePath, which writes into mCurContainer.
                        mCurContainer = container;
                        // Asks for as many pictures as the container reports it still needs.
                        selectPic(container.getNeedSelectImgCount());
                    }
                }
            });
            container.setOnClearClickListener(new AddImageViewContainer.ClearClickListener() {
                @Override
                public void onClear(AddImageView v) {
                    // Clearing a slot removes that image view from its own container's data.
                    container.removeData(v);
                }
            });
        }
        tv_type.setOnClickListener(this);
        tv_type1.setOnClickListener(this);
        tv_type2.setOnClickListener(this);
        tv_type3.setOnClickListener(this);
        tv_defraud_person.setOnClickListener(this);
        tv_person_id3.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
    }

    /**
     * Works in two passes. It first puts every tab in the normal style and hides each optional
     * section, then turns on the parts for the current modeType and personType. For example, mode
     * 2 with personType 1 shows the edit field and container 1 only: container 2 and the bottom
     * section stay hidden from the reset because the inner personType == 0 check fails.
     */
    private void setModeType() {
        tv_type.setTextColor(normalTvColor);
        tv_type.setBackground(normalDrawable);

        tv_type1.setTextColor(normalTvColor);
        tv_type1.setBackground(normalDrawable);

        tv_type2.setTextColor(normalTvColor);
        tv_type2.setBackground(normalDrawable);

        tv_type3.setTextColor(normalTvColor);
        tv_type3.setBackground(normalDrawable);

        // Default visibility for the pieces that the branches below may change.
        tv_desc_tag.setVisibility(View.VISIBLE);
        editText_reason_title_view.setVisibility(View.GONE);
        editText_reason.setVisibility(View.GONE);

        tv_tag_1.setVisibility(VISIBLE);
        bg_title_view2.setVisibility(View.GONE);
        img_container_2.setVisibility(View.GONE);

        bg_title_view3.setVisibility(View.GONE);
        img_container_3.setVisibility(View.GONE);

        bg_bottom_title.setVisibility(View.GONE);
        bg_bottom_content.setVisibility(View.GONE);

        bg_userid_or_nick.setVisibility(View.GONE);
        // Default title for container 1. The branches below may overwrite it, and several set this
        // same string again.
        tv_title1.setText(ResourceHelper.getString(2131822732));

        // With identity 0, modes 0 and 1 show all three containers plus the agree/refuse section.
        // With identity 1 they show only the edit field and container 1.
        if (modeType == 0) {
            tv_type.setTextColor(selectTvColor);
            tv_type.setBackground(selectDrawable);
            tv_defraud_person.setText(ResourceHelper.getString(2131821176));
            tv_other.setText(ResourceHelper.getString(2131821698));

            if (personType == 0) {
                tv_title1.setText(ResourceHelper.getString(2131821166));
                tv_title2.setText(ResourceHelper.getString(2131821167));
                tv_title3.setText(ResourceHelper.getString(2131821168));
                bg_title_view2.setVisibility(View.VISIBLE);
                img_container_2.setVisibility(View.VISIBLE);
                bg_title_view3.setVisibility(View.VISIBLE);
                img_container_3.setVisibility(View.VISIBLE);
                bg_bottom_title.setVisibility(View.VISIBLE);
                bg_bottom_content.setVisibility(View.VISIBLE);
            } else if (personType == 1) {
                // Identity 1 hides both tags and shows the reason field instead of extra image
                // groups.
                tv_edit_title.setText(ResourceHelper.getString(2131821811));
                tv_desc_tag.setVisibility(View.GONE);
                tv_title1.setText(ResourceHelper.getString(2131822732));
                tv_tag_1.setVisibility(View.GONE);
                editText_reason_title_view.setVisibility(View.VISIBLE);
                editText_reason.setVisibility(View.VISIBLE);
                // When mCurType is 7 the user ID or nickname field appears, and tv_tag_1, hidden
                // just above, is shown again with a different title.
                if (mCurType == 7) {//类型7需填写用户ID或昵称
                    bg_userid_or_nick.setVisibility(View.VISIBLE);
                    tv_title1.setText(ResourceHelper.getString(2131822733));
                    tv_tag_1.setVisibility(VISIBLE);
                }
            }
        } else if (modeType == 1) {
            tv_type1.setTextColor(selectTvColor);
            tv_type1.setBackground(selectDrawable);
            tv_defraud_person.setText(ResourceHelper.getString(2131821175));
            tv_other.setText(ResourceHelper.getString(2131821698));

            if (personType == 0) {
                tv_title1.setText(ResourceHelper.getString(2131821166));
                tv_title2.setText(ResourceHelper.getString(2131821171));
                tv_title3.setText(ResourceHelper.getString(2131821172));
                bg_title_view2.setVisibility(View.VISIBLE);
                img_container_2.setVisibility(View.VISIBLE);
                bg_title_view3.setVisibility(View.VISIBLE);
                img_container_3.setVisibility(View.VISIBLE);
                bg_bottom_title.setVisibility(View.VISIBLE);
                bg_bottom_content.setVisibility(View.VISIBLE);
            } else if (personType == 1) {
                tv_edit_title.setText(ResourceHelper.getString(2131821811));
                tv_desc_tag.setVisibility(View.GONE);
                tv_title1.setText(ResourceHelper.getString(2131822732));
                tv_tag_1.setVisibility(View.GONE);
                editText_reason_title_view.setVisibility(View.VISIBLE);
                editText_reason.setVisibility(View.VISIBLE);
                if (mCurType == 7) {//类型7需填写用户ID或昵称
                    bg_userid_or_nick.setVisibility(View.VISIBLE);
                    tv_title1.setText(ResourceHelper.getString(2131822733));
                    tv_tag_1.setVisibility(VISIBLE);
                }
            }
        } else if (modeType == 2) {
            tv_type2.setTextColor(selectTvColor);
            tv_type2.setBackground(selectDrawable);
            tv_defraud_person.setText(ResourceHelper.getString(2131822357));
            tv_other.setText(ResourceHelper.getString(2131822358));
            tv_person_id3.setText(ResourceHelper.getString(2131821698));

            // Identities 0 and 1 both show the reason field, but only identity 0 adds container 2
            // and the agree/refuse section.
            if (personType == 0
                || personType == 1) {
                tv_edit_title.setText(ResourceHelper.getString(2131821173));
                editText_reason_title_view.setVisibility(View.VISIBLE);
                editText_reason.setVisibility(View.VISIBLE);
                tv_title1.setText(ResourceHelper.getString(2131821174));
                tv_title2.setText(ResourceHelper.getString(2131821167));
                if (personType == 0) {
                    bg_title_view2.setVisibility(View.VISIBLE);
                    img_container_2.setVisibility(View.VISIBLE);
                    bg_bottom_title.setVisibility(View.VISIBLE);
                    bg_bottom_content.setVisibility(View.VISIBLE);
                }
            } else {
                //其他类型的处理
                tv_edit_title.setText(ResourceHelper.getString(2131821811));
                // Identity 2 in mode 2 gets the same "other person" layout that identity 1 gets in
                // modes 0 and 1, including the mCurType 7 field.
                tv_desc_tag.setVisibility(View.GONE);
                tv_title1.setText(ResourceHelper.getString(2131822732));
                tv_tag_1.setVisibility(View.GONE);
                editText_reason_title_view.setVisibility(View.VISIBLE);
                editText_reason.setVisibility(View.VISIBLE);
                if (mCurType == 7) {//类型7需填写用户ID或昵称
                    bg_userid_or_nick.setVisibility(View.VISIBLE);
                    tv_title1.setText(ResourceHelper.getString(2131822733));
                    tv_tag_1.setVisibility(VISIBLE);
                }
            }
        } else if (modeType == 3) {
            tv_type3.setTextColor(selectTvColor);
            tv_type3.setBackground(selectDrawable);
            editText_reason_title_view.setVisibility(View.VISIBLE);
            editText_reason.setVisibility(View.VISIBLE);
            tv_edit_title.setText(ResourceHelper.getString(2131821170));
            tv_title1.setText(ResourceHelper.getString(2131822732));
        }
        // These run last so the identity and agree/refuse highlights match the state after the
        // reset above.
        setPersonType();
        setBottomView();
    }

    /**
     * Resets the three identity buttons, then highlights one of them; any personType other than 0
     * or 1 highlights the third button. The identity row is shown for modes 0 and 1, the third
     * option is added for mode 2, and mode 3 leaves the whole area hidden.
     */
    private void setPersonType() {
        tv_defraud_person.setTextColor(normalTvColor);
        tv_defraud_person.setBackground(normalMinDrawable);

        tv_other.setTextColor(normalTvColor);
        tv_other.setBackground(normalMinDrawable);

        tv_person_id3.setTextColor(normalTvColor);
        tv_person_id3.setBackground(normalMinDrawable);

        person_id_title.setVisibility(View.GONE);
        person_id3.setVisibility(View.GONE);
        bg_person_id_content.setVisibility(GONE);

        if (personType == 0) {
            tv_defraud_person.setTextColor(selectTvColor);
            tv_defraud_person.setBackground(selectMINDrawable);
        } else if (personType == 1) {
            tv_other.setTextColor(selectTvColor);
            tv_other.setBackground(selectMINDrawable);
        } else {
            tv_person_id3.setTextColor(selectTvColor);
            tv_person_id3.setBackground(selectMINDrawable);
        }

        if (modeType == 0 || modeType == 1) {
            person_id_title.setVisibility(View.VISIBLE);
            bg_person_id_content.setVisibility(VISIBLE);
        } else if (modeType == 2) {
            person_id_title.setVisibility(View.VISIBLE);
            bg_person_id_content.setVisibility(VISIBLE);
            person_id3.setVisibility(VISIBLE);
        }

    }

    /**
     * Both buttons start unhighlighted, so resultType 0 leaves neither selected.
     */
    private void setBottomView() {
        tv_agree.setTextColor(normalTvColor);
        tv_agree.setBackground(normalMinDrawable);

        tv_refuse.setTextColor(normalTvColor);
        tv_refuse.setBackground(normalMinDrawable);
        if (resultType == 1) {
            tv_agree.setTextColor(selectTvColor);
            tv_agree.setBackground(selectMINDrawable);
        } else if (resultType == 2) {
            tv_refuse.setTextColor(selectTvColor);
            tv_refuse.setBackground(selectMINDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                if (modeType != 0) {
                    modeType = 0;
                    personType = 0;
                    resultType = 0;
                    setModeType();
                }
                break;
            case R.id.tv_type1:
                if (modeType != 1) {
                    modeType = 1;
                    personType = 0;
                    resultType = 0;
                    setModeType();
                }
                break;
            case R.id.tv_type2:
                if (modeType != 2) {
                    modeType = 2;
                    personType = 0;
                    resultType = 0;
                    setModeType();
                }
                break;
            case R.id.tv_type3:
                if (modeType != 3) {
                    modeType = 3;
                    personType = 0;
                    resultType = 0;
                    setModeType();
                }
                break;
            case R.id.tv_defraud_person:
                if (personType != 0) {
                    personType = 0;
                    resultType = 0;
                    setModeType();
                }
                break;
            case R.id.tv_other:
                if (personType != 1) {
                    personType = 1;
                    resultType = 0;
                    setModeType();
                }
                break;
            case R.id.tv_person_id3:
                if (personType != 2) {
                    personType = 2;
                    resultType = 0;
                    setModeType();
                }
                break;
            case R.id.tv_agree:
                // The agree/refuse choice is not reset by tapping again, and it does not rebuild
                // the layout.
                resultType = 1;
                setBottomView();
                break;
            case R.id.tv_refuse:
                resultType = 2;
                setBottomView();
                break;
            default:
                break;
        }
    }

    @Override
    public void addImagePath(ArrayList<String> list) {
        // Relies on mCurContainer having been set by an empty-slot tap in bindListener.
        mCurContainer.addImageViews(list);
    }

    @Override
    public void create() {
        if (modeType == 0) {
            if (personType == 0) {
                ArrayList<String> imgList1 = new ArrayList<String>();
                int img1 = 0;
                for (AddImageView img : img_container_1.getData()) {
                    if (img.hasImg()) {
                        imgList1.add(img.getImgPath());
                        img1++;
                    }
                }

                ArrayList<String> imgList2 = new ArrayList<String>();
                int img2 = 0;
                for (AddImageView img : img_container_2.getData()) {
                    if (img.hasImg()) {
                        imgList2.add(img.getImgPath());
                        img2++;
                    }
                }

                ArrayList<String> imgList3 = new ArrayList<String>();
                int img3 = 0;
                for (AddImageView img : img_container_3.getData()) {
                    if (img.hasImg()) {
                        imgList3.add(img.getImgPath());
                        img3++;
                    }
                }
                // Requires an agree/refuse choice and at least one picture in each of the three
                // containers; no text is checked on this path.
                if (resultType <= 0 || img1 == 0 || img2 == 0 || img3 == 0) {
                    ToastHelper.showToast(2131822631);
                } else {
                    // Cleared first so URLs from an earlier attempt are not sent along with the
                    // new ones.
                    communicateOssUrls.clear();
                    paymentDetailOssUrls.clear();
                    noResponseOssUrls.clear();
                    // Copied into final locals because the anonymous callbacks below can only
                    // capture final variables.
                    final int finalImg = img2;
                    final int finalImg3 = img3;
                    final ArrayList<String> finalImgList2 = imgList2;
                    final ArrayList<String> finalImgList3 = imgList3;
                    // totalImgCount is set to each group's size just before that group's upload
                    // starts, so it always matches the batch in flight.
                    totalImgCount = img1;
                    startUploadImages(imgList1, communicateOssUrls, new UploadCallback() {
                        @Override
                        public void onUploaded() {
                            totalImgCount = finalImg;
                            startUploadImages(finalImgList2, paymentDetailOssUrls, new UploadCallback() {
                                @Override
                                public void onUploaded() {
                                    totalImgCount = finalImg3;
                                    startUploadImages(finalImgList3, noResponseOssUrls, new UploadCallback() {
                                        @Override
                                        public void onUploaded() {
                                            uploadData();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            } else if (personType == 1) {
                // Identity 1 uses the looser "text or picture" rules of hotOtherPerson.
                hotOtherPerson();
            }

        } else if (modeType == 1) {
            // Same rules and order as mode 0, except the second group is uploaded into
            // deliverOssUrls.
            if (personType == 0) {
                ArrayList<String> imgList1 = new ArrayList<String>();
                int img1 = 0;
                for (AddImageView img : img_container_1.getData()) {
                    if (img.hasImg()) {
                        imgList1.add(img.getImgPath());
                        img1++;
                    }
                }

                ArrayList<String> imgList2 = new ArrayList<String>();
                int img2 = 0;
                for (AddImageView img : img_container_2.getData()) {
                    if (img.hasImg()) {
                        imgList2.add(img.getImgPath());
                        img2++;
                    }
                }

                ArrayList<String> imgList3 = new ArrayList<String>();
                int img3 = 0;
                for (AddImageView img : img_container_3.getData()) {
                    if (img.hasImg()) {
                        imgList3.add(img.getImgPath());
                        img3++;
                    }
                }

                if (resultType <= 0 || img1 == 0 || img2 == 0 || img3 == 0) {
                    ToastHelper.showToast(2131822631);
                } else {
                    communicateOssUrls.clear();
                    deliverOssUrls.clear();
                    noResponseOssUrls.clear();
                    final int finalImg = img2;
                    final int finalImg3 = img3;
                    final ArrayList<String> finalImgList2 = imgList2;
                    final ArrayList<String> finalImgList3 = imgList3;
                    totalImgCount = img1;
                    startUploadImages(imgList1, communicateOssUrls, new UploadCallback() {
                        @Override
                        public void onUploaded() {
                            totalImgCount = finalImg;
                            startUploadImages(finalImgList2, deliverOssUrls, new UploadCallback() {
                                @Override
                                public void onUploaded() {
                                    totalImgCount = finalImg3;
                                    startUploadImages(finalImgList3, noResponseOssUrls, new UploadCallback() {
                                        @Override
                                        public void onUploaded() {
                                            uploadData();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            } else if (personType == 1) {
                hotOtherPerson();
            }
        } else if (modeType == 2) {
            if (personType == 0) {
                // In mode 2 the reason field is required and is sent as the author ID or work
                // link, not as a description.
                String desc = editText_reason.getText().toString();
                ArrayList<String> imgList1 = new ArrayList<String>();
                int img1 = 0;
                for (AddImageView img : img_container_1.getData()) {
                    if (img.hasImg()) {
                        imgList1.add(img.getImgPath());
                        img1++;
                    }
                }

                ArrayList<String> imgList2 = new ArrayList<String>();
                int img2 = 0;
                for (AddImageView img : img_container_2.getData()) {
                    if (img.hasImg()) {
                        imgList2.add(img.getImgPath());
                        img2++;
                    }
                }

                // Identity 0 needs the text, an agree/refuse choice and pictures in containers 1
                // and 2; only two upload batches follow.
                if (resultType <= 0 || TextUtils.isEmpty(desc) || img1 == 0 || img2 == 0) {
                    ToastHelper.showToast(2131822631);
                } else {
                    communicateOssUrls.clear();
                    paymentDetailOssUrls.clear();
                    totalImgCount = img1;
                    final int finalImg = img2;
                    final ArrayList<String> finalImgList2 = imgList2;
                    startUploadImages(imgList1, communicateOssUrls, new UploadCallback() {
                        @Override
                        public void onUploaded() {
                            totalImgCount = finalImg;
                            startUploadImages(finalImgList2, paymentDetailOssUrls, new UploadCallback() {
                                @Override
                                public void onUploaded() {
                                    uploadData();
                                }
                            });
                        }
                    });
                }
            } else if (personType == 1) {
                // Identity 1 needs text and at least one picture in container 1 but no
                // agree/refuse choice, since that section is hidden here.
                String desc = editText_reason.getText().toString();
                ArrayList<String> imgList1 = new ArrayList<String>();
                int img1 = 0;
                for (AddImageView img : img_container_1.getData()) {
                    if (img.hasImg()) {
                        imgList1.add(img.getImgPath());
                        img1++;
                    }
                }
                if (TextUtils.isEmpty(desc) || img1 == 0) {
                    ToastHelper.showToast(2131822631);
                } else {
                    communicateOssUrls.clear();
                    totalImgCount = img1;
                    startUploadImages(imgList1, communicateOssUrls, new UploadCallback() {
                        @Override
                        public void onUploaded() {
                            uploadData();
                        }
                    });
                }
            } else if (personType == 2) {
                hotOtherPerson();
            }
        } else if (modeType == 3) {
            // Mode 3 needs both text and at least one picture, and counts the pictures straight
            // into totalImgCount for the single upload.
            String desc = editText_reason.getText().toString();
            totalImgCount = 0;
            ArrayList<String> imgList = new ArrayList<String>();
            for (AddImageView img : img_container_1.getData()) {
                if (img.hasImg()) {
                    imgList.add(img.getImgPath());
                    totalImgCount++;
                }
            }
            if (TextUtils.isEmpty(desc) || totalImgCount == 0) {
                ToastHelper.showToast(2131822631);
            } else {
                hotOtherPersonOssUrls.clear();
                startUploadImages(imgList, hotOtherPersonOssUrls, new UploadCallback() {
                    @Override
                    public void onUploaded() {
                        uploadData();
                    }
                });
            }
        }
    }

    @Override
    public boolean checkData() {
        if (modeType == 0) {
            if (personType == 0) {
                ArrayList<String> imgList1 = new ArrayList<String>();
                int img1 = 0;
                for (AddImageView img : img_container_1.getData()) {
                    if (img.hasImg()) {
                        imgList1.add(img.getImgPath());
                        img1++;
                    }
                }

                ArrayList<String> imgList2 = new ArrayList<String>();
                int img2 = 0;
                for (AddImageView img : img_container_2.getData()) {
                    if (img.hasImg()) {
                        imgList2.add(img.getImgPath());
                        img2++;
                    }
                }

                ArrayList<String> imgList3 = new ArrayList<String>();
                int img3 = 0;
                for (AddImageView img : img_container_3.getData()) {
                    if (img.hasImg()) {
                        imgList3.add(img.getImgPath());
                        img3++;
                    }
                }
                // Same rule as create for identity 0 in modes 0 and 1: an agree/refuse choice plus
                // pictures in all three containers.
                if (resultType <= 0 || img1 == 0 || img2 == 0 || img3 == 0) {
                    ToastHelper.showToast(2131822631);
                    return false;
                } else {
                    return true;
                }
            } else if (personType == 1) {
                return checkHotOtherPerson();
            }

        } else if (modeType == 1) {
            if (personType == 0) {
                ArrayList<String> imgList1 = new ArrayList<String>();
                int img1 = 0;
                for (AddImageView img : img_container_1.getData()) {
                    if (img.hasImg()) {
                        imgList1.add(img.getImgPath());
                        img1++;
                    }
                }

                ArrayList<String> imgList2 = new ArrayList<String>();
                int img2 = 0;
                for (AddImageView img : img_container_2.getData()) {
                    if (img.hasImg()) {
                        imgList2.add(img.getImgPath());
                        img2++;
                    }
                }

                ArrayList<String> imgList3 = new ArrayList<String>();
                int img3 = 0;
                for (AddImageView img : img_container_3.getData()) {
                    if (img.hasImg()) {
                        imgList3.add(img.getImgPath());
                        img3++;
                    }
                }

                if (resultType <= 0 || img1 == 0 || img2 == 0 || img3 == 0) {
                    ToastHelper.showToast(2131822631);
                    return false;
                } else {
                    return true;
                }
            } else if (personType == 1) {
                return checkHotOtherPerson();
            }
        } else if (modeType == 2) {
            if (personType == 0) {
                String desc = editText_reason.getText().toString();
                ArrayList<String> imgList1 = new ArrayList<String>();
                int img1 = 0;
                for (AddImageView img : img_container_1.getData()) {
                    if (img.hasImg()) {
                        imgList1.add(img.getImgPath());
                        img1++;
                    }
                }

                ArrayList<String> imgList2 = new ArrayList<String>();
                int img2 = 0;
                for (AddImageView img : img_container_2.getData()) {
                    if (img.hasImg()) {
                        imgList2.add(img.getImgPath());
                        img2++;
                    }
                }

                // Same four-part rule as create for mode 2 identity 0.
                if (resultType <= 0 || TextUtils.isEmpty(desc) || img1 == 0 || img2 == 0) {
                    ToastHelper.showToast(2131822631);
                    return false;
                } else {
                    return true;
                }
            } else if (personType == 1) {
                String desc = editText_reason.getText().toString();
                ArrayList<String> imgList1 = new ArrayList<String>();
                int img1 = 0;
                for (AddImageView img : img_container_1.getData()) {
                    if (img.hasImg()) {
                        imgList1.add(img.getImgPath());
                        img1++;
                    }
                }
                if (TextUtils.isEmpty(desc) || img1 == 0) {
                    ToastHelper.showToast(2131822631);
                    return false;
                } else {
                    return true;
                }
            } else if (personType == 2) {
                return checkHotOtherPerson();
            }
        } else if (modeType == 3) {
            String desc = editText_reason.getText().toString();
            totalImgCount = 0;
            ArrayList<String> imgList = new ArrayList<String>();
            for (AddImageView img : img_container_1.getData()) {
                if (img.hasImg()) {
                    imgList.add(img.getImgPath());
                    totalImgCount++;
                }
            }
            if (TextUtils.isEmpty(desc) || totalImgCount == 0) {
                ToastHelper.showToast(2131822631);
                return false;
            }
        }
        // Reached by any pair that has no branch of its own, and by mode 3 when its check passes.
        return true;
    }

    /**
     * Rejects the form only when both the text and the pictures are empty, unless mCurType is 7,
     * in which case a non-blank user ID or nickname and at least one picture are both required.
     * Example: text "abc", no pictures and mCurType not 7 goes straight to uploadData with an
     * empty evidence list.
     */
    private void hotOtherPerson() {
        String desc = editText_reason.getText().toString();
        totalImgCount = 0;
        ArrayList<String> imgList = new ArrayList<String>();
        for (AddImageView img : img_container_1.getData()) {
            if (img.hasImg()) {
                imgList.add(img.getImgPath());
                totalImgCount++;
            }
        }
        // Either text or a picture is enough here; the reason text is not trimmed.
        if (TextUtils.isEmpty(desc) && totalImgCount == 0) {
            ToastHelper.showToast(2131822403);
        } else if (mCurType == 7//类型7需填写用户ID或昵称并提交图片
                   && (TextUtils.isEmpty(editText_userid_or_nick.getText().toString().trim())
                       || totalImgCount == 0)) {
            // The ID or nickname is trimmed before this check, so a field holding only spaces
            // counts as empty.
            ToastHelper.showToast(2131822403);
        } else {
            // Cleared even when there are no pictures, so URLs from an earlier upload are not
            // reported again.
            hotOtherPersonOssUrls.clear();
            if (totalImgCount > 0) {
                startUploadImages(imgList, hotOtherPersonOssUrls, new UploadCallback() {
                    @Override
                    public void onUploaded() {
                        uploadData();
                    }
                });
            } else {
                // With no pictures there is nothing to upload, so the report is built at once.
                uploadData();
            }
        }
    }

    /**
     * Applies the same rules as hotOtherPerson and shows the same toast, but returns the result
     * instead of uploading. It still resets and recounts totalImgCount.
     */
    private boolean checkHotOtherPerson() {
        String desc = editText_reason.getText().toString();
        totalImgCount = 0;
        ArrayList<String> imgList = new ArrayList<String>();
        for (AddImageView img : img_container_1.getData()) {
            if (img.hasImg()) {
                imgList.add(img.getImgPath());
                totalImgCount++;
            }
        }
        if (TextUtils.isEmpty(desc) && totalImgCount == 0) {
            ToastHelper.showToast(2131822403);
            return false;
        } else if (mCurType == 7//类型7需填写用户ID或昵称并提交图片
                   && (TextUtils.isEmpty(editText_userid_or_nick.getText().toString().trim())
                       || totalImgCount == 0)) {
            ToastHelper.showToast(2131822403);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void uploadData() {
        if (dataListener != null) {
            ReportLocalData data = getReportData();
            ReportInfoDefraudItem info = new ReportInfoDefraudItem();
            if (modeType == 0) {
                info.setViolationType(1);
                if (personType == 0) {
                    info.setIdentity(1);
                    info.setCommunicateImages(communicateOssUrls);
                    info.setPaymentDetailImages(paymentDetailOssUrls);
                    info.setNoResponseImages(noResponseOssUrls);
                    // Sends resultType as stored: 1 for agree, 2 for refuse.
                    info.setAllowProvideId(resultType);
                } else if (personType == 1) {
                    String desc = editText_reason.getText().toString();
                    info.setIdentity(2);
                    info.setDescription(desc);
                    info.setEvidenceImages(hotOtherPersonOssUrls);
                }
            } else if (modeType == 1) {
                info.setViolationType(2);
                if (personType == 0) {
                    info.setIdentity(1);
                    info.setCommunicateImages(communicateOssUrls);
                    info.setDeliverImages(deliverOssUrls);
                    info.setNoResponseImages(noResponseOssUrls);
                    info.setAllowProvideId(resultType);
                } else {
                    String desc = editText_reason.getText().toString();
                    info.setIdentity(2);
                    info.setDescription(desc);
                    info.setEvidenceImages(hotOtherPersonOssUrls);
                }
            } else if (modeType == 2) {
                info.setViolationType(3);
                if (personType == 0) {
                    String desc = editText_reason.getText().toString();
                    info.setIdentity(1);
                    info.setAuthorIdOrWorkLink(desc);
                    info.setPublishImages(communicateOssUrls);
                    info.setPaymentDetailImages(paymentDetailOssUrls);
                    info.setAllowProvideId(resultType);
                } else if (personType == 1) {
                    String desc = editText_reason.getText().toString();
                    info.setIdentity(2);
                    info.setAuthorIdOrWorkLink(desc);
                    info.setPublishImages(communicateOssUrls);
                } else {
                    String desc = editText_reason.getText().toString();
                    info.setIdentity(3);
                    info.setDescription(desc);
                    info.setEvidenceImages(hotOtherPersonOssUrls);
                }
            } else {
                info.setViolationType(4);
                String desc = editText_reason.getText().toString();
                info.setDescription(desc);
                info.setEvidenceImages(hotOtherPersonOssUrls);
            }
            // The ID or nickname text is attached for every mode, untrimmed, even when its field
            // is hidden.
            String violationUserInfo = editText_userid_or_nick.getText().toString();
            info.setViolationUserInfo(violationUserInfo);
            // The item is stored as a JSON string on the base view's report data, which then goes
            // to the listener.
            data.setReportInfo(JsonUtils.toJsonString(info));
            dataListener.onReport(data);
        }
    }

}
