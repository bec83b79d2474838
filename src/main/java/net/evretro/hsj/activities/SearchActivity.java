/*
 * Lets the user type a keyword and switches one container between a search-history fragment and a
 * search-results fragment. The launch method packs a search type, a loaded flag and any selected
 * topics into the intent, and initData reads them back before showing history and the keyboard. A
 * search can come from the icon, the keyboard's search action or an EventBus event carrying a name
 * and a count, and each search records the keyword in history before showing results. With search
 * type 1, a confirm button collects the topic fragment's items, posts them as a TopicListState and
 * closes the activity. The back button, the back key and clicks on the field return from results
 * to history, and the activity stays registered on EventBus from setActiContentView until
 * onDestroy.
 */
package net.evretro.hsj.activities;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.evretro.hsj.R;
import net.evretro.hsj.fragments.SearchContentFragment;
import net.evretro.hsj.fragments.SearchHistoryFragment;
import net.evretro.hsj.fragments.SearchTopicFragment;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.hsj.view.ClearEditText;

import app.text.TextCodec;

import app.data.model.TopicListState;
import app.data.model.NamedCount;

import app.util3.WalletPaymentGuard;

import app.ui.DebouncedClickListener;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    public ClearEditText searchEditText;
    public ImageView searchIcon;
    public FrameLayout fragmentContainer;
    public ImageView backButton;
    /**
     * Defaults to 0. The value 1 makes the confirm button visible and starts the guard query in
     * initData, and the content fragment receives it as an argument when it is created.
     */
    public int searchType = 0;

    public SearchHistoryFragment historyFragment;
    public SearchContentFragment contentFragment;
    public TextView confirmText;
    public View topBar;
    /**
     * Read from the launch intent. The success callback in initData can later set it to true.
     */
    public boolean topicsLoaded;
    /**
     * Null when the caller passed no topics, because launch only adds the extra for a non-empty
     * list.
     */
    public java.util.ArrayList<net.evretro.hsj.net.bean.TopicBean.DataBean> selectedTopics;

    public static void launch(Context context, int searchType, boolean topicsLoaded, java.util.ArrayList<net.evretro.hsj.net.bean.TopicBean.DataBean> selectedTopics){
        Intent intent = new Intent(context,SearchActivity.class);
        intent.putExtra(TextCodec.decryptText(""),searchType);
        intent.putExtra(TextCodec.decryptText(""),topicsLoaded);
        // 如果原来的Topic数据少于1，那么则不会进入下面的if语句
        if (selectedTopics != null && selectedTopics.size() > 0) {
            intent.putExtra(TextCodec.decryptText(""),selectedTopics);
        }

        context.startActivity(intent);
    }

    @Override
    public void setActiContentView() {

        setContentView(R.layout.activity_search);
        // Registered here and unregistered in onDestroy, so onSearchEvent only receives events
        // while the activity is alive.
        EventBus.getDefault().register(this);

    }

    @Override
    public void bindListener() {

        // The icon runs performSearch. updateSearchButton disables it while the field is empty.
        searchIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                performSearch();
            }

        });
        backButton.setOnClickListener(this);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable ch) {
                // Called after every edit, so the icon's enabled state follows whether the field
                // has text.
                updateSearchButton();

            }
        });

        // Delegates to onEditorAction, so only the search action is consumed and other actions
        // fall through to default handling.
        searchEditText.setOnEditorActionListener((v, actionId, event)-> {

            boolean handled = false;

            handled = onEditorAction(v, actionId, event);

            return handled;

        });
        // Clicking the field goes back from results to history through restoreSearchView.
        searchEditText.setOnClickListener(this);

        confirmText.setOnClickListener(this);

    }


    /**
     * 按钮被点击了的时候触发的方法
     *
     * @param v 点击的控件
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                //隐藏或是返回了
                if (contentFragment != null && contentFragment.isVisible()){
                    //恢复searchview
                    restoreSearchView(true);
                    //隐藏"确定"按钮
                    confirmText.setVisibility(View.GONE);
                }else {
                    // The keyboard is hidden before the activity closes.
                    dismissKeyboard();
                    finish();
                }
                break;
            case R.id.searchEditText:
                //隐藏内容fragment，并显示历史fragment
                restoreSearchView(false);
                break;
            case R.id.confirmText:
                // Only reachable while confirmText is visible, which showSearchResults allows only
                // for search type 1.
                SearchTopicFragment topicFragment;
                hideSoftInput();
                //设置结果
                if (contentFragment != null) {
                    topicFragment = contentFragment.getTopicFragment();
                    if (topicFragment != null) {
                        java.util.ArrayList<net.evretro.hsj.net.bean.TopicBean.DataBean> selectedTopics = topicFragment.getItems();
                        // A null or empty list shows a toast and keeps the activity open instead
                        // of posting anything.
                        if (selectedTopics != null && selectedTopics.size() != 0) {
                            TopicListState topicListState = new TopicListState();
                            topicListState.setTopics(selectedTopics);
                            // The posted state is always marked as having more topics.
                            topicListState.setHasMore(true);
                            EventBus.getDefault().post(topicListState);
                            //关闭自己
                            finish();
                        } else {
                                //没有话题
                            ToastHelper.showToast(TextCodec.decryptText(""));
                        }

                    } else {
                        // Reached when the content fragment has no topic page.
                        ToastHelper.showToast(TextCodec.decryptText(""));
                    }
                } else {
                    // Reached when no search has run yet, so the content fragment was never found
                    // or created.
                    ToastHelper.showToast(TextCodec.decryptText(""));
                }
                break;
        }
    }

    public boolean getTopicsLoaded() {
        return topicsLoaded;
    }

    /**
     * 输入法动作回调，按下搜索键时执行搜索
     *
     * @param v        哪个输入框
     * @param actionId 输入法动作的id
     * @param event
     * @return 是否已处理
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action. Any other action id returns false and the system
        // handles it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
       // Missing extras fall back to type 0, topicsLoaded false and a null topic list.
       if (getIntent()!=null){
           searchType = getIntent().getIntExtra(TextCodec.decryptText(""), 0);
           selectedTopics = getIntent().getParcelableArrayListExtra(TextCodec.decryptText(""));
           topicsLoaded = getIntent().getBooleanExtra(TextCodec.decryptText(""), false);
       }

        // History is added before any search can run, so performSearch and onSearchEvent find
        // historyFragment set.
        showHistoryFragment();
        showKeyboard();

        if (searchType == 1) {
            if (!getTopicsLoaded()) {
                // Runs only for type 1 while topics are not loaded. Success flips topicsLoaded to
                // true, and failure leaves it false.
                new WalletPaymentGuard(mActivity).querySecurityStatus(new WalletPaymentGuard.SecurityCheckCallback() {
                    @Override
                    public void onSuccess() {
                        setTopicsLoaded(SearchActivity.this, true);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
            }
        }
    }

    @Override
    public void initView() {

        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
        searchIcon = (ImageView) findViewById(R.id.searchButton);
        searchEditText = (ClearEditText) findViewById(R.id.searchEditText);
        // The field's background shape is recoloured in place. The cast needs the layout
        // background to be a GradientDrawable, or a ClassCastException is thrown.
        GradientDrawable gd = (GradientDrawable) searchEditText.getBackground();
        gd.setColor(ThemeUtils.resolveThemeAttr(this, R.attr.defaultBgColor).data);
        searchEditText.setBackgroundDrawable(gd);
        backButton = (ImageView) findViewById(R.id.iv_back);
        confirmText = (TextView) findViewById(R.id.confirmText);
        topBar = findViewById(R.id.searchTitle); // 获取顶部栏容器的引用

        // One theme colour tints both the back icon and the search icon.
        int iconColor = ThemeUtils.resolveThemeAttr(this, R.attr.black_or_primary).data;
        ThemeUtils.setBackgroundColorFromTheme(topBar, ThemeUtils.resolveThemeAttr(this, R.attr.bg_body).data);

        ThemeUtils.tintImageView(backButton, iconColor);
        ThemeUtils.tintImageView(searchIcon, iconColor);
    }

    /**
     * 显示搜索历史的Fragment
     */
    public final void showHistoryFragment() {
        //更新按钮状态
        updateSearchButton();
        // Fragments are looked up by tag first, so repeated calls reuse existing instances instead
        // of stacking new ones in the container.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //查找已存在的历史和搜索内容fragment
        historyFragment = (SearchHistoryFragment) fm.findFragmentByTag(TextCodec.decryptText(""));
        contentFragment = (SearchContentFragment) fm.findFragmentByTag(TextCodec.decryptText(""));
        //不存在就创建一个
        if (historyFragment == null) {
            historyFragment = new SearchHistoryFragment();
            ft.add(R.id.fragmentContainer, historyFragment, TextCodec.decryptText(""));
        }

        //显示历史记录Fragment
        ft.show(historyFragment);

        //隐藏搜索内容Fragment
        if (contentFragment != null) {
            ft.hide(contentFragment);
        }
        // commit only schedules the transaction, so the show and hide take effect shortly after
        // this method returns.
        ft.commit();
    }

    /**
     * 隐藏键盘
     */
    public final void dismissKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(TextCodec.decryptText(""));
        // Uses the decor view's window token, so the keyboard hides whichever view holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        searchEditText.clearFocus();
        // Turning focusability off is the signal restoreSearchView checks. A non-focusable field
        // means the keyboard was dismissed after a search.
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);
    }

    /**
     * A static setter that the guard callback uses. It returns the value it stored.
     */
    public static boolean setTopicsLoaded(SearchActivity searchActivity, boolean b) {
        searchActivity.topicsLoaded = b;
        return b;
    }

    /**
     * 更新搜索按钮状态，如果为搜索右侧的编辑框为空，则搜索按钮没有功能
     * 反之搜索按钮可用
     */
    public final void updateSearchButton() {
        // TextUtils.isEmpty is true only for length 0, so a single space still enables the icon.
        boolean isEmpty = TextUtils.isEmpty(searchEditText.getText().toString());
        if (isEmpty) {
            searchIcon.setEnabled(false);
        } else {
            searchIcon.setEnabled(true);
        }
    }

    /**
     * 执行搜索动作
     */
    public final void performSearch() {
        // 获取用户输入的搜索内容
        String searchKeyword = searchEditText.getText().toString();
        // The icon is disabled for empty text, but the keyboard search action can still reach here
        // with an empty field, hence this check and the warning toast.
        if (TextUtils.isEmpty(searchKeyword)) {
            // 提示用户搜索内容不能为空
            ToastHelper.showToast(TextCodec.decryptText(""), ToastHelper.ToastType.TOAST_TYPE_WARNING);
        } else {
            // 记录搜索历史
            historyFragment.addHistory(searchKeyword);

            // The keyword is recorded in history before the results view replaces the history
            // view.
            showSearchResults(searchKeyword);
        }
    }

    /**
     * 显示软件盘
     */
    public final void showKeyboard() {
        // Focusability is restored first because dismissKeyboard turned it off. requestFocus fails
        // on a non-focusable view, and the keyboard would then not appear.
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        searchEditText.findFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(TextCodec.decryptText(""));

        // 2 即 SHOW_FORCED
        inputManager.showSoftInput(searchEditText, 2);
    }

    /**
     * 执行搜索操作并更新UI
     *
     * @param keyword 收到用户输入的搜索内容
     */
    public final void showSearchResults(String keyword) {
        // Hiding the keyboard also makes the field non-focusable, which later lets
        // restoreSearchView act.
        dismissKeyboard();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        historyFragment = (SearchHistoryFragment) fm.findFragmentByTag(TextCodec.decryptText(""));
        contentFragment = (SearchContentFragment) fm.findFragmentByTag(TextCodec.decryptText(""));

        // The search type is passed only when the fragment is created, so later changes to
        // searchType do not reach an existing fragment.
        if (contentFragment == null){
            contentFragment = new SearchContentFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(TextCodec.decryptText(""), searchType);
            contentFragment.setArguments(bundle);
            ft.add(R.id.fragmentContainer, contentFragment, TextCodec.decryptText(""));
        }
        ft.show(contentFragment);

        // The confirm button appears only for type 1. For any other type it stays hidden.
        confirmText.setVisibility(searchType == 1 ? View.VISIBLE : View.GONE);

        if (historyFragment != null){
            ft.hide(historyFragment);
        }

        ft.commit();
        // The order matters: all pages are reset, then the keyword is set, then only the current
        // page reloads with that keyword.
        contentFragment.refreshAllPages();
        //1.设置关键词
        contentFragment.setKeyword(keyword);

        //2.开始搜索
        contentFragment.refreshCurrentPage();

    }

    /**
     * 接收搜索事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(NamedCount searchResultBean) {

        // The count acts as a command code. With 1, the name is recorded, put into the field and
        // searched. With 2, the name is removed from history. Any other value is ignored.
        int count = searchResultBean.count;
        if (count == 1) {
            //更新内容
            historyFragment.addHistory(searchResultBean.name);
            //更新搜索框
            searchEditText.setText(searchResultBean.name);

            // Goes through the same results path as a typed search.
            showSearchResults(searchResultBean.name);
        } else if (count == 2) {
            //更新内容
            historyFragment.removeHistory(searchResultBean.name);
        }


    }

    @Override
    public void onBackPressed() {
        //如果正在显示搜索内容fragment
        if(contentFragment != null && contentFragment.isVisible()){
            //隐藏"确定"按钮
            confirmText.setVisibility(View.GONE);
            //恢复searchview
            restoreSearchView(true);

        }else {
            // With history showing, the back key keeps its normal behaviour and closes the
            // activity.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in setActiContentView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 恢复历史Fragment（隐藏搜索内容Fragment），弹出键盘
     */
    public final void restoreSearchView(boolean setText) {
        //如果焦点不在searchview
        if (!searchEditText.isFocusable()) {
            //1.弹出键盘
            showKeyboard();
            //2.将光标置于最后面
            if (setText) {
                // Moves the cursor after the last character, for example to index 5 for a
                // five-letter keyword.
                searchEditText.setSelection(searchEditText.getText().length());
            }
            // Only runs while the field is not focusable, so tapping the field while history is
            // already showing changes nothing.
            showHistoryFragment();
        }
    }

}
