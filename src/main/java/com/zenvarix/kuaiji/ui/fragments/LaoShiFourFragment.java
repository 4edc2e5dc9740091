/*
 * Reuses LaoShiTwoFragment's paged course list and changes only the album page address and the
 * parser. The page number is appended to the URL, for example page 2 ends in &page=2, and
 * TxtParseUtils reads each page.
 */
package com.zenvarix.kuaiji.ui.fragments;

import android.support.v4.app.Fragment;

import com.zenvarix.kuaiji.responses.ItemResponse;
import com.zenvarix.kuaiji.utils.TxtParseUtils;

/**
 * The 财务管理 course tab: LaoShiTwoFragment's list for another album, whose
 * pages TxtParseUtils reads.
 */
public class LaoShiFourFragment extends LaoShiTwoFragment {

    public static Fragment newInstance() {
        return new LaoShiFourFragment();
    }

    @Override
    protected String getPageUrl(int pageNum) {
        return "http://list.youku.com/albumlist/show?id=27123456&ascending=1&page=" + pageNum;
    }

    @Override
    protected ItemResponse parseItems(String response) {
        return TxtParseUtils.parseItems(response);
    }
}
