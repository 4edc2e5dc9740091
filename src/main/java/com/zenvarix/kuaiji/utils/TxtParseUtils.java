/*
 * Parses a page with Jsoup into an ItemResponse with one VideoBean per element of class exactly
 * s_vd, taking image, title, link and duration from nested s_* class elements.
 */
package com.zenvarix.kuaiji.utils;

import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.responses.ItemResponse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TxtParseUtils {
    public static ItemResponse parseItems(String html) {
        ItemResponse itemsResponse = new ItemResponse();
        Document doc = Jsoup.parse(html);
        Elements items = doc.select("[class=s_vd]");
        for (Element child : items) {
            VideoBean baseItemBean = new VideoBean();
            // Each chained select searches within the previous matches, and a missing level yields
            // an empty string rather than an error.
            baseItemBean.setImageUrl(child.select("[class=s_thumb]").select("[class=s_target]").select("img").attr("src"));
            baseItemBean.setTitle(child.select("[class=s_title]").select("a").attr("title"));
            baseItemBean.setVideoUrl(child.select("[class=s_link]").select("a").attr("href"));
            baseItemBean.setOnlineTime(child.select("[class=s_thumb]").select("[class=s_overlay]").select("[class=s_tagrb]").select("[class=s_time]").text());
            // Every card is added, even if all its fields came out empty.
            itemsResponse.getItemList().add(baseItemBean);
        }
        return itemsResponse;
    }
}
