/*
 * Shows one album's video list in a RecyclerView with pull-to-refresh. initView runs from
 * onActivityCreated, once onCreateView has bound the views; it sets up the list and requests a
 * page. getNewVideo sends a Volley GET for pageNum and parses the body with ParseUtils. The result
 * goes to onItemSuccess, which appends it, or to onItemError, which shows the no-data view.
 * Nothing here raises pageNum, so both the first load and every refresh ask for page 1.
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

/**
 * Acts as the ItemCallback for its own requests, so replies come back to this instance.
 */
public class LaoShiThreeFragment extends Fragment implements ItemCallback {

    private final static String TAG = LaoShiThreeFragment.class.getSimpleName();
    /**
     * The bound fields are package-private so the ViewBinder in this package can set them. They
     * are null before onCreateView and after onDestroyView.
     */
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @Bind(R.id.no_data_view)
    RelativeLayout noDataView;
    /**
     * Created in initView; onRefresh and onItemSuccess test it for null.
     */
    private VideoListAdapter adapter;
    /**
     * Stays 1, because onRefresh sets it to 1 and nothing else changes it.
     */
    private int pageNum = 1;


    public static Fragment newInstance() {
        LaoShiThreeFragment fragment = new LaoShiThreeFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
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
        // By this point onCreateView has run, so initView finds the bound views set.
        initView();
    }

    private void initView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new VideoListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The RecyclerView's own size does not change when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        getNewVideo(this);
        EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
            }
        };
        recyclerView.addOnScrollListener(mOnScrollListener);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    // The count is taken before removeAll so the removed range matches the rows
                    // that were there; on an empty list it is 0.
                    int size = adapter.getItemCount();
                    adapter.removeAll();
                    adapter.notifyItemRangeRemoved(0, size);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // Set before getNewVideo, which reads pageNum when building the URL.
                pageNum = 1;
                getNewVideo(LaoShiThreeFragment.this);
            }
        });
        swiperefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, android.R.color.white);

    }

    /**
     * Builds a GET for the current pageNum and sends it with browser-like headers. The parsed body
     * goes to callback's onItemSuccess and any failure to its onItemError; this fragment is the
     * only callback passed here.
     */
    private void getNewVideo(final ItemCallback callback) {
        final String url = "http://list.youku.com/albumlist/show?id=27408590&ascending=1&page=" + pageNum;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A null body calls neither callback.
                if (response != null) {
                    ItemResponse itemResponse = ParseUtils.parseItems(response);
                    callback.onItemSuccess(itemResponse);

                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is dropped, so onItemError only learns that the request failed.
                callback.onItemError(new ItemException(""));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // A fresh map is built on each call, holding the same three headers for every
                // request.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
                headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0");
                headers.put("Connection", "keep-alive");
                return headers;
            }
        };
        // The request is sent asynchronously, so the reply can come after onDestroyView; the null
        // checks in both callbacks allow for that.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onItemSuccess(ItemResponse response) {
        List<VideoBean> items = response.getItemList();
        if (adapter != null) {
            // The old count marks where the new rows begin. With 10 rows shown and 8 arriving,
            // rows 10 to 17 are announced.
            int currentSize = adapter.getItemCount();
            adapter.addItems(items);
            adapter.notifyItemRangeInserted(currentSize, items.size());
            // The views are null after unbind, but the items added above remain in the adapter.
            if (recyclerView != null && swiperefresh != null) {
                // Hidden after any successful parse, even one with no items.
                noDataView.setVisibility(View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
                swiperefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemError(ItemException error) {
        // As in onItemSuccess, a failure arriving after unbind skips the views.
        if (swiperefresh != null) {
            // Stops the refresh spinner so that a failed pull does not keep spinning.
            swiperefresh.setRefreshing(false);
            noDataView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Valid only while the view is bound; recyclerView is null before onCreateView and after
     * onDestroyView.
     */
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. adapter and pageNum are left as they are until initView runs
        // again.
        ButterKnife.unbind(this);
    }
}
