/*
 * Shows one topic notice from the intent. When the source extra is 2 or more, it offers deletion
 * from the top bar and, unless the notice's status is 2, an edit link to NoticeAddActivity. It
 * registers on EventBus in bindListener and unregisters in onDestroy, and each NamePair event
 * refreshes the title and content shown. Deletion passes through a confirm dialog and the
 * presenter's upload; onSuccess then posts an empty NamePair, toasts and closes.
 */
package net.evretro.hsj.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.idea.events.NamePair;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.TopicNoticeBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicNoticeDelParam;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeDetailActivity extends BaseActivity implements ResponseCallback<ResultBase> {



    /**
     * Unmasks a resource id by XORing its four bytes with this class's mask; the & 0xff on
     * reassembly keeps only the mask's low byte in effect.
     */
    private static int unmaskInt(int masked) {
        final int mask = 0xbc7553ee;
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
     * Intent keys written by launch and read back in initData.
     */
    public static final String EXTRA_NOTICE = StringDecrypter.decrypt("");
    public static final String EXTRA_SOURCE = StringDecrypter.decrypt("");
    private NetContract.Presenter presenter;
    /**
     * Where the screen was opened from; a value of 2 or more enables the management actions, and a
     * missing extra reads as 0.
     */
    private int source;
    private TopicNoticeBean notice;
    @BindView(R.id.topBar)
    TopBar topBar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_content)
    AtTextView tv_content;
    @BindView(R.id.tv_edit)
    TextView tv_edit;

    @Override
    public void onFailure(IParam param, ApiException e) {
        if (!TextUtils.isEmpty(e.getErrorMessage())){
            ToastHelper.showToast(e.getErrorMessage(), ToastHelper.ToastType.ERROR);
        }
    }

    /**
     * The first button gets a null listener. Only the second sends TopicNoticeDelParam with the
     * current notice id, and its reply arrives in onSuccess.
     */
    private void showDeleteDialog(){
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(StringDecrypter.decrypt(""));
        builder.setFirstButton(unmaskInt(-1845498339), null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicNoticeDelParam param = new TopicNoticeDelParam(notice.getId());
                presenter.upload(param);
            }
        };
        builder.setSecondButton(unmaskInt(-1845499561), listener);

        builder.setMessageGravity(Gravity.CENTER);
        builder.create().show();
    }

    public static final void launch(Context context, TopicNoticeBean notice, int source){
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra(EXTRA_NOTICE, notice);
        intent.putExtra(EXTRA_SOURCE, source);
        context.startActivity(intent);
    }

    @Override
    protected void bindListener() {
        // This registration pairs with the unregister in onDestroy; EventBus needs the @Subscribe
        // method below on a registered object.
        EventBus.getDefault().register(this);

        this.topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        // Opens the editor with the same bean; a save there posts a NamePair that onNoticeEvent
        // applies here.
        this.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeAddActivity.launch(NoticeDetailActivity.this, notice);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Unlike NoticeAddActivity, this screen creates its presenter here rather than in
        // setActiContentView.
        presenter = new NetPresenter(this);
        Intent intent = getIntent();
        notice = intent.getParcelableExtra(EXTRA_NOTICE);
        source = intent.getIntExtra(EXTRA_SOURCE, 0);
        // Below 2, nothing here touches tv_edit or the top bar, so both keep their layout state.
        if (source >= 2){
            // With status 2, the edit link is not made visible, though delete is still offered.
            if (notice.getStatus() != 2){
                this.tv_edit.setVisibility(View.VISIBLE);
            }
            this.topBar.setRightText(getString(unmaskInt(-1845498056)));
        }

        this.tv_title.setText(notice.getTitle());
        this.tv_time.setText(notice.getEditTime());
        this.tv_content.setAtText(notice.getContent());


    }

    @Override
    protected void initView() {

    }

    @Override
    public void onSuccess(IParam param, ResultBase resultBase) {
        // Only code 101021 is acted on; a successful reply with any other code does nothing.
        if (101021 == param.code()){
            // Id 0 with empty strings is posted. This activity is still registered at that point,
            // so its own onNoticeEvent receives the event too.
            EventBus.getDefault().post(new NamePair(0,"",""));
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.cancelAll();
        }
        // Unregistering stops further events from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the views can be set directly whichever thread
     * posted. Only the title and content change; the time stays as loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticeEvent(NamePair pair){
        tv_title.setText(pair.first);
        tv_content.setAtText(pair.second);
    }

    @Override
    protected void setActiContentView() {
        // Layout id stored masked and resolved through unmaskInt.
        setContentView(unmaskInt(-1847398761));
    }
}
