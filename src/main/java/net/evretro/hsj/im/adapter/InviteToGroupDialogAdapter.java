/*
 * Shows one circular avatar per BaseUser in a RecyclerView. Each avatar is loaded through Glide
 * and masked by a ThemeHelper builder that all view holders share. Only the avatar is bound, and
 * the list is kept by reference from the constructor.
 */
package net.evretro.hsj.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.evretro.hsj.R;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;
import net.evretro.hsj.view.MaskImageView;

public class InviteToGroupDialogAdapter extends RecyclerView.Adapter<InviteToGroupDialogAdapter.MyViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty default with its argument, which may be null;
     * getItemCount then reports no rows.
     */
    private List<BaseUser> users = new ArrayList<>();

    /**
     * Built by the first view holder and reused by the rest; building it requires the context to
     * be an Activity.
     */
    private ThemeHelper.ThemeBuilder themeHelper;

    public InviteToGroupDialogAdapter(Context context, List<BaseUser> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        BaseUser user = users.get(position);
        // 加载头像
        try {
            // placeholder and error drawable resource id
            RequestOptions options = new RequestOptions().fitCenter()
                    .placeholder(0x7f0e001b).error(0x7f0e001b).transform(new CircleCropTransformation());
            // Loads the avatar URL with a centred fit and a circular crop, using one drawable as
            // both placeholder and error image; a GlideUtil failure is only logged.
            GlideUtil.requestWithContext(context).load(user.getAvatar()).apply(options).into(holder.avatarView);
        } catch (GlideUtil.GlideException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_to_group, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        MaskImageView avatarView;

        public MyViewHolder(View view) {
            super(view);
            // Each holder binds its avatar view to the shared builder's mask once, when the holder
            // is created, rather than on every bind.
            avatarView = view.findViewById(R.id.avatar_imageview);
            if (themeHelper == null) {
                themeHelper = new ThemeHelper.ThemeBuilder((Activity) context);
            }
            themeHelper.bindMaskImage(avatarView);
        }
    }
}
