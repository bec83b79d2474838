/*
 * Shows the result of a rating test: a heading chosen by ratingType and a two-column grid of the
 * rated works, each paired with its score. start packs the rating type, the works and parallel id
 * and score lists into the intent. initData unpacks them, rebuilds an id-to-score map and hands it
 * to the adapter, then refreshViews sets the heading and shows or hides the result area. The back
 * button opens the rating screen again and closes this one.
 */
package net.evretro.hsj.workRating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import density.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.R;
import net.evretro.hsj.activities.BaseActivity;
import net.evretro.hsj.adapters.RatingResultAdapter;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.theme.DrawableFactory;
import net.evretro.hsj.theme.ThemeUtils;
import net.evretro.draw.utils.ResourceHelper;
import app.util3.DisplayUtils;

/**
 * 作品鉴定结果
 */
public class RatingTestResultActivity extends BaseActivity implements View.OnClickListener {

  private RecyclerView recyclerView;
  private NestedScrollView scrollView;
  private TextView resultTextView;
  private TextView subtitleView;
  private TextView descView;
  private Button backButton;

  private LinearLayout resultLayout;
  private LinearLayout backgroundLayout;
  private Toolbar toolbar;


  private ArrayList<Work> works;
  private RatingResultAdapter adapter;
  /**
   * Defaults to 1 when the intent carries no value; refreshViews has headings only for 1, 2 and 3.
   */
  private int ratingType = 1;

  /**
   * id 对应的得分
   */
  private Map<Integer, Float> scores = new HashMap<>();

  /**
   * ids and scores are parallel lists, so scores element i belongs to ids element i. The loop runs
   * to ids.size(), so scores needs at least that many elements; the boxed lists are copied into
   * primitive arrays for the extras.
   */
  public static void start(Activity activity, int ratingType, ArrayList<Work> works, ArrayList<Integer> ids, ArrayList<Float> scores) {

    int[] idArray = new int[ids.size()];
    float[] scoreArray = new float[scores.size()];

    for (int i = 0; i < ids.size(); ++i) {
      idArray[i] = ids.get(i);
      scoreArray[i] = scores.get(i);
    }

    Intent intent = new Intent(activity, RatingTestResultActivity.class);
    intent.putExtra(StringDecrypter.decrypt(""), ratingType);
    intent.putParcelableArrayListExtra(StringDecrypter.decrypt(""), works);
    intent.putExtra(StringDecrypter.decrypt(""), idArray);
    intent.putExtra(StringDecrypter.decrypt(""), scoreArray);

    activity.startActivity(intent);
  }

  // 还原按字节异或混淆的整数
  private static int unmaskInt(int x) {
    final int[] input = new int[4];
    input[3] = x >> 24 & 0xff;
    input[2] = x >> 16 & 0xff;
    input[1] = x >> 8 & 0xff;
    input[0] = x & 0xff;
    for (int i = 0; i < input.length; i++) {
      input[i] ^= 0x353921e4;
    }
    return (input[0] & 0xff) | ((input[1] & 0xff) << 8) | ((input[2] & 0xff) << 16) | ((input[3] & 0xff) << 24);
  }

  @Override
  protected void initView() {
    recyclerView = findViewById(unmaskInt(-1678908629));
    scrollView = findViewById(unmaskInt(-1678906226));
    resultTextView = findViewById(unmaskInt(-1678905728));
    subtitleView = findViewById(unmaskInt(-1678905722));
    descView = findViewById(R.id.desc_tv);
    backButton = findViewById(unmaskInt(-1678905940));

    resultLayout = findViewById(unmaskInt(-1678908654));
    backgroundLayout = findViewById(R.id.bg_linearlayout);

    toolbar = findViewById(unmaskInt(-1678905714));
    // Gives the back button an 8dp rounded solid background, coloured from a theme attribute
    // resolved against this activity.
    backButton.setBackground(DrawableFactory.createSolidRoundDrawable(DensityUtil.dp2px(8.0F),
      ThemeUtils.resolveThemeAttr(this, unmaskInt(-1679759457)).data));

    // Same two-column staggered grid with 9dp item spacing as the history list.
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    recyclerView.addItemDecoration(new MyItemSpaceDecoration(DisplayUtils.dpToPx(9)));


  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // Without an intent the defaults stay: ratingType 1, works null and an empty score map.
    if (getIntent() != null) {
      ratingType = getIntent().getIntExtra(StringDecrypter.decrypt(""), 1);
      works = getIntent().getParcelableArrayListExtra(StringDecrypter.decrypt(""));
      int[] ids = getIntent().getIntArrayExtra(StringDecrypter.decrypt(""));
      float[] totalScores = getIntent().getFloatArrayExtra(StringDecrypter.decrypt(""));

      // Example: ids [4, 7] with scores [80.5, 92.0] give the map {4=80.5, 7=92.0}; arrays of
      // different lengths add nothing to the map.
      if (ids != null && totalScores != null && ids.length == totalScores.length) {
        for (int i = 0; i < ids.length; i++) {
          scores.put(ids[i], totalScores[i]);
        }
      }
    }
    adapter = new RatingResultAdapter(mActivity);
    // The score map is set before refreshViews hands the works to the adapter.
    adapter.setScores(scores);

    recyclerView.setAdapter(adapter);

    refreshViews();
  }

  @Override
  protected void bindListener() {
    backButton.setOnClickListener(this);
  }

  private void refreshViews() {

    // For any other ratingType the heading keeps the text it has from the layout.
    switch (ratingType) {
      case 1:
        resultTextView.setText(ResourceHelper.getString(unmaskInt(-1678384677)));
          break;

      case 2:
        resultTextView.setText(ResourceHelper.getString(unmaskInt(-1678384678)));
          break;

      case 3:
        resultTextView.setText(ResourceHelper.getString(unmaskInt(-1678384679)));
          break;
    }

    // When works is null or empty, both the result block and the grid are hidden.
    if (works != null && works.size() > 0) {
        resultLayout.setVisibility(View.VISIBLE);

        recyclerView.setVisibility(View.VISIBLE);
        adapter.setWorks(works);
      } else {
        resultLayout.setVisibility(View.GONE);

        recyclerView.setVisibility(View.GONE);
      }
  }


  @Override
  public void onClick(View v) {
    // After the rating screen opens with arguments 0 and 2, finish closes this screen, so pressing
    // back there does not return here.
    if (v.getId() == unmaskInt(-1678905940)) {
      RatingWorkActivity.startWithTypeAndMode(mActivity, 0, 2);
      finish();
    }

  }


  @Override
  protected void setActiContentView() {
    setContentView(unmaskInt(-1679235989));
  }

  /**
   * Adds spacing to each item's left and top edges only, matching the history grid.
   */
  public class MyItemSpaceDecoration extends RecyclerView.ItemDecoration {

    int spacing = 0;

    public MyItemSpaceDecoration(int spacing) {
      this.spacing = spacing;
    }

    private int unmaskInt(int x) {
      final int[] input = new int[4];
      input[3] = x >> 24 & 0xff;
      input[2] = x >> 16 & 0xff;
      input[1] = x >> 8 & 0xff;
      input[0] = x & 0xff;
      for (int i = 0; i < input.length; i++) {
        input[i] ^= 0xbf161725;
      }
      return (input[0] & 0xff) | ((input[1] & 0xff) << 8) |
        ((input[2] & 0xff) << 16) | ((input[3] & 0xff) << 24);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // super clears the rect first, and then every item gets the same left and top offsets.
      super.getItemOffsets(outRect, view, parent, state);
      outRect.left = spacing;
      outRect.right = 0;
      outRect.top = spacing;
      outRect.bottom = 0;
    }
  }
}
