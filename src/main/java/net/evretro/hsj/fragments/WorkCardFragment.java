/*
 * Shows the user's work cards in a staggered grid and highlights the currently selected card above
 * it. initViews binds the views, then initData creates the adapter, sizes the layout and loads the
 * card list from JSON in preferences; if none is stored, loadDictionary fetches from the server
 * and re-reads the same preference. The chosen card comes from the user's profile in
 * refreshSelected or from a WorkCardHolder event, and setSelectedCard shows it. The workCards list
 * and the item sizes from updateLayout are shared with the inner adapter, and taps on either the
 * selected card or a grid item open the preview activity.
 */
package net.evretro.hsj.fragments;


import net.evretro.hsj.utils.ThemeUtils;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.WorkCardPreviewActivity;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.model.WorkCardSaveModel;
import net.evretro.hsj.model.result.DictionaryResult;
import net.evretro.hsj.model.result.user.HHUser;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.DeviceUtils;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.draw.utils.ToastHelper;

import app.api.UserApi;
import http.ApiCall;
import http.ApiCallback;
import http.Response2;
import app.data.model.WorkCardHolder;
import app.draft.db.ApiManager;
import app.AppState;
import app.AppState2;
import app.util.AdUtil;
import app.util3.AppPreferences;
import app.util3.DisplayUtils;
import app.util3.JsonUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.text.TextCodec;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkCardFragment extends BaseFragment implements View.OnClickListener {

    public RecyclerView recyclerView;
    /**
     * Read directly by the adapter for its count and bindings, so a replacement list only shows
     * after notifyDataSetChanged.
     */
    public ArrayList<WorkCardSaveModel.WorkCard> workCards = new ArrayList();
    public ImageView cardCover;
    public View cardView;
    public GridSpacingDecoration itemDecoration;
    public View cardBgWrap;
    public WorkCardAdapter adapter;
    /**
     * Cell size in pixels, recomputed by updateLayout and copied into the adapter and the
     * selected-card cover.
     */
    public int itemWidth = 0;
    public int itemHeight = 0;
    /**
     * Stays null until a profile match or an event sets it; setSelectedCard hides the card view
     * while it is null.
     */
    public WorkCardSaveModel.WorkCard selectedCard;
    /**
     * Gap in pixels between columns; with spanCount it sets the cell width.
     */
    public int spacing = DisplayUtils.dpToPx(12.0F);
    public int spanCount = 3;


    /**
     * Selects the card whose id is stored in the user's profile item of type 81 and shows it.
     */
    public final void refreshSelected() {
        // Remains 0 when no profile entry matches or its value does not parse, which skips the
        // card search below.
        int selectedId = 0;
        HHUser.UserPrivateItem up;
        ArrayList<HHUser.UserPrivateItem> list = AppState2.currentUser.getProfile();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                up = list.get(i);
                if (up != null) {
                    if (up.getType() == 81) {
                        try {
                            selectedId = Integer.parseInt(up.getVal());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The loop stops at the first matching entry even when parsing failed, so
                        // later entries of the same type are never tried.
                        break;
                    }
                }
            }
        }
        // With no match, selectedCard keeps whatever it held before instead of being cleared.
        if (selectedId > 0) {
            if (workCards != null && !workCards.isEmpty()) {
                WorkCardSaveModel.WorkCard card;
                for (int i = 0; i < workCards.size(); i++) {
                    card = workCards.get(i);
                    if (card != null) {
                        if (card.getId() == selectedId) {
                            selectedCard = card;
                            break;
                        }
                    }
                }
            }
        }
        setSelectedCard();
    }

    public final void setSelectedCard() {
        // The tag is set even when null so onClick, which checks the tag's type, does nothing for
        // a missing selection.
        cardView.setTag(selectedCard);
        if (selectedCard != null) {
            cardView.setVisibility(View.VISIBLE);
            try {
                // A custom target gets the raw drawable, so animated WebP and GIF covers must be
                // started by hand to play.
                GlideUtil.requestWithContext(getContext()).load(selectedCard.getCoverUrl()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        cardCover.setImageDrawable(resource);
                        if (resource instanceof WebpDrawable) {
                            ((WebpDrawable) resource).start();
                        } else if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).start();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            cardView.setVisibility(View.GONE);
        }
    }

    public final void updateLayout() {
        spanCount = 3;
        // Four columns are used only on a tablet where both the app-name and the ad checks pass;
        // otherwise three.
        if (DeviceUtils.isTablet(getContext()) && DeviceUtils.isDefaultAppName() && AdUtil.isAdEnabled(getContext())) {
            spanCount = 4;
        }
        // Removing the previous decoration keeps offsets from stacking when this runs again from
        // onPageShown.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new GridSpacingDecoration(spanCount, spacing);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));

        // Width shares the screen after spanCount + 1 gaps; for a 1080 px screen, 36 px spacing
        // and 3 columns: (1080 - 4 * 36) / 3 = 312.
        itemWidth = (AppState2.screenWidth - (spanCount + 1) * spacing) / spanCount;
        // Keeps a 110:60 aspect with integer division, so 312 gives 312 * 60 / 110 = 170.
        itemHeight = itemWidth * 60 / 110;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) cardCover.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;

        // The background frame is the cell size plus 20 dp of width and 16 dp of height.
        params = (ViewGroup.MarginLayoutParams) cardBgWrap.getLayoutParams();
        params.width = itemWidth + DisplayUtils.dpToPx(20.0F);
        params.height = itemHeight + DisplayUtils.dpToPx(16.0F);

        // Needs initViews and initData to have run first, since it uses the views and the adapter.
        adapter.setItemSize(itemWidth, itemHeight);
    }

    public static WorkCardFragment newInstance() {
        WorkCardFragment fragment = new WorkCardFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void initToolbar() {
        // Only the selected-card view is registered here; grid items register in their view
        // holder.
        cardView.setOnClickListener(this);
    }

    @Override
    public void onPageShown() {
        super.onPageShown();

        updateLayout();
    }

    @Override
    public void onThemeChanged(Resources.Theme theme, int colorRes) {

    }

    @Override
    public void initData() {
        // The adapter must exist before updateLayout, which calls setItemSize on it.
        adapter = new WorkCardAdapter();
        recyclerView.setAdapter(adapter);

        updateLayout();

        // Locally saved cards are tried first so the list can show without a network request.
        String wjson = AppPreferences.getStringByKey(TextCodec.decode(""), "");
        if (!TextUtils.isEmpty(wjson)) {
            WorkCardSaveModel ws = JsonUtils.parseJson(WorkCardSaveModel.class, wjson);
            if (ws != null) {
                workCards = ws.getList();
                AppPreferences.setStringValueN(ws.getLastUpdateTime());
            }
        }

        AppPreferences.setOptionR(false);

        // The server is asked only when no saved cards were found or the saved list is empty.
        if (workCards == null || workCards.isEmpty()) {
            loadDictionary();
        } else {
            refreshSelected();
            adapter.notifyDataSetChanged();
        }
    }

    public final void loadDictionary() {
        final int userId = AppState2.currentUser.getId();
        final String version = AppState2.getChannel();
        final String udid = AppState2.extraInfo;
        // Sent as 1 when ads are enabled and 0 otherwise.
        int isHaveCartoonAd = 0;
        String lastCardUpdateTime = AppPreferences.getStringValueC();
        if (AdUtil.isAdEnabled(DrawApplication.getAppContext())) {
            isHaveCartoonAd = 1;
        }
        final int intHaveCartoonAdFinal = isHaveCartoonAd;
        // The timestamp argument is in seconds, from the current millisecond time divided by 1000.
        ApiManager.getInstance().createDefaultService(UserApi.class).getDictionary(userId, version, udid, System.currentTimeMillis() / 1000L, lastCardUpdateTime, intHaveCartoonAdFinal).enqueue(new ApiCallback<DictionaryResult>() {
            @Override
            public void onFailure(ApiCall<DictionaryResult> call, Throwable t) {
                ToastHelper.show(t.getMessage());
            }

            @Override
            public void onResponse(ApiCall<DictionaryResult> call, Response2<DictionaryResult> response) {
                // Records the response time in milliseconds whether or not a body came back.
                AppPreferences.setLongValueE(System.currentTimeMillis());
                if (response.getBody() != null) {
                    AppState.flag03 = true;
                    DictionaryResult dr = response.getBody();
                    Dictionary.INSTANCE.getValues(dr);
                }
                // Re-reads the same saved JSON after the dictionary is processed, the way initData
                // does.
                String wjson = AppPreferences.getStringByKey(TextCodec.decode(""), "");
                if (!TextUtils.isEmpty(wjson)) {
                    WorkCardSaveModel ws = JsonUtils.parseJson(WorkCardSaveModel.class, wjson);
                    if (ws != null) {
                        workCards = ws.getList();
                        AppPreferences.setStringValueN(ws.getLastUpdateTime());
                    }
                }
                if (workCards != null && !workCards.isEmpty()) {
                    refreshSelected();

                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or missing list after the reply shows a toast instead of
                    // refreshing.
                    ToastHelper.show(TextCodec.decode(""));
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        cardBgWrap = view.findViewById(R.id.card_bg_wrap);
        cardView = view.findViewById(R.id.card_view);
        cardCover = view.findViewById(R.id.card_cover);
        recyclerView = view.findViewById(R.id.card_list);
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_workcard, container, false);
    }

    /**
     * Delivered on the main thread, so the view updates in setSelectedCard are made there; the
     * event's card replaces the selection without a profile lookup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkCardChanged(WorkCardHolder holder) {
        selectedCard = holder.card;
        setSelectedCard();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Both the selected-card view and grid items carry their WorkCard as the view tag, set in
        // setSelectedCard and onBindViewHolder.
        if (vid == R.id.card_view || vid == R.id.card_item) {
            Object tag = v.getTag();
            if (tag instanceof WorkCardSaveModel.WorkCard) {
                WorkCardSaveModel.WorkCard card = (WorkCardSaveModel.WorkCard) tag;
                // Passes the tapped card together with the current selection, which may be null.
                WorkCardPreviewActivity.start3(getContext(), card, selectedCard);
            }
        }
    }

    /**
     * Gives each item half the spacing on its left and right so neighbouring columns end up a full
     * spacing apart; no top or bottom offset is added.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        /**
         * These defaults are always replaced by the constructor's arguments.
         */
        public int spanCount = 3;
        public int spacing = DisplayUtils.dpToPx(12.0F);

        public GridSpacingDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }

    public class WorkCardAdapter extends RecyclerView.Adapter<WorkCardAdapter.WorkCardViewHolder> {

        /**
         * These resource colors are overwritten in the constructor by theme-resolved values.
         */
        public int normalTextColor = ResourceHelper.getColor(R.color.font_dark_s);
        public int vipTextColor = ResourceHelper.getColor(com.meishu.sdk.R.color.colorAccent);

        /**
         * Rounds cover corners by 5 dp for every cover except those skipped in onBindViewHolder.
         */
        public RequestOptions coverOptions = new RequestOptions().transform(new RoundedCorners(DisplayUtils.dpToPx(5.0F)));
        public int itemWidth;
        public int itemHeight;

        public WorkCardAdapter() {
            normalTextColor = ThemeUtils.resolveThemeAttr(getContext(), R.attr.color_2_8_font_dark_s).data;
            vipTextColor = ThemeUtils.getAccentColor(getContext());
        }

        /**
         * Rebinds every item so visible covers take on the new size.
         */
        public void setItemSize(int width, int height) {
            this.itemWidth = width;
            this.itemHeight = height;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public WorkCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_workcard_view, parent, false);
            WorkCardViewHolder holder = new WorkCardViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull WorkCardViewHolder holder, int position) {
            // The position indexes the fragment's shared workCards list directly.
            WorkCardSaveModel.WorkCard card = workCards.get(position);
            try {
                final String coverUrl = card.getCoverUrl();
                // The URL is stored as the tag so a late load can tell whether this recycled view
                // still belongs to the same card.
                holder.coverImage.setTag(coverUrl);

                // Covers with this suffix are loaded without the rounded-corner transform
                boolean skipCorners = false;
                if (!TextUtils.isEmpty(coverUrl)) {
                    skipCorners = coverUrl.endsWith(TextCodec.decode(""));
                }

                RequestBuilder<Drawable> builder = GlideUtil.requestWithContext(getContext()).load(coverUrl);
                if (!skipCorners) {
                    builder = builder.apply(coverOptions);
                }
                builder.into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // A recycled holder whose tag now holds another URL does not receive the
                        // stale image.
                        if (holder.coverImage.getTag() != null && coverUrl.equals(holder.coverImage.getTag())) {
                            holder.coverImage.setImageDrawable(resource);
                        }
                        if (resource instanceof WebpDrawable) {
                            ((WebpDrawable) resource).start();
                        } else if (resource instanceof GifDrawable) {
                            ((GifDrawable) resource).start();
                        }
                    }
                });

                // The cover size comes from updateLayout through setItemSize.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.coverImage.getLayoutParams();
                params.width = itemWidth;
                params.height = itemHeight;

            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.nameText.setText(card.getName());
            // Level 0 uses the normal color, levels 1 and 2 the accent color; other levels set no
            // label here.
            if (card.getMinVipLevel() == 0) {
                holder.vipText.setText(ResourceHelper.getString(R.string.workcard_vip_normal));
                holder.vipText.setTextColor(normalTextColor);
            } else if (card.getMinVipLevel() == 1) {
                holder.vipText.setText(ResourceHelper.getString(R.string.workcard_vip_1));
                holder.vipText.setTextColor(vipTextColor);
            } else if (card.getMinVipLevel() == 2) {
                holder.vipText.setText(ResourceHelper.getString(R.string.workcard_vip_2));
                holder.vipText.setTextColor(vipTextColor);
            }

            // onClick reads this tag to know which card was tapped.
            holder.itemView.setTag(card);
        }

        @Override
        public int getItemCount() {
            return workCards.size();
        }


        public class WorkCardViewHolder extends RecyclerView.ViewHolder {

            public ImageView coverImage;
            public TextView nameText;
            public TextView vipText;

            public WorkCardViewHolder(@NonNull View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.card_item_cover);
                nameText = itemView.findViewById(R.id.card_item_tag);
                vipText = itemView.findViewById(R.id.card_item_vip);
                // Every item tap goes to the fragment's onClick, which reads the item's tag.
                itemView.setOnClickListener(WorkCardFragment.this);
            }
        }
    }
}
