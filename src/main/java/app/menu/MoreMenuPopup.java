/*
 * Shows a popup menu over a parent view, using a supplied bitmap as its background. It offers
 * paint, draft, settings and login buttons, plus a maintenance notice. showAt must run first: it
 * sizes the window, inflates the layout and fills the view fields that bindMaintainDetail,
 * updateUserView and onClick rely on. Whether the shared current user is signed in decides which
 * of the member and guest views is shown. It also decides whether a button click opens a screen or
 * redirects to login.
 */
package app.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.R;

import com.bumptech.glide.request.RequestOptions;
import com.github.clans.fab.FloatingActionButton;

import net.evretro.hsj.activities.DraftActivity;
import net.evretro.hsj.activities.PaintActivity;
import net.evretro.hsj.activities.SettingActivity;
import net.evretro.hsj.common.Dictionary;
import net.evretro.hsj.paint.model.PaintVariables;
import net.evretro.draw.utils.GlideUtil;
import net.evretro.hsj.view.CircleCropTransformation;

import app.collect.LoginGuard;

import app.AppState2;

public class MoreMenuPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Host activity, used for inflating the layout, for Glide requests and for starting every
     * screen the menu opens.
     */
    public Activity activity;
    /**
     * Width and height are stored by showAt before applyPopupSize reads them; until then both are
     * zero.
     */
    public int popupWidth;
    public int popupHeight;
    public FloatingActionButton fabPaint;
    public LinearLayout menuContainer;
    /**
     * Exactly one of memberView and guestView is made visible by updateUserView, depending on
     * sign-in state.
     */
    public View memberView;
    public View guestView;
    public FloatingActionButton loginButton;
    public FloatingActionButton draftButton;
    public FloatingActionButton avatarButton;
    public ImageView maintainImage;
    public TextView noteText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView descText;

    public MoreMenuPopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * When Dictionary holds no maintain detail, the views keep whatever they showed before.
     * Otherwise each null text field becomes an empty string, and the image is loaded fitted to
     * the center. A GlideException is only printed, so the texts are still set.
     */
    public final void bindMaintainDetail() {
        Dictionary.MaintainDetail detail = Dictionary.INSTANCE.getMaintainDetail();
        if (detail != null) {
            titleText.setText(detail.getTitle() == null ? "" : detail.getTitle());
            subtitleText.setText(detail.getSubtitle() == null ? "" : detail.getSubtitle());
            descText.setText(detail.getDesc() == null ? "" : detail.getDesc());
            noteText.setText(detail.getNote() == null ? "" : detail.getNote());

            try {
                RequestOptions options = (new RequestOptions()).fitCenter();
                GlideUtil.requestWithActivity(this.activity)
                        .load(detail.getImageUrl())
                        .apply(options)
                        .into(this.maintainImage);
            } catch (GlideUtil.GlideException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null memberView means showAt has not inflated the layout yet, so the method returns
     * without touching anything.
     */
    public void updateUserView() {
        if (this.memberView != null) {
            if (AppState2.currentUser.hasLogin()) {
                this.memberView.setVisibility(View.VISIBLE);
                this.guestView.setVisibility(View.GONE);

                try {
                    // The options fit the avatar to the center and then crop it to a circle before
                    // it is drawn into the avatar button.
                    RequestOptions options = (RequestOptions)(new RequestOptions()).fitCenter();
                    options = options.transform(new CircleCropTransformation());
                    GlideUtil.requestWithActivity(this.activity)
                            .load(AppState2.currentUser.getAvatar())
                            .apply(options)
                            .into(this.avatarButton);
                } catch (GlideUtil.GlideException e) {
                    e.printStackTrace();
                }
            } else {
                this.memberView.setVisibility(View.GONE);
                this.guestView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Sets the animation style and the stored size; showAt writes popupWidth and popupHeight just
     * before calling this, so the values are current.
     */
    public final void applyPopupSize() {
        this.setAnimationStyle(2131886425);
        this.setWidth(popupWidth);
        this.setHeight(popupHeight);
    }

    /**
     * The order matters: the size is applied first, then the content is inflated. The views are
     * looked up before listeners attach to them, and the popup is shown before the maintain detail
     * and user state are bound.
     */
    public void showAt(View parent, Bitmap background, int width, int height) {
        this.popupWidth = width;
        this.popupHeight = height;
        this.applyPopupSize();

        RelativeLayout container = (RelativeLayout) LayoutInflater.from(this.activity)
                .inflate(2131493818, null);
        // The layout is inflated without a parent and becomes the whole popup content, so the view
        // lookups below search inside it.
        this.setContentView(container);

        this.menuContainer = (LinearLayout) container.findViewById(2131299311);
        this.fabPaint = (FloatingActionButton) container.findViewById(2131296894);
        this.avatarButton = (FloatingActionButton) container.findViewById(2131296892);
        this.loginButton = (FloatingActionButton) container.findViewById(2131296881);
        this.draftButton = (FloatingActionButton) container.findViewById(2131296873);
        this.memberView = container.findViewById(2131296893);
        this.guestView = container.findViewById(2131296882);
        this.maintainImage = (ImageView) container.findViewById(2131299056);
        this.noteText = (TextView) container.findViewById(2131299055);
        this.titleText = (TextView) container.findViewById(R.id.title);
        this.subtitleText = (TextView) container.findViewById(2131297206);
        this.descText = (TextView) container.findViewById(com.meishu.sdk.R.id.desc);

        // The menu itself handles all four buttons; onClick tells them apart by view id.
        this.fabPaint.setOnClickListener(this);
        this.avatarButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.draftButton.setOnClickListener(this);

        // The bitmap is wrapped with the activity's resources. The popup dismisses on outside
        // touches and does not take focus. Clipping is off, so the window may extend past the
        // screen edges.
        this.setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), background));
        this.setOutsideTouchable(true);
        this.setFocusable(false);
        this.setClippingEnabled(false);
        this.showAtLocation(parent, 48, 0, 0);

        // Binding runs after the lookups above, so every text and image field is non-null by then.
        this.bindMaintainDetail();
        this.updateUserView();
    }

    /**
     * While signed out, any button leads to the pre-login screen. While signed in, the view id
     * picks the action. The paint button starts PaintActivity with load mode 1, fix-draft off,
     * active id -1, an empty active name and a null second argument.
     */
    public void onClick(View view) {
        if (AppState2.currentUser.hasLogin()) {
            switch(view.getId()) {
                case 2131296873:
                    DraftActivity.start(this.activity, 0);
                    break;
                case 2131296881:
                    LoginGuard.redirectIfNotLoggedIn(this.activity);
                    break;
                case 2131296892:
                    Intent intent = new Intent(this.activity, SettingActivity.class);
                    this.activity.startActivity(intent);
                    break;
                case 2131296894:
                    PaintVariables vars = new PaintVariables();
                    vars.setLoadMode(1).setFixDraft(false).setActiveId(-1).setActiveName("");
                    PaintActivity.launch(this.activity, null, vars);
            }
        } else {
            LoginGuard.redirectIfNotLoggedIn(this.activity);
        }

    }
}
