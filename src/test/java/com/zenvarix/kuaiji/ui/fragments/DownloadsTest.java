/*
 * Tests the caching screens under navigation item 1. A video cached from the player appears in the
 * cached list and plays from its saved file. A download kept half-finished by a slow local server
 * can be paused, resumed, finished or cancelled. The slow server is reached through the http proxy
 * properties; it sends 8192 of 65536 bytes and holds back the rest until the release latch opens,
 * so the tests can watch a download in progress. tearDown opens the latch first, so blocked
 * handlers can finish, and then stops whichever servers the test started.
 */
package com.zenvarix.kuaiji.ui.fragments;

import static com.zenvarix.kuaiji.AppTestSupport.idleUntil;
import static com.zenvarix.kuaiji.AppTestSupport.list;
import static com.zenvarix.kuaiji.AppTestSupport.page;
import static com.zenvarix.kuaiji.AppTestSupport.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;
import com.zenvarix.kuaiji.AppTestSupport;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.ui.activities.MainActivity;
import com.zenvarix.kuaiji.ui.activities.PlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import site.SiteServer;

/**
 * The 缓存 tab set: caching a video from the player, and the downloads' pause, resume and cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Set only by the tests that serve saved pages; the slow-download tests leave it null, hence
     * the null checks in tearDown.
     */
    private SiteServer server;
    private HttpServer slowServer;
    /** The slow server sends the rest of each video once this is released. */
    private final CountDownLatch release = new CountDownLatch(1);

    @After
    public void tearDown() {
        release.countDown();
        if (server != null) {
            server.stop();
        }
        if (slowServer != null) {
            slowServer.stop(0);
        }
    }

    /** Proxies every URL to a server that sends 8 KB of a 64 KB video, then waits for release. */
    private void serveSlowly() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back below for the
        // proxy setting.
        slowServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached thread pool lets a handler block on the latch while other requests are still
        // served.
        slowServer.setExecutor(Executors.newCachedThreadPool());
        slowServer.createContext("/", exchange -> {
            // The full length of 65536 is declared up front, so the client expects the whole video
            // while only 8192 bytes have arrived.
            exchange.sendResponseHeaders(200, 65536);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[8192]);
                out.flush();
                // The wait is capped at 10 seconds, so a test that never releases still lets the
                // response end.
                release.await(10, TimeUnit.SECONDS);
                out.write(new byte[65536 - 8192]);
            } catch (InterruptedException | java.io.IOException e) {
                // The client went away: a paused or cancelled download.
            }
        });
        slowServer.start();
        // http.proxyHost and http.proxyPort send plain http connections that honour them to the
        // slow server, whatever host the URL names.
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(slowServer.getAddress().getPort()));
    }

    /** Opens the player on the video from the main screen and taps 缓存. */
    private static void cacheFromPlayer(MainActivity activity, String videoUrl) {
        VideoBean videoBean = new VideoBean();
        videoBean.setTitle("会计基础 第1讲");
        videoBean.setVideoUrl(videoUrl);
        // launch records the intent on the main activity's shadow. That intent is then built into
        // a real PlayerActivity so its cache button can be clicked.
        PlayerActivity.launch(activity, videoBean);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        player.findViewById(R.id.cache_button).performClick();
    }

    /** Caches a video from the slow server and returns the 正在缓存 page once it lists it. */
    private View startSlowDownload() throws Exception {
        serveSlowly();
        MainActivity activity = AppTestSupport.startMain();
        AppTestSupport.navigate(activity, 1);
        View cachingPage = page(activity, 1);
        cacheFromPlayer(activity, "http://v.youku.com/v_show/id_slow.html");
        // Waits until the caching page shows the new download as its one row.
        idleUntil(() -> list(cachingPage).getChildCount() == 1);
        return cachingPage;
    }

    private static View button(RecyclerView list, int id) {
        return list.getChildAt(0).findViewById(id);
    }

    @Test
    public void cachedVideoIsListedAndPlaysItsSavedFile() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.SAVED_PAGES);
        MainActivity activity = AppTestSupport.startMain();
        AppTestSupport.navigate(activity, 1);
        RecyclerView cached = list(page(activity, 0));
        cacheFromPlayer(activity, "http://v.youku.com/v_show/id_a1.html");
        idleUntil(() -> cached.getChildCount() == 1);
        assertEquals("会计基础 第1讲 | 共0M", rows(cached).get(0));
        // The first download is stored under the key "1". Its saved file must hold exactly the
        // bytes of the saved page the video URL is served from.
        DownloadInfo info = DownloadManager.getInstance().getDownloadedData().get("1");
        assertArrayEquals(Files.readAllBytes(new File(AppTestSupport.SAVED_PAGES, "v.youku.com/v_show/id_a1.html").toPath()),
                Files.readAllBytes(new File(info.savePath).toPath()));

        cached.getChildAt(0).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // A cached row plays through a file URI of its save path, not the web URL.
        assertEquals("file://" + info.savePath,
                shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
    }

    @Test
    public void pausedDownloadResumesAndThenMovesToCached() throws Exception {
        View cachingPage = startSlowDownload();
        RecyclerView caching = list(cachingPage);
        // 8192 is exactly what the server sends before the latch, so the download is stuck midway;
        // that size shows as 0M in the row.
        idleUntil(() -> DownloadManager.getInstance().getDownloadingData().get("1").downloadedSize == 8192);
        assertEquals("会计基础 第1讲 | 共0M        已下载0M | 正在下载 | 取消", rows(caching).get(0));
        // The pause button toggles: the first press pauses, shown as state 3, and the second press
        // resumes.
        button(caching, R.id.pause_button).performClick();
        idleUntil(() -> rows(caching).toString().contains("暂停中"));
        assertEquals(3, DownloadManager.getInstance().getDownloadingData().get("1").state);
        button(caching, R.id.pause_button).performClick();
        idleUntil(() -> rows(caching).toString().contains("正在下载"));

        // Opening the latch lets the server send the remaining 57344 bytes. The finished download
        // leaves the caching list, so the no-data view shows, and the cached entry holds all 65536
        // bytes.
        release.countDown();
        idleUntil(() -> cachingPage.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        assertEquals(65536, DownloadManager.getInstance().getDownloadedData().get("1").size);
    }

    @Test
    public void cancelRemovesTheDownloadAndItsFile() throws Exception {
        View cachingPage = startSlowDownload();
        RecyclerView caching = list(cachingPage);
        File file = new File(DownloadManager.getInstance().getDownloadingData().get("1").savePath);
        // Waits for the partial file to exist, so that the cancel must delete a real file.
        idleUntil(file::exists);
        button(caching, R.id.cancel_button).performClick();
        idleUntil(() -> cachingPage.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        assertTrue(DownloadManager.getInstance().getDownloadingData().isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void emptyListsShowNoDataView() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.SAVED_PAGES);
        MainActivity activity = AppTestSupport.startMain();
        // Items 1 and 2 have two tabs each: cached and caching, then history and favourites. With
        // nothing stored, all four must show the no-data view.
        for (int nav = 1; nav <= 2; nav++) {
            AppTestSupport.navigate(activity, nav);
            for (int tab = 0; tab < 2; tab++) {
                assertEquals(View.VISIBLE, page(activity, tab).findViewById(R.id.no_data_view).getVisibility());
            }
        }
    }
}
