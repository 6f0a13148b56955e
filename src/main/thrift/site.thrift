namespace java com.netease.deals.thrift.site

struct SiteInfo {
  1: string siteLogo
}
