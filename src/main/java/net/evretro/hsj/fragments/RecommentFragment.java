/*
 * Home feed variant that loads works picked for the current user, reusing HomeFragment's paging.
 * newInstance puts the current user's id in the arguments as both user and visitor. buildWorksCall
 * asks for special works, and an empty first page makes the callback cancel.
 */
package net.evretro.hsj.fragments;

import android.os.Bundle;
import android.widget.Toast;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.work.WorksResult;

import app.AppState2;
import app.api.WorkApi;

import http.ApiCall;

/**
 * 推荐：为当前用户挑选的作品（专属作品）。没有可推荐的作品时交还给首页，由它换到关注页。
 */
public class RecommentFragment extends HomeFragment {

    /** The home page that hosts the recommendations. */
    public interface RecommendCallback {
        void onCancel();
    }

    public RecommendCallback callback;
    public int filter;

    public static RecommentFragment newInstance() {
        RecommentFragment fragment = new RecommentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SHOW_TYPE, HOME_SHOW_TYPE.DEFAULT.ordinal());
        args.putInt(ARG_USER_ID, AppState2.currentUser.getId());
        args.putInt(ARG_VISITOR_ID, AppState2.currentUser.getId());
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(RecommendCallback callback) {
        this.callback = callback;
    }

    /** Chooses another kind of recommendation and loads the list again. */
    public void setFilter(int filter) {
        this.filter = filter;
        refreshData();
    }

    public void showTip() {
        if (isActivityAlive()) {
            Toast.makeText(getContext(), R.string.recommend_tip, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected ApiCall<WorksResult> buildWorksCall(WorkApi api) {
        // The first page sends a null index; later pages pass the inherited pageIndex, with
        // PAGE_SIZE items per page.
        return api.getSpecialWorks(userId, pageNo == 1 ? null : pageIndex, PAGE_SIZE);
    }

    @Override
    protected void onFirstPageLoaded(int count) {
        // Nothing happens when the first page has items or no callback is set.
        if (count == 0 && callback != null) {
            callback.onCancel();
        }
    }
}
