/*
 * Shows six message categories, each with its new-message count, and opens MessageListActivity for
 * a tapped category. Counts are fetched for the logged-in user in initData and on every onResume
 * and stored in counts, indexed by type 1 to 6. showCounts draws them and posts a LimitedRange
 * carrying the total on EventBus. A ValueHolder event clears the count of the type it carries,
 * which redraws and posts the total again.
 */
package net.evretro.hsj.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.List;

import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.MessageListActivity;
import net.evretro.hsj.api.MessageApi;
import net.evretro.hsj.model.NewMsg;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.idea.events.ValueHolder;

import app.AppState2;
import app.data.model.LimitedRange;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 消息：赞、评论、关注、@、礼物、系统通知六类，各显示新消息数，点开进入该类消息列表。
 * 新消息总数交给主页的“消息”标签和消息页的标题（LimitedRange 1，总数在 end）。
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
    /** The message types in MessageListActivity's numbering, 1 to 6. */
    public static final int TYPE_COUNT = 6;
    /**
     * ROW_IDS and COUNT_IDS run in parallel: position i belongs to message type i + 1, so like is
     * type 1 and system is type 6.
     */
    private static final int[] ROW_IDS = {R.id.message_like, R.id.message_comment, R.id.message_follow,
            R.id.message_at, R.id.message_gift, R.id.message_system};
    private static final int[] COUNT_IDS = {R.id.message_like_count, R.id.message_comment_count, R.id.message_follow_count,
            R.id.message_at_count, R.id.message_gift_count, R.id.message_system_count};

    /**
     * Sized TYPE_COUNT + 1 so a type indexes its slot directly; slot 0 is never set, stays 0 and
     * adds nothing to the total.
     */
    public final int[] counts = new int[TYPE_COUNT + 1];
    public final TextView[] countViews = new TextView[TYPE_COUNT + 1];

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void initViews(View contentView) {
        // Count views are stored at i + 1 so countViews lines up with counts by type.
        for (int i = 0; i < TYPE_COUNT; i++) {
            contentView.findViewById(ROW_IDS[i]).setOnClickListener(this);
            countViews[i + 1] = contentView.findViewById(COUNT_IDS[i]);
        }
    }

    @Override
    public void initData() {
        updateAllCounts();
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int uiMode) {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAllCounts();
    }

    /** Fetches the new-message counts of the logged-in user. */
    public void updateAllCounts() {
        // Logged out: all counts are zeroed and shown, and no request is made.
        if (!AppState2.currentUser.hasLogin()) {
            setCounts(null);
            return;
        }
        RetrofitManager.getInstance().createApi(MessageApi.class)
                .getNewMsgCount(AppState2.currentUser.getId())
                .enqueue(new Callback<List<NewMsg>>() {
                    @Override
                    public void onResponse(Call<List<NewMsg>> call, Response<List<NewMsg>> response) {
                        // The answer arrives asynchronously and is applied only while the activity
                        // is alive; a null body zeroes every count, just like logging out.
                        if (isActivityAlive()) {
                            setCounts(response.body());
                        }
                    }

                    // A failed request leaves the previous counts on screen.
                    @Override
                    public void onFailure(Call<List<NewMsg>> call, Throwable t) {
                    }
                });
    }

    public void setCounts(List<NewMsg> messages) {
        // Every slot is reset first, so a type missing from the response shows 0; null entries and
        // types outside 1 to 6 are skipped, and a repeated type keeps the last entry's count.
        for (int i = 0; i < counts.length; i++) {
            counts[i] = 0;
        }
        if (messages != null) {
            for (NewMsg msg : messages) {
                if (msg != null && msg.getMsgType() >= 1 && msg.getMsgType() <= TYPE_COUNT) {
                    counts[msg.getMsgType()] = msg.getCount();
                }
            }
        }
        showCounts();
    }

    /** Takes the count of one type off (its messages have been read) and hands back what it was. */
    public int clearMsgCount(int type) {
        // An out-of-range type returns 0 without redrawing or posting.
        if (type < 1 || type > TYPE_COUNT) {
            return 0;
        }
        int count = counts[type];
        counts[type] = 0;
        showCounts();
        return count;
    }

    public int getTotalCount() {
        int total = 0;
        for (int count : counts) {
            total += count;
        }
        return total;
    }

    private void showCounts() {
        for (int type = 1; type <= TYPE_COUNT; type++) {
            TextView view = countViews[type];
            if (view != null) {
                // Counts above 99 read "99+", e.g. 150 becomes "99+"; a count of 0 hides the view.
                view.setText(counts[type] > 99 ? "99+" : String.valueOf(counts[type]));
                view.setVisibility(counts[type] > 0 ? View.VISIBLE : View.GONE);
            }
        }
        // Posted on every update, including a total of 0, so listeners also learn when the badge
        // should clear.
        EventBus.getDefault().post(new LimitedRange(1, getTotalCount(), 0));
    }

    /** MessageListActivity has loaded the messages of a type. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessagesRead(ValueHolder holder) {
        clearMsgCount(holder.getValue());
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TYPE_COUNT; i++) {
            if (v.getId() == ROW_IDS[i]) {
                // The chosen type reaches MessageListActivity through its static field, which is
                // set before the activity starts.
                MessageListActivity.messageType = i + 1;
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                return;
            }
        }
    }
}
