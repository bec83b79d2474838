/*
 * Binds RatingResultAdapter rows by hand with a RecyclerView as the parent, then checks the score
 * texts, the picture size and the click. setUp fixes AppState2.screenWidth at 720 so picture sizes
 * can be predicted. work builds a work with actual score 3, own score 5 and a picture of the given
 * size. By default, the shown score comes from the map given to setScores, keyed by work id,
 * beside the actual score. With setShowMine(true), the work's own score is shown alone, and a
 * picture tap opens WorkDetailNewActivity.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.AppState2;
import app.util3.DisplayUtils;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.activities.WorkDetailNewActivity;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Work;

/** After rating works, the user sees the score given beside the real one; the history shows only his and opens the work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class RatingResultAdapterTest {
    private AppCompatActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The width must be set before any row is bound, because the asserted picture sizes are
        // derived from it.
        AppState2.screenWidth = 720;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
    }

    private static Work work(int id, int width, int height) {
        Picture picture = new Picture();
        picture.setImgPath("http://localhost/rating/" + id + ".png");
        picture.setWidth(width);
        picture.setHeight(height);
        Work work = new Work();
        work.setId(id);
        work.setPic(picture);
        work.setScoreActual(3);
        work.setScoreMine(5);
        return work;
    }

    private RatingResultAdapter.MyViewHolder bind(RatingResultAdapter adapter, int position) {
        RatingResultAdapter.MyViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void aTestResultShowsTheGivenScoreBesideTheRealOneInHalfWidthPictures() {
        RatingResultAdapter adapter = new RatingResultAdapter(activity);
        Map<Integer, Float> scores = new HashMap<>();
        // Only works 11 and 12 get a score; work 13 later has none.
        scores.put(11, 4.5f);
        scores.put(12, 2f);
        adapter.setScores(scores);
        adapter.setWorks(Arrays.asList(work(11, 400, 1600), work(12, 400, 200)));
        // The expected width is half of what remains after 33dp is taken from 720, using integer
        // division. For example, if dpToPx(33) were 33, half would be (720 - 33) / 2 = 343.
        int half = (720 - DisplayUtils.dpToPx(33)) / 2;

        RatingResultAdapter.MyViewHolder tall = bind(adapter, 0);
        assertTrue(tall.currentScoreText.getText().toString().endsWith("4.5"));
        assertTrue(tall.averageScoreText.getText().toString().endsWith("3"));
        assertEquals(View.VISIBLE, tall.averageScoreText.getVisibility());
        assertEquals(half, tall.pictureView.getLayoutParams().width);
        // Work 11 is 400x1600, four times taller than wide. Scaled to width half, it would be 4 ×
        // half high, but it is capped at 2 × half.
        assertEquals("a tall picture is cut at twice its width", half * 2, tall.pictureView.getLayoutParams().height);

        RatingResultAdapter.MyViewHolder wide = bind(adapter, 1);
        assertTrue(wide.currentScoreText.getText().toString().endsWith("2"));
        // Work 12 is 400x200, so its height is half of half; with half = 343, integer division
        // gives 171.
        assertEquals(half / 2, wide.pictureView.getLayoutParams().height);

        adapter.setWorks(Arrays.asList(work(13, 400, 400)));
        // Work 13 has no entry in the score map, so its score text is empty rather than a default
        // value.
        assertEquals("a work without a given score shows none", "", bind(adapter, 0).currentScoreText.getText().toString());
    }

    @Test
    public void theHistoryShowsOnlyMyScoreAndOpensTheWork() {
        RatingResultAdapter adapter = new RatingResultAdapter(activity);
        adapter.setShowMine(true);
        adapter.setWorks(Arrays.asList(work(11, 400, 400)));

        RatingResultAdapter.MyViewHolder holder = bind(adapter, 0);
        // With no score map set, the text ends with the work's own score 5, and the actual-score
        // view is gone.
        assertTrue(holder.currentScoreText.getText().toString().endsWith("5"));
        assertEquals(View.GONE, holder.averageScoreText.getVisibility());

        holder.pictureView.performClick();
        // getNextStartedActivity returns the intent the activity recorded; its component class
        // name shows which screen the tap opened.
        assertEquals(WorkDetailNewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
