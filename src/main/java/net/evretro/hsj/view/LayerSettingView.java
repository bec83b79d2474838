/*
 * Shows a dialog fragment of settings for one paint layer and turns each tap into a call on a
 * LayerActionListener. The caller sets the layer, listener, layer count, clip base layer and merge
 * flag before the view is created, because onCreateView binds the views and runs updateControls,
 * which reads them all. Opacity slider moves are reported live and marked as changed. The next
 * button tap, or the dismissal, then reports one commit with the opacity captured by setLayer.
 * Blend mode and filter choices come from two RecyclerViews that swap with a placeholder panel
 * inside the dialog, while the other buttons call the listener and then close the dialog, with the
 * closing flag blocking further taps.
 */
package net.evretro.hsj.view;


import net.evretro.hsj.theme.ThemeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.fragments.BaseDialogFragment;
import net.evretro.hsj.paint.model.DrawModel;
import net.evretro.hsj.paint.model.LayerAction;

import layer.PaintLayer;
import app.theme2.ThemeDrawables;
import density.DensityUtil;

/**
 * Holds the views, the layer and the flags shared by the click handler, the two adapters and
 * updateControls, and acts as its own click listener for every button bound in bindClickListeners.
 */
public class LayerSettingView extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Layer being edited, set through setLayer; bindViews reads it, so it must be non-null before
     * the view is created.
     */
    public PaintLayer layer;
    public LayerActionListener listener;
    public Activity activity;
    /**
     * Layer opacity captured by setLayer; the slider does not update it, so it is the value
     * onEditCommitted receives.
     */
    public float opacity;
    /**
     * Set once a tap has begun closing the dialog; onClick and the filter rows check it first, so
     * no second action is sent while the dismissal runs.
     */
    public boolean closing = false;
    /**
     * True after the opacity slider moved and until the commit is reported; cleared when
     * onEditCommitted is sent, so each run of changes is committed once.
     */
    public boolean changed = false;
    public TextView titleText;
    public BrushSettingView brushOpacityView;
    public String[] blendModeNames;
    /**
     * Index into blendModeNames of the mode that shows the check mark; the blend rows use the same
     * values as their tags.
     */
    public int selectedBlendIndex;
    public TextView blendModeLabel;
    public RecyclerView blendModeList;
    public RecyclerView filterList;
    /**
     * Read by updateControls to enable clipBelowView.
     */
    public boolean mergeEnabled;
    /**
     * Layer that decides the move-up and mask controls in updateControls; null disables both.
     */
    public PaintLayer clipBaseLayer;
    /**
     * A count below two disables mergeView in updateControls.
     */
    public int layerCount;
    /**
     * Set by updateControls and passed to onMaskChanged when the mask view is tapped.
     */
    public boolean maskNone;
    public ImageView thumbnailView;
    public View thumbnailContainer;
    public View mergeView;
    public View duplicateView;
    public View blendTab;
    public View renameView;
    public View filterTab;
    public View maskView;
    public View maskContainer;
    public View alphaLockView;
    public View alphaLockBackground;
    public TextView alphaLockText;
    public View clipBelowView;
    public View visibilityBackground;
    public TextView visibilityText;
    public View moveUpView;
    public View clipView;
    public View referenceView;
    public View lockView;
    public TextView maskText;
    public TextView blendModeText;
    public TextView titleLabel;
    public View panelPlaceholder;
    public View closeButton;

    /**
     * Keeps the layer and snapshots its opacity, which later becomes the value passed to
     * onEditCommitted; call it before the dialog's view is created.
     */
    public void setLayer(PaintLayer layer) {
        this.layer = layer;
        this.opacity = layer.getOpacity();
    }

    /**
     * Every view here must already be found by bindViews, or setOnClickListener fails on a null
     * field; all of them route to onClick, which tells them apart by view id.
     */
    public final void bindClickListeners() {
        this.mergeView.setOnClickListener(this);
        this.duplicateView.setOnClickListener(this);
        this.moveUpView.setOnClickListener(this);
        this.thumbnailContainer.setOnClickListener(this);
        this.lockView.setOnClickListener(this);
        this.clipView.setOnClickListener(this);
        this.referenceView.setOnClickListener(this);
        this.renameView.setOnClickListener(this);
        this.filterTab.setOnClickListener(this);
        this.maskView.setOnClickListener(this);
        this.alphaLockView.setOnClickListener(this);
        this.clipBelowView.setOnClickListener(this);
        this.blendTab.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
    }

    /**
     * Does nothing; onCreateView still calls it after bindClickListeners.
     */
    public final void setupHooks() {
    }

    /**
     * Fills filterList with one row per filter name; each row carries its filter number as a view
     * tag, so a tap needs no position lookup.
     */
    public final void setupFilterList() {
        String[] names = getResources().getStringArray(2130903045);
        final String[] finalNames = names;
        // Filter type numbers, in the order of the names array
        int[] filterOptions = {0, 12, 13, 14, 1, 15, 16, 2, 3, 7, 6, 9, 8, 4, 5, 10, 11};
        // The names and numbers are matched by position, so the adapter is set only when both
        // arrays hold the same count (17 numbers); otherwise filterList gets no adapter and shows
        // nothing.
        if (finalNames.length == filterOptions.length) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
            this.filterList.setLayoutManager(layoutManager);
            this.filterList.setItemAnimator(null);
            this.filterList.setAdapter(new RecyclerView.Adapter<OptionViewHolder>() {
                @NonNull
                @Override
                public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    // Inflates the option row layout also used by the blend list; OptionViewHolder
                    // finds the title and check views in it.
                    View view = LayoutInflater.from(LayerSettingView.this.getContext()).inflate(2131493740, parent, false);
                    return new OptionViewHolder(view);
                }

                @Override
                public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
                    String name = finalNames[position];
                    holder.titleView.setText(name);
                    // The check view is hidden for filter rows; only the blend list uses it.
                    holder.checkView.setVisibility(View.GONE);
                    // Example: position 1 is tagged 12, so a tap resolves forNumber(12) and sends
                    // it with the name at position 1.
                    holder.rootView.setTag(filterOptions[position]);
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignored once closing is set, so a second tap during dismissal sends
                            // no second filter.
                            if (!LayerSettingView.this.closing) {
                                LayerAction.FilterAction.FilterType filterType = LayerAction.FilterAction.FilterType.forNumber((Integer) v.getTag());
                                if (LayerSettingView.this.listener != null) {
                                    LayerSettingView.this.listener.onFilterSelected(LayerSettingView.this.layer, filterType, name);
                                }
                                // Closing is set before dismiss so onClick and other rows ignore
                                // taps that arrive while the dialog goes away.
                                LayerSettingView.this.closing = true;
                                LayerSettingView.this.dismiss();
                            }
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return finalNames.length;
                }
            });
        }
    }

    /**
     * Finds and themes every view, wires the opacity slider and both lists, then fills the
     * controls from the layer; it needs activity from onAttach and a layer from setLayer, since
     * both are read here.
     */
    public final void bindViews(View view) {
        this.thumbnailContainer = view.findViewById(2131297123);
        this.moveUpView = view.findViewById(2131298435);
        this.thumbnailView = view.findViewById(2131298436);
        this.thumbnailView.setBackgroundDrawable(ThemeDrawables.createTintedDrawable(this.activity, 2131624225));
        this.titleText = view.findViewById(2131298437);
        this.titleText.setTextColor(ThemeDrawables.createTintColorList(this.activity));
        this.brushOpacityView = view.findViewById(2131298873);
        // The slider covers 0 to 100 and shows percent; its current position is set later by
        // updateControls from the layer's opacity.
        this.brushOpacityView.setupInfo(null, getString(2131822215), 0.0F, 100.0F, 0, BrushSettingView.SettingType.SettingType_Persent, 1.0F, new BrushSettingView.BrushSettingListener() {
            @Override
            public void onStartTrackListener(BrushSettingView view) {
            }

            @Override
            public void onRequestGetPreview() {
            }

            @Override
            public void onValueChangeListener(BrushSettingView view, float value) {
                // Only marks the change; the commit is reported later from onClick or onDismiss.
                LayerSettingView.this.changed = true;
                if (LayerSettingView.this.listener != null) {
                    // Live preview on the listener's 0 to 1 scale: a slider value of 40 becomes
                    // 0.4.
                    LayerSettingView.this.listener.onOpacityChanged(LayerSettingView.this.layer, (value * 1.0F) / 100.0F);
                }
            }

            @Override
            public void onSwitchCheckListener(BrushSettingView view, boolean isCheck) {
            }

            @Override
            public void onClickEditValueView(BrushSettingView view) {
            }

            @Override
            public void onStopTrackListener(BrushSettingView view, float value) {
            }
        });
        this.mergeView = view.findViewById(2131297227);
        AppCompatImageView mergeIcon = view.findViewById(2131297228);
        mergeIcon.setBackgroundDrawable(ThemeDrawables.createTintedDrawable(this.activity, 2131623987));
        TextView mergeText = view.findViewById(2131297229);
        mergeText.setTextColor(ThemeDrawables.createTintColorList(this.activity));
        this.duplicateView = view.findViewById(2131297000);
        this.blendTab = view.findViewById(2131296788);
        // Rounded 4dp fill in a theme color, the same as the selected state of blend rows.
        Drawable tabBackground = ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F), ThemeUtils.resolveThemeAttr(this.context, 2130969578).data);
        this.blendTab.setBackground(tabBackground);
        this.blendModeLabel = view.findViewById(2131296790);
        this.lockView = view.findViewById(2131298343);
        this.visibilityBackground = view.findViewById(2131298339);
        this.visibilityText = view.findViewById(2131298340);
        this.clipView = view.findViewById(2131297644);
        this.referenceView = view.findViewById(2131300532);
        this.renameView = view.findViewById(2131299244);
        this.filterTab = view.findViewById(2131297754);
        this.maskView = view.findViewById(2131297009);
        this.maskText = view.findViewById(2131297012);
        this.maskText.setTextColor(ThemeDrawables.createTintColorList(this.activity));
        ImageView maskIcon = view.findViewById(2131297010);
        maskIcon.setBackground(ThemeDrawables.createTintedDrawable(this.activity, 2131624055));
        this.maskContainer = view.findViewById(2131297011);
        this.alphaLockView = view.findViewById(2131298342);
        this.alphaLockBackground = view.findViewById(2131298344);
        this.alphaLockText = view.findViewById(2131298345);
        this.clipBelowView = view.findViewById(2131297540);
        ImageView clipIcon = view.findViewById(2131297541);
        clipIcon.setBackground(ThemeDrawables.createTintedDrawable(this.activity, 2131624016));
        this.blendModeText = view.findViewById(2131297542);
        this.blendModeText.setTextColor(ThemeDrawables.createTintColorList(this.activity));
        this.blendModeList = view.findViewById(2131296791);
        this.panelPlaceholder = view.findViewById(2131299495);
        this.closeButton = view.findViewById(2131296489);
        this.blendModeNames = getResources().getStringArray(2130903041);
        // The enum ordinal is used directly as an index into blendModeNames, so the names array
        // must follow the BlendMode order.
        this.selectedBlendIndex = this.layer.getBlendMode().ordinal();
        this.blendModeLabel.setText(this.blendModeNames[this.selectedBlendIndex]);
        LinearLayoutManager blendLayoutManager = new LinearLayoutManager(this.activity);
        this.blendModeList.setLayoutManager(blendLayoutManager);
        this.blendModeList.setItemAnimator(null);
        // Indexes into the blend mode names; -1 marks a separator row
        final int[] blendModeOptions = {0, -1, 4, 1, 5, -1, 3, 2, 6, -1, 7, 8, -1, 9, -1, 10};
        // Rows of type 0 are separators and rows of type 1 are selectable modes; the type comes
        // only from the -1 marker in blendModeOptions.
        this.blendModeList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                // Example: position 1 holds -1, so it is a separator; position 2 holds 4, so it is
                // a mode row.
                return blendModeOptions[position] == -1 ? 0 : 1;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType != 0) {
                    View view = LayoutInflater.from(LayerSettingView.this.getContext()).inflate(2131493740, parent, false);
                    // Selected rows get the rounded themed fill and others no background; the
                    // selected state is listed first because a StateListDrawable uses the first
                    // state that matches.
                    StateListDrawable background = new StateListDrawable();
                    background.addState(new int[]{android.R.attr.state_selected}, ThemeDrawables.createSolidDrawable(DensityUtil.dpToPx(4.0F), ThemeUtils.resolveThemeAttr(LayerSettingView.this.context, 2130969578).data));
                    background.addState(new int[]{-android.R.attr.state_selected}, null);
                    view.setBackground(background);
                    return new OptionViewHolder(view);
                } else {
                    // Separator rows inflate their own layout and hold no title or check.
                    View view = LayoutInflater.from(LayerSettingView.this.getContext()).inflate(2131493122, parent, false);
                    return new PlaceholderViewHolder(view);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Separator rows have nothing to bind.
                if (getItemViewType(position) == 0) {
                    PlaceholderViewHolder placeholderHolder = (PlaceholderViewHolder) holder;
                } else {
                    OptionViewHolder optionHolder = (OptionViewHolder) holder;
                    // The option value indexes the names: position 2 holds 4, so that row shows
                    // blendModeNames[4].
                    optionHolder.titleView.setText(LayerSettingView.this.blendModeNames[blendModeOptions[position]]);
                    // Only the row whose option equals selectedBlendIndex shows the check;
                    // INVISIBLE, unlike GONE, keeps the check's space in the other rows.
                    if (blendModeOptions[position] == LayerSettingView.this.selectedBlendIndex) {
                        optionHolder.checkView.setVisibility(View.VISIBLE);
                    } else {
                        optionHolder.checkView.setVisibility(View.INVISIBLE);
                    }
                    optionHolder.rootView.setTag(blendModeOptions[position]);
                    optionHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag maps to a BlendMode through this switch; any value without a
                            // case, including 0, falls to NORMAL.
                            int mode = (Integer) v.getTag();
                            DrawModel.LayerInfo.BlendMode newMode;
                            switch (mode) {
                                case 1:
                                    newMode = DrawModel.LayerInfo.BlendMode.MULTIPLY;
                                    break;
                                case 2:
                                    newMode = DrawModel.LayerInfo.BlendMode.SCREEN;
                                    break;
                                case 3:
                                    newMode = DrawModel.LayerInfo.BlendMode.LINEAR_DODGE;
                                    break;
                                case 4:
                                    newMode = DrawModel.LayerInfo.BlendMode.DARK;
                                    break;
                                case 5:
                                    newMode = DrawModel.LayerInfo.BlendMode.COLOR_BURN;
                                    break;
                                case 6:
                                    newMode = DrawModel.LayerInfo.BlendMode.COLOR_DODGE;
                                    break;
                                case 7:
                                    newMode = DrawModel.LayerInfo.BlendMode.OVERLAY;
                                    break;
                                case 8:
                                    newMode = DrawModel.LayerInfo.BlendMode.SOFT_LIGHT;
                                    break;
                                case 9:
                                    newMode = DrawModel.LayerInfo.BlendMode.DIVIDE;
                                    break;
                                case 10:
                                    newMode = DrawModel.LayerInfo.BlendMode.COLOR;
                                    break;
                                case 11:
                                    newMode = DrawModel.LayerInfo.BlendMode.LUMINOSITY;
                                    break;
                                case 12:
                                    newMode = DrawModel.LayerInfo.BlendMode.SATURATION;
                                    break;
                                default:
                                    newMode = DrawModel.LayerInfo.BlendMode.NORMAL;
                                    break;
                            }
                            // Choosing the layer's current mode does nothing; otherwise the index
                            // moves, every row is rebound so the check follows the choice, the tab
                            // label updates and the listener is told.
                            if (LayerSettingView.this.layer.getBlendMode() != newMode) {
                                LayerSettingView.this.selectedBlendIndex = mode;
                                notifyDataSetChanged();
                                LayerSettingView.this.blendModeLabel.setText(LayerSettingView.this.blendModeNames[mode]);
                                if (LayerSettingView.this.listener != null) {
                                    LayerSettingView.this.listener.onBlendModeChanged(LayerSettingView.this.layer, newMode);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public int getItemCount() {
                return blendModeOptions.length;
            }
        });
        this.titleLabel = view.findViewById(2131298171);
        this.filterList = view.findViewById(2131297469);
        // Both lists are ready before updateControls copies the layer state into the other
        // controls.
        this.setupFilterList();
        this.updateControls();
    }

    public void setListener(LayerActionListener listener) {
        this.listener = listener;
    }

    /**
     * Read only by updateControls, so set it before the view is created.
     */
    public void setMergeEnabled(boolean enabled) {
        this.mergeEnabled = enabled;
    }

    /**
     * Read only by updateControls, so set it before the view is created; null disables move up and
     * mask.
     */
    public void setClipBaseLayer(PaintLayer clipBaseLayer) {
        this.clipBaseLayer = clipBaseLayer;
    }

    /**
     * Read only by updateControls, so set it before the view is created.
     */
    public void setLayerCount(int layerCount) {
        this.layerCount = layerCount;
    }

    /**
     * Copies the layer's state into the controls; it runs from bindViews, so later layer changes
     * reach the dialog only if it is called again.
     */
    public final void updateControls() {
        // Theme color used as the background of a toggle whose flag is on; an off flag leaves that
        // background as it is.
        int attrData = ThemeUtils.resolveAttribute(this.activity.getTheme(), 2130969257).data;
        // visibilityText and its background follow isAlphaLocked.
        if (this.layer.isAlphaLocked()) {
            this.visibilityText.setText(this.activity.getString(2131821887));
            this.visibilityBackground.setBackgroundColor(attrData);
        } else {
            this.visibilityText.setText(this.activity.getString(2131821886));
        }

        // alphaLockText and its background follow isLocked.
        if (this.layer.isLocked()) {
            this.alphaLockText.setText(this.activity.getString(2131823476));
            this.alphaLockBackground.setBackgroundColor(attrData);
        } else {
            this.alphaLockText.setText(this.activity.getString(2131821888));
        }

        // A count of 0 or 1 disables mergeView; two or more enables it.
        if (this.layerCount <= 1) {
            this.mergeView.setEnabled(false);
        } else {
            this.mergeView.setEnabled(true);
        }

        // Without a clip base layer the move-up and mask controls are disabled and the mask panel
        // hidden; maskNone keeps its earlier value.
        if (this.clipBaseLayer == null) {
            this.moveUpView.setEnabled(false);
            this.maskView.setEnabled(false);
            this.maskContainer.setVisibility(View.GONE);
            this.maskText.setText(this.activity.getString(2131821011));
        } else {
            DrawModel.LayerInfo.ClipMaskType layerClipType = this.layer.getClipMaskType();
            DrawModel.LayerInfo.ClipMaskType baseClipType = this.clipBaseLayer.getClipMaskType();
            // Move up is enabled only when this layer is not MASK_BOTTOM and the base layer is not
            // MASK_TOP; for example a MASK_TOP layer over a Mask_NONE base enables it.
            if (layerClipType != DrawModel.LayerInfo.ClipMaskType.MASK_BOTTOM && baseClipType != DrawModel.LayerInfo.ClipMaskType.MASK_TOP) {
                this.moveUpView.setEnabled(true);
            } else {
                this.moveUpView.setEnabled(false);
            }

            this.maskView.setEnabled(true);
            // A MASK_BOTTOM or Mask_NONE layer counts as having no mask: maskNone becomes true and
            // the mask panel is hidden; any other type shows it.
            if (layerClipType == DrawModel.LayerInfo.ClipMaskType.MASK_BOTTOM || layerClipType == DrawModel.LayerInfo.ClipMaskType.Mask_NONE) {
                this.maskNone = true;
                this.maskText.setText(this.activity.getString(2131821011));
                this.maskContainer.setVisibility(View.GONE);
            } else {
                this.maskNone = false;
                this.maskText.setText(this.activity.getString(2131821012));
                this.maskContainer.setVisibility(View.VISIBLE);
            }
        }

        // The cast truncates: opacity 0.257 gives 25, not 26.
        int opacityPercent = (int) (this.layer.getOpacity() * 100.0f);
        this.brushOpacityView.setProgressValue(opacityPercent);
        // clipBelowView is enabled only when the caller set mergeEnabled.
        if (this.mergeEnabled) {
            this.clipBelowView.setEnabled(true);
        } else {
            this.clipBelowView.setEnabled(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = this.getActivity();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Handles every bound button by view id; the tab and close buttons swap panels inside the
     * dialog, while the rest act and then dismiss.
     */
    @Override
    public void onClick(View view) {
        // Taps after closing is set are dropped.
        if (!this.closing) {
            // A pending opacity change is committed before the tapped action, so the listener sees
            // the commit first.
            if (this.listener != null && this.changed) {
                this.changed = false;
                this.listener.onEditCommitted(this.layer, this.opacity);
            }

            // Only the panel-switching cases clear this; every other case ends with a dismissal.
            boolean shouldDismiss = true;
            switch (view.getId()) {
                case 2131296489:
                    // Close button: hides both lists and itself, shows the placeholder again and
                    // restores the main title.
                    this.blendModeList.setVisibility(View.INVISIBLE);
                    this.filterList.setVisibility(View.INVISIBLE);
                    this.closeButton.setVisibility(View.INVISIBLE);
                    this.panelPlaceholder.setVisibility(View.VISIBLE);
                    this.titleLabel.setText(this.getString(2131821833));
                    shouldDismiss = false;
                    break;
                case 2131296788:
                    // Blend tab: shows the blend list and close button in place of the placeholder
                    // and changes the title.
                    this.blendModeList.setVisibility(View.VISIBLE);
                    this.closeButton.setVisibility(View.VISIBLE);
                    this.panelPlaceholder.setVisibility(View.INVISIBLE);
                    this.titleLabel.setText(this.getString(2131821823));
                    shouldDismiss = false;
                    break;
                case 2131297000:
                    if (this.listener != null) {
                        this.listener.onDelete(this.layer);
                    }
                    break;
                case 2131297009:
                    if (this.listener != null) {
                        this.listener.onMaskChanged(this.layer, this.maskNone);
                    }
                    break;
                case 2131297123:
                    if (this.listener != null) {
                        this.listener.onThumbnailClick(this.layer);
                    }
                    break;
                case 2131297227:
                    if (this.listener != null) {
                        this.listener.onDuplicate(this.layer);
                    }
                    break;
                case 2131297540:
                    if (this.listener != null) {
                        this.listener.onToggleClip(this.layer);
                    }
                    break;
                case 2131297644:
                    if (this.listener != null) {
                        this.listener.onMergeDown(this.layer);
                    }
                    break;
                case 2131297754:
                    // Filter tab: same as the blend tab, but shows the filter list.
                    this.filterList.setVisibility(View.VISIBLE);
                    this.closeButton.setVisibility(View.VISIBLE);
                    this.panelPlaceholder.setVisibility(View.INVISIBLE);
                    this.titleLabel.setText(this.getString(2131821756));
                    shouldDismiss = false;
                    break;
                case 2131298342:
                    if (this.listener != null) {
                        // Passes the negation of isLocked as the requested state.
                        this.listener.onAlphaLockToggle(this.layer, !this.layer.isLocked());
                    }
                    break;
                case 2131298343:
                    if (this.listener != null) {
                        // Passes the negation of isAlphaLocked as the requested state.
                        this.listener.onVisibilityToggle(this.layer, !this.layer.isAlphaLocked());
                    }
                    break;
                case 2131298435:
                    if (this.listener != null) {
                        this.listener.onMoveUp(this.layer);
                    }
                    break;
                case 2131299244:
                    // The number 5 is both the format argument of the hint and the maximum length
                    // the field accepts.
                    String hintText = String.format(this.getString(2131821831), new Object[]{5});
                    // The rename dialog is shown and this settings dialog is then dismissed, since
                    // this case leaves shouldDismiss true; the name is applied later from the
                    // positive button.
                    View dialogView = LayoutInflater.from(this.activity).inflate(2131493784, null);
                    CompatibalTextInputLayut inputLayout = dialogView.findViewById(2131298180);
                    inputLayout.setHint(hintText);
                    EditText editText = inputLayout.getEditText();
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setSingleLine(true);
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    // Gives the input field a fixed 60dp height.
                    editText.getLayoutParams().height = DensityUtil.dpToPx(60.0F);
                    (new CommonDialog.Builder(this.activity)).setTitle(2131821830).setCustomContent(dialogView).setPositiveButton(2131823272, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports a rename only when a listener and layer exist and the text
                            // differs from the current name; an unchanged name sends nothing,
                            // while an empty text that differs is still sent.
                            String newName = editText.getText().toString();
                            if (LayerSettingView.this.listener != null && LayerSettingView.this.layer != null) {
                                if (!newName.equals(LayerSettingView.this.layer.getName())) {
                                    LayerSettingView.this.listener.onRename(LayerSettingView.this.layer, newName);
                                    return;
                                }
                            }
                        }
                    }).setNegativeButton(2131820870, null).build().show();
                    break;
                case 2131300532:
                    if (this.listener != null) {
                        this.listener.onReferenceSelected(this.layer);
                    }
                    break;
            }

            // Closing is set first so taps arriving during dismissal are ignored.
            if (shouldDismiss) {
                this.closing = true;
                this.dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131493791, container, false);
        // Reads the dialog's window, so the dialog must already exist here.
        this.applyDialogBackground(this.getDialog().getWindow(), view);
        // Views are bound before click listeners are set, because bindClickListeners reads the
        // fields bindViews fills.
        this.bindViews(view);
        this.bindClickListeners();
        this.setupHooks();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers dismissals that pass no button, such as a filter choice or cancel; the changed
        // flag stops a commit already sent from onClick from repeating.
        if (this.listener != null && this.changed) {
            this.changed = false;
            this.listener.onEditCommitted(this.layer, this.opacity);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width comes from getDialogWidth and height wraps the content; this is skipped when the
        // dialog has no window.
        if (this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setLayout(this.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Row holder shared by the filter and blend lists; both inflate the same row layout with a
     * title and a check view.
     */
    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public View checkView;

        public OptionViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.titleView = view.findViewById(2131299777);
            this.checkView = view.findViewById(2131299453);
        }
    }

    /**
     * Holder for blend list separator rows; nothing is bound to it.
     */
    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Callbacks for the dialog's actions; each one receives the layer passed to setLayer.
     */
    public interface LayerActionListener {
        /**
         * filterName is the row's displayed name from the string array.
         */
        void onFilterSelected(PaintLayer layer, LayerAction.FilterAction.FilterType filterType, String filterName);
        void onBlendModeChanged(PaintLayer layer, DrawModel.LayerInfo.BlendMode blendMode);
        void onDelete(PaintLayer layer);
        /**
         * Called on each slider move with the opacity as a fraction from 0 to 1.
         */
        void onOpacityChanged(PaintLayer layer, float opacity);
        /**
         * Called once per run of slider changes, with the opacity captured by setLayer.
         */
        void onEditCommitted(PaintLayer layer, float oldOpacity);
        void onDuplicate(PaintLayer layer);
        void onMergeDown(PaintLayer layer);
        void onAlphaLockToggle(PaintLayer layer, boolean locked);
        void onVisibilityToggle(PaintLayer layer, boolean visible);
        void onToggleClip(PaintLayer layer);
        /**
         * Receives maskNone as computed in updateControls.
         */
        void onMaskChanged(PaintLayer layer, boolean showMask);
        void onRename(PaintLayer layer, String newName);
        void onMoveUp(PaintLayer layer);
        void onThumbnailClick(PaintLayer layer);
        void onReferenceSelected(PaintLayer layer);
    }
}
