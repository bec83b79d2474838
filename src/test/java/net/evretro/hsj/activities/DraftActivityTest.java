/*
 * Starts a draft pick from a chat screen and from a draw-idea screen, neither of which is created.
 * Each test reads the intent Robolectric's shadow recorded and checks three things: it targets
 * DraftActivity, it carries the screen's EXTRA_OPEN_TYPE (1 for chat, 2 for the idea page), and it
 * uses request code 500.
 */
package net.evretro.hsj.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import net.evretro.hsj.DrawApplication;
import net.evretro.hsj.im.ui.ChatActivity;

/** The screens that pick a draft get it back under the request code their onActivityResult reads (500). */
@RunWith(RobolectricTestRunner.class)
@Config(application = DrawApplication.class)
public class DraftActivityTest {

    @Test
    public void aChatsDraftPickAnswersUnderTheCodeTheChatReads() {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).get();
        // sendDraft only needs the activity instance; startActivityForResult is recorded by the
        // shadow rather than run.
        chat.sendDraft();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(DraftActivity.class.getName(), started.intent.getComponent().getClassName());
        // A missing extra would read as the default 0 and fail the check.
        assertEquals(1, started.intent.getIntExtra(DraftActivity.EXTRA_OPEN_TYPE, 0));
        assertEquals(500, started.requestCode);
    }

    @Test
    public void aDrawIdeasDraftPickAnswersUnderTheCodeTheIdeaPageReads() {
        CreateDrawIdeaActivity idea = Robolectric.buildActivity(CreateDrawIdeaActivity.class).get();
        View pickDraft = new View(idea);
        // The idea page's onClick chooses its action by the view's id; a bare view with this id
        // takes the draft-pick branch.
        pickDraft.setId(2131296408);
        idea.onClick(pickDraft);
        ShadowActivity.IntentForResult started = shadowOf(idea).getNextStartedActivityForResult();
        assertEquals(DraftActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.intent.getIntExtra(DraftActivity.EXTRA_OPEN_TYPE, 0));
        assertEquals(500, started.requestCode);
    }
}
