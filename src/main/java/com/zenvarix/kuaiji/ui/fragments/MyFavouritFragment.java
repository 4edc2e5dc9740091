/*
 * Shows the videos that MyVideoSqlite returns as favourites in a vertical RecyclerView, with a
 * placeholder when there are none. initView runs from onActivityCreated once the views are bound;
 * it sets RecodeAdapter directly on the list and loads once through getNewVideo. getNewVideo reads
 * the database on the calling thread and reports through ItemCallback, which this fragment
 * implements itself. onItemSuccess appends rows and onItemError only stops the spinner.
 * Pull-to-refresh clears the adapter and repeats the load.
 */
package com.zenvarix.kuaiji.ui.fragments;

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

import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.exeptions.ItemException;
import com.zenvarix.kuaiji.interfaces.ItemCallback;
import com.zenvarix.kuaiji.listeners.EndlessRecyclerOnScrollListener;
import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.providers.MyVideoSqlite;
import com.zenvarix.kuaiji.responses.ItemResponse;
import com.zenvarix.kuaiji.ui.adapter.RecodeAdapter;

import java.util.List;

/**
 * Serves as its own ItemCallback, so getNewVideo's result comes straight back into onItemSuccess
 * or onItemError.
 */
public class MyFavouritFragment extends Fragment implements ItemCallback {

    private static final String TAG = MyFavouritFragment.class.getSimpleName();
    private RecodeAdapter adapter;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @Bind(R.id.no_data_view)
    RelativeLayout noDataView;

    public static Fragment newInstance() {
        MyFavouritFragment fragment = new MyFavouritFragment();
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
        initView();
    }

    private void initView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Set without a wrapper, so recyclerView.getAdapter() in the notify calls returns this
        // same adapter.
        adapter = new RecodeAdapter(getActivity(), 1);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // The first load runs before the refresh listener is attached, and uses only the adapter
        // and views set up above.
        getNewVideo(this);
        EndlessRecyclerOnScrollListener mOnScrollListener = new
                EndlessRecyclerOnScrollListener(linearLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                    }
                };
        recyclerView.addOnScrollListener(mOnScrollListener);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows are emptied first because onItemSuccess appends to whatever is already in
                // the adapter.
                if (adapter != null) {
                    int size = adapter.getItemCount();
                    adapter.removeAll();
                    adapter.notifyItemRangeRemoved(0, size);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                getNewVideo(MyFavouritFragment.this);
            }
        });
        swiperefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent,
                android.R.color.white);
    }

    /**
     * Opens a new MyVideoSqlite on each call. A null list and an empty list are treated the same
     * way: the placeholder is shown and onItemError is called. Otherwise the list is wrapped in an
     * ItemResponse and passed to onItemSuccess.
     */
    private void getNewVideo(ItemCallback callback) {
        MyVideoSqlite sqlite = new MyVideoSqlite(getActivity());
        List<VideoBean> videoBeanList = sqlite.getFavouriteVideoList();
        if (videoBeanList != null && videoBeanList.size() > 0) {
            noDataView.setVisibility(View.GONE);
            ItemResponse itemResponse = new ItemResponse();
            itemResponse.setItemList(videoBeanList);
            callback.onItemSuccess(itemResponse);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            callback.onItemError(new ItemException(""));
        }

    }

    @Override
    public void onItemSuccess(ItemResponse response) {
        // Appends at the end: with 4 rows shown and 3 favourites returned, the call is
        // notifyItemRangeInserted(4, 3).
        List<VideoBean> items = response.getItemList();
        if (adapter != null) {
            int currentSize = adapter.getItemCount();
            adapter.addItems(items);
            adapter.notifyItemRangeInserted(currentSize, items.size());
            // Skips the full refresh and the spinner reset if the views have been unbound.
            if (recyclerView != null && swiperefresh !=null){
                recyclerView.getAdapter().notifyDataSetChanged();
                swiperefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemError(ItemException error) {
        // Also reached on a first load with no favourites, when the spinner was never started, so
        // the call changes nothing visible.
        swiperefresh.setRefreshing(false);
    }

    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
