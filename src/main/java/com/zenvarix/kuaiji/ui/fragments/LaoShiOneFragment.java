/*
 * Reuses LaoShiTwoFragment's paged course list and changes only the album page address and the
 * parser. The page number is appended to the URL, for example page 3 ends in &page=3, and
 * ParseSuperUtils reads each page.
 */
package com.zenvarix.kuaiji.ui.fragments;

import android.support.v4.app.Fragment;

import com.zenvarix.kuaiji.responses.ItemResponse;
import com.zenvarix.kuaiji.utils.ParseSuperUtils;

/**
 * The 会计基础 course tab: LaoShiTwoFragment's list for another album, whose
 * pages ParseSuperUtils reads.
 */
public class LaoShiOneFragment extends LaoShiTwoFragment {

    public static Fragment newInstance() {
        return new LaoShiOneFragment();
    }

    @Override
    protected String getPageUrl(int pageNum) {
        return "http://list.youku.com/albumlist/show?id=26912345&ascending=1&page=" + pageNum;
    }

    @Override
    protected ItemResponse parseItems(String response) {
        return ParseSuperUtils.parseItems(response);
    }
}
