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
import net.evretro.hsj.theme.Colorful;
import net.evretro.hsj.theme.fragment.BaseFragment;
import net.evretro.hsj.utils.PreferenceUtil;

public class LevelFragment extends BaseFragment{

    private RelativeLayout levelContainer;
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
    private Colorful.Builder themeHelper;

    private int currentLevel = 0;

    private void showLevel(int level) {
        String level_text = StringDecoder.decode("");
        levelNumberText.setText(StringDecoder.decode("") + level);
        switch (level) {
            case 1: {
                level_text = StringDecoder.decode("");
                themeHelper.textColor(titleText, R.attr.text_Color);
                themeHelper.textColor(levelTextView, R.attr.bg_Color);
                themeHelper.textColor(rankText, R.attr.bg_Color);
                themeHelper.textColor(scoreText, R.attr.bg_Color);
                themeHelper.textColor(timeText, R.attr.bg_Color);
                themeHelper.textColor(goalText, R.attr.bg_Color);
                themeHelper.textColor(bonusText, R.attr.bg_Color);
                hintText.setVisibility(View.VISIBLE);
                break;
            }

            case 2: {
                level_text = StringDecoder.decode("");
                themeHelper.textColor(titleText, R.attr.text_Color);
                themeHelper.textColor(levelTextView, R.attr.text_Color);
                themeHelper.textColor(rankText, R.attr.text_Color);
                themeHelper.textColor(scoreText, R.attr.bg_Color);
                themeHelper.textColor(timeText, R.attr.bg_Color);
                themeHelper.textColor(goalText, R.attr.bg_Color);
                themeHelper.textColor(bonusText, R.attr.bg_Color);
                hintText.setVisibility(View.VISIBLE);
                hintTwoText.setVisibility(View.VISIBLE);
                detailText.setVisibility(View.VISIBLE);
                detailText.setText(StringDecoder.decode(""));
                break;
            }

            case 3: {
                level_text = StringDecoder.decode("");
                themeHelper.textColor(titleText, R.attr.text_Color);
                themeHelper.textColor(levelTextView, R.attr.text_Color);
                themeHelper.textColor(rankText, R.attr.text_Color);
                themeHelper.textColor(scoreText, R.attr.text_Color);
                themeHelper.textColor(timeText, R.attr.text_Color);
                themeHelper.textColor(goalText, R.attr.bg_Color);
                themeHelper.textColor(bonusText, R.attr.bg_Color);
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
                themeHelper.textColor(titleText, R.attr.text_Color);
                themeHelper.textColor(levelTextView, R.attr.text_Color);
                themeHelper.textColor(rankText, R.attr.text_Color);
                themeHelper.textColor(scoreText, R.attr.text_Color);
                themeHelper.textColor(timeText, R.attr.text_Color);
                themeHelper.textColor(goalText, R.attr.text_Color);
                themeHelper.textColor(bonusText, R.attr.bg_Color);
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
        summaryText.setText(StringDecoder.decode("") + level_text);
        themeHelper.create().setTheme(PreferenceUtil.getThemeId());
    }

    private void resetLevelViews() {
        themeHelper.textColor(titleText, R.attr.text_Color);
        themeHelper.textColor(levelTextView, R.attr.text_Color);
        themeHelper.textColor(rankText, R.attr.text_Color);
        themeHelper.textColor(scoreText, R.attr.text_Color);
        themeHelper.textColor(timeText, R.attr.text_Color);
        themeHelper.textColor(goalText, R.attr.text_Color);
        themeHelper.textColor(bonusText, R.attr.text_Color);
        hintText.setVisibility(View.VISIBLE);
        hintTwoText.setVisibility(View.VISIBLE);
        detailText.setVisibility(View.VISIBLE);
        detailTwoText.setVisibility(View.VISIBLE);
        detailThreeText.setVisibility(View.VISIBLE);
        detailFourText.setVisibility(View.VISIBLE);
        detailFiveText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onLoadArguments() {
        if(themeHelper == null){
            themeHelper = new Colorful.Builder(this);
        }
        //收到的参数设置初始化界面
        if (getArguments() != null) {
            currentLevel = getArguments().getInt(StringDecoder.decode(""));
            showLevel(currentLevel);
        }
    }

    @Override
    protected void bindViews(View view) {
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
    protected View createView( LayoutInflater inflater,  @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_level, container, false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onThemeChanged(Resources.Theme newTheme, int colorRes) {

    }

}
