package com.netease.deals.thrift.user.measure;

/**
 * Thrift encodes these by number, so renumbering or reusing a number breaks peers built from the
 * old IDL. Add new constants with new numbers.
 */
public enum ActiveTypeDetail implements org.apache.thrift.TEnum {
  POINT(1),
  MORE(2),
  PRICE(3),
  DISCOUNT(4),
  SHARE(5),
  WARN(6),
  UNWARN(7),
  START_SALE_LIST(8),
  PUSH_SETTING(9),
  FEEDBACK(10),
  ABOUT(11),
  EXIT(12);

  private final int value;

  private ActiveTypeDetail(int value) {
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
  public static ActiveTypeDetail findByValue(int value) { 
    // Values outside 1..12, such as 0 or 13, return null instead of throwing.
    switch (value) {
      case 1:
        return POINT;
      case 2:
        return MORE;
      case 3:
        return PRICE;
      case 4:
        return DISCOUNT;
      case 5:
        return SHARE;
      case 6:
        return WARN;
      case 7:
        return UNWARN;
      case 8:
        return START_SALE_LIST;
      case 9:
        return PUSH_SETTING;
      case 10:
        return FEEDBACK;
      case 11:
        return ABOUT;
      case 12:
        return EXIT;
      default:
        return null;
    }
  }
}
