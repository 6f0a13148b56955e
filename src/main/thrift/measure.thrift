namespace java com.netease.deals.thrift.user.measure

include "result.thrift"
include "../thrift-declared/measure_enums.thrift"

struct PointRequest {
  1: measure_enums.UserActiveType userActiveType,
  2: measure_enums.ActiveTypeDetail typeDetail,
  3: i32 activeId,
  4: string activeTime,
  5: i32 versionId,
  6: string postId
}

struct ActiveAppRequest {
  1: measure_enums.APP app,
  2: string postId,
  3: i32 versionId,
  4: string activeTime
}

service UserMeasureServ {
  result.Result addPointRequest(1: list<PointRequest> requests),
  result.Result addActiveAppRequest(1: ActiveAppRequest request)
}
