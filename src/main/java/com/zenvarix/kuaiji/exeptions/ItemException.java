package com.zenvarix.kuaiji.exeptions;

/**
 * A failed load of a list page, handed to the list's error callback.
 */
public class ItemException extends Exception {

    /**
     * The message is the only detail passed on to onItemError.
     */
    public ItemException(String message) {
        super(message);
    }
}
