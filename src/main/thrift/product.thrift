namespace java com.netease.deals.thrift.product

include "result.thrift"
include "../thrift-declared/product_info.thrift"

enum ProductStatus {
  NOT_STARTED = 1,
  SELLING = 2,
  SOLD_OUT = 3,
  STOCK_OUT = 4
}

enum ProductInfoSort {
  PRICE_ASC = 1,
  PRICE_DESC = 2,
  DISCOUNT_ASC = 3,
  DISCOUNT_DESC = 4
}

enum SortRules {
  SALE_REMIND = 1
}

/** Unset fields filter nothing; page counts from 1. */
struct ProductInfoCondition {
  1: optional i32 topicId,
  2: optional i32 subjectId,
  3: optional list<i32> excludeProduct,
  4: optional i32 page,
  5: optional ProductInfoSort sort
}

struct PreviewCondition {
  1: optional i32 page,
  2: optional bool includeToday
}

struct PopularSaleCondition {
}

struct TodaySelectionCondition {
}

struct WonderfulRecommendAPPCondition {
  1: optional i32 page
}

struct ProductInfoListResult {
  1: result.Result result,
  2: list<product_info.ProductInfo> infos
}

struct ProductInfoPaginationResult {
  1: result.Result result,
  2: list<product_info.ProductInfo> infos,
  3: i32 page,
  4: i32 pageCount
}

service ProductServ {
  ProductInfoListResult queryProductInfoByTodaySelectionList(1: TodaySelectionCondition condition),
  ProductInfoPaginationResult queryProductInfoByWonderfulRecommendAPP(1: WonderfulRecommendAPPCondition condition),
  ProductInfoPaginationResult queryProductInfoCommonPaginationPage(1: ProductInfoCondition condition),
  ProductInfoListResult queryProductInfoByPopularSaleList(1: PopularSaleCondition condition),
  ProductInfoListResult queryProductInfoListByProductIds(1: list<i32> productIds, 2: SortRules sortRules),
  ProductInfoPaginationResult queryProductInfoByPreviewList(1: PreviewCondition condition)
}
