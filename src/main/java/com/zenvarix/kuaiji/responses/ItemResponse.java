/*
 * Holds a VideoBean list that starts as an empty ArrayList; setItemList keeps the caller's list
 * itself rather than a copy, so changes to it show through getItemList.
 */
package com.zenvarix.kuaiji.responses;

import com.zenvarix.kuaiji.modles.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class ItemResponse {

    private List<VideoBean> mItemList;

    public ItemResponse(){
        mItemList = new ArrayList<>();
    }

    public List<VideoBean> getItemList() {
        return mItemList;
    }

    public void setItemList(List<VideoBean> mItemList) {
        this.mItemList = mItemList;
    }
}
