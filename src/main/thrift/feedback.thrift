namespace java com.netease.deals.thrift.feedback

include "result.thrift"

struct FeedbackRequest {
  1: string content
}

service FeedbackServ {
  result.Result userFeedbackRequest(1: FeedbackRequest request)
}
