/*
 * Holds a LanguageBean list that starts as an empty ArrayList; setItemList keeps the passed list
 * itself, not a copy, so the caller and getItemList share one list.
 */
package com.zenvarix.kuaiji.responses;

import com.zenvarix.kuaiji.modles.LanguageBean;

import java.util.ArrayList;
import java.util.List;

public class KoreanResponse {

    private List<LanguageBean> mItemList;

    public KoreanResponse(){
        mItemList = new ArrayList<>();
    }

    public List<LanguageBean> getItemList() {
        return mItemList;
    }

    public void setItemList(List<LanguageBean> mItemList) {
        this.mItemList = mItemList;
    }
}
