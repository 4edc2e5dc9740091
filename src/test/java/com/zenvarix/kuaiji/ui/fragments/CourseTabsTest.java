/*
 * Tests the seven course tabs of the first navigation item. It covers each tab's first card,
 * pull-to-refresh, paging of the sixth tab, and asking again after a failed page. It also covers
 * failures that arrive after their tab is dropped, the no-data view, and the favourite and play
 * buttons whose results appear under navigation item 2. Tests that need partial or missing pages
 * serve a temporary folder and copy saved pages in at the moment needed, so each request fails or
 * succeeds by whether its file exists yet. Every test assigns server first, because tearDown stops
 * it without a null check.
 */
package com.zenvarix.kuaiji.ui.fragments;

import static com.zenvarix.kuaiji.AppTestSupport.idleUntil;
import static com.zenvarix.kuaiji.AppTestSupport.list;
import static com.zenvarix.kuaiji.AppTestSupport.page;
import static com.zenvarix.kuaiji.AppTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvarix.kuaiji.AppTestSupport;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.ui.activities.MainActivity;
import com.zenvarix.kuaiji.ui.activities.PlayerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import site.SiteServer;

/**
 * The seven course tabs, their cards' actions, and the history and favourites those actions fill.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTabsTest {
    /**
     * Path prefix of the saved album pages. Appending an id and the ascending and page parameters
     * gives a saved file's name, with the query text kept in that name.
     */
    private static final String ALBUMS = "list.youku.com/albumlist/show?id=";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SiteServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds the button inside a laid-out child at the given index, so callers must first wait
     * until that child exists.
     */
    private static void click(RecyclerView list, int row, int button) {
        list.getChildAt(row).findViewById(button).performClick();
    }

    @Test
    public void eachTabListsTheCardsOfItsPage() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.SAVED_PAGES);
        MainActivity activity = AppTestSupport.startMain();
        String[] firstTitles = {"会计基础", "成本会计", "财经法规", "财务管理", "初级会计实务", "初级会计职称", "中级会计职称"};
        for (int i = 0; i < firstTitles.length; i++) {
            RecyclerView list = list(page(activity, i));
            idleUntil(() -> list.getChildCount() > 0);
            assertEquals(firstTitles[i] + " 第1讲 | 收藏 | 播放", rows(list).get(0));
        }
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        // Only tab 1's first page exists at start; the other tabs' requests fail.
        File page = new File(folder.getRoot(), ALBUMS + "27074398&ascending=1&page=1");
        page.getParentFile().mkdirs();
        Files.copy(new File(AppTestSupport.SAVED_PAGES, ALBUMS + "27074398&ascending=1&page=1").toPath(), page.toPath());
        server = AppTestSupport.serve(folder.getRoot());
        MainActivity activity = AppTestSupport.startMain();
        View tab = page(activity, 1);
        idleUntil(() -> list(tab).getChildCount() == 2);
        // The file behind tab 1's first page is overwritten with a different saved page, so a
        // reload shows up as a new first row.
        Files.copy(new File(AppTestSupport.SAVED_PAGES, ALBUMS + "26742853&ascending=1&page=2").toPath(), page.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        AppTestSupport.pullToRefresh(tab);
        // The refresh replaces the rows rather than adding to them: two rows before and two after,
        // now led by the other page's first title.
        idleUntil(() -> rows(list(tab)).toString().startsWith("[初级会计职称 第6讲"));
        assertEquals(2, list(tab).getAdapter().getItemCount());
    }

    @Test
    public void laoShiSixLoadsItsSecondPageAtTheEndThenSaysThereIsNoMore() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.SAVED_PAGES);
        MainActivity activity = AppTestSupport.startMain();
        // Tab index 5 has a second saved page. It shows five rows on page one, seven after the end
        // scroll, and then the no-more toast with no new rows.
        RecyclerView list = list(page(activity, 5));
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        list.scrollBy(0, 10000);
        idleUntil(() -> list.getAdapter().getItemCount() == 7);
        // A further end scroll after the last page may only show the toast.
        list.scrollBy(0, 10000);
        assertEquals("没有更多视频了", ShadowToast.getTextOfLatestToast());
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void laoShiSixAsksAgainForAFailedPageAndANewViewStartsAtPageOne() throws Exception {
        // Only page one is served, so the end scroll's request for page two fails. The no-data
        // view stays hidden because rows exist.
        File saved = new File(AppTestSupport.SAVED_PAGES, ALBUMS + "26742853&ascending=1&page=1");
        File page = new File(folder.getRoot(), ALBUMS + "26742853&ascending=1&page=1");
        page.getParentFile().mkdirs();
        Files.copy(saved.toPath(), page.toPath());
        server = AppTestSupport.serve(folder.getRoot());
        MainActivity activity = AppTestSupport.startMain();
        View tab = page(activity, 5);
        RecyclerView list = list(tab);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        list.scrollBy(0, 10000);
        AppTestSupport.runFor(500);
        assertEquals(View.GONE, tab.findViewById(R.id.no_data_view).getVisibility());
        // Page 2 is copied in only now, and one more return to the end fetches it, so a failed
        // page is asked for again rather than skipped.
        Files.copy(new File(saved.getParentFile(), "show?id=26742853&ascending=1&page=2").toPath(),
                new File(page.getParentFile(), "show?id=26742853&ascending=1&page=2").toPath());
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000);
        idleUntil(() -> list.getAdapter().getItemCount() == 7);

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0, false);
        RecyclerView again = list(page(activity, 5));
        idleUntil(() -> again.getAdapter().getItemCount() == 5 && again.getChildCount() > 0);
        assertEquals("初级会计职称 第1讲 | 收藏 | 播放", rows(again).get(0));
    }

    /** Jumps across the tabs, so that tabs are dropped while their requests are on the way. */
    private static void dropTabsWithRequestsOnTheWay(MainActivity activity) throws Exception {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(3, false);
        // getCount() - 1 is the last tab of whichever set is current, so the same jumps work on
        // the seven course tabs and on the six article tabs.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        pager.setCurrentItem(0, false);
        View first = page(activity, 0);
        // Every request fails against the empty folder. Waiting for tab 0's no-data view and then
        // 500 ms more lets the dropped tabs' failures arrive after their views are gone.
        idleUntil(() -> first.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        AppTestSupport.runFor(500);
    }

    @Test
    public void failuresAfterTheirTabIsGoneChangeNothing() throws Exception {
        // The folder is empty, so every request fails. The test passes as long as no failure
        // delivered to a dropped tab throws, first on the course tabs and then on the article
        // tabs.
        server = AppTestSupport.serve(folder.getRoot());
        MainActivity activity = AppTestSupport.startMain();
        dropTabsWithRequestsOnTheWay(activity);
        AppTestSupport.navigate(activity, 3);
        dropTabsWithRequestsOnTheWay(activity);
    }

    @Test
    public void failedRequestShowsNoDataView() throws Exception {
        server = AppTestSupport.serve(folder.getRoot());
        MainActivity activity = AppTestSupport.startMain();
        View course = page(activity, 0);
        idleUntil(() -> course.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        AppTestSupport.navigate(activity, 3);
        View article = page(activity, 0);
        idleUntil(() -> article.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouriteStoresOnceAndIsListed() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.SAVED_PAGES);
        MainActivity activity = AppTestSupport.startMain();
        RecyclerView list = list(page(activity, 0));
        idleUntil(() -> list.getChildCount() >= 2);
        // button1 favours the second card. Pressing it again for the same video reports failure,
        // so a video is stored only once.
        click(list, 1, android.R.id.button1);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        click(list, 1, android.R.id.button1);
        assertEquals("收藏失败", ShadowToast.getTextOfLatestToast());

        AppTestSupport.navigate(activity, 2);
        // Item 2's second tab lists favourites. The stored time is matched by pattern because it
        // is the time of the click.
        RecyclerView favourites = list(page(activity, 1));
        idleUntil(() -> favourites.getChildCount() == 1);
        assertTrue(rows(favourites).get(0).matches("会计基础 第2讲 \\| 收藏时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\| 播放"));
    }

    @Test
    public void playOpensThePlayerAndListsHistoryNewestFirst() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.SAVED_PAGES);
        MainActivity activity = AppTestSupport.startMain();
        RecyclerView list = list(page(activity, 0));
        idleUntil(() -> list.getChildCount() >= 2);
        // button2 plays the card: the player gets the card's title and video URL through the
        // intent.
        click(list, 0, android.R.id.button2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals("会计基础 第1讲", ((Toolbar) player.findViewById(R.id.toolbar)).getTitle());
        assertEquals("http://v.youku.com/v_show/id_a1.html",
                shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        // After rows 1 and then 0 are played, history leads with row 0's video. There are two rows
        // for three plays, so the newest play comes first and a replayed video is listed only
        // once.
        click(list, 1, android.R.id.button2);
        click(list, 0, android.R.id.button2);

        AppTestSupport.navigate(activity, 2);
        RecyclerView history = list(page(activity, 0));
        idleUntil(() -> history.getChildCount() == 2);
        assertEquals(Arrays.asList("会计基础 第1讲", "会计基础 第2讲"),
                Arrays.asList(rows(history).get(0).split(" \\| ")[0], rows(history).get(1).split(" \\| ")[0]));
        assertTrue(rows(history).get(0).contains("上次播放时间:"));
    }
}
