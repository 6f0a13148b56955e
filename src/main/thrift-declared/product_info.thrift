// Declares the hand-written ProductInfo (thrift/product/ProductInfo.java) for the IDL that uses it.
// This folder is not compiled, so the class is not generated a second time.
namespace java com.netease.deals.thrift.product

struct ProductInfo {
}
