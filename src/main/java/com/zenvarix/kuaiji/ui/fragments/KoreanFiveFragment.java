/*
 * Shows one paged list of items fetched as HTML pages over Volley, parsed by KoreanParseUtils and
 * appended to a LanguageLearnAdapter. onCreateView inflates and binds the layout, and initView
 * runs later from onActivityCreated, so the bound fields are set before it uses them. initView
 * loads page 1 at once, scrolling to the end asks for the next page up to page 100, and
 * pull-to-refresh cancels this fragment's requests, empties the list and starts again from page 1.
 * Results come back through the fragment's own onItemSuccess and onItemError, which share pageNum
 * and the adapter with the scroll and refresh handlers.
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
import com.zenvarix.kuaiji.interfaces.KoreanItemCallBack;
import com.zenvarix.kuaiji.listeners.EndlessRecyclerOnScrollListener;
import com.zenvarix.kuaiji.modles.LanguageBean;
import com.zenvarix.kuaiji.responses.KoreanResponse;
import com.zenvarix.kuaiji.ui.adapter.LanguageLearnAdapter;
import com.zenvarix.kuaiji.utils.KoreanParseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KoreanFiveFragment extends Fragment implements KoreanItemCallBack {

    private static final String TAG = KoreanFiveFragment.class.getSimpleName();
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swiperefresh)
    SwipeRefreshLayout swiperefresh;
    @Bind(R.id.no_data_view)
    RelativeLayout noDataView;
    /**
     * Made in initView for each new view; the scroll, refresh and response handlers all add to or
     * clear this one list.
     */
    private LanguageLearnAdapter adapter;
    /**
     * This is the next page to request and is 1-based. Page 1 uses a different URL pattern from
     * later pages (see getNewVideo). A refresh or a new view resets it to 1, and a failed later
     * page steps it back.
     */
    private int pageNum = 1;


    /**
     * Takes no arguments, so every instance lists the same pages.
     */
    public static Fragment newInstance() {
        KoreanFiveFragment fragment = new KoreanFiveFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Binding here, before onActivityCreated, is what lets initView use the three view fields.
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
        // Runs on each view creation, so every new view gets a fresh adapter and its own scroll
        // and refresh listeners.
        initView();
    }

    /*
    初始化UI控件
     */
    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LanguageLearnAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView its own size does not change with the adapter's contents, so
        // inserting rows does not relayout the list's bounds.
        recyclerView.setHasFixedSize(true);
        // Requests page 1 as soon as the list is set up, also when the view is made again after
        // later pages were loaded into the old one. Later pages come only from scrolling.
        pageNum = 1;
        getNewVideo(this);
        // add scroll event
        EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                //加载更多
                pageNum++;
                // Pages up to 100 are requested; when pageNum is 100, the next scroll makes it 101
                // and shows a toast instead of a request.
                if (pageNum <=100)
                {
                    getNewVideo(KoreanFiveFragment.this);
                }
                else {
                    Toast.makeText(getContext(),"没有更多内容了",Toast.LENGTH_SHORT).show();
                }
            }
        };
        recyclerView.addOnScrollListener(mOnScrollListener);

        //set refresh event
        swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A page still on its way would be added to the cleared list.
                VolleySingleton.getInstance().cancelAll(KoreanFiveFragment.this);
                // adapter is set in initView before this listener is installed, so this test only
                // guards the clearing steps.
                if (adapter != null) {
                    int originalSize = adapter.getItemCount();
                    // remove all data
                    adapter.removeAll();
                    // originalSize was read before removeAll because the count is zero afterwards;
                    // with 30 rows, rows 0 to 29 are reported removed.
                    adapter.notifyItemRangeRemoved(0, originalSize);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                pageNum = 1;
                getNewVideo(KoreanFiveFragment.this);
            }
        });
        swiperefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent, android.R.color.white);
    }

    /*
        从服务器端获取数据
     */
    private void getNewVideo(final KoreanItemCallBack callback) {

        String url = "";

        // Page 1 and later pages use different file names under the same path: pageNum 1 gives
        // index.html and pageNum 3 gives index_3.html.
        if (pageNum==1){
            url = "http://www.wangxiao.cn/cy/moni/303/index.html";
        }
        else {
            url = "http://www.wangxiao.cn/cy/moni/303/index_"+pageNum+".html";
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A null body is ignored without reaching either callback.
                        if (response != null) {
                            // Parsing happens inside the listener, so the callback only receives a
                            // parsed KoreanResponse, never the raw HTML.
                            KoreanResponse itemResponse = KoreanParseUtils.parseItems(response);
                            callback.onItemSuccess(itemResponse);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any Volley failure, whether network or HTTP status, ends in onItemError;
                        // the VolleyError itself is not passed on.
                        callback.onItemError(new ItemException(""));
                    }
                }
        ) {
            //override getheaders to add extra info
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built on each call and sent as this request's headers in place of
                // Volley's default empty set.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
                headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; WOW64; rv:44.0) Gecko/20100101 Firefox/44.0");
                headers.put("Connection", "keep-alive");
                return headers;
            }
        };
        // The fragment itself is the tag, the same object onRefresh passes to cancelAll, so a
        // refresh can drop this request while it is queued or in flight.
        stringRequest.setTag(this);
        // Returns at once; the listeners above run later on Volley's delivery thread, by default
        // the main thread, which lets the callbacks touch views.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void onItemSuccess(KoreanResponse response) {
        List<LanguageBean> items = response.getItemList();

        if (adapter != null) {
            // New rows go after the current ones: with 20 rows and 10 new items, positions 20 to
            // 29 are reported inserted.
            int originalSize = adapter.getItemCount();
            adapter.addItems(items);
            adapter.notifyItemRangeInserted(originalSize, items.size());
            // A response can arrive after onDestroyView has nulled the bound views; then the
            // adapter still takes the items but no view is touched.
            if (recyclerView != null && swiperefresh != null) {
                // Any page that arrives hides the no-data view, even one that brought no items.
                noDataView.setVisibility(View.GONE);
                recyclerView.getAdapter().notifyDataSetChanged();
                swiperefresh.setRefreshing(false);
            }

        }
    }

    @Override
    public void onItemError(ItemException error) {
        // A failed later page is asked for again at the next scroll to the end.
        if (pageNum > 1) {
            // If page 5 fails, pageNum drops to 4, and the next scroll raises it to 5 and requests
            // the same URL again; a failed page 1 leaves it at 1.
            pageNum--;
        }
        // The bound views are null after onDestroyView, as in onItemSuccess.
        if (swiperefresh != null) {
            swiperefresh.setRefreshing(false);
            // Only a list with nothing in it is covered by the no-data view.
            if (adapter.getItemCount() == 0) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void scrollToTop() {
        // Needs a live view, because recyclerView is null after onDestroyView.
        recyclerView.smoothScrollToPosition(0);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound view fields, which is what the null checks in the callbacks guard
        // against.
        ButterKnife.unbind(this);
    }
}
