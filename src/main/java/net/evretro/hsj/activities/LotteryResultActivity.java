/*
 * Shows the people returned by a lottery draw request and lets the user upload them. initData
 * builds the presenter and adapter, configures the list, reads four intent extras and sends a
 * CatchPeopleParam request. Both request outcomes come back through onSuccess and onFailure, told
 * apart by param.code(): 103006 answers the list request, and a 103007 success toasts and closes
 * the screen. The top bar's right text calls submitWinners, which turns the adapter's current
 * items into one string and uploads it. onDestroy cancels whatever is still pending.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.fans.FansActions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.LotteryResultAdapter;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.LotteryBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.comment.CatchPeopleParam;
import net.evretro.hsj.net.param.comment.CatchPeopleResultParam;
import app.util3.DateUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class LotteryResultActivity extends BaseActivity implements ResponseCallback<ResultBase> {

    /**
     * These fields are assigned directly by LotteryResultActivity_ViewBinding, so they must stay
     * non-private and keep the ids used there.
     */
    @BindView(R.id.topbar)
    protected TopBar topBar;
    @BindView(R.id.tv_top)
    TextView tv_top;
    @BindView(R.id.view_no_data)
    NoDataAndErrorDataView view_no_data;

    @BindView(R.id.recyclerview)
    protected EmptyRecyclerView recyclerView;
    /**
     * The adapter is both the list's data source and the source of the items that submitWinners
     * uploads.
     */
    LotteryResultAdapter adapter;
    /**
     * Created in initData; every request in this screen goes through it.
     */
    protected NetContract.Presenter presenter;

    @Override
    protected void setActiContentView() {
        setContentView(R.layout.activity_lottery_result);
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // Only a failed list request (code 103006) switches the list to its error state and hides
        // the header. Other failures leave the view as it is.
        if (103006 == param.code()) {
            recyclerView.setError();
            tv_top.setVisibility(View.GONE);
        }
        // Every failure, whatever its code, shows the exception message as an error toast.
        ToastHelper.show(e.getMessage(), ToastHelper.ToastType.ERROR);
    }

    /**
     * Empty because the item click listener is set in initData and the top bar listener in
     * initView.
     */
    @Override
    protected void bindListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new NetPresenter(this);
        adapter = new LotteryResultAdapter(this);
        // Each row view carries its LotteryBean.DataBean as its tag, and the click opens that
        // user's page by the bean's id.
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryBean.DataBean tag = (LotteryBean.DataBean) v.getTag();
                FansActions.openUserCenter(LotteryResultActivity.this, tag.getId());
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // divider resource id
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .OooOOOO(0x7F0700A9)
                .OooOOo0();
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(view_no_data);
        Intent intent = getIntent();

        // Defaults when an extra is absent: poid -1, windNum 1, page 1, adjust false.
        int poid = intent.getIntExtra(StringDecrypter.decrypt(""), -1);
        int windNum = intent.getIntExtra(StringDecrypter.decrypt(""), 1);
        int page = intent.getIntExtra(StringDecrypter.decrypt(""), 1);
        boolean adjust = intent.getBooleanExtra(StringDecrypter.decrypt(""), false);
        // The boolean extra picks the filter state. For example, adjust true sends
        // CatchPeopleParam(poid, 4, windNum, page), and false sends filter state 1.
        int filterState = adjust ? 4 : 1;

        CatchPeopleParam param = new CatchPeopleParam(poid, filterState, windNum, page);
        presenter.get(param);
    }

    @Override
    protected void initView() {
        topBar.setTitle(getString(R.string.txt_activity_title_lottery_result));
        topBar.setRightText(getString(R.string.txt_result_download));
        topBar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uploads whatever the adapter currently holds, which is empty or null until the
                // list request succeeds.
                submitWinners(adapter.getItems());
            }
        });
    }

    public void submitWinners(List<LotteryBean.DataBean> items) {
        // A null list returns without sending anything. An empty list still uploads a string that
        // holds only the timestamp and fixed parts.
        if (items == null) return;
        // The string starts with the current time formatted by DateUtils. Then each item appends
        // its id and real name between fixed separators, in list order, and a fixed tail closes
        // it.
        String resultCSV = DateUtils.formatMillis(
                System.currentTimeMillis(),
                StringDecrypter.decrypt("")
        ) + StringDecrypter.decrypt("");
        for (LotteryBean.DataBean item : items) {
            resultCSV += StringDecrypter.decrypt("") + item.getId() + StringDecrypter.decrypt("")
                    + item.getRealName() + StringDecrypter.decrypt("");
        }
        resultCSV += StringDecrypter.decrypt("");
        // The second and third arguments are always "" and 1 here.
        CatchPeopleResultParam param = new CatchPeopleResultParam(resultCSV, "",
                1);
        presenter.upload(param);
    }

    @Override
    public void onSuccess(IParam param, ResultBase object) {
        // The response object is cast to LotteryBean only when the code shows it answers the list
        // request.
        if(103006 == param.code()) {
        LotteryBean lotteryBean = (LotteryBean) object;
        // An empty result puts the list into its empty state and leaves tv_top with whatever
        // visibility it already had.
        if (lotteryBean.getData().isEmpty()) {
            recyclerView.setEmpty();
        } else {
            tv_top.setVisibility(View.VISIBLE);
            // The adapter receives the new list and then redraws every row.
            adapter.setItems(lotteryBean.getData());
            adapter.notifyDataSetChanged();
        }
    }else if(103007 == param.code()) {
        // A 103007 success shows a toast and then closes the activity.
        ToastHelper.show(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any requests still pending through the presenter once the activity is being
        // destroyed.
        presenter.cancelAll();
    }
}
