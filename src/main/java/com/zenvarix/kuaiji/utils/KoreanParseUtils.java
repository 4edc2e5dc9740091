/*
 * Re-decodes the page text as UTF-8, parses it with Jsoup and turns each list item of one newsList
 * block into a LanguageBean carrying title, link and time, collected in a KoreanResponse.
 */
package com.zenvarix.kuaiji.utils;

import com.zenvarix.kuaiji.modles.LanguageBean;
import com.zenvarix.kuaiji.responses.KoreanResponse;

import java.io.UnsupportedEncodingException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class KoreanParseUtils {
    public static KoreanResponse parseItems(String html) {
        try {
            // The body arrives decoded as ISO-8859-1; re-decode its bytes as UTF-8
            html = new String(html.getBytes("ISO8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If the charset is unavailable, the trace is printed and parsing goes on with the
            // text as received.
            e.printStackTrace();
        }
        KoreanResponse itemsResponse = new KoreanResponse();
        Document doc = Jsoup.parse(html);
        // Only elements whose class attribute is exactly newsList match, not ones with extra
        // classes.
        Elements items = doc.select("[class=newsList]");
        Elements children = new Elements();
        // With two newsList blocks the second is read, and with three the third; any other count
        // leaves the list empty.
        if (items.size() == 2) {
            children = items.get(1).select("li");
        }
        if (items.size() == 3) {
            children = items.get(2).select("li");
        }
        for (Element child : children) {
            LanguageBean baseItemBean = new LanguageBean();
            baseItemBean.setTitle(child.select("a").attr("title"));
            baseItemBean.setHttpUrl(child.select("a").attr("href"));
            baseItemBean.setTime(child.select("span").text());
            baseItemBean.setDescription("");
            itemsResponse.getItemList().add(baseItemBean);
        }
        return itemsResponse;
    }
}
