/*
 * Lets the user search the members of one draw idea by keyword and page through the results. The
 * host must call init with a context and the idea detail before the view is created, because
 * setupRecycler and every request use them. A search starts from the keyboard search action, a
 * pull-to-refresh (page reset to 1) or a load-more (page incremented first). Each search posts
 * DrawIdeaMembersParam through the presenter, and onSuccess or onFail clears loading and stops the
 * indicators.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.theme.ThemeUtils;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.evretro.hsj.adapters.DrawIdeaMembersAdapter;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.idea.DrawIdeaDetailResult;
import net.evretro.hsj.model.result.idea.DrawIdeaMemberResult;
import net.evretro.hsj.net.NetContract;
import net.evretro.hsj.net.NetPresenter;
import net.evretro.hsj.net.exception.ApiException;
import net.evretro.hsj.net.param.IParam;
import net.evretro.hsj.net.param.idea.DrawIdeaMembersParam;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.net.request.ResultCallback;

import app.text.TextCodec;

public class DrawIdeaMemberSearchFragment extends Fragment implements View.OnClickListener, ResultCallback<ResultBase>, TextView.OnEditorActionListener {


   public EmptyRecyclerView recyclerView;
   public DrawIdeaMembersAdapter adapter;
   public SmartRefreshLayout refreshLayout;
   public ImageView backButton;
   public EditText searchInput;
   /**
    * Supplies the idea id for every request and is also handed to the adapter.
    */
   public DrawIdeaDetailResult.DrawIdeaDetail detail;
   public Context context;
   public int page = 1;
   public NetContract.Presenter presenter;
   /**
    * Blocks overlapping refresh and load-more requests; the keyboard search path doesn't check it.
    */
   public boolean loading = false;

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(2131493317, null, false);
      presenter = new NetPresenter(this);
      initViews(view);
      bindListeners();
      setupRecycler();
      return view;
   }

   public final void initViews(View view) {
      recyclerView = view.findViewById(2131299361);
      refreshLayout = view.findViewById(2131299689);
      backButton = view.findViewById(2131297769);
      searchInput = view.findViewById(2131297418);
      // The input background must be a GradientDrawable for this cast; its fill is set from a
      // theme attribute.
      GradientDrawable drawable = (GradientDrawable) searchInput.getBackground();
      drawable.setColor(ThemeUtils.resolveThemeAttr(getActivity(), 2130969250).data);
      searchInput.setBackgroundDrawable(drawable);
   }

   public final void bindListeners() {
      backButton.setOnClickListener(this);
      searchInput.setOnEditorActionListener(this);
      // Focus is requested at once so the user can type without tapping the field.
      searchInput.requestFocus();
      refreshLayout.setOnLoadMoreListener_2(new OnLoadMoreListener() {
         @Override
         public void onLoadMore(RefreshLayout refreshLayout) {
            if (loading) return;
            loading = true;
            // page is raised before the request, so it already holds the fetched page number when
            // onSuccess checks whether it is 1.
            page++;
            searchMembers(searchInput.getText().toString());
         }
      });
      refreshLayout.setOnRefreshListener_2(this::onRefresh);
   }

   void onRefresh(RefreshLayout refreshLayout) {
      if (loading) return;
      page = 1;
      loading = true;
      searchMembers(searchInput.getText().toString());
   }

   public final void searchMembers(String keyword) {
      // Uses the current page and the text at call time; detail must have been set by init.
      DrawIdeaMembersParam param = new DrawIdeaMembersParam(detail.getIdea().getId(), page, keyword);
      presenter.post(param);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   /**
    * Must be called before onCreateView, because setupRecycler reads both values.
    */
   public void init(Context context, DrawIdeaDetailResult.DrawIdeaDetail detail) {
      this.context = context;
      this.detail = detail;
   }

   public final void setupRecycler() {
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      adapter = new DrawIdeaMembersAdapter(context);
      // Turns on search mode and member management in the adapter, and gives it the idea detail.
      adapter.setSearchMode(true);
      adapter.setManageEnabled(true);
      adapter.setIdeaDetail(detail);
      recyclerView.setAdapter(adapter);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case 2131297769:
            // The back button leaves through the activity's back handling.
            getActivity().onBackPressed();
            break;
      }
   }


   @Override
   public void onSuccess(IParam param, ResultBase result) {
      // Clears loading and stops the indicators before the code check, so a response with another
      // code still ends the request.
      loading = false;
      refreshLayout.finishRefresh_2();
      refreshLayout.finishLoadMore_2();
      if (106015 == param.code()) {
         DrawIdeaMemberResult res = (DrawIdeaMemberResult) result;
         // An empty page turns off load-more and returns without changing the adapter rows.
         if (res.getData().isEmpty()) {
            refreshLayout.setNoMoreData_2(true);
            return;
         }
         // Page 1 replaces the rows and any later page appends to them.
         if (page == 1) adapter.setData(res.getData());
         else adapter.addData(res.getData());
         adapter.notifyDataSetChanged();
      }
   }

   @Override
   public void onFail(IParam param, ApiException exception) {
      // Shows the error state and toasts the server message when there is one, then marks
      // load-more finished so it stays off until a refresh.
      recyclerView.setError();
      if (!TextUtils.isEmpty(exception.getErrorMessage()))
         ToastHelper.show(exception.getErrorMessage(), ToastHelper.ToastType.TOAST_TYPE_ERROR);
      loading = false;
      refreshLayout.setLoadmoreFinished_2(true);
      refreshLayout.finishRefresh_2();
      refreshLayout.finishLoadmore_2();
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // Search key: restart from the first page and hide the keyboard
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
         // Old rows are cleared and page reset so the first page of the new search replaces them
         // instead of being appended.
         if (adapter != null) adapter.clearData();
         this.page = 1;
         searchMembers(v.getText().toString());
         // The input method service is looked up by a name decoded by TextCodec; the keyboard is
         // hidden only if the service exists.
         InputMethodManager imm = (InputMethodManager) context.getSystemService(TextCodec.decryptText(""));
         if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
         }
      }
      // Returns false, so the editor's default handling of the action still runs.
      return false;
   }

   @Override
   public void onDestroyView() {
      // The presenter is released with the view, and a new one is built when onCreateView runs
      // again.
      super.onDestroyView();
      this.presenter.destroy();
   }
}
