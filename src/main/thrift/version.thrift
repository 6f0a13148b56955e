namespace java com.netease.deals.thrift.version

include "result.thrift"

enum Platform {
  ANDROID = 1
}

enum ShareType {
  PRODUCT_PAGE = 1,
  PRE_PAGE = 2,
  POPULAR_PAGE = 3
}

struct ShareCondition {
  1: ShareType shareType,
  2: Platform platform
}

/** shareContent and url may hold #{title} and #{sid}, filled in by the product page. */
struct ShareResult {
  1: result.Result result,
  2: string shareContent,
  3: string url
}

struct VersionInfo {
  1: i32 versionId,
  2: string versionExplain,
  3: string versionURL
}

struct VersionInfoResult {
  1: result.Result result,
  2: VersionInfo info
}

/** refreshTime: seconds between automatic refreshes. */
struct RefreshInfoResult {
  1: result.Result result,
  2: i32 refreshTime
}

service VersionServ {
  VersionInfoResult queryLatestVersionInfoByPlatform(1: Platform platform),
  ShareResult queryShareInfoByPlatform(1: Platform platform),
  ShareResult queryShareInfoByType(1: ShareCondition condition),
  RefreshInfoResult queryRefreshInfoByVersionId(1: i32 versionId)
}
