/*
 * Checks MainActivity's shell against the saved pages. At start it checks the toolbar title, the
 * banner ad, the seven course tabs and the five bottom navigation items. It also checks the tab
 * set each navigation item swaps in, the About item replacing the pager with a fragment, and the
 * back key closing an open search. Each test starts a fresh activity on the server that setUp
 * creates and tearDown stops.
 */
package com.zenvarix.kuaiji.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.appx.BDBannerAd;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.zenvarix.kuaiji.AppTestSupport;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.ui.fragments.AboutFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private SiteServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.serve(AppTestSupport.SAVED_PAGES);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Joins the tab titles with commas and no spaces, so tabs A, B and C give "A,B,C", the shape
     * of the expected strings below. Selection is not recorded.
     */
    private static String tabs(MainActivity activity) {
        TabLayout tabLayout = (TabLayout) activity.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.append(i == 0 ? "" : ",").append(tabLayout.getTabAt(i).getText());
        }
        return titles.toString();
    }

    @Test
    public void startShowsToolbarBannerCourseTabsAndNavigation() {
        MainActivity activity = AppTestSupport.startMain();
        assertEquals("会计学习", activity.getSupportActionBar().getTitle());
        // The assertion needs the ad view to be the banner container's first child, not just any
        // child.
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof BDBannerAd);
        assertEquals("会计基础,成本会计,财经法规,财务管理,初级会计实务,初级会计职称,中级会计职称", tabs(activity));
        assertEquals(5, activity.getBottomNavigation().getMenuItemCount());
    }

    @Test
    public void navigationSwitchesTabSets() {
        MainActivity activity = AppTestSupport.startMain();
        // Items 1 to 3 each swap in their own tab set, and item 0 brings the course tabs back
        // exactly. So an old set's tabs must not remain beside the new ones.
        AppTestSupport.navigate(activity, 1);
        assertEquals("已经缓存,正在缓存", tabs(activity));
        AppTestSupport.navigate(activity, 2);
        assertEquals("观看历史,我的收藏", tabs(activity));
        AppTestSupport.navigate(activity, 3);
        assertEquals("会计电算化,会计基础,财经法规与职业道,电算化模拟试题,会计基础模拟题,财经法规与职业道德模拟题", tabs(activity));
        AppTestSupport.navigate(activity, 0);
        assertEquals("会计基础,成本会计,财经法规,财务管理,初级会计实务,初级会计职称,中级会计职称", tabs(activity));
    }

    @Test
    public void aboutHidesTabsAndShowsAboutFragment() {
        MainActivity activity = AppTestSupport.startMain();
        AppTestSupport.navigate(activity, 4);
        // Item 4 hides both TabLayout and ViewPager with GONE, not INVISIBLE, and shows
        // fragment_content in their place.
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_content).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof AboutFragment);
        assertEquals("会计学习 | 版本 1.0", AppTestSupport.texts(activity.findViewById(R.id.fragment_content)));
    }

    @Test
    public void backClosesSearchAndFirstPressAsksForSecond() {
        MainActivity activity = AppTestSupport.startMain();
        MaterialSearchView searchView = (MaterialSearchView) activity.findViewById(R.id.search_view);
        activity.findViewById(R.id.action_search).performClick();
        assertTrue(searchView.isSearchOpen());
        // Down and up are both sent, as in a real back press. That single press must close the
        // search and also show the press-again toast, while the activity keeps running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(searchView.isSearchOpen());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
