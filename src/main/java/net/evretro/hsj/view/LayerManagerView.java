/*
 * Shows a collapsible layer panel for a paint canvas. The panel has a reversed list of layers, a
 * canvas-background row, and controls for multiplayer rooms. setData wires in the LayerManager,
 * PaintView and room data, builds or reuses the LayerIemAdapter, and then calls showViewState to
 * choose whose layer group is displayed. isInMyControl decides editability: it checks the room's
 * control records first and falls back to the current user's id. Clicks, EventBus events and popup
 * choices are turned into LayerEventListener callbacks or RoomActions calls. The view only
 * receives EventBus events while it is attached to a window.
 */
package net.evretro.hsj.view;

import app.util3.AppPreferences;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.OooO0oO.o00oO0o;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.activities.PaintActivity;
import net.evretro.hsj.adapters.CustomTouchHelperCallback;
import net.evretro.hsj.adapters.LayerIemAdapter;
import app.AppState2;
import net.evretro.hsj.dialog.CommonDialog;
import app.data.model.ActionRequest;
import app.data.model.IntRange2;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.adapter.PlayerLayersAdapter;
import net.evretro.hsj.paint.room.RoomActions;
import layer.PaintLayer;
import net.evretro.hsj.paint.layer.LayerManager;
import net.evretro.hsj.paint.model.DrawInfo;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.PreferenceStore;
import net.evretro.draw.utils.ResourceHelper;
import net.evretro.draw.utils.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MemberChecker through isInMyControl, so the players adapter can ask this view who
 * controls each layer.
 */
public class LayerManagerView extends FrameLayout implements View.OnClickListener, MemberChecker {
    // Decodes an obfuscated resource id by XOR-ing each byte with a fixed key.
    private static int decodeResourceId(int i) {
        int[] bytes = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
        for (int k = 0; k < 4; k++) {
            // Each of the four bytes is XORed with the constant, but the reassembly keeps only the
            // low 8 bits of each result, so only the constant's lowest byte affects the returned
            // id.
            bytes[k] = bytes[k] ^ 0xe6cf0939;
        }
        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
    }

    /**
     * A private copy of the members passed to setData, or null when none were passed;
     * showPlayersDialog does nothing while this is null.
     */
    private ArrayList<WebSocketDataEntity.Member> mMembers;
    /**
     * Member whose layer group is on screen; while null, isInMyControl(null) returns true and
     * showViewState hides the control banner.
     */
    private WebSocketDataEntity.Member mCurMpMember;
    /**
     * Layer id of the displayed group; setData resets it to mPaintView.MINE_KEY and showViewState
     * replaces it with the chosen member's layer id.
     */
    private int mCurMpKey;
    private DrawInfo mDrawInfo;
    private View bg_switch;
    private View canvas_bg;
    private LayerEventListener layerManagerEventListener;
    private LayerIemAdapter.ViewHolder canvas_bgVh;
    private View mp_players;
    private TextView mp_player_nick;
    private View addViewParent;
    private ImageView addView;
    private View clickview;
    private LayerIemAdapter layerIemAdapter;
    private RecyclerView recyclerview;
    private View contentView;
    private View touguangtai_layout;
    private ImageView touguangtai_iv;
    /**
     * Used only to restore the item animator after setData's reuse path; list refresh retries go
     * through uiHandler instead.
     */
    private Handler handler = new Handler();
    private LayerManager layerManager;
    private View control_player_p;
    private View control_player_pp;
    private TextView control_player_tv;
    private TextView close_control;
    private View close_control_divider;

    private ItemTouchHelper mItemTouchHelper;
    private PaintView mPaintView;
    /**
     * Layers keyed by layer id; the players popup toggles visibility on entries looked up here.
     */
    private SparseArray<PaintLayer> mBottomLayers;
    /**
     * Room owner id from setData; a positive value that differs from the current user's id blocks
     * canvas-background edits in onClick.
     */
    private int mOwnerId;
    private int mRoomId;
    /**
     * Per-layer control records; when one matches a member's layer it overrides membership in
     * isInMyControl.
     */
    private ArrayList<WebSocketDataEntity.ControlLayerInfo> mControlLayerInfos;
    /**
     * The list's original animator, kept so it can be reinstated after setData disables animations
     * during a reset.
     */
    private RecyclerView.ItemAnimator mItemAnimator;

    public LayerManagerView(@NonNull Context context) {
        super(context);
    }

    public LayerManagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerManagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LayerManagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView must run first, because bindListener sets listeners on views that initView
        // looks up.
        initView(this);
        bindListener();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so the @Subscribe
        // methods only fire while the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void attachItemTouchHelper() {
        // The helper is created once and then only attached or detached, so repeated showViewState
        // calls do not stack extra drag callbacks.
        if (mItemTouchHelper == null) {
            mItemTouchHelper = new ItemTouchHelper(new CustomTouchHelperCallback(layerIemAdapter, false));
        }
        // Drag reordering is enabled only when the displayed group is controlled by the current
        // user; passing null detaches the helper from the list.
        if (isInMyControl(mCurMpMember)) {
            mItemTouchHelper.attachToRecyclerView(recyclerview);
        } else {
            mItemTouchHelper.attachToRecyclerView(null);
        }
    }

    private void bindListener() {
        addView.setOnClickListener(this);
        mp_players.setOnClickListener(this);
        canvas_bg.setOnClickListener(this);
        bg_switch.setOnClickListener(this);
        close_control.setOnClickListener(this);
        touguangtai_layout.setOnClickListener(this);
    }

    private void initView(View view) {
        int attrColor;
        recyclerview = (RecyclerView) view.findViewById(decodeResourceId(1177566966));
        FlexibleDividerDecoration.Builder<HorizontalDividerItemDecoration.Builder> builder = new HorizontalDividerItemDecoration.Builder(getContext());
        builder.color(ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178417594)).data);
        HorizontalDividerItemDecoration.Builder sizedBuilder = builder.size(o00oO0o.OooO0O0(1.0f));
        recyclerview.addItemDecoration(sizedBuilder.build());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // With reverse layout, adapter position 0 is drawn at the bottom, so the list shows layers
        // bottom to top.
        layoutManager.setReverseLayout(true);
        recyclerview.setLayoutManager(layoutManager);
        // Captured before any setData call can clear the animator, so this holds the list's
        // default animator.
        mItemAnimator = recyclerview.getItemAnimator();
        addView = (ImageView) view.findViewById(R.id.imageView_addLayer);
        mp_player_nick = (TextView) view.findViewById(decodeResourceId(1177567086));
        addViewParent = view.findViewById(R.id.imageView_addLayer_parent);
        float radius = o00oO0o.OooO0O0(8.0f);
        View parentView = addViewParent;
        attrColor = ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178417530)).data;
        // Radius goes only into the first two slots here; control_player_pp later reuses the same
        // array, while canvas_bg and close_control put the radius in the last two slots.
        parentView.setBackground(DrawableFactory.createCornerDrawable(new float[]{radius, radius, 0, 0, 0, 0, 0, 0}, attrColor));
        mp_players = view.findViewById(decodeResourceId(1177567073));
        canvas_bg = view.findViewById(R.id.canvas_bg);
        canvas_bg.setBackground(DrawableFactory.createCornerDrawable(new float[]{0, 0, 0, 0, 0, 0, radius, radius}, ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178417530)).data));
        contentView = findViewById(R.id.content);
        // Runs once contentView is found; changeSize does nothing while contentView is still null.
        changeSize();

        clickview = findViewById(R.id.clickview);

        // Reuses the adapter's ViewHolder on the static canvas-background row to get its child
        // views. The per-layer badges that have no meaning for the background are hidden.
        canvas_bgVh = new LayerIemAdapter.ViewHolder(canvas_bg);
        canvas_bgVh.nameLabel.setText(decodeResourceId(1177040945));
        canvas_bgVh.blendModeLabel.setVisibility(View.GONE);
        canvas_bgVh.maskIcon.setVisibility(View.GONE);
        canvas_bgVh.lockIcon.setVisibility(View.GONE);
        canvas_bgVh.visibilityIcon.setVisibility(View.GONE);
        canvas_bgVh.opacityLabel.setVisibility(View.GONE);
        // The holder's selection toggle acts as the background show/hide switch; its click is
        // handled in onClick.
        bg_switch = canvas_bgVh.selectToggle;
        contentView.setBackground(DrawableFactory.createCornerDrawable(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178417592)).data));
        control_player_pp = findViewById(R.id.control_player_pp);
        control_player_pp.setBackground(DrawableFactory.createCornerDrawable(new float[]{radius, radius, 0, 0, 0, 0, 0, 0}, ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178417530)).data));
        control_player_p = findViewById(R.id.control_player_p);
        control_player_p.setBackground(DrawableFactory.createSolidRoundDrawable(o00oO0o.OooO0O0(5.0f), ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178417848)).data));
        control_player_tv = (TextView) findViewById(R.id.control_player_tv);
        close_control = (TextView) findViewById(R.id.close_control);
        close_control.setBackground(DrawableFactory.createCornerDrawable(new float[]{0, 0, 0, 0, 0, 0, radius, radius}, ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178417530)).data));
        close_control_divider = findViewById(R.id.close_control_divider);
        touguangtai_layout = findViewById(decodeResourceId(1177564073));
        touguangtai_iv = (ImageView) findViewById(decodeResourceId(1177564086));
        // Image switches between two drawables and two theme colors by the selected state; the
        // empty array is the default state. switchTouguangtai flips that state.
        touguangtai_iv.setImageDrawable(DrawableFactory.createStateDrawable(getContext(),
                decodeResourceId(1178023944), decodeResourceId(1178023945),
                ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178417615)).data,
                ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178418005)).data,
                new int[]{android.R.attr.state_selected}, new int[]{}));
    }

    private void showControlDialog(WebSocketDataEntity.Member member, int type, final Runnable runnable) {
        // A null member shows nothing and never runs the runnable.
        if (member != null) {
            View contentView = LayoutInflater.from(getContext()).inflate(decodeResourceId(1177893704), (ViewGroup) null);
            TextView textView = (TextView) contentView.findViewById(decodeResourceId(1177566934));
            // Type 1 picks the request-control text; any other type, such as the 2 used by
            // close_control, picks the alternative text.
            String message = ResourceHelper.getString(type == 1 ? R.string.req_control : decodeResourceId(1177042562));
            int start = message.indexOf(StringDecrypter.decrypt(""));
            String layerName = String.format(ResourceHelper.getString(decodeResourceId(1177042232)), Integer.valueOf(member.getLayerId()));
            // The highlight spans as many characters as the name that is substituted, either the
            // nick or the formatted layer label when the nick is null, measured from the index
            // found in the message.
            int end = start + (member.getNick() == null ? layerName.length() : member.getNick().length());
            SpannableString spannableString = new SpannableString(String.format(message,
                    member.getNick() != null ? member.getNick() : layerName));
            spannableString.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178417615)).data),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(getContext());
            dialogBuilder.setMessageGravity(Gravity.CENTER);
            dialogBuilder.setCustomContent(contentView);
            // Confirming runs the caller's runnable, which either asks for or gives up control;
            // the negative button has no listener beyond closing.
            dialogBuilder.setPositiveButton(decodeResourceId(1177042560), new View.OnClickListener() {
                private static int decodeConfirmId(int i) {
                    int[] bytes = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
                    for (int k = 0; k < 4; k++) {
                        bytes[k] = bytes[k] ^ 0xc49d1f4e;
                    }
                    return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
                }

                @Override
                public void onClick(View v) {
                    if (runnable != null) {
                        runnable.run();
                    }
                }
            });
            dialogBuilder.setNegativeButton(decodeResourceId(1177041354), null);
            dialogBuilder.build().show();
        }
    }

    private void showPlayersDialog() {
        // No popup is shown until setData has supplied members.
        if (mMembers != null) {
            Context context = getContext();
            View contentView = LayoutInflater.from(context).inflate(decodeResourceId(1177893666), (ViewGroup) null);
            CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(context);
            builder.setContentView(contentView);
            // The popup matches the panel's layout width; -2 is
            // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
            builder.setSize(this.contentView.getLayoutParams().width, -2);
            CustomPopupWindow popup = builder.create();
            popup.showAsDropDown(mp_players);
            RecyclerView controlRV = (RecyclerView) contentView.findViewById(decodeResourceId(1177566970));
            controlRV.setLayoutManager(new LinearLayoutManager(context));
            // Passes this view as the MemberChecker, so rows use the same control rules as
            // isInMyControl.
            final PlayerLayersAdapter playerLayersAdapter = new PlayerLayersAdapter(context, mMembers, mBottomLayers, mCurMpKey, mOwnerId, this);
            playerLayersAdapter.setClickListener(new View.OnClickListener() {
                private static int decodePlayerItemId(int i) {
                    int[] bytes = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
                    for (int k = 0; k < 4; k++) {
                        bytes[k] = bytes[k] ^ 0x52929375;
                    }
                    return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
                }

                @Override
                public void onClick(View view) {
                    // Each clickable row view carries its Member as a tag; clicks without one are
                    // ignored.
                    WebSocketDataEntity.Member member = (WebSocketDataEntity.Member) view.getTag();
                    if (member != null) {
                        member.getId();
                        int layerId = member.getLayerId();
                        int id = view.getId();
                        // The clicked child's id selects the action: control_flag requests
                        // control, hide_show toggles the layer, and the remaining id switches the
                        // panel to that member's layer group.
                        if (id != R.id.control_flag) {
                            if (id != R.id.hide_show) {
                                if (id == decodePlayerItemId(175927893)) {
                                    // Scans for the first member with the same layer id, closes
                                    // the popup and displays that group; if nothing matches it
                                    // returns with the popup still open.
                                    Iterator<WebSocketDataEntity.Member> it = LayerManagerView.this.mMembers.iterator();
                                    while (true) {
                                        if (it.hasNext()) {
                                            WebSocketDataEntity.Member otherMember = it.next();
                                            if (otherMember.getLayerId() == layerId) {
                                                popup.dismissPopup();
                                                LayerManagerView.this.showViewState(otherMember);
                                                return;
                                            }
                                        } else {
                                            return;
                                        }
                                    }
                                }
                            } else {
                                // A layer id missing from mBottomLayers returns null, and the
                                // click then does nothing.
                                PaintLayer stack = (PaintLayer) LayerManagerView.this.mBottomLayers.get(layerId);
                                if (stack != null) {
                                    boolean isVisible = !stack.isVisible();
                                    stack.setVisible(isVisible);
                                    view.setSelected(isVisible);
                                    // Code 2 is received by onShowLayerSetting in this view, which
                                    // forwards it to the listener's layerVisible.
                                    EventBus.getDefault().post(new ActionRequest(2, stack, true));
                                    return;
                                }
                                return;
                            }
                        } else if (!LayerManagerView.this.isInMyControl(member)) {
                            popup.dismissPopup();
                            LayerManagerView.this.showControlDialog(member, 1, new Runnable() {
                                private static int decodeRequestId(int i) {
                                    int[] bytes = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
                                    for (int k = 0; k < 4; k++) {
                                        bytes[k] = bytes[k] ^ 0x54bb5880;
                                    }
                                    return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
                                }

                                @Override
                                public void run() {
                                    // Confirming asks for the current user to get access to that
                                    // member's layer in this room.
                                    RoomActions.grantAccess(LayerManagerView.this.mRoomId, member.getLayerId(), AppState2.currentUser.getId());
                                }
                            });
                        }
                    }
                }
            });
            // The adapter is attached after its click listener is set, so rows bound for the first
            // time already route clicks here.
            controlRV.setAdapter(playerLayersAdapter);
        }
    }

    private void showViewState(WebSocketDataEntity.Member member) {
        // This tests the field rather than the argument. Before any member is chosen it only hides
        // the control banner, makes the list editable and returns without changing mCurMpKey.
        if (mCurMpMember == null) {
            control_player_pp.setVisibility(View.GONE);
            close_control.setVisibility(View.GONE);
            close_control_divider.setVisibility(View.GONE);
            layerIemAdapter.setEditable(true);
            return;
        }
        boolean flag = false;
        int radius = o00oO0o.OooO0O0(8.0f);
        mCurMpMember = member;
        mCurMpKey = mCurMpMember.getLayerId();
        boolean isMineLayer = isInMyControl(mCurMpMember);
        // The adapter is told the group key and editability before refreshData, so the rebuilt
        // rows reflect the new group.
        layerIemAdapter.setGroupId(mCurMpKey);
        layerIemAdapter.setEditable(isMineLayer);
        // attachItemTouchHelper reads mCurMpMember, so it must come after the assignment above.
        refreshData();
        attachItemTouchHelper();
        // Falls back to a formatted label containing the layer id when the member has no nick.
        String nick = mCurMpMember.getNick() == null ?
                String.format(ResourceHelper.getString(decodeResourceId(1177042232)), Integer.valueOf(mCurMpMember.getLayerId())) :
                mCurMpMember.getNick();
        if (isMineLayer) {
            addView.setVisibility(View.VISIBLE);
            mp_player_nick.setVisibility(View.GONE);
            // flag is set when the user controls a layer that belongs to another member. This
            // turns on the banner naming that member and the close_control button.
            if (mCurMpMember.getMemberId() != AppState2.currentUser.getId()) {
                flag = true;
            }
            if (flag) {
                String nickStr = ResourceHelper.getString(decodeResourceId(1177041516));
                int start = nickStr.indexOf(StringDecrypter.decrypt(""));
                int end = start + nick.length();
                SpannableString spannableString = new SpannableString(String.format(nickStr, nick));
                spannableString.setSpan(new ForegroundColorSpan(
                                ThemeUtils.resolveThemeAttr(getContext(), decodeResourceId(1178417615)).data),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                control_player_tv.setText(spannableString);
                // A zero radius squares the rows next to the visible banner; otherwise they keep
                // the 8-unit value from o00oO0o.OooO0O0.
                radius = 0;
            }
        } else {
            addView.setVisibility(View.GONE);
            mp_player_nick.setVisibility(View.VISIBLE);
            mp_player_nick.setText(nick);
        }
        if (layerManagerEventListener != null) {
            layerManagerEventListener.onCurLayerChanged(mCurMpKey);
        }
        // All three banner views share one visibility, so they appear and disappear together.
        control_player_pp.setVisibility(flag ? View.VISIBLE : View.GONE);
        close_control.setVisibility(flag ? View.VISIBLE : View.GONE);
        close_control_divider.setVisibility(flag ? View.VISIBLE : View.GONE);

        Drawable d = addViewParent.getBackground();
        // setCornerRadius replaces any per-corner radii with one radius on all four corners, so
        // after this call the initial asymmetric corners are gone.
        if (d instanceof GradientDrawable) {
            ((GradientDrawable) d).setCornerRadius(radius);
        }
        d = canvas_bg.getBackground();
        if (d instanceof GradientDrawable) {
            ((GradientDrawable) d).setCornerRadius(radius);
        }
    }

    private void switchTouguangtai() {
        if (layerManagerEventListener != null) {
            // Nothing happens without a listener. The listener receives the new state, the negated
            // current selection, and the icon is then flipped to match it.
            layerManagerEventListener.touguangtai(!touguangtai_iv.isSelected());
            touguangtai_iv.setSelected(!touguangtai_iv.isSelected());
        }
    }

    public void changeSize() {
        if (contentView != null) {
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            int minHeight = o00oO0o.OooO0O0(300.0f);
            int maxHeight = o00oO0o.OooO0O0(600.0f);
            // For example, a screenHeight of 2000 gives 1100 plus the dimension resource. The
            // result is then clamped between the values from OooO0O0(300f) and OooO0O0(600f).
            int finalHeight = (int) (AppState2.screenHeight / 20.0f * 11.0f) + ResourceHelper.getDimensionPixelSize(decodeResourceId(1178482798));
            params.height = finalHeight;
            // Values above the upper bound are cut to it, and values below the lower bound are
            // raised to it.
            if (finalHeight > maxHeight) {
                params.height = maxHeight;
            } else if (finalHeight < minHeight) {
                params.height = minHeight;
            }
            params.width = ResourceHelper.getDimensionPixelSize(decodeResourceId(1178482785));
        }
    }

    public void forceRefreshData() {
        if (layerIemAdapter != null) {
            // Clearing the adapter's rendered ids before the refresh makes every row count as new.
            layerIemAdapter.clearRenderedIds();
        }
        refreshData();
    }

    public View getClickview() {
        return clickview;
    }

    public void hideOrShow(int visible) {
        // Acts only when the visibility actually changes, so repeated calls with the same value do
        // not toggle drawing.
        if (getVisibility() != visible) {
            setVisibility(visible);
            if (visible == View.VISIBLE) {
                if (layerIemAdapter != null) {
                    layerIemAdapter.setDrawEnabled(true);
                }
            } else if (layerIemAdapter != null) {
                layerIemAdapter.setDrawEnabled(false);
            }
            if (recyclerview != null) {
                // Stops any fling so the list does not keep scrolling while hidden or just shown.
                recyclerview.stopScroll();
            }
        }
    }

    @Override
    public boolean isInMyControl(WebSocketDataEntity.Member member) {
        // A null member, meaning no group is selected, counts as controlled by the user.
        if (member == null) {
            return true;
        }
        if (mControlLayerInfos != null) {
            Iterator<WebSocketDataEntity.ControlLayerInfo> it = mControlLayerInfos.iterator();
            while (it.hasNext()) {
                WebSocketDataEntity.ControlLayerInfo info = it.next();
                // The first control record for the member's layer decides. If the record names
                // another user, the result is false even when the member is the current user.
                if (info.getLayerId() == member.getLayerId()) {
                    return info.getUserId() == AppState2.currentUser.getId();
                }
            }
        }
        // When no control record exists, the user controls only layers whose member id is the
        // user's own id.
        return member.getMemberId() == AppState2.currentUser.getId();
    }

    @Override
    public void onClick(View v) {
        boolean disable = false;
        // An owner id of 0 or less never disables anything; only a positive owner id that differs
        // from the current user's id does.
        if (mOwnerId > 0 && mOwnerId != AppState2.currentUser.getId()) {
            disable = true;
        }
        switch (v.getId()) {
            case R.id.canvas_bg:
                // Editing the background is blocked for non-owners, who get a toast instead.
                if (disable) {
                    ToastHelper.showToast(StringDecrypter.decrypt(""));
                    return;
                } else if (layerManagerEventListener != null) {
                    layerManagerEventListener.canvasBackgroundClick();
                    return;
                } else {
                    return;
                }
            case R.id.layerVisible:
                // Background visibility can only change while the user controls the shown group,
                // is not blocked as a non-owner, and drawing data exists.
                if (isInMyControl(mCurMpMember)) {
                    if (disable) {
                        ToastHelper.showToast(StringDecrypter.decrypt(""));
                        return;
                    } else if (!(layerManagerEventListener == null || this.mDrawInfo == null || this.mDrawInfo.getAutoSaveDrawDataBuilder() == null)) {
                        // bgIsShow is the negation of the stored hide flag; the switch is set to
                        // the opposite of bgIsShow and the listener receives bgIsShow.
                        boolean bgIsShow = !this.mDrawInfo.getAutoSaveDrawDataBuilder().getBgIsHide();
                        bg_switch.setSelected(!bgIsShow);
                        layerManagerEventListener.drawingBgHideOrShow(bgIsShow);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case R.id.imageView_addLayer:
                // Adding a layer is ignored for groups the user does not control.
                if (!isInMyControl(mCurMpMember)) {
                    return;
                } else if (layerManagerEventListener != null) {
                    layerManagerEventListener.addLayerClick();
                    return;
                } else {
                    return;
                }
            case R.id.mp_players:
                showPlayersDialog();
                return;
            case R.id.close_control:
                // Type 2 shows the release text; confirming gives up the current user's access to
                // the displayed layer.
                showControlDialog(mCurMpMember, 2, new Runnable() {
                    private static int decodeReleaseId(int i) {
                        int[] bytes = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
                        for (int k = 0; k < 4; k++) {
                            bytes[k] = bytes[k] ^ 0x97b11e62;
                        }
                        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
                    }

                    @Override
                    public void run() {
                        // Re-checked at run time because the displayed member can change while the
                        // dialog is open.
                        if (mCurMpMember != null) {
                            RoomActions.revokeAccess(mRoomId, mCurMpMember.getLayerId(), AppState2.currentUser.getId());
                        }
                    }
                });
                return;
            case R.id.touguangtai_layout:
                // Turning the mode off is immediate. Turning it on is immediate only when the
                // stored preference flag is already true; otherwise a tip dialog appears first.
                if (touguangtai_iv.isSelected()) {
                    switchTouguangtai();
                } else if (AppPreferences.getBooleanByKey(StringDecrypter.decrypt(""), false)) {
                    switchTouguangtai();
                } else {
                    CommonDialog.Builder tipBuilder = new CommonDialog.Builder(getContext());
                    tipBuilder.setTitle(decodeResourceId(1177039146));
                    tipBuilder.setMessage(decodeResourceId(1177039147));
                    tipBuilder.setCancelable(false);
                    // Ticking the checkbox stores the preference flag as true, so later
                    // activations skip this dialog.
                    tipBuilder.setCheckBox(decodeResourceId(1177042267), new Runnable() {
                        private static int decodeNoTipId(int i) {
                            int[] bytes = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
                            for (int k = 0; k < 4; k++) {
                                bytes[k] = bytes[k] ^ 0x475c0c7b;
                            }
                            return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
                        }

                        @Override
                        public void run() {
                            AppPreferences.setBooleanByKeyB(StringDecrypter.decrypt(""), true);
                        }
                    });
                    // Confirming the tip turns the mode on.
                    tipBuilder.setPositiveButton(decodeResourceId(1177041812), new View.OnClickListener() {
                        private static int decodeOpenId(int i) {
                            int[] bytes = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
                            for (int k = 0; k < 4; k++) {
                                bytes[k] = bytes[k] ^ 0x3edce43e;
                            }
                            return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
                        }

                        @Override
                        public void onClick(View v) {
                            switchTouguangtai();
                        }
                    });
                    tipBuilder.build().show();
                }
                return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowLayerSetting(ActionRequest layerEvent) {
        int i = layerEvent.code;
        // Code 1 selects a layer; code 2 toggles visibility; any other code is ignored.
        if (i == 1) {
            // Selecting the layer that is already current for MINE_KEY only asks the listener to
            // focus it. Any other layer becomes current, the list refreshes and the listener is
            // asked to show it.
            if (layerEvent.handler == layerManager.getLayer(mPaintView.MINE_KEY)) {
                if (layerManagerEventListener != null) {
                    layerManagerEventListener.focusLayer(layerEvent.handler);
                }
            } else {
                layerManager.setCurrentLayer(mPaintView.MINE_KEY, layerEvent.handler);
                refreshData();
                if (layerManagerEventListener != null) {
                    layerManagerEventListener.showLayer(layerEvent.handler);
                }
            }
        } else if (i == 2 && layerManagerEventListener != null) {
            // silent is forwarded as the listener's notifyChange argument.
            layerManagerEventListener.layerVisible(layerEvent.handler, !layerEvent.handler.isVisible(), layerEvent.silent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwapLayer(IntRange2 layerSwapEvent) {
        if (layerManagerEventListener != null) {
            // Forwards the swapped range's min and max unchanged; nothing happens without a
            // listener.
            layerManagerEventListener.swapLayer(layerSwapEvent.min, layerSwapEvent.max);
        }
    }

    private Handler uiHandler = new Handler();
    /**
     * Runs notifyDataSetChanged only when the list is neither laying out nor scrolling. Otherwise
     * it reposts itself on uiHandler and keeps retrying until the list is idle.
     */
    Runnable dataSetChangedRunnable = new Runnable() {
        private static int decodeRefreshId(int i) {
            int[] bytes = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
            for (int k = 0; k < 4; k++) {
                bytes[k] = bytes[k] ^ 0xd6190039;
            }
            return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
        }

        @Override
        public void run() {
            if (recyclerview != null && layerIemAdapter != null) {
                // Retry later while the list is laying out or scrolling.
                if (recyclerview.isComputingLayout() || recyclerview.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    // Reposting instead of notifying at once avoids changing the adapter while the
                    // list is laying out or scrolling.
                    uiHandler.post(this);
                } else {
                    layerIemAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    public void refreshData() {
        // The first attempt runs on the calling thread right away; only busy states are deferred.
        dataSetChangedRunnable.run();
    }

    public void setBgColor(int color) {
        if (canvas_bg != null) {
            // Does nothing before inflation has found canvas_bg.
            canvas_bg.setBackgroundColor(color);
        }
    }

    public void setData(LayerManager layerManager, PaintView paintView, DrawInfo drawInfo, SparseArray<PaintLayer> bottomLayers, int roomId, ArrayList<WebSocketDataEntity.Member> members, int userId, ArrayList<WebSocketDataEntity.ControlLayerInfo> controlLayerInfos) {
        // Without a layer manager, paint view and draw info the call is ignored entirely, and
        // every earlier field keeps its value.
        if (layerManager != null && paintView != null && drawInfo != null) {
            mPaintView = paintView;
            // The displayed group is reset to the user's own layer key on every setData call.
            mCurMpKey = mPaintView.MINE_KEY;
            mBottomLayers = bottomLayers;
            mOwnerId = userId;
            mControlLayerInfos = controlLayerInfos;
            mRoomId = roomId;
            // A null members list clears mMembers but leaves mCurMpMember at its previous value.
            if (members != null) {
                mMembers = new ArrayList<>();
                mMembers.addAll(members);
                Iterator<WebSocketDataEntity.Member> it = members.iterator();
                while (it.hasNext()) {
                    WebSocketDataEntity.Member member = it.next();
                    // The loop does not stop at a match, so the last member with the own layer key
                    // wins; with no match the previous mCurMpMember stays.
                    if (member.getLayerId() == mCurMpKey) {
                        mCurMpMember = member;
                    }
                }
            } else {
                mMembers = null;
            }
            mDrawInfo = drawInfo;
            this.layerManager = layerManager;
            // The background row reflects the saved hide flag and color only when auto-save data
            // exists.
            if (mDrawInfo.getAutoSaveDrawDataBuilder() != null) {
                bg_switch.setSelected(!mDrawInfo.getAutoSaveDrawDataBuilder().getBgIsHide());
                canvas_bgVh.layerImage.setBackgroundColor(mDrawInfo.getAutoSaveDrawDataBuilder().getBgColor());
            }
            int thumbHeight = ResourceHelper.getDimensionPixelSize(decodeResourceId(1178482787));
            // The width keeps the canvas aspect ratio at the thumbnail height. For example, a
            // 1080x1920 canvas with thumbHeight 120 gives 1080*120/1920 = 67.5, truncated to 67.
            int thumbWidth = (int) (layerManager.getCanvasWidth() * thumbHeight * 1.0f / layerManager.getCanvasHeight());
            ViewGroup.LayoutParams params = canvas_bgVh.layerImage.getLayoutParams();
            // The image view stays square at thumbHeight, while the content size inside it follows
            // the canvas ratio.
            params.width = thumbHeight;
            params.height = thumbHeight;
            canvas_bgVh.highlight.getLayoutParams().height = ResourceHelper.getDimensionPixelSize(decodeResourceId(1178482784));
            canvas_bgVh.layerImage.setContentWidth(thumbWidth);
            canvas_bgVh.layerImage.setContentHeight(thumbHeight);
            // The view's context must be a PaintActivity, or this cast throws ClassCastException.
            PaintActivity context = (PaintActivity) getContext();
            // The first call builds the adapter with stable ids and the drag helper. Later calls
            // reuse the adapter and swap in the new manager, view and layers.
            if (layerIemAdapter == null) {
                layerIemAdapter = new LayerIemAdapter(context, layerManager, paintView, recyclerview, mCurMpKey, mBottomLayers);
                layerIemAdapter.setHasStableIds(true);
                layerIemAdapter.setItemSize(thumbHeight);
                recyclerview.setAdapter(layerIemAdapter);
                attachItemTouchHelper();
            } else {
                layerIemAdapter.setLayerManager(layerManager);
                layerIemAdapter.setPaintView(paintView);
                layerIemAdapter.clearRenderedIds();
                layerIemAdapter.setLayers(mBottomLayers);
                refreshData();
                // The animator is removed for the full reset and put back 50 ms later through
                // handler, so the rebuilt rows appear without change animations.
                recyclerview.setItemAnimator(null);
                handler.postDelayed(new Runnable() {
                    private static int decodeAnimatorId(int i) {
                        int[] bytes = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
                        for (int k = 0; k < 4; k++) {
                            bytes[k] = bytes[k] ^ 0x19ee9bae;
                        }
                        return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
                    }

                    @Override
                    public void run() {
                        recyclerview.setItemAnimator(mItemAnimator);
                    }
                }, 50);
            }
            // Counts only non-empty layer lists. For example, {0: [a, b], 5: []} gives 1, so the
            // panel stays in single-player mode.
            SparseArray<ArrayList<PaintLayer>> layerGroups = layerManager.getLayerMap();
            int groupSize = 0;
            for (int i = 0; i < layerGroups.size(); i++) {
                ArrayList<PaintLayer> stack = layerGroups.valueAt(i);
                if (stack != null && !stack.isEmpty()) {
                    groupSize++;
                }
            }
            // More than one non-empty group shows the players button and hides the touguangtai
            // toggle; otherwise the toggle shows and takes its saved on state.
            boolean flag = groupSize > 1;
            if (flag) {
                mp_players.setVisibility(View.VISIBLE);
                touguangtai_layout.setVisibility(View.GONE);
            } else {
                mp_players.setVisibility(View.GONE);
                touguangtai_layout.setVisibility(View.VISIBLE);
                touguangtai_iv.setSelected(mDrawInfo.getAutoSaveDrawDataBuilder().getTouguangtaiOn());
            }
            // Runs last, so editability, the touch helper and the banner reflect the member chosen
            // above.
            showViewState(mCurMpMember);
        }
    }

    public void setLayerManagerEventListener(LayerEventListener layerManagerEventListener) {
        // A null listener is accepted; every call site checks for it before invoking a callback.
        this.layerManagerEventListener = layerManagerEventListener;
    }

    /**
     * Callbacks through which the panel hands layer actions to the host. Each is called on the
     * main thread from clicks or from MAIN-mode EventBus subscribers.
     */
    public interface LayerEventListener {
        private static int decodeListenerId(int i) {
            int[] bytes = {i & 255, (i >> 8) & 255, (i >> 16) & 255, (i >> 24) & 255};
            for (int k = 0; k < 4; k++) {
                bytes[k] = bytes[k] ^ 0x80e362ab;
            }
            return (bytes[0] & 255) | ((bytes[1] & 255) << 8) | ((bytes[2] & 255) << 16) | ((bytes[3] & 255) << 24);
        }

        void addLayerClick();

        void canvasBackgroundClick();

        void drawingBgHideOrShow(boolean drawingBgHideOrShowNew);

        void focusLayer(PaintLayer layer);

        void layerVisible(PaintLayer layer, boolean visible, boolean notifyChange);

        void onCurLayerChanged(int layerKey);

        void showLayer(PaintLayer layer);

        void swapLayer(int layerKey1, int layerKey2);

        void touguangtai(boolean open);
    }
}
