/*
 * Shows a paged list of gifts for one list type, which it reads from the starting intent, and
 * stops at once if that extra is missing. initView builds the list and its adapter. bindListener
 * ties pull-to-refresh (back to page 1) and load-more (next page) to loadGifts. initData then
 * starts the first refresh, so initView must already have run. The shared page and isLoading
 * fields keep the two gestures from sending overlapping requests. Each response either replaces
 * the adapter's data (page 1) or appends to it.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.OooO0OO.OooOo;
import com.scwang.smartrefresh.layout.OooO0o.OooO00o_2;
import com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.adapters.GiftCommentItemAdapter;
import app.api.GiftApi;
import net.evretro.hsj.model.result.GiftResult;
import net.evretro.hsj.view.TopBar;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 礼物列表
 */
public class GiftListActivity extends BaseActivity {

    private TopBar topBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private GiftCommentItemAdapter adapter;

    /**
     * Public key under which callers put the int list type. initData checks for it and finishes
     * the screen when it is absent.
     */
    public static String EXTRA_KEY = StringDecrypter.decrypt("HQYEASEN");

    /**
     * One-based page sent to the server: load-more raises it and refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Set when a request is sent and cleared in both callbacks, so a second gesture during a
     * request is ignored.
     */
    private boolean isLoading = false;
    private int listType = 1;

    @Override
    protected void setActiContentView() {
        setContentView(xorDecodeInt(-1245263203));
    }

    @Override
    protected void initView() {
        topBar = findViewById(xorDecodeInt(-1245461768));
        refreshLayout = findViewById(xorDecodeInt(-1245461592));
        recyclerView = findViewById(xorDecodeInt(-1245459169));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        TypedValue typedValue = new TypedValue();
        // Resolves a theme attribute with references followed. Its data is handed to the divider
        // builder, so the divider follows the current theme.
        getTheme().resolveAttribute(xorDecodeInt(-1244738943), typedValue, true);

        HorizontalDividerItemDecoration.Builder dividerItemDecoration =
                new HorizontalDividerItemDecoration.Builder(this).OooOO0(typedValue.data);
        dividerItemDecoration.OooOOOO(xorDecodeInt(-1244804509));
        recyclerView.addItemDecoration(dividerItemDecoration.build());

        adapter = new GiftCommentItemAdapter();
        // The adapter gets this activity as context before it is attached to the list.
        adapter.setContext(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListener() {
        topBar.setNavigationClickListener(null);

        refreshLayout.setOnLoadMoreListener_2(new OooO00o_2() {
            @Override
            public void OooO0Oo(OooOo refreshLayout) {
                // While a request is in flight the gesture is dropped, so page is not advanced
                // twice for one pending response.
                if (isLoading) {
                    return;
                }
                page++;
                isLoading = true;
                loadGifts();
            }
        });
        refreshLayout.setOnRefreshListener_2(new OooO0OO_2() {
            @Override
            public void OooO0oO(OooOo refreshLayout) {
                if (isLoading) {
                    return;
                }
                // Resetting to 1 makes onResponse replace the whole adapter content instead of
                // appending.
                page = 1;
                isLoading = true;
                loadGifts();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        Intent intent = getIntent();
        // Without the extra there is nothing to load; returning skips autoRefresh on a finishing
        // activity.
        if (!intent.hasExtra(EXTRA_KEY)) {
            finish();
            return;
        }
        listType = intent.getIntExtra(EXTRA_KEY, 0);
        // Starts the refresh animation, which runs the refresh listener above and loads page 1.
        refreshLayout.autoRefresh();
    }

    private void loadGifts() {
        // Requests pages of 20 items for the current listType and page; both are read when the
        // call is built.
        RetrofitManager.getInstance().createApi(GiftApi.class)
                .getGifts(listType, page, 20).enqueue(new Callback<GiftResult>() {
            @Override
            public void onResponse(Call<GiftResult> call, Response<GiftResult> response) {
                // The body is null for unsuccessful responses, and then the list is left as it
                // was.
                GiftResult loadResult = response.body();
                if (loadResult != null) {
                    if (page == 1) {
                        adapter.setGiftResult(loadResult);
                        adapter.notifyDataSetChanged();
                    } else if (loadResult.getGifts() != null && loadResult.getGifts().size() > 0) {
                        adapter.addGifts(loadResult.getGifts());
                        adapter.notifyDataSetChanged();
                    } else {
                        refreshLayout.setLoadmoreFinished_2(true);
                    }
                }
                // Both indicators are finished whichever gesture started the request; finishing
                // the idle one has no visible effect.
                isLoading = false;
                refreshLayout.finishLoadmore_2();
                refreshLayout.finishRefresh_2();
            }

            @Override
            public void onFailure(Call<GiftResult> call, Throwable t) {
                isLoading = false;
                refreshLayout.finishLoadmore_2();
                refreshLayout.finishRefresh_2();
            }
        });
    }

    /**
     * Splits i into four bytes (bytes[0] lowest) and XORs each with the constant. The 0xff masks
     * keep only the constant's low byte, so every byte is XORed with 0xca before the int is
     * rebuilt. For example, 0x000000ca gives 0xcacaca00.
     */
    private static int xorDecodeInt(int i) {
        int[] bytes = new int[4];
        bytes[3] = (i >> 24) & 0x00ff;
        bytes[2] = (i >> 16) & 0x00ff;
        bytes[1] = (i >> 8) & 0x00ff;
        bytes[0] = (i) & 0x00ff;
        for (int j = 0; j < bytes.length; j++) {
            bytes[j] = bytes[j] ^ 0x16b117ca;
        }
        return (bytes[0] & 0x000000ff) | (bytes[1] & 0x000000ff) << 8 | (bytes[2] & 0x000000ff) << 16 | (bytes[3] & 0x000000ff) << 24;
    }
}
