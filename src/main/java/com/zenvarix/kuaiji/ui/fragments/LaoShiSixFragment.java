/*
 * Shows a paged list of videos from one album listing in a RecyclerView, with pull-to-refresh and
 * loading on scroll. initView runs from onActivityCreated, after onCreateView has bound the views;
 * it sets up the list and requests page 1. getNewVideo sends a Volley GET for the page in pageNum
 * and parses the body with ParseUtils. The result goes to onItemSuccess, which appends the items,
 * or to onItemError, which shows the no-data view. The scroll listener, the refresh listener and
 * onItemError all share pageNum.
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
import android.widget.Toast;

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
 * Passes itself as the ItemCallback to each request, so results come back to this instance.
 */
public class LaoShiSixFragment extends Fragment implements ItemCallback {

    private final static String TAG = LaoShiSixFragment.class.getSimpleName();
    /**
     * The bound fields are package-private because the ViewBinder in this package assigns them
     * directly. They are null before onCreateView and after onDestroyView.
     */
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @Bind(R.id.no_data_view)
    RelativeLayout noDataView;
    /**
     * Replaced by each initView and not cleared on unbind, so a response that arrives late can
     * still add items to it.
     */
    private VideoListAdapter adapter;
    /**
     * Page number sent in the request URL; starts at 1, is reset to 1 by pull-to-refresh and by a
     * new view, and steps back when a later page fails.
     */
    private int pageNum = 1;


    public static Fragment newInstance() {
        LaoShiSixFragment fragment = new LaoShiSixFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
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
        adapter = new VideoListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // First page is requested before the scroll listener is attached, so the initial load does
        // not depend on scrolling; a view made again starts its new list from page 1 too.
        pageNum = 1;
        getNewVideo(this);
        // Fetches the next page when the list nears its end. The listener's current_page is not
        // used; pageNum is counted here instead.
        EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                pageNum++;
                // Example: with page 1 shown, the first reach of the end makes pageNum 2 and
                // fetches it. The next reach makes it 3, which fails this test, so only a short
                // toast appears.
                if (pageNum <= 2) {
                    getNewVideo(LaoShiSixFragment.this);
                } else {
                    Toast.makeText(getContext(), "没有更多视频了", Toast.LENGTH_SHORT).show();
                }
            }
        };
        recyclerView.addOnScrollListener(mOnScrollListener);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A page still on its way would be added to the cleared list.
                VolleySingleton.getInstance().cancelAll(LaoShiSixFragment.this);
                if (adapter != null) {
                    // The size is read before removeAll so notifyItemRangeRemoved gets the number
                    // of rows actually removed, which is 0 on an empty list.
                    int size = adapter.getItemCount();
                    adapter.removeAll();
                    adapter.notifyItemRangeRemoved(0, size);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // Set before getNewVideo, because getNewVideo reads pageNum when it builds the
                // URL.
                pageNum = 1;
                getNewVideo(LaoShiSixFragment.this);
            }
        });
        swiperefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, android.R.color.white);

    }

    /**
     * Builds a GET for the current pageNum and sends it with browser-like headers. The parsed body
     * goes to callback's onItemSuccess and any failure to its onItemError; every caller here
     * passes this fragment as callback.
     */
    private void getNewVideo(final ItemCallback callback) {
        final String url = "http://list.youku.com/albumlist/show?id=26742853&ascending=1&page=" + pageNum;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A null body reaches neither callback.
                if (response != null) {
                    ItemResponse itemResponse = ParseUtils.parseItems(response);
                    callback.onItemSuccess(itemResponse);

                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError itself is not passed on, so onItemError only learns that the
                // request failed.
                callback.onItemError(new ItemException(""));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built on each call, holding the same three headers for every
                // request.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
                headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0");
                headers.put("Connection", "keep-alive");
                return headers;
            }
        };
        // onRefresh's cancelAll(this) matches requests by this tag.
        stringRequest.setTag(this);
        // The request is sent asynchronously, and its answer can come after onDestroyView; the
        // null checks in both callbacks allow for that.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onItemSuccess(ItemResponse response) {
        List<VideoBean> items = response.getItemList();
        if (adapter != null) {
            // Taking the size before addItems gives the start of the inserted range. With 20 rows
            // shown and 15 arriving, rows 20 to 34 are announced.
            int currentSize = adapter.getItemCount();
            adapter.addItems(items);
            adapter.notifyItemRangeInserted(currentSize, items.size());
            // The views are null once unbound, but the items added above stay in the adapter.
            if (recyclerView != null && swiperefresh != null) {
                // Hidden on every successful parse, even if the page held no items.
                noDataView.setVisibility(View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
                swiperefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onItemError(ItemException error) {
        // A failed page 2 is asked for again at the next scroll to the end.
        if (pageNum > 1) {
            pageNum--;
        }
        // Like onItemSuccess, this leaves the views alone once they are unbound.
        if (swiperefresh != null) {
            swiperefresh.setRefreshing(false);
            // Only a list with nothing in it is covered by the no-data view.
            if (adapter.getItemCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Usable only while the view is bound, since recyclerView is null otherwise.
     */
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the ViewBinder. adapter and pageNum keep their values
        // until the next initView.
        ButterKnife.unbind(this);
    }
}
