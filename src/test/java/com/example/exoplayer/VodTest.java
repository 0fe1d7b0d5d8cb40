/*
 * Drives VideoOnDemand and FullscreenExoVideoActivity under Robolectric against the local API
 * server. It covers categories, paging, search, the details panel, poster loading in both grid
 * adapters, and the movie player across pause and destroy. setUp logs in and builds a
 * VideoOnDemand whose first category and page have loaded. The helpers read
 * GlobalVariables.movieList and the page number view. Tests that stop the server restart it in
 * finally, because their own later steps and later tests need it.
 */
package com.example.exoplayer;

import static com.example.exoplayer.LivePlayerTest.lastPrepared;
import static com.example.exoplayer.TestSupport.nextStarted;
import static com.example.exoplayer.TestSupport.press;
import static com.example.exoplayer.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

import com.example.exoplayer.adapters.MovieListAdapter;
import com.example.exoplayer.adapters.SerialListAdapter;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VodTest {
    private VideoOnDemand vod;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetLoggedIn();
        vod = Robolectric.buildActivity(VideoOnDemand.class).setup().get();
        settle();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads the process-wide list, which holds the last completed load rather than what the
        // adapter shows.
        for (ChannelGuideModel.Movie movie : GlobalVariables.movieList) {
            titles.add(movie.getTitle());
        }
        return titles;
    }

    private String page() {
        return ((TextView) vod.findViewById(R.id.pageNumber)).getText().toString();
    }

    private View row(int position) {
        ListView categories = vod.findViewById(R.id.listView);
        // Builds a category row from the list's adapter; its channellayout child receives the
        // click.
        return categories.getAdapter().getView(position, null, categories).findViewById(R.id.channellayout);
    }

    @Test
    public void showsPageOneOfTheFirstCategory() {
        // Two categories; the first, id 10, is selected on start, and its first page of 30 movies
        // is shown.
        assertEquals(2, ((ListView) vod.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("10", GlobalVariables.selectedCategoryId);
        assertEquals(30, ((GridView) vod.findViewById(R.id.recycler_view)).getAdapter().getCount());
        assertEquals("DRAMAT NUMER 01", titles().get(0));
        assertEquals("1", page());
    }

    @Test
    public void aClickReloadsOnlyAnotherCategoryWhileEnterAlwaysReloads() throws Exception {
        GridView grid = vod.findViewById(R.id.recycler_view);
        Object shown = grid.getAdapter();
        // Clicking the category already selected keeps the same adapter, so nothing reloads.
        row(0).performClick();
        settle();
        assertSame(shown, grid.getAdapter());

        row(1).performClick();
        settle();
        // The second category holds three movies.
        assertEquals(List.of("MIŚ", "REJS", "KOSMICZNA PODRÓŻ"), titles());

        ListView categories = vod.findViewById(R.id.listView);
        // Selecting row 1, already the chosen category, then pressing ENTER on the list still
        // reloads: a new adapter, page 1 and the same three movies.
        categories.setSelection(1);
        shown = grid.getAdapter();
        press(vod.getWindow(), categories, KeyEvent.KEYCODE_ENTER);
        settle();
        assertTrue(shown != grid.getAdapter());
        assertEquals("1", page());
        assertEquals(3, titles().size());
    }

    @Test
    public void pagingGoesOnOnlyFromAFullPageNeverBelowOneAndStepsBackOnFailure() throws Exception {
        // Previous on page 1 leaves the number at 1.
        vod.findViewById(R.id.pagePrevious).performClick();
        assertEquals("1", page());
        vod.findViewById(R.id.pageNext).performClick();
        settle();
        assertEquals("2", page());
        // Page two of the first category holds six movies. That is fewer than 30, so the next
        // click leaves the page at 2.
        assertEquals(6, titles().size());
        vod.findViewById(R.id.pageNext).performClick();
        settle();
        assertEquals("2", page());

        // With the server stopped, the previous click below fails.
        ApiStandIn.stop();
        try {
            // a failed load keeps the page shown, its movies and its number
            vod.findViewById(R.id.pagePrevious).performClick();
            settle();
            assertEquals("2", page());
            assertEquals(6, titles().size());
        } finally {
            ApiStandIn.start();
        }
        // With the server back, previous returns to the full page one.
        vod.findViewById(R.id.pagePrevious).performClick();
        settle();
        assertEquals(30, titles().size());
        ApiStandIn.stop();
        try {
            // From a full page one, a failed next leaves the number at 1 and the thirty movies
            // shown.
            vod.findViewById(R.id.pageNext).performClick();
            settle();
            assertEquals("1", page());
            assertEquals(30, titles().size());
        } finally {
            ApiStandIn.start();
        }
    }

    @Test
    public void aRecycledRowShowsItsPlaceholderNotThePictureStillLoadingForItsLastItem() throws Exception {
        // A real PNG from the app's resources, served below for two content URIs so that Picasso
        // can decode it.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/tvlogo.png"));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ChannelGuideModel.Movie movie = new ChannelGuideModel.Movie();
        movie.setTitle("PLAKAT");
        movie.setImage("content://posters/movie.png");
        ChannelGuideModel.Movie movieWithout = new ChannelGuideModel.Movie();
        movieWithout.setTitle("BEZ PLAKATU");
        movieWithout.setImage("");
        ChannelGuideModel.SerialItem series = new ChannelGuideModel.SerialItem();
        series.setTitle("PLAKAT");
        series.setImage("content://posters/series.png");
        ChannelGuideModel.SerialItem seriesWithout = new ChannelGuideModel.SerialItem();
        seriesWithout.setTitle("BEZ PLAKATU");
        seriesWithout.setImage("");
        SerialTV serialTv = Robolectric.buildActivity(SerialTV.class).setup().get();
        settle();
        // One adapter of each kind, each over an item with a poster and one without.
        // SerialListAdapter gets the SerialTV activity as its context.
        BaseAdapter[] adapters = {new MovieListAdapter(List.of(movie, movieWithout), vod),
                new SerialListAdapter(List.of(series, seriesWithout), serialTv)};
        shadowOf(resolver).registerInputStream(Uri.parse("content://posters/movie.png"), new ByteArrayInputStream(png));
        shadowOf(resolver).registerInputStream(Uri.parse("content://posters/series.png"), new ByteArrayInputStream(png));
        for (BaseAdapter adapter : adapters) {
            // The row is made for item 0, whose poster starts loading, then reused at once for
            // item 1, which has no poster.
            View row = adapter.getView(0, null, vod.findViewById(R.id.recycler_view));
            adapter.getView(1, row, vod.findViewById(R.id.recycler_view));
            ImageView image = row.findViewById(R.id.country_photo);
            // Picasso delivers in batches on the main looper: give the first item's picture time to arrive
            long end = System.currentTimeMillis() + 2000;
            // Polls frame by frame for up to 2 seconds and stops early only if the drawable
            // changes away from the placeholder.
            while (System.currentTimeMillis() < end && shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.internetowatvlogo) {
                TestSupport.frame();
                Thread.sleep(20);
            }
            // The reused row must still show the placeholder, so item 0's poster did not land in
            // the row now showing item 1.
            assertEquals(R.drawable.internetowatvlogo, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void anEmptyCategoryListSelectsNoneAndLoadsNoMovies() throws Exception {
        // An empty category array in the server's data. movieList is cleared, so any movie load
        // would show up.
        ApiStandIn.data().put("movieCategories", new org.json.JSONArray());
        GlobalVariables.movieList = null;
        VideoOnDemand empty = Robolectric.buildActivity(VideoOnDemand.class).setup().get();
        settle();
        assertEquals(0, ((ListView) empty.findViewById(R.id.listView)).getAdapter().getCount());
        // With no category to select, no movies are loaded and movieList stays null.
        assertNull(GlobalVariables.movieList);
    }

    @Test
    public void searchShowsOnlyMoviesAndAFailedOneToastsAndGoesBackToPageOne() throws Exception {
        // Pressing search before any text is typed keeps the 30 movies shown.
        vod.findViewById(R.id.searchbar_Btn).performClick();
        assertEquals(30, titles().size());

        ((EditText) vod.findViewById(R.id.searchbar)).setText("kosmiczna");
        vod.findViewById(R.id.searchbar_Btn).performClick();
        settle();
        assertEquals(List.of("KOSMICZNA PODRÓŻ"), titles());

        vod.findViewById(R.id.pageNext).performClick();
        ApiStandIn.stop();
        try {
            // The failing search is triggered by DPAD_CENTER's key-down this time.
            press(vod.getWindow(), vod.findViewById(R.id.searchbar_Btn), KeyEvent.KEYCODE_DPAD_CENTER);
            settle();
            assertEquals("Nie znaleziono wyniku", ShadowToast.getTextOfLatestToast());
            assertEquals("1", page());
            // Besides the toast and the reset to page 1, a failed search leaves the grid empty.
            assertEquals(0, ((GridView) vod.findViewById(R.id.recycler_view)).getAdapter().getCount());
        } finally {
            ApiStandIn.start();
        }
    }

    @Test
    public void aMovieOpensItsDetailsThatKeysAndBackClose() {
        GridView grid = vod.findViewById(R.id.recycler_view);
        // Position 1 is the second movie, id 1002.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.myBackground).performClick();
        View details = vod.findViewById(R.id.moviedetails);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("DRAMAT NUMER 02", ((TextView) vod.findViewById(R.id.title)).getText().toString());
        assertEquals("opis dramatu numer 2.", ((TextView) vod.findViewById(R.id.description)).getText().toString());
        assertEquals("1992", ((TextView) vod.findViewById(R.id.year)).getText().toString());
        assertEquals("1002", GlobalVariables.movieId);
        assertTrue(vod.findViewById(R.id.playBtn).isFocused());

        // LEFT on play closes the details.
        press(vod.getWindow(), vod.findViewById(R.id.playBtn), KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.GONE, details.getVisibility());

        grid.getAdapter().getView(1, null, grid).findViewById(R.id.myBackground).performClick();
        vod.onBackPressed();
        assertEquals(View.GONE, details.getVisibility());
        // With the details closed, back moves focus to the logout row.
        vod.onBackPressed();
        assertTrue(vod.findViewById(R.id.logout_layout).isFocused());
    }

    @Test
    public void playOpensTheMoviePlayerThatPlaysTheAddressItGets() throws Exception {
        GridView grid = vod.findViewById(R.id.recycler_view);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.myBackground).performClick();
        // ENTER's key-down on play starts the player.
        press(vod.getWindow(), vod.findViewById(R.id.playBtn), KeyEvent.KEYCODE_ENTER);
        assertEquals(FullscreenExoVideoActivity.class.getName(), nextStarted(vod));

        ShadowLog.clear();
        // Built separately; it takes movieId from GlobalVariables, which the click on movie 0 set
        // to 1001.
        Robolectric.buildActivity(FullscreenExoVideoActivity.class).setup();
        settle();
        assertEquals("http://localhost:8765/vod/movie/1001.mp4", lastPrepared());

        ShadowLog.clear();
        // A key the server never issued, so no address is prepared.
        GlobalVariables.loginKey = "not-issued";
        Robolectric.buildActivity(FullscreenExoVideoActivity.class).setup();
        settle();
        assertNull(lastPrepared());
    }

    @Test
    public void theMoviePlayerPlaysAgainAfterAPauseAndAnAddressArrivingOnceClosedStartsNothing() throws Exception {
        GlobalVariables.movieId = "1001";
        ShadowLog.clear();
        ActivityController<FullscreenExoVideoActivity> controller = Robolectric.buildActivity(FullscreenExoVideoActivity.class).setup();
        settle();
        // Counts the prepares so far; pause then resume must prepare again.
        int started = LivePlayerTest.prepared().size();
        controller.pause().resume();
        int resumed = LivePlayerTest.prepared().size();
        assertTrue(resumed > started);
        assertEquals("http://localhost:8765/vod/movie/1001.mp4", lastPrepared());

        // After the player is destroyed, a new MediaUrlTask, bound to it through player.new, runs.
        // The count must not grow, so an address arriving after close starts no playback.
        FullscreenExoVideoActivity player = controller.pause().stop().destroy().get();
        player.new MediaUrlTask(player).execute(GlobalVariables.movieId, GlobalVariables.loginKey);
        settle();
        assertEquals(resumed, LivePlayerTest.prepared().size());
    }
}
