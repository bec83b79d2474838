/*
 * Draws a copy of the nearest folder row at or above the first visible child as a header pinned to
 * the top of a list backed by CloudItemAdapter, and records where it was drawn. onDrawOver finds
 * the header position with findHeaderPosition, then creates and binds a fresh view holder for it
 * and sizes that view with measureAndLayoutHeader. It paints the view shifted upward when the next
 * folder row pushes into it. The position and the header and action rectangles are kept in public
 * fields and exposed through the ViewMetrics getters, so a touch handler reads what the last draw
 * pass produced.
 */
package net.evretro.hsj.view.cloud;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.adapters.CloudItemAdapter;

import app.text.TextCodec;

import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;

import app.layout.ViewMetrics;

public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration implements ViewMetrics {

  //置顶项的绘制区域
  public Rect headerBounds = null;

  //置顶项操作图标的区域
  public Rect actionBounds = null;

  /**
   * -1 means no header is pinned; it is rewritten on every draw pass that has visible children.
   */
  public int pinnedPosition = -1;

  //获取当前悬停置顶的项的位置
  @Override
  public int getDepth() {
    return pinnedPosition;
  }

  @Override
  public Rect getContentRect() {
    return headerBounds;
  }

  @Override
  public Rect getInsetRect() {
    return actionBounds;
  }

  //测量并布局置顶的itemView
  public final void measureAndLayoutHeader(View textView, RecyclerView parent) {
    //仅在需要重新布局时测量
    if (textView.isLayoutRequested()) {
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) textView.getLayoutParams();
      if (params == null) {
        throw new NullPointerException(TextCodec.decryptText(""));
      }
      // Width is forced to the parent's measured width minus the row's horizontal margins; e.g. a
      // 1080 px parent with 16 px margins on each side gives 1048 px.
      int widthSpec = View.MeasureSpec.makeMeasureSpec(
              parent.getMeasuredWidth()
                      - params.leftMargin - params.rightMargin,
              View.MeasureSpec.EXACTLY
      );

      // Only a positive fixed height is applied exactly; MATCH_PARENT and WRAP_CONTENT (both
      // negative) and zero fall back to UNSPECIFIED, so the view chooses its own height.
      int heightSpec = params.height > 0
              ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
              : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

      textView.measure(widthSpec, heightSpec);

      // The view is laid out at the origin because it is never attached to the parent; onDrawOver
      // places it by translating the canvas instead.
      textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
    }
  }

  //判断置顶的项应该是哪一项
  public final int findHeaderPosition(int from, CloudItemAdapter adapter) {
    // Walks backward from the given position, inclusive, to the closest folder row; a start of -1
    // skips the loop and yields -1.
    for (int i = from; i >= 0; i--) {
      if (adapter.isFolderItem(i)) {
        return i;
      }
    }
    return -1;
  }

  //配置子项的位置偏移量
  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    if (parent.getAdapter() instanceof CloudItemAdapter) {
      if (((CloudItemAdapter) parent.getAdapter()).getItemViewType(parent.getChildLayoutPosition(view)) == 1) {
        // Rows of view type 1 get a top gap taken from a dimension resource, and all other rows
        // get none.
        outRect.top = ResourceHelper.getDimensionPixelSize(2131165487);
      } else {
        outRect.top =0;
      }

    }
  }

  //在列表上方绘制悬停置顶的项
  @Override
  public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.onDrawOver(canvas, parent, state);
    if (parent.getAdapter() instanceof CloudItemAdapter) {
      if (parent.getChildCount() > 0) {
        CloudItemAdapter adapter = (CloudItemAdapter) parent.getAdapter();

        //查找置顶位置
        View topChild = parent.getChildAt(0);
        // The first child's adapter position is the starting point, so the pinned header is the
        // closest folder row at or above the top of the viewport.
        int topChildPosition = parent.getChildAdapterPosition(topChild);
        int headerPos = findHeaderPosition(topChildPosition, adapter);

        pinnedPosition = headerPos;

        //如果当前有悬停置顶才进行操作
        if (headerPos != -1) {
          //创建一个新的Header
          RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(parent,adapter.getItemViewType(headerPos));
          //将Holder和当前项的位置进行绑定
          adapter.onBindViewHolder(viewHolder, headerPos);
          //获取绑定后Holder中的itemView
          View headerView = viewHolder.itemView;

          //对置顶的itemView进行宽度和高度的测量
          measureAndLayoutHeader(headerView, parent);


          //配置绘制额外的偏移量
          int additionalOffset = 0;
          // When a folder row's top lies strictly between 0 and the header height, the header is
          // pushed up by the overlap; e.g. header 120 px and folder top 80 px give an offset of
          // -40, drawing the header from -40 to 80. The last matching child wins.
          for (int i = 0; i < parent.getChildCount(); i++) {
            if (adapter.isFolderItem(parent.getChildAdapterPosition(parent.getChildAt(i)))) {
              int top = parent.getChildAt(i).getTop();
              if (top < headerView.getHeight() && top > 0) {
                additionalOffset = top - headerView.getHeight();
              }
            }
          }

          //进行绘制
          if (!adapter.isHeaderFolder(headerPos)) {
            int restoreCount = canvas.save();
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) headerView.getLayoutParams();
            if (lp == null) {
              throw new NullPointerException(TextCodec.decryptText(""));
            }
            canvas.translate(lp.leftMargin, additionalOffset);
            // The clip is in translated coordinates, so it limits drawing to one header height
            // from the shifted origin.
            canvas.clipRect(0, 0, parent.getWidth(), headerView.getMeasuredHeight());

            headerView.draw(canvas);
            canvas.restoreToCount(restoreCount);

            if (headerBounds == null) {
              headerBounds = new Rect();
            }
            // The offset is included so the touch area shrinks to the visible part as the header
            // slides up: 120 + (-40) gives 80 px.
            headerBounds.set(0, 0, parent.getWidth(), headerView.getMeasuredHeight() + additionalOffset);

            if (actionBounds == null) {
              actionBounds = new Rect();
            }
            // The action area is the rightmost 40 dp of the header strip, with the same height as
            // headerBounds.
            actionBounds.set(parent.getWidth() - DisplayUtils.dpToPx(40.0F), 0, parent.getWidth(), headerView.getMeasuredHeight() + additionalOffset);

          }
        } else {
          //如果没有置顶则进行置空
          headerBounds = null;
          actionBounds = null;
        }
      }
    }
  }
}
