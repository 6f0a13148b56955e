namespace java com.netease.deals.thrift.result

struct FailDesc {
  1: string desc
}

/** code 0 is success; any other code carries at least one FailDesc. */
struct Result {
  1: i32 code,
  2: list<FailDesc> failDescList
}
