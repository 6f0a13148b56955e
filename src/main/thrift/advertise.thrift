namespace java com.netease.deals.thrift.advertise

include "result.thrift"
include "../thrift-declared/advertise_enums.thrift"

struct AdvertiseInfo {
  1: string advertisePic,
  2: string advertiseURL
}

struct AdvertisePositionCondition {
  1: optional advertise_enums.AdPositionType positionType
}

struct AdvertisePositionInfoListResult {
  1: result.Result result,
  2: list<AdvertiseInfo> advertiseInfos
}

service AdvertiseServ {
  AdvertisePositionInfoListResult queryAdvertiseInfoList(1: AdvertisePositionCondition condition)
}
