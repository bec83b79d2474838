/*
 * Forwards the empty or error view's retry to MPRoomListActivity.refreshMainRooms() on the host
 * given at construction.
 */
package net.evretro.hsj.activities;

import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

/**
 * 房间列表加载失败后重试
 */
public final class RoomListRetryListener implements NoDataAndErrorDataView.RetryHandler {
    public final MPRoomListActivity host;

    public RoomListRetryListener(MPRoomListActivity host) {
        this.host = host;
    }

    @Override
    public final void onRetry() {
        host.refreshMainRooms();
    }
}
