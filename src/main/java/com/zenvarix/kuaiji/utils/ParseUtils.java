/*
 * Parses a page with Jsoup into an ItemResponse, building one VideoBean per card whose class is
 * exactly "yk-col4 yk-pack  p-list mb16" inside "fix" blocks; image, title and link all come from
 * the card's p-thumb area.
 */
package com.zenvarix.kuaiji.utils;

import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.responses.ItemResponse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParseUtils {
    public static ItemResponse parseItems(String html) {
        ItemResponse itemsResponse = new ItemResponse();
        Document doc = Jsoup.parse(html);
        // The double space in the class value must match the page's attribute exactly, since
        // [class=...] compares the whole string.
        Elements items = doc.select("[class=fix]").select("[class=yk-col4 yk-pack  p-list mb16]");
        for (Element child : items) {
            VideoBean baseItemBean = new VideoBean();
            baseItemBean.setImageUrl(child.select("[class=p-thumb]").select("img").attr("src"));
            baseItemBean.setTitle(child.select("[class=p-thumb]").select("a").attr("title"));
            baseItemBean.setVideoUrl(child.select("[class=p-thumb]").select("a").attr("href"));
            // Time is found through three nested class levels, and only the first matched time
            // element's span text is used.
            Elements nums = child.select("[class=p-info pos-bottom]").select("[class=status hover-hide]").select("[class=p-time hover-hide]");
            // A card without the time element is kept, with no time.
            if (!nums.isEmpty()) {
                Element num = nums.get(0);
                baseItemBean.setOnlineTime(num.getElementsByTag("span").text());
            }
            itemsResponse.getItemList().add(baseItemBean);
        }
        return itemsResponse;
    }
}
