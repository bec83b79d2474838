/*
 * Shows a paged list of records parsed as WithdrawHistoryBean, using the list screen that
 * BaseDataActivity provides. loadData sends an ApplyListParam for the current page through a
 * NetPresenter that reports back to this activity. onSuccess then fills or extends the
 * WithdrawHistoryAdapter, while onFailure puts the list into its error state.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.BaseDataActivity;
import net.evretro.hsj.adapters.WithdrawHistoryAdapter;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.WithdrawHistoryBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.wallet.ApplyListParam;

public class WithdrawHistoryActivity extends BaseDataActivity implements ResponseCallback<WithdrawHistoryBean> {
    /**
     * Created in initContentViews with this activity as its callback; it is null until then, so
     * loadData depends on that call having run first.
     */
    protected NetContract.Presenter presenter;

    
            // Decodes an obfuscated integer constant (resource id) byte by byte.
            private static int decodeInt(int pI){
                int[] pS = new int[4];
                pS[3] = (pI >> 24) & 0xff;
                pS[2] = (pI >>16) & 0xff;
                pS[1] = (pI >>8) & 0xff;
                pS[0] = pI & 0xff;
                for (int i = 0 ; i < pS.length ; ++i){
                    // Because the & 0xff below keeps only the low byte, each byte of pI is XORed
                    // with 0xfd.
                    pS[i] = pS[i] ^ 0xba766bfd;
                }
                return (pS[3] & 0xff) << 24 | (pS[2] & 0xff) << 16 | ((pS[1] & 0xff) << 8) | (pS[0] & 0xff);
            }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // Loading is marked finished before the error state is shown, for any failure.
        super.finishLoading();
        recyclerView.setError();
    }

    @Override
    protected void loadData() {
        ApplyListParam applyListParam = new ApplyListParam(page);
        presenter.get(applyListParam);
    }

    @Override
    protected void initContentViews() {
        presenter = new NetPresenter(this);
        title = getString(decodeInt(-2098399911));
        adapter = new WithdrawHistoryAdapter();
    }

    @Override
    public void onSuccess(IParam param, WithdrawHistoryBean data) {
        super.finishLoading();
        // Responses whose param code differs from 102003 are ignored, apart from finishing the
        // load above.
        if (102003 == param.code()) {
            // Page 1 replaces the items, so a refresh never duplicates rows. Later pages append,
            // and an empty later page marks load-more as finished instead of changing the list.
            if (page == 1) {
                adapter.setItems(data.getData());
                adapter.notifyDataSetChanged();
            } else {
                if (data.getData().size() > 0) {
                    adapter.addItems(data.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    smart_refresh_layout.setLoadmoreFinished_2(true);
                }
            }
            // Checked after both branches, so an empty first page shows the empty state.
            if (adapter.getItemCount() == 0) {
                recyclerView.setEmpty();
            }
        }
    }
}
