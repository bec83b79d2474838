/*
 * Screen that creates a new topic notice or edits an existing one, chosen by whether the bean
 * passed in the intent has id 0. setActiContentView inflates the layout and creates the presenter
 * the submit click needs, initData fills the fields from the bean, and bindListener wires the
 * top-bar submit button and the length limits. Submitting builds an add or update param for the
 * presenter; onSuccess then posts a NamePair on EventBus, toasts and closes, while onFailure only
 * shows an error toast.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.idea.events.NamePair;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.TopicNoticeBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicNoticeAddParam;
import net.evretro.hsj.net.param.topic.TopicNoticeUpdateParam;
import net.evretro.draw.utils.CharCounterWatcher;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;

public class NoticeAddActivity extends BaseActivity implements ResponseCallback<ResultBase> {



    /**
     * Unmasks a resource id: the four bytes are XORed with the mask and rebuilt lowest byte first,
     * and because each byte is cut back to 0xff only the mask's low byte changes the value.
     */
    private static int unmaskInt(int masked) {
        final int mask = 0xe10fce1d;
        int[] bytesList = new int[4];
        bytesList[3] = (masked >> 24) & 0xff;
        bytesList[2] = (masked >> 16) & 0xff;
        bytesList[1] = (masked >> 8) & 0xff;
        bytesList[0] = masked & 0xff;

        for (int itByte = 0; itByte < bytesList.length; itByte++) {
            bytesList[itByte] = bytesList[itByte] ^ mask;
        }

        return (bytesList[0] & 0xff) | ((bytesList[1] & 0xff) << 8) | ((bytesList[2] & 0xff) << 16) | ((bytesList[3] & 0xff) << 24);
    }
    /**
     * Intent key shared by launch and initData; both sides must use this constant for the bean to
     * round-trip.
     */
    public static final String EXTRA_NOTICE = StringDecrypter.decrypt("");
    private NetContract.Presenter presenter;
    /**
     * Bean being edited; its id decides on submit whether an add or an update request is sent.
     */
    private TopicNoticeBean notice;
    @BindView(R.id.topBar)
    TopBar topBar;
    @BindView(R.id.textView_tip20)
    TextView textView_tip20;
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.txt_content_number)
    TextView txt_content_number;
    @BindView(R.id.switch_top)
    SwitchCompat switch_top;
    /**
     * Stores the bean as a Parcelable extra, which initData reads back with getParcelableExtra.
     */
    public static void launch(Context context, TopicNoticeBean bean){
        Intent intent = new Intent(context, NoticeAddActivity.class);
        intent.putExtra(EXTRA_NOTICE,bean);
        context.startActivity(intent);
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // Code -1002 gets a fixed message instead of the server's; any other failure shows the
        // server message only when it is non-empty, otherwise no toast appears.
        if (-1002 == e.getCode()){
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
        }else if (!TextUtils.isEmpty(e.getErrorMessage())){
            ToastHelper.showToast(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    protected void bindListener() {
        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty title or empty content stops the submit with a message before any
                // request is built.
                if (et_title.length() == 0) {
                    ToastHelper.showMessage(StringDecrypter.decrypt(""));
                    return;
                }

                if (et_content.length() == 0) {
                    ToastHelper.showMessage(StringDecrypter.decrypt(""));
                    return;
                }

                // Id 0 means a new notice, so the faction id is sent; otherwise the existing id
                // is. The top switch goes over the wire as 1 when checked and 0 when not.
                IParam param = (notice.getId() == 0) ?
                        new TopicNoticeAddParam(notice.getFactionId(), et_title.getText().toString(), et_content.getText().toString(), switch_top.isChecked() ? 1:0) :
                        new TopicNoticeUpdateParam(notice.getId(), et_title.getText().toString(), et_content.getText().toString(), switch_top.isChecked() ? 1:0);
                // The reply comes back to this activity through onSuccess or onFailure.
                presenter.upload(param);
            }
        });

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 23 characters deletes 20..23 in place. That edit fires afterTextChanged
                // again, and the second pass finds 20 characters and only updates the counter.
                if (s.length() > 20){
                    s.delete(20, s.length());
                }
                // Shows the characters remaining; for example, a 15-character title shows 5.
                textView_tip20.setText(String.valueOf(20 - et_title.length()));
            }
        };
        et_title.addTextChangedListener(watcher);


        // Content is limited separately: CharCounterWatcher receives the 1000 limit, the content
        // field and the counter view.
        final int maxLength = 1000;
        CharCounterWatcher counterWatcher = new CharCounterWatcher(maxLength, et_content, txt_content_number, null);
        et_content.addTextChangedListener(counterWatcher);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();

        et_title.requestFocus();

        // If the extra is missing or null, the fields stay empty.
        notice = intent.getParcelableExtra(EXTRA_NOTICE);
        if (notice != null){
            et_title.setText(notice.getTitle());
            et_content.setText(notice.getContent());
            et_title.setSelection(et_title.length());
            // Only an isTop of 1 turns the switch on.
            switch_top.setChecked(notice.getIsTop() == 1);
        }
    }

    @Override
    protected void initView() {
        topBar.setRightTextBgRoundCorner();
    }

    @Override
    public void onSuccess(IParam param, ResultBase resultBase) {
        // An event is posted only for these two request codes. 101019 sends id 0, and 101020 sends
        // the notice's own id; both carry the title and content as typed, since resultBase is not
        // read.
        if (101019 == param.code()){
            EventBus.getDefault().post(new NamePair(0, et_title.getText().toString(), et_content.getText().toString()));
        }else if (101020 == param.code()){
            EventBus.getDefault().post(new NamePair(notice.getId(), et_title.getText().toString(), et_content.getText().toString()));
        }
        // The toast and finish run for every successful reply, even one whose code matches neither
        // branch.
        ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is null until setActiContentView sets it, so the check is needed.
        // Cancelling keeps pending requests from calling back into a destroyed screen.
        super.onDestroy();
        if (presenter != null){
            presenter.cancelAll();
        }
    }

    @Override
    protected void setActiContentView() {
        // The layout id is stored masked and unmasked at runtime. The presenter is created here,
        // after the content view, with this activity passed in.
        setContentView(unmaskInt(1645288886));
        presenter = new NetPresenter(this);
    }
}
