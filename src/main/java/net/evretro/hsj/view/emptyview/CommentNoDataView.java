/*
 * Shows a no-data panel, an error panel or nothing, according to a NO_DATA_TYPE request. showType
 * remembers the last request and ignores repeats. Each panel is inflated from its ViewStub only
 * when it is first needed, and at most one panel is visible at a time.
 */
package net.evretro.hsj.view.emptyview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

public class CommentNoDataView extends RelativeLayout implements EmptyStateView {

    private View errorDataView;
    private View noDataView;
    /**
     * Starts as NONE, so a first showType(NONE) returns at once; it also decides whether the
     * container itself must be made visible.
     */
    private NO_DATA_TYPE mCurDataType;


    public CommentNoDataView(Context context) {
        super(context);
        mCurDataType = NO_DATA_TYPE.NONE;
    }


    public CommentNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurDataType = NO_DATA_TYPE.NONE;
    }

    /**
     * Same byte-wise XOR decoding as elsewhere, with this class's own constant, used to rebuild
     * the ViewStub ids.
     */
    private static int xorDecodeInt(int value) {
        int[] bytes = new int[4];
        bytes[3] = 255 & value >> 24;
        bytes[2] = 255 & value >> 16;
        bytes[1] = 255 & value >> 8;
        bytes[0] = 255 & value;
        int index = 0;
        while (true) {
            if (index >= bytes.length) {
                break;
            } else {
                bytes[index] = bytes[index] ^ 0x4E0F1391;
                ++index;
            }
        }
        return (bytes[3] & 255) << 24 | (255 & bytes[0]) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16;
    }

    @Override
    public void setEmptyDrawable(Drawable drawable) {

    }


    @Override
    public void showType(NO_DATA_TYPE type) {
        // Repeated requests return early, leaving visibility and the stored state unchanged.
        if (type == mCurDataType) {
            return;
        }
        switch (type) {

            case NONE://隐藏
                // Both panels are also set GONE, so the next visible state shows only its own
                // panel.
                setVisibility(GONE);
                if (errorDataView != null && errorDataView.getVisibility() != GONE) {
                    errorDataView.setVisibility(GONE);
                }
                if (noDataView != null && noDataView.getVisibility() != GONE) {
                    noDataView.setVisibility(GONE);
                }
                break;

            case NO_DATA://展示无数据
                // Only a change from NONE has to reveal the container, because the error state
                // already left it visible.
                if (mCurDataType == NO_DATA_TYPE.NONE) {
                    setVisibility(VISIBLE);
                }
                if (noDataView == null) {
                    // On first use the ViewStub is inflated and replaces itself in the layout, so
                    // later calls reuse the kept reference.
                    ViewStub viewStub = (ViewStub) findViewById(xorDecodeInt(-291988079));
                    noDataView = viewStub.inflate();
                }
                noDataView.setVisibility(VISIBLE);
                if (errorDataView != null && errorDataView.getVisibility() != GONE)
                    errorDataView.setVisibility(GONE);
                break;

            case ERROR_DATA://展示错误
                if (mCurDataType == NO_DATA_TYPE.NONE) {
                    setVisibility(VISIBLE);
                }
                if (errorDataView == null) {
                    ViewStub viewStub = (ViewStub) findViewById(xorDecodeInt(-291988887));
                    errorDataView = viewStub.inflate();
                }
                errorDataView.setVisibility(VISIBLE);
                if (noDataView != null && noDataView.getVisibility() != GONE)
                    noDataView.setVisibility(GONE);
                break;

            default:
                break;
        }
        // Recorded even for unmatched types, so the next call compares against the latest request.
        mCurDataType = type;
    }

    public void showErrorTips(boolean showTips) {

    }

}
