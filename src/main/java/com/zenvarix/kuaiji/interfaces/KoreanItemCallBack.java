package com.zenvarix.kuaiji.interfaces;

import com.zenvarix.kuaiji.exeptions.ItemException;
import com.zenvarix.kuaiji.responses.KoreanResponse;

/**
 * Result of loading one page of articles.
 */
public interface KoreanItemCallBack {
    void onItemSuccess(KoreanResponse response);

    /**
     * Receives the failure of a page load, with its message.
     */
    void onItemError(ItemException error);
}
