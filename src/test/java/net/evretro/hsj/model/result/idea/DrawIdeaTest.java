package net.evretro.hsj.model.result.idea;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An idea handed to another screen in an Intent keeps the name its tag shows and the update time a review sends. */
@RunWith(RobolectricTestRunner.class)
public class DrawIdeaTest {

    @Test
    public void showNameAndUpdateTimeTravelInTheParcel() {
        DrawIdea idea = new DrawIdea();
        idea.setId(5);
        idea.setShowName("#sea");
        idea.setUserUpdateTime("2024-05-01 10:00:00");
        Parcel parcel = Parcel.obtain();
        idea.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DrawIdea received = DrawIdea.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(5, received.getId());
        assertEquals("#sea", received.getShowName());
        assertEquals("2024-05-01 10:00:00", received.getUserUpdateTime());
    }
}
