/*
 * Parses a page with Jsoup into an ItemResponse with one VideoBean per card of class exactly "v
 * va" inside "items" blocks, filling thumbnail, title, link and time.
 */
package com.zenvarix.kuaiji.utils;

import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.responses.ItemResponse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParseSuperUtils {
    public static ItemResponse parseItems(String html) {
        ItemResponse itemsResponse = new ItemResponse();
        Document doc = Jsoup.parse(html);
        Elements items = doc.select("[class=items]").select("[class=v va]");
        for (Element child : items) {
            VideoBean baseItemBean = new VideoBean();
            baseItemBean.setImageUrl(child.select("[class=v-thumb]").select("img").attr("src"));
            baseItemBean.setTitle(child.select("[class=v-link]").select("a").attr("title"));
            baseItemBean.setVideoUrl(child.select("[class=v-link]").select("a").attr("href"));
            // Time comes from a v-time element under v-thumb-tagrb; text() joins every match with
            // spaces and gives an empty string when there is none.
            baseItemBean.setOnlineTime(child.select("[class=v-thumb-tagrb]").select("[class=v-time]").text());
            itemsResponse.getItemList().add(baseItemBean);
        }
        return itemsResponse;
    }
}
