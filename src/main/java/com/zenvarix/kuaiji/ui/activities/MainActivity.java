/*
 * Runs the main screen: a bottom navigation bar picks one of four title and fragment sets shown in
 * a tabbed ViewPager, or an about page placed in a separate frame that hides the pager. onCreate
 * binds the views and applies the status-bar margins, then initView builds the adapter, banner ad,
 * static tab lists and listeners that onMenuItemSelect later swaps between. A submitted search
 * query is sent as an HTTP GET, and the parsed results are handed to SearchVideoActivity in a
 * Bundle. The back key closes an open search first, then needs a second press within two seconds
 * to exit.
 */
package com.zenvarix.kuaiji.ui.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.IdRes;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.appx.BDBannerAd;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.connection.VolleySingleton;
import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.responses.ItemResponse;
import com.zenvarix.kuaiji.ui.adapter.TabFragmentAdapter;
import com.zenvarix.kuaiji.ui.fragments.AboutFragment;
import com.zenvarix.kuaiji.ui.fragments.KoreanFiveFragment;
import com.zenvarix.kuaiji.ui.fragments.KoreanFourFragment;
import com.zenvarix.kuaiji.ui.fragments.KoreanOneFragment;
import com.zenvarix.kuaiji.ui.fragments.KoreanSixFragment;
import com.zenvarix.kuaiji.ui.fragments.KoreanThreeFragment;
import com.zenvarix.kuaiji.ui.fragments.KoreanTwoFragment;
import com.zenvarix.kuaiji.ui.fragments.LaoShiFiveFragment;
import com.zenvarix.kuaiji.ui.fragments.LaoShiFourFragment;
import com.zenvarix.kuaiji.ui.fragments.LaoShiOneFragment;
import com.zenvarix.kuaiji.ui.fragments.LaoShiSixFragment;
import com.zenvarix.kuaiji.ui.fragments.LaoShiThreeFragment;
import com.zenvarix.kuaiji.ui.fragments.LaoShiTwoFragment;
import com.zenvarix.kuaiji.ui.fragments.MyCachedFragment;
import com.zenvarix.kuaiji.ui.fragments.MyCachingFragment;
import com.zenvarix.kuaiji.ui.fragments.MyFavouritFragment;
import com.zenvarix.kuaiji.ui.fragments.MyHistoryFragment;
import com.zenvarix.kuaiji.ui.fragments.ZhongJiFragment;
import com.zenvarix.kuaiji.utils.ParseSearchUtils;
import com.youku.player.util.URLContainer;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;
import it.sephiroth.android.library.bottomnavigation.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the bottom navigation's selection listener; getBottomNavigation, getStatusBarHeight and
 * hasTranslucentStatusBar are inherited, not defined in this class.
 */
@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
public class MainActivity extends BaseActivity implements BottomNavigation.OnMenuItemSelectionListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    public static final String UPDATE_ACTION = "com.zenvarix.update";
    public static final String UPDATE_ACTION_CACHED = "com.zenvarix.update_cached";

    /**
     * The bound view fields are package-private so MainActivity$$ViewBinder can assign them during
     * ButterKnife.bind(this) and null them on unbind.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @Bind(R.id.fragment_content)
    FrameLayout fragmentContent;
    @Bind(R.id.search_view)
    MaterialSearchView searchView;
    @Bind(R.id.banner_container)
    FrameLayout bannerContainer;

    /**
     * Created in initView; onMenuItemSelect calls setDatas on it to swap which titles and
     * fragments the ViewPager shows.
     */
    private TabFragmentAdapter adapter;

    private FragmentManager fragmentManager;

    /**
     * Static lists, rebuilt on every initView, so they are shared by all instances of this
     * activity and reflect the latest one created. Each titles list pairs by index with the
     * fragments list of the same group: 7 video, 2 download, 2 history and 6 korean entries.
     */
    private static List<String> videoTitles;
    private static List<String> downloadTitles;
    private static List<String> historyTitles;
    private static List<String> koreanTitles;

    private static List<Fragment> videoFragments;
    private static List<Fragment> downloadFragments;
    private static List<Fragment> historyFragments;
    private static List<Fragment> koreanFragments;
    private BDBannerAd bannerview;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // disable the debugging on the library
        BottomNavigation.DEBUG = false;

        // The order matters: the layout must be set before ButterKnife.bind, and binding must
        // happen before setSupportActionBar and the margin changes below, which read the bound
        // toolbar and coordinatorLayout.
        setContentView(getActivityLayoutResId());
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        MiscUtils.log(TAG, Log.INFO, "screen density: %g", getResources().getDisplayMetrics().density);

        // With a translucent status bar, the coordinator is pulled up by the status bar height and
        // the toolbar pushed down by the same amount, so the content draws behind the bar while
        // the toolbar stays below it. For example, a 24 px bar gives a coordinator top margin of
        // -24 and a toolbar top margin of 24.
        final int statusbarHeight = getStatusBarHeight();
        boolean translucentStatus = hasTranslucentStatusBar();
        if (translucentStatus) {
            Log.d(TAG, "hasTranslucentStatusBar");

            ViewGroup.MarginLayoutParams coordinatorParams = (ViewGroup.MarginLayoutParams) coordinatorLayout.getLayoutParams();
            coordinatorParams.topMargin = -statusbarHeight;

            ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            toolbarParams.topMargin = statusbarHeight;
        }

        // initView must run in onCreate before any navigation selection is handled, because
        // onMenuItemSelect uses the adapter, fragmentManager and static lists that initView
        // creates.
        initializeBottomNavigation(savedInstanceState);
        initView();
    }

    /**
     * Creates the adapter and tab wiring, the banner, all four title and fragment groups, and the
     * search listeners. It leaves the video group showing in the pager.
     */
    private void initView() {
        fragmentManager = getSupportFragmentManager();
        adapter = new TabFragmentAdapter(fragmentManager, this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // The banner's listener callbacks are all empty, so load failures, clicks and shows have
        // no effect beyond what the ad view itself does.
        bannerview = new BDBannerAd(this, "YOUR_BAIDU_APP_ID", "YOUR_BAIDU_AD_ID");
        //设置广告尺寸
        bannerview.setAdSize(2);
        //设置Banner事件回调接口
        bannerview.setAdListener(new BDBannerAd.BannerAdListener() {
            @Override
            public void onAdvertisementDataDidLoadSuccess() {

            }

            @Override
            public void onAdvertisementDataDidLoadFailure() {

            }

            @Override
            public void onAdvertisementViewDidShow() {

            }

            @Override
            public void onAdvertisementViewDidClick() {

            }

            @Override
            public void onAdvertisementViewWillStartNewIntent() {

            }
        });
        bannerContainer.addView(bannerview);

        // Fragment instances are created once here and reused each time their group is selected
        // again, rather than being rebuilt per selection.
        videoFragments = new ArrayList<>();
        downloadFragments = new ArrayList<>();
        historyFragments = new ArrayList<>();
        koreanFragments = new ArrayList<>();

        videoFragments.add(LaoShiOneFragment.newInstance());
        videoFragments.add(LaoShiTwoFragment.newInstance());
        videoFragments.add(LaoShiThreeFragment.newInstance());
        videoFragments.add(LaoShiFourFragment.newInstance());
        videoFragments.add(LaoShiFiveFragment.newInstance());
        videoFragments.add(LaoShiSixFragment.newInstance());
        videoFragments.add(ZhongJiFragment.newInstance());
        videoTitles = new ArrayList<>();
        videoTitles.add("会计基础");
        videoTitles.add("成本会计");
        videoTitles.add("财经法规");
        videoTitles.add("财务管理");
        videoTitles.add("初级会计实务");
        videoTitles.add("初级会计职称");
        videoTitles.add("中级会计职称");
        // Sets the starting state to match position 0 of onMenuItemSelect: tabs and pager visible
        // with the video titles and fragments.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.grey_1000));
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        adapter.setDatas(videoTitles, videoFragments);

        downloadTitles = new ArrayList<>();
        downloadTitles.add("已经缓存");
        downloadTitles.add("正在缓存");
        downloadFragments.add(MyCachedFragment.newInstance());
        downloadFragments.add(MyCachingFragment.newInstance());

        historyTitles = new ArrayList<>();
        historyTitles.add("观看历史");
        historyTitles.add("我的收藏");
        historyFragments.add(MyHistoryFragment.newInstance());
        historyFragments.add(MyFavouritFragment.newInstance());

        koreanTitles = new ArrayList<>();
        koreanTitles.add("会计电算化");
        koreanTitles.add("会计基础");
        koreanTitles.add("财经法规与职业道");
        koreanTitles.add("电算化模拟试题");
        koreanTitles.add("会计基础模拟题");
        koreanTitles.add("财经法规与职业道德模拟题");
        koreanFragments.add(KoreanOneFragment.newInstance());
        koreanFragments.add(KoreanTwoFragment.newInstance());
        koreanFragments.add(KoreanThreeFragment.newInstance());
        koreanFragments.add(KoreanFourFragment.newInstance());
        koreanFragments.add(KoreanFiveFragment.newInstance());
        koreanFragments.add(KoreanSixFragment.newInstance());


        // The page listener moves the tab indicator when the pager is swiped, and the tab listener
        // moves the pager when a tab is tapped, keeping both in step in either direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int id = tab.getPosition();
                viewPager.setCurrentItem(id);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Voice search is turned off here, so the voice branch of onActivityResult only runs if
        // some other code starts a REQUEST_VOICE recognition.
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setSuggestions(getResources().getStringArray(R.array.query_suggestions));
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getSearchVideo(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // A null or empty match list, or an empty first match, leaves the query untouched.
            // Otherwise the top match is placed in the box with submit set to false, so no search
            // is sent until the user submits it.
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, false);
                }
            }

            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Kept as a separate overridable method so onCreate's setContentView reads the layout id from
     * one place.
     */
    protected int getActivityLayoutResId() {
        return R.layout.activity_main;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initializeBottomNavigation(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getBottomNavigation().setDefaultSelectedIndex(0);
        }
    }

    @Override
    public void onMenuItemSelect(int itemId, int position, boolean fromUser) {
        Log.i(TAG, "onMenuItemSelect(" + itemId + ", " + position + ")");
        getBottomNavigation().getBadgeProvider().remove(itemId);
        Log.i(TAG, "onMenuItemReselect(" + itemId + ", " + position + ")");

        switch (position) {
            case 0:
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                viewPager.setVisibility(View.VISIBLE);
                fragmentContent.setVisibility(View.GONE);
                adapter.setDatas(videoTitles, videoFragments);
                break;
            case 1:
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                viewPager.setVisibility(View.VISIBLE);
                fragmentContent.setVisibility(View.GONE);
                adapter.setDatas(downloadTitles, downloadFragments);
                break;
            case 2:
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                viewPager.setVisibility(View.VISIBLE);
                fragmentContent.setVisibility(View.GONE);
                adapter.setDatas(historyTitles, historyFragments);
                break;
            case 3:
                tabLayout.setVisibility(View.VISIBLE);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                viewPager.setVisibility(View.VISIBLE);
                fragmentContent.setVisibility(View.GONE);
                adapter.setDatas(koreanTitles, koreanFragments);
                break;
            case 4:
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                fragmentContent.setVisibility(View.VISIBLE);
                // A new AboutFragment is built on each selection and replaces whatever was in
                // fragment_content, so earlier instances are not kept.
                AboutFragment aboutFragment = new AboutFragment(this);
                fragmentManager.beginTransaction().replace(R.id.fragment_content, aboutFragment).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuItemReselect(@IdRes int itemId, int position, boolean fromUser) {
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search box, and only leaves the activity when no search is
        // open.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Encodes the query with URLContainer, requests the search page over GET through the shared
     * Volley queue, and parses the HTML text with ParseSearchUtils. It opens SearchVideoActivity
     * only when at least one VideoBean comes back; a null body, an empty result or a network error
     * all end silently with no message shown.
     */
    private void getSearchVideo(final String query) {

        String encodedQuery = URLContainer.getTextEncoder(query);
        String url = "http://www.soku.com/search_video/q_" + encodedQuery;
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            ItemResponse itemResponse = ParseSearchUtils.parseItems(response);
                            // The cast to ArrayList is needed because Bundle.putSerializable takes
                            // a Serializable and List is not one. It holds while the parser
                            // returns an ArrayList, such as ItemResponse's default list.
                            ArrayList<VideoBean> videoBeans = (ArrayList<VideoBean>) itemResponse
                                    .getItemList();
                            if (videoBeans != null && videoBeans.size() > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("VideoBeans",
                                        videoBeans);
                                // SearchVideoActivity receives the results under the key
                                // "VideoBeans" and the raw query under "title", so a reader must
                                // use those exact keys.
                                bundle.putString("title",query);
                                SearchVideoActivity.launch(MainActivity.this,bundle);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
                headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0");
                headers.put("Connection", "keep-alive");
                return headers;
            }
        };

        // Add the request to the RequestQueue.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ties the inflated search menu item to the search view so tapping the action opens it;
        // searchView must already be bound, which onCreate ensures.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                viewPager.requestDisallowInterceptTouchEvent(true);
                getBottomNavigation().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key closes an open search and then applies the two-press exit rule. A press
            // more than 2000 ms after the last recorded one shows a toast, records the time and is
            // consumed. A press within 2000 ms ends the process with System.exit. For example,
            // with firstTime 10000, a press at 11500 gives a gap of 1500 and exits, while a press
            // at 12500 gives 2500 and only shows the toast again.
            case KeyEvent.KEYCODE_BACK:
                if (searchView.isSearchOpen()) {
                    searchView.closeSearch();
                }
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    return true;
                } else {
                    System.exit(0);
                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always gives a gap well over 2000 ms and only shows the toast.
     */
    private long firstTime = 0;
    /**
     * These lifecycle overrides only call through to super and add no behaviour of their own.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
