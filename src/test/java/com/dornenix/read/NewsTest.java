/*
 * Drives the news screens of the signed-in app on the simulated device and checks them against the
 * in-JVM backend's Store: the category lists, the reading credit on a full article, paging and
 * pull-to-refresh on the list, recovery from an error answer or a lost connection, and the app
 * news page. The private helpers build on each other: openNews reaches the list, list finds the
 * list view under the top screen, row scrolls a position into view before looking it up, and
 * titles, dragToEnd and pull all go through those two.
 */
package com.dornenix.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dornenix.read.prefs.AppPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import backend.Store;

/** News by category (paging, pull-to-refresh), full article with its reading credit, app news. */
public class NewsTest extends JobTest {

    /**
     * The 3-second waits give the home screen and then the news list time to get their answers
     * from the backend before the next command.
     */
    private String openNews() throws Exception {
        signIn();
        return run("click @txtAllow;wait 3;click Read News;wait 3");
    }

    /** The list of the category shown. */
    private RecyclerView list() {
        // Collects the lists found under the top screen's decor view and takes the first one; if
        // none is found, get(0) throws IndexOutOfBoundsException.
        List<View> found = new ArrayList<>();
        AppLauncher.Device.lists(top().getWindow().getDecorView(), found);
        return (RecyclerView) found.get(0);
    }

    /** The row at position, scrolled into view. */
    private View row(int position) throws Exception {
        // A RecyclerView only lays out rows near the visible area, so findViewByPosition gives
        // null for an off-screen position; scrolling and letting the app run for 0.2 s first
        // places the row.
        list().scrollToPosition(position);
        run("wait 0.2");
        return list().getLayoutManager().findViewByPosition(position);
    }

    /** Titles the rows show, top to bottom. */
    private List<String> titles() throws Exception {
        List<String> titles = new ArrayList<>();
        // The item count is read from the adapter, and row(i) scrolls each row into view in turn,
        // so every loaded row is read, not just those on screen; with 12 items that is twelve
        // scrolls.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(i).findViewById(R.id.description)).getText().toString());
        }
        return titles;
    }

    /** From the top, the user drags the list up until its end shows. */
    private void dragToEnd() throws Exception {
        // Starting each drag from the top gives the same drag every time, and the paging tests
        // rely on it reaching the list's end.
        list().scrollToPosition(0);
        run("wait 1;drag @rv_help_list");
    }

    /** The user pulls the list down. */
    private void pull() throws Exception {
        // The list's parent must be the SwipeRefreshLayout; after the wait its spinner must be
        // stopped, whether the reload worked or failed.
        run("pull @rv_help_list;wait 3");
        assertFalse(((SwipeRefreshLayout) list().getParent()).isRefreshing());
    }

    private Store.User user() {
        return Store.userByEmail(KNOWN_EMAIL);
    }

    @Test
    public void newsOfEachCategory() throws Exception {
        assertShows(openNews(), "City opens its largest public library");
        assertShows(run("click World;wait 2"), "Leaders agree on ocean protection plan");
        // Business is checked by the row count in the screen dump, 5, rather than by a title.
        assertShows(run("click Business;wait 2"), "@rv_help_list RecyclerView (5 items)");
    }

    @Test
    public void fullArticleCreditsTheReadOnce() throws Exception {
        openNews();
        int before = user().balance;
        // The 10 coins must reach both the Store balance and the last passbook entry, and the
        // balance saved in AppPrefs must be what the article screen shows.
        String article = run("click @image;wait 2");
        assertShows(article, "== FullNews");
        assertShows(article, "The new library holds two million books");
        assertShows(article, "You got 10 coins for reading");
        assertEquals(before + 10, user().balance);
        assertEquals("Read news", user().passbook.get(user().passbook.size() - 1).from);
        assertShows(article, AppPrefs.getMainBalance());

        // the same article again: the server's "false" answer is shown, nothing is credited
        assertShows(run("back;click @image;wait 2"), "You already got coins for this article");
        assertEquals(before + 10, user().balance);

        // another article is credited
        run("back");
        // Row 1's image is tapped through its view rather than by a launcher command; a second,
        // different article raises the balance to before + 20.
        row(1).findViewById(R.id.image).performClick();
        assertShows(run("wait 2"), "Rail line cuts commute by twenty minutes");
        assertEquals(before + 20, user().balance);
    }

    @Test
    public void pagingAppendsTheNextPageInOrder() throws Exception {
        openNews();
        // Page one holds 10 rows; one drag must grow the list to 12, with the first 10 unchanged
        // and the two new titles appended in order.
        List<String> first = titles();
        assertEquals(10, first.size());
        dragToEnd();
        List<String> rows = titles();
        assertEquals(first, rows.subList(0, 10));
        assertEquals(Arrays.asList("Solar farm powers fifty thousand homes", "Volunteers plant one million trees"),
                rows.subList(10, 12));
        // A second drag must leave all 12 rows as they were, so nothing is added past the last
        // page and nothing is repeated.
        dragToEnd(); // past the last page: nothing more, nothing doubled
        assertEquals(rows, titles());
    }

    @Test
    public void pullToRefreshReloadsPageOneAndPagingStartsAgain() throws Exception {
        openNews();
        dragToEnd();
        assertEquals(12, list().getAdapter().getItemCount());
        pull();
        // After paging to 12 rows, a pull must cut the list back to the 10 of page one; paging
        // again must give 12 distinct titles, which shows page 2 was loaded once more and not
        // appended twice.
        assertEquals(10, list().getAdapter().getItemCount());
        dragToEnd();
        assertEquals(12, new HashSet<>(titles()).size());
    }

    @Test
    public void anErrorAnswerOrALostConnectionEndsTheWaitAndTheNextDragAsksForThatPageAgain() throws Exception {
        signIn();
        run("click @txtAllow;wait 3");
        // The stored news URL is swapped to break requests and restored between steps: first a
        // path the backend answers with 404, then an address where nothing listens.
        String url = AppPrefs.getNewsList();
        AppPrefs.setNewsList(url + "Missing"); // the server answers 404, without a body
        assertFalse(run("click Read News;wait 3").contains(WAITING));
        AppPrefs.setNewsList(url);
        // With the URL restored, leaving and reopening the list loads page one again before the
        // connection is broken.
        run("back;click Read News;wait 3");
        AppPrefs.setNewsList(NO_SERVER + "NewsList");
        pull(); // the spinner stops
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        // The failed pull keeps the 10 rows already shown.
        assertEquals(10, list().getAdapter().getItemCount());
        dragToEnd(); // page 2 fails
        AppPrefs.setNewsList(url);
        // After the failed page 2 and the restored URL, one more drag must still load page 2,
        // giving 12 rows, so the failed page is asked for again rather than skipped.
        dragToEnd();
        assertEquals(12, list().getAdapter().getItemCount());
    }

    @Test
    public void appNewsShowsEachTitleWithItsDate() throws Exception {
        signIn();
        String news = run("click @txtAllow;wait 3;click @rlNew;wait 3");
        assertShows(news, "== News");
        // Yesterday in the dd-MMM-yyyy form of the default locale, 86,400,000 ms being one day;
        // the test expects this date directly above its news title in the dump.
        String yesterday = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis() - 86400000L));
        assertShows(news, "@txtDate AppCompatTextView \"" + yesterday + "\"\n    @txtNews AppCompatTextView \"Bumper offers are back\"");
        assertShows(news, "Promote your own videos");
    }
}
