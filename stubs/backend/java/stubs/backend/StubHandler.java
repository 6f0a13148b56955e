// Part of the stand-in for the app's backend (see StubBackend): every method of the seven
// services, each reply computed from StubData and the request at the time of the call.
package stubs.backend;

import com.alibaba.fastjson.JSONObject;
import com.netease.deals.thrift.advertise.AdvertiseInfo;
import com.netease.deals.thrift.advertise.AdvertisePositionCondition;
import com.netease.deals.thrift.advertise.AdvertisePositionInfoListResult;
import com.netease.deals.thrift.advertise.AdvertiseServ;
import com.netease.deals.thrift.feedback.FeedbackRequest;
import com.netease.deals.thrift.feedback.FeedbackServ;
import com.netease.deals.thrift.product.PopularSaleCondition;
import com.netease.deals.thrift.product.PreviewCondition;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductInfoCondition;
import com.netease.deals.thrift.product.ProductInfoListResult;
import com.netease.deals.thrift.product.ProductInfoPaginationResult;
import com.netease.deals.thrift.product.ProductInfoSort;
import com.netease.deals.thrift.product.ProductServ;
import com.netease.deals.thrift.product.ProductStatus;
import com.netease.deals.thrift.product.SortRules;
import com.netease.deals.thrift.product.TodaySelectionCondition;
import com.netease.deals.thrift.product.WonderfulRecommendAPPCondition;
import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.thrift.result.Result;
import com.netease.deals.thrift.subject.SubjectInfo;
import com.netease.deals.thrift.subject.SubjectInfoCondition;
import com.netease.deals.thrift.subject.SubjectInfoListResult;
import com.netease.deals.thrift.subject.SubjectServ;
import com.netease.deals.thrift.topic.TopicInfo;
import com.netease.deals.thrift.topic.TopicInfoCondition;
import com.netease.deals.thrift.topic.TopicInfoListResult;
import com.netease.deals.thrift.topic.TopicServ;
import com.netease.deals.thrift.user.measure.ActiveAppRequest;
import com.netease.deals.thrift.user.measure.PointRequest;
import com.netease.deals.thrift.user.measure.UserMeasureServ;
import com.netease.deals.thrift.version.Platform;
import com.netease.deals.thrift.version.RefreshInfoResult;
import com.netease.deals.thrift.version.ShareCondition;
import com.netease.deals.thrift.version.ShareResult;
import com.netease.deals.thrift.version.VersionInfo;
import com.netease.deals.thrift.version.VersionInfoResult;
import com.netease.deals.thrift.version.VersionServ;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class StubHandler implements SubjectServ.Iface, VersionServ.Iface, FeedbackServ.Iface,
        TopicServ.Iface, AdvertiseServ.Iface, ProductServ.Iface, UserMeasureServ.Iface {

    /** Products per page of every paged reply. */
    static final int PAGE_SIZE = 5;
    /** Most products in the popular-sale list (the app badges them top 1..10). */
    static final int POPULAR_MAX = 10;

    private final StubData data;

    StubHandler(StubData data) { this.data = data; }

    static Result ok() { return new Result(0, new ArrayList<>()); }

    static Result refused(String desc) {
        List<FailDesc> l = new ArrayList<>();
        l.add(new FailDesc(desc));
        return new Result(1, l);
    }

    // ---- products ----

    private List<StubData.Product> select(Predicate<StubData.Product> keep) {
        return data.products.stream().filter(keep).collect(Collectors.toList());
    }

    private static List<ProductInfo> infos(List<StubData.Product> ps, long now) {
        return ps.stream().map(p -> p.info(now)).collect(Collectors.toList());
    }

    private static ProductInfoPaginationResult paged(List<StubData.Product> ps, boolean pageSet, int page, long now) {
        int p = pageSet && page >= 1 ? page : 1;
        int from = (int) Math.min((long) (p - 1) * PAGE_SIZE, ps.size());
        int to = Math.min(from + PAGE_SIZE, ps.size());
        int pageCount = (ps.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return new ProductInfoPaginationResult(ok(), infos(ps.subList(from, to), now), p, pageCount);
    }

    @Override
    public ProductInfoPaginationResult queryProductInfoCommonPaginationPage(ProductInfoCondition c) {
        long now = System.currentTimeMillis();
        ProductInfoCondition cond = c == null ? new ProductInfoCondition() : c;
        List<StubData.Product> ps = select(p -> !p.ended(now) && !p.laterDay(now)
                && (!cond.isSetTopicId() || p.inTopic(cond.getTopicId()))
                && (!cond.isSetSubjectId() || p.p.getIntValue("subjectId") == cond.getSubjectId())
                && (cond.getExcludeProduct() == null || !cond.getExcludeProduct().contains(p.id)));
        ProductInfoSort sort = cond.getSort();
        if (sort != null) {
            String key = sort == ProductInfoSort.PRICE_ASC || sort == ProductInfoSort.PRICE_DESC
                    ? "exclusivePrice" : "exclusiveDiscount";
            Comparator<StubData.Product> by = Comparator.comparingDouble(p -> p.number(key));
            if (sort == ProductInfoSort.PRICE_DESC || sort == ProductInfoSort.DISCOUNT_DESC) by = by.reversed();
            ps.sort(by.thenComparingInt(p -> p.id)); // ties: by id
        }
        return paged(ps, cond.isSetPage(), cond.getPage(), now);
    }

    @Override
    public ProductInfoPaginationResult queryProductInfoByPreviewList(PreviewCondition c) {
        long now = System.currentTimeMillis();
        PreviewCondition cond = c == null ? new PreviewCondition() : c;
        boolean includeToday = !cond.isSetIncludeToday() || cond.isIncludeToday();
        List<StubData.Product> ps = select(p -> includeToday ? p.notStarted(now) : p.laterDay(now));
        if (ps.isEmpty() && (!cond.isSetPage() || cond.getPage() <= 1)) {
            return new ProductInfoPaginationResult(refused("暂无预告商品"), new ArrayList<>(), 1, 0);
        }
        ps.sort(Comparator.<StubData.Product>comparingLong(p -> p.start).thenComparingInt(p -> p.id));
        return paged(ps, cond.isSetPage(), cond.getPage(), now);
    }

    @Override
    public ProductInfoListResult queryProductInfoByPopularSaleList(PopularSaleCondition c) {
        long now = System.currentTimeMillis();
        List<StubData.Product> ps = select(p -> p.inTopic(101) && !p.ended(now) && !p.laterDay(now));
        return new ProductInfoListResult(ok(), infos(ps.subList(0, Math.min(POPULAR_MAX, ps.size())), now));
    }

    @Override
    public ProductInfoListResult queryProductInfoByTodaySelectionList(TodaySelectionCondition c) {
        long now = System.currentTimeMillis();
        return new ProductInfoListResult(ok(), infos(select(p -> p.inTopic(102) && !p.ended(now) && !p.laterDay(now)), now));
    }

    @Override
    public ProductInfoPaginationResult queryProductInfoByWonderfulRecommendAPP(WonderfulRecommendAPPCondition c) {
        long now = System.currentTimeMillis();
        WonderfulRecommendAPPCondition cond = c == null ? new WonderfulRecommendAPPCondition() : c;
        return paged(select(p -> p.status(now) == ProductStatus.SELLING), cond.isSetPage(), cond.getPage(), now);
    }

    @Override
    public ProductInfoListResult queryProductInfoListByProductIds(List<Integer> ids, SortRules rules) {
        long now = System.currentTimeMillis();
        List<StubData.Product> ps = new ArrayList<>();
        if (ids != null) {
            for (Integer id : new LinkedHashSet<>(ids)) {
                for (StubData.Product p : data.products) if (id != null && p.id == id) ps.add(p);
            }
        }
        if (rules == SortRules.SALE_REMIND) {
            ps.sort(Comparator.<StubData.Product>comparingLong(p -> p.start).thenComparingInt(p -> p.id));
        }
        return new ProductInfoListResult(ok(), infos(ps, now));
    }

    // ---- subjects, ads, topics ----

    private List<SubjectInfo> subjects(boolean indexOnly) {
        List<SubjectInfo> out = new ArrayList<>();
        for (JSONObject s : data.objects("subjects")) {
            if (!indexOnly || s.getBooleanValue("index")) {
                out.add(new SubjectInfo(s.getIntValue("id"), s.getString("name"), data.url(s.getString("logo"))));
            }
        }
        return out;
    }

    @Override
    public SubjectInfoListResult queryIndexSubjectInfoList() {
        return new SubjectInfoListResult(ok(), subjects(true));
    }

    @Override
    public SubjectInfoListResult querySubjectInfoList(SubjectInfoCondition c) {
        return new SubjectInfoListResult(ok(), subjects(false));
    }

    @Override
    public AdvertisePositionInfoListResult queryAdvertiseInfoList(AdvertisePositionCondition c) {
        List<AdvertiseInfo> out = new ArrayList<>();
        for (JSONObject a : data.objects("ads")) {
            if (c == null || c.getPositionType() == null || c.getPositionType().name().equals(a.getString("position"))) {
                out.add(new AdvertiseInfo(data.url(a.getString("pic")), data.url(a.getString("url"))));
            }
        }
        return new AdvertisePositionInfoListResult(ok(), out);
    }

    @Override
    public TopicInfoListResult queryTopicInfoList(TopicInfoCondition c) {
        List<TopicInfo> out = new ArrayList<>();
        for (JSONObject t : data.objects("topics")) {
            if (c == null || !c.isSetTopicId() || t.getIntValue("id") == c.getTopicId()) {
                out.add(new TopicInfo(t.getIntValue("id"), t.getString("name")));
            }
        }
        return new TopicInfoListResult(ok(), out);
    }

    // ---- versions and sharing ----

    @Override
    public VersionInfoResult queryLatestVersionInfoByPlatform(Platform platform) {
        JSONObject best = null;
        for (JSONObject v : data.objects("versions")) {
            if (platform != null && platform.name().equals(v.getString("platform"))
                    && (best == null || v.getIntValue("versionId") > best.getIntValue("versionId"))) {
                best = v;
            }
        }
        if (best == null) return new VersionInfoResult(refused("no version for platform " + platform), null);
        return new VersionInfoResult(ok(), new VersionInfo(best.getIntValue("versionId"),
                best.getString("explain"), data.url(best.getString("url"))));
    }

    private ShareResult share(JSONObject s, String missing) {
        if (s == null) return new ShareResult(refused(missing), null, null);
        return new ShareResult(ok(), s.getString("content"), data.url(s.getString("url")));
    }

    @Override
    public ShareResult queryShareInfoByPlatform(Platform platform) {
        return share(data.entry("appShares", platform == null ? null : platform.name()),
                "no share text for platform " + platform);
    }

    @Override
    public ShareResult queryShareInfoByType(ShareCondition c) {
        String type = c == null || c.getShareType() == null ? null : c.getShareType().name();
        return share(data.entry("shares", type), "no share text for type " + type);
    }

    @Override
    public RefreshInfoResult queryRefreshInfoByVersionId(int versionId) {
        JSONObject r = data.json.getJSONObject("refreshSeconds");
        Integer seconds = r == null ? null : r.getInteger(String.valueOf(versionId));
        if (seconds == null) return new RefreshInfoResult(refused("unknown version"), 0);
        return new RefreshInfoResult(ok(), seconds);
    }

    // ---- feedback and measurements (recorded in StubBackend) ----

    @Override
    public Result userFeedbackRequest(FeedbackRequest request) {
        if (request == null || request.getContent() == null || request.getContent().isBlank()) {
            return refused("反馈内容不能为空");
        }
        StubBackend.FEEDBACKS.add(request);
        return ok();
    }

    @Override
    public Result addPointRequest(List<PointRequest> requests) {
        if (requests == null || requests.isEmpty()) return refused("没有要上传的打点数据");
        StubBackend.POINT_REQUESTS.addAll(requests);
        StubBackend.POINT_UPLOADS.incrementAndGet();
        return ok();
    }

    @Override
    public Result addActiveAppRequest(ActiveAppRequest request) {
        if (request == null) return refused("没有活跃数据");
        StubBackend.ACTIVE_APP_REQUESTS.add(request);
        return ok();
    }
}
