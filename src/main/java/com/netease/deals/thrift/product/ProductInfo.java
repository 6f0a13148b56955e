/*
 * Holds one product record as an Apache Thrift struct with 24 numbered fields and moves it to and
 * from a Thrift protocol. Callers fill it through the public fields, the chained setters or the
 * enum-keyed setFieldValue. read and write look up a scheme in the static map by the protocol's
 * scheme class: the standard scheme streams tagged fields, and the tuple scheme writes a 24-bit
 * presence mask followed by the set values in field-id order. Presence of the three int fields
 * lives in one shared bit byte, and every other field counts as present only when it is non-null.
 * equals, hashCode and compareTo each walk the fields in id order, and Java serialization reuses
 * the compact protocol.
 */
package com.netease.deals.thrift.product;

import com.netease.deals.thrift.service.ServiceInfo;
import com.netease.deals.thrift.site.SiteInfo;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * Implements TBase so that Thrift protocols, clients and helpers can read, write, copy and inspect
 * the struct generically through the _Fields enum. It is Comparable so that sorted collections can
 * order instances, and Serializable through the private writeObject and readObject hooks further
 * down.
 */
public class ProductInfo implements TBase<ProductInfo, ProductInfo._Fields>, java.io.Serializable, Cloneable, Comparable<ProductInfo> {
  /**
   * Struct name that the standard scheme passes to writeStructBegin. Protocols that carry names
   * put it on the wire; the compact and binary protocols ignore it.
   */
  private static final TStruct STRUCT_DESC = new TStruct("ProductInfo");

  /**
   * Each descriptor pairs a field name with its wire type and numeric id. The standard scheme
   * writes these ids as tags and matches them again on read, so an id already in use must never be
   * renumbered, or peers will put values into the wrong fields.
   */
  private static final TField SITE_FIELD_DESC = new TField("site", TType.STRUCT, (short)1);
  private static final TField PRODUCT_CID_FIELD_DESC = new TField("productCid", TType.STRING, (short)2);
  private static final TField SUBJECT_ID_FIELD_DESC = new TField("subjectId", TType.I32, (short)3);
  private static final TField PRODUCT_NAME_FIELD_DESC = new TField("productName", TType.STRING, (short)4);
  private static final TField PRODUCT_URL_FIELD_DESC = new TField("productURL", TType.STRING, (short)5);
  private static final TField PRODUCT_ORIGINAL_PRICE_FIELD_DESC = new TField("productOriginalPrice", TType.STRING, (short)6);
  private static final TField PRODUCT_PRICE_FIELD_DESC = new TField("productPrice", TType.STRING, (short)7);
  private static final TField STOCK_FIELD_DESC = new TField("stock", TType.I32, (short)8);
  /**
   * Only the LIST container type goes in this descriptor; the element type, I32, is written
   * separately in the list header by the standard write.
   */
  private static final TField TOPIC_IDS_FIELD_DESC = new TField("topicIds", TType.LIST, (short)9);
  private static final TField SERVICE_IDS_FIELD_DESC = new TField("serviceIds", TType.LIST, (short)10);
  private static final TField PRODUCT_BIG_IMG_FIELD_DESC = new TField("productBigImg", TType.STRING, (short)11);
  private static final TField PRODUCT_MID_IMG_FIELD_DESC = new TField("productMidImg", TType.STRING, (short)12);
  private static final TField PRODUCT_INTRO_FIELD_DESC = new TField("productIntro", TType.STRING, (short)13);
  private static final TField PRODUCT_STATUS_FIELD_DESC = new TField("productStatus", TType.I32, (short)14);
  private static final TField PRODUCT_ID_FIELD_DESC = new TField("productId", TType.I32, (short)15);
  private static final TField PROMOTION_START_FIELD_DESC = new TField("promotionStart", TType.STRING, (short)16);
  private static final TField PROMOTION_END_FIELD_DESC = new TField("promotionEnd", TType.STRING, (short)17);
  private static final TField CREATE_USER_ICON_FIELD_DESC = new TField("createUserIcon", TType.STRING, (short)18);
  private static final TField CREATE_USER_NICKNAME_FIELD_DESC = new TField("createUserNickname", TType.STRING, (short)19);
  private static final TField DISCOUNT_FIELD_DESC = new TField("discount", TType.STRING, (short)20);
  private static final TField PRODUCT_SID_FIELD_DESC = new TField("productSid", TType.STRING, (short)21);
  /**
   * List of nested structs; each element is written and read through ServiceInfo's own write and
   * read, so the layout of those elements is defined by that class.
   */
  private static final TField SERVICES_FIELD_DESC = new TField("services", TType.LIST, (short)22);
  private static final TField EXCLUSIVE_PRICE_FIELD_DESC = new TField("exclusivePrice", TType.STRING, (short)23);
  private static final TField EXCLUSIVE_DISCOUNT_FIELD_DESC = new TField("exclusiveDiscount", TType.STRING, (short)24);

  /**
   * Maps a scheme class to a factory that creates the reader and writer for this struct. read and
   * write choose an entry with the class returned by the protocol's getScheme(). A protocol
   * reporting a class with no entry here gets null from the lookup, and the call fails with a
   * NullPointerException before any bytes are handled.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Standard scheme: tagged fields ended by a stop marker, so fields can be missing, reordered
    // or unknown.
    schemes.put(StandardScheme.class, new ProductInfoStandardSchemeFactory());
    // Tuple scheme: a compact layout with no tags that TTupleProtocol uses; the writer and the
    // reader must share exactly the same field list.
    schemes.put(TupleScheme.class, new ProductInfoTupleSchemeFactory());
  }

  /**
   * Nested struct; it counts as present only when non-null, and validate() passes validation down
   * to it.
   */
  public SiteInfo site;
  public String productCid;
  /**
   * A primitive cannot be null, so whether subjectId was set is kept in bit 0 of __isset_bitfield
   * rather than inferred from its value; the value 0 may be either unset or a real zero.
   */
  public int subjectId;
  public String productName;
  public String productURL;
  public String productOriginalPrice;
  public String productPrice;
  public int stock;
  /**
   * Holds boxed Integers; setTopicIds stores the caller's list itself, so later changes to that
   * list are seen here and the other way round.
   */
  public List<Integer> topicIds;
  public List<Integer> serviceIds;
  public String productBigImg;
  public String productMidImg;
  public String productIntro;
  /**
   * 
   * @see ProductStatus
   */
  public ProductStatus productStatus;
  public int productId;
  public String promotionStart;
  public String promotionEnd;
  public String createUserIcon;
  public String createUserNickname;
  public String discount;
  public String productSid;
  /**
   * Nested service structs, null when absent; the copy constructor builds a new ServiceInfo from
   * each element instead of sharing them.
   */
  public List<ServiceInfo> services;
  public String exclusivePrice;
  public String exclusiveDiscount;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the wire id and the field name used in the descriptors and in
     * metaDataMap; the ids run from 1 to 24 with no gaps, matching the switch in findByThriftId.
     */
    SITE((short)1, "site"),
    PRODUCT_CID((short)2, "productCid"),
    SUBJECT_ID((short)3, "subjectId"),
    PRODUCT_NAME((short)4, "productName"),
    PRODUCT_URL((short)5, "productURL"),
    PRODUCT_ORIGINAL_PRICE((short)6, "productOriginalPrice"),
    PRODUCT_PRICE((short)7, "productPrice"),
    STOCK((short)8, "stock"),
    TOPIC_IDS((short)9, "topicIds"),
    SERVICE_IDS((short)10, "serviceIds"),
    PRODUCT_BIG_IMG((short)11, "productBigImg"),
    PRODUCT_MID_IMG((short)12, "productMidImg"),
    PRODUCT_INTRO((short)13, "productIntro"),
    /**
     * 
     * @see ProductStatus
     */
    PRODUCT_STATUS((short)14, "productStatus"),
    PRODUCT_ID((short)15, "productId"),
    PROMOTION_START((short)16, "promotionStart"),
    PROMOTION_END((short)17, "promotionEnd"),
    CREATE_USER_ICON((short)18, "createUserIcon"),
    CREATE_USER_NICKNAME((short)19, "createUserNickname"),
    DISCOUNT((short)20, "discount"),
    PRODUCT_SID((short)21, "productSid"),
    SERVICES((short)22, "services"),
    EXCLUSIVE_PRICE((short)23, "exclusivePrice"),
    EXCLUSIVE_DISCOUNT((short)24, "exclusiveDiscount");

    /**
     * Name-to-constant index filled once when the enum class loads, so findByName is a single hash
     * lookup instead of a scan over the values.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // EnumSet.allOf yields the constants in declaration order; the field names are all distinct,
      // so no entry overwrites another.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // A switch over the literal ids stands in for a lookup table. An id from a newer or older
      // schema that is not in 1..24 returns null, which lets callers skip unknown fields instead
      // of failing.
      switch(fieldId) {
        case 1: // SITE
          return SITE;
        case 2: // PRODUCT_CID
          return PRODUCT_CID;
        case 3: // SUBJECT_ID
          return SUBJECT_ID;
        case 4: // PRODUCT_NAME
          return PRODUCT_NAME;
        case 5: // PRODUCT_URL
          return PRODUCT_URL;
        case 6: // PRODUCT_ORIGINAL_PRICE
          return PRODUCT_ORIGINAL_PRICE;
        case 7: // PRODUCT_PRICE
          return PRODUCT_PRICE;
        case 8: // STOCK
          return STOCK;
        case 9: // TOPIC_IDS
          return TOPIC_IDS;
        case 10: // SERVICE_IDS
          return SERVICE_IDS;
        case 11: // PRODUCT_BIG_IMG
          return PRODUCT_BIG_IMG;
        case 12: // PRODUCT_MID_IMG
          return PRODUCT_MID_IMG;
        case 13: // PRODUCT_INTRO
          return PRODUCT_INTRO;
        case 14: // PRODUCT_STATUS
          return PRODUCT_STATUS;
        case 15: // PRODUCT_ID
          return PRODUCT_ID;
        case 16: // PROMOTION_START
          return PROMOTION_START;
        case 17: // PROMOTION_END
          return PROMOTION_END;
        case 18: // CREATE_USER_ICON
          return CREATE_USER_ICON;
        case 19: // CREATE_USER_NICKNAME
          return CREATE_USER_NICKNAME;
        case 20: // DISCOUNT
          return DISCOUNT;
        case 21: // PRODUCT_SID
          return PRODUCT_SID;
        case 22: // SERVICES
          return SERVICES;
        case 23: // EXCLUSIVE_PRICE
          return EXCLUSIVE_PRICE;
        case 24: // EXCLUSIVE_DISCOUNT
          return EXCLUSIVE_DISCOUNT;
        // Any id outside 1..24, including 0 and negatives, ends here.
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId; only the null result becomes an IllegalArgumentException
      // naming the id, for callers that treat an unknown id as a programming error.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Matching is exact and case-sensitive on the names shown in the constants, for example
      // "productURL"; a null or unknown name returns null.
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    /**
     * Returns the id as a short because Thrift field ids are 16-bit on the wire.
     */
    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __SUBJECTID_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield: subjectId uses bit 0, stock bit 1 and productId bit 2.
   * A new primitive field would need the next free bit, and a byte holds at most eight.
   */
  private static final int __STOCK_ISSET_ID = 1;
  private static final int __PRODUCTID_ISSET_ID = 2;
  /**
   * Shared presence byte for the three int fields. For example, after setSubjectId(7) and
   * setProductId(9) it holds binary 101, which is 5; unsetSubjectId() then clears bit 0 and leaves
   * 4. The copy constructor copies it whole, and readObject resets it to zero.
   */
  private byte __isset_bitfield = 0;
  /**
   * Public, read-only description of each field's name, requirement and type, keyed by _Fields.
   * Thrift tooling can reach it through the class registration made in the static block below.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps its entries in the enum's declaration order, so iterating metaDataMap visits
    // the fields in wire-id order.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // Every field is marked DEFAULT, neither required nor optional, which is why validate() checks
    // no field for presence.
    tmpMap.put(_Fields.SITE, new FieldMetaData("site", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, SiteInfo.class)));
    tmpMap.put(_Fields.PRODUCT_CID, new FieldMetaData("productCid", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.SUBJECT_ID, new FieldMetaData("subjectId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.PRODUCT_NAME, new FieldMetaData("productName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PRODUCT_URL, new FieldMetaData("productURL", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PRODUCT_ORIGINAL_PRICE, new FieldMetaData("productOriginalPrice", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PRODUCT_PRICE, new FieldMetaData("productPrice", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.STOCK, new FieldMetaData("stock", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.TOPIC_IDS, new FieldMetaData("topicIds", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.I32))));
    tmpMap.put(_Fields.SERVICE_IDS, new FieldMetaData("serviceIds", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new FieldValueMetaData(TType.I32))));
    tmpMap.put(_Fields.PRODUCT_BIG_IMG, new FieldMetaData("productBigImg", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PRODUCT_MID_IMG, new FieldMetaData("productMidImg", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PRODUCT_INTRO, new FieldMetaData("productIntro", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    // The enum is typed as ENUM in the metadata, but on the wire it travels as an I32 holding
    // ProductStatus.getValue(), as both schemes show.
    tmpMap.put(_Fields.PRODUCT_STATUS, new FieldMetaData("productStatus", TFieldRequirementType.DEFAULT, 
        new EnumMetaData(TType.ENUM, ProductStatus.class)));
    tmpMap.put(_Fields.PRODUCT_ID, new FieldMetaData("productId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.PROMOTION_START, new FieldMetaData("promotionStart", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PROMOTION_END, new FieldMetaData("promotionEnd", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.CREATE_USER_ICON, new FieldMetaData("createUserIcon", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.CREATE_USER_NICKNAME, new FieldMetaData("createUserNickname", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.DISCOUNT, new FieldMetaData("discount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PRODUCT_SID, new FieldMetaData("productSid", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    // Nested metadata: a LIST whose element is a STRUCT of type ServiceInfo, matching the
    // SERVICES_FIELD_DESC type and the element handling in both schemes.
    tmpMap.put(_Fields.SERVICES, new FieldMetaData("services", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, ServiceInfo.class))));
    tmpMap.put(_Fields.EXCLUSIVE_PRICE, new FieldMetaData("exclusivePrice", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.EXCLUSIVE_DISCOUNT, new FieldMetaData("exclusiveDiscount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    // Wrapping the map as unmodifiable means callers can read the field descriptions but a put or
    // remove throws UnsupportedOperationException.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under ProductInfo.class so that generic Thrift code can find these field
    // descriptions from the class alone, without holding an instance.
    FieldMetaData.addStructMetaDataMap(ProductInfo.class, metaDataMap);
  }

  /**
   * Leaves every reference field null and every isset bit clear, so no field counts as set; the
   * int fields hold 0.
   */
  public ProductInfo() {
  }

  /**
   * Assigns each argument as given, without copying any lists or nested structs. The three int
   * fields are always marked set, even when the value passed is 0, while reference arguments
   * passed as null stay unset.
   */
  public ProductInfo(
    SiteInfo site,
    String productCid,
    int subjectId,
    String productName,
    String productURL,
    String productOriginalPrice,
    String productPrice,
    int stock,
    List<Integer> topicIds,
    List<Integer> serviceIds,
    String productBigImg,
    String productMidImg,
    String productIntro,
    ProductStatus productStatus,
    int productId,
    String promotionStart,
    String promotionEnd,
    String createUserIcon,
    String createUserNickname,
    String discount,
    String productSid,
    List<ServiceInfo> services,
    String exclusivePrice,
    String exclusiveDiscount)
  {
    this();
    this.site = site;
    this.productCid = productCid;
    this.subjectId = subjectId;
    // Marks subjectId present right away, so both equals and a tuple write treat this struct as
    // carrying the value, even when it is 0.
    setSubjectIdIsSet(true);
    this.productName = productName;
    this.productURL = productURL;
    this.productOriginalPrice = productOriginalPrice;
    this.productPrice = productPrice;
    this.stock = stock;
    setStockIsSet(true);
    this.topicIds = topicIds;
    this.serviceIds = serviceIds;
    this.productBigImg = productBigImg;
    this.productMidImg = productMidImg;
    this.productIntro = productIntro;
    this.productStatus = productStatus;
    this.productId = productId;
    setProductIdIsSet(true);
    this.promotionStart = promotionStart;
    this.promotionEnd = promotionEnd;
    this.createUserIcon = createUserIcon;
    this.createUserNickname = createUserNickname;
    this.discount = discount;
    this.productSid = productSid;
    this.services = services;
    this.exclusivePrice = exclusivePrice;
    this.exclusiveDiscount = exclusiveDiscount;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ProductInfo(ProductInfo other) {
    // Copying the whole presence byte first gives the new object the same isset state for
    // subjectId, stock and productId; those three values are then copied with no checks because
    // primitives have no null state.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetSite()) {
      // Builds a new SiteInfo from the other's site instead of sharing the reference, so later
      // changes to the other's site object do not reach this copy through this field.
      this.site = new SiteInfo(other.site);
    }
    if (other.isSetProductCid()) {
      this.productCid = other.productCid;
    }
    // Copied even when the other's bit is clear, so an unset but non-zero value is carried over
    // too; the copied bitfield keeps it marked unset.
    this.subjectId = other.subjectId;
    if (other.isSetProductName()) {
      this.productName = other.productName;
    }
    if (other.isSetProductURL()) {
      this.productURL = other.productURL;
    }
    if (other.isSetProductOriginalPrice()) {
      this.productOriginalPrice = other.productOriginalPrice;
    }
    if (other.isSetProductPrice()) {
      this.productPrice = other.productPrice;
    }
    this.stock = other.stock;
    if (other.isSetTopicIds()) {
      // A new ArrayList is filled element by element; the Integer elements themselves are shared,
      // which is harmless because Integer is immutable.
      List<Integer> __this__topicIds = new ArrayList<Integer>();
      for (Integer other_element : other.topicIds) {
        __this__topicIds.add(other_element);
      }
      this.topicIds = __this__topicIds;
    }
    if (other.isSetServiceIds()) {
      List<Integer> __this__serviceIds = new ArrayList<Integer>();
      for (Integer other_element : other.serviceIds) {
        __this__serviceIds.add(other_element);
      }
      this.serviceIds = __this__serviceIds;
    }
    if (other.isSetProductBigImg()) {
      this.productBigImg = other.productBigImg;
    }
    if (other.isSetProductMidImg()) {
      this.productMidImg = other.productMidImg;
    }
    if (other.isSetProductIntro()) {
      this.productIntro = other.productIntro;
    }
    if (other.isSetProductStatus()) {
      this.productStatus = other.productStatus;
    }
    this.productId = other.productId;
    if (other.isSetPromotionStart()) {
      this.promotionStart = other.promotionStart;
    }
    if (other.isSetPromotionEnd()) {
      this.promotionEnd = other.promotionEnd;
    }
    if (other.isSetCreateUserIcon()) {
      this.createUserIcon = other.createUserIcon;
    }
    if (other.isSetCreateUserNickname()) {
      this.createUserNickname = other.createUserNickname;
    }
    if (other.isSetDiscount()) {
      this.discount = other.discount;
    }
    if (other.isSetProductSid()) {
      this.productSid = other.productSid;
    }
    if (other.isSetServices()) {
      // Presized to the source size, then each element is rebuilt with the ServiceInfo copy
      // constructor, so the two lists share neither the container nor the element objects.
      List<ServiceInfo> __this__services = new ArrayList<ServiceInfo>(other.services.size());
      for (ServiceInfo other_element : other.services) {
        __this__services.add(new ServiceInfo(other_element));
      }
      this.services = __this__services;
    }
    if (other.isSetExclusivePrice()) {
      this.exclusivePrice = other.exclusivePrice;
    }
    if (other.isSetExclusiveDiscount()) {
      this.exclusiveDiscount = other.exclusiveDiscount;
    }
  }

  /**
   * TBase entry point for copying; it goes through the copy constructor, so the same copying rules
   * hold.
   */
  public ProductInfo deepCopy() {
    return new ProductInfo(this);
  }

  /**
   * Returns the instance to the state of the no-argument constructor: each reference becomes null,
   * and each int field has its bit cleared before its value is reset to 0, so the instance can be
   * filled again.
   */
  @Override
  public void clear() {
    this.site = null;
    this.productCid = null;
    // The bit must be cleared explicitly; writing 0 to subjectId on its own would leave the field
    // counted as set.
    setSubjectIdIsSet(false);
    this.subjectId = 0;
    this.productName = null;
    this.productURL = null;
    this.productOriginalPrice = null;
    this.productPrice = null;
    setStockIsSet(false);
    this.stock = 0;
    this.topicIds = null;
    this.serviceIds = null;
    this.productBigImg = null;
    this.productMidImg = null;
    this.productIntro = null;
    this.productStatus = null;
    setProductIdIsSet(false);
    this.productId = 0;
    this.promotionStart = null;
    this.promotionEnd = null;
    this.createUserIcon = null;
    this.createUserNickname = null;
    this.discount = null;
    this.productSid = null;
    this.services = null;
    this.exclusivePrice = null;
    this.exclusiveDiscount = null;
  }

  public SiteInfo getSite() {
    return this.site;
  }

  /**
   * Returns this so that calls can be chained. Passing null is the same as unsetSite(), because
   * presence of this field is judged only by non-null.
   */
  public ProductInfo setSite(SiteInfo site) {
    this.site = site;
    return this;
  }

  public void unsetSite() {
    this.site = null;
  }

  /** Returns true if field site is set (has been assigned a value) and false otherwise */
  public boolean isSetSite() {
    // Presence of a reference field is the reference itself; no bit is involved.
    return this.site != null;
  }

  /**
   * Only false has an effect, and it nulls the field; true does nothing, since a reference field
   * can only become set by assigning a value. The read schemes call it with true after they have
   * already assigned the value.
   */
  public void setSiteIsSet(boolean value) {
    if (!value) {
      this.site = null;
    }
  }

  public String getProductCid() {
    return this.productCid;
  }

  public ProductInfo setProductCid(String productCid) {
    this.productCid = productCid;
    return this;
  }

  public void unsetProductCid() {
    this.productCid = null;
  }

  /** Returns true if field productCid is set (has been assigned a value) and false otherwise */
  public boolean isSetProductCid() {
    return this.productCid != null;
  }

  public void setProductCidIsSet(boolean value) {
    if (!value) {
      this.productCid = null;
    }
  }

  public int getSubjectId() {
    return this.subjectId;
  }

  /**
   * Writes the value and then sets bit 0, so the field counts as set from here on; for example,
   * setSubjectId(0) still makes isSetSubjectId() return true.
   */
  public ProductInfo setSubjectId(int subjectId) {
    this.subjectId = subjectId;
    setSubjectIdIsSet(true);
    return this;
  }

  public void unsetSubjectId() {
    // Clears only the presence bit and leaves the old value in subjectId, so getSubjectId() still
    // returns it; equals and hashCode compare that value as well.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SUBJECTID_ISSET_ID);
  }

  /** Returns true if field subjectId is set (has been assigned a value) and false otherwise */
  public boolean isSetSubjectId() {
    // Reads bit 0 of the shared byte; the value held in subjectId has no bearing on the answer.
    return EncodingUtils.testBit(__isset_bitfield, __SUBJECTID_ISSET_ID);
  }

  public void setSubjectIdIsSet(boolean value) {
    // EncodingUtils.setBit returns a new byte with the chosen bit set or cleared, which is then
    // stored back; the other two bits keep their state.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SUBJECTID_ISSET_ID, value);
  }

  public String getProductName() {
    return this.productName;
  }

  public ProductInfo setProductName(String productName) {
    this.productName = productName;
    return this;
  }

  public void unsetProductName() {
    this.productName = null;
  }

  /** Returns true if field productName is set (has been assigned a value) and false otherwise */
  public boolean isSetProductName() {
    return this.productName != null;
  }

  public void setProductNameIsSet(boolean value) {
    if (!value) {
      this.productName = null;
    }
  }

  public String getProductURL() {
    return this.productURL;
  }

  public ProductInfo setProductURL(String productURL) {
    this.productURL = productURL;
    return this;
  }

  public void unsetProductURL() {
    this.productURL = null;
  }

  /** Returns true if field productURL is set (has been assigned a value) and false otherwise */
  public boolean isSetProductURL() {
    return this.productURL != null;
  }

  public void setProductURLIsSet(boolean value) {
    if (!value) {
      this.productURL = null;
    }
  }

  public String getProductOriginalPrice() {
    return this.productOriginalPrice;
  }

  public ProductInfo setProductOriginalPrice(String productOriginalPrice) {
    this.productOriginalPrice = productOriginalPrice;
    return this;
  }

  public void unsetProductOriginalPrice() {
    this.productOriginalPrice = null;
  }

  /** Returns true if field productOriginalPrice is set (has been assigned a value) and false otherwise */
  public boolean isSetProductOriginalPrice() {
    return this.productOriginalPrice != null;
  }

  public void setProductOriginalPriceIsSet(boolean value) {
    if (!value) {
      this.productOriginalPrice = null;
    }
  }

  public String getProductPrice() {
    return this.productPrice;
  }

  public ProductInfo setProductPrice(String productPrice) {
    this.productPrice = productPrice;
    return this;
  }

  public void unsetProductPrice() {
    this.productPrice = null;
  }

  /** Returns true if field productPrice is set (has been assigned a value) and false otherwise */
  public boolean isSetProductPrice() {
    return this.productPrice != null;
  }

  public void setProductPriceIsSet(boolean value) {
    if (!value) {
      this.productPrice = null;
    }
  }

  public int getStock() {
    return this.stock;
  }

  public ProductInfo setStock(int stock) {
    this.stock = stock;
    setStockIsSet(true);
    return this;
  }

  public void unsetStock() {
    // Clears bit 1 only; subjectId and productId keep their presence.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STOCK_ISSET_ID);
  }

  /** Returns true if field stock is set (has been assigned a value) and false otherwise */
  public boolean isSetStock() {
    return EncodingUtils.testBit(__isset_bitfield, __STOCK_ISSET_ID);
  }

  public void setStockIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STOCK_ISSET_ID, value);
  }

  /**
   * An unset list reports size 0, so callers cannot tell an unset list from an empty one by this
   * method alone; isSetTopicIds() tells them apart.
   */
  public int getTopicIdsSize() {
    return (this.topicIds == null) ? 0 : this.topicIds.size();
  }

  public java.util.Iterator<Integer> getTopicIdsIterator() {
    // Unlike the size method, this one returns null rather than an empty iterator when the list is
    // unset, so callers must check for null before iterating.
    return (this.topicIds == null) ? null : this.topicIds.iterator();
  }

  /**
   * Creates the list lazily on the first add, so adding one element also marks the field set. The
   * int is boxed on insert.
   */
  public void addToTopicIds(int elem) {
    if (this.topicIds == null) {
      this.topicIds = new ArrayList<Integer>();
    }
    this.topicIds.add(elem);
  }

  public List<Integer> getTopicIds() {
    return this.topicIds;
  }

  /**
   * Stores the given list reference with no copy, and returns this so that calls can be chained.
   */
  public ProductInfo setTopicIds(List<Integer> topicIds) {
    this.topicIds = topicIds;
    return this;
  }

  public void unsetTopicIds() {
    this.topicIds = null;
  }

  /** Returns true if field topicIds is set (has been assigned a value) and false otherwise */
  public boolean isSetTopicIds() {
    return this.topicIds != null;
  }

  public void setTopicIdsIsSet(boolean value) {
    if (!value) {
      this.topicIds = null;
    }
  }

  public int getServiceIdsSize() {
    return (this.serviceIds == null) ? 0 : this.serviceIds.size();
  }

  public java.util.Iterator<Integer> getServiceIdsIterator() {
    return (this.serviceIds == null) ? null : this.serviceIds.iterator();
  }

  public void addToServiceIds(int elem) {
    if (this.serviceIds == null) {
      this.serviceIds = new ArrayList<Integer>();
    }
    this.serviceIds.add(elem);
  }

  public List<Integer> getServiceIds() {
    return this.serviceIds;
  }

  public ProductInfo setServiceIds(List<Integer> serviceIds) {
    this.serviceIds = serviceIds;
    return this;
  }

  public void unsetServiceIds() {
    this.serviceIds = null;
  }

  /** Returns true if field serviceIds is set (has been assigned a value) and false otherwise */
  public boolean isSetServiceIds() {
    return this.serviceIds != null;
  }

  public void setServiceIdsIsSet(boolean value) {
    if (!value) {
      this.serviceIds = null;
    }
  }

  public String getProductBigImg() {
    return this.productBigImg;
  }

  public ProductInfo setProductBigImg(String productBigImg) {
    this.productBigImg = productBigImg;
    return this;
  }

  public void unsetProductBigImg() {
    this.productBigImg = null;
  }

  /** Returns true if field productBigImg is set (has been assigned a value) and false otherwise */
  public boolean isSetProductBigImg() {
    return this.productBigImg != null;
  }

  public void setProductBigImgIsSet(boolean value) {
    if (!value) {
      this.productBigImg = null;
    }
  }

  public String getProductMidImg() {
    return this.productMidImg;
  }

  public ProductInfo setProductMidImg(String productMidImg) {
    this.productMidImg = productMidImg;
    return this;
  }

  public void unsetProductMidImg() {
    this.productMidImg = null;
  }

  /** Returns true if field productMidImg is set (has been assigned a value) and false otherwise */
  public boolean isSetProductMidImg() {
    return this.productMidImg != null;
  }

  public void setProductMidImgIsSet(boolean value) {
    if (!value) {
      this.productMidImg = null;
    }
  }

  public String getProductIntro() {
    return this.productIntro;
  }

  public ProductInfo setProductIntro(String productIntro) {
    this.productIntro = productIntro;
    return this;
  }

  public void unsetProductIntro() {
    this.productIntro = null;
  }

  /** Returns true if field productIntro is set (has been assigned a value) and false otherwise */
  public boolean isSetProductIntro() {
    return this.productIntro != null;
  }

  public void setProductIntroIsSet(boolean value) {
    if (!value) {
      this.productIntro = null;
    }
  }

  /**
   * 
   * @see ProductStatus
   */
  public ProductStatus getProductStatus() {
    return this.productStatus;
  }

  /**
   * 
   * @see ProductStatus
   */
  public ProductInfo setProductStatus(ProductStatus productStatus) {
    this.productStatus = productStatus;
    return this;
  }

  public void unsetProductStatus() {
    this.productStatus = null;
  }

  /** Returns true if field productStatus is set (has been assigned a value) and false otherwise */
  public boolean isSetProductStatus() {
    return this.productStatus != null;
  }

  public void setProductStatusIsSet(boolean value) {
    if (!value) {
      this.productStatus = null;
    }
  }

  public int getProductId() {
    return this.productId;
  }

  public ProductInfo setProductId(int productId) {
    this.productId = productId;
    setProductIdIsSet(true);
    return this;
  }

  public void unsetProductId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PRODUCTID_ISSET_ID);
  }

  /** Returns true if field productId is set (has been assigned a value) and false otherwise */
  public boolean isSetProductId() {
    return EncodingUtils.testBit(__isset_bitfield, __PRODUCTID_ISSET_ID);
  }

  public void setProductIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PRODUCTID_ISSET_ID, value);
  }

  public String getPromotionStart() {
    return this.promotionStart;
  }

  public ProductInfo setPromotionStart(String promotionStart) {
    this.promotionStart = promotionStart;
    return this;
  }

  public void unsetPromotionStart() {
    this.promotionStart = null;
  }

  /** Returns true if field promotionStart is set (has been assigned a value) and false otherwise */
  public boolean isSetPromotionStart() {
    return this.promotionStart != null;
  }

  public void setPromotionStartIsSet(boolean value) {
    if (!value) {
      this.promotionStart = null;
    }
  }

  public String getPromotionEnd() {
    return this.promotionEnd;
  }

  public ProductInfo setPromotionEnd(String promotionEnd) {
    this.promotionEnd = promotionEnd;
    return this;
  }

  public void unsetPromotionEnd() {
    this.promotionEnd = null;
  }

  /** Returns true if field promotionEnd is set (has been assigned a value) and false otherwise */
  public boolean isSetPromotionEnd() {
    return this.promotionEnd != null;
  }

  public void setPromotionEndIsSet(boolean value) {
    if (!value) {
      this.promotionEnd = null;
    }
  }

  public String getCreateUserIcon() {
    return this.createUserIcon;
  }

  public ProductInfo setCreateUserIcon(String createUserIcon) {
    this.createUserIcon = createUserIcon;
    return this;
  }

  public void unsetCreateUserIcon() {
    this.createUserIcon = null;
  }

  /** Returns true if field createUserIcon is set (has been assigned a value) and false otherwise */
  public boolean isSetCreateUserIcon() {
    return this.createUserIcon != null;
  }

  public void setCreateUserIconIsSet(boolean value) {
    if (!value) {
      this.createUserIcon = null;
    }
  }

  public String getCreateUserNickname() {
    return this.createUserNickname;
  }

  public ProductInfo setCreateUserNickname(String createUserNickname) {
    this.createUserNickname = createUserNickname;
    return this;
  }

  public void unsetCreateUserNickname() {
    this.createUserNickname = null;
  }

  /** Returns true if field createUserNickname is set (has been assigned a value) and false otherwise */
  public boolean isSetCreateUserNickname() {
    return this.createUserNickname != null;
  }

  public void setCreateUserNicknameIsSet(boolean value) {
    if (!value) {
      this.createUserNickname = null;
    }
  }

  public String getDiscount() {
    return this.discount;
  }

  public ProductInfo setDiscount(String discount) {
    this.discount = discount;
    return this;
  }

  public void unsetDiscount() {
    this.discount = null;
  }

  /** Returns true if field discount is set (has been assigned a value) and false otherwise */
  public boolean isSetDiscount() {
    return this.discount != null;
  }

  public void setDiscountIsSet(boolean value) {
    if (!value) {
      this.discount = null;
    }
  }

  public String getProductSid() {
    return this.productSid;
  }

  public ProductInfo setProductSid(String productSid) {
    this.productSid = productSid;
    return this;
  }

  public void unsetProductSid() {
    this.productSid = null;
  }

  /** Returns true if field productSid is set (has been assigned a value) and false otherwise */
  public boolean isSetProductSid() {
    return this.productSid != null;
  }

  public void setProductSidIsSet(boolean value) {
    if (!value) {
      this.productSid = null;
    }
  }

  /**
   * Same rule as for topicIds: null counts as size 0.
   */
  public int getServicesSize() {
    return (this.services == null) ? 0 : this.services.size();
  }

  public java.util.Iterator<ServiceInfo> getServicesIterator() {
    return (this.services == null) ? null : this.services.iterator();
  }

  /**
   * Creates the list on the first call, then appends the element as given; a null element is
   * stored as is and would fail later when written, because write is called on each element.
   */
  public void addToServices(ServiceInfo elem) {
    if (this.services == null) {
      this.services = new ArrayList<ServiceInfo>();
    }
    this.services.add(elem);
  }

  public List<ServiceInfo> getServices() {
    return this.services;
  }

  public ProductInfo setServices(List<ServiceInfo> services) {
    this.services = services;
    return this;
  }

  public void unsetServices() {
    this.services = null;
  }

  /** Returns true if field services is set (has been assigned a value) and false otherwise */
  public boolean isSetServices() {
    return this.services != null;
  }

  public void setServicesIsSet(boolean value) {
    if (!value) {
      this.services = null;
    }
  }

  public String getExclusivePrice() {
    return this.exclusivePrice;
  }

  public ProductInfo setExclusivePrice(String exclusivePrice) {
    this.exclusivePrice = exclusivePrice;
    return this;
  }

  public void unsetExclusivePrice() {
    this.exclusivePrice = null;
  }

  /** Returns true if field exclusivePrice is set (has been assigned a value) and false otherwise */
  public boolean isSetExclusivePrice() {
    return this.exclusivePrice != null;
  }

  public void setExclusivePriceIsSet(boolean value) {
    if (!value) {
      this.exclusivePrice = null;
    }
  }

  public String getExclusiveDiscount() {
    return this.exclusiveDiscount;
  }

  public ProductInfo setExclusiveDiscount(String exclusiveDiscount) {
    this.exclusiveDiscount = exclusiveDiscount;
    return this;
  }

  public void unsetExclusiveDiscount() {
    this.exclusiveDiscount = null;
  }

  /** Returns true if field exclusiveDiscount is set (has been assigned a value) and false otherwise */
  public boolean isSetExclusiveDiscount() {
    return this.exclusiveDiscount != null;
  }

  public void setExclusiveDiscountIsSet(boolean value) {
    if (!value) {
      this.exclusiveDiscount = null;
    }
  }

  /**
   * Generic setter keyed by _Fields, used by code that works on any TBase. A null value unsets the
   * field; any other value is cast to the field's type, so a wrong type throws ClassCastException.
   * A null field fails in the switch with a NullPointerException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case SITE:
      if (value == null) {
        unsetSite();
      } else {
        setSite((SiteInfo)value);
      }
      break;

    case PRODUCT_CID:
      if (value == null) {
        unsetProductCid();
      } else {
        setProductCid((String)value);
      }
      break;

    case SUBJECT_ID:
      if (value == null) {
        unsetSubjectId();
      } else {
        // The Integer is unboxed by setSubjectId's int parameter, and the call also sets the
        // presence bit.
        setSubjectId((Integer)value);
      }
      break;

    case PRODUCT_NAME:
      if (value == null) {
        unsetProductName();
      } else {
        setProductName((String)value);
      }
      break;

    case PRODUCT_URL:
      if (value == null) {
        unsetProductURL();
      } else {
        setProductURL((String)value);
      }
      break;

    case PRODUCT_ORIGINAL_PRICE:
      if (value == null) {
        unsetProductOriginalPrice();
      } else {
        setProductOriginalPrice((String)value);
      }
      break;

    case PRODUCT_PRICE:
      if (value == null) {
        unsetProductPrice();
      } else {
        setProductPrice((String)value);
      }
      break;

    case STOCK:
      if (value == null) {
        unsetStock();
      } else {
        setStock((Integer)value);
      }
      break;

    case TOPIC_IDS:
      if (value == null) {
        unsetTopicIds();
      } else {
        // An unchecked cast: the element type of the list is not checked here, so a list holding
        // other types is stored without complaint and only fails when its elements are used.
        setTopicIds((List<Integer>)value);
      }
      break;

    case SERVICE_IDS:
      if (value == null) {
        unsetServiceIds();
      } else {
        setServiceIds((List<Integer>)value);
      }
      break;

    case PRODUCT_BIG_IMG:
      if (value == null) {
        unsetProductBigImg();
      } else {
        setProductBigImg((String)value);
      }
      break;

    case PRODUCT_MID_IMG:
      if (value == null) {
        unsetProductMidImg();
      } else {
        setProductMidImg((String)value);
      }
      break;

    case PRODUCT_INTRO:
      if (value == null) {
        unsetProductIntro();
      } else {
        setProductIntro((String)value);
      }
      break;

    case PRODUCT_STATUS:
      if (value == null) {
        unsetProductStatus();
      } else {
        setProductStatus((ProductStatus)value);
      }
      break;

    case PRODUCT_ID:
      if (value == null) {
        unsetProductId();
      } else {
        setProductId((Integer)value);
      }
      break;

    case PROMOTION_START:
      if (value == null) {
        unsetPromotionStart();
      } else {
        setPromotionStart((String)value);
      }
      break;

    case PROMOTION_END:
      if (value == null) {
        unsetPromotionEnd();
      } else {
        setPromotionEnd((String)value);
      }
      break;

    case CREATE_USER_ICON:
      if (value == null) {
        unsetCreateUserIcon();
      } else {
        setCreateUserIcon((String)value);
      }
      break;

    case CREATE_USER_NICKNAME:
      if (value == null) {
        unsetCreateUserNickname();
      } else {
        setCreateUserNickname((String)value);
      }
      break;

    case DISCOUNT:
      if (value == null) {
        unsetDiscount();
      } else {
        setDiscount((String)value);
      }
      break;

    case PRODUCT_SID:
      if (value == null) {
        unsetProductSid();
      } else {
        setProductSid((String)value);
      }
      break;

    case SERVICES:
      if (value == null) {
        unsetServices();
      } else {
        setServices((List<ServiceInfo>)value);
      }
      break;

    case EXCLUSIVE_PRICE:
      if (value == null) {
        unsetExclusivePrice();
      } else {
        setExclusivePrice((String)value);
      }
      break;

    case EXCLUSIVE_DISCOUNT:
      if (value == null) {
        unsetExclusiveDiscount();
      } else {
        setExclusiveDiscount((String)value);
      }
      break;

    }
  }

  /**
   * Generic getter that mirrors setFieldValue. The int fields come back boxed whether or not their
   * bit is set, so an unset subjectId is returned as 0 rather than null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case SITE:
      return getSite();

    case PRODUCT_CID:
      return getProductCid();

    case SUBJECT_ID:
      // Integer.valueOf boxes the value, and small values may be cached, so callers should compare
      // the results with equals rather than ==.
      return Integer.valueOf(getSubjectId());

    case PRODUCT_NAME:
      return getProductName();

    case PRODUCT_URL:
      return getProductURL();

    case PRODUCT_ORIGINAL_PRICE:
      return getProductOriginalPrice();

    case PRODUCT_PRICE:
      return getProductPrice();

    case STOCK:
      return Integer.valueOf(getStock());

    case TOPIC_IDS:
      return getTopicIds();

    case SERVICE_IDS:
      return getServiceIds();

    case PRODUCT_BIG_IMG:
      return getProductBigImg();

    case PRODUCT_MID_IMG:
      return getProductMidImg();

    case PRODUCT_INTRO:
      return getProductIntro();

    case PRODUCT_STATUS:
      return getProductStatus();

    case PRODUCT_ID:
      return Integer.valueOf(getProductId());

    case PROMOTION_START:
      return getPromotionStart();

    case PROMOTION_END:
      return getPromotionEnd();

    case CREATE_USER_ICON:
      return getCreateUserIcon();

    case CREATE_USER_NICKNAME:
      return getCreateUserNickname();

    case DISCOUNT:
      return getDiscount();

    case PRODUCT_SID:
      return getProductSid();

    case SERVICES:
      return getServices();

    case EXCLUSIVE_PRICE:
      return getExclusivePrice();

    case EXCLUSIVE_DISCOUNT:
      return getExclusiveDiscount();

    }
    // Reached only if the switch matched no case; with all 24 constants handled this does not
    // happen for a non-null field.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Checked up front so that a null argument gives IllegalArgumentException; the switch alone
    // would throw a NullPointerException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    // Each case defers to the field's own isSet method, so reference fields report non-null and
    // int fields report their bit.
    switch (field) {
    case SITE:
      return isSetSite();
    case PRODUCT_CID:
      return isSetProductCid();
    case SUBJECT_ID:
      return isSetSubjectId();
    case PRODUCT_NAME:
      return isSetProductName();
    case PRODUCT_URL:
      return isSetProductURL();
    case PRODUCT_ORIGINAL_PRICE:
      return isSetProductOriginalPrice();
    case PRODUCT_PRICE:
      return isSetProductPrice();
    case STOCK:
      return isSetStock();
    case TOPIC_IDS:
      return isSetTopicIds();
    case SERVICE_IDS:
      return isSetServiceIds();
    case PRODUCT_BIG_IMG:
      return isSetProductBigImg();
    case PRODUCT_MID_IMG:
      return isSetProductMidImg();
    case PRODUCT_INTRO:
      return isSetProductIntro();
    case PRODUCT_STATUS:
      return isSetProductStatus();
    case PRODUCT_ID:
      return isSetProductId();
    case PROMOTION_START:
      return isSetPromotionStart();
    case PROMOTION_END:
      return isSetPromotionEnd();
    case CREATE_USER_ICON:
      return isSetCreateUserIcon();
    case CREATE_USER_NICKNAME:
      return isSetCreateUserNickname();
    case DISCOUNT:
      return isSetDiscount();
    case PRODUCT_SID:
      return isSetProductSid();
    case SERVICES:
      return isSetServices();
    case EXCLUSIVE_PRICE:
      return isSetExclusivePrice();
    case EXCLUSIVE_DISCOUNT:
      return isSetExclusiveDiscount();
    }
    // Reached only if no case matched, which does not happen for a non-null field because all 24
    // constants are handled.
    throw new IllegalStateException();
  }

  /**
   * Any object of another type, or null, is not equal; a ProductInfo goes on to the typed
   * overload, which compares field by field.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ProductInfo)
      return this.equals((ProductInfo)that);
    return false;
  }

  /**
   * Compares the fields in id order and returns false at the first difference. For reference
   * fields, both absent counts as equal and only one present counts as unequal; the int fields are
   * compared by value without looking at their isset bits.
   */
  public boolean equals(ProductInfo that) {
    if (that == null)
      return false;

    // The "true &&" prefix keeps every field's presence test in the same shape; for a DEFAULT
    // reference field the test reduces to non-null.
    boolean this_present_site = true && this.isSetSite();
    boolean that_present_site = true && that.isSetSite();
    if (this_present_site || that_present_site) {
      if (!(this_present_site && that_present_site))
        return false;
      if (!this.site.equals(that.site))
        return false;
    }

    boolean this_present_productCid = true && this.isSetProductCid();
    boolean that_present_productCid = true && that.isSetProductCid();
    if (this_present_productCid || that_present_productCid) {
      if (!(this_present_productCid && that_present_productCid))
        return false;
      if (!this.productCid.equals(that.productCid))
        return false;
    }

    // Both flags are constant true, so the check that follows always comes down to comparing the
    // two int values directly.
    boolean this_present_subjectId = true;
    boolean that_present_subjectId = true;
    if (this_present_subjectId || that_present_subjectId) {
      if (!(this_present_subjectId && that_present_subjectId))
        return false;
      if (this.subjectId != that.subjectId)
        return false;
    }

    boolean this_present_productName = true && this.isSetProductName();
    boolean that_present_productName = true && that.isSetProductName();
    if (this_present_productName || that_present_productName) {
      if (!(this_present_productName && that_present_productName))
        return false;
      if (!this.productName.equals(that.productName))
        return false;
    }

    boolean this_present_productURL = true && this.isSetProductURL();
    boolean that_present_productURL = true && that.isSetProductURL();
    if (this_present_productURL || that_present_productURL) {
      if (!(this_present_productURL && that_present_productURL))
        return false;
      if (!this.productURL.equals(that.productURL))
        return false;
    }

    boolean this_present_productOriginalPrice = true && this.isSetProductOriginalPrice();
    boolean that_present_productOriginalPrice = true && that.isSetProductOriginalPrice();
    if (this_present_productOriginalPrice || that_present_productOriginalPrice) {
      if (!(this_present_productOriginalPrice && that_present_productOriginalPrice))
        return false;
      if (!this.productOriginalPrice.equals(that.productOriginalPrice))
        return false;
    }

    boolean this_present_productPrice = true && this.isSetProductPrice();
    boolean that_present_productPrice = true && that.isSetProductPrice();
    if (this_present_productPrice || that_present_productPrice) {
      if (!(this_present_productPrice && that_present_productPrice))
        return false;
      if (!this.productPrice.equals(that.productPrice))
        return false;
    }

    boolean this_present_stock = true;
    boolean that_present_stock = true;
    if (this_present_stock || that_present_stock) {
      if (!(this_present_stock && that_present_stock))
        return false;
      if (this.stock != that.stock)
        return false;
    }

    boolean this_present_topicIds = true && this.isSetTopicIds();
    boolean that_present_topicIds = true && that.isSetTopicIds();
    if (this_present_topicIds || that_present_topicIds) {
      if (!(this_present_topicIds && that_present_topicIds))
        return false;
      // List.equals compares length and then each element in order, so [1, 2] and [2, 1] are not
      // equal.
      if (!this.topicIds.equals(that.topicIds))
        return false;
    }

    boolean this_present_serviceIds = true && this.isSetServiceIds();
    boolean that_present_serviceIds = true && that.isSetServiceIds();
    if (this_present_serviceIds || that_present_serviceIds) {
      if (!(this_present_serviceIds && that_present_serviceIds))
        return false;
      if (!this.serviceIds.equals(that.serviceIds))
        return false;
    }

    boolean this_present_productBigImg = true && this.isSetProductBigImg();
    boolean that_present_productBigImg = true && that.isSetProductBigImg();
    if (this_present_productBigImg || that_present_productBigImg) {
      if (!(this_present_productBigImg && that_present_productBigImg))
        return false;
      if (!this.productBigImg.equals(that.productBigImg))
        return false;
    }

    boolean this_present_productMidImg = true && this.isSetProductMidImg();
    boolean that_present_productMidImg = true && that.isSetProductMidImg();
    if (this_present_productMidImg || that_present_productMidImg) {
      if (!(this_present_productMidImg && that_present_productMidImg))
        return false;
      if (!this.productMidImg.equals(that.productMidImg))
        return false;
    }

    boolean this_present_productIntro = true && this.isSetProductIntro();
    boolean that_present_productIntro = true && that.isSetProductIntro();
    if (this_present_productIntro || that_present_productIntro) {
      if (!(this_present_productIntro && that_present_productIntro))
        return false;
      if (!this.productIntro.equals(that.productIntro))
        return false;
    }

    boolean this_present_productStatus = true && this.isSetProductStatus();
    boolean that_present_productStatus = true && that.isSetProductStatus();
    if (this_present_productStatus || that_present_productStatus) {
      if (!(this_present_productStatus && that_present_productStatus))
        return false;
      // Enum constants are singletons, so this equals amounts to an identity comparison.
      if (!this.productStatus.equals(that.productStatus))
        return false;
    }

    boolean this_present_productId = true;
    boolean that_present_productId = true;
    if (this_present_productId || that_present_productId) {
      if (!(this_present_productId && that_present_productId))
        return false;
      if (this.productId != that.productId)
        return false;
    }

    boolean this_present_promotionStart = true && this.isSetPromotionStart();
    boolean that_present_promotionStart = true && that.isSetPromotionStart();
    if (this_present_promotionStart || that_present_promotionStart) {
      if (!(this_present_promotionStart && that_present_promotionStart))
        return false;
      if (!this.promotionStart.equals(that.promotionStart))
        return false;
    }

    boolean this_present_promotionEnd = true && this.isSetPromotionEnd();
    boolean that_present_promotionEnd = true && that.isSetPromotionEnd();
    if (this_present_promotionEnd || that_present_promotionEnd) {
      if (!(this_present_promotionEnd && that_present_promotionEnd))
        return false;
      if (!this.promotionEnd.equals(that.promotionEnd))
        return false;
    }

    boolean this_present_createUserIcon = true && this.isSetCreateUserIcon();
    boolean that_present_createUserIcon = true && that.isSetCreateUserIcon();
    if (this_present_createUserIcon || that_present_createUserIcon) {
      if (!(this_present_createUserIcon && that_present_createUserIcon))
        return false;
      if (!this.createUserIcon.equals(that.createUserIcon))
        return false;
    }

    boolean this_present_createUserNickname = true && this.isSetCreateUserNickname();
    boolean that_present_createUserNickname = true && that.isSetCreateUserNickname();
    if (this_present_createUserNickname || that_present_createUserNickname) {
      if (!(this_present_createUserNickname && that_present_createUserNickname))
        return false;
      if (!this.createUserNickname.equals(that.createUserNickname))
        return false;
    }

    boolean this_present_discount = true && this.isSetDiscount();
    boolean that_present_discount = true && that.isSetDiscount();
    if (this_present_discount || that_present_discount) {
      if (!(this_present_discount && that_present_discount))
        return false;
      if (!this.discount.equals(that.discount))
        return false;
    }

    boolean this_present_productSid = true && this.isSetProductSid();
    boolean that_present_productSid = true && that.isSetProductSid();
    if (this_present_productSid || that_present_productSid) {
      if (!(this_present_productSid && that_present_productSid))
        return false;
      if (!this.productSid.equals(that.productSid))
        return false;
    }

    boolean this_present_services = true && this.isSetServices();
    boolean that_present_services = true && that.isSetServices();
    if (this_present_services || that_present_services) {
      if (!(this_present_services && that_present_services))
        return false;
      if (!this.services.equals(that.services))
        return false;
    }

    boolean this_present_exclusivePrice = true && this.isSetExclusivePrice();
    boolean that_present_exclusivePrice = true && that.isSetExclusivePrice();
    if (this_present_exclusivePrice || that_present_exclusivePrice) {
      if (!(this_present_exclusivePrice && that_present_exclusivePrice))
        return false;
      if (!this.exclusivePrice.equals(that.exclusivePrice))
        return false;
    }

    boolean this_present_exclusiveDiscount = true && this.isSetExclusiveDiscount();
    boolean that_present_exclusiveDiscount = true && that.isSetExclusiveDiscount();
    if (this_present_exclusiveDiscount || that_present_exclusiveDiscount) {
      if (!(this_present_exclusiveDiscount && that_present_exclusiveDiscount))
        return false;
      if (!this.exclusiveDiscount.equals(that.exclusiveDiscount))
        return false;
    }

    // Every field matched, or was absent on both sides.
    return true;
  }

  /**
   * Builds a list holding, for each field in id order, a presence flag and then the value when
   * present, and returns List.hashCode. Fields that equals treats as equal therefore add the same
   * entries, keeping hashCode consistent with equals.
   */
  @Override
  public int hashCode() {
    // The list is rebuilt on each call, so computing the hash allocates; nothing is cached between
    // calls.
    List<Object> list = new ArrayList<Object>();

    boolean present_site = true && (isSetSite());
    // The flag goes in even when false, so an absent field still adds an entry, and an absent site
    // followed by a present productCid hashes differently from the reverse.
    list.add(present_site);
    if (present_site)
      list.add(site);

    boolean present_productCid = true && (isSetProductCid());
    list.add(present_productCid);
    if (present_productCid)
      list.add(productCid);

    boolean present_subjectId = true;
    list.add(present_subjectId);
    if (present_subjectId)
      list.add(subjectId);

    boolean present_productName = true && (isSetProductName());
    list.add(present_productName);
    if (present_productName)
      list.add(productName);

    boolean present_productURL = true && (isSetProductURL());
    list.add(present_productURL);
    if (present_productURL)
      list.add(productURL);

    boolean present_productOriginalPrice = true && (isSetProductOriginalPrice());
    list.add(present_productOriginalPrice);
    if (present_productOriginalPrice)
      list.add(productOriginalPrice);

    boolean present_productPrice = true && (isSetProductPrice());
    list.add(present_productPrice);
    if (present_productPrice)
      list.add(productPrice);

    boolean present_stock = true;
    list.add(present_stock);
    if (present_stock)
      list.add(stock);

    boolean present_topicIds = true && (isSetTopicIds());
    list.add(present_topicIds);
    if (present_topicIds)
      list.add(topicIds);

    boolean present_serviceIds = true && (isSetServiceIds());
    list.add(present_serviceIds);
    if (present_serviceIds)
      list.add(serviceIds);

    boolean present_productBigImg = true && (isSetProductBigImg());
    list.add(present_productBigImg);
    if (present_productBigImg)
      list.add(productBigImg);

    boolean present_productMidImg = true && (isSetProductMidImg());
    list.add(present_productMidImg);
    if (present_productMidImg)
      list.add(productMidImg);

    boolean present_productIntro = true && (isSetProductIntro());
    list.add(present_productIntro);
    if (present_productIntro)
      list.add(productIntro);

    boolean present_productStatus = true && (isSetProductStatus());
    list.add(present_productStatus);
    // The enum's int value is hashed rather than the enum object, because an enum's own hashCode
    // depends on object identity and can change between JVM runs.
    if (present_productStatus)
      list.add(productStatus.getValue());

    boolean present_productId = true;
    list.add(present_productId);
    if (present_productId)
      list.add(productId);

    boolean present_promotionStart = true && (isSetPromotionStart());
    list.add(present_promotionStart);
    if (present_promotionStart)
      list.add(promotionStart);

    boolean present_promotionEnd = true && (isSetPromotionEnd());
    list.add(present_promotionEnd);
    if (present_promotionEnd)
      list.add(promotionEnd);

    boolean present_createUserIcon = true && (isSetCreateUserIcon());
    list.add(present_createUserIcon);
    if (present_createUserIcon)
      list.add(createUserIcon);

    boolean present_createUserNickname = true && (isSetCreateUserNickname());
    list.add(present_createUserNickname);
    if (present_createUserNickname)
      list.add(createUserNickname);

    boolean present_discount = true && (isSetDiscount());
    list.add(present_discount);
    if (present_discount)
      list.add(discount);

    boolean present_productSid = true && (isSetProductSid());
    list.add(present_productSid);
    if (present_productSid)
      list.add(productSid);

    boolean present_services = true && (isSetServices());
    list.add(present_services);
    if (present_services)
      list.add(services);

    boolean present_exclusivePrice = true && (isSetExclusivePrice());
    list.add(present_exclusivePrice);
    if (present_exclusivePrice)
      list.add(exclusivePrice);

    boolean present_exclusiveDiscount = true && (isSetExclusiveDiscount());
    list.add(present_exclusiveDiscount);
    if (present_exclusiveDiscount)
      list.add(exclusiveDiscount);

    // List.hashCode folds the elements as 31 * h + element hash, starting at 1, so both the order
    // and the number of entries affect the result.
    return list.hashCode();
  }

  /**
   * Orders field by field in id order. For each field, presence is compared first (absent sorts
   * before present), and only when both are present are the values compared. For example, if this
   * has site unset and other has it set, Boolean.FALSE.compareTo(TRUE) is negative, so this sorts
   * first whatever follows.
   */
  @Override
  public int compareTo(ProductInfo other) {
    // A subclass instance has a different runtime class; in that case the two are ordered by class
    // name alone, and no fields are read.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Unlike equals, compareTo relies on the isset methods for every field, the int fields
    // included.
    lastComparison = Boolean.valueOf(isSetSite()).compareTo(other.isSetSite());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSite()) {
      lastComparison = TBaseHelper.compareTo(this.site, other.site);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductCid()).compareTo(other.isSetProductCid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductCid()) {
      lastComparison = TBaseHelper.compareTo(this.productCid, other.productCid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSubjectId()).compareTo(other.isSetSubjectId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSubjectId()) {
      // TBaseHelper.compareTo on ints gives the sign of the difference in value; for example,
      // subjectId 3 against 5 gives a negative result and ends the comparison.
      lastComparison = TBaseHelper.compareTo(this.subjectId, other.subjectId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductName()).compareTo(other.isSetProductName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductName()) {
      lastComparison = TBaseHelper.compareTo(this.productName, other.productName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductURL()).compareTo(other.isSetProductURL());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductURL()) {
      lastComparison = TBaseHelper.compareTo(this.productURL, other.productURL);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductOriginalPrice()).compareTo(other.isSetProductOriginalPrice());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductOriginalPrice()) {
      lastComparison = TBaseHelper.compareTo(this.productOriginalPrice, other.productOriginalPrice);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductPrice()).compareTo(other.isSetProductPrice());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductPrice()) {
      lastComparison = TBaseHelper.compareTo(this.productPrice, other.productPrice);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStock()).compareTo(other.isSetStock());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStock()) {
      lastComparison = TBaseHelper.compareTo(this.stock, other.stock);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTopicIds()).compareTo(other.isSetTopicIds());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTopicIds()) {
      lastComparison = TBaseHelper.compareTo(this.topicIds, other.topicIds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetServiceIds()).compareTo(other.isSetServiceIds());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetServiceIds()) {
      lastComparison = TBaseHelper.compareTo(this.serviceIds, other.serviceIds);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductBigImg()).compareTo(other.isSetProductBigImg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductBigImg()) {
      lastComparison = TBaseHelper.compareTo(this.productBigImg, other.productBigImg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductMidImg()).compareTo(other.isSetProductMidImg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductMidImg()) {
      lastComparison = TBaseHelper.compareTo(this.productMidImg, other.productMidImg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductIntro()).compareTo(other.isSetProductIntro());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductIntro()) {
      lastComparison = TBaseHelper.compareTo(this.productIntro, other.productIntro);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductStatus()).compareTo(other.isSetProductStatus());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductStatus()) {
      // ProductStatus values compare by their enum ordering through TBaseHelper.
      lastComparison = TBaseHelper.compareTo(this.productStatus, other.productStatus);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductId()).compareTo(other.isSetProductId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductId()) {
      lastComparison = TBaseHelper.compareTo(this.productId, other.productId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPromotionStart()).compareTo(other.isSetPromotionStart());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPromotionStart()) {
      lastComparison = TBaseHelper.compareTo(this.promotionStart, other.promotionStart);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPromotionEnd()).compareTo(other.isSetPromotionEnd());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPromotionEnd()) {
      lastComparison = TBaseHelper.compareTo(this.promotionEnd, other.promotionEnd);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCreateUserIcon()).compareTo(other.isSetCreateUserIcon());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCreateUserIcon()) {
      lastComparison = TBaseHelper.compareTo(this.createUserIcon, other.createUserIcon);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCreateUserNickname()).compareTo(other.isSetCreateUserNickname());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCreateUserNickname()) {
      lastComparison = TBaseHelper.compareTo(this.createUserNickname, other.createUserNickname);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDiscount()).compareTo(other.isSetDiscount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDiscount()) {
      lastComparison = TBaseHelper.compareTo(this.discount, other.discount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProductSid()).compareTo(other.isSetProductSid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProductSid()) {
      lastComparison = TBaseHelper.compareTo(this.productSid, other.productSid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetServices()).compareTo(other.isSetServices());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetServices()) {
      lastComparison = TBaseHelper.compareTo(this.services, other.services);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetExclusivePrice()).compareTo(other.isSetExclusivePrice());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExclusivePrice()) {
      lastComparison = TBaseHelper.compareTo(this.exclusivePrice, other.exclusivePrice);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetExclusiveDiscount()).compareTo(other.isSetExclusiveDiscount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExclusiveDiscount()) {
      lastComparison = TBaseHelper.compareTo(this.exclusiveDiscount, other.exclusiveDiscount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero is returned only when every field has the same presence on both sides and every present
    // pair compared equal.
    return 0;
  }

  /**
   * TBase hook used by generic code to turn a numeric wire id into the enum; unknown ids give
   * null.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Fills this instance from the protocol with the scheme that matches the protocol. Fields
   * missing from the input keep whatever this instance held before, so reading into a reused
   * instance can mix old and new values unless clear() is called first.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  /**
   * Sends this instance through the scheme that matches the protocol; both schemes call validate()
   * before writing, or as part of it.
   */
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Builds a one-line debug form such as "ProductInfo(site:null, productCid:A1, subjectId:0,
   * ...)", listing all 24 fields in id order. Absent references print as null, and the int fields
   * print their values even when unset.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("ProductInfo(");
    // The flag only decides whether a separator goes before the next field; it turns false after
    // site, so each field after site is preceded by ", ".
    boolean first = true;

    sb.append("site:");
    if (this.site == null) {
      sb.append("null");
    } else {
      sb.append(this.site);
    }
    first = false;
    // After the assignment above, first is always false, so this condition is always true from
    // here on.
    if (!first) sb.append(", ");
    sb.append("productCid:");
    if (this.productCid == null) {
      sb.append("null");
    } else {
      sb.append(this.productCid);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("subjectId:");
    // Printed with no isset check, so an unset subjectId shows as 0 rather than null.
    sb.append(this.subjectId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("productName:");
    if (this.productName == null) {
      sb.append("null");
    } else {
      sb.append(this.productName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("productURL:");
    if (this.productURL == null) {
      sb.append("null");
    } else {
      sb.append(this.productURL);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("productOriginalPrice:");
    if (this.productOriginalPrice == null) {
      sb.append("null");
    } else {
      sb.append(this.productOriginalPrice);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("productPrice:");
    if (this.productPrice == null) {
      sb.append("null");
    } else {
      sb.append(this.productPrice);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("stock:");
    sb.append(this.stock);
    first = false;
    if (!first) sb.append(", ");
    sb.append("topicIds:");
    if (this.topicIds == null) {
      sb.append("null");
    } else {
      sb.append(this.topicIds);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("serviceIds:");
    if (this.serviceIds == null) {
      sb.append("null");
    } else {
      sb.append(this.serviceIds);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("productBigImg:");
    if (this.productBigImg == null) {
      sb.append("null");
    } else {
      sb.append(this.productBigImg);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("productMidImg:");
    if (this.productMidImg == null) {
      sb.append("null");
    } else {
      sb.append(this.productMidImg);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("productIntro:");
    if (this.productIntro == null) {
      sb.append("null");
    } else {
      sb.append(this.productIntro);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("productStatus:");
    if (this.productStatus == null) {
      sb.append("null");
    } else {
      sb.append(this.productStatus);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("productId:");
    sb.append(this.productId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("promotionStart:");
    if (this.promotionStart == null) {
      sb.append("null");
    } else {
      sb.append(this.promotionStart);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("promotionEnd:");
    if (this.promotionEnd == null) {
      sb.append("null");
    } else {
      sb.append(this.promotionEnd);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("createUserIcon:");
    if (this.createUserIcon == null) {
      sb.append("null");
    } else {
      sb.append(this.createUserIcon);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("createUserNickname:");
    if (this.createUserNickname == null) {
      sb.append("null");
    } else {
      sb.append(this.createUserNickname);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("discount:");
    if (this.discount == null) {
      sb.append("null");
    } else {
      sb.append(this.discount);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("productSid:");
    if (this.productSid == null) {
      sb.append("null");
    } else {
      sb.append(this.productSid);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("services:");
    if (this.services == null) {
      sb.append("null");
    } else {
      sb.append(this.services);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("exclusivePrice:");
    if (this.exclusivePrice == null) {
      sb.append("null");
    } else {
      sb.append(this.exclusivePrice);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("exclusiveDiscount:");
    if (this.exclusiveDiscount == null) {
      sb.append("null");
    } else {
      sb.append(this.exclusiveDiscount);
    }
    first = false;
    // No separator goes before the closing parenthesis, because separators are written only before
    // a field.
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only the nested site through its own validate(); this struct has no required fields, so
   * absent values pass. Both schemes call it, and a failure is thrown as TException.
   */
  public void validate() throws TException {
    if (site != null) {
      site.validate();
    }
  }

  /**
   * Java serialization writes the struct in the Thrift compact protocol over the object stream
   * instead of writing the fields by reflection; a TException is wrapped in IOException, since
   * that is what this hook may throw.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Must stay the mirror of writeObject: the same compact protocol and the same scheme, so that
   * bytes written by one can be read by the other.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Reads through the compact protocol, whose scheme is the standard one, so the tagged-field
      // rules of the standard read apply here as well.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Creates a new standard scheme on each getScheme() call; the scheme holds no state of its own,
   * so a new one per call is harmless.
   */
  private static class ProductInfoStandardSchemeFactory implements SchemeFactory {
    public ProductInfoStandardScheme getScheme() {
      return new ProductInfoStandardScheme();
    }
  }

  /**
   * Reads and writes the tagged layout: each present field as a header with id and type followed
   * by its value, the fields in id order, and a stop marker at the end.
   */
  private static class ProductInfoStandardScheme extends StandardScheme<ProductInfo> {

    /**
     * Consumes one struct from the protocol into the given instance. Fields may arrive in any
     * order; known fields with a matching type are stored, and anything else is skipped, so peers
     * with an older or newer field list can still talk to each other.
     */
    public void read(TProtocol iprot, ProductInfo struct) throws TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      // Loops over field headers until the protocol returns a STOP type; input that never sends
      // STOP keeps the loop reading until the protocol fails.
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // STOP ends the struct; its id has no meaning, so it is not used.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        // Dispatches on the numeric id from the stream, not on the field name, so renaming a field
        // in the source does not break the wire format.
        switch (schemeField.id) {
          case 1: // SITE
            // The wire type must match the declared one; a field with a known id but a different
            // type is skipped rather than misread.
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              struct.site = new SiteInfo();
              struct.site.read(iprot);
              // The nested read has already assigned site, so this call with true has no effect;
              // it is kept in the same shape as the other cases.
              struct.setSiteIsSet(true);
            } else { 
              // TProtocolUtil.skip walks past a value of the given type, including nested structs
              // and containers, so the stream stays aligned for the next header.
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // PRODUCT_CID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.productCid = iprot.readString();
              struct.setProductCidIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // SUBJECT_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // Storing the value and then setting the bit marks it present, even when the value
              // read is 0.
              struct.subjectId = iprot.readI32();
              struct.setSubjectIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // PRODUCT_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.productName = iprot.readString();
              struct.setProductNameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // PRODUCT_URL
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.productURL = iprot.readString();
              struct.setProductURLIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // PRODUCT_ORIGINAL_PRICE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.productOriginalPrice = iprot.readString();
              struct.setProductOriginalPriceIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // PRODUCT_PRICE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.productPrice = iprot.readString();
              struct.setProductPriceIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // STOCK
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.stock = iprot.readI32();
              struct.setStockIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // TOPIC_IDS
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                // readListBegin returns the element type and count sent by the writer; the element
                // type is not checked against I32 here, so each element is read as I32 whatever
                // the header says.
                org.apache.thrift.protocol.TList _list8 = iprot.readListBegin();
                // Presized to the count from the stream; a negative count makes the ArrayList
                // constructor throw IllegalArgumentException before any element is read.
                struct.topicIds = new ArrayList<Integer>(_list8.size);
                int _elem9;
                for (int _i10 = 0; _i10 < _list8.size; ++_i10)
                {
                  _elem9 = iprot.readI32();
                  struct.topicIds.add(_elem9);
                }
                iprot.readListEnd();
              }
              struct.setTopicIdsIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // SERVICE_IDS
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list11 = iprot.readListBegin();
                struct.serviceIds = new ArrayList<Integer>(_list11.size);
                int _elem12;
                for (int _i13 = 0; _i13 < _list11.size; ++_i13)
                {
                  _elem12 = iprot.readI32();
                  struct.serviceIds.add(_elem12);
                }
                iprot.readListEnd();
              }
              struct.setServiceIdsIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // PRODUCT_BIG_IMG
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.productBigImg = iprot.readString();
              struct.setProductBigImgIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // PRODUCT_MID_IMG
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.productMidImg = iprot.readString();
              struct.setProductMidImgIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // PRODUCT_INTRO
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.productIntro = iprot.readString();
              struct.setProductIntroIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // PRODUCT_STATUS
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              // The int on the wire is converted with ProductStatus.findByValue; what it returns
              // for a number it does not know is decided in ProductStatus.
              struct.productStatus = ProductStatus.findByValue(iprot.readI32());
              struct.setProductStatusIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // PRODUCT_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.productId = iprot.readI32();
              struct.setProductIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 16: // PROMOTION_START
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.promotionStart = iprot.readString();
              struct.setPromotionStartIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 17: // PROMOTION_END
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.promotionEnd = iprot.readString();
              struct.setPromotionEndIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 18: // CREATE_USER_ICON
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.createUserIcon = iprot.readString();
              struct.setCreateUserIconIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 19: // CREATE_USER_NICKNAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.createUserNickname = iprot.readString();
              struct.setCreateUserNicknameIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 20: // DISCOUNT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.discount = iprot.readString();
              struct.setDiscountIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 21: // PRODUCT_SID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.productSid = iprot.readString();
              struct.setProductSidIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 22: // SERVICES
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list14 = iprot.readListBegin();
                struct.services = new ArrayList<ServiceInfo>(_list14.size);
                ServiceInfo _elem15;
                for (int _i16 = 0; _i16 < _list14.size; ++_i16)
                {
                  // Each element is a new ServiceInfo that reads itself from the same protocol, so
                  // the stream position moves past the whole nested struct.
                  _elem15 = new ServiceInfo();
                  _elem15.read(iprot);
                  struct.services.add(_elem15);
                }
                iprot.readListEnd();
              }
              struct.setServicesIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 23: // EXCLUSIVE_PRICE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.exclusivePrice = iprot.readString();
              struct.setExclusivePriceIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 24: // EXCLUSIVE_DISCOUNT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.exclusiveDiscount = iprot.readString();
              struct.setExclusiveDiscountIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Ids outside 1..24 are skipped by their wire type, so new fields added by a newer
          // writer are ignored here instead of failing the read.
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        // readFieldEnd is called after every field, kept or skipped, so the protocol's field state
        // stays balanced.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Validation runs only after the whole struct has been consumed, so a failure does not leave
      // the stream partly inside this struct.
      struct.validate();
    }

    /**
     * Writes the struct in id order. Reference fields are written only when non-null, while the
     * three int fields are always written, even when their isset bits are clear.
     */
    public void write(TProtocol oprot, ProductInfo struct) throws TException {
      // Validating before writeStructBegin means a failure leaves nothing of this struct in the
      // output.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null is the absent state for reference fields, so the check is on the reference itself
      // rather than an isset method.
      if (struct.site != null) {
        oprot.writeFieldBegin(SITE_FIELD_DESC);
        struct.site.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.productCid != null) {
        oprot.writeFieldBegin(PRODUCT_CID_FIELD_DESC);
        oprot.writeString(struct.productCid);
        oprot.writeFieldEnd();
      }
      // Written with no isset check, so a reader of this stream always receives subjectId, as 0
      // when it was never set.
      oprot.writeFieldBegin(SUBJECT_ID_FIELD_DESC);
      oprot.writeI32(struct.subjectId);
      oprot.writeFieldEnd();
      if (struct.productName != null) {
        oprot.writeFieldBegin(PRODUCT_NAME_FIELD_DESC);
        oprot.writeString(struct.productName);
        oprot.writeFieldEnd();
      }
      if (struct.productURL != null) {
        oprot.writeFieldBegin(PRODUCT_URL_FIELD_DESC);
        oprot.writeString(struct.productURL);
        oprot.writeFieldEnd();
      }
      if (struct.productOriginalPrice != null) {
        oprot.writeFieldBegin(PRODUCT_ORIGINAL_PRICE_FIELD_DESC);
        oprot.writeString(struct.productOriginalPrice);
        oprot.writeFieldEnd();
      }
      if (struct.productPrice != null) {
        oprot.writeFieldBegin(PRODUCT_PRICE_FIELD_DESC);
        oprot.writeString(struct.productPrice);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(STOCK_FIELD_DESC);
      oprot.writeI32(struct.stock);
      oprot.writeFieldEnd();
      if (struct.topicIds != null) {
        oprot.writeFieldBegin(TOPIC_IDS_FIELD_DESC);
        {
          // The list header carries the element type I32 and the current size; the loop then
          // unboxes each Integer, so a null element throws a NullPointerException partway through
          // the list.
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.I32, struct.topicIds.size()));
          for (int _iter17 : struct.topicIds)
          {
            oprot.writeI32(_iter17);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.serviceIds != null) {
        oprot.writeFieldBegin(SERVICE_IDS_FIELD_DESC);
        {
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.I32, struct.serviceIds.size()));
          for (int _iter18 : struct.serviceIds)
          {
            oprot.writeI32(_iter18);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.productBigImg != null) {
        oprot.writeFieldBegin(PRODUCT_BIG_IMG_FIELD_DESC);
        oprot.writeString(struct.productBigImg);
        oprot.writeFieldEnd();
      }
      if (struct.productMidImg != null) {
        oprot.writeFieldBegin(PRODUCT_MID_IMG_FIELD_DESC);
        oprot.writeString(struct.productMidImg);
        oprot.writeFieldEnd();
      }
      if (struct.productIntro != null) {
        oprot.writeFieldBegin(PRODUCT_INTRO_FIELD_DESC);
        oprot.writeString(struct.productIntro);
        oprot.writeFieldEnd();
      }
      if (struct.productStatus != null) {
        oprot.writeFieldBegin(PRODUCT_STATUS_FIELD_DESC);
        // The enum goes out as its int value, which the reader maps back with
        // ProductStatus.findByValue.
        oprot.writeI32(struct.productStatus.getValue());
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(PRODUCT_ID_FIELD_DESC);
      oprot.writeI32(struct.productId);
      oprot.writeFieldEnd();
      if (struct.promotionStart != null) {
        oprot.writeFieldBegin(PROMOTION_START_FIELD_DESC);
        oprot.writeString(struct.promotionStart);
        oprot.writeFieldEnd();
      }
      if (struct.promotionEnd != null) {
        oprot.writeFieldBegin(PROMOTION_END_FIELD_DESC);
        oprot.writeString(struct.promotionEnd);
        oprot.writeFieldEnd();
      }
      if (struct.createUserIcon != null) {
        oprot.writeFieldBegin(CREATE_USER_ICON_FIELD_DESC);
        oprot.writeString(struct.createUserIcon);
        oprot.writeFieldEnd();
      }
      if (struct.createUserNickname != null) {
        oprot.writeFieldBegin(CREATE_USER_NICKNAME_FIELD_DESC);
        oprot.writeString(struct.createUserNickname);
        oprot.writeFieldEnd();
      }
      if (struct.discount != null) {
        oprot.writeFieldBegin(DISCOUNT_FIELD_DESC);
        oprot.writeString(struct.discount);
        oprot.writeFieldEnd();
      }
      if (struct.productSid != null) {
        oprot.writeFieldBegin(PRODUCT_SID_FIELD_DESC);
        oprot.writeString(struct.productSid);
        oprot.writeFieldEnd();
      }
      if (struct.services != null) {
        oprot.writeFieldBegin(SERVICES_FIELD_DESC);
        {
          // The header declares STRUCT elements, and each ServiceInfo then writes itself, ending
          // with its own stop marker.
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.services.size()));
          for (ServiceInfo _iter19 : struct.services)
          {
            _iter19.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.exclusivePrice != null) {
        oprot.writeFieldBegin(EXCLUSIVE_PRICE_FIELD_DESC);
        oprot.writeString(struct.exclusivePrice);
        oprot.writeFieldEnd();
      }
      if (struct.exclusiveDiscount != null) {
        oprot.writeFieldBegin(EXCLUSIVE_DISCOUNT_FIELD_DESC);
        oprot.writeString(struct.exclusiveDiscount);
        oprot.writeFieldEnd();
      }
      // The stop marker tells the reader's loop where the struct ends; without it the reader would
      // go on into whatever bytes follow.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Creates a new tuple scheme on each getScheme() call; like the standard scheme it holds no
   * state between calls.
   */
  private static class ProductInfoTupleSchemeFactory implements SchemeFactory {
    public ProductInfoTupleScheme getScheme() {
      return new ProductInfoTupleScheme();
    }
  }

  /**
   * Writes without field tags: a 24-bit presence mask, then only the present values in id order.
   * The reader relies on the mask and on that fixed order, so both sides must have exactly these
   * 24 fields in this order.
   */
  private static class ProductInfoTupleScheme extends TupleScheme<ProductInfo> {

    /**
     * Unlike the standard write, this method does not call validate(), and it uses the isset
     * methods, so unset int fields are left out entirely.
     */
    @Override
    public void write(TProtocol prot, ProductInfo struct) throws TException {
      // The tuple scheme only works on TTupleProtocol; another protocol here would fail this cast
      // with ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i stands for the field with id i + 1. For example, with only productCid and stock set,
      // bits 1 and 7 are on and every other bit is off.
      BitSet optionals = new BitSet();
      if (struct.isSetSite()) {
        optionals.set(0);
      }
      if (struct.isSetProductCid()) {
        optionals.set(1);
      }
      if (struct.isSetSubjectId()) {
        optionals.set(2);
      }
      if (struct.isSetProductName()) {
        optionals.set(3);
      }
      if (struct.isSetProductURL()) {
        optionals.set(4);
      }
      if (struct.isSetProductOriginalPrice()) {
        optionals.set(5);
      }
      if (struct.isSetProductPrice()) {
        optionals.set(6);
      }
      if (struct.isSetStock()) {
        optionals.set(7);
      }
      if (struct.isSetTopicIds()) {
        optionals.set(8);
      }
      if (struct.isSetServiceIds()) {
        optionals.set(9);
      }
      if (struct.isSetProductBigImg()) {
        optionals.set(10);
      }
      if (struct.isSetProductMidImg()) {
        optionals.set(11);
      }
      if (struct.isSetProductIntro()) {
        optionals.set(12);
      }
      if (struct.isSetProductStatus()) {
        optionals.set(13);
      }
      if (struct.isSetProductId()) {
        optionals.set(14);
      }
      if (struct.isSetPromotionStart()) {
        optionals.set(15);
      }
      if (struct.isSetPromotionEnd()) {
        optionals.set(16);
      }
      if (struct.isSetCreateUserIcon()) {
        optionals.set(17);
      }
      if (struct.isSetCreateUserNickname()) {
        optionals.set(18);
      }
      if (struct.isSetDiscount()) {
        optionals.set(19);
      }
      if (struct.isSetProductSid()) {
        optionals.set(20);
      }
      if (struct.isSetServices()) {
        optionals.set(21);
      }
      if (struct.isSetExclusivePrice()) {
        optionals.set(22);
      }
      if (struct.isSetExclusiveDiscount()) {
        optionals.set(23);
      }
      // The width of 24 must match readBitSet(24) in read; a field added to one side but not the
      // other would shift every value that follows.
      oprot.writeBitSet(optionals, 24);
      // Values follow in the same order as the mask bits; nothing else marks where one value ends
      // and the next begins.
      if (struct.isSetSite()) {
        struct.site.write(oprot);
      }
      if (struct.isSetProductCid()) {
        oprot.writeString(struct.productCid);
      }
      if (struct.isSetSubjectId()) {
        oprot.writeI32(struct.subjectId);
      }
      if (struct.isSetProductName()) {
        oprot.writeString(struct.productName);
      }
      if (struct.isSetProductURL()) {
        oprot.writeString(struct.productURL);
      }
      if (struct.isSetProductOriginalPrice()) {
        oprot.writeString(struct.productOriginalPrice);
      }
      if (struct.isSetProductPrice()) {
        oprot.writeString(struct.productPrice);
      }
      if (struct.isSetStock()) {
        oprot.writeI32(struct.stock);
      }
      if (struct.isSetTopicIds()) {
        {
          // Only the count is written, as an I32, with no element type; the reader already knows
          // the elements are I32.
          oprot.writeI32(struct.topicIds.size());
          for (int _iter20 : struct.topicIds)
          {
            oprot.writeI32(_iter20);
          }
        }
      }
      if (struct.isSetServiceIds()) {
        {
          oprot.writeI32(struct.serviceIds.size());
          for (int _iter21 : struct.serviceIds)
          {
            oprot.writeI32(_iter21);
          }
        }
      }
      if (struct.isSetProductBigImg()) {
        oprot.writeString(struct.productBigImg);
      }
      if (struct.isSetProductMidImg()) {
        oprot.writeString(struct.productMidImg);
      }
      if (struct.isSetProductIntro()) {
        oprot.writeString(struct.productIntro);
      }
      if (struct.isSetProductStatus()) {
        oprot.writeI32(struct.productStatus.getValue());
      }
      if (struct.isSetProductId()) {
        oprot.writeI32(struct.productId);
      }
      if (struct.isSetPromotionStart()) {
        oprot.writeString(struct.promotionStart);
      }
      if (struct.isSetPromotionEnd()) {
        oprot.writeString(struct.promotionEnd);
      }
      if (struct.isSetCreateUserIcon()) {
        oprot.writeString(struct.createUserIcon);
      }
      if (struct.isSetCreateUserNickname()) {
        oprot.writeString(struct.createUserNickname);
      }
      if (struct.isSetDiscount()) {
        oprot.writeString(struct.discount);
      }
      if (struct.isSetProductSid()) {
        oprot.writeString(struct.productSid);
      }
      if (struct.isSetServices()) {
        {
          // The count is followed by each ServiceInfo writing itself through the same tuple
          // protocol.
          oprot.writeI32(struct.services.size());
          for (ServiceInfo _iter22 : struct.services)
          {
            _iter22.write(oprot);
          }
        }
      }
      if (struct.isSetExclusivePrice()) {
        oprot.writeString(struct.exclusivePrice);
      }
      if (struct.isSetExclusiveDiscount()) {
        oprot.writeString(struct.exclusiveDiscount);
      }
    }

    /**
     * Reads the presence mask, then for each bit that is on, reads the matching value in the same
     * order the writer used. Fields whose bit is off are left untouched, keeping any value the
     * instance already held.
     */
    @Override
    public void read(TProtocol prot, ProductInfo struct) throws TException {
      // The same cast as in write; read and write must both receive a TTupleProtocol.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Must read the same 24 bits that the writer wrote; a different width would misalign every
      // value after the mask.
      BitSet incoming = iprot.readBitSet(24);
      if (incoming.get(0)) {
        // A new SiteInfo is created and filled from the stream, replacing any site already held.
        struct.site = new SiteInfo();
        struct.site.read(iprot);
        struct.setSiteIsSet(true);
      }
      if (incoming.get(1)) {
        struct.productCid = iprot.readString();
        struct.setProductCidIsSet(true);
      }
      if (incoming.get(2)) {
        struct.subjectId = iprot.readI32();
        struct.setSubjectIdIsSet(true);
      }
      if (incoming.get(3)) {
        struct.productName = iprot.readString();
        struct.setProductNameIsSet(true);
      }
      if (incoming.get(4)) {
        struct.productURL = iprot.readString();
        struct.setProductURLIsSet(true);
      }
      if (incoming.get(5)) {
        struct.productOriginalPrice = iprot.readString();
        struct.setProductOriginalPriceIsSet(true);
      }
      if (incoming.get(6)) {
        struct.productPrice = iprot.readString();
        struct.setProductPriceIsSet(true);
      }
      if (incoming.get(7)) {
        struct.stock = iprot.readI32();
        struct.setStockIsSet(true);
      }
      if (incoming.get(8)) {
        {
          // The list size arrives as a bare I32; the TList is built here only to carry that size
          // and the fixed element type. A negative size makes the ArrayList constructor throw.
          org.apache.thrift.protocol.TList _list23 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.I32, iprot.readI32());
          struct.topicIds = new ArrayList<Integer>(_list23.size);
          int _elem24;
          for (int _i25 = 0; _i25 < _list23.size; ++_i25)
          {
            _elem24 = iprot.readI32();
            struct.topicIds.add(_elem24);
          }
        }
        struct.setTopicIdsIsSet(true);
      }
      if (incoming.get(9)) {
        {
          org.apache.thrift.protocol.TList _list26 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.I32, iprot.readI32());
          struct.serviceIds = new ArrayList<Integer>(_list26.size);
          int _elem27;
          for (int _i28 = 0; _i28 < _list26.size; ++_i28)
          {
            _elem27 = iprot.readI32();
            struct.serviceIds.add(_elem27);
          }
        }
        struct.setServiceIdsIsSet(true);
      }
      if (incoming.get(10)) {
        struct.productBigImg = iprot.readString();
        struct.setProductBigImgIsSet(true);
      }
      if (incoming.get(11)) {
        struct.productMidImg = iprot.readString();
        struct.setProductMidImgIsSet(true);
      }
      if (incoming.get(12)) {
        struct.productIntro = iprot.readString();
        struct.setProductIntroIsSet(true);
      }
      if (incoming.get(13)) {
        // As in the standard read, the int value is mapped back to the enum through
        // ProductStatus.findByValue.
        struct.productStatus = ProductStatus.findByValue(iprot.readI32());
        struct.setProductStatusIsSet(true);
      }
      if (incoming.get(14)) {
        struct.productId = iprot.readI32();
        struct.setProductIdIsSet(true);
      }
      if (incoming.get(15)) {
        struct.promotionStart = iprot.readString();
        struct.setPromotionStartIsSet(true);
      }
      if (incoming.get(16)) {
        struct.promotionEnd = iprot.readString();
        struct.setPromotionEndIsSet(true);
      }
      if (incoming.get(17)) {
        struct.createUserIcon = iprot.readString();
        struct.setCreateUserIconIsSet(true);
      }
      if (incoming.get(18)) {
        struct.createUserNickname = iprot.readString();
        struct.setCreateUserNicknameIsSet(true);
      }
      if (incoming.get(19)) {
        struct.discount = iprot.readString();
        struct.setDiscountIsSet(true);
      }
      if (incoming.get(20)) {
        struct.productSid = iprot.readString();
        struct.setProductSidIsSet(true);
      }
      if (incoming.get(21)) {
        {
          // Each of the counted elements is a ServiceInfo that reads itself from the same tuple
          // protocol, so its layout must match the writer's in the same way.
          org.apache.thrift.protocol.TList _list29 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.services = new ArrayList<ServiceInfo>(_list29.size);
          ServiceInfo _elem30;
          for (int _i31 = 0; _i31 < _list29.size; ++_i31)
          {
            _elem30 = new ServiceInfo();
            _elem30.read(iprot);
            struct.services.add(_elem30);
          }
        }
        struct.setServicesIsSet(true);
      }
      if (incoming.get(22)) {
        struct.exclusivePrice = iprot.readString();
        struct.setExclusivePriceIsSet(true);
      }
      // Bit 23 is the last field; nothing is read after it, so the struct ends exactly where the
      // writer's last present value ended.
      if (incoming.get(23)) {
        struct.exclusiveDiscount = iprot.readString();
        struct.setExclusiveDiscountIsSet(true);
      }
    }
  }

}
