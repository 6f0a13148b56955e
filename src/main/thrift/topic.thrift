namespace java com.netease.deals.thrift.topic

include "result.thrift"

struct TopicInfo {
  1: i32 topicId,
  2: string topicName
}

struct TopicInfoCondition {
  1: optional i32 topicId
}

struct TopicInfoListResult {
  1: result.Result result,
  2: list<TopicInfo> topicInfos
}

service TopicServ {
  TopicInfoListResult queryTopicInfoList(1: TopicInfoCondition condition)
}
