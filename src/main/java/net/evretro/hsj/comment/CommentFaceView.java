/*
 * Flattens the face lists of all given models into one grid, keeping a parallel list that holds
 * each face's model path at the same index. The adapter shows one cell more than there are faces.
 * That last cell is the delete key and reports through onLoadStart, while a face cell reports its
 * position, path and item to the listener. Faces appear only after setFaceDatas has run. show also
 * scrolls back to the top.
 */
package net.evretro.hsj.comment;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.model.CommentFaceModel;

import app.listener2.CommentFaceListener;
import app.util3.DisplayUtils;

/**
 * 评论表情面板：按表情包顺序排出所有表情，点选一个表情交给监听者插入输入框；最后一格为删除键。
 */
public class CommentFaceView extends FrameLayout {
    /**
     * Seven cells per row. With n faces plus the delete cell there are ceil((n+1)/7) rows, so 13
     * faces fill exactly two rows.
     */
    private static final int COLUMNS = 7;

    private final RecyclerView recyclerView;
    private final List<CommentFaceModel.FaceItem> items = new ArrayList<>();
    /**
     * paths.get(i) is the emoji path of the model that face i came from. setFaceDatas adds to both
     * lists in the same step, so their indexes stay aligned.
     */
    private final List<String> paths = new ArrayList<>();
    private CommentFaceListener listener;

    public CommentFaceView(Context context) {
        this(context, null);
    }

    public CommentFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        recyclerView.setAdapter(new FaceAdapter());
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(CommentFaceListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds both lists from scratch. A null list leaves only the delete cell, and a model whose
     * emoji list is null adds nothing.
     */
    public void setFaceDatas(ArrayList<CommentFaceModel> faceModels, Activity activity) {
        items.clear();
        paths.clear();
        if (faceModels != null) {
            for (CommentFaceModel model : faceModels) {
                if (model.getEmojiList() == null) {
                    continue;
                }
                for (CommentFaceModel.FaceItem item : model.getEmojiList()) {
                    items.add(item);
                    paths.add(model.getEmojiPath());
                }
            }
        }
        // The whole content is replaced, so the adapter is refreshed in full rather than by
        // ranges.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void show() {
        setVisibility(VISIBLE);
        resetStatus();
    }

    /** Back to the first faces of the panel. */
    public void resetStatus() {
        recyclerView.scrollToPosition(0);
    }


    private class FaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            // The height is converted from dp to pixels, so cells keep the same physical size on
            // every screen density.
            cell.setMinHeight(DisplayUtils.dpToPx(40));
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView cell = (TextView) holder.itemView;
            // Position items.size() is the extra cell that getItemCount adds. With 5 faces,
            // positions 0 to 4 are faces and position 5 is the delete key.
            if (position == items.size()) {
                cell.setText("⌫");
                // Each bind sets a new click listener, so a recycled cell never keeps the action
                // of its previous position.
                cell.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onLoadStart();
                    }
                });
                return;
            }
            CommentFaceModel.FaceItem item = items.get(position);
            cell.setText(item.getName());
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    // position indexes both items and paths, because the two lists were filled
                    // together.
                    listener.onFaceSelected(position, paths.get(position), item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size() + 1;
        }
    }
}
