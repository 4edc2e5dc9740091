/*
 * Shows the entries DownloadManager reports in getDownloadingData in a vertical RecyclerView, with
 * a placeholder when the map is empty. onCreateView binds the views, then onActivityCreated runs
 * initView. initView registers a receiver for UPDATE_ACTION, wraps MyCachingAdapter in a
 * RecyclerViewMaterialAdapter and calls initData. Pull-to-refresh and each UPDATE_ACTION broadcast
 * call initData again, which rebuilds the list from scratch. onDestroyView clears the list,
 * unregisters the receiver and unbinds the views, in that order.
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
import com.zenvarix.kuaiji.ui.adapter.MyCachingAdapter;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Fragment listing videos still being cached
 */
public class MyCachingFragment extends Fragment {

    private static final String TAG = MyCachingFragment.class.getSimpleName();
    private int pageNum = 1;
    /**
     * Row adapter, wrapped by the RecyclerViewMaterialAdapter that the RecyclerView actually
     * holds.
     */
    private MyCachingAdapter adapter;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @Bind(R.id.no_data_view)
    RelativeLayout noDataView;
    /**
     * Holds the values of getDownloadingData(), cleared and refilled on every initData.
     */
    private List<DownloadInfo> downloadedListShow;
    /**
     * Reassigned from DownloadManager.getInstance() on each initData.
     */
    private DownloadManager downloadManager;
    /**
     * Used both for the IntentFilter in initView and for the check in the receiver; a broadcast
     * with this action reruns initData.
     */
    public static final String UPDATE_ACTION = "com.zenvarix.update";

    /**
     * Lives only between registration in initView and unregistration in onDestroyView.
     */
    private BroadcastReceiver receiveBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UPDATE_ACTION)) {
                initData();
            }
        }
    };


    public static Fragment newInstance() {
        MyCachingFragment fragment = new MyCachingFragment();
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
        // The @Bind fields are set by now, because onCreateView has already run.
        initView();
    }

    private void initView() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_ACTION);
        // Bound to the activity's context, so it is unregistered through getActivity() as well.
        getActivity().registerReceiver(receiveBroadCast,intentFilter);

        adapter = new MyCachingAdapter(getActivity());
        final RecyclerViewMaterialAdapter recyclerViewMaterialAdapter = new RecyclerViewMaterialAdapter(adapter);
        // The later casts of recyclerView.getAdapter() to RecyclerViewMaterialAdapter depend on
        // this wrapper being set here.
        recyclerView.setAdapter(recyclerViewMaterialAdapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Must exist before the first initData call below, which adds to it without a null check.
        downloadedListShow = new ArrayList<>();

        final EndlessRecyclerOnScrollListener mOnScrollListener = new
                EndlessRecyclerOnScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                    }
                };
        recyclerView.addOnScrollListener(mOnScrollListener);
        // Hands this list and its scroll listener to the activity's MaterialViewPager.
        MaterialViewPagerHelper.registerRecyclerView(getActivity(), recyclerView, mOnScrollListener);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and notifies both adapters; initData then clears again before
                // reloading.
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
        // First load; later loads come from refresh and from the broadcast.
        initData();
    }

    /**
     * Rebuilds the list from getDownloadingData(): empties the adapter, copies every map value,
     * then either shows the placeholder or inserts the values and hides it. Both branches stop the
     * spinner. Example: three entries in progress give notifyItemRangeInserted(currentSize, 3),
     * with currentSize read from the just-emptied adapter.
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

        //downloading queue info
        Iterator<Map.Entry<String, DownloadInfo>> iter = downloadManager.getDownloadingData().entrySet().iterator();
        // Keys are ignored; rows follow the map's iteration order.
        while (iter.hasNext()) {
            Map.Entry<String, DownloadInfo> entry = iter.next();
            DownloadInfo info = entry.getValue();
            downloadedListShow.add(info);
        }

        // Nothing to insert, so the placeholder is shown and only the spinner is reset.
        if (downloadedListShow.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            if (swiperefresh != null) {
                swiperefresh.setRefreshing(false);
            }
        } else {
            if (adapter != null) {
                // Clears the adapter once more immediately before the count is read, so the insert
                // range begins from an empty adapter.
                adapter.removeAll();
                int currentSize = adapter.getItemCount();
                adapter.addItems(downloadedListShow);
                adapter.notifyItemRangeInserted(currentSize, downloadedListShow.size());
                if (recyclerView != null && swiperefresh != null) {
                    // Hidden only when there is data and both views are still bound.
                    noDataView.setVisibility(View.GONE);
                    ((RecyclerViewMaterialAdapter) recyclerView.getAdapter()).mvp_notifyDataSetChanged();
                    swiperefresh.setRefreshing(false);
                }
            }
        }
    }

    /**
     * Smooth scroll to top
     */
    public void scrollToTop() {
        // Requires a bound recyclerView.
        recyclerView.smoothScrollToPosition(0);
    }


    @Override
    public void onDestroyView() {
        // The list is emptied and the receiver removed before unbinding, so no broadcast reload
        // can run against nulled view fields.
        downloadedListShow.clear();
        getActivity().unregisterReceiver(receiveBroadCast);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
