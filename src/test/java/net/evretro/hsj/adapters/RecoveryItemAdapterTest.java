/*
 * Builds one RecoveryItemAdapter row for a work whose author has an avatar URL and binds it. It
 * then reads back the Glide request attached to the row's head image view and checks that the
 * request names the avatar URL as its model, so the head image is loaded from the author and not
 * from the work's picture.
 */
package net.evretro.hsj.adapters;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import app.AppState2;
import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.model.result.user.BaseUser;
import net.evretro.hsj.model.result.work.Picture;
import net.evretro.hsj.model.result.work.Work;
import net.evretro.hsj.model.result.work.WorksResult;

/** The recovery list: each row shows the work's picture and, beside the author's name, the author's head image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class RecoveryItemAdapterTest {

    @Test
    public void theAuthorRowShowsTheAuthorsHeadImage() {
        // AppState2.screenWidth is a static field, so this value stays in place for later tests
        // run in the same process.
        AppState2.screenWidth = 720;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Picture picture = new Picture();
        picture.setImgPath("http://localhost/work/15.png");
        picture.setWidth(100);
        picture.setHeight(100);
        BaseUser author = new BaseUser();
        author.setNick("ann");
        author.setAvatar("http://localhost/head/21.png");
        Work work = new Work();
        work.setPic(picture);
        work.setUser(author);
        WorksResult works = new WorksResult();
        works.setWorks(new ArrayList<>(Collections.singletonList(work)));
        RecoveryItemAdapter adapter = new RecoveryItemAdapter(activity);
        adapter.setWorksResult(works);

        // The FrameLayout only supplies a parent for inflation; view type 0 is passed because the
        // adapter is asked for its one kind of row.
        RecoveryItemAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);

        // Wrapping the same ImageView in a new DrawableImageViewTarget reads the request Glide
        // stored on that view, and the request's string form includes the model it loads.
        String headLoad = String.valueOf(new DrawableImageViewTarget(row.headImage).getRequest());
        // The message argument prints the whole request text when the avatar URL is missing from
        // it.
        assertTrue(headLoad, headLoad.contains("model=http://localhost/head/21.png"));
    }
}
