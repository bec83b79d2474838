/*
 * Shows a user's products in a two-column staggered grid, with pull-to-refresh, paged load-more,
 * and a long-press menu for deleting or opening a product. newInstance stores the user id in the
 * arguments. initViews finds the views and builds the adapter, initData wires the refresh and
 * load-more listeners and the retry handler, and initListeners reads the id, attaches the adapter
 * and starts the first refresh. Requests go through a NetPresenter, and the replies are told apart
 * by param.code(): 110001 is treated as a product list page, and 110002 removes the selected
 * product.
 */
package net.evretro.hsj.fragments;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.WebViewActivity;
import net.evretro.hsj.album.adapter.ProductAdapter;
import app.AppState2;
import net.evretro.hsj.common.StringTable;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.ResponseCallback;
import net.evretro.hsj.net.bean.ProductBean;
import net.evretro.hsj.net.bean.ProductList;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.product.DelProductParam;
import net.evretro.hsj.net.param.product.ProductListParam;
import net.evretro.hsj.theme.fragment.BaseNetFragment;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.ContextMenuRecyclerView;
import net.evretro.hsj.view.decoration.GridItemDecoration;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public class ProductFragment extends BaseNetFragment implements ResponseCallback<ResultBase> {
    /**
     * This bundle key is shared by newInstance, which writes the user id, and initListeners, which
     * reads it.
     */
    private static final String ARG_KEY = StringDecrypter.decrypt("");
    private NetContract.Presenter presenter2;
    /**
     * Stays at -1 until initListeners reads the argument.
     */
    private int userId = -1;
    /**
     * True while a list request is pending; only the 110001 branches of onSuccess and onFailure
     * clear it.
     */
    private boolean loading = false;
    /**
     * The next page to request, starting at 1. It is reset to 1 on refresh and advanced after each
     * page that returns a non-null product list.
     */
    private int page = 1;
    private NoDataAndErrorDataView emptyView;
    private SmartRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private ProductAdapter adapter;
    /**
     * The product whose deletion was confirmed most recently; onSuccess removes it when a 110002
     * result arrives.
     */
    private ProductBean selectedProduct;

    public static ProductFragment newInstance(int userId){
        ProductFragment fragment = new ProductFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_KEY, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Decodes an obfuscated int constant byte by byte.
    private static int decodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= 0xfbf29698;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    @Override
    public void onFailure(IParam param, ApiException e) {
        // A failed list request stops both spinners, shows the error state and clears loading so
        // another load can start. Any other failed request only shows an error toast.
        if (110001 == param.code()) {
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadmore_2();
            recyclerView.setError();
            loading = false;
        } else {
            ToastHelper.show(decodeInt(-410412011), ToastHelper.ToastType.ERROR);
        }
    }

    @Override
    public void initData() {
        // Load-more asks for the current page without resetting it.
        refreshLayout.setOnLoadMoreListener_2(new com.scwang.smartrefresh.layout.OooO0o.OooO00o_2() {
            @Override
            public void OooO0Oo(com.scwang.smartrefresh.layout.OooO0OO.OooOo refreshLayoutRef) {
                loadProducts(false);
            }
        });

        // Pull-to-refresh passes true, which resets page to 1 so that the reply replaces the
        // adapter contents.
        refreshLayout.setOnRefreshListener_2(new com.scwang.smartrefresh.layout.OooO0o.OooO0OO_2() {
            @Override
            public void OooO0oO(com.scwang.smartrefresh.layout.OooO0OO.OooOo refreshLayoutRef) {
                loadProducts(true);
            }
        });

        // A retry from the error view goes through refresh() and therefore through the refresh
        // listener above.
        emptyView.setRetryHandler(new ProductRetryHandler(this));
    }

    @Override
    protected void initListeners() {
        // The arguments must hold the id set by newInstance; if getArguments() returns null, this
        // line throws.
        userId = getArguments().getInt(ARG_KEY);
        // The delete and open menu is registered only when the list belongs to the current user.
        if (AppState2.currentUser.getId() == userId) {
            registerForContextMenu(recyclerView);
        }
        presenter2 = new NetPresenter(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
        // This first load works only because autoRefresh fires the refresh listener that initData
        // registers, so that listener must already be set.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initViews(View rootView) {
        recyclerView = rootView.findViewById(decodeInt(-409886885));
        refreshLayout = rootView.findViewById(decodeInt(-409890310));
        emptyView = rootView.findViewById(decodeInt(-409889945));
        // Two vertical spans; the decoration below is also built for 2 columns, with 9 dp of
        // spacing converted to pixels, so both must change together.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(DisplayUtils.dpToPx(9.0F), 2));
        adapter = new ProductAdapter(getContext());
        // Stable ids let the RecyclerView keep item identity across notifyDataSetChanged.
        adapter.setHasStableIds(true);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(decodeInt(-409691698), container, false);
    }

    public void refresh(){
        refreshLayout.autoRefresh();
    }

    @Override
    protected NetContract.Presenter createPresenter() {
        presenter2 = new NetPresenter(this);
        return presenter2;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 1 and 2 are the values onContextItemSelected switches on: 1 opens the delete
        // dialog and 2 opens the product page.
        menu.add(Menu.NONE, 1, Menu.NONE, net.evretro.hsj.StringDecrypter.decrypt(""));
        menu.add(Menu.NONE, 2, Menu.NONE, net.evretro.hsj.StringDecrypter.decrypt(""));
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    public void showDeleteDialog(ProductBean product){
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setMessage(decodeInt(-410412726));
        builder.setMessageGravity(Gravity.CENTER);
        builder.setFirstButton(decodeInt(-410412949), null);
        // The product is stored before the request so onSuccess knows what to remove, and the
        // field holds only the most recently confirmed product.
        builder.setSecondButton(decodeInt(-410411231), v -> {
            selectedProduct = product;
            DelProductParam param = new DelProductParam(selectedProduct.getId());
            presenter2.get(param);
        });
        CommonDialog dialog = builder.create();
        dialog.show();
    }

    public void loadProducts(boolean refresh){

        // A call made while a request is pending is dropped rather than queued, so nothing loads
        // again until a 110001 reply clears the flag.
        if(loading)
            return;

        loading = true;
        // Re-enables load-more in case an earlier empty page had marked the list finished.
        refreshLayout.setLoadmoreFinished_2(false);
        if(refresh)
            page = 1;
        requestProductList();
    }

    @Override
    public void onSuccess(IParam param, ResultBase result) {
        if (110001 == param.code()) {
            ProductList productList = (ProductList) result;
            if (productList.getData() != null) {
                // The page number in the request decides between replace and append. For example,
                // a refresh sends page 1, calls setItems and leaves page at 2; the next load-more
                // sends page 2, appends, and leaves page at 3.
                int pageNow = ((ProductListParam) param).pageNo;
                List<ProductBean> workBeans = productList.getData().getProducts();
                if (workBeans != null) {
                    if (pageNow == 1) {
                        adapter.setItems(workBeans);
                    } else {
                        adapter.addItems(workBeans);
                    }
                    adapter.notifyDataSetChanged();
                    // The page advances even for an empty but non-null list, and the check below
                    // then stops further load-more.
                    page++;
                }
                // A null or empty page marks the end of the list until loadProducts re-enables
                // load-more.
                if (workBeans == null || workBeans.isEmpty()) {
                    refreshLayout.setLoadmoreFinished_2(true);
                }
            }
            // This is also reached when getData() is null, so the spinners stop and loading clears
            // even though the page does not advance.
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadmore_2();
            loading = false;
        }else if (110002 == param.code()) {
            // Removes the product saved in showDeleteDialog.
            adapter.removeItem(selectedProduct);
            adapter.notifyDataSetChanged();
        }
    }

    public void requestProductList(){
        // Sends the current page field, which loadProducts has set just before.
        ProductListParam param = new ProductListParam(userId, page);
        presenter2.post(param);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu position indexes adapter.getItems(), so the item list must not change between
        // opening the menu and choosing an item.
        ContextMenuRecyclerView.RecyclerContextMenuInfo menuInfo = (ContextMenuRecyclerView.RecyclerContextMenuInfo) item.getMenuInfo();
        if (menuInfo != null) {
            if (item.getItemId() == 1) {

                showDeleteDialog(adapter.getItems().get(menuInfo.position));

            } else if (item.getItemId() == 2) {
                ProductBean productBean = adapter.getItems().get(menuInfo.position);
                // The product id and then the user id are inserted as strings into
                // PRODUCT_URL_FORMAT, and the result opens in WebViewActivity with an empty title.
                String url = String.format(StringTable.PRODUCT_URL_FORMAT,
                        String.valueOf(productBean.getId()),
                        String.valueOf(productBean.getUserId()));
                WebViewActivity.launch(getContext(), "", url);
            }
        }
        // The result of super is returned even when the item was handled above.
        return super.onContextItemSelected(item);
    }
}
