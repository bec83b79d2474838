package net.evretro.hsj.fragments;

import net.evretro.hsj.theme.fragment.BaseFragment;

/**
 * A page of a pager that loads when the user first sees it: onLazyCreate once, onLazyLoad each
 * time it is shown (resumed and visible), onLazyRelease when it is hidden again.
 */
public abstract class MLazyLoadFragment extends BaseFragment {
    /** True until the page has loaded once; the page clears it itself. */
    protected boolean isFirstLoad = true;
    /** Set while the first showing of the page still has to refresh it. */
    protected boolean pendingLazyRefresh = true;
    private boolean lazyCreated;
    private boolean shown;

    @Override
    public void initData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shown) {
            shown = false;
            onLazyRelease();
        }
    }

    private void updateShown() {
        boolean visible = isResumed() && getUserVisibleHint() && !isHidden() && getView() != null;
        if (visible == shown) {
            return;
        }
        shown = visible;
        if (!visible) {
            onLazyRelease();
            return;
        }
        if (!lazyCreated) {
            lazyCreated = true;
            onLazyCreate();
        }
        onLazyLoad();
        onLazyResume();
    }

    public void onLazyCreate() {
    }

    public void onLazyResume() {
    }

    public void onLazyRelease() {
    }
}
