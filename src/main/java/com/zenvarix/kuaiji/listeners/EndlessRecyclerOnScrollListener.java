package com.zenvarix.kuaiji.listeners;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once each time the user scrolls the list down to its last item. It fires again
 * after new items arrive, or after the list was scrolled away from its end and back.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts at 1, so the first onLoadMore asks for page 2.
     */
    private int current_page = 1;
    /**
     * Item count when onLoadMore last fired at the end of the list; -1 once the end is left.
     */
    private int firedAtCount = -1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = mLinearLayoutManager.getItemCount();
        // An empty list never counts as at its end, so nothing fires with no items.
        boolean atEnd = totalItemCount > 0
                && mLinearLayoutManager.findLastVisibleItemPosition() >= totalItemCount - 1;
        if (!atEnd) {
            firedAtCount = -1;
        } else if (dy > 0 && firedAtCount != totalItemCount) {
            firedAtCount = totalItemCount;
            current_page++;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
