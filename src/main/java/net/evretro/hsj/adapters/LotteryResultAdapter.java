/*
 * Lists lottery winners, each row showing nickname, time, comment text, head pendant, VIP mark and
 * an optional comment picture. Rows come from the items list of BaseAdapter. The head and the
 * picture carry their data as view tags and are wired through attachClickListener, so click
 * handlers can read what was tapped. The picture is sized by orientation and loaded through Glide
 * with a rounded-corner, placeholder and error setup.
 */
package net.evretro.hsj.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;

import net.evretro.hsj.R;
import net.evretro.hsj.enums.HeadPendantSize;
import net.evretro.hsj.model.CommentImageInfo;
import net.evretro.hsj.net.bean.LotteryBean;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.AtTextView;
import net.evretro.hsj.view.HeadPendantView;

import app.text.TextCodec;

import net.evretro.draw.utils.VipHelper;
import app.util3.DisplayUtils;

import app.RoundedCornersTransformation;

/**
 *
 * 抽奖结果列表适配器
 */
public class LotteryResultAdapter extends BaseAdapter<LotteryBean.DataBean, LotteryResultAdapter.ViewHolder> {

    private RequestOptions requestOptions;
    private int imageSize;

    public LotteryResultAdapter(Context context) {
        super(context, R.layout.item_lottery_award_user);
        // Corners are rounded by 2dp; failed loads show img_load_error and pending loads show
        // img_default_image.
        requestOptions = new RequestOptions().error(R.drawable.img_load_error)
                .placeholder(R.drawable.img_default_image)
                .transform(new RoundedCornersTransformation(DisplayUtils.dpToPx(2.0F)));
        // Picture width in pixels; heights are derived from it in onBindViewHolder.
        imageSize = DisplayUtils.dpToPx(80.0F);
    }

    @Override
    public ViewHolder createHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_head)
        View comment_head;
        @BindView(R.id.head_pendant_view)
        HeadPendantView headPendantView;
        @BindView(R.id.text_view_name)
        TextView textViewName;
        @BindView(R.id.text_view_time)
        TextView textViewTime;
        @BindView(R.id.text_view_content)
        AtTextView textViewContent;
        @BindView(R.id.iv_comment_pic)
        ImageView iv_comment_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        LotteryBean.DataBean data = items.get(position);
        viewHolder.textViewName.setText(data.getNick());
        viewHolder.textViewTime.setText(data.getCreateTime());
        viewHolder.textViewContent.setIsWorkComment(true);
        String content = data.getContent();
        // Content holding the marker string is drawn as gift text and always shown; other content
        // goes through setAtText and is hidden when empty.
        if (content != null && content.contains(TextCodec.decode(""))) {
            viewHolder.textViewContent.setGiftText(content);
            viewHolder.textViewContent.setVisibility(View.VISIBLE);
        }else {
            viewHolder.textViewContent.setAtText(content, true, false, false, false, true);
            viewHolder.textViewContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
        viewHolder.headPendantView.setData(data, data.getHeadBox(), HeadPendantSize.MIN, true, false, 3);
        // The tag lets the click handler from attachClickListener know which winner was tapped.
        viewHolder.comment_head.setTag(data);
        attachClickListener(viewHolder.comment_head);
        // Hidden first because holders are reused; it is shown again only when this row has an
        // image and the Glide request is set up.
        viewHolder.iv_comment_pic.setVisibility(View.GONE);
        if(data.getImageInfo()!=null){
            CommentImageInfo mImageInfo = data.getImageInfo();
            int width=mImageInfo.getWidth();
            int height=mImageInfo.getHeight();
            ViewGroup.LayoutParams layoutParams = viewHolder.iv_comment_pic.getLayoutParams();
            layoutParams.width = imageSize;
            // Landscape images get 3/4 of the width as height, and portrait, square or unknown
            // sizes get 4/3; with imageSize 240px that is 180 or 320.
            if (width > 0 && height > 0) {
                if(width>height){
                    layoutParams.height = imageSize * 3 / 4;
                }else{
                    layoutParams.height = imageSize * 4 / 3;
                }
            } else {
                layoutParams.height = imageSize * 4 / 3;
            }
            viewHolder.iv_comment_pic.setLayoutParams(layoutParams);
            String pic_content_mResult;
            // The preview URL is preferred; the full image URL is used only when the preview is
            // null or empty.
            if (TextUtils.isEmpty(mImageInfo.getPreviewUrl())) {
                pic_content_mResult = mImageInfo.getImageUrl();
            } else {
                pic_content_mResult = mImageInfo.getPreviewUrl();
            }
            try {
                viewHolder.iv_comment_pic.setTag(mImageInfo);
                attachClickListener(viewHolder.iv_comment_pic);
                GlideUtil.requestWithContext(context)
                        .load(pic_content_mResult)
                        .apply(requestOptions)
                        .into(viewHolder.iv_comment_pic);
                // If GlideUtil throws, the picture stays hidden.
                viewHolder.iv_comment_pic.setVisibility(View.VISIBLE);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
        VipHelper.setVipIconOnText(viewHolder.textViewName, data.getVipId());
    }
}
