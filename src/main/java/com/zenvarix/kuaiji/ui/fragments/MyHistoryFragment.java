/*
 * Shows the list returned by MyVideoSqlite's getPlayRecordVideoList in a vertical RecyclerView
 * with pull-to-refresh. Once the activity is created, initView attaches a RecodeAdapter and calls
 * getNewVideo. getNewVideo reads the database and reports back to this fragment through its
 * ItemCallback methods. onItemSuccess appends the rows to the adapter, while a refresh empties the
 * adapter and loads everything again. The bound view fields exist only between onCreateView and
 * onDestroyView.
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

public class MyHistoryFragment  extends Fragment implements ItemCallback {
    private static final String TAG = MyHistoryFragment.class.getSimpleName();

    @Bind(R.id.recyclerView)        RecyclerView recyclerView;
    @Bind(R.id.swiperefresh)        SwipeRefreshLayout swiperefresh;
    @Bind(R.id.no_data_view)        RelativeLayout    noDataView;

    private RecodeAdapter adapter;


    public static Fragment newInstance() {
        MyHistoryFragment fragment = new MyHistoryFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Fills the @Bind fields from the inflated layout; they stay null until this runs.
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

        // Runs after onCreateView has bound the views, so recyclerView and swiperefresh are set
        // when initView uses them.
        initView();
    }

    private void initView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecodeAdapter(getActivity(), 0);// 播放记录
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // The database read is synchronous, so the first rows are already in the adapter before
        // the listeners below are attached.
        getNewVideo(this);

        EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
            }
        };
        recyclerView.addOnScrollListener(mOnScrollListener);

        swiperefresh.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Clearing first makes the reload replace the rows instead of appending a second
                // copy; size is read before removeAll so the removal notice covers the old count,
                // e.g. 12 rows gives notifyItemRangeRemoved(0, 12).
                if (adapter != null) {
                    int size = adapter.getItemCount();
                    adapter.removeAll();
                    adapter.notifyItemRangeRemoved(0, size);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                getNewVideo(MyHistoryFragment.this);
            }
        });
        swiperefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, android.R.color.white);
    }

    /**
     * Answers through callback before returning, on the calling thread: a non-null, non-empty list
     * hides noDataView and goes to onItemSuccess, while null or an empty list shows noDataView and
     * goes to onItemError.
     */
    private void getNewVideo(final ItemCallback callback){

        MyVideoSqlite sqlite = new MyVideoSqlite(getActivity());
        List<VideoBean> videoBeanList = sqlite.getPlayRecordVideoList();

        if ( videoBeanList != null && videoBeanList.size()>0){

            noDataView.setVisibility(View.GONE);
            ItemResponse itemResponse = new ItemResponse();
            itemResponse.setItemList(videoBeanList);
            callback.onItemSuccess(itemResponse);

        }else {
            noDataView.setVisibility(View.VISIBLE);
            callback.onItemError(new ItemException(""));
        }
    }

    @Override
    public void onItemSuccess(ItemResponse response) {

        List<VideoBean> items = response.getItemList();

        if (adapter != null) {
            // New items go after the current rows: with 5 rows and 3 new items, positions 5 to 7
            // are reported as inserted.
            int currentSize = adapter.getItemCount();
            adapter.addItems(items);
            adapter.notifyItemRangeInserted(currentSize, items.size());

            // The adapter is updated even when the views are unbound; only the view calls are
            // skipped then.
            if (recyclerView != null && swiperefresh != null){
                recyclerView.getAdapter().notifyDataSetChanged();
                swiperefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemError(ItemException error) {
        // Stops the spinner whether the load came from a pull-to-refresh or from initView.
        swiperefresh.setRefreshing(false);
    }

    public void scrollToTop(){
        // Uses the bound recyclerView, so it works only while the view exists.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three view fields through the ViewBinder, so no code that runs later may use
        // them.
        ButterKnife.unbind(this);
    }
}
