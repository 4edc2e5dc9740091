package com.zenvarix.kuaiji.interfaces;

import com.zenvarix.kuaiji.exeptions.ItemException;
import com.zenvarix.kuaiji.responses.ItemResponse;

/**
 * Result of loading one page of videos.
 */
public interface ItemCallback {
    void onItemSuccess(ItemResponse response);

    /**
     * Receives the failure of a page load, with its message.
     */
    void onItemError(ItemException error);
}
