/*
 * Attaches a level fragment to an activity with level 3 in its arguments and checks the inflated
 * view. The number text must read 3, the third detail line must be shown and the fourth must be
 * gone. The argument key comes from StringDecoder, not a literal, so it must match the key the
 * fragment reads.
 */
package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.R;
import net.evretro.hsj.StringDecoder;

/** A level page shows the level's number and the rights that level has opened, no more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class LevelFragmentTest {

    @Test
    public void aLevelShowsTheRightsItHasOpened() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LevelFragment page = new LevelFragment();
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode(""), 3);
        page.setArguments(args);
        // commitNow inflates the view before returning, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        View view = page.getView();
        assertEquals("3", ((TextView) view.findViewById(R.id.levelNumberText)).getText().toString());
        // Detail three visible and detail four gone mark the level's boundary: rights up to the
        // level show and the next one does not.
        assertEquals(View.VISIBLE, view.findViewById(R.id.detailThreeText).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.detailFourText).getVisibility());
    }
}
