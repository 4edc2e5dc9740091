/*
 * Stand-in for the one helper of Youku's player SDK (not served) that the app calls.
 */
package com.youku.player.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLContainer {

    /**
     * The text URL-encoded as UTF-8, e.g. 会计 gives %E4%BC%9A%E8%AE%A1.
     */
    public static String getTextEncoder(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
