package com.zenvarix.kuaiji;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenvarix.kuaiji.ui.activities.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;
import site.SiteServer;

/**
 * Runs the app as a user would: its pages come from the site stand-in, serving the saved pages.
 */
public final class AppTestSupport {
    public static final File SAVED_PAGES = new File("src/test/resources/site");

    private AppTestSupport() {
    }

    /** Serves the folder and points this JVM's http proxy at it. */
    public static SiteServer serve(File folder) throws IOException {
        SiteServer server = new SiteServer(folder);
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper, letting the network and download threads work, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the bottom navigation's item at this index. */
    public static void navigate(MainActivity activity, int index) {
        BottomNavigation navigation = activity.getBottomNavigation();
        List<View> items = new ArrayList<>();
        collect(navigation, View::hasOnClickListeners, items);
        items.get(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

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
