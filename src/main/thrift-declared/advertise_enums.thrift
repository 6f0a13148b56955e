// Declares the hand-written enums of thrift/advertise for the IDL that uses them (not compiled).
namespace java com.netease.deals.thrift.advertise

enum AdPositionType {
  INDEX_PAGE = 1,
  TOPIC_PAGE = 2,
  SUBJCET_PAGE = 3,
  PREVIEW_PAGE = 4
}
