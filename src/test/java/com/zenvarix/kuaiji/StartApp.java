/*
 * Starts MainActivity under Robolectric against pages served from the folder named by the site
 * property, then steers it with the nav, tab and query properties. The main flow is: serve the
 * pages, start and steer the activity, then choose which activity and which content view to report
 * on. That choice decides both the picture written to target/screen.png and the printed toolbar,
 * banner, tabs, bottom navigation and list rows or texts. The server is stopped only as the last
 * step.
 */
package com.zenvarix.kuaiji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvarix.kuaiji.ui.activities.MainActivity;
import com.zenvarix.kuaiji.ui.adapter.TabFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import site.SiteServer;

/**
 * The README's start command: launches MainActivity under Robolectric with the saved pages of
 * -Dsite (default src/test/resources/site) served through the site stand-in, chooses bottom
 * navigation item -Dnav and tab -Dtab, or submits the search -Dquery, then writes
 * target/screen.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SiteServer server = AppTestSupport.serve(new File(System.getProperty("site", "src/test/resources/site")));
        MainActivity activity = AppTestSupport.startMain();
        // Integer.getInteger falls back to 0 when -Dnav is absent or not a number. Item 0 is the
        // start screen, so no navigate call is needed for it.
        int nav = Integer.getInteger("nav", 0);
        if (nav != 0) {
            AppTestSupport.navigate(activity, nav);
        }
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The tab index applies to whichever tab set the chosen navigation item left in the pager;
        // for example, -Dnav=3 -Dtab=2 selects the third tab of item 3's set.
        viewPager.setCurrentItem(Integer.getInteger("tab", 0));
        String query = System.getProperty("query");
        if (query != null) {
            AppTestSupport.search(activity, query);
        }
        // Gives pending work 3000 ms before the screen is read, so the page loads and the search
        // request started above can land.
        AppTestSupport.runFor(3000);
        // getNextStartedActivity consumes the intent recorded by the shadow. A non-null result
        // means another screen was launched, most likely by the search.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (query != null && started == null) {
            System.out.println("the search opened nothing");
        }
        AppCompatActivity shown = activity;
        View content = activity.findViewById(R.id.fragment_content);
        if (started != null) {
            // Robolectric does not create a launched activity by itself, so one is built and set
            // up from the recorded intent's class name. That activity is then reported in place of
            // the main one.
            shown = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(AppCompatActivity.class), started).setup().get();
            AppTestSupport.runFor(1000);
            content = shown.findViewById(android.R.id.content);
        } else if (viewPager.getVisibility() == View.VISIBLE) {
            content = ((TabFragmentAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).getView();
        }

        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. ARGB_8888 saved as PNG keeps the
        // capture lossless; PNG ignores the quality argument 100.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("screen: " + shown.getClass().getSimpleName());
        System.out.println("toolbar: " + shown.getSupportActionBar().getTitle());
        // The banner, tabs and bottom navigation belong to the main activity, so they are printed
        // only when no other screen was launched.
        if (shown == activity) {
            System.out.println("banner: " + AppTestSupport.texts(activity.findViewById(R.id.banner_container)));
            TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tabLayout);
            StringBuilder tabs = new StringBuilder();
            // Visibility is part of the loop condition, so a hidden TabLayout prints an empty tabs
            // line. The selected tab is bracketed, as in " A [B] C".
            for (int i = 0; tabLayout.getVisibility() == View.VISIBLE && i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tabs.append(tab.isSelected() ? " [" + tab.getText() + "]" : " " + tab.getText());
            }
            System.out.println("tabs:" + tabs);
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < activity.getBottomNavigation().getMenuItemCount(); i++) {
                String title = activity.getBottomNavigation().getMenuItemTitle(i);
                items.append(i == activity.getBottomNavigation().getSelectedIndex() ? " [" + title + "]" : " " + title);
            }
            System.out.println("bottom navigation:" + items);
        }
        List<View> lists = new ArrayList<>();
        AppTestSupport.collect(content, v -> v instanceof RecyclerView, lists);
        // Only the first RecyclerView found under content is printed row by row. If there is none,
        // or it has no laid-out children, every text under content is printed instead.
        if (!lists.isEmpty() && ((RecyclerView) lists.get(0)).getChildCount() > 0) {
            for (String row : AppTestSupport.rows((RecyclerView) lists.get(0))) {
                System.out.println("row: " + row);
            }
        } else {
            System.out.println("shows: " + AppTestSupport.texts(content));
        }
        server.stop();
    }
}
