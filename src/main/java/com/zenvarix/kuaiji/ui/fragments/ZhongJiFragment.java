/*
 * Shows a paged video list fetched over HTTP with Volley, with pull-to-refresh. initView attaches
 * a VideoListAdapter and calls getNewVideo, which queues a GET for the page held in pageNum and
 * returns at once. Volley later passes the body to ParseUtils and then onItemSuccess, or reports
 * the failure to onItemError. Successful pages are appended to the adapter, and a refresh empties
 * the adapter and sets pageNum back to 1 before asking again. Because replies can arrive after the
 * view is destroyed, both callbacks check the bound fields before touching views.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenvarix.kuaiji.R;
import com.zenvarix.kuaiji.connection.VolleySingleton;
import com.zenvarix.kuaiji.exeptions.ItemException;
import com.zenvarix.kuaiji.interfaces.ItemCallback;
import com.zenvarix.kuaiji.listeners.EndlessRecyclerOnScrollListener;
import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.responses.ItemResponse;
import com.zenvarix.kuaiji.ui.adapter.VideoListAdapter;
import com.zenvarix.kuaiji.utils.ParseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhongJiFragment extends Fragment implements ItemCallback {
    private static final String TAG = ZhongJiFragment.class.getSimpleName();

    @Bind(R.id.recyclerView)        RecyclerView recyclerView;
    @Bind(R.id.swiperefresh)        SwipeRefreshLayout swiperefresh;
    @Bind(R.id.no_data_view)        RelativeLayout    noDataView;

    private VideoListAdapter adapter;

    /**
     * One-based page index appended to the request URL; reset to 1 on refresh and for a new view.
     */
    private int pageNum = 1;

    public static Fragment newInstance() {
        ZhongJiFragment fragment = new ZhongJiFragment();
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
        adapter = new VideoListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Load-more raises pageNum, so a view made again goes back to page 1 for its new list.
        pageNum = 1;
        getNewVideo(this);

        // The override ignores current_page and advances the fragment's own pageNum, which
        // getNewVideo reads when it builds the URL.
        EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                pageNum = pageNum + 1;
                if (pageNum <= 1) {
                    getNewVideo(ZhongJiFragment.this);
                }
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
                // Must come before getNewVideo because the URL is built from pageNum at call time;
                // otherwise a refresh after loading page 3 would ask for page 3 again.
                pageNum = 1;
                getNewVideo(ZhongJiFragment.this);
            }
        });
        swiperefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, android.R.color.white);
    }

    /**
     * Builds the URL from pageNum as it stands now, e.g. pageNum 3 ends it in page=3, and queues
     * the request on the shared VolleySingleton queue; the callback runs later, when Volley
     * delivers the result on the main thread.
     */
    private void getNewVideo(final ItemCallback callback){

        String url = "http://list.youku.com/albumlist/show?id=27360712&ascending=1&page=" + pageNum;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A null body calls neither callback, so the list and the spinner are left
                        // as they are.
                        if (response != null) {
                            // 解析返回的数据项
                            ItemResponse itemResponse = ParseUtils.parseItems(response);
                            callback.onItemSuccess(itemResponse);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Every Volley failure, whether network or HTTP status, becomes the same
                        // ItemException, with no detail taken from the VolleyError.
                        callback.onItemError(new ItemException(""));
                    }
                }
        ){
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String,String> headers = new HashMap<>();
                headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
                headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0");
                headers.put("Connection", "keep-alive");
                return headers;
            }
        };

        VolleySingleton.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onItemSuccess(ItemResponse response) {

        List<VideoBean> items = response.getItemList();

        if (adapter != null) {
            // New items go after the current rows: with 20 rows and 10 new items, positions 20 to
            // 29 are reported as inserted.
            int currentSize = adapter.getItemCount();
            adapter.addItems(items);
            adapter.notifyItemRangeInserted(currentSize, items.size());

            if (recyclerView != null && swiperefresh != null){
                // Hides the empty-state view that an earlier failure may have shown.
                noDataView.setVisibility(View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
                swiperefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemError(ItemException error) {
        // As in onItemSuccess, a failure arriving after unbinding leaves the views alone.
        if (swiperefresh != null) {
            swiperefresh.setRefreshing(false);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void scrollToTop(){
        // Uses the bound recyclerView, so it works only while the view exists.
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the three view fields through the ViewBinder, which is why the Volley callbacks
        // check them before use.
        ButterKnife.unbind(this);
    }
}
