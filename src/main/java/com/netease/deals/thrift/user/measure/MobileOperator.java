package com.netease.deals.thrift.user.measure;

public enum MobileOperator implements org.apache.thrift.TEnum {
  CMCC(1),
  CHU(2),
  CHA(3);

  private final int value;

  private MobileOperator(int value) {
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
  public static MobileOperator findByValue(int value) { 
    // Only 1, 2 and 3 map to constants. 0, negatives and larger numbers give null, so callers must
    // check the result.
    switch (value) {
      case 1:
        return CMCC;
      case 2:
        return CHU;
      case 3:
        return CHA;
      default:
        return null;
    }
  }
}
