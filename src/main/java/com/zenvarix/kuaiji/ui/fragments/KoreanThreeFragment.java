package com.zenvarix.kuaiji.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * The 财经法规与职业道 article tab: KoreanOneFragment's list for another site section.
 */
public class KoreanThreeFragment extends KoreanOneFragment {

    public static Fragment newInstance() {
        return new KoreanThreeFragment();
    }

    /**
     * Only the section and its page count differ from KoreanOneFragment.
     */
    @Override
    protected String getSection() {
        return "cy/fudao/301";
    }

    @Override
    protected int getLastPage() {
        return 42;
    }
}
