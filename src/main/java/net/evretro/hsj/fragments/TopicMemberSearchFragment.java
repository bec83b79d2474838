/*
 * Searches topic members by keyword and shows the results in a paged list. A search starts from
 * the keyboard's search action, pull-to-refresh restarts at page one, and load-more fetches the
 * next page. Each of these goes through loadMembers, which posts a TopicMembersParam to the
 * presenter. The presenter answers through onSuccess or onFail, which clear the shared loading
 * flag and update the refresh layout's load-more state. The page counter is shared between the
 * request builder and onSuccess: it decides whether results replace or extend the adapter's list,
 * and it advances after each non-empty page.
 */
package net.evretro.hsj.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.R;
import net.evretro.hsj.adapters.MembersAdapter;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.bean.TopicMemberBean;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.topic.TopicMembersParam;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

import app.net.request.ResultCallback;

import app.text.TextCodec;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class TopicMemberSearchFragment extends Fragment implements View.OnClickListener,ResultCallback<TopicMemberBean>, TextView.OnEditorActionListener {
    /**
     * Set by ButterKnife in onCreateView and released in onDestroyView.
     */
    public Unbinder unbinder;

    @BindView(R.id.rv_members)
    public EmptyRecyclerView rv_members;

    @BindView(R.id.swipe_refresh_layout)
    public SmartRefreshLayout swipe_refresh_layout;

    @BindView(R.id.img_back)
    public ImageView img_back;

    @BindView(R.id.et_search)
    public EditText et_search;

    public Context context;
    public MembersAdapter membersAdapter;
    public NetContract.Presenter presenter;
    /**
     * One-based number of the next page to request; refresh resets it to 1, and it advances only
     * after a non-empty page arrives.
     */
    public int page = 1;
    public int pageSize = 1;
    /**
     * Keeps refresh and load-more from starting a second request while one is running; set before
     * posting and cleared in both callbacks.
     */
    public boolean loading = false;

    public final void initListeners() {
        img_back.setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
        et_search.requestFocus();
        swipe_refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(loading){
                    return;
                }
                loading = true;
                loadMembers(et_search.getText().toString());
            }
        });
        // Pull-to-refresh uses the same loading guard but starts paging again from page one.
        swipe_refresh_layout.setOnRefreshListener((refreshLayout)-> onRefresh(refreshLayout));
    }

    void onRefresh(RefreshLayout refreshLayout) {
        if(loading){
            return;
        }
        page = 1;
        loading = true;
        loadMembers(et_search.getText().toString());
    }

    /**
     * Reads the current page and pageSize, so callers set page before calling; the answer comes
     * back later in onSuccess or onFail, because this fragment is the presenter's callback.
     */
    public final void loadMembers(String keyword) {
        TopicMembersParam param = new TopicMembersParam(page,pageSize,keyword);
        presenter.post(param);
    }

    public final void setupRecyclerView() {
        membersAdapter = new MembersAdapter(context);
        membersAdapter.setSearchMode(true);
        rv_members.setLayoutManager(new LinearLayoutManager(context));
        rv_members.setAdapter(membersAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_member_search,null,false);
        // Binding must come before initListeners and setupRecyclerView, since both use the bound
        // views.
        unbinder = ButterKnife.bind(this,view);
        // The fragment passes itself as the ResultCallback, so responses arrive in onSuccess and
        // onFail.
        presenter = new NetPresenter(this);
        initListeners();
        setupRecyclerView();
        return view;
    }

    @Override
    public void onSuccess(IParam param, TopicMemberBean response) {
        loading = false;
        swipe_refresh_layout.finishLoadmore();
        // An empty page means there is nothing more to load
        if(response.getData().isEmpty()){
            // Stops the layout from offering more load-more, which ends paging for the current
            // keyword.
            swipe_refresh_layout.setLoadmoreFinished(true);
            return;
        }
        // Example: page is 1 and five members arrive, so setData replaces the list and page
        // becomes 2; the next load-more then requests page 2, and addData appends it.
        if(page == 1){
            membersAdapter.setData(response.getData());
        }else {
            membersAdapter.addData(response.getData());
        }
        page ++;
        membersAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(IParam param, ApiException e) {
        // Shows the list's error state and turns off load-more, so nothing loads further until a
        // new request is made.
        rv_members.setError();
        if (!TextUtils.isEmpty(e.getErrorMessage())) {
            ToastHelper.show(e.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
        }
        loading = false;
        swipe_refresh_layout.setLoadmoreFinished(true);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.img_back){
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter lives as long as the fragment, not its view, so it is released here and
        // not in onDestroyView.
        presenter.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the destroyed view hierarchy is not held.
        unbinder.unbind();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            // Old results are cleared before the new keyword is requested.
            membersAdapter.clearData();
            loadMembers(v.getText().toString());
            // Hide the soft keyboard once the search is submitted
            InputMethodManager imm = (InputMethodManager) context.getSystemService(TextCodec.decryptText(""));
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),0);
        }
        // Returning false lets the editor's default handling of the action continue.
        return false;
    }
}
