/*
 * Shows one album's video list in a RecyclerView with pull-to-refresh. initView runs from
 * onActivityCreated, after onCreateView has bound the views; it sets up the list and requests page
 * 1. getNewVideo builds the address through getPageUrl, sends a Volley GET and turns the body into
 * items through parseItems. onItemSuccess then appends the items, or onItemError shows the no-data
 * view. The two protected hooks let a subclass change the address and the parsing while reusing
 * the list, refresh and callback logic.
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
 * Serves as the ItemCallback for its own requests, so results return to this instance.
 */
public class LaoShiTwoFragment extends Fragment implements ItemCallback {

    private final static String TAG = LaoShiTwoFragment.class.getSimpleName();
    /**
     * The bound fields are package-private so the ViewBinder in this package can assign them. They
     * are null before onCreateView and after onDestroyView.
     */
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @Bind(R.id.no_data_view)
    RelativeLayout noDataView;
    /**
     * Created by initView; onRefresh and onItemSuccess check it for null.
     */
    private VideoListAdapter adapter;
    /**
     * Starts at 1; each load-more adds one, and refresh or a new view sets it back to 1.
     */
    private int pageNum = 1;


    public static Fragment newInstance() {
        LaoShiTwoFragment fragment = new LaoShiTwoFragment();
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
        // Runs after onCreateView, so initView can use the bound views.
        initView();
    }

    private void initView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new VideoListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Load-more raises pageNum, so a view made again goes back to page 1 for its new list.
        pageNum = 1;
        getNewVideo(this);
        EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                pageNum++;
                if (pageNum <= 1) {
                    getNewVideo(LaoShiTwoFragment.this);
                }
            }
        };
        recyclerView.addOnScrollListener(mOnScrollListener);
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null) {
                    // The size is read before removeAll so notifyItemRangeRemoved covers exactly
                    // the rows removed, none on an empty list.
                    int size = adapter.getItemCount();
                    adapter.removeAll();
                    adapter.notifyItemRangeRemoved(0, size);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                // Reset before getNewVideo, which reads pageNum when it builds the request.
                pageNum = 1;
                getNewVideo(LaoShiTwoFragment.this);
            }
        });
        swiperefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, android.R.color.white);

    }

    /**
     * Reads pageNum once, through getPageUrl, so a later change to pageNum does not affect a
     * request already sent. Results go to callback, which is this fragment at every call here.
     */
    private void getNewVideo(final ItemCallback callback) {
        final String url = getPageUrl(pageNum);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A null body reaches neither callback.
                if (response != null) {
                    ItemResponse itemResponse = parseItems(response);
                    callback.onItemSuccess(itemResponse);

                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The VolleyError is not forwarded; onItemError only learns that the request
                // failed.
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
        // The request is sent asynchronously, and its reply may arrive after onDestroyView; both
        // callbacks check for null views because of that.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The album page to request; the course tabs built on this one name their own albums.
     */
    protected String getPageUrl(int pageNum) {
        return "http://list.youku.com/albumlist/show?id=27074398&ascending=1&page=" + pageNum;
    }

    /**
     * The overridable parse step, which defaults to the shared ParseUtils parser.
     */
    protected ItemResponse parseItems(String response) {
        return ParseUtils.parseItems(response);
    }

    @Override
    public void onItemSuccess(ItemResponse response) {
        List<VideoBean> items = response.getItemList();
        if (adapter != null) {
            // The old count is where the new rows start. With 12 rows shown and 6 arriving, rows
            // 12 to 17 are announced.
            int currentSize = adapter.getItemCount();
            adapter.addItems(items);
            adapter.notifyItemRangeInserted(currentSize, items.size());
            // Unbound views are null here, but the new items still stay in the adapter.
            if (recyclerView != null && swiperefresh != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
                swiperefresh.setRefreshing(false);
                // Hidden after every successful parse, even one that brought no items.
                noDataView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemError(ItemException error) {
        // Bound fields are null after onDestroyView, so late failures skip view work too.
        if (swiperefresh != null) {
            // Shown after any failed request, however many rows the list already holds.
            noDataView.setVisibility(View.VISIBLE);
            swiperefresh.setRefreshing(false);
        }

    }

    /**
     * Works only while the view is bound; recyclerView is null otherwise.
     */
    public void scrollToTop() {
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. adapter and pageNum keep their values until the next initView.
        ButterKnife.unbind(this);
    }
}
