namespace java com.netease.deals.thrift.subject

include "result.thrift"

struct SubjectInfo {
  1: i32 subjectId,
  2: string subjectName,
  3: string subjectLogo
}

struct SubjectInfoCondition {
}

struct SubjectInfoListResult {
  1: result.Result result,
  2: list<SubjectInfo> subjectInfos
}

service SubjectServ {
  SubjectInfoListResult queryIndexSubjectInfoList(),
  SubjectInfoListResult querySubjectInfoList(1: SubjectInfoCondition condition)
}
