package com.netease.deals.thrift.user.measure;

/**
 * Numbers run from 1 to 7 without gaps. Thrift sends the number, so keep each one unchanged when
 * adding constants.
 */
public enum UserActiveType implements org.apache.thrift.TEnum {
  SYSTEM(1),
  ADVERTISE(2),
  SUBJECT(3),
  TOPIC(4),
  PRODUCT(5),
  RECOMMEND(6),
  PUSH(7);

  private final int value;

  private UserActiveType(int value) {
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
  public static UserActiveType findByValue(int value) { 
    // A value of 8 or more, or below 1, returns null.
    switch (value) {
      case 1:
        return SYSTEM;
      case 2:
        return ADVERTISE;
      case 3:
        return SUBJECT;
      case 4:
        return TOPIC;
      case 5:
        return PRODUCT;
      case 6:
        return RECOMMEND;
      case 7:
        return PUSH;
      default:
        return null;
    }
  }
}
