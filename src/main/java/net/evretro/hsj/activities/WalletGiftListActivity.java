/*
 * Shows a paged list of gift entries, fetched through a NetPresenter that reports back to this
 * activity as its ResponseCallback. initContentViews creates the presenter and adapter, so it has
 * to run before loadData. Each loadData call requests the current page. onSuccess replaces the
 * list for page 1 and appends for later pages. Tapping an item opens the user center for the user
 * stored in that item's tag.
 */
package net.evretro.hsj.activities;

import android.view.View;

import net.evretro.hsj.BaseDataActivity;
import net.evretro.hsj.adapters.WalletGiftItemAdapter;
import net.evretro.hsj.fans.FansActions;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.WalletGiftBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.wallet.LoveMeParam;

public class WalletGiftListActivity extends BaseDataActivity implements ResponseCallback<WalletGiftBean> {

    protected NetContract.Presenter presenter;

    @Override
    protected void initContentViews() {
        presenter = new NetPresenter(this);
        // The title's string resource id is computed at run time by unscrambleGiftKey instead of
        // being read from R.string.
        title = getString(unscrambleGiftKey(1964704420));
        adapter = new WalletGiftItemAdapter(this);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the adapter setting each item view's tag to a WalletGiftBean.DataBean,
                // which is a BaseUser; any other tag type throws ClassCastException here.
                BaseUser user = (WalletGiftBean.DataBean) v.getTag();
                FansActions.openUserCenter(WalletGiftListActivity.this, user.getId());
            }
        });
    }

    /**
     * Same byte-wise XOR scheme as the binding classes, with its own constant.
     */
    private static int unscrambleGiftKey(int value) {
        int[] bytes = new int[4];
        bytes[3] = (value >> 24) & 0xFF;
        bytes[2] = (value >> 16) & 0xFF;
        bytes[1] = (value >> 8) & 0xFF;
        bytes[0] = value & 0xFF;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = bytes[i] ^ 0x394E6D0A;
        }
        return (bytes[0] & 0xFF) |
               ((bytes[1] & 0xFF) << 8) |
               ((bytes[2] & 0xFF) << 16) |
               ((bytes[3] & 0xFF) << 24);
    }

    @Override
    protected void loadData() {
        LoveMeParam param = new LoveMeParam(page);
        presenter.get(param);
    }

    @Override
    public void onSuccess(IParam param, WalletGiftBean response) {
        super.finishLoading();
        // Only responses whose param code is 102002 change the list; any other response just ends
        // the loading state.
        if (102002 == param.code()) {
            if (1 == page) {
                // Page 1 replaces all items, so a refresh discards earlier pages.
                adapter.setItems(response.getData());
                adapter.notifyDataSetChanged();
            } else {
                if (response.getData().size() > 0) {
                    adapter.addItems(response.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty later page is treated as the end of the data and reported to the
                    // refresh layout instead of being appended.
                    smart_refresh_layout.setLoadmoreFinished_2(true);
                }
            }
            // Checked after both branches, so an empty first page shows the empty state.
            if (0 == adapter.getItemCount()) {
                recyclerView.setEmpty();
            }
        }
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // A failure on any page ends loading and shows the error state without touching the
        // adapter's items.
        super.finishLoading();
        recyclerView.setError();
    }
}
