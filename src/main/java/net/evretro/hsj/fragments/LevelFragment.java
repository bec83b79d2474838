/*
 * Shows one level's page: initViews looks up the views once, then initData reads a level number
 * from the fragment arguments and passes it to showLevel. showLevel sets the number and summary
 * texts, chooses a theme color attribute for each of seven text rows, and reveals hint and detail
 * views, with higher levels moving more rows to the text color and revealing more views. The
 * bindings are registered on one shared theme builder and applied together by a single call at the
 * end. initViews must have run before initData, because showLevel writes to the views it finds.
 */
package net.evretro.hsj.fragments;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;
import net.evretro.hsj.theme.ThemeHelper;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.draw.utils.PreferenceStore;

public class LevelFragment extends BaseFragment{

    private RelativeLayout levelContainer;
    /**
     * These views stay null until initViews runs, and every method below that touches them depends
     * on that order.
     */
    private TextView levelNumberText;
    private TextView summaryText;
    private TextView titleText;
    private TextView levelTextView;
    private TextView rankText;
    private TextView scoreText;
    private TextView timeText;
    private TextView goalText;
    private TextView bonusText;
    private TextView hintText;
    private TextView hintTwoText;
    private TextView detailText;
    private TextView detailTwoText;
    private TextView detailThreeText;
    private TextView detailFourText;
    private TextView detailFiveText;
    /**
     * Created once in initData and reused after that; showLevel registers bindings on it and ends
     * with build().applyUiMode.
     */
    private ThemeHelper.ThemeBuilder themeHelper;

    /**
     * Level taken from the arguments; it stays 0 when there are no arguments, and in that case
     * showLevel is never called.
     */
    private int currentLevel = 0;

    /**
     * Levels 1 to 4 are set case by case, and 5 to 9 all go through resetLevelViews and differ
     * only in their texts. Any other value, 0 included, changes no rows but still sets both texts.
     */
    private void showLevel(int level) {
        // Fallback summary text, kept when the level reaches the default branch.
        String level_text = StringDecoder.decode("");
        // The level is appended to a decoded prefix, so for level 7 the view shows that prefix
        // followed by 7.
        levelNumberText.setText(StringDecoder.decode("") + level);
        // Cases only make views visible or bind colors; nothing here hides a view again, so views
        // shown by an earlier call stay shown.
        switch (level) {
            case 1: {
                level_text = StringDecoder.decode("");
                // Level 1: only the title takes the text color, the other six rows take the
                // background color, and only the first hint is shown.
                themeHelper.bindTextView(titleText, R.attr.text_Color);
                themeHelper.bindTextView(levelTextView, R.attr.bg_Color);
                themeHelper.bindTextView(rankText, R.attr.bg_Color);
                themeHelper.bindTextView(scoreText, R.attr.bg_Color);
                themeHelper.bindTextView(timeText, R.attr.bg_Color);
                themeHelper.bindTextView(goalText, R.attr.bg_Color);
                themeHelper.bindTextView(bonusText, R.attr.bg_Color);
                hintText.setVisibility(View.VISIBLE);
                break;
            }

            case 2: {
                level_text = StringDecoder.decode("");
                // Level 2: title, level and rank take the text color, the last four rows keep the
                // background color, and the second hint and first detail become visible as well.
                themeHelper.bindTextView(titleText, R.attr.text_Color);
                themeHelper.bindTextView(levelTextView, R.attr.text_Color);
                themeHelper.bindTextView(rankText, R.attr.text_Color);
                themeHelper.bindTextView(scoreText, R.attr.bg_Color);
                themeHelper.bindTextView(timeText, R.attr.bg_Color);
                themeHelper.bindTextView(goalText, R.attr.bg_Color);
                themeHelper.bindTextView(bonusText, R.attr.bg_Color);
                hintText.setVisibility(View.VISIBLE);
                hintTwoText.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
                detailText.setText(StringDecoder.decode(""));
                break;
            }

            case 3: {
                level_text = StringDecoder.decode("");
                // Level 3 also moves score and time to the text color, leaves goal and bonus on
                // the background color, and adds the second and third detail views.
                themeHelper.bindTextView(titleText, R.attr.text_Color);
                themeHelper.bindTextView(levelTextView, R.attr.text_Color);
                themeHelper.bindTextView(rankText, R.attr.text_Color);
                themeHelper.bindTextView(scoreText, R.attr.text_Color);
                themeHelper.bindTextView(timeText, R.attr.text_Color);
                themeHelper.bindTextView(goalText, R.attr.bg_Color);
                themeHelper.bindTextView(bonusText, R.attr.bg_Color);
                hintText.setVisibility(View.VISIBLE);
                hintTwoText.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
                detailTwoText.setVisibility(View.VISIBLE);
                detailThreeText.setVisibility(View.VISIBLE);
                detailText.setText(StringDecoder.decode(""));
                break;
            }

            case 4: {
                level_text = StringDecoder.decode("");
                // Level 4 leaves only the bonus row on the background color and adds the fourth
                // detail view.
                themeHelper.bindTextView(titleText, R.attr.text_Color);
                themeHelper.bindTextView(levelTextView, R.attr.text_Color);
                themeHelper.bindTextView(rankText, R.attr.text_Color);
                themeHelper.bindTextView(scoreText, R.attr.text_Color);
                themeHelper.bindTextView(timeText, R.attr.text_Color);
                themeHelper.bindTextView(goalText, R.attr.text_Color);
                themeHelper.bindTextView(bonusText, R.attr.bg_Color);
                hintText.setVisibility(View.VISIBLE);
                hintTwoText.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
                detailTwoText.setVisibility(View.VISIBLE);
                detailThreeText.setVisibility(View.VISIBLE);
                detailFourText.setVisibility(View.VISIBLE);
                detailText.setText(StringDecoder.decode(""));
                break;
            }

            case 5: {
                level_text = StringDecoder.decode("");
                // Levels 5 to 9 share the full state: every row on the text color and every hint
                // and detail view visible, including the fifth detail view that lower levels never
                // show.
                resetLevelViews();
                detailText.setText(StringDecoder.decode(""));
                break;
            }

            case 6: {
                level_text = StringDecoder.decode("");
                resetLevelViews();
                detailText.setText(StringDecoder.decode(""));
                break;
            }

            case 7: {
                level_text = StringDecoder.decode("");
                resetLevelViews();
                detailText.setText(StringDecoder.decode(""));
                break;
            }

            case 8: {
                level_text = StringDecoder.decode("");
                resetLevelViews();
                detailText.setText(StringDecoder.decode(""));
                break;
            }

            case 9: {
                level_text = StringDecoder.decode("");
                resetLevelViews();
                detailText.setText(StringDecoder.decode(""));
                break;
            }

            default:
                break;
        }
        // Set after the switch so that it picks up whichever text the case chose.
        summaryText.setText(StringDecoder.decode("") + level_text);
        // Applies the bindings above with the user's saved theme mode, once per call, after every
        // binding for this level has been set.
        themeHelper.build().applyUiMode(PreferenceStore.getUserThemeMode());
    }

    /**
     * Covers everything levels 1 to 4 set, plus the bonus row on the text color and the fifth
     * detail view shown.
     */
    private void resetLevelViews() {
        themeHelper.bindTextView(titleText, R.attr.text_Color);
        themeHelper.bindTextView(levelTextView, R.attr.text_Color);
        themeHelper.bindTextView(rankText, R.attr.text_Color);
        themeHelper.bindTextView(scoreText, R.attr.text_Color);
        themeHelper.bindTextView(timeText, R.attr.text_Color);
        themeHelper.bindTextView(goalText, R.attr.text_Color);
        themeHelper.bindTextView(bonusText, R.attr.text_Color);
        hintText.setVisibility(View.VISIBLE);
        hintTwoText.setVisibility(View.VISIBLE);
        detailText.setVisibility(View.VISIBLE);
        detailTwoText.setVisibility(View.VISIBLE);
        detailThreeText.setVisibility(View.VISIBLE);
        detailFourText.setVisibility(View.VISIBLE);
        detailFiveText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // The builder is tied to this fragment and made only once, so repeated initData calls
        // reuse it.
        if(themeHelper == null){
            themeHelper = new ThemeHelper.ThemeBuilder(this);
        }
        //收到的参数设置初始化界面
        if (getArguments() != null) {
            // A missing key gives 0, which falls to the default branch of showLevel.
            currentLevel = getArguments().getInt(StringDecoder.decode(""));
            // Relies on the views from initViews; if it ran before them, the text view calls would
            // hit null.
            showLevel(currentLevel);
        }
    }

    @Override
    public void initViews(View view) {
        // Shrinks the whole content horizontally to 98 percent of its width, around its pivot.
        view.setScaleX(0.98f);
        this.levelContainer = (RelativeLayout) view.findViewById(R.id.cl_mainlevel);
        this.levelNumberText = (TextView) view.findViewById(R.id.levelNumberText);
        this.summaryText = (TextView) view.findViewById(R.id.summaryText);
        this.titleText = (TextView) view.findViewById(R.id.levelTitleText);
        this.levelTextView = (TextView) view.findViewById(R.id.levelText);
        this.rankText = (TextView) view.findViewById(R.id.rankText);
        this.scoreText = (TextView) view.findViewById(R.id.scoreText);
        this.timeText = (TextView) view.findViewById(R.id.timeText);
        this.goalText = (TextView) view.findViewById(R.id.goalText);
        this.bonusText = (TextView) view.findViewById(R.id.bonusText);
        this.hintText = (TextView) view.findViewById(R.id.hintTitleText);
        this.hintTwoText = (TextView) view.findViewById(R.id.hintLevelText);
        this.detailText = (TextView) view.findViewById(R.id.detailText);
        this.detailTwoText = (TextView) view.findViewById(R.id.detailTwoText);
        this.detailThreeText = (TextView) view.findViewById(R.id.detailThreeText);
        this.detailFourText = (TextView) view.findViewById(R.id.detailFourText);
        this.detailFiveText = (TextView) view.findViewById(R.id.detailFiveText);
    }

    @Override
    public View createContentView( LayoutInflater inflater,  @Nullable ViewGroup container) {
        // Inflates without attaching to the container, as fragment content views are normally
        // returned.
        return inflater.inflate(R.layout.fragment_level, container, false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onThemeChanged(Resources.Theme newTheme, int colorRes) {

    }

}
