/*
 * Shows a feed of works in a RecyclerView, drawn from one of three held sources: a works result, a
 * collect list or a rating list. getItemCount checks the sources in the order works, collect,
 * rating, and adds one leading header or search row when showType asks for it. onBindViewHolder
 * takes away that leading row to reach the data index, fills the work row for the current
 * showType, and stores the Work, CollectWork or position in view tags so that onClick can act on
 * it later. The on* update methods change the held models in place and refresh the list, and they
 * swallow any exception. Binding and clicks read fragment.getActivity(), so setFragment has to be
 * called before rows are bound.
 */
package net.evretro.hsj.adapters;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ruffian.library.widget.RTextView;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.api.CloudApi2;
import app.AppState2;
import app.RoundedCornersTransformation;
import app.data.model.AlbumList;
import net.evretro.idea.events.CountFlag;
import app.data.model.Dimensions;
import app.data.model.IdList;
import app.data.model.IndexHolder;
import app.data.model.TopicPage;
import app.collect.CollectManager;
import net.evretro.hsj.fans.FansActions;
import app.collect.LoginGuard;
import app.collect.WorkHelper;
import net.evretro.hsj.fragments.HomeFragment;
import net.evretro.database.managers.RetrofitManager;
import net.evretro.hsj.model.RatingWorkResult;
import net.evretro.hsj.model.result.collect.CollectListResult;
import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Recommender;
import net.evretro.hsj.model.result.work.TextWorkPic;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorksResult;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.ThemeUtils;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ImageUtils;
import net.evretro.draw.utils.LevelTable;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.ToastHelper;
import net.evretro.draw.utils.VipHelper;
import net.evretro.hsj.view.DrawableCenterTextView;
import net.evretro.hsj.view.ExpandableTextView;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.PicsWorkView;
import net.evretro.hsj.view.WaterMarkViewTiny;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, app.theme2.UiModeListener {
    /**
     * Used only to read the current layout manager, whose span count decides the corner radius of
     * work images.
     */
    private final RecyclerView recyclerView;
    /**
     * Set from the header row each time that row is bound, so setHeaderText does nothing until a
     * header row has been bound at least once.
     */
    private TextView headerText;
    /**
     * Written by the search row's TextWatcher after every edit, so it stays null until the user
     * types in a bound search row.
     */
    private String searchText;
    /**
     * Created by the first WorkViewHolder built while the fragment has an activity, then shared by
     * every later holder; onUiModeChange builds a ThemeHelper from it.
     */
    private ThemeHelper.ThemeBuilder themeBinder;
    private WorksResult worksResult = null;
    /**
     * Ids picked in select mode; the click handler on the select mask caps it at 10 entries, and
     * it is final and never reassigned.
     */
    private final List<Integer> selectedIds = new ArrayList<>();
    private CollectListResult collectResult = null;
    private RatingWorkResult ratingResult = null;
    /**
     * Not handled by this class's onClick: it is attached to the header row views, the search row
     * restore icon and the recommendation close icon.
     */
    private View.OnClickListener itemClickListener = null;
    /**
     * Attached only to the content area of the current user's own works in HEADER, PERSONAL and
     * GRID modes.
     */
    private View.OnLongClickListener longClickListener = null;
    private boolean selectMode = false;
    private SelectionListener selectionListener;
    private TextView.OnEditorActionListener editorActionListener;
    private Fragment fragment = null;
    /**
     * Drives the row count, the view type of position 0, and which parts of a work row are shown
     * or hidden.
     */
    private HomeFragment.HOME_SHOW_TYPE showType = HomeFragment.HOME_SHOW_TYPE.DEFAULT;
    /**
     * Read only when sizing multi-image works; values above 1 split the screen width into that
     * many columns.
     */
    private int columnCount = 1;
    /**
     * pageOffset and pageSize are only forwarded to WorkHelper.openWorkList when a grid cell is
     * tapped.
     */
    private int pageOffset;
    private int pageSize;

    /**
     * Shared options for user avatars: the image is fitted, then given a circular crop, with one
     * drawable resource used for both the placeholder and the error image.
     */
    RequestOptions requestOptions = new RequestOptions()
            .fitCenter().placeholder(0x7f0802ca).error(0x7f0802ca).transform(new net.evretro.hsj.view.CircleCropTransformation());

    public DynamicAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Only stores the values; nothing is reloaded here.
     */
    public void setPageParams(int offset, int pageSize) {
        pageOffset = offset;
        this.pageSize = pageSize;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * Receives the new selection size after each tap on a select mask and after clearSelection.
     */
    public interface SelectionListener {
        void onSelectionCountChanged(int newCount);
    }

    public void setEditorActionListener(TextView.OnEditorActionListener editorActionListener) {
        this.editorActionListener = editorActionListener;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setShowType(HomeFragment.HOME_SHOW_TYPE showType) {
        this.showType = showType;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Replaces the works source without calling notifyDataSetChanged, so the caller must refresh;
     * a non-null works result takes priority over collect and rating data.
     */
    public void setWorksResult(WorksResult worksResult) {
        this.worksResult = worksResult;
    }

    public void setCollectResult(CollectListResult collectResult) {
        this.collectResult = collectResult;
    }

    public void setRatingResult(RatingWorkResult ratingResult) {
        this.ratingResult = ratingResult;
    }

    /**
     * Expects setCollectResult to have been given a result whose collect list is non-null; this
     * does not refresh the list either.
     */
    public void appendCollects(List<CollectListResult.CollectWork> another) {
        this.collectResult.getCollect().addAll(another);
    }

    /**
     * Expects setRatingResult to have been given a result whose data list is non-null; this does
     * not refresh the list either.
     */
    public void appendRatingData(List<Work> another) {
        this.ratingResult.getData().addAll(another);
    }

    /**
     * Works on the TextView captured from the last bound header row and does nothing before then.
     */
    public void setHeaderText(String headerText) {
        if (this.headerText == null) {
            return;
        }
        this.headerText.setText(headerText);
    }

    /**
     * Creates the works result and its list on first use, so appending can start on an empty
     * adapter.
     */
    public void appendWorks(List<Work> another) {
        if (this.worksResult == null) {
            this.worksResult = new WorksResult();
        }
        if (this.worksResult.getWorks() == null) {
            this.worksResult.setWorks(new ArrayList<Work>());
        }
        this.worksResult.getWorks().addAll(another);
    }

    /**
     * Indexes the raw works list with no shift for a leading header or search row, and returns
     * null when there are no works or the position is past the end.
     */
    public Work getWork(int position) {
        if (this.worksResult == null || this.worksResult.getWorks() == null) {
            return null;
        }
        List<Work> entries = this.worksResult.getWorks();
        if (position >= entries.size()) {
            return null;
        }
        return entries.get(position);
    }

    /**
     * Linear scan that returns the first work with a matching id, or null when none matches.
     */
    private Work findWorkById(List<Work> works, int id) {
        for (Work w : works) {
            if (id == w.getId()) {
                return w;
            }
        }
        return null;
    }

    /**
     * The Dimensions event is read as a user id in width and a follow state in height. Every work
     * by that user is updated, not just the first, and only the works list or else the collect
     * list is searched. toggleFollow posts a Dimensions built from the user id and the new state.
     */
    public void onUserFollowChanged(Dimensions event) {
        try {
            // getItemCount includes a leading header or search row, so this early return only
            // fires when there is neither data nor such a row.
            if (this.getItemCount() <= 0) {
                return;
            }
            if (worksResult != null) {
                List<Work> works = worksResult.getWorks();
                for (Work w : works) {
                    if (w.getUser().getId() == event.width) {
                        w.getUser().setIsFollow(event.height);
                    }
                }
            } else if (collectResult != null) {
                List<CollectListResult.CollectWork> works = collectResult.getCollect();
                for (CollectListResult.CollectWork w : works) {
                    if (w.getWork().getUser().getId() == event.width) {
                        w.getWork().getUser().setIsFollow(event.height);
                    }
                }
            }
            // Refreshes even when no user matched.
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * The TopicPage fields are used as a work update: sort is matched against the work id, title
     * becomes the content, total the status, description the tags and tag the faction ids. Topics
     * replace the faction only when they are non-null.
     */
    public void onWorkUpdated(TopicPage event) {
        try {
            if (this.getItemCount() <= 0) {
                return;
            }
            if (worksResult != null) {
                List<Work> works = worksResult.getWorks();
                for (Work w : works) {
                    if (w.getId() == event.sort) {
                        w.setContent(event.title);
                        w.setStatus(event.total);
                        w.setTags(event.description);
                        w.setFactionIds(event.tag);
                        if (event.getTopics() != null) {
                            w.setFaction(event.getTopics());
                        }
                        // Only the first work with a matching id is updated, and the list is
                        // refreshed only on a match.
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The event's timestamp is matched against the work id, and the first match gets the event's
     * albums.
     */
    public void onAlbumChanged(AlbumList event) {
        try {
            if (this.getItemCount() <= 0) {
                return;
            }
            if (worksResult != null) {
                List<Work> works = worksResult.getWorks();
                for (Work w : works) {
                    if (w.getId() == event.timestamp) {
                        w.setAlbums(event.albums);
                        break;
                    }
                }
            }
            // Refreshes even when no work matched.
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Only the first matching work gets the new count and like flag, and the refresh flag avoids a
     * full rebind when the work is not in this list.
     */
    public void onLikeChanged(int workID, int likeCount, int isLike) {
        try {
            if (this.getItemCount() <= 0) {
                return;
            }
            boolean refresh = false;
            if (worksResult != null && worksResult.getWorks() != null) {
                List<Work> works = worksResult.getWorks();
                for (Work w : works) {
                    if (w.getId() == workID) {
                        refresh = true;
                        w.setLikeCount(likeCount);
                        w.setIsLike(isLike);
                        break;
                    }
                }
            }
            if (refresh) {
                notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Matches are gathered first and removed in one removeAll call after the loop, so the list is
     * never changed while it is being iterated. Ids that are not present are skipped.
     */
    public void onWorksRemoved(IdList event) {
        try {
            if (this.getItemCount() <= 0) {
                return;
            }
            if (worksResult != null && worksResult.getWorks() != null) {
                List<Work> works = worksResult.getWorks();
                List<Work> toRemove = new ArrayList<>();
                for (Integer intResult : event.getIds()) {
                    Work work = findWorkById(works, intResult);
                    if (work != null) {
                        toRemove.add(work);
                    }
                }
                works.removeAll(toRemove);
            }
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * The work is removed inside the for-each loop. The break right after the removal keeps the
     * iterator from advancing over a changed list, which would throw
     * ConcurrentModificationException.
     */
    public void onWorkDeleted(int workId) {
        try {
            if (this.getItemCount() <= 0) {
                return;
            }
            if (worksResult != null) {
                List<Work> works = worksResult.getWorks();
                for (Work w : works) {
                    if (w.getId() == workId) {
                        works.remove(w);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Acts only when event.flag is false, which means uncollected. The entry whose work id equals
     * event.count is dropped from the collect list, and the break right after the removal keeps
     * the for-each loop from throwing ConcurrentModificationException. The collectIcon dialog
     * posts a CountFlag built from the work id and the collected flag.
     */
    public void onCollectCancelled(CountFlag event) {
        try {
            if (event.flag || this.getItemCount() <= 0 || collectResult == null) {
                return;
            }
            List<CollectListResult.CollectWork> works = collectResult.getCollect();
            for (CollectListResult.CollectWork w : works) {
                if (w.getWorkId() == event.count) {
                    works.remove(w);
                    notifyDataSetChanged();
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Tells the listener the new count of 0 but does not rebind rows; setSelectMode does the
     * refresh when select mode ends.
     */
    public void clearSelection() {
        if (selectedIds != null) {
            selectedIds.clear();
            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(selectedIds.size());
            }
        }
    }

    /**
     * Returns a copy, so the caller can change it without touching the adapter's selection.
     */
    public List<Integer> getSelectedIds() {
        if (selectedIds != null) {
            return new ArrayList<>(selectedIds);
        }
        return null;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Does nothing when the mode is unchanged. Leaving select mode empties the selection first,
     * then every row is rebound so masks and icons show or hide.
     */
    public void setSelectMode(boolean select) {
        if (selectMode == select) return;
        selectMode = select;
        if (!selectMode) {
            clearSelection();
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first non-null source counts. Works win over collect and collect over rating, and a
     * chosen source whose list is null counts as 0 even if another source has data. For example,
     * HEADER mode with 5 works gives 6 rows.
     */
    @Override
    public int getItemCount() {
        int result = 0;
        if (!(worksResult == null && collectResult == null && ratingResult == null)) {
            if (worksResult != null) {
                if (worksResult.getWorks() != null) {
                    result = worksResult.getWorks().size();
                }
            } else if (collectResult != null) {
                if (collectResult.getCollect() != null) {
                    result = collectResult.getCollect().size();
                }
            } else {
                if (ratingResult.getData() != null) {
                    result = ratingResult.getData().size();
                }
            }
        }
        // HEADER and SEARCH are distinct values of the single showType, so at most one extra row
        // is added.
        if (showType == HomeFragment.HOME_SHOW_TYPE.HEADER) {
            result++;
        }
        if (showType == HomeFragment.HOME_SHOW_TYPE.SEARCH) {
            result++;
        }
        return result;
    }

    /**
     * Ids are plain positions, so an id changes whenever items are inserted or removed above the
     * row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 101: header row, 102: search row, 100: work item
    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be a header or search row; every other position is a work row.
        if (this.showType == HomeFragment.HOME_SHOW_TYPE.HEADER && position == 0) {
            return 101;
        }
        if (this.showType == HomeFragment.HOME_SHOW_TYPE.SEARCH && position == 0) {
            return 102;
        }
        return 100;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Works come from worksResult or else ratingResult; collect entries are handled separately
        // below and replace workSize when collectResult is set.
        List<Work> works = null;
        if (this.worksResult != null) {
            works = this.worksResult.getWorks();
        } else if (ratingResult != null) {
            works = this.ratingResult.getData();
        }
        int workSize = works != null ? works.size() : 0;
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Keeps a reference to this header's tip view so setHeaderText can update it later.
            headerText = headerHolder.searchTip;
            // In select mode the delete icon is removed and the select-all action is shown;
            // otherwise the action is INVISIBLE, so it keeps its space in the layout.
            if (this.selectMode) {
                headerHolder.deleteIcon.setVisibility(View.GONE);
                headerHolder.searchAction.setVisibility(View.VISIBLE);
            } else {
                headerHolder.deleteIcon.setVisibility(View.VISIBLE);
                headerHolder.searchAction.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof SearchViewHolder) {
        } else if (holder instanceof WorkViewHolder) {
            Work work;
            // Shifts the adapter position past a leading row: in HEADER or SEARCH mode, position 3
            // reads data index 2.
            int fixedPos = position;
            WorkViewHolder workHolder = (WorkViewHolder) holder;
            if (this.showType == HomeFragment.HOME_SHOW_TYPE.HEADER || this.showType == HomeFragment.HOME_SHOW_TYPE.SEARCH) {
                fixedPos--;
            }
            boolean present = false;
            // Holders are recycled, so the status tag and multi-image view are hidden on every
            // bind before the branches below decide to show them.
            workHolder.statusTag.setVisibility(View.GONE);
            workHolder.multiPicsView.setVisibility(View.GONE);
            List<CollectListResult.CollectWork> collectWorks = null;
            if (this.collectResult != null) {
                collectWorks = this.collectResult.getCollect();
                workSize = collectWorks.size();
            }
            // Only data indexes inside the chosen source are bound.
            if (fixedPos < workSize) {
                if (works != null) {
                    work = works.get(fixedPos);
                    // Search rows show a collect area with a fixed string resource, and a collect
                    // label tagged with the Work; onClick asks for confirmation and then calls
                    // deleteWork.
                    if (this.showType == HomeFragment.HOME_SHOW_TYPE.SEARCH) {
                        workHolder.collectDateArea.setVisibility(View.VISIBLE);
                        workHolder.dividerView.setVisibility(View.VISIBLE);
                        workHolder.collectDateText.setText(ResourceHelper.getString(0x7f110089));
                        workHolder.collectLabel.setVisibility(View.VISIBLE);
                        workHolder.collectLabel.setOnClickListener(this);
                        workHolder.collectLabel.setTag(work);
                        workHolder.collectIcon.setVisibility(View.GONE);
                    } else {
                        workHolder.collectDateArea.setVisibility(View.GONE);
                        // A recommender adds a clickable nick, an optional message, an avatar and
                        // the divider.
                        if (work.getRecommender() != null) {
                            Recommender recommender = work.getRecommender();
                            // Tapping the nick opens the recommender's user center.
                            // updateDrawState removes the underline and, while the fragment has an
                            // activity, takes the text colour from a theme attribute.
                            final ClickableSpan span = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    FansActions.openUserCenter(workHolder.recommendText.getContext(), recommender.getId());
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setUnderlineText(false);
                                    if (fragment.getActivity() != null) {
                                        ds.setColor(ThemeUtils.resolveThemeAttr(fragment.getActivity(), 0x7f0400f6).data);
                                    }
                                }
                            };
                            // The close icon carries the Work so the outside item click listener
                            // can tell which row was dismissed.
                            workHolder.closeIcon.setTag(work);
                            workHolder.closeIcon.setOnClickListener(this.itemClickListener);
                            SpannableString spanString = new SpannableString(StringDecrypter.decrypt("") + recommender.getNick() + StringDecrypter.decrypt(""));
                            // The span ends at the nick length plus 5: for a 3-character nick it
                            // covers indexes 4 up to 8 of the built string.
                            spanString.setSpan(span, 4, recommender.getNick().length() + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            // The recommendation message area is shown only when there is
                            // non-empty text for it.
                            if (!TextUtils.isEmpty(work.getRecommendContent())) {
                                workHolder.recommendContent.setText(work.getRecommendContent());
                                workHolder.recommendArea.setVisibility(View.VISIBLE);
                            } else {
                                workHolder.recommendArea.setVisibility(View.GONE);
                            }
                            // Avatar loading errors from GlideUtil are printed and skipped; the
                            // avatar click also opens the recommender's user center.
                            try {
                                RequestOptions options = new RequestOptions()
                                    .transform(new RoundedCorners(DisplayUtils.dpToPx(2.66f)));
                                GlideUtil.requestWithContext(fragment.getActivity()).load(recommender.getAvatar()).apply(options).into(workHolder.recommenderAvatar);
                                workHolder.recommenderAvatar.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FansActions.openUserCenter(fragment.getActivity(), recommender.getId());
                                    }
                                });
                            } catch (GlideUtil.GlideException e) {
                                e.printStackTrace();
                            }
                            workHolder.recommendText.setText(spanString);
                            // LinkMovementMethod is needed for the ClickableSpan to receive taps
                            // on the TextView.
                            workHolder.recommendText.setMovementMethod(LinkMovementMethod.getInstance());
                            workHolder.shareLayout.setVisibility(View.VISIBLE);
                            workHolder.dividerView.setVisibility(View.VISIBLE);
                        } else {
                            // Without a recommender the block is hidden and its text cleared, so a
                            // recycled row does not show an earlier recommender.
                            workHolder.shareLayout.setVisibility(View.GONE);
                            workHolder.dividerView.setVisibility(View.GONE);
                            workHolder.recommendText.setText("");
                        }
                    }
                    int targetType = work.getTargetType();
                    workHolder.statusText.setVisibility(View.GONE);

                    workHolder.statusTag.setVisibility(View.GONE);
                    // Type 2 works, and type 6 works with at least one image, mark statuses 8 and
                    // 9 with the status tag and a parsed colour given to the tag's helper. Other
                    // works use the plain status text and its text colour. Any other status leaves
                    // both hidden.
                    if (targetType == 2 || (targetType == 6 && work.getMultiImages() != null && work.getMultiImages().size() > 0)) {
                        if (work.getStatus() == 8) {
                            workHolder.statusTag.setText(StringDecrypter.decrypt(""));
                            workHolder.statusTag.setVisibility(View.VISIBLE);
                            workHolder.statusTag.getHelper().OooOOO0(Color.parseColor(StringDecrypter.decrypt("")));
                        } else if (work.getStatus() == 9) {
                            workHolder.statusTag.setText(StringDecrypter.decrypt(""));
                            workHolder.statusTag.setVisibility(View.VISIBLE);
                            workHolder.statusTag.getHelper().OooOOO0(Color.parseColor(StringDecrypter.decrypt("")));
                        }
                    } else {
                        if (work.getStatus() == 8) {
                            workHolder.statusText.setText(StringDecrypter.decrypt(""));
                            workHolder.statusText.setVisibility(View.VISIBLE);
                            workHolder.statusText.setTextColor(Color.parseColor(StringDecrypter.decrypt("")));
                        } else if (work.getStatus() == 9) {
                            workHolder.statusText.setText(StringDecrypter.decrypt(""));
                            workHolder.statusText.setVisibility(View.VISIBLE);
                            workHolder.statusText.setTextColor(Color.parseColor(StringDecrypter.decrypt("")));
                        }
                    }
                } else {
                    // Collect rows take the work from the CollectWork, show the collect date area
                    // with the create time appended, and tag the collect icon with the CollectWork
                    // for onClick.
                    CollectListResult.CollectWork collectWork = collectWorks.get(fixedPos);
                    work = collectWork.getWork();
                    workHolder.collectDateArea.setVisibility(View.VISIBLE);
                    workHolder.dividerView.setVisibility(View.VISIBLE);
                    workHolder.collectDateText.setText(StringDecrypter.decrypt("") + collectWork.getCreateTime());
                    workHolder.collectIcon.setVisibility(View.VISIBLE);
                    workHolder.collectIcon.setOnClickListener(this);
                    workHolder.collectIcon.setTag(collectWork);
                    workHolder.collectLabel.setVisibility(View.GONE);
                }
                // A collect entry without a work stops binding here.
                if (work == null) {
                    return;
                }
                // HEADER, PERSONAL and SEARCH bind the top, status and video badges with no badge
                // area. GRID uses the second top layout and the badge area. Other modes hide the
                // top and status icons and only set the video badge.
                if (this.showType == HomeFragment.HOME_SHOW_TYPE.HEADER || this.showType == HomeFragment.HOME_SHOW_TYPE.PERSONAL || this.showType == HomeFragment.HOME_SHOW_TYPE.SEARCH) {
                    this.bindBadges(work, workHolder.topIcon, null, workHolder.privateIcon, workHolder.privateBadge);
                } else {
                    if (this.showType != HomeFragment.HOME_SHOW_TYPE.GRID) {
                        workHolder.topIcon.setVisibility(View.GONE);
                        workHolder.privateIcon.setVisibility(View.GONE);
                        this.bindVideoIcon(work, workHolder.privateBadge);
                    } else {
                        this.bindBadges(work, workHolder.topLayout2, workHolder.privateBadgeArea, workHolder.privateIcon2, workHolder.privateBadge);
                    }
                }
                ImageView imageView = workHolder.workImage;
                View imageLayout = workHolder.imageLayout;
                int targetType = work.getTargetType();
                // Status 2 in DEFAULT or FOLLOW mode replaces the image with the pending mask; in
                // other modes such works still show their image.
                if (work.getStatus() == 2 && (this.showType == HomeFragment.HOME_SHOW_TYPE.DEFAULT || this.showType == HomeFragment.HOME_SHOW_TYPE.FOLLOW)) {
                    workHolder.pendingMask.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                } else {
                    workHolder.pendingMask.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // Single-image path. Type 6 works with a status other than 2 are drawn later
                    // by the multi-image view.
                    if (work.getTargetType() != 6 || work.getStatus() == 2) {
                        Picture picture = work.getPic();
                        List<TextWorkPic> pics = work.getPics();
                        int width = 0;
                        String imgPath = null;
                        int height = 0;
                        int coverWidth = 0;
                        int coverHeight = 0;
                        boolean isTextPic = false;
                        // A Picture is used first. Otherwise the first TextWorkPic is used, where
                        // thumbnail path and sizes are preferred and fall back to the full ones,
                        // the cover size always comes from the full size, and isTextPic is set.
                        if (picture != null) {
                            isTextPic = false;
                            imgPath = picture.getImgPath();
                            width = picture.getWidth();
                            height = picture.getHeight();
                            coverWidth = picture.getCoverWidth();
                            coverHeight = picture.getCoverHeight();
                            picture.getVideoPath();
                        } else if (pics != null && !pics.isEmpty()) {
                            TextWorkPic pic = pics.get(0);
                            if (pic != null) {
                                if (TextUtils.isEmpty(pic.getThumbImagePath())) {
                                    imgPath = pic.getImgPath();
                                } else {
                                    imgPath = pic.getThumbImagePath();
                                }
                                if (pic.getThumbWidth() > 0) {
                                    width = pic.getThumbWidth();
                                } else {
                                    width = pic.getWidth();
                                }
                                if (pic.getThumbHeight() > 0) {
                                    height = pic.getThumbHeight();
                                } else {
                                    height = pic.getHeight();
                                }
                                coverWidth = pic.getWidth();
                                coverHeight = pic.getHeight();
                                isTextPic = true;
                            }
                        }
                        if (!TextUtils.isEmpty(imgPath)) {
                            imageLayout.setVisibility(View.VISIBLE);
                            int finalImageWidth;
                            int finalImageHeight;
                            // Grid cells are half of the screen width minus six times a dimension.
                            // For example, a 500 px column gives type 6 a height of 312 (5/8).
                            // Other images are scaled to the column width and capped at twice it,
                            // so 1000x3000 would scale to 1500 and is capped at 1000.
                            if (this.showType == HomeFragment.HOME_SHOW_TYPE.GRID) {
                                int columnWidth = (AppState2.screenWidth - ResourceHelper.getDimensionPixelSize(0x7f07025d) * 6) / 2;
                                float imageHeight;
                                if (targetType == 6) {
                                    imageHeight = columnWidth / 8.0f * 5.0f;
                                } else {
                                    float columnWidthF = columnWidth;
                                    // A width of 0 makes the divisor 0, so the scaled height is
                                    // infinite and the cap applies; if the height is also 0 the
                                    // result is NaN and the int cast gives 0.
                                    imageHeight = Math.min(height / (width * 1f / columnWidthF), columnWidthF * 2.0f);
                                }
                                finalImageHeight = (int) imageHeight;
                                finalImageWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                            } else {
                                // List rows use a fixed dimension for text pictures, and otherwise
                                // the screen width minus 20 dp, with the same cap of twice the
                                // width. For example, 1020 px for a 2000x1000 image gives a height
                                // of 510.
                                if (isTextPic) {
                                    finalImageWidth = ResourceHelper.getDimensionPixelSize(0x7f070265);
                                } else {
                                    finalImageWidth = AppState2.screenWidth - DeviceUtils.dpToPx(20);
                                }
                                float widthF = finalImageWidth;
                                finalImageHeight = (int) Math.min(height / (width * 1f / widthF), widthF * 2.0f);
                            }
                            ViewGroup.LayoutParams lp;
                            // Existing layout params are reused and changed in place; new ones are
                            // RelativeLayout params.
                            if (imageView.getLayoutParams() == null) {
                                lp = new RelativeLayout.LayoutParams(finalImageWidth, finalImageHeight);
                            } else {
                                lp = imageView.getLayoutParams();
                                lp.width = finalImageWidth;
                                lp.height = finalImageHeight;
                            }
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // The long-image mask needs both cover sizes to be positive and shows
                            // for any type that ImageUtils does not report as NORMAL.
                            if (coverWidth > 0 && coverHeight > 0) {
                                ImageUtils.LongImgType type = ImageUtils.getLongImgType(coverWidth, coverHeight);
                                if (type != ImageUtils.LongImgType.NORMAL) {
                                    workHolder.longImageMask.setVisibility(View.VISIBLE);
                                } else {
                                    workHolder.longImageMask.setVisibility(View.GONE);
                                }
                            } else {
                                workHolder.longImageMask.setVisibility(View.GONE);
                            }
                            imageView.setLayoutParams(lp);
                            // The image container is cast to RelativeLayout params and given the
                            // same size as the image.
                            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) workHolder.imageLayout.getLayoutParams();
                            lp2.width = lp.width;
                            lp2.height = lp.height;
                            int clipWidth;
                            int clipHeight;
                            int corner;
                            clipWidth = AppState2.screenWidth;
                            // Glide's override size is the screen width by the height scaled to
                            // it: a 1080 px screen and a 1000x1500 image give 1080x1620.
                            clipHeight = (int) (clipWidth * 1f / width * height);
                            try {
                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                // Rounded corners of 4 are used unless the list is a staggered
                                // grid with two or more spans, where corners are 0.
                                corner = 4;
                                if (layoutManager instanceof StaggeredGridLayoutManager) {
                                    if (((StaggeredGridLayoutManager) layoutManager).getSpanCount() >= 2) {
                                        corner = 0;
                                    }
                                }
                                RequestOptions options = new RequestOptions()
                                    .transform(new RoundedCornersTransformation(corner));
                                // Text pictures are not resized by override and keep Glide's
                                // default sizing.
                                if (!isTextPic) {
                                    options = (RequestOptions) options.override(clipWidth, clipHeight);
                                }
                                GlideUtil.requestWithContext(fragment.getActivity()).load(imgPath)
                                    .apply(options).into(imageView);
                            } catch (GlideUtil.GlideException e) {
                                e.printStackTrace();
                            }
                            // The loaded path is stored under its own tag key on the image view.
                            imageView.setTag(R.id.imageView_tag, imgPath);
                        } else {
                            // With no usable path the whole image area and the long-image mask are
                            // hidden.
                            imageLayout.setVisibility(View.GONE);
                            workHolder.longImageMask.setVisibility(View.GONE);
                        }
                    }
                }

                final BaseUser user = work.getUser();
                // A work without a user stops binding here, before the click targets and counters
                // are set.
                if (user == null) return;
                try {
                    RequestOptions options = new RequestOptions()
                            .error(0x7f0e008b).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).centerCrop();
                    GlideUtil.requestWithContext(fragment.getActivity())
                            .load(LevelTable.getLevelCode(user.getLevel()))
                            .apply(options)
                            .into(workHolder.typeIcon);
                    workHolder.typeIcon.setVisibility(View.GONE);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                // The user's own works get the long-click listener with the Work under the album
                // tag in HEADER, PERSONAL and GRID modes, and hide the watermark. Other users'
                // works show a watermark ending in the author's real name.
                if (AppState2.currentUser.isSelf(user)) {
                    if (this.showType == HomeFragment.HOME_SHOW_TYPE.HEADER || this.showType == HomeFragment.HOME_SHOW_TYPE.PERSONAL || this.showType == HomeFragment.HOME_SHOW_TYPE.GRID) {
                        workHolder.contentArea.setTag(R.id.album_tag, work);
                        workHolder.contentArea.setOnLongClickListener(this.longClickListener);
                    }
                    workHolder.watermarkView.setVisibility(View.GONE);
                } else {
                    workHolder.watermarkView.setVisibility(View.VISIBLE);
                    workHolder.watermarkView.setText(StringDecrypter.decrypt("") + user.getRealName());
                }
                // The grid tag is the raw adapter position. GRID never adds a leading row, so it
                // equals the data index that onClick passes to openWorkList; other modes store the
                // Work.
                if (this.showType == HomeFragment.HOME_SHOW_TYPE.GRID) {
                    workHolder.contentArea.setTag(position);
                } else {
                    workHolder.contentArea.setTag(work);
                }
                workHolder.contentArea.setOnClickListener(this);
                // Grid cells show only the image: the header, footer, name, follow, time and title
                // views are hidden and the image margins are cleared. present stays false, so the
                // title block below is skipped.
                if (this.showType == HomeFragment.HOME_SHOW_TYPE.GRID) {
                    workHolder.topArea.setVisibility(View.GONE);
                    workHolder.bottomArea.setVisibility(View.GONE);
                    workHolder.nameContent.setVisibility(View.GONE);
                    workHolder.followButton.setVisibility(View.GONE);
                    workHolder.timeText.setVisibility(View.GONE);
                    workHolder.titleArea.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) workHolder.imageLayout.getLayoutParams();
                    lp2.setMargins(0, 0, 0, 0);
                } else {
                    present = true;
                    workHolder.timeText.setText(work.getCreateTime());
                    // Counts are turned into text by concatenating them with an empty string; the
                    // like button is selected only when isLike is 1.
                    workHolder.likeButton.setText("" + work.getLikeCount());
                    workHolder.likeButton.setSelected(work.getIsLike() == 1);
                    workHolder.commentButton.setText("" + work.getCommentCount());
                    workHolder.giftButton.setText("" + work.getGiftCount());
                    try {
                        GlideUtil.requestWithContext(fragment.getActivity()).load(user.getAvatar()).apply(this.requestOptions).into(workHolder.userIcon);
                    } catch (GlideUtil.GlideException e) {
                        e.printStackTrace();
                    }
                    workHolder.userName.setText(user.getNick());
                    // A certification value above 0 shows the icon, and its selected state is on
                    // only for the value 1.
                    if (user.getCertificationSig() > 0) {
                        workHolder.certIcon.setVisibility(View.VISIBLE);
                        workHolder.certIcon.setSelected(user.getCertificationSig() == 1);
                    } else {
                        workHolder.certIcon.setVisibility(View.GONE);
                    }
                    // The user icon stores the Work under its own id key, because onClick reads it
                    // with that key rather than the plain tag.
                    workHolder.userIcon.setTag(R.id.dynamic_userIcon, work);
                    workHolder.userIcon.setOnClickListener(this);
                    workHolder.giftButton.setTag(work);
                    workHolder.giftButton.setOnClickListener(this);
                    workHolder.commentButton.setTag(work);
                    workHolder.commentButton.setOnClickListener(this);
                    workHolder.likeButton.setTag(work);
                    workHolder.likeButton.setOnClickListener(this);
                    workHolder.followButton.setTag(work);
                    workHolder.followButton.setOnClickListener(this);
                    // In select mode each row shows a mask whose tap toggles this work's id; the
                    // selected icon reflects whether the id is already in the list.
                    if (this.selectMode) {
                        Work selectedWork = work;
                        workHolder.selectMask.setVisibility(View.VISIBLE);
                        workHolder.selectedIcon.setVisibility(this.selectedIds.contains(work.getId()) ? View.VISIBLE : View.GONE);
                        workHolder.selectMask.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The id is boxed as an Integer so that remove below removes by
                                // value; with an int it would call remove(int) and drop an entry
                                // by index.
                                Integer id = selectedWork.getId();
                                boolean selected = false;
                                if (selectedIds.contains(id)) {
                                    selectedIds.remove(id);
                                    selected = true;
                                    workHolder.selectedIcon.setVisibility(View.GONE);
                                }
                                if (!selected) {
                                    // at most 10 works can be selected
                                    if (selectedIds.size() < 10) {
                                        selectedIds.add(id);
                                        workHolder.selectedIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        ToastHelper.show(0x7f1103f9, ToastHelper.ToastType.INFO);
                                    }
                                }
                                // The listener is told the size after every tap, including one
                                // where adding was refused.
                                if (selectionListener != null) {
                                    selectionListener.onSelectionCountChanged(selectedIds.size());
                                }
                            }
                        });
                    } else {
                        workHolder.selectMask.setVisibility(View.GONE);
                        workHolder.selectedIcon.setVisibility(View.GONE);
                    }
                    boolean showFollow = true;
                    // The follow button is hidden on the current user's own works and in PERSONAL,
                    // SEARCH and GRID modes.
                    if (user.getId() == AppState2.currentUser.getId() || this.showType == HomeFragment.HOME_SHOW_TYPE.PERSONAL || this.showType == HomeFragment.HOME_SHOW_TYPE.SEARCH || this.showType == HomeFragment.HOME_SHOW_TYPE.GRID) {
                        showFollow = false;
                    }
                    if (showFollow) {
                        workHolder.followButton.setVisibility(View.VISIBLE);
                    } else {
                        workHolder.followButton.setVisibility(View.GONE);
                    }
                    VipHelper.setVipIconOnText(workHolder.userName, user.getVipId());
                }
                // Multi-image works get a width of the screen minus 24 dp, or with several columns
                // (screen − 8 dp × (n + 1)) / n. For example, 1080 px, 2 columns and 8 dp = 24 px
                // give 504. The size callback sets the container height, and its width is always
                // the screen minus 24 dp.
                if (work.getTargetType() == 6 && work.getStatus() != 2) {
                    ArrayList<Picture> pictures = work.getMultiImages();
                    if (pictures != null && pictures.size() > 0) {
                        int cw = AppState2.screenWidth - DisplayUtils.dpToPx(12) * 2;
                        if (this.columnCount > 1) {
                            cw = (AppState2.screenWidth - DisplayUtils.dpToPx(8) * (this.columnCount + 1)) / this.columnCount;
                        }
                        workHolder.multiPicsView.setMutilPics(pictures, work.getUser(), cw, false, new PicsWorkView.SizeChangeListener() {
                            @Override
                            public void onSizeChanged(int height) {
                                ViewGroup.LayoutParams lp = workHolder.imageLayout.getLayoutParams();
                                lp.height = height;
                                lp.width = AppState2.screenWidth - DisplayUtils.dpToPx(12) * 2;
                            }
                        });
                        // The multi-image view takes the place of the single image, the watermark
                        // and the long-image mask; an empty image list hides the whole image area.
                        workHolder.imageLayout.setVisibility(View.VISIBLE);
                        workHolder.multiPicsView.setVisibility(View.VISIBLE);
                        workHolder.workImage.setVisibility(View.GONE);
                        workHolder.watermarkView.setVisibility(View.GONE);
                        workHolder.longImageMask.setVisibility(View.GONE);
                    } else {
                        workHolder.imageLayout.setVisibility(View.GONE);
                    }
                }
                if (present) {
                    boolean isTextEmpty = TextUtils.isEmpty(work.getContent());
                    boolean isTitleEmpty = TextUtils.isEmpty(work.getRealTitle());
                    // The title area is hidden only when both the content and the real title are
                    // empty; each one shows its own full or small view.
                    if (isTextEmpty && isTitleEmpty) {
                        workHolder.titleArea.setVisibility(View.GONE);
                    } else {
                        boolean isVisualTypeDefault = this.showType != HomeFragment.HOME_SHOW_TYPE.GRID;
                        workHolder.titleArea.setVisibility(View.VISIBLE);
                        if (!isTextEmpty) {
                            if (isVisualTypeDefault) {
                                // Content is trimmed and handed to the ExpandableTextView's
                                // setAtText, with the last flag set for type 6 works.
                                workHolder.contentText.setAtText(work.getContent().trim(), true, work.getTargetType() == 6);
                                workHolder.contentTextSmall.setVisibility(View.GONE);
                                workHolder.contentText.setVisibility(View.VISIBLE);
                            } else {
                                workHolder.contentTextSmall.setText(work.getContent());
                                workHolder.contentTextSmall.setVisibility(View.VISIBLE);
                                workHolder.contentText.setVisibility(View.GONE);
                            }
                        } else {
                            workHolder.contentTextSmall.setVisibility(View.GONE);
                            workHolder.contentText.setVisibility(View.GONE);
                        }
                        if (!isTitleEmpty) {
                            if (isVisualTypeDefault) {
                                workHolder.realTitle.setText(work.getRealTitle());
                                workHolder.realTitle.setVisibility(View.VISIBLE);
                                workHolder.realTitleSmall.setVisibility(View.GONE);
                            } else {
                                workHolder.realTitleSmall.setText(work.getRealTitle());
                                workHolder.realTitle.setVisibility(View.GONE);
                                workHolder.realTitleSmall.setVisibility(View.VISIBLE);
                            }
                        } else {
                            workHolder.realTitle.setVisibility(View.GONE);
                            workHolder.realTitleSmall.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    private void bindTopIcon(Work work, View topIcon) {
        // Shows the given view only for works with the top flag set.
        if (work.getIsToped()) {
            topIcon.setVisibility(View.VISIBLE);
        } else {
            topIcon.setVisibility(View.GONE);
        }
    }

    private void bindVideoIcon(Work work, ImageView privateBadge) {
        // The badge shows only when the work has a Picture with a non-empty video path;
        // text-picture works always hide it.
        if (work.getPic() != null && !TextUtils.isEmpty(work.getPic().getVideoPath())) {
            privateBadge.setVisibility(View.VISIBLE);
        } else {
            privateBadge.setVisibility(View.GONE);
        }
    }

    private void bindStatusIcon(Work work, View privateBadgeArea, ImageView privateIcon) {
        // for statuses 8 and 9 the icon follows the target status
        int finalStatus = work.getStatus() == 8 || work.getStatus() == 9 ? work.getTargetStatus() : work.getStatus();
        final int PRIVATE_STATUS = 4;
        final int TOP_STATUS = 7;
        if (finalStatus == PRIVATE_STATUS) {
            privateIcon.setImageResource(0x7f0e007e);
            privateIcon.setVisibility(View.VISIBLE);
            // The badge area is optional: callers in non-grid modes pass null, and only the icon
            // is changed then.
            if (privateBadgeArea != null) {
                privateBadgeArea.setVisibility(View.VISIBLE);
            }
        } else if (finalStatus == TOP_STATUS) {
            privateIcon.setImageResource(0x7f0e00bb);
            privateIcon.setVisibility(View.VISIBLE);
            if (privateBadgeArea != null) {
                privateBadgeArea.setVisibility(View.VISIBLE);
            }
        } else {
            privateIcon.setVisibility(View.GONE);
            if (privateBadgeArea != null) {
                privateBadgeArea.setVisibility(View.GONE);
            }
        }
    }

    private void showLoading() {
        // The loading dialog appears only when the fragment's activity is a BaseActivity;
        // otherwise this call does nothing.
        if (fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).showBaseLoadingDialog();
        }
    }

    private void dismissLoading() {
        if (fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).dismissBaseLoadingDialog();
        }
    }

    // action 0 or 2 toggles the user's mask state, action 1 drops the user's works from the list
    final void changeUserRelation(BaseUser user, int action) {
        // The mask state toggle treats any value other than 2 as off: 2 becomes 0 and anything
        // else becomes 2, with no list refresh. Removing a user's works scans only the works list,
        // gathers matches and removes them after the loop, then refreshes.
        FansActions.updateUserRelation(fragment.getContext(), user.getId(), action, new FansActions.ResultCallback() {
            @Override
            public void onError(String message) {
                ToastHelper.showToast(message, ToastHelper.ToastType.ERROR);
            }

            @Override
            public int onSuccess() {
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                if (action == 0 || action == 2) {
                    user.setMaskState(user.getMaskState() == 2 ? 0 : 2);
                } else if (action == 1) {
                    List<Work> blocked = new ArrayList<>();
                    for (Work work : worksResult.getWorks()) {
                        if (work.getUser().getId() == user.getId()) {
                            blocked.add(work);
                        }
                    }
                    worksResult.getWorks().removeAll(blocked);
                    notifyDataSetChanged();
                }
                return 0;
            }
        });
    }

    final void toggleFollow(BaseUser user) {
        int follow;
        // Follow states 0 and 3 lead to a follow request (1); any other state leads to an unfollow
        // request (0).
        if (user.getIsFollow() != 0 && user.getIsFollow() != 3) {
            follow = 0;
        } else {
            follow = 1;
        }
        // One event is reported through TalkingDataSDK before the request is made, with a
        // one-entry map that differs for follow and unfollow.
        Map<String, Object> map = new HashMap<>();
        if (follow == 1) {
            map.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
            TalkingDataSDK.onEvent(fragment.getContext(), StringDecrypter.decrypt(""), 0.0, map);
        } else {
            map.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
            TalkingDataSDK.onEvent(fragment.getContext(), StringDecrypter.decrypt(""), 0.0, map);
        }
        FansActions.follow(fragment.getActivity(), follow, AppState2.currentUser.getId(), user.getId(), new FansActions.ResultCallback() {
            @Override
            public void onError(String message) {
                ToastHelper.showToast(message, ToastHelper.ToastType.WARNING);
            }

            @Override
            public int onSuccess() {
                // On success the state changes in pairs, 0↔1 and 2↔3; any other value becomes the
                // requested follow value. The new state is posted through EventBus as a Dimensions
                // built from the user id and that state, and the callback returns 1 for a follow
                // and −1 for an unfollow.
                int newState = follow;
                if (user.getIsFollow() == 0) {
                    newState = 1;
                } else if (user.getIsFollow() == 1) {
                    newState = 0;
                } else if (user.getIsFollow() == 2) {
                    newState = 3;
                } else if (user.getIsFollow() == 3) {
                    newState = 2;
                }
                user.setIsFollow(newState);
                EventBus.getDefault().post(new Dimensions(user.getId(), newState));
                DynamicAdapter.this.notifyDataSetChanged();
                return follow < 1 ? -1 : 1;
            }
        });
    }


    /**
     * The arguments are routed by position: topBg gets the top flag, topIcon is the image changed
     * by the status check together with privateBg, and privateIcon is the video badge.
     */
    private void bindBadges(Work work, View topBg, View privateBg, ImageView topIcon, ImageView privateIcon) {
        bindTopIcon(work, topBg);
        bindStatusIcon(work, privateBg, topIcon);
        bindVideoIcon(work, privateIcon);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id and reads back the tags set while binding.
        final int viewId = v.getId();
        if (viewId == R.id.dynamic_like) {
            // Likes, comments and gifts do nothing in SEARCH mode, and they send a logged-out user
            // to login first.
            if (this.showType == HomeFragment.HOME_SHOW_TYPE.SEARCH) return;
            if (LoginGuard.redirectIfNotLoggedIn(fragment.getActivity())) {
                return;
            }
            final Work work = (Work) v.getTag();
            // The new like value is 1 − isLike, which assumes isLike is 0 or 1. On success the
            // count moves by one in the same direction and every row is rebound.
            final int flag = 1 - work.getIsLike();

            WorkHelper.toggleWorkLike(work, 0, 0, work.isWork(), new WorkHelper.SimpleCallback() {
                @Override
                public void onSuccess() {
                    work.setIsLike(flag);
                    if (work.getIsLike() == 1) {
                        work.setLikeCount(work.getLikeCount() + 1);
                    } else {
                        work.setLikeCount(work.getLikeCount() - 1);
                    }
                    DynamicAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onFailed(String err) {
                    ToastHelper.showToast(err, ToastHelper.ToastType.ERROR);
                }
            });
            // The event is reported right after the request starts, whether or not the like later
            // succeeds.
            Map<String, Object> map = new HashMap<>();
            map.put(StringDecrypter.decrypt(""), StringDecrypter.decrypt(""));
            TalkingDataSDK.onEvent(fragment.getContext(), StringDecrypter.decrypt(""), 0, map);
        } else if (viewId == R.id.dynamic_userIcon) {
            Work work = (Work) v.getTag(R.id.dynamic_userIcon);
            if (work != null) {
                // The work's own user id is preferred, then the embedded user's id; an id of 0
                // shows a message instead of opening the user center.
                int id = work.getUserId() > 0 ? work.getUserId() : (work.getUser() == null ? 0 : work.getUser().getId());
                if (id > 0) {
                    FansActions.openUserCenter(fragment.getActivity(), id);
                } else {
                    ToastHelper.showMessage(StringDecrypter.decrypt(""));
                }
            }
        } else if (viewId == R.id.dynamic_comment) {
            if (this.showType == HomeFragment.HOME_SHOW_TYPE.SEARCH) return;
            if (LoginGuard.redirectIfNotLoggedIn(fragment.getActivity())) {
                return;
            }
            final Work work = (Work) v.getTag();
            // Opens the work detail with 1 as its mode argument; the gift branch below passes 2
            // and the content click passes 0.
            WorkHelper.openWorkDetailWithText(fragment.getActivity(), work, 1, this.showType == HomeFragment.HOME_SHOW_TYPE.SEARCH ? StringDecrypter.decrypt("") : " ", 0, 0);
        } else if (viewId == R.id.dynamic_gift) {
            if (this.showType == HomeFragment.HOME_SHOW_TYPE.SEARCH) return;
            if (LoginGuard.redirectIfNotLoggedIn(fragment.getActivity())) {
                return;
            }
            final Work work = (Work) v.getTag();
            WorkHelper.openWorkDetailWithText(fragment.getActivity(), work, 2, this.showType == HomeFragment.HOME_SHOW_TYPE.SEARCH ? StringDecrypter.decrypt("") : "", 0, 0);
        } else if (viewId == R.id.button_follow) {
            if (LoginGuard.redirectIfNotLoggedIn(fragment.getActivity())) {
                return;
            }
            final Work work = (Work) v.getTag();
            BaseUser user = work.getUser();

            // Users with follow state 1 or 2 see the block and special-focus items; everyone else
            // sees only the follow item. The special-focus title is chosen for mask states 2 and
            // 0, and other states keep the menu's default title.
            PopupMenu popup = new PopupMenu(v.getContext(), v, Gravity.TOP);
            popup.setOnMenuItemClickListener(new MenuItemListener(this, user, v));
            popup.inflate(0x7f0d0009);
            MenuItem follow = popup.getMenu().findItem(R.id.action_follow);
            MenuItem block = popup.getMenu().findItem(R.id.action_block);
            MenuItem specialFocus = popup.getMenu().findItem(R.id.action_special_focus);
            if (user.getIsFollow() == 1 || user.getIsFollow() == 2) {
                follow.setVisible(false);
            } else {
                block.setVisible(false);
                specialFocus.setVisible(false);
            }
            if (user.getMaskState() == 2) {
                specialFocus.setTitle(0x7f110826);
            } else if (user.getMaskState() == 0) {
                specialFocus.setTitle(0x7f1106d6);
            }
            popup.show();
        } else if (viewId == R.id.tv_collect_label) {
            // Confirms first; the positive button dismisses the dialog and calls deleteWork with
            // the tagged work's id.
            final Work work = (Work) v.getTag();
            new AlertDialog.Builder(fragment.getActivity()).setCancelable(true).setTitle(0x7f1102f2)
                    .setMessage(0x7f1105a6)
                    .setPositiveButton(ResourceHelper.getString(0x7f1107b9), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            deleteWork(work.getId());
                        }
                    }).setNegativeButton(0x7f1100f3, null).create().show();
        } else if (viewId == R.id.collectIcon) {
            // The tag may be a Work or a CollectWork. A work id of 0 skips the request; otherwise
            // a loading dialog covers the toggleCollect call. Success posts a CountFlag built from
            // the returned work id and collected flag, and onCollectCancelled reads that type's
            // count and flag.
            final View finalV = v;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setCancelable(true);
            builder.setPositiveButton(0x7f1107b9, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Object obj = finalV.getTag();
                            int workId = 0;
                            if (obj instanceof Work) {
                                workId = ((Work) obj).getId();
                            } else if (obj instanceof CollectListResult.CollectWork) {
                                workId = ((CollectListResult.CollectWork) obj).getWorkId();
                            }

                            if (workId > 0) {
                                showLoading();
                                CollectManager.toggleCollect(true, AppState2.currentUser.getId(), workId, 0, 0, 1, new CollectManager.ToggleCallback() {
                                    @Override
                                    public void onFailed() {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void onSuccess(boolean collected, int workId) {
                                        EventBus.getDefault().post(new CountFlag(workId, collected));
                                        dismissLoading();
                                    }
                                });
                            }
                        }
                    }).setNegativeButton(0x7f1100f3, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).setTitle(0x7f1102f2)
                    .setMessage(StringDecrypter.decrypt(""));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else if (viewId == R.id.rl_content) {
            // Content taps do nothing in SEARCH mode. Grid taps pass the tapped position, the
            // whole works list and the stored page values to openWorkList; other modes open the
            // tagged work's detail with an empty key.
            if (this.showType != HomeFragment.HOME_SHOW_TYPE.SEARCH) {
                if (this.showType == HomeFragment.HOME_SHOW_TYPE.GRID) {
                    Integer position = (Integer) v.getTag();
                    WorkHelper.openWorkList(fragment.getActivity(), position, "", pageSize, 0, this.worksResult.getWorks(), pageOffset, 0, 0);
                } else {
                    final Work work = (Work) v.getTag();
                    String key = "";
                    WorkHelper.openWorkDetailWithText(fragment.getActivity(), work, 0, key, 0, 0);
                }
            }
        }
    }

    /**
     * Calls recoverWork for the current user and the work id, and treats only a body with status 1
     * as success. Success posts an IndexHolder for the work, raises the user's works count by one
     * and posts the user object. A failure toast appends the server message when there is one, and
     * a network failure shows only the failure toast.
     */
    private void deleteWork(int workId) {
        showLoading();
        RetrofitManager.getInstance().createApi(CloudApi2.class)
            .recoverWork(AppState2.currentUser.getId(), workId)
            .enqueue(new Callback<ResultBase>() {
            @Override
            public void onResponse(Call<ResultBase> call, Response<ResultBase> response) {
                dismissLoading();
                boolean success = false;
                String errorMessage = "";
                if (response != null && response.body() != null) {
                    ResultBase result = response.body();
                    if (result != null && result.getStatus() == 1) {
                        success = true;
                    } else {
                        if (result != null) {
                            errorMessage = result.getMsg();
                        }
                    }
                }
                if (success) {
                    ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.SUCCESS);
                    EventBus.getDefault().post(new IndexHolder(workId));
                    AppState2.currentUser.setWorksCount(AppState2.currentUser.getWorksCount() + 1);
                    EventBus.getDefault().post(AppState2.currentUser);
                } else {
                    ToastHelper.showToast(StringDecrypter.decrypt("") + (TextUtils.isEmpty(errorMessage) ? "" : errorMessage), ToastHelper.ToastType.ERROR);
                }
            }

            @Override
            public void onFailure(Call<ResultBase> call, Throwable t) {
                dismissLoading();
                ToastHelper.showToast(StringDecrypter.decrypt(""), ToastHelper.ToastType.ERROR);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Only the three view types from getItemViewType are inflated. Listeners are attached once
        // when a holder is created, so listeners set after that do not reach existing header or
        // search rows.
        if (100 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(0x7f0c0195, parent, false);
            viewHolder = new WorkViewHolder(view);
        } else if (101 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(0x7f0c0196, parent, false);
            HeaderViewHolder headerViewHolder = new HeaderViewHolder(view);
            headerViewHolder.searchTip.setOnClickListener(this.itemClickListener);
            headerViewHolder.searchHint.setOnClickListener(this.itemClickListener);
            headerViewHolder.deleteIcon.setOnClickListener(this.itemClickListener);
            headerViewHolder.searchAction.setOnClickListener(this.itemClickListener);
            viewHolder = headerViewHolder;
        } else if (102 == viewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(0x7f0c0197, parent, false);
            SearchViewHolder searchViewHolder = new SearchViewHolder(view);
            searchViewHolder.restoreSearchIcon.setOnClickListener(this.itemClickListener);
            searchViewHolder.searchInput.setOnEditorActionListener(this.editorActionListener);
            viewHolder = searchViewHolder;

        }
        return viewHolder;
    }

    @Override
    public void onUiModeChange(Resources.Theme theme, int resId) {
        // Does nothing until a work holder has created the shared theme builder; each change
        // builds a fresh ThemeHelper from it and applies the new mode.
        if (this.themeBinder != null) {
            ThemeHelper switcher = themeBinder.build();
            switcher.applyUiMode(resId);
        }
    }

    /**
     * Holds the search input and restore icon; a TextWatcher copies the input into the adapter's
     * searchText after every edit.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        private EditText searchInput;
        private ImageView restoreSearchIcon;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchInput = itemView.findViewById(R.id.et_search);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    searchText = s.toString();
                }
            };
            searchInput.addTextChangedListener(watcher);
            restoreSearchIcon = itemView.findViewById(R.id.iv_restore_search);
        }
    }

    /**
     * Holds the header row's tip, hint, select-all action and delete icon; the adapter wires their
     * clicks and toggles the last two in select mode.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView searchTip;
        private TextView searchHint;
        private TextView searchAction;
        private ImageView deleteIcon;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            searchTip = itemView.findViewById(R.id.tv_search_tip);
            searchHint = itemView.findViewById(R.id.tv_search_hint);
            searchAction = itemView.findViewById(R.id.tv_select_all);
            deleteIcon = itemView.findViewById(R.id.iv_del);
        }
    }

    /**
     * Looks up every view of a work row once, hides the owner label for good, and registers the
     * row's views with the shared theme builder.
     */
    class WorkViewHolder extends RecyclerView.ViewHolder {
        public View followButton;
        public View topLayout2;
        public ImageView privateBadge;
        public TextView userName;
        private View titleArea;
        public View topArea;
        public TextView contentTextSmall;
        public TextView realTitleSmall;
        public View bottomArea;
        public MaskImageView certIcon;
        public DrawableCenterTextView likeButton;
        public MaskImageView userIcon;
        private View selectMask;
        private ImageView selectedIcon;
        public TextView recommendContent;
        public View recommendArea;
        public TextView recommendText;
        ImageView topIcon;
        public TextView ownerLabel;
        public View imageLayout;
        private final View dividerView;
        public TextView realTitle;
        public WaterMarkViewTiny watermarkView;
        public View shareLayout;
        public ImageView closeIcon;
        ImageView topIcon2;
        public AppCompatImageView typeIcon;
        public View collectDateArea;
        public RTextView statusTag;
        public ImageView recommenderAvatar;
        public ExpandableTextView contentText;
        public TextView statusText;
        public MaskImageView workImage;
        public ImageView collectIcon;
        public PicsWorkView multiPicsView;
        ImageView privateIcon2;
        public TextView collectLabel;
        public View pendingMask;
        ImageView privateIcon;
        View privateBadgeArea;
        public View contentArea;
        public DrawableCenterTextView commentButton;
        public TextView timeText;
        public View longImageMask;
        public TextView collectDateText;
        public DrawableCenterTextView giftButton;
        public View nameContent;

        public WorkViewHolder(final View itemView) {
            super(itemView);
            topArea = itemView.findViewById(R.id.top_area);
            nameContent = itemView.findViewById(R.id.ll_name_content);
            contentArea = itemView.findViewById(R.id.rl_content);
            shareLayout = itemView.findViewById(R.id.ll_share);
            bottomArea = itemView.findViewById(R.id.bottom_area);
            closeIcon = itemView.findViewById(R.id.iv_close);
            recommendText = itemView.findViewById(R.id.tv_recommend);
            recommendContent = itemView.findViewById(R.id.tv_recommend_content);
            recommendArea = itemView.findViewById(R.id.ll_recommend);
            recommenderAvatar = itemView.findViewById(R.id.iv_recommender);
            dividerView = itemView.findViewById(R.id.divide_view3);
            userIcon = itemView.findViewById(R.id.dynamic_userIcon);
            certIcon = itemView.findViewById(R.id.iv_cert);
            ownerLabel = itemView.findViewById(R.id.tv_owner);
            ownerLabel.setVisibility(View.GONE);
            userName = itemView.findViewById(R.id.dynamic_userName);
            timeText = itemView.findViewById(R.id.dynamic_time);
            imageLayout = itemView.findViewById(R.id.layout_image);
            pendingMask = itemView.findViewById(R.id.iv_pernding_mask);
            workImage = itemView.findViewById(R.id.dynamic_image);
            titleArea = itemView.findViewById(R.id.rl_work_item_title_area);
            realTitle = itemView.findViewById(R.id.dynamic_real_title);
            realTitleSmall = itemView.findViewById(R.id.dynamic_real_title_small);
            contentText = itemView.findViewById(R.id.dynamic_title);
            contentTextSmall = itemView.findViewById(R.id.dynamic_title_small);
            likeButton = itemView.findViewById(R.id.dynamic_like);
            commentButton = itemView.findViewById(R.id.dynamic_comment);
            giftButton = itemView.findViewById(R.id.dynamic_gift);
            topLayout2 = itemView.findViewById(R.id.imageView_top2);
            privateBadge = itemView.findViewById(R.id.imageView_private);
            privateBadgeArea = itemView.findViewById(R.id.imageView_private2);
            followButton = itemView.findViewById(R.id.button_follow);
            privateIcon = itemView.findViewById(R.id.iv_private);
            topIcon = itemView.findViewById(R.id.iv_top);
            privateIcon2 = itemView.findViewById(R.id.iv_private2);
            topIcon2 = itemView.findViewById(R.id.iv_top2);
            collectDateArea = itemView.findViewById(R.id.collectDate);
            collectLabel = itemView.findViewById(R.id.tv_collect_label);
            collectIcon = itemView.findViewById(R.id.collectIcon);
            collectDateText = itemView.findViewById(R.id.collectDateTv);
            watermarkView = itemView.findViewById(R.id.watermarkView);
            longImageMask = itemView.findViewById(R.id.iv_long_image_mask);
            selectedIcon = itemView.findViewById(R.id.iv_selected);
            selectMask = itemView.findViewById(R.id.iv_select_mask);
            typeIcon = itemView.findViewById(R.id.iv_type);
            statusTag = itemView.findViewById(R.id.tv_status_tag);
            statusText = itemView.findViewById(R.id.tv_status_text);
            multiPicsView = itemView.findViewById(R.id.multi_pics_view);
            int resId = 0x7f04007f;
            // Tinting and theme binding need the fragment's activity, so holders created before
            // setFragment, or while detached, skip both unless the builder already exists.
            if (fragment != null && fragment.getActivity() != null) {
                if (themeBinder == null) {
                    themeBinder = new ThemeHelper.ThemeBuilder(fragment.getActivity());
                }
                Drawable drawable = recommendContent.getBackground();
                if (drawable != null) {
                    // wrap is needed so setTint works across API levels; the wrapped drawable is
                    // set back as the background.
                    drawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(drawable, ThemeUtils.resolveThemeAttr(fragment.getActivity(), resId).data);
                    recommendContent.setBackground(drawable);
                }
            }
            // Each view is bound to a theme attribute so later ui-mode changes recolour it.
            if (themeBinder != null) {
                ThemeHelper.ThemeBuilder builder = themeBinder;
                builder.bindView(contentArea, 0x7f04026b);
                builder.bindTextView(userName, 0x7f040332);
                builder.bindTextView(timeText, 0x7f04047e);
                builder.bindTextView(contentText, 0x7f04026c);
                builder.bindTextView(contentTextSmall, 0x7f0404fa);
                builder.bindTextView(realTitle, 0x7f040084);
                builder.bindTextView(realTitleSmall, 0x7f040084);
                builder.bindViews(0x7f04004b, itemView.findViewById(R.id.divide_view3));
                builder.bindMaskImage(workImage);
                builder.bindMaskImage(userIcon);
                builder.bindMaskImage(certIcon);
                builder.bindTextHints(0x7f04026c, collectDateText);
                builder.bindViewTints(0x7f04026c, recommendText, recommendContent);
                builder.bindTextView(recommendText, 0x7f0404fa);
                builder.bindTextView(recommendContent, 0x7f0404fa);
                builder.bindViewTints(0x7f0404fa, itemView.findViewById(R.id.iv_video_tag));
                builder.bindViewBackgrounds(resId, recommendContent);
                themeBinder.bindExpandableText(contentText, 0x7f0400f6);
            }
        }
    }

}
