package com.netease.deals.thrift.user.measure;

/**
 * Only the number 1 maps to a constant; Thrift sends that number, so changing it breaks decoding
 * by peers.
 */
public enum APP implements org.apache.thrift.TEnum {
  YIXUANYOUPIN(1);

  private final int value;

  private APP(int value) {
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
  public static APP findByValue(int value) { 
    // Any value but 1, including 0, yields null, so callers must check before use.
    switch (value) {
      case 1:
        return YIXUANYOUPIN;
      default:
        return null;
    }
  }
}
