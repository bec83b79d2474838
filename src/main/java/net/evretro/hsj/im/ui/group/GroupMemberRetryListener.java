/*
 * Routes the empty/error view's retry action to the group member list screen, so pressing retry
 * runs the activity's own refresh() rather than a separate reload path.
 */
package net.evretro.hsj.im.ui.group;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

public final class GroupMemberRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final GroupMemberListActivity activity;

    public GroupMemberRetryListener(GroupMemberListActivity activity2) {
        this.activity = activity2;
    }

    @Override // net.evretro.hsj.view.emptyview.NoDataAndErrorDataView.RetryHandler
    public final void onRetry() {
        this.activity.refresh();
    }
}
