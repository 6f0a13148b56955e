// Declares the hand-written enums of thrift/user/measure for the IDL that uses them (not compiled).
namespace java com.netease.deals.thrift.user.measure

enum APP {
  YIXUANYOUPIN = 1
}

enum UserActiveType {
  SYSTEM = 1,
  ADVERTISE = 2,
  SUBJECT = 3,
  TOPIC = 4,
  PRODUCT = 5,
  RECOMMEND = 6,
  PUSH = 7
}

enum ActiveTypeDetail {
  POINT = 1,
  MORE = 2,
  PRICE = 3,
  DISCOUNT = 4,
  SHARE = 5,
  WARN = 6,
  UNWARN = 7,
  START_SALE_LIST = 8,
  PUSH_SETTING = 9,
  FEEDBACK = 10,
  ABOUT = 11,
  EXIT = 12
}
