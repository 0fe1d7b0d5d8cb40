/*
 * Opens the live channel list after a logged-in reset. Checks that categories load first and then
 * every channel into GlobalVariables.channelCache. The grid shows one category at a time, changed
 * by click, Enter or a name search. The last test stops the service and empties the category list
 * to check that the screen keeps its spinner.
 */
package com.example.exoplayer;

import static com.example.exoplayer.TestSupport.nextStarted;
import static com.example.exoplayer.TestSupport.press;
import static com.example.exoplayer.TestSupport.settle;
import static com.example.exoplayer.TestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiStandIn;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveTvTest {
    private LiveTV liveTv;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetLoggedIn();
    }

    private void open() throws Exception {
        liveTv = Robolectric.buildActivity(LiveTV.class).setup().get();
        settle();
    }

    /**
     * Maps each grid item, whose toString is a channel id, to its name through
     * GlobalVariables.channels. With no adapter the list is empty, and an id shared by two
     * channels adds both names.
     */
    private List<String> grid() {
        GridView grid = liveTv.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            String id = grid.getAdapter().getItem(i).toString();
            for (ChannelGuideModel.Channel channel : GlobalVariables.channels) {
                if (channel.getId().equals(id)) {
                    names.add(channel.getName());
                }
            }
        }
        return names;
    }

    @Test
    public void loadsCategoriesThenEveryChannelAndShowsTheFirstCategory() throws Exception {
        open();
        assertEquals(3, ((ListView) liveTv.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("1", GlobalVariables.selectedCategoryId);
        // Six channels are cached although the first category shows three, so the channels of
        // every category were loaded.
        assertEquals(6, GlobalVariables.channelCache.size());
        assertEquals(List.of("INFO POLSKA", "CITY NEWS 24", "KANAŁ REGIONALNY WIADOMOŚCI I POGODA"), grid());
        assertEquals(View.GONE, liveTv.findViewById(R.id.progress).getVisibility());
        // binding a category row tells the list of no change, which would bind the rows again
        ListView categories = liveTv.findViewById(R.id.listView);
        // A one-element array lets the anonymous observer count calls, since it can only capture
        // effectively final locals.
        int[] changes = {0};
        categories.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        categories.getAdapter().getView(0, null, categories);
        assertEquals(0, changes[0]);
    }

    @Test
    public void anotherCategoryReloadsTheGridByClickOrEnterAndTheSameOneDoesNot() throws Exception {
        open();
        ListView categories = liveTv.findViewById(R.id.listView);
        categories.getAdapter().getView(1, null, categories).findViewById(R.id.channellayout).performClick();
        settle();
        assertEquals(List.of("SPORT ARENA", "FOOTBALL NEWS"), grid());

        GridView grid = liveTv.findViewById(R.id.recycler_view);
        Object shown = grid.getAdapter();
        categories.getAdapter().getView(1, null, categories).findViewById(R.id.channellayout).performClick();
        settle();
        // Choosing the shown category again keeps the same adapter object, so no reload happened.
        assertEquals(shown, grid.getAdapter());

        categories.setSelection(2);
        // Enter on the list acts on the selected row, here position 2, the third category.
        press(liveTv.getWindow(), categories, KeyEvent.KEYCODE_ENTER);
        settle();
        assertEquals(List.of("KINO POLSKA"), grid());
    }

    @Test
    public void searchFiltersTheCacheByNameAcrossCategoriesAndAnEmptyQueryDoesNothing() throws Exception {
        open();
        liveTv.findViewById(R.id.searchbar_Btn).performClick();
        // Searching with an empty box leaves the first category's three channels.
        assertEquals(3, grid().size());
        ((android.widget.EditText) liveTv.findViewById(R.id.searchbar)).setText("news");
        liveTv.findViewById(R.id.searchbar_Btn).performClick();
        // The lower-case query matches upper-case names, so matching ignores case, and it finds
        // channels from two categories.
        assertEquals(List.of("CITY NEWS 24", "FOOTBALL NEWS"), grid());
    }

    @Test
    public void aClickOnAChannelStoresItsIdAndOpensThePlayer() throws Exception {
        open();
        GridView grid = liveTv.findViewById(R.id.recycler_view);
        // Position 1 of the first category is CITY NEWS 24, id 102; a null view is enough for
        // performItemClick.
        grid.performItemClick(null, 1, 0);
        assertEquals("102", GlobalVariables.selectedChannelId);
        assertEquals(MainActivity.class.getName(), nextStarted(liveTv));
    }

    @Test
    public void withTheServiceDownOrNoCategoriesTheSpinnerStaysAndNoGridShows() throws Exception {
        // The service is stopped for this part only; finally starts it again so that the second
        // part and later tests can reach it.
        ApiStandIn.stop();
        try {
            open();
            assertEquals(View.VISIBLE, liveTv.findViewById(R.id.progress).getVisibility());
            assertNull(((ListView) liveTv.findViewById(R.id.listView)).getAdapter());
            // No error dialog appears either: the failed load only leaves the spinner showing.
            assertNull(shownDialog());
        } finally {
            ApiStandIn.start();
        }
        // With an empty category array, the list gets an adapter with no rows, the spinner stays
        // and no channels are cached.
        ApiStandIn.data().put("channelCategories", new org.json.JSONArray());
        open();
        assertEquals(0, ((ListView) liveTv.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, liveTv.findViewById(R.id.progress).getVisibility());
        assertEquals(0, GlobalVariables.channelCache.size());
    }
}
