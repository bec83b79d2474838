/*
 * Lets the user arrange up to nine pictures in a three-column grid: reorder them by dragging,
 * delete them, add more through a local image picker, then hand the list back to the caller. The
 * pictures list, read from the launching intent in initData, is the one model; PicAdapter reads
 * and rewrites it through getPictures and puts an add slot after the pictures while fewer than
 * nine are present. The ItemTouchHelper built in bindListener forwards drag start, move and end to
 * the adapter, which reorders the list and shows a mask on the dragged cell. Moves, deletes and
 * picker results set changed, which makes the back button ask before leaving; the finish button
 * and the dialog's confirm button return the list with RESULT_OK.
 */
package net.evretro.hsj.activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.evretro.hsj.R;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.TopBar;
import net.evretro.hsj.view.emptyview.EmptyRecyclerView;
import net.evretro.hsj.view.emptyview.NoDataAndErrorDataView;

import app.AppState2;
import app.RoundedCornersTransformation;
import app.text.TextCodec;
import app.util3.DisplayUtils;
import net.evretro.draw.utils.ResourceHelper;

/**作品管理Activity*/
public class PicsWorkManagerActivity extends BaseActivity {

    /**
     * Number of grid columns; also the divisor for the cell height worked out in onBindViewHolder.
     */
    public final int spanCount =3;
    /**
     * Cap on shown cells: getItemCount drops the add slot once this many pictures exist, and the
     * picker is told how many remain below it.
     */
    public final int maxPicCount = 9;
    /**
     * onActivityResult only handles results that come back with this code.
     */
    public final int pickRequestCode = 100;   //请求码
    /**
     * Model shared with PicAdapter; never null once initData has run, and its order is the order
     * handed back to the caller.
     */
    public ArrayList<Picture> pictures;
    public TopBar topBar;
    public EmptyRecyclerView picsRecycler;
    public NoDataAndErrorDataView emptyView;
    /**
     * Set by a move, a delete or a picker result; read only by the back button to decide whether
     * to confirm.
     */
    public boolean changed = false;
    public PicAdapter adapter;

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spacing = DisplayUtils.dpToPx(3.0F);

        public GridSpacingItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Each cell gets a gap on its left and top only; right and bottom keep the zero the
            // base method sets.
            outRect.left = outRect.top = spacing;
        }

    }

    /**
     * Static accessor the adapter uses; it returns the activity's own list, so edits through it
     * change the activity's model.
     */
    public static ArrayList<Picture> getPictures(PicsWorkManagerActivity activity) {
        return activity.pictures;
    }

    /**启动PicsWorkManagerActivity*/
    public static void startForResult(Fragment fragment, ArrayList<Picture> picture, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PicsWorkManagerActivity.class);
        if (picture != null) {
            // With a null list no extra is added, and initData then falls back to an empty list.
            intent.putParcelableArrayListExtra(TextCodec.decryptText(""), picture);
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.top_bar);
        picsRecycler = findViewById(R.id.pics_recycler);
        emptyView = findViewById(R.id.nodata);
    }

    @Override
    public void bindListener() {
        // Finish always returns the current list with RESULT_OK, whether or not anything changed.
        topBar.setRightText(ResourceHelper.getString(R.string.finish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(TextCodec.decryptText(""), pictures);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        topBar.setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no changes back just closes without setResult, so the caller gets the
                // default result.
                if (changed) {
                    new CommonDialog.Builder(mActivity)
                            .setMessage(TextCodec.decryptText(""))
                            .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel closes without setResult, so none of the edits reach
                                    // the caller.
                                    finish();
                                }
                            })
                            .setPositiveButton(R.string.sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra(TextCodec.decryptText(""), pictures);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }).create().show();
                } else {
                    finish();
                }
            }
        });

        // Drag-only helper: swipe flags are 0, so onSwiped has nothing to do. Its callbacks use
        // adapter, which initData creates, so they rely on initData having run before the first
        // touch.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {

            // Holder captured when a drag starts and passed to onDragClear when the helper
            // finishes with a view.
            private RecyclerView.ViewHolder selectedHolder;

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                adapter.onDragClear(selectedHolder);
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Only picture cells get drag flags; the add slot returns none, so it can never be
                // picked up.
                if (isMovableHolder(viewHolder)
                        && viewHolder instanceof PicAdapter.PicViewHolder) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                return makeMovementFlags(0, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                                  @NonNull RecyclerView.ViewHolder target) {
                if (isMovableHolder(source)) {
                    changed = true;
                    // Adapter positions are passed as is; the target may be the add slot, which
                    // moveItem clamps to the last picture.
                    adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Only a drag start records the holder; the idle call that ends a drag does not
                // overwrite it.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    selectedHolder = viewHolder;
                }
                // Every state is forwarded so the adapter can show the mask on drag start and hide
                // it on any other state.
                adapter.onDragStateChanged(viewHolder, actionState);
            }

        }).attachToRecyclerView(picsRecycler);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra gives null, replaced below so the adapter always has a list.
            pictures = getIntent().getParcelableArrayListExtra(TextCodec.decryptText(""));
        }
        if (pictures == null) {
            pictures = new ArrayList();
        }

        adapter = new PicAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        picsRecycler.setLayoutManager(gridLayoutManager);
        picsRecycler.addItemDecoration(new GridSpacingItemDecoration());
        picsRecycler.setAdapter(adapter);
        // The empty view is attached last, after the adapter it watches.
        picsRecycler.setEmptyView(emptyView);
    }

    @Override
    public void setActiContentView() {
        setContentView(R.layout.activity_pics_work_manager);
    }

    /**
     * Two view types over the shared list: type 2 for positions inside the pictures, type 1 for
     * the trailing add slot. Also the click listener for the add cell and every delete button.
     */
    public class PicAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        public RequestOptions options;

        public PicAdapter() {
            // One drawable serves as both placeholder and error image, and every loaded picture
            // gets rounded corners.
            options = new RequestOptions().placeholder(R.drawable.loading04)
                    .transform(new RoundedCornersTransformation(4))
                    .error(R.drawable.loading04);
        }

        /**
         * The cell currently showing the selected mask, or null when no drag is active.
         */
        public RecyclerView.ViewHolder dragHolder;

        public void onDragStateChanged(RecyclerView.ViewHolder viewHolder, int state) {
            // On drag start any earlier holder's mask is hidden before the new holder's is shown,
            // so at most one mask is visible; any other state hides it and forgets the holder.
            if (state == ItemTouchHelper.ACTION_STATE_DRAG) {
                dragging = false;
                if (dragHolder != null) {
                    ((PicViewHolder) dragHolder).selectedMask.setVisibility(View.GONE);
                }
                dragHolder = viewHolder;
                ((PicViewHolder) viewHolder).selectedMask.setVisibility(View.VISIBLE);
            } else {
                if (dragHolder != null) {
                    ((PicViewHolder) dragHolder).selectedMask.setVisibility(View.GONE);
                }
                dragHolder = null;
            }
        }

        public boolean dragging;

        /**
         * Moves one picture from source to target by inserting a copy and removing the old slot.
         * Example with four pictures [a,b,c,d]: source 1, target 3 gives add(4,b) then remove(1),
         * so [a,c,d,b].
         */
        public void moveItem(int source, int target) {
            if (getPictures(PicsWorkManagerActivity.this) == null) {
                return;
            }

            // keep the list position inside the pictures; the add item sits past their end
            int to = target;
            // Dropping on the add slot, e.g. target 4 with four pictures, becomes 3, the last
            // picture.
            if (target >= getPictures(PicsWorkManagerActivity.this).size()) {
                to = getPictures(PicsWorkManagerActivity.this).size() - 1;
            }
            if (source > to) {
                // Inserting ahead of source shifts it right by one, hence source + 1. Example:
                // [a,b,c,d], source 3, to 1 gives add(1,d) then remove(4), so [a,d,b,c].
                getPictures(PicsWorkManagerActivity.this).add(to, getPictures(PicsWorkManagerActivity.this).get(source));
                getPictures(PicsWorkManagerActivity.this).remove(source + 1);
            } else {
                getPictures(PicsWorkManagerActivity.this).add(to + 1, getPictures(PicsWorkManagerActivity.this).get(source));
                getPictures(PicsWorkManagerActivity.this).remove(source);
            }
            dragging = true;
            // Notifies with the clamped position so the grid shows what the list now holds.
            notifyItemMoved(source, to);
        }

        /**
         * Hides the mask but leaves dragHolder set; onDragStateChanged is what clears it.
         */
        public void onDragClear(RecyclerView.ViewHolder viewHolder) {
            if (dragHolder != null) {
                ((PicViewHolder) dragHolder).selectedMask.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // One cell per picture plus the add slot while under the cap, e.g. five pictures give
            // six cells; at nine pictures the count stays nine and the add slot goes.
            if (getPictures(PicsWorkManagerActivity.this) == null) {
                return 1;
            } else if (getPictures(PicsWorkManagerActivity.this).size() < maxPicCount) {
                return getPictures(PicsWorkManagerActivity.this).size() + 1;
            } else {
                return maxPicCount;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // 2 marks a picture cell, 1 the add slot; onCreateViewHolder picks the layout from
            // these values.
            int type = 2;
            if (getPictures(PicsWorkManagerActivity.this) == null) {
                type = 1;
            } else if (position >= getPictures(PicsWorkManagerActivity.this).size()) {
                type = 1;
            }
            return type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The add slot skips binding and only gets its height set below.
            if (position < getPictures(PicsWorkManagerActivity.this).size()) {
                PicViewHolder viewHolder = ((PicViewHolder) holder);
                Picture picture = getPictures(PicsWorkManagerActivity.this).get(position);

                String localImgPath = picture.getLocalImgPath();
                // An image path starting with the given prefix is loaded instead of the local
                // path; otherwise the local path is used.
                if (!TextUtils.isEmpty(picture.getImgPath())
                        && picture.getImgPath().startsWith(TextCodec.decryptText(""))) {
                    localImgPath = picture.getImgPath();
                }
                try {
                    GlideUtil.requestWithActivity(mActivity).load(localImgPath).apply(options)
                            .into(viewHolder.picImage);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
                // The tag lets onClick know which picture a delete button belongs to.
                viewHolder.deleteButton.setTag(picture);
            }
            // Cells are square: height is a third of the screen width less 12dp per side and 3dp
            // twice. If those become 36 and 9 pixels on a 1080 screen, width is 990 and each cell
            // 330 high.
            int width = AppState2.screenWidth - DisplayUtils.dpToPx(12.0F) * 2
                    - DisplayUtils.dpToPx(3.0F) * 2;
            int span = width / spanCount;
            holder.itemView.getLayoutParams().height = span;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_mask_view:

                    Intent intent = new Intent(mActivity, LocalImageActivity.class);
                    intent.putExtra(TextCodec.decryptText(""), 2);
                    // How many more the picker may return, e.g. four pictures leave 5; the list is
                    // never null after initData, so 9 is the fallback only in theory.
                    int surplus = maxPicCount - (getPictures(PicsWorkManagerActivity.this) == null ? 0 :
                            getPictures(PicsWorkManagerActivity.this).size());
                    intent.putExtra(TextCodec.decryptText(""), surplus);
                    intent.putExtra(TextCodec.decryptText(""), true);
                    // A long of 10 × 1024 × 1024, which is 10485760.
                    intent.putExtra(TextCodec.decryptText(""), 10L * 1024 * 1024);
                    intent.putExtra(TextCodec.decryptText(""), 4);
                    if (getPictures(PicsWorkManagerActivity.this) != null
                            && getPictures(PicsWorkManagerActivity.this).size() > 0) {
                        // Each current picture's path, picked by the same rule as in
                        // onBindViewHolder, is sent to the picker.
                        ArrayList<String> paths = new ArrayList<>();
                        for (Picture picture : getPictures(PicsWorkManagerActivity.this)) {
                            String localImgPath = picture.getLocalImgPath();
                            if (!TextUtils.isEmpty(picture.getImgPath())
                                    && picture.getImgPath().startsWith(TextCodec.decryptText(""))) {
                                localImgPath = picture.getImgPath();
                            }
                            paths.add(localImgPath);
                        }
                        intent.putStringArrayListExtra(TextCodec.decryptText(""), paths);
                    }
                    if (AppState2.currentUser.getId() != 3 && AppState2.currentUser.getId() != 36740) {
                        intent.putExtra(TextCodec.decryptText(""), false);
                    }
                    startActivityForResult(intent, pickRequestCode);
                    break;
                case R.id.delete_image_view:

                    if (v.getTag() instanceof Picture) {
                        Picture picture = (Picture) v.getTag();
                        // Removes the first picture equal to the tag, then redraws the whole grid
                        // since positions after it shift.
                        getPictures(PicsWorkManagerActivity.this).remove(picture);
                        notifyDataSetChanged();
                        changed = true;
                    }
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 1 is the add slot; anything else is a picture cell.
            if (viewType == 1) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_add_pic_manager,
                        parent, false);
                return new AddViewHolder(view);
            } else {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_pic_manager,
                        parent, false);
                return new PicViewHolder(view);
            }
        }

        public class AddViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;

            public AddViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.add_image_view);
                // The whole add cell is clickable; onClick acts only if this root view has the id
                // add_mask_view.
                itemView.setOnClickListener(PicAdapter.this);
            }

        }

        public class PicViewHolder extends RecyclerView.ViewHolder {

            public ImageView picImage;
            public ImageView deleteButton;
            public View selectedMask;

            public PicViewHolder(@NonNull View itemView) {
                super(itemView);
                picImage = itemView.findViewById(R.id.pic_image);
                deleteButton = itemView.findViewById(R.id.delete_image_view);
                selectedMask = itemView.findViewById(R.id.selected_mask_view);
                // The delete button's tag is filled in onBindViewHolder, not here.
                deleteButton.setOnClickListener(PicAdapter.this);
            }
        }
    }

    /**
     * Only picture cells are movable; the add slot and any other holder are not.
     */
    public final boolean isMovableHolder(RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof PicAdapter.PicViewHolder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == pickRequestCode && data != null) {
            String imagePath = data.getStringExtra(TextCodec.decryptText(""));
            ArrayList<String> imagePaths = data.getStringArrayListExtra(TextCodec.decryptText(""));
            // A single path wins over a list; with neither, nothing changes and changed stays as
            // it was.
            if (!TextUtils.isEmpty(imagePath)) {
                Picture picture = new Picture();
                picture.setLocalImgPath(imagePath);
                pictures.add(picture);
                adapter.notifyDataSetChanged();
                changed = true;
            } else if (imagePaths != null) {
                // Each returned path becomes a new Picture with only its local path set, appended
                // in the picker's order.
                for (int i = 0; i < imagePaths.size(); i++) {
                    Picture picture = new Picture();
                    picture.setLocalImgPath(imagePaths.get(i));
                    pictures.add(picture);
                }
                adapter.notifyDataSetChanged();
                changed = true;
            }
        }
    }
}
