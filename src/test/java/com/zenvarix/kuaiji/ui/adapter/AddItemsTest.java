/*
 * Checks that five list adapters report each addItems call as one inserted range at the end of
 * their data, so a bound RecyclerView shows every appended row. Each adapter is built on a plain
 * Activity and watched by an AdapterDataObserver. It is then fed one row and then two.
 */
package com.zenvarix.kuaiji.ui.adapter;

import static java.util.Collections.nCopies;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.youku.service.download.DownloadInfo;
import com.zenvarix.kuaiji.modles.LanguageBean;
import com.zenvarix.kuaiji.modles.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * The lists' adapters report each row that addItems appends, so the RecyclerView shows them all.
 */
@RunWith(RobolectricTestRunner.class)
public class AddItemsTest {
    /**
     * Expected ranges as start+count. One row into an empty adapter gives 0+1; two more then start
     * at position 1, giving 1+2.
     */
    private static final List<String> ONE_THEN_TWO = Arrays.asList("0+1", "1+2");

    /** The insertions the adapter reports while one row and then two are added, as start+count. */
    private static List<String> reported(RecyclerView.Adapter<?> adapter, IntConsumer addRows) {
        // Only insertions are recorded. An adapter that signalled a full data change or an item
        // change instead would leave this list short and fail the comparison.
        final List<String> ranges = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                ranges.add(positionStart + "+" + itemCount);
            }
        });
        // The order matters: the second range's start depends on the row the first call added.
        addRows.accept(1);
        addRows.accept(2);
        return ranges;
    }

    @Test
    public void everyListReportsAllTheRowsItAdds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListAdapter courses = new VideoListAdapter(activity);
        // nCopies repeats the same bean n times; only counts and positions are checked, not row
        // contents.
        assertEquals(ONE_THEN_TWO, reported(courses, n -> courses.addItems(nCopies(n, new VideoBean()))));
        RecodeAdapter history = new RecodeAdapter(activity, 0);
        assertEquals(ONE_THEN_TWO, reported(history, n -> history.addItems(nCopies(n, new VideoBean()))));
        LanguageLearnAdapter articles = new LanguageLearnAdapter(activity);
        assertEquals(ONE_THEN_TWO, reported(articles, n -> articles.addItems(nCopies(n, new LanguageBean()))));
        MyCachingAdapter caching = new MyCachingAdapter(activity);
        assertEquals(ONE_THEN_TWO, reported(caching, n -> caching.addItems(nCopies(n, new DownloadInfo()))));
        MyCachedAdapter cached = new MyCachedAdapter(activity);
        assertEquals(ONE_THEN_TWO, reported(cached, n -> cached.addItems(nCopies(n, new DownloadInfo()))));
    }
}
