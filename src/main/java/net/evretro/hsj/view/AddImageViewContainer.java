/*
 * Lays out a row of AddImageView slots, at most mMaxView of them, backed by dataList. Every change
 * to dataList is followed by notifyDataSetChanged. It rebuilds the children from the list and
 * appends one empty slot when none exists and room remains. Clicks on a slot's picture or clear
 * button go to the registered listeners along with that slot, and addImageViews and removeData let
 * the caller change the list. getNeedSelectImgCount counts attached children, not list entries, so
 * it reflects the last rebuild.
 */
package net.evretro.hsj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;

import app.text.TextCodec;

public class AddImageViewContainer extends LinearLayout {

    private List<AddImageView> dataList = new ArrayList<>();

    private Context mContext;

    private ImgClickListener onImgClickListener;

    private ClearClickListener onClearClickListener;

    /**
     * Upper bound on slots; addEmptyImgView will not grow the list past it. A new value from
     * setMaxView takes effect on the next rebuild.
     */
    private int mMaxView = 4;

    public void setOnImgClickListener(ImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public void setOnClearClickListener(ClearClickListener onClearClickListener) {
        this.onClearClickListener = onClearClickListener;
    }


    public AddImageViewContainer(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        mContext = context;
    }

    public AddImageViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private AddImageView generateEmptyImgView(){
        final AddImageView imageView = new AddImageView(mContext);

        // The label is computed before the new view is added. With two filled slots and a maximum
        // of 4, it starts as 1, then the decoded text, then 4. notifyDataSetChanged later
        // recomputes it as 2 once the list holds three entries.
        imageView.setHaSelected((Math.max(dataList.size() - 1, 0)) + TextCodec.decryptText("Rw==") + mMaxView);
        // The listener fields are read at click time, so listeners set after the slot was made
        // still get clicks; with none set, a click does nothing.
        imageView.findViewById(R.id.iv_pic).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImgClickListener != null) {
                    onImgClickListener.onImgClick(imageView);
                }
            }
        });
        imageView.findViewById(R.id.iv_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClearClickListener != null) {
                    onClearClickListener.onClear(imageView);
                }
            }
        });

        return imageView;
    }

    public AddImageViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void addEmptyImgView() {
        // Returns without rebuilding when the list is full, which also ends the recursion started
        // from notifyDataSetChanged.
        if (dataList.size() >= mMaxView) {
            return;
        }
        dataList.add(generateEmptyImgView());
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; a caller that changes it must call notifyDataSetChanged
     * to update the children.
     */
    public List<AddImageView> getData() {
        return dataList;
    }

    public int getMaxView() {
        return mMaxView;
    }

    public int getNeedSelectImgCount(){
        int hasImgCount = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            if (childAt instanceof AddImageView && ((AddImageView)childAt).hasImg()) {
                hasImgCount++;
            }
        }

        // Example: a maximum of 4 with three children showing images gives 1.
        return mMaxView - hasImgCount;
    }

    /**
     * Re-adds all views and appends one empty slot if none exists and there is room.
     */
    public void notifyDataSetChanged() {
        removeAllViews();
        boolean isFull = false;

        // Views are re-added in list order, so on-screen positions follow dataList.
        for (final AddImageView data : dataList) {
            addView(data);

            if (!data.hasImg()) {
                // Set as soon as any imageless slot exists, which stops a second empty slot from
                // being appended; that slot's label is refreshed against the current list size.
                isFull = true;
                data.setHaSelected((Math.max(dataList.size() - 1, 0)) + TextCodec.decryptText("Rw==") + mMaxView);
            }
        }
        if (!isFull && dataList.size() < mMaxView) {
            // addEmptyImgView calls back into this method. The new slot has no image, so the
            // nested pass sets isFull and stops.
            addEmptyImgView();
        }
    }

    public void removeData(AddImageView imageView) {
        dataList.remove(imageView);
        notifyDataSetChanged();
    }

    public void setMaxView(int mMaxView) {
        this.mMaxView = mMaxView;
    }

    public interface ImgClickListener {
        void onImgClick(AddImageView imageView);
    }

    public interface ClearClickListener {
        void onClear(AddImageView imageView);
    }

    public void addImageViews(ArrayList<String> urlList) {
        int hasImgCount = getNeedSelectImgCount();
        // getNeedSelectImgCount returns the free slots, so subtracting it from the maximum gives
        // the filled count. With a maximum of 4 and one child showing an image, it returns 3 and
        // this gives 1.
        int needSelectImgCount = mMaxView - hasImgCount;

        List<AddImageView> tempViews = new ArrayList<>();
        // Empty slots are dropped before the new urls are appended, so the rebuild below adds at
        // most one fresh empty slot, at the end.
        for (int i = 0; i < dataList.size(); i++) {
            AddImageView imageView = dataList.get(i);
            if (imageView.hasImg()) {
                tempViews.add(imageView);
            }
        }
        dataList.clear();
        dataList.addAll(tempViews);

        for (int i = 0; i < urlList.size(); i++) {
            // The test uses the count fixed before the loop, so the result is the same for every
            // url. With one filled slot and a maximum of 4, 1 + 1 > 4 is false, so each url gets a
            // slot.
            if (needSelectImgCount + 1 > mMaxView) {
                continue;
            }

            final AddImageView imageView = new AddImageView(mContext);
            // An empty string in the list yields a slot in the add state rather than a picture.
            imageView.setImageURI(urlList.get(i));
            imageView.findViewById(R.id.iv_pic).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImgClickListener != null) {
                        onImgClickListener.onImgClick(imageView);
                    }
                }
            });
            imageView.findViewById(R.id.iv_clear).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClearClickListener != null) {
                        onClearClickListener.onClear(imageView);
                    }
                }
            });

            dataList.add(imageView);
        }

        notifyDataSetChanged();
    }
}
