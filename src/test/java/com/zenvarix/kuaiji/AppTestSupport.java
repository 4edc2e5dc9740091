package com.zenvarix.kuaiji;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.zenvarix.kuaiji.ui.activities.MainActivity;
import com.zenvarix.kuaiji.ui.adapter.TabFragmentAdapter;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;
import site.SiteServer;

/**
 * Runs the app as a user would: its pages come from the site stand-in, serving the saved pages.
 */
public final class AppTestSupport {
    /**
     * A relative path, so tests must run with the module folder as working directory.
     */
    public static final File SAVED_PAGES = new File("src/test/resources/site");

    private AppTestSupport() {
    }

    /** Serves the folder and points this JVM's http proxy at it. */
    public static SiteServer serve(File folder) throws IOException {
        SiteServer server = new SiteServer(folder);
        // The app keeps its own http addresses; the proxy setting sends those requests here.
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper, letting the network and download threads work, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // Ten seconds, matching the failure message below.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs the callbacks already posted, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // fail throws, so a timeout ends the loop here.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                // The pause lets background threads post new work to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for this long, while the network works, whatever it brings. */
    public static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Unlike idleUntil this never fails, so it fits checks that nothing more arrives.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the search bar from the toolbar, types the query and submits it. */
    public static void search(MainActivity activity, String query) {
        // Opening the search bar shows the text field that searchText looks for.
        activity.findViewById(R.id.action_search).performClick();
        searchText(activity).setText(query);
        // Acts as pressing the keyboard's search key.
        searchText(activity).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    public static AutoCompleteTextView searchText(MainActivity activity) {
        List<View> found = new ArrayList<>();
        collect(activity.findViewById(R.id.search_view), v -> v instanceof AutoCompleteTextView, found);
        // The first AutoCompleteTextView inside search_view; throws when there is none.
        return (AutoCompleteTextView) found.get(0);
    }

    public static MainActivity startMain() {
        // setup() takes the activity through create, start and resume, so its views are shown.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the bottom navigation's item at this index. */
    public static void navigate(MainActivity activity, int index) {
        BottomNavigation navigation = activity.getBottomNavigation();
        List<View> items = new ArrayList<>();
        // Only views with click listeners count, in layout order, so index counts just those.
        collect(navigation, View::hasOnClickListeners, items);
        items.get(index).performClick();
        // Lets the work posted by the selection finish before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the pager's page at this index. */
    public static View page(MainActivity activity, int index) {
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
        // Selecting the page makes the pager create its fragment's view; otherwise getView may be
        // null.
        viewPager.setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TabFragmentAdapter) viewPager.getAdapter()).getItem(index).getView();
    }

    public static RecyclerView list(View page) {
        return (RecyclerView) page.findViewById(R.id.recyclerView);
    }

    /** The texts of a row's shown text views, joined by " | ". */
    public static String texts(View view) {
        List<View> textViews = new ArrayList<>();
        // Only shown, non-empty text views count, so hidden labels and blank fields are left out.
        collect(view, v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0, textViews);
        StringBuilder text = new StringBuilder();
        for (View textView : textViews) {
            // The separator goes only between texts, e.g. "Title | 共5M".
            text.append(text.length() == 0 ? "" : " | ").append(((TextView) textView).getText());
        }
        return text.toString();
    }

    /** Each shown row of the list, as texts(row). */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only attached children count: the rows laid out now, not the adapter's full item count.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Pulls to refresh: calls the listener that SwipeRefreshLayout calls at the end of its drawn
     * spinner animation, which Robolectric does not draw.
     */
    public static void pullToRefresh(View page) throws Exception {
        // mListener is a private field, so the lookup depends on that name in SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swiperefresh))).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, parent before children, so the results keep layout order.
     */
    public static void collect(View view, java.util.function.Predicate<View> test, List<View> out) {
        if (test.test(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), test, out);
            }
        }
    }
}
