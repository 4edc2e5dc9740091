package com.zenvarix.kuaiji.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.baidu.appx.BDBannerAd;
import com.zenvarix.kuaiji.AppTestSupport;
import com.zenvarix.kuaiji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof BDBannerAd);
        assertEquals("会计基础,成本会计,财经法规,财务管理,初级会计实务,初级会计职称,中级会计职称", tabs(activity));
        assertEquals(5, activity.getBottomNavigation().getMenuItemCount());
    }
}
