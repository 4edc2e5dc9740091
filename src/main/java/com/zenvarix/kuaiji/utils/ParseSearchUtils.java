/*
 * Parses a search result page with Jsoup into an ItemResponse holding one VideoBean per video
 * card, with its thumbnail, title, link and duration text.
 */
package com.zenvarix.kuaiji.utils;

import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.responses.ItemResponse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParseSearchUtils {
    public static ItemResponse parseItems(String html) {
        ItemResponse itemsResponse = new ItemResponse();
        Document doc = Jsoup.parse(html);
        // Class selectors here compare the whole class attribute, so a card must be exactly "v"
        // inside a block whose class is exactly "sk-vlist clearfix".
        Elements items = doc.select("[class=sk-vlist clearfix]").select("[class=v]");
        for (Element child : items) {
            VideoBean baseItemBean = new VideoBean();
            // attr returns an empty string when nothing matches, so a card with missing parts
            // still yields a bean.
            baseItemBean.setImageUrl(child.select("[class=v-thumb]").select("img").attr("src"));
            baseItemBean.setTitle(child.select("[class=v-link]").select("a").attr("title"));
            baseItemBean.setVideoUrl(child.select("[class=v-link]").select("a").attr("href"));
            baseItemBean.setOnlineTime(child.select("[class=v-thumb]").select("[class=v-time]").text());
            itemsResponse.getItemList().add(baseItemBean);
        }
        return itemsResponse;
    }
}
