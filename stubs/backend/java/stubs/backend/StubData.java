// Part of the stand-in for the app's backend (see StubBackend): the contents of
// stubs/backend/data.json, read with fastjson, and the products' times and statuses.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductStatus;
import com.netease.deals.thrift.site.SiteInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Immutable once loaded; URLs in the file are relative to its "urlBase" unless they start with http. */
final class StubData {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final JSONObject json;
    final List<Product> products;
    private final String urlBase;

    /** One product; start and end are epoch millis, fixed when the data is loaded. */
    final class Product {
        final JSONObject p;
        final int id;
        final long start;
        final long end;

        Product(JSONObject p, long base) {
            this.p = p;
            this.id = p.getIntValue("id");
            long s = base + p.getLongValue("start") * 60_000L;
            if (p.getBooleanValue("today") && !sameDay(s, base)) {
                // "Later today" although the offset crosses midnight: move it before midnight,
                // keeping the order of such products (a larger offset stays later).
                long midnight = startOfNextDay(base);
                long offset = p.getLongValue("start");
                s = base + (midnight - base) * offset / (offset + 60);
                s = s / 1000 * 1000;
            }
            this.start = s;
            this.end = s + p.getLongValue("minutes") * 60_000L;
        }

        boolean ended(long now) { return now >= end; }

        boolean notStarted(long now) { return now < start; }

        /** Starts on a later day: the lists label not-started rows "today", so only the preview holds it. */
        boolean laterDay(long now) { return notStarted(now) && !sameDay(start, now); }

        ProductStatus status(long now) {
            if (now < start) return ProductStatus.NOT_STARTED;
            if (now >= end) return ProductStatus.SOLD_OUT;
            return p.getIntValue("stock") == 0 ? ProductStatus.STOCK_OUT : ProductStatus.SELLING;
        }

        boolean inTopic(int topicId) { return ints(p, "topicIds").contains(topicId); }

        double number(String key) { return Double.parseDouble(p.getString(key)); }

        ProductInfo info(long now) {
            return new ProductInfo()
                    .setProductId(id)
                    .setProductSid(p.getString("sid"))
                    .setProductName(p.getString("name"))
                    .setSubjectId(p.getIntValue("subjectId"))
                    .setTopicIds(ints(p, "topicIds"))
                    .setServiceIds(ints(p, "serviceIds"))
                    .setSite(new SiteInfo().setSiteLogo(url(p.getString("siteLogo"))))
                    .setProductOriginalPrice(p.getString("originalPrice"))
                    .setExclusivePrice(p.getString("exclusivePrice"))
                    .setExclusiveDiscount(p.getString("exclusiveDiscount"))
                    .setStock(p.getIntValue("stock"))
                    .setProductMidImg(url(p.getString("midImg")))
                    .setProductURL(url(p.getString("url")))
                    .setProductIntro(p.getString("intro"))
                    .setCreateUserIcon(url(p.getString("userIcon")))
                    .setPromotionStart(format(start))
                    .setPromotionEnd(format(end))
                    .setProductStatus(status(now));
        }
    }

    private StubData(JSONObject json, long base) {
        this.json = json;
        this.urlBase = json.getString("urlBase") == null ? "" : json.getString("urlBase");
        List<Product> list = new ArrayList<>();
        for (JSONObject p : objects("products")) list.add(new Product(p, base));
        list.sort((a, b) -> Integer.compare(a.id, b.id));
        this.products = Collections.unmodifiableList(list);
    }

    static StubData load(Path file, long base) throws IOException {
        return new StubData(JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)), base);
    }

    List<JSONObject> objects(String key) {
        JSONArray a = json.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** The object under section.key, or null. */
    JSONObject entry(String section, String key) {
        JSONObject s = json.getJSONObject(section);
        return s == null || key == null ? null : s.getJSONObject(key);
    }

    String url(String s) {
        return s == null || s.startsWith("http://") || s.startsWith("https://") ? s : urlBase + s;
    }

    static List<Integer> ints(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        List<Integer> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getInteger(i));
        return out;
    }

    static String format(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    static boolean sameDay(long a, long b) {
        ZoneId z = ZoneId.systemDefault();
        return Instant.ofEpochMilli(a).atZone(z).toLocalDate().equals(Instant.ofEpochMilli(b).atZone(z).toLocalDate());
    }

    static long startOfNextDay(long millis) {
        ZoneId z = ZoneId.systemDefault();
        return Instant.ofEpochMilli(millis).atZone(z).toLocalDate().plusDays(1).atStartOfDay(z).toInstant().toEpochMilli();
    }
}
