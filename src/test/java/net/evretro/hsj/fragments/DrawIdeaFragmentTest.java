package net.evretro.hsj.fragments;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.model.IdeaHolder;
import app.data.model.IdeaSelection;
import net.evretro.hsj.adapters.DrawIdeaItemAdapter;
import net.evretro.hsj.model.result.idea.DrawIdea;

/** The list of subscribed draw ideas follows what the user subscribes to and edits elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class DrawIdeaFragmentTest {
    private DrawIdeaFragment subscribed;

    @Before
    public void setUp() {
        subscribed = new DrawIdeaFragment();
        subscribed.listType = 5;
        subscribed.adapter = new DrawIdeaItemAdapter(RuntimeEnvironment.getApplication());
        subscribed.adapter.setIdeas(new ArrayList<>(Arrays.asList(idea(1, "旧"))));
        EventBus.getDefault().register(subscribed);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscribed);
    }

    private static DrawIdea idea(int id, String name) {
        DrawIdea idea = new DrawIdea();
        idea.setId(id);
        idea.setName(name);
        return idea;
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (DrawIdea idea : subscribed.adapter.getIdeas()) {
            ids.add(idea.getId());
        }
        return ids;
    }

    @Test
    public void subscribingPutsAnIdeaOnTopOnceAndUnsubscribingTakesItOff() {
        EventBus.getDefault().post(new IdeaSelection(idea(2, "猫"), true));
        EventBus.getDefault().post(new IdeaSelection(idea(2, "猫"), true));
        assertEquals(Arrays.asList(2, 1), ids());

        EventBus.getDefault().post(new IdeaSelection(idea(1, "旧"), false));
        assertEquals(Arrays.asList(2), ids());

        subscribed.listType = 1;
        EventBus.getDefault().post(new IdeaSelection(idea(3, "狗"), true));
        assertEquals("other idea lists are not the subscribed one", Arrays.asList(2), ids());
    }

    @Test
    public void anEditedIdeaShowsItsNewTextAndCover() {
        DrawIdea edited = idea(1, "新名字");
        edited.setSummary("改过的简介");
        edited.setCoverUrl("http://localhost/idea/1.png");

        EventBus.getDefault().post(new IdeaHolder(edited));

        DrawIdea shown = subscribed.adapter.getIdeas().get(0);
        assertEquals("新名字", shown.getName());
        assertEquals("改过的简介", shown.getSummary());
        assertEquals("http://localhost/idea/1.png", shown.getCoverUrl());
    }
}
