/*
 * Holds one article's title, page address, time and description as plain settable fields; it is
 * Serializable so that KoreanDetailActivity.launch can put it in an Intent extra and onCreate can
 * read it back.
 */
package com.zenvarix.kuaiji.modles;

import java.io.Serializable;

/**
 * One article of an exam-article list.
 */
public class LanguageBean implements Serializable {
    private String title;
    /**
     * The page KoreanDetailActivity loads into its WebView.
     */
    private String httpUrl;
    private String time;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
