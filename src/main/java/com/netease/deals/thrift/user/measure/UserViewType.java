package com.netease.deals.thrift.user.measure;

public enum UserViewType implements org.apache.thrift.TEnum {
  VIEW_ADVERTISE(1),
  VIEW_PRODUCT(2);

  private final int value;

  private UserViewType(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  public int getValue() {
    return value;
  }

  /**
   * Find a the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static UserViewType findByValue(int value) { 
    // Only 1 and 2 are known. Anything else, such as 0, returns null rather than a default
    // constant.
    switch (value) {
      case 1:
        return VIEW_ADVERTISE;
      case 2:
        return VIEW_PRODUCT;
      default:
        return null;
    }
  }
}
