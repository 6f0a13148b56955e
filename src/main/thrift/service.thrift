namespace java com.netease.deals.thrift.service

enum ServiceEnum {
  SF_EXPRESS_EXEMPTION_POSTAGE = 1,
  DELIVERY_TODAY = 2,
  MERGE_PRICE_AFTER_BOOKING = 3,
  DISCOUNT_COUPON = 4,
  MOBILE_EXCLUSIVE_PRICE = 5
}

struct ServiceInfo {
  1: i32 serviceId,
  2: string serviceName
}
