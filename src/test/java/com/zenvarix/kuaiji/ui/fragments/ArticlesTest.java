/*
 * Tests the six article tabs shown under navigation item 3. It covers each tab's first row, paging
 * at the end of the list until the end toast, asking again for a page that failed, and opening an
 * article in a web view. setUp serves the saved pages, starts MainActivity and navigates to item 3
 * before each test, and tearDown stops whichever server is current, since one test replaces it.
 * firstTabList gives the common starting point: the first tab showing its six-row first page.
 */
package com.zenvarix.kuaiji.ui.fragments;

import static com.zenvarix.kuaiji.AppTestSupport.idleUntil;
import static com.zenvarix.kuaiji.AppTestSupport.list;
import static com.zenvarix.kuaiji.AppTestSupport.page;
import static com.zenvarix.kuaiji.AppTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.zenvarix.kuaiji.AppTestSupport;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.ui.activities.KoreanDetailActivity;
import com.zenvarix.kuaiji.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import site.SiteServer;

/**
 * The six exam-article tabs: their sections' pages, paging at the end of the list, and articles.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SiteServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.SAVED_PAGES);
        activity = AppTestSupport.startMain();
        AppTestSupport.navigate(activity, 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView firstTabList() {
        RecyclerView list = list(page(activity, 0));
        // Waits for both the six items and at least one laid-out child, because the scroll and
        // click steps act on child views.
        idleUntil(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void eachTabListsTheArticlesOfItsSection() {
        String[] firstTitles = {"会计电算化 辅导", "会计基础 辅导", "财经法规 辅导", "电算化 模拟题", "会计基础 模拟题", "财经法规 模拟题"};
        for (int i = 0; i < firstTitles.length; i++) {
            RecyclerView list = list(page(activity, i));
            idleUntil(() -> list.getChildCount() > 0);
            assertEquals(firstTitles[i] + " 第1讲 | 2016-05-01", rows(list).get(0));
        }
        // The time label's background colour must be the one the Material colour generator derives
        // from that row's own time text, so rows with equal text share a colour.
        int color = ((ColorDrawable) list(page(activity, 0)).getChildAt(0).findViewById(R.id.time).getBackground()).getColor();
        assertEquals(ColorGenerator.MATERIAL.getColor("2016-05-01"), color);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUpToTheCap() {
        RecyclerView list = firstTabList();
        // A 10000-pixel scroll reaches the end of the list, which asks for page 2 and turns six
        // rows into eight.
        list.scrollBy(0, 10000);
        idleUntil(() -> list.getAdapter().getItemCount() == 8);
        // Pages 3 to 42 are not saved; the loop lets no failure arrive, so each return to the end
        // asks for the next one.
        int returns = 0;
        // Each pass scrolls up and back down to return to the end. The cap of 50 ends the loop if
        // the end toast never appears.
        while (!"没有更多内容了".equals(ShadowToast.getTextOfLatestToast()) && returns < 50) {
            list.scrollBy(0, -10000);
            list.scrollBy(0, 10000);
            returns++;
        }
        // The toast is checked before each pass, so 41 means it first appeared after the 41st
        // return. The unchanged count of 8 shows that none of those requests added rows.
        assertEquals(41, returns);
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndANewViewStartsAtPageOne() throws Exception {
        // The saved-pages server is replaced by one over a temporary folder holding only the
        // section's first page, so the request for page 2 fails.
        server.stop();
        File saved = new File(AppTestSupport.SAVED_PAGES, "www.wangxiao.cn/cy/fudao/302");
        File section = new File(folder.getRoot(), "www.wangxiao.cn/cy/fudao/302");
        section.mkdirs();
        Files.copy(new File(saved, "index.html").toPath(), new File(section, "index.html").toPath());
        server = AppTestSupport.serve(folder.getRoot());
        // A new activity is started because the one from setUp talked to the stopped server.
        activity = AppTestSupport.startMain();
        AppTestSupport.navigate(activity, 3);
        RecyclerView list = firstTabList();
        list.scrollBy(0, 10000);
        AppTestSupport.runFor(500);
        // With rows already shown, a failed next page keeps the no-data view hidden.
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.no_data_view).getVisibility());
        // Page 2 appears only now, and one more return to the end must fetch it. This shows that
        // the failure did not move the page counter past it.
        Files.copy(new File(saved, "index_2.html").toPath(), new File(section, "index_2.html").toPath());
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000);
        idleUntil(() -> list.getAdapter().getItemCount() == 8);

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3, false);
        RecyclerView again = list(page(activity, 0));
        idleUntil(() -> again.getAdapter().getItemCount() == 6 && again.getChildCount() > 0);
        assertEquals("会计电算化 辅导 第1讲 | 2016-05-01", rows(again).get(0));
    }

    @Test
    public void tappingAnArticleOpensItsPage() {
        RecyclerView list = firstTabList();
        // The click goes to the title view inside the row, not to the row itself.
        list.getChildAt(0).findViewById(R.id.title).performClick();
        KoreanDetailActivity detail = Robolectric.buildActivity(KoreanDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("会计电算化 辅导 第1讲", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
        assertEquals("http://www.wangxiao.cn/cy/fudao/302/100.html",
                shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
