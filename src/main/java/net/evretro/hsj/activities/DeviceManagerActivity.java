/*
 * Lists the user's devices in a recycler view, lets the user confirm deleting one, and refreshes
 * the list after each successful delete. initData sends the first list request through a
 * NetPresenter whose callback is this activity. Both responses come back to onSuccess or
 * onFailure, which tell them apart by param.code(). A loading dialog is shown before each request
 * and dismissed in whichever callback answers it.
 */
package net.evretro.hsj.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.DeviceAdapter;
import app.AppState2;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.DevicesBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.security.DeviceDelParam;
import net.evretro.hsj.net.param.security.DeviceListParam;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

/**
 * 设备管理类
 */
public class DeviceManagerActivity extends BaseActivity implements ResponseCallback<ResultBase> {
    /**
     * Holds the device rows; onSuccess replaces its items whenever a list response arrives.
     */
    DeviceAdapter adapter;
    /**
     * Created in initData with this activity as the response callback; list requests go through
     * post and delete requests through get.
     */
    private NetContract.Presenter presenter;

    /**
     * Filled by ButterKnife.bind in setActiContentView, so these three views are null until the
     * layout is set.
     */
    @BindView(R.id.rl_top_content)
    TopBar rl_top_content;
    @BindView(R.id.recylerview)
    EmptyRecyclerView recylerview;
    @BindView(R.id.view_no_data)
    net.evretro.hsj.view.emptyview.NoDataAndErrorDataView view_no_data;

    // Resource ids are stored with every byte masked; this restores them.
    private static int decodeResId(int encoded) {
        int[] parts = new int[4];
        parts[3] = encoded >> 24 & 0xff;
        parts[2] = encoded >> 16 & 0xff;
        parts[1] = encoded >> 8 & 0xff;
        parts[0] = encoded & 0xff;
        // The & 0xff on reassembly drops the key's upper bits, so only its low byte affects each
        // part, and the bytes keep their order.
        for (int index = 0; index < parts.length; index++) {
            parts[index] ^= 0x6403afe5;
        }
        return parts[0] & 0xff | (parts[1] & 0xff) << 8 | (parts[2] & 0xff) << 16 | (parts[3] & 0xff) << 24;
    }

    @Override
    protected void setActiContentView() {
        // Binding looks views up in the inflated hierarchy, so the content view has to be set
        // before ButterKnife.bind.
        setContentView(decodeResId(-1695947356));
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Dismissed by onSuccess or onFailure once the list request below answers.
        showBaseLoadingDialog(true, true, StringDecrypter.decrypt(""));
        presenter = new NetPresenter(this);
        DeviceListParam deviceListParam = new DeviceListParam();
        presenter.post(deviceListParam);
        TypedValue typedValue = new TypedValue();
        // The divider is built from this builder and attached to the vertical list, giving a
        // horizontal line between rows.
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.OooOO0(typedValue.data);
        builder.OooOOOO(decodeResId(-1696406196));
        HorizontalDividerItemDecoration divider = builder.build();
        recylerview.setLayoutManager(new LinearLayoutManager(this));
        recylerview.addItemDecoration(divider);
        // The list is given view_no_data as its empty view.
        recylerview.setEmptyView(view_no_data);
        adapter = new DeviceAdapter(this);
        // Each row view's tag has to carry its DevicesBean.DataBean, or the cast below throws
        // ClassCastException.
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DevicesBean.DataBean data = (DevicesBean.DataBean) view.getTag();
                showDeleteDialog(data);
            }
        });
        recylerview.setAdapter(adapter);
    }

    /**
     * Asks for confirmation before deleting. The positive button sends a DeviceDelParam built from
     * the row's id and AppState2.extraInfo. The negative button and cancelling both close the
     * dialog without sending a request.
     */
    private void showDeleteDialog(final DevicesBean.DataBean data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(decodeResId(-1695226089))
                .setCancelable(true)
                .setMessage(StringDecrypter.decrypt(""));
        builder.setPositiveButton(decodeResId(-1695227551), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showBaseLoadingDialog(true, true, StringDecrypter.decrypt(""));
                DeviceDelParam deviceListParam = new DeviceDelParam(data.getId(), AppState2.extraInfo);
                // The answer arrives in onSuccess with code 100003, which then asks for the list
                // again.
                presenter.get(deviceListParam);
                dialog.dismiss();
            }
        }).setNegativeButton(StringDecrypter.decrypt(""), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    @Override
    protected void bindListener() {

    }

    /**
     * Dispatches on the request code. 100002 is a list answer: its data replaces the adapter
     * items. 100003 is a delete answer: it posts a new list request and shows a success toast. Any
     * other code only dismisses the loading dialog.
     */
    @Override
    public void onSuccess(IParam param, ResultBase result) {
        if (100002 == param.code()) {
            DevicesBean resultBase = (DevicesBean) result;
            adapter.setItems(resultBase.getData());
            adapter.notifyDataSetChanged();
        } else if (100003 == param.code()) {
            DeviceListParam deviceListParam = new DeviceListParam();
            presenter.post(deviceListParam);
            ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
        }
        // After a delete this also closes the dialog, even though the follow-up list request is
        // still in flight.
        dismissBaseLoadingDialog();
    }

    @Override
    public void onFailure(IParam param, ApiException apiException) {
        // The list keeps its current rows; only the error message from the exception is shown.
        dismissBaseLoadingDialog();
        ToastHelper.showToast(apiException.getMessage(), ToastHelper.ToastType.ERROR);
    }
}
