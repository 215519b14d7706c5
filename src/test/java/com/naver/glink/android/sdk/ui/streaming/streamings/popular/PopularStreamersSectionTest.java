/*
 * Checks that PopularStreamersSection fills the RecyclerView carrying the popular_streamers id
 * with one item per streamer, in list order. Live streamers show the live badge; for the others
 * the badge and its circle are invisible. Tapping an item records its streamer id in TabNavigator,
 * and a later update replaces the whole list.
 */
package com.naver.glink.android.sdk.ui.streaming.streamings.popular;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.api.streaming.StreamingHomeResponse;
import com.naver.glink.android.sdk.ui.tabs.TabNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PopularStreamersSectionTest {

    /**
     * Sets the id, nickname, live flag and a local image address; the assertions check only the
     * first three.
     */
    private static StreamingHomeResponse.Streamer streamer(int id, String nickName, boolean live) {
        StreamingHomeResponse.Streamer streamer = new StreamingHomeResponse.Streamer();
        streamer.streamerId = id;
        streamer.nickName = nickName;
        streamer.live = live;
        streamer.profileImageUrl = "http://127.0.0.1:17890/img/avatar.png";
        return streamer;
    }

    @Test
    public void showsOneItemPerStreamerWithLiveBadgeAndATapOpensThatStreamer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout view = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setId(R.id.popular_streamers);
        view.addView(list);
        PopularStreamersSection section = new PopularStreamersSection(activity, view);

        section.updateStreamers(Arrays.asList(streamer(7, "mina", true), streamer(9, "joon", false)));
        assertEquals(2, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("joon", ((TextView) second.findViewById(R.id.streamer_nickname)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.live_on).getVisibility());
        // INVISIBLE rather than GONE is expected, so a non-live item keeps the badge's space.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.live_on).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.live_on_circle).getVisibility());

        second.performClick();
        assertEquals(9, TabNavigator.getOpenedStreamerId());

        // Replacing two streamers with one must shrink the list to a single child, and a tap on it
        // must report the new id 3, not the earlier 9.
        section.updateStreamers(Collections.singletonList(streamer(3, "hyun", true)));
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        assertEquals(3, TabNavigator.getOpenedStreamerId());
    }
}
