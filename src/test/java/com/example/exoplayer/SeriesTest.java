/*
 * Drives SerialTV, EpisodesActivity and SeriesPlayer under Robolectric against the local API
 * server. It covers paging and search of the series grid, the details panel with its key and back
 * handling, playing a series and listing its episodes, and the episode player across pause and
 * destroy. setUp logs in and builds a SerialTV whose first load has settled. The helpers read
 * GlobalVariables.seriesList, which holds what the last completed load returned. Before a player
 * is built, ShadowLog is cleared; the addresses prepared are then read through LivePlayerTest's
 * helpers.
 */
package com.example.exoplayer;

import static com.example.exoplayer.LivePlayerTest.lastPrepared;
import static com.example.exoplayer.TestSupport.nextStarted;
import static com.example.exoplayer.TestSupport.press;
import static com.example.exoplayer.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeriesTest {
    /**
     * Built anew by setUp for each test.
     */
    private SerialTV serialTv;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetLoggedIn();
        serialTv = Robolectric.buildActivity(SerialTV.class).setup().get();
        settle();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads the process-wide list, not the grid's adapter, so it reflects the last completed
        // load.
        for (ChannelGuideModel.SerialItem series : GlobalVariables.seriesList) {
            titles.add(series.getTitle());
        }
        return titles;
    }

    private String text(int id) {
        return ((TextView) serialTv.findViewById(id)).getText().toString();
    }

    private void openDetails(int position) {
        GridView grid = serialTv.findViewById(R.id.recycler_view);
        // Builds the row view for a position straight from the adapter and clicks its background,
        // so the grid need not be laid out or scrolled.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.myBackground).performClick();
    }

    @Test
    public void pagesThroughTheSeriesNeverBelowOne() throws Exception {
        // Page one holds thirty series.
        assertEquals(30, ((GridView) serialTv.findViewById(R.id.recycler_view)).getAdapter().getCount());
        serialTv.findViewById(R.id.pageNext).performClick();
        settle();
        assertEquals("2", text(R.id.pageNumber));
        // Page two holds only three series in the server's data.
        assertEquals(List.of("Serial numer 31", "Serial numer 32", "Serial numer 33"), titles());
        serialTv.findViewById(R.id.pagePrevious).performClick();
        settle();
        // A second previous from page one must leave the number at 1 and page one shown.
        serialTv.findViewById(R.id.pagePrevious).performClick();
        settle();
        assertEquals("1", text(R.id.pageNumber));
        assertEquals("Ranczo", titles().get(0));
    }

    @Test
    public void searchShowsOnlySeriesAndAFailedOneToastsAndGoesBackToPageOne() throws Exception {
        // Pressing search before any text is typed leaves the first page's 30 series.
        serialTv.findViewById(R.id.searchbar_Btn).performClick();
        assertEquals(30, titles().size());
        ((EditText) serialTv.findViewById(R.id.searchbar)).setText("kosmiczna");
        serialTv.findViewById(R.id.searchbar_Btn).performClick();
        settle();
        // The lower-case query finds the capitalised title, so matching ignores case.
        assertEquals(List.of("Kosmiczna Załoga"), titles());

        // Moves to page 2 before the failing search, so the check below shows that the failure
        // sets the page number back to 1.
        serialTv.findViewById(R.id.pageNext).performClick();
        // With the server stopped, the search request fails; finally restarts the server for later
        // tests.
        ApiStandIn.stop();
        try {
            // This time the search is triggered by ENTER's key-down on the button.
            press(serialTv.getWindow(), serialTv.findViewById(R.id.searchbar_Btn), KeyEvent.KEYCODE_ENTER);
            settle();
            assertEquals("Nie znaleziono wyniku", ShadowToast.getTextOfLatestToast());
            assertEquals("1", text(R.id.pageNumber));
        } finally {
            ApiStandIn.start();
        }
    }

    @Test
    public void aSeriesOpensItsDetailsThatKeysAndBackClose() {
        openDetails(0);
        View details = serialTv.findViewById(R.id.moviedetails);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("Ranczo", text(R.id.title));
        assertEquals("serial o mieszkańcach wilkowyj.", text(R.id.description));
        assertEquals("10", text(R.id.year));
        assertEquals("501", text(R.id.seriesid));
        // Opening the details moves focus to the play button.
        assertTrue(serialTv.findViewById(R.id.playBtn).isFocused());

        // DOWN on play keeps the details open; UP closes them, and so does DOWN on showEpisodes
        // below.
        press(serialTv.getWindow(), serialTv.findViewById(R.id.playBtn), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.VISIBLE, details.getVisibility());
        press(serialTv.getWindow(), serialTv.findViewById(R.id.playBtn), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(View.GONE, details.getVisibility());
        openDetails(0);
        press(serialTv.getWindow(), serialTv.findViewById(R.id.showEpisodes), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(View.GONE, details.getVisibility());

        openDetails(0);
        // The first back closes the details. The second, with the details already closed, moves
        // focus to the logout row.
        serialTv.onBackPressed();
        assertEquals(View.GONE, details.getVisibility());
        serialTv.onBackPressed();
        assertTrue(serialTv.findViewById(R.id.logout_layout).isFocused());
    }

    @Test
    public void playStartsTheFirstEpisodeAndASeriesWithoutEpisodesStartsNothing() throws Exception {
        // The series at position 2 has no episodes, so play starts nothing.
        openDetails(2);
        serialTv.findViewById(R.id.playBtn).performClick();
        settle();
        assertNull(nextStarted(serialTv));

        openDetails(0);
        press(serialTv.getWindow(), serialTv.findViewById(R.id.playBtn), KeyEvent.KEYCODE_DPAD_CENTER);
        settle();
        // Play stores the series id and its first episode's id, then starts SeriesPlayer.
        assertEquals("501", GlobalVariables.selectedSeriesId);
        assertEquals("50101", GlobalVariables.selectedEpisodeId);
        assertEquals(SeriesPlayer.class.getName(), nextStarted(serialTv));
    }

    @Test
    public void showEpisodesListsTheSeriesEpisodesAndOneOfThemPlays() throws Exception {
        openDetails(0);
        serialTv.findViewById(R.id.showEpisodes).performClick();
        assertEquals(EpisodesActivity.class.getName(), nextStarted(serialTv));

        // Built with no intent, so what it shows comes from the process-wide selection that the
        // click stored.
        EpisodesActivity episodes = Robolectric.buildActivity(EpisodesActivity.class).setup().get();
        settle();
        // This screen shows the series title in the pageNumber view.
        assertEquals("Ranczo", ((TextView) episodes.findViewById(R.id.pageNumber)).getText().toString());
        GridView grid = episodes.findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getCount());
        // The second episode: its title and season label, then a click that selects its id and
        // starts the player.
        View row = grid.getAdapter().getView(1, null, grid);
        assertEquals("nowa władza", ((TextView) row.findViewById(R.id.country_name)).getText().toString());
        assertEquals("Sezon: 1", ((TextView) row.findViewById(R.id.season)).getText().toString());
        row.findViewById(R.id.myBackground).performClick();
        assertEquals("50102", GlobalVariables.selectedEpisodeId);
        assertEquals(SeriesPlayer.class.getName(), nextStarted(episodes));
    }

    @Test
    public void theEpisodePlayerPlaysTheAddressItGetsAndBackReturnsToTheEpisodes() throws Exception {
        // The player takes the episode id from GlobalVariables.
        GlobalVariables.selectedEpisodeId = "50102";
        ShadowLog.clear();
        SeriesPlayer player = Robolectric.buildActivity(SeriesPlayer.class).setup().get();
        settle();
        // The prepared address is the one the server returned for episode 50102.
        assertEquals("http://localhost:8765/vod/episode/50102.mp4", lastPrepared());
        player.onBackPressed();
        assertTrue(player.isFinishing());
        // Back finishes the player and starts EpisodesActivity.
        assertEquals(EpisodesActivity.class.getName(), nextStarted(player));
    }

    @Test
    public void theEpisodePlayerPlaysAgainAfterAPauseAndAnAddressArrivingOnceClosedStartsNothing() throws Exception {
        GlobalVariables.selectedEpisodeId = "50102";
        ShadowLog.clear();
        ActivityController<SeriesPlayer> controller = Robolectric.buildActivity(SeriesPlayer.class).setup();
        settle();
        // Counts the prepares so far; pause then resume must prepare again.
        int started = LivePlayerTest.prepared().size();
        controller.pause().resume();
        int resumed = LivePlayerTest.prepared().size();
        assertTrue(resumed > started);
        assertEquals("http://localhost:8765/vod/episode/50102.mp4", lastPrepared());

        // After the player is destroyed, a new MediaUrlTask runs against it. The count must not
        // grow, so an address arriving after close starts no playback.
        SeriesPlayer player = controller.pause().stop().destroy().get();
        // MediaUrlTask is an inner class, so player.new binds it to this destroyed instance.
        player.new MediaUrlTask(player).execute(GlobalVariables.selectedEpisodeId, GlobalVariables.loginKey);
        settle();
        assertEquals(resumed, LivePlayerTest.prepared().size());
    }
}
