package com.zenvarix.kuaiji.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * The 会计基础 article tab: KoreanOneFragment's list for another site section.
 */
public class KoreanTwoFragment extends KoreanOneFragment {

    public static Fragment newInstance() {
        return new KoreanTwoFragment();
    }

    /**
     * Only the section and its page count differ from KoreanOneFragment.
     */
    @Override
    protected String getSection() {
        return "cy/fudao/303";
    }

    @Override
    protected int getLastPage() {
        return 42;
    }
}
