/*
 * Builds a themed alert dialog with up to three text buttons, a message or custom content, an
 * optional subtitle and an optional checkbox. A Builder inflates the content layout and creates
 * the dialog in its constructor. Its setters either write straight into those views or record
 * flags, and create() then applies button visibility, dividers, click handlers, cancel rules,
 * margins and text colors before returning the dialog. Each button click closes the dialog (the
 * negative one only while dismissOnNegative is set), may run the checkbox action, and then calls
 * either the View listener or, failing that, the Dialog callback. The dialog caps its window width
 * on start and skips showing once its Activity is finishing or destroyed.
 */
package net.evretro.hsj.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.beizi.fusion.R;
import com.scwang.smartrefresh.layout.OooO0o0.OooOOO0;

import app.AppState2;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ResourceHelper;

/**
 * AlertDialog whose content view is inflated and wired by Builder. Its constructor is
 * private, so the builder is the only way to get one.
 */
public class CommonDialog extends AlertDialog {

    /**
     * Receives the dialog rather than the clicked view; a button calls it only when no
     * View.OnClickListener is set for that same button.
     */
    public interface ButtonCallback {

        void onClick(Dialog dialog);
    }

    public static class Builder {

        /**
         * Created in the Builder constructor and returned by create(), so one Builder yields one
         * dialog; every click handler closes this instance.
         */
        private CommonDialog dialog;

        private Context context;

        /**
         * These cancel and close flags take effect only when create() applies them to the dialog.
         */
        private boolean cancelable = true;

        private boolean canceledOnTouchOutside = true;

        private boolean canceledOnBack = true;

        private boolean showClose = true;

        /**
         * Inflated once in the constructor; setters that write text or visibility into its
         * children show the change at once, while flag setters wait for create().
         */
        private View contentView;
        private TextView messageView;
        private TextView positiveButton;
        private TextView negativeButton;
        private TextView neutralButton;
        private RelativeLayout messageContainer;
        private View buttonDividerLeft;
        private View buttonDividerRight;
        private View titleDivider;
        private View buttonPanelDivider;
        private View messageOnlyView;
        private TextView subtitleView;
        private CheckBox checkbox;
        private LinearLayout buttonPanel;

        /**
         * For each button the View listener is checked first, so a callback set on the same button
         * is ignored while a listener is present.
         */
        private View.OnClickListener positiveListener;
        private View.OnClickListener negativeListener;
        private ButtonCallback positiveCallback;
        private ButtonCallback negativeCallback;
        private View customView;

        private View.OnClickListener neutralListener;
        private ButtonCallback neutralCallback;

        /**
         * Runs on negative and neutral clicks, and only while the checkbox is ticked; the positive
         * click never runs it.
         */
        private Runnable checkboxAction;
        private boolean marginsEnabled = true;
        /**
         * Stored by setStyle and handed to setThemeStyle in create().
         */
        private int style = 0;
        /**
         * true picks the numbered theme attribute and false picks colorAccent for the positive and
         * neutral text; useNegativeColor makes the same choice for the negative button.
         */
        private boolean usePrimaryColor = true;
        private boolean useNegativeColor = true;
        /**
         * Set by the button setters and counted in create() to decide which buttons and dividers
         * show.
         */
        private boolean hasPositive = false;
        private boolean hasNegative = false;
        private boolean hasNeutral = false;
        private boolean dismissOnNegative = true;

        public Builder(Context context) {
            this.context = context;
            // The theme and layout come from numeric resource ids; the views below are looked up
            // inside that layout, so the layout must contain every id used.
            this.dialog = new CommonDialog(context, 2131886365);

            contentView = LayoutInflater.from(context).inflate(2131493155, null, false);
            messageView = (TextView) contentView.findViewById(R.id.message);
            // A scrolling movement method lets a long message scroll inside the TextView itself.
            messageView.setMovementMethod(new ScrollingMovementMethod());

            positiveButton = (TextView) contentView.findViewById(R.id.button_positive);
            // All three buttons, both button dividers, the subtitle and the checkbox start hidden;
            // create() or the setters reveal only what was asked for.
            positiveButton.setVisibility(View.GONE);
            negativeButton = (TextView) contentView.findViewById(R.id.button_negative);
            negativeButton.setVisibility(View.GONE);
            neutralButton = (TextView) contentView.findViewById(R.id.button_neutral);
            neutralButton.setVisibility(View.GONE);

            messageContainer = (RelativeLayout) contentView.findViewById(R.id.message_container);

            buttonDividerLeft = contentView.findViewById(R.id.divider);
            buttonDividerLeft.setVisibility(View.GONE);
            buttonDividerRight = contentView.findViewById(R.id.divider2);
            buttonDividerRight.setVisibility(View.GONE);
            titleDivider = contentView.findViewById(R.id.title_div);
            buttonPanelDivider = contentView.findViewById(R.id.button_panel_divider);

            messageOnlyView = contentView.findViewById(R.id.message_only);

            subtitleView = (TextView) contentView.findViewById(R.id.subtitle);
            subtitleView.setVisibility(View.GONE);

            // The checkbox id comes from a different R class than the other views.
            checkbox = (CheckBox) contentView.findViewById(com.sdk.cp.R.id.checkbox);
            checkbox.setVisibility(View.GONE);

            buttonPanel = (LinearLayout) contentView.findViewById(
                    R.id.button_panel);
        }

        public CommonDialog create() {
            // Counts the requested buttons and makes each visible; the count then picks the
            // dividers.
            int buttonCount = 0;
            if (hasPositive) {
                buttonCount++;
                positiveButton.setVisibility(View.VISIBLE);
            }
            if (hasNegative) {
                buttonCount++;
                negativeButton.setVisibility(View.VISIBLE);
            }
            if (hasNeutral) {
                buttonCount++;
                neutralButton.setVisibility(View.VISIBLE);
            }
            // Three buttons show both dividers. Two buttons including positive (positive with
            // negative, or positive with neutral) show only the left one, and negative with
            // neutral shows only the right one. One button shows none, and zero also hides the
            // title and button-panel dividers.
            if (buttonCount == 3) {
                buttonDividerLeft.setVisibility(View.VISIBLE);
                buttonDividerRight.setVisibility(View.VISIBLE);
            } else if (buttonCount == 2) {
                if (hasPositive) {
                    buttonDividerLeft.setVisibility(View.VISIBLE);
                } else if (hasNegative) {
                    buttonDividerRight.setVisibility(View.VISIBLE);
                }
            } else if (buttonCount == 0) {
                buttonPanelDivider.setVisibility(View.GONE);
                titleDivider.setVisibility(View.GONE);
            }

            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closed; the listener gets the clicked view.
            positiveButton.setOnClickListener(view -> {
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(view);
                } else if (positiveCallback != null) {
                    positiveCallback.onClick(dialog);
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With dismissOnNegative false the dialog stays open, and the checkbox action
                    // still runs before the listener.
                    if (dismissOnNegative) dialog.dismiss();
                    if (checkboxAction != null && checkbox.isChecked()) {
                        checkboxAction.run();
                    }
                    if (negativeListener != null) {
                        negativeListener.onClick(view);
                    } else if (negativeCallback != null) {
                        negativeCallback.onClick(dialog);
                    }
                }
            });

            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (checkboxAction != null && checkbox.isChecked()) {
                        checkboxAction.run();
                    }
                    if (neutralListener != null) {
                        neutralListener.onClick(view);
                    } else if (neutralCallback != null) {
                        neutralCallback.onClick(dialog);
                    }
                }
            });

            // A custom view is appended to the button panel and hides the subtitle and both
            // message areas, overriding any earlier setMessage, setSubtitle or setCustomContent.
            if (customView != null) {
                subtitleView.setVisibility(View.GONE);
                messageContainer.setVisibility(View.GONE);
                messageOnlyView.setVisibility(View.GONE);
                buttonPanel.addView(customView);
            }

            // The inflated tree becomes the dialog's content; the flags below are copied onto the
            // dialog only here.
            this.dialog.setView(contentView);
            this.dialog.setCancelable(cancelable);
            this.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The back key is swallowed, so it neither cancels nor dismisses the dialog.
            if (!canceledOnBack) {
                this.dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            }
            // The close button only shows where the content layout has one; it dismisses the dialog.
            View closeView = contentView.findViewById(R.id.close);
            if (closeView != null) {
                closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
                closeView.setOnClickListener(v -> dialog.dismiss());
            }
            this.dialog.setThemeStyle(style);

            // The cast requires the button panel's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonPanel.getLayoutParams();
            // With margins enabled, the panel's margins change only when the checkbox is visible;
            // the four values pass through OooOOO0.OooO0O0 first. Otherwise the layout's own
            // margins stay.
            if (marginsEnabled) {
                if (checkbox.getVisibility() == View.VISIBLE) {
                    params.setMargins(OooOOO0.OooO0O0(25f), OooOOO0.OooO0O0(27f), OooOOO0.OooO0O0(25f), OooOOO0.OooO0O0(12f));
                }
            } else {
                // Disabling margins zeroes all four sides whether or not the checkbox shows.
                params.setMargins(0, 0, 0, 0);
            }

            // Both colors resolve from the current theme of the builder's context, using the same
            // pair of attributes.
            int primaryColor;
            if (usePrimaryColor) {
                primaryColor = ThemeUtils.resolveThemeAttr(context, 2130969240).data;
            } else {
                primaryColor = ThemeUtils.resolveThemeAttr(context, com.sdk.cp.R.attr.colorAccent).data;
            }
            int btnColor;
            if (useNegativeColor) {
                btnColor = ThemeUtils.resolveThemeAttr(context, 2130969240).data;
            } else {
                btnColor = ThemeUtils.resolveThemeAttr(context, com.sdk.cp.R.attr.colorAccent).data;
            }

            // The negative button follows useNegativeColor; positive and neutral both follow
            // usePrimaryColor.
            negativeButton.setTextColor(btnColor);
            positiveButton.setTextColor(primaryColor);
            neutralButton.setTextColor(primaryColor);

            return this.dialog;
        }

        /**
         * Affects only positive and neutral text color, chosen in create().
         */
        public Builder setUsePrimaryColor(boolean use) {
            this.usePrimaryColor = use;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Resolves the string resource and delegates to the String overload.
         */
        public Builder setCheckBox(int string, Runnable checkAction) {
            setCheckBox(ResourceHelper.getString(string), checkAction);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** Whether the back key cancels the dialog. */
        public Builder setCanceledOnBack(boolean canceledOnBack) {
            this.canceledOnBack = canceledOnBack;
            return this;
        }

        public Builder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        /**
         * Shows the checkbox at once; create() reads this visibility to decide the button panel
         * margins.
         */
        public Builder setCheckBox(String string, Runnable checkAction) {
            checkbox.setText(string);
            checkbox.setVisibility(View.VISIBLE);
            checkboxAction = checkAction;
            return this;
        }

        /**
         * Resolves the resource and delegates to the String overload.
         */
        public Builder setMessage(int message) {
            setMessage(ResourceHelper.getString(message));
            return this;
        }

        /**
         * Shows the plain message area and hides the custom container; a later setCustomContent
         * reverses this.
         */
        public Builder setMessage(@NonNull String message) {
            messageView.setText(message);
            messageOnlyView.setVisibility(View.VISIBLE);
            messageContainer.setVisibility(View.GONE);
            return this;
        }

        /**
         * Same as the String overload but keeps any spans in the text.
         */
        public Builder setMessage(@NonNull CharSequence message) {
            messageView.setText(message);
            messageOnlyView.setVisibility(View.VISIBLE);
            messageContainer.setVisibility(View.GONE);
            return this;
        }

        /**
         * Takes Gravity flags for the message text only.
         */
        public Builder setMessageGravity(int value) {
            messageView.setGravity(value);
            return this;
        }

        /**
         * The resource is resolved now, so the text is fixed at call time.
         */
        public Builder setPositiveButton(int strResId,
                                                     View.OnClickListener listener) {
            setPositiveButton(ResourceHelper.getString(strResId), listener);
            return this;
        }

        /**
         * Marks the neutral button present; it shows only after create().
         */
        public Builder setNeutralButton(@NonNull String text,
                                                    View.OnClickListener listener) {
            neutralButton.setText(text);
            neutralListener = listener;
            hasNeutral = true;
            return this;
        }

        public Builder setNeutralButton(int strResId,
                                                    View.OnClickListener listener) {
            setNeutralButton(ResourceHelper.getString(strResId), listener);
            return this;
        }

        /**
         * Sets the neutral callback, used only if no neutral View listener is set.
         */
        public Builder setNeutralCallback(@NonNull String text,
                                                      ButtonCallback listener) {
            neutralButton.setText(text);
            neutralCallback = listener;
            hasNeutral = true;
            return this;
        }

        /**
         * Replaces whatever the container held before, so only the last view passed stays.
         * MATCH_PARENT and WRAP_CONTENT share values across layout classes, so the LinearLayout
         * constants suit RelativeLayout params.
         */
        public Builder setCustomContent(View customView) {
            messageContainer.setVisibility(View.VISIBLE);
            messageOnlyView.setVisibility(View.GONE);
            messageContainer.removeAllViews();
            messageContainer.addView(customView, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return this;
        }

        /**
         * Sets the positive callback, used only if no positive View listener is set.
         */
        public Builder setPositiveCallback(@NonNull String text, ButtonCallback listener) {
            positiveButton.setText(text);
            positiveCallback = listener;
            hasPositive = true;
            return this;
        }

        /**
         * Setting text here also marks the positive button present for create().
         */
        public Builder setPositiveButton(@NonNull String text, View.OnClickListener listener) {
            positiveButton.setText(text);
            positiveListener = listener;
            hasPositive = true;
            return this;
        }

        /**
         * Leaves dismissOnNegative as it was, true unless changed earlier.
         */
        public Builder setNegativeButton(int strResId,
                                                     View.OnClickListener onClickListener) {
            setNegativeButton(ResourceHelper.getString(strResId), onClickListener);
            return this;
        }

        /**
         * Marks the negative button present; its click also runs the checkbox action when ticked.
         */
        public Builder setNegativeButton(@NonNull String text,
                                                     View.OnClickListener onClickListener) {
            negativeButton.setText(text);
            negativeListener = onClickListener;
            hasNegative = true;
            return this;
        }

        public Builder setNegativeButton(int strResId,
                                                     boolean dismissOnClick,
                                                     View.OnClickListener onClickListener) {
            // The flag is stored before delegating so the two overloads differ only in this
            // setting.
            this.dismissOnNegative = dismissOnClick;
            setNegativeButton(ResourceHelper.getString(strResId), onClickListener);
            return this;
        }

        /** Whether the second (negative) button closes the dialog before its listener runs. */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.dismissOnNegative = autoDismiss;
            return this;
        }

        /**
         * Sets the negative callback, used only if no negative View listener is set.
         */
        public Builder setNegativeCallback(@NonNull String text,
                                                       ButtonCallback listener) {
            negativeButton.setText(text);
            negativeCallback = listener;
            hasNegative = true;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /** Padding on every side of the message or custom content. */
        public Builder setContentPadding(int padding) {
            // Both the plain message and the custom container get the padding, whichever one ends
            // up visible.
            messageView.setPadding(padding, padding, padding, padding);
            messageContainer.setPadding(padding, padding, padding, padding);
            return this;
        }

        /**
         * false makes create() zero every margin of the button panel.
         */
        public Builder setMarginsEnabled(boolean enabled) {
            this.marginsEnabled = enabled;
            return this;
        }

        /**
         * Resolves the resource and delegates to the String overload.
         */
        public Builder setSubtitle(int subtitle) {
            setSubtitle(ResourceHelper.getString((subtitle)));
            return this;
        }

        /**
         * Shown at once, but a custom view set via setCustomView hides it again in create().
         */
        public Builder setSubtitle(@NonNull String subtitle) {
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * Only recorded here; create() adds it to the button panel and hides the message areas.
         */
        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /** Shows the text with AlertDialog's own title. */
        public Builder setTitle(@NonNull String title) {
            dialog.setTitle(title);
            return this;
        }

        /**
         * Resolves the resource and delegates to the String overload.
         */
        public Builder setTitle(int title) {
            return setTitle(ResourceHelper.getString(title));
        }

        /** The first button is the dismissing one (cancel); it takes the positive slot. */
        public Builder setFirstButton(@NonNull String text, View.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        /**
         * Delegates to the positive slot, so it closes the dialog and never runs the checkbox
         * action.
         */
        public Builder setFirstButton(int strResId, View.OnClickListener listener) {
            return setPositiveButton(strResId, listener);
        }

        /**
         * The second button is the main action; it takes the negative slot, whose click also runs
         * the checkbox action and may keep the dialog open.
         */
        public Builder setSecondButton(@NonNull String text, View.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        /**
         * Delegates to the negative slot; dismissOnNegative keeps its current value.
         */
        public Builder setSecondButton(int strResId, View.OnClickListener listener) {
            return setNegativeButton(strResId, listener);
        }

        /**
         * Delegates to the negative overload that also sets whether the click closes the dialog.
         */
        public Builder setSecondButton(int strResId, boolean dismissOnClick, View.OnClickListener listener) {
            return setNegativeButton(strResId, dismissOnClick, listener);
        }

        /**
         * The third button uses the neutral slot, which always closes the dialog and runs the
         * checkbox action when ticked.
         */
        public Builder setThirdButton(@NonNull String text, View.OnClickListener listener) {
            return setNeutralButton(text, listener);
        }

        public Builder setThirdButton(int strResId, View.OnClickListener listener) {
            return setNeutralButton(strResId, listener);
        }

        /**
         * Alias for create(), with the same steps and the same dialog instance.
         */
        public CommonDialog build() {
            return create();
        }
    }

    private CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Looks up the views by id in the dialog's installed content rather than returning the
     * builder's fields.
     */
    public TextView getMessageView() {
        return (TextView) findViewById(R.id.message);
    }

    public View getPositiveButton() {
        return findViewById(R.id.button_positive);
    }

    public View getNegativeButton() {
        return findViewById(R.id.button_negative);
    }

    public void setThemeStyle(int style) {
        // Intentionally does nothing.
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getWindow() != null) {
            // Width is the smaller of a dimension resource and eleven twelfths of
            // AppState2.screenWidth; for a 1080 px screen, 1080 * 11 / 12 = 990, so a 900 px
            // dimension wins. Multiplying before dividing keeps the integer result exact.
            int width = Math.min(ResourceHelper.getDimensionPixelSize(2131165292), AppState2.screenWidth * 11 / 12);
            // Height wraps the content, so only the width is capped.
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void show() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity or a non-wrapper context is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Shows when no Activity was found, or when the Activity is neither finishing nor
        // destroyed; otherwise show() returns without displaying.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            super.show();
        }
    }


}
