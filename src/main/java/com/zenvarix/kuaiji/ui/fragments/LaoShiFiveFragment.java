package com.zenvarix.kuaiji.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * The 初级会计实务 course tab: LaoShiTwoFragment's list for another album.
 */
public class LaoShiFiveFragment extends LaoShiTwoFragment {

    public static Fragment newInstance() {
        return new LaoShiFiveFragment();
    }

    /**
     * Only the album URL differs; pageNum is appended as given.
     */
    @Override
    protected String getPageUrl(int pageNum) {
        return "http://list.youku.com/albumlist/show?id=27234567&ascending=1&page=" + pageNum;
    }
}
