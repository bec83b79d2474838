/*
 * Collects per-view theme setters and mode listeners for one activity, and maps a mode value to a
 * theme style resource. ThemeBuilder gathers the setters through its bind methods, each of which
 * wraps a view in a particular ViewSetter. ThemeHelper turns a mode into a style id, and
 * builder.setUiMode sets that style on the activity, calls applyTheme on every setter and then
 * notifies every listener. The value handed on to setters and listeners is that same style id.
 * Both collections are hash sets, so setters equal to each other are kept once and run in no fixed
 * order.
 */
package net.evretro.hsj.theme;

import net.evretro.hsj.utils.ThemeUtils;
import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meishu.sdk.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.evretro.hsj.view.CustomSeekbar;
import net.evretro.hsj.view.ExpandableTextView;
import net.evretro.hsj.view.MaskImageView;
import net.evretro.hsj.view.MaskRImageView;

import app.theme2.BackgroundColorSetter;
import app.theme2.BackgroundTintSetter;
import app.theme2.ButtonTextColorSetter;
import app.theme2.CompoundDrawableTintSetter;
import app.theme2.ExpandWordsColorSetter;
import app.theme2.GradientColorSetter;
import app.theme2.ImageTintSetter;
import app.theme2.MappedImageTintSetter;
import app.theme2.MaskVisibilitySetter;
import app.theme2.SeekbarRefreshSetter;
import app.theme2.TextColorSetter;
import app.theme2.UiModeListener;
import app.theme2.ViewBackgroundSetter;

import app.util3.AppPreferences;

public final class ThemeHelper {
    /**
     * All theme switching goes through this builder's setters and listeners.
     */
    public ThemeBuilder builder;


    public static class ThemeBuilder {
        /**
         * HashSet iteration order is unspecified, so no setter may rely on another having run
         * first.
         */
        public Set<ViewSetter> setters = new HashSet<>();
        public Set<UiModeListener> listeners = new HashSet<>();
        /**
         * The Fragment constructor stores getActivity(), which is null before the fragment is
         * attached; findView and setUiMode both need this activity.
         */
        public Activity activity;

        public ThemeBuilder(Activity activity){
            this.activity = activity;
        }

        public ThemeBuilder(Fragment fragment){
            this.activity = fragment.getActivity();
        }

        public ThemeHelper build(){
            return new ThemeHelper(this);
        }

        public ThemeBuilder addSetters(ViewSetter... setters){
            // Setters that are equal to one already held are dropped by the set.
            this.setters.addAll(Arrays.asList(setters));
            return this;
        }

        public ThemeBuilder addListener(UiModeListener listener){
            // Null listeners are ignored, so callers may pass an optional listener directly.
            if (listener != null){
                this.listeners.add(listener);
            }
            return this;
        }

        public ThemeBuilder bindViewId(int viewId, int uiMode){
            // The lookup goes through the activity's window, so the layout must already be set for
            // the id to resolve.
            View view = findView(viewId);
            setters.add(new BackgroundColorSetter(view, uiMode));
            return this;
        }

        public ThemeBuilder bindView(View view,int uiMode){
            setters.add(new BackgroundColorSetter(view, uiMode));
            return this;
        }

        /**
         * Each bind method below adds one setter per view; the uiMode passed in is handed to each
         * setter's constructor.
         */
        public ThemeBuilder bindViews(int uiMode, View... views){
            for (View view: views){
                setters.add(new BackgroundColorSetter(view, uiMode));
            }
            return this;
        }

        public ThemeBuilder bindViewIds(int uiMode, int... viewIds){
            for (int viewId: viewIds){
                View view = findView(viewId);
                setters.add(new BackgroundColorSetter(view, uiMode));
            }
            return this;
        }

        public ThemeBuilder bindViewTints(int uiMode, View... views){
            for (View view: views){
                setters.add(new BackgroundTintSetter(view, uiMode));
            }
            return this;
        }

        public ThemeBuilder bindTextView(TextView textView,int uiMode){
            setters.add(new TextColorSetter(textView,uiMode));
            return this;
        }

        public ThemeBuilder bindMaskImage(MaskImageView maskImageView){
            // Unlike the other bind methods, this takes no mode from the caller and passes the
            // fixed value 2130969667 instead.
            setters.add(new MaskVisibilitySetter(maskImageView,2130969667));
            return this;
        }

        public ThemeBuilder bindMaskRImage(MaskRImageView maskRImageView){
            setters.add(new MaskVisibilitySetter(maskRImageView,2130969667));
            return this;
        }

        public ThemeBuilder bindTextViews(int uiMode, TextView... views){
            for (TextView textView: views){
                setters.add(new TextColorSetter(textView,uiMode));
            }
            return this;
        }

        public ThemeBuilder bindTextViewIds(int uiMode, int... viewIds){
            for (int viewId: viewIds){
                // The cast throws ClassCastException if the id belongs to a view that is not a
                // TextView; a null lookup result passes through the cast.
                TextView textView = (TextView) findView(viewId);
                setters.add(new TextColorSetter(textView,uiMode));
            }
            return this;
        }

        public ThemeBuilder bindViewBackgrounds(int uiMode, View... views){
            for (View view: views){
                setters.add(new ImageTintSetter(view, uiMode));
            }
            return this;
        }

        public ThemeBuilder bindMappedViewBackgrounds(int uiMode, View... views){
            for (View view: views){
                setters.add(new MappedImageTintSetter(view, uiMode));
            }
            return this;
        }

        public ThemeBuilder bindViewAlphas(int uiMode, View... views){
            for (View view: views){
                setters.add(new ViewBackgroundSetter(view, uiMode));
            }
            return this;
        }

        public ThemeBuilder bindViewColors(int uiMode, View... views){
            for (View view: views){
                setters.add(new GradientColorSetter(view, uiMode));
            }
            return this;
        }

        public ThemeBuilder bindTextHints(int uiMode, TextView... views){
            for (TextView view: views){
                setters.add(new CompoundDrawableTintSetter(view, uiMode));
            }
            return this;
        }

        public ThemeBuilder bindExpandableText(ExpandableTextView view, int uiMode){
            setters.add(new ExpandWordsColorSetter(view, uiMode));
            return this;
        }

        public ThemeBuilder bindSeekbars(int uiMode, CustomSeekbar... seekbars){
            for (CustomSeekbar seekbar : seekbars){
                setters.add(new SeekbarRefreshSetter(seekbar, uiMode));
            }
            return this;
        }

        public ThemeBuilder bindButtons(int uiMode, Button... views){
            for (Button view: views){
                setters.add(new ButtonTextColorSetter(view, uiMode));
            }
            return this;
        }

        public ThemeBuilder bindViewIdBackgrounds(int uiMode, int... viewIds){
            for (int viewId: viewIds){
                View view = findView(viewId);
                setters.add(new ImageTintSetter(view, uiMode));
            }
            return this;
        }

        public final View findView(int viewId){
            return activity.findViewById(viewId);
        }

        /**
         * Every setter is called before any listener, so listeners run after the setters have been
         * given the new theme.
         */
        public final void notifyUiModeChange(int uiMode){
            Resources.Theme theme = activity.getTheme();
            for (ViewSetter setter: setters){
                setter.applyTheme(theme, uiMode);
            }
            for (UiModeListener listener: listeners){
                if (listener != null){
                    listener.onUiModeChange(theme, uiMode);
                }
            }
        }

        public void setUiMode(int uiMode){
            // setTheme affects only views inflated afterwards, so the setters are run next to
            // restyle views that already exist.
            activity.setTheme(uiMode);
            notifyUiModeChange(uiMode);
        }
    }

    public ThemeHelper(ThemeBuilder builder){
        this.builder = builder;
    }

    /**
     * 根据当前模式值得到想要应用的主题
     */
    public int getThemeStyle(int uiMode){
        // Maps a mode ordinal to a style id by direct comparison. For example, Night gives
        // 2131886114, and DANQING and PINK share 2131886117, as do QIUHAO and BLUE with
        // 2131886108.
        if (uiMode == UiMode.Normal.ordinal()){
            return R.style.AppTheme;
        }
        if (uiMode == UiMode.Night.ordinal()){
            return 2131886114;
        }
        if (uiMode == UiMode.DANQING.ordinal()){
            return 2131886117;
        }
        if (uiMode == UiMode.QIUHAO.ordinal()){
            return 2131886108;
        }
        if (uiMode == UiMode.PINK.ordinal()){
            return 2131886117;
        }
        if (uiMode == UiMode.BLUE.ordinal()){
            return 2131886108;
        }
        if (uiMode == UiMode.Green.ordinal()){
            return 2131886111;
        }
        // Any other value, including negatives, falls back on the user flag: set gives the same
        // style as Night, unset gives AppTheme.
        boolean dark = AppPreferences.isUserScopedFlagB();
        if (dark){
            return 2131886114;
        }else {
            return R.style.AppTheme;
        }

    }

    /**
     * 应用主题
     */
    public void applyUiMode(int themeId){
        // The mode is read from ThemeUtils rather than taken from the caller.
        int uiMode = net.evretro.hsj.utils.ThemeUtils.getCurrentThemeId();
        // Every value up to Green's ordinal, negatives included, is mapped by getThemeStyle. A
        // larger value picks Night or Normal from the user flag, so Green's ordinal plus one with
        // the flag set yields style 2131886114.
        if (uiMode <= UiMode.Green.ordinal()){
            this.builder.setUiMode(getThemeStyle(uiMode));
        }else {

            boolean dark = AppPreferences.isUserScopedFlagB();
            if (dark){
                this.builder.setUiMode(getThemeStyle(UiMode.Night.ordinal()));
            }else {
                this.builder.setUiMode(getThemeStyle(UiMode.Normal.ordinal()));
            }
        }

    }
}
