/*
 * Shows the finished downloads held by DownloadManager in a vertical RecyclerView, with a
 * placeholder view when there are none. onCreateView inflates the layout and binds the view
 * fields. onActivityCreated then calls initView, which registers a broadcast receiver, sets up the
 * adapters and runs the first load. initData rebuilds the whole list each time it runs: on the
 * first load, on pull-to-refresh, and on an UPDATE_ACTION_CACHED broadcast. MyCachedAdapter holds
 * the rows inside a RecyclerViewMaterialAdapter, so each change is also announced to that wrapper.
 * onDestroyView unbinds the views and unregisters the receiver.
 */
package com.zenvarix.kuaiji.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.florent37.materialviewpager.MaterialViewPagerHelper;
import com.github.florent37.materialviewpager.adapter.RecyclerViewMaterialAdapter;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.listeners.EndlessRecyclerOnScrollListener;
import com.zenvarix.kuaiji.ui.adapter.MyCachedAdapter;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists downloaded videos; pull down to refresh
 */
public class MyCachedFragment extends Fragment {

    private static final String TAG = MyCachedFragment.class.getSimpleName();
    private int pageNum = 1;
    /**
     * Reassigned from DownloadManager.getInstance() on every initData call.
     */
    private DownloadManager downloadManager;
    /**
     * The inner row adapter; the RecyclerView holds the RecyclerViewMaterialAdapter that wraps it,
     * which is why changes are notified on both.
     */
    private MyCachedAdapter adapter;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @Bind(R.id.no_data_view)
    RelativeLayout noDataView;
    /**
     * The same string is added to the IntentFilter in initView and checked in the receiver;
     * sending a broadcast with it makes the list reload.
     */
    public final static String UPDATE_ACTION_CACHED = "com.zenvarix.update_cached";
    /**
     * Snapshot of the downloaded entries, cleared and refilled on each initData before being
     * handed to the adapter.
     */
    private List<DownloadInfo> downloadedListShow;

    /**
     * Registered with the activity in initView and unregistered in onDestroyView; each matching
     * broadcast reruns the full reload.
     */
    private BroadcastReceiver receiveBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UPDATE_ACTION_CACHED)) {
                initData();
            }
        }
    };


    public static Fragment newInstance() {
        MyCachedFragment fragment = new MyCachedFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has bound the @Bind fields, which initView uses straight away.
        initView();
    }

    private void initView() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_ACTION_CACHED);
        // Registered on the activity rather than the fragment, so it is removed through
        // getActivity() in onDestroyView.
        getActivity().registerReceiver(receiveBroadCast,intentFilter);

        adapter = new MyCachedAdapter(getActivity());
        // Later code casts recyclerView.getAdapter() to RecyclerViewMaterialAdapter, which relies
        // on this wrapper being the adapter that is set.
        final RecyclerViewMaterialAdapter recyclerViewMaterialAdapter = new RecyclerViewMaterialAdapter(adapter);
        recyclerView.setAdapter(recyclerViewMaterialAdapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Created before initData is first called below, because initData adds to it without a
        // null check.
        downloadedListShow = new ArrayList<DownloadInfo>();
        final EndlessRecyclerOnScrollListener mOnScrollListener = new
                EndlessRecyclerOnScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                    }
                };
        recyclerView.addOnScrollListener(mOnScrollListener);
        // Links this list and its scroll listener to the activity's MaterialViewPager.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), recyclerView, mOnScrollListener);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and tells the wrapper before reloading; initData clears again,
                // so a refresh empties the adapter twice.
                if (adapter != null) {
                    int size = adapter.getItemCount();
                    adapter.removeAll();
                    adapter.notifyItemRangeRemoved(0, size);
                    ((RecyclerViewMaterialAdapter) recyclerView.getAdapter()).mvp_notifyDataSetChanged();
                }
                initData();
            }
        });
        swiperefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent,
                android.R.color.white);
        // First load; after this, loads come from pull-to-refresh and from the broadcast receiver.
        initData();
    }

    /**
     * Rebuilds the list from DownloadManager.getDownloadedData(). It empties the adapter, copies
     * every map value into downloadedListShow, then either shows the placeholder or appends the
     * values and hides it; both branches stop the refresh spinner. Example: with two rows shown
     * and three downloaded entries, notifyItemRangeRemoved(0, 2) runs, then
     * notifyItemRangeInserted(currentSize, 3), where currentSize is read after the clear.
     */
    private void initData() {
        if (adapter != null) {
            int size = adapter.getItemCount();
            adapter.removeAll();
            adapter.notifyItemRangeRemoved(0, size);
            ((RecyclerViewMaterialAdapter) recyclerView.getAdapter()).mvp_notifyDataSetChanged();
        }
        downloadManager = DownloadManager.getInstance();

        if (downloadedListShow != null) {
            downloadedListShow.clear();
        }

        // Only the map values are used; keys are dropped, and row order follows the map's
        // iteration order.
        Iterator<Map.Entry<String, DownloadInfo>> iter = downloadManager.getDownloadedData().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, DownloadInfo> entry = iter.next();
            DownloadInfo info = entry.getValue();
            downloadedListShow.add(info);
        }

        // Empty result: the adapter was already cleared above, so the only remaining work is
        // showing the placeholder and stopping the spinner.
        if (downloadedListShow.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            if (swiperefresh != null) {
                swiperefresh.setRefreshing(false);
            }
        } else {
            if (adapter != null) {
                // Read after the clear at the top, so the inserted range starts at the adapter's
                // current end.
                int currentSize = adapter.getItemCount();
                adapter.addItems(downloadedListShow);
                adapter.notifyItemRangeInserted(currentSize, downloadedListShow.size());
                if (recyclerView != null && swiperefresh != null) {
                    // The placeholder is hidden only here, when there is data and both views are
                    // still bound.
                    noDataView.setVisibility(View.GONE);
                    ((RecyclerViewMaterialAdapter) recyclerView.getAdapter()).mvp_notifyDataSetChanged();
                    swiperefresh.setRefreshing(false);

                }
            }
        }
    }

    /**
     * Needs recyclerView to be bound, so it only works between onCreateView and onDestroyView.
     */
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }


    @Override
    public void onDestroyView() {
        // Nulls the view fields. The receiver is removed in the same step, so no broadcast
        // triggers initData once the views are gone.
        ButterKnife.unbind(this);
        getActivity().unregisterReceiver(receiveBroadCast);
        downloadedListShow.clear();
        super.onDestroyView();
    }
}
