/*
 * Tests searching from the main screen. A result page with videos launches SearchVideoActivity,
 * titled by the query and listing its videos. A page with an empty list, or a request that fails,
 * launches nothing, and a voice recognition result fills the search box. Each test serves its own
 * pages into server, which tearDown stops.
 */
package com.zenvarix.kuaiji.ui.activities;

import static com.zenvarix.kuaiji.AppTestSupport.idleUntil;
import static com.zenvarix.kuaiji.AppTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.zenvarix.kuaiji.AppTestSupport;
import com.zenvarix.kuaiji.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private SiteServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void resultPageWithVideosOpensThemUnderTheQuery() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.SAVED_PAGES);
        MainActivity activity = AppTestSupport.startMain();
        AppTestSupport.search(activity, "会计");
        // The search answers asynchronously, so the test waits until the shadow records a started
        // activity. peekNextStartedActivity looks without consuming, leaving the intent for the
        // next line.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The launched activity is not created by Robolectric on its own, so it is built from the
        // captured intent. Its toolbar title must be the query itself.
        SearchVideoActivity results = Robolectric.buildActivity(SearchVideoActivity.class, intent).setup().get();
        assertEquals("会计", ((Toolbar) results.findViewById(R.id.toolbar)).getTitle());
        assertEquals(Arrays.asList("会计从业 入门 | 收藏 | 播放", "会计 实务精讲 | 收藏 | 播放"),
                rows((RecyclerView) results.findViewById(R.id.recyclerView)));
    }

    @Test
    public void pageWithoutVideosOrFailedRequestOpensNothing() throws Exception {
        // Only this one result page is written, and its video list is empty. The first search gets
        // a page without videos; the second query has no file behind it, so its request fails.
        File page = new File(folder.getRoot(), "www.soku.com/search_video/q_%E6%97%A0");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), "<div class=\"sk-vlist clearfix\"></div>".getBytes());
        server = AppTestSupport.serve(folder.getRoot());
        MainActivity activity = AppTestSupport.startMain();
        AppTestSupport.search(activity, "无");
        AppTestSupport.search(activity, "缺");
        // Gives both requests 1500 ms; neither may record a started activity.
        AppTestSupport.runFor(1500);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void voiceResultBecomesTheQuery() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.SAVED_PAGES);
        MainActivity activity = AppTestSupport.startMain();
        activity.findViewById(R.id.action_search).performClick();
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("会计", "快递")));
        // Request code 9999 and the result list go straight to onActivityResult. Only the first
        // recognised phrase becomes the query and the second is ignored.
        activity.onActivityResult(9999, Activity.RESULT_OK, data);
        assertEquals("会计", AppTestSupport.searchText(activity).getText().toString());
    }
}
