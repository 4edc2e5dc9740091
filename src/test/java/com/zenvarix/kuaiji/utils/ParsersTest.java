/*
 * Loads saved pages from AppTestSupport.SAVED_PAGES, runs each parser's static parseItems on them,
 * and checks the resulting item lists. Four tests share assertVideo, which checks the video count
 * and the first card's fields. The two remaining tests edit the saved page text before parsing, to
 * cover a card with no time and a changed number of news lists.
 */
package com.zenvarix.kuaiji.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvarix.kuaiji.AppTestSupport;
import com.zenvarix.kuaiji.modles.LanguageBean;
import com.zenvarix.kuaiji.modles.VideoBean;
import com.zenvarix.kuaiji.responses.ItemResponse;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Each parser on a saved page of its format, read as the app receives it (ISO-8859-1).
 */
public class ParsersTest {

    /**
     * The path is host, path and query joined as in the URL, so a query string is part of the file
     * name. Decoding as ISO-8859-1 maps each byte to one char, so the parser sees the same string
     * the app would.
     */
    private static String saved(String path) throws Exception {
        return new String(Files.readAllBytes(new File(AppTestSupport.SAVED_PAGES, path).toPath()),
                StandardCharsets.ISO_8859_1);
    }

    /**
     * Only the first item's fields are checked beyond the count. Every saved video page gives that
     * card the same cover URL, so the image URL is fixed here rather than passed in.
     */
    private static void assertVideo(ItemResponse response, int count, String title, String url, String time) {
        List<VideoBean> videos = response.getItemList();
        assertEquals(count, videos.size());
        assertEquals(title, videos.get(0).getTitle());
        assertEquals(url, videos.get(0).getVideoUrl());
        assertEquals("http://r1.ykimg.com/cover.png", videos.get(0).getImageUrl());
        assertEquals(time, videos.get(0).getOnlineTime());
    }

    @Test
    public void parseUtilsReadsAlbumListCards() throws Exception {
        assertVideo(ParseUtils.parseItems(saved("list.youku.com/albumlist/show?id=27074398&ascending=1&page=1")),
                2, "成本会计 第1讲", "http://v.youku.com/v_show/id_b1.html", "10:00");
    }

    @Test
    public void parseUtilsKeepsACardWithoutItsTime() throws Exception {
        // The pattern has no regex metacharacters, so only the first card's time block is removed,
        // exactly as written.
        String page = saved("list.youku.com/albumlist/show?id=27074398&ascending=1&page=1")
                .replaceFirst("<div class=\"p-time hover-hide\"><span>10:00</span></div>", "");
        List<VideoBean> videos = ParseUtils.parseItems(page).getItemList();
        assertEquals(2, videos.size());
        // A missing time gives null rather than an empty string. The second card still reads
        // "11:00", so the next card's time was not shifted onto the first card.
        assertNull(videos.get(0).getOnlineTime());
        assertEquals("11:00", videos.get(1).getOnlineTime());
    }

    @Test
    public void parseSuperUtilsReadsItemCards() throws Exception {
        assertVideo(ParseSuperUtils.parseItems(saved("list.youku.com/albumlist/show?id=26912345&ascending=1&page=1")),
                3, "会计基础 第1讲", "http://v.youku.com/v_show/id_a1.html", "20:00");
    }

    @Test
    public void txtParseUtilsReadsSvdBlocks() throws Exception {
        assertVideo(TxtParseUtils.parseItems(saved("list.youku.com/albumlist/show?id=27123456&ascending=1&page=1")),
                2, "财务管理 第1讲", "http://v.youku.com/v_show/id_d1.html", "30:00");
    }

    @Test
    public void parseSearchUtilsReadsSearchResults() throws Exception {
        assertVideo(ParseSearchUtils.parseItems(saved("www.soku.com/search_video/q_%E4%BC%9A%E8%AE%A1")),
                2, "会计从业 入门", "http://v.youku.com/v_show/id_s1.html", "40:00");
    }

    @Test
    public void koreanParseUtilsReadsTheLastOfTwoOrThreeNewsLists() throws Exception {
        String page = saved("www.wangxiao.cn/cy/fudao/302/index_2.html");
        List<LanguageBean> articles = KoreanParseUtils.parseItems(page).getItemList();
        assertEquals(2, articles.size());
        assertEquals("会计电算化 辅导 第7讲", articles.get(0).getTitle());
        assertEquals("http://www.wangxiao.cn/cy/fudao/302/200.html", articles.get(0).getHttpUrl());
        assertEquals("2016-05-01", articles.get(0).getTime());
        // A missing description is an empty string, not null as a missing video time is.
        assertEquals("", articles.get(0).getDescription());
        // Adding an empty list before the first one makes three lists; the title is unchanged, so
        // the parser reads the last list, not the first.
        String three = page.replaceFirst("<ul class=\"newsList\">", "<ul class=\"newsList\"></ul><ul class=\"newsList\">");
        assertEquals("会计电算化 辅导 第7讲", KoreanParseUtils.parseItems(three).getItemList().get(0).getTitle());
        // With the first list renamed, one list is left, and the parser returns an empty list
        // rather than null.
        assertTrue(KoreanParseUtils.parseItems(page.replaceFirst("newsList", "nav")).getItemList().isEmpty());
    }
}
