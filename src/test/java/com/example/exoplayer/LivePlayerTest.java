/*
 * Runs the live player screen over a three-channel cache with the middle channel selected. What
 * was played is read from log lines tagged ExoPlayerStandIn, one per prepare call. Each test opens
 * the screen and lets settle deliver the stream and guide loads. It then changes the channel,
 * lifecycle, preferences or network, and checks the address last prepared, the count of prepares,
 * the guide list and the panels.
 */
package com.example.exoplayer;

import static com.example.exoplayer.TestSupport.nextStarted;
import static com.example.exoplayer.TestSupport.press;
import static com.example.exoplayer.TestSupport.settle;
import static com.example.exoplayer.TestSupport.shownDialog;
import static com.example.exoplayer.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {
    private MainActivity player;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetLoggedIn();
        // Three channels in id order, so that the middle one, 102, can move both left and right,
        // and both ends can be reached.
        String[][] channels = {{"101", "INFO POLSKA"}, {"102", "CITY NEWS 24"}, {"201", "SPORT ARENA"}};
        for (String[] c : channels) {
            ChannelGuideModel.Channel channel = new ChannelGuideModel.Channel();
            channel.setChannelId(c[0]);
            channel.setName(c[1]);
            channel.setImage("");
            GlobalVariables.channelCache.add(channel);
        }
        GlobalVariables.selectedChannelId = "102";
    }

    private void open() throws Exception {
        ShadowLog.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        player = controller.get();
        settle();
    }

    /** The addresses the player stand-in was prepared with, empty ones left out. */
    static List<String> prepared() {
        List<String> uris = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ExoPlayerStandIn")) {
            // A message that is just the prefix means prepare was called with an empty address; it
            // is skipped, not counted.
            if (!item.msg.equals("prepare ")) {
                // Strips the prefix: a message of the prefix followed by an address yields the
                // address alone.
                uris.add(item.msg.substring("prepare ".length()));
            }
        }
        return uris;
    }

    static String lastPrepared() {
        List<String> uris = prepared();
        // Returns null when nothing has been prepared, so an assert on it fails with a readable
        // null instead of an index error.
        return uris.isEmpty() ? null : uris.get(uris.size() - 1);
    }

    private void pressOnFrame(int keyCode) {
        press(player.getWindow(), player.findViewById(R.id.mainframe), keyCode);
    }

    @Test
    public void showsTheChannelPlaysItsStreamAndListsTenGuideEntries() throws Exception {
        open();
        assertEquals("CITY NEWS 24", ((TextView) player.findViewById(R.id.channelname)).getText().toString());
        assertEquals("http://localhost:8765/live/102/index.m3u8", lastPrepared());
        RecyclerView guide = player.findViewById(R.id.recyclerView2);
        assertEquals(10, guide.getAdapter().getItemCount());
        // A row is created and bound directly, so the check does not depend on which rows the list
        // has laid out.
        RecyclerView.ViewHolder row = guide.getAdapter().createViewHolder(guide, 0);
        guide.getAdapter().bindViewHolder(row, 3);
        // The long title is cut short and ends with three dots; the timings come from
        // EpgEntry.getTimings.
        assertEquals("Magazyn reporterów śl...", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("07:45 - 08:30", ((TextView) row.itemView.findViewById(R.id.timings)).getText().toString());
    }

    @Test
    public void comingBackAfterAStopPlaysAgainAndAnAddressArrivingOnceClosedStartsNothing() throws Exception {
        open();
        int started = prepared().size();
        // A full stop and restart must prepare the same channel once more, adding exactly one
        // prepare.
        controller.pause().stop().restart().resume();
        assertEquals(started + 1, prepared().size());
        assertEquals("http://localhost:8765/live/102/index.m3u8", lastPrepared());

        controller.pause().stop().destroy();
        // After destroy, a stream fetch whose reply arrives late must not prepare anything; the
        // count stays at started + 1.
        player.new FetchStreamTask(player).execute("101", GlobalVariables.loginKey);
        settle();
        assertEquals(started + 1, prepared().size());
    }

    @Test
    public void guidesOfQuickChannelChangesDoNotMix() throws Exception {
        open();
        // Two guide fetches in quick succession; the list must hold one channel's ten entries, not
        // both sets added together.
        player.new FetchEpgTask(player).execute("101");
        player.new FetchEpgTask(player).execute("102");
        settle();
        assertEquals(10, ((RecyclerView) player.findViewById(R.id.recyclerView2)).getAdapter().getItemCount());
    }

    @Test
    public void aQualityRestoredFromThePreferencesPicksItsPlaylist() throws Exception {
        // The Quality preference is written before the login screen starts, and that screen copies
        // it into GlobalVariables.quality, as LoginTest also checks.
        TestSupport.prefs().edit().putString("Quality", new StringBuilder("480").append('p').toString()).commit();
        Robolectric.buildActivity(LoginActivity.class).setup();
        open();
        assertEquals("http://localhost:8765/live/102/index_480.m3u8", lastPrepared());
        GlobalVariables.quality = new StringBuilder("360").append('p').toString();
        // The assertion below shows that this call leads to a new prepare, whose playlist follows
        // the quality set just above.
        player.a(true, 4);
        assertEquals("http://localhost:8765/live/102/index_360.m3u8", lastPrepared());
    }

    @Test
    public void theChannelStripAndTheRemotesSidewaysKeysChangeChannelUpToEitherEnd() throws Exception {
        open();
        RecyclerView strip = player.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = strip.getAdapter().createViewHolder(strip, 0);
        // Position 2 is SPORT ARENA, id 201, the last channel.
        strip.getAdapter().bindViewHolder(row, 2);
        row.itemView.findViewById(R.id.mainpanel).performClick();
        settle();
        assertEquals("201", GlobalVariables.selectedChannelId);
        assertEquals("SPORT ARENA", ((TextView) player.findViewById(R.id.channelname)).getText().toString());
        assertEquals("http://localhost:8765/live/201/index.m3u8", lastPrepared());

        int before = prepared().size();
        // Pressing Right on the last channel keeps 201 and prepares nothing new: the change stops
        // at the end.
        pressOnFrame(KeyEvent.KEYCODE_DPAD_RIGHT);
        settle();
        assertEquals("201", GlobalVariables.selectedChannelId);
        assertEquals(before, prepared().size());
        pressOnFrame(KeyEvent.KEYCODE_DPAD_LEFT);
        settle();
        assertEquals("http://localhost:8765/live/102/index.m3u8", lastPrepared());
        // Two more presses of Left: the first reaches 101, and the second, already at the start,
        // must leave the prepare count unchanged.
        pressOnFrame(KeyEvent.KEYCODE_DPAD_LEFT);
        settle();
        int played = prepared().size();
        pressOnFrame(KeyEvent.KEYCODE_DPAD_LEFT);
        settle();
        assertEquals("101", GlobalVariables.selectedChannelId);
        assertEquals(played, prepared().size());
        assertEquals("http://localhost:8765/live/101/index.m3u8", lastPrepared());

        // The panel is shown and a frame is drawn so that the strip has child views to press Enter
        // on; child 1 is channel 102.
        player.findViewById(R.id.bottom_panel).setVisibility(View.VISIBLE);
        TestSupport.frame();
        press(player.getWindow(), strip.getChildAt(1), KeyEvent.KEYCODE_ENTER);
        settle();
        assertEquals("102", GlobalVariables.selectedChannelId);
    }

    @Test
    public void theFrameKeysToggleTheBottomPanelAndBackClosesItBeforeLeaving() throws Exception {
        open();
        View panel = player.findViewById(R.id.bottom_panel);
        // Centre on the frame shows the bottom panel; Back then only hides it and starts nothing.
        pressOnFrame(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, panel.getVisibility());
        player.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertNull(nextStarted(player));

        FrameLayout frame = player.findViewById(R.id.mainframe);
        frame.requestFocus();
        panel.setVisibility(View.VISIBLE);
        pressOnFrame(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.GONE, panel.getVisibility());

        // Back with the panel hidden finishes the player and returns to the LiveTV list.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(LiveTV.class.getName(), nextStarted(player));
    }

    @Test
    public void withoutANetworkTheInternetDialogShowsInsteadOfAFetch() throws Exception {
        // Without a network, the internet dialog is shown and no stream is prepared.
        TestSupport.noNetwork();
        open();
        assertTrue(shows(shownDialog().getWindow().getDecorView(), "Brak połączenia z internetem"));
        assertEquals(List.of(), prepared());
    }

    @Test
    public void aRefusedKeyLeavesThePlayerAndTheGuideAlone() throws Exception {
        GlobalVariables.loginKey = "not-issued";
        open();
        assertEquals(List.of(), prepared());
        // With the key refused, nothing is prepared and the guide list never gets an adapter.
        assertNull(((RecyclerView) player.findViewById(R.id.recyclerView2)).getAdapter());
    }

    @Test
    public void playerCallbacksRebuildOnABehindLiveWindowErrorOrTheEndAndToastADecoderError() throws Exception {
        open();
        // Only prepare counts and toasts are asserted for these calls. The first call adds one
        // prepare, and a(true, 4) adds another with the address in MainActivity.currentMediaUrl.
        // a(true, 3) and an exception wrapping a plain IOException add none.
        int before = prepared().size();
        player.a(new c.a.a.a.x(0, new c.a.a.a.h1.m()));
        assertEquals(before + 1, prepared().size());
        player.a(true, 4);
        assertEquals(before + 2, prepared().size());
        assertEquals(MainActivity.currentMediaUrl, lastPrepared());
        player.a(true, 3);
        player.a(new c.a.a.a.x(0, new java.io.IOException("other")));
        assertEquals(before + 2, prepared().size());

        // The toast text is "Error" joined directly to the decoder name passed in, with no space
        // between them.
        player.a(new c.a.a.a.x(1, new c.a.a.a.e1.b_2.a_2("video/avc", false, "OMX.video.decoder", null)));
        assertEquals("ErrorOMX.video.decoder", ShadowToast.getTextOfLatestToast());
    }
}
