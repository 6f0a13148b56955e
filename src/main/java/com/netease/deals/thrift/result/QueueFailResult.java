/*
 * Implements a Thrift struct with three fields, a FailDesc struct and two strings, where a field
 * counts as present exactly when it is non-null. Reads and writes go through a scheme picked by
 * the protocol's scheme class. The standard scheme sends tagged fields with ids 1 to 3, while the
 * tuple scheme sends a three-bit presence mask followed by the present values in fixed order. Java
 * serialization reuses the same path through the compact protocol. Equality, hashing and ordering
 * all look at each field's presence before its value.
 */
package com.netease.deals.thrift.result;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class QueueFailResult implements org.apache.thrift.TBase<QueueFailResult, QueueFailResult._Fields>, java.io.Serializable, Cloneable, Comparable<QueueFailResult> {
    /**
     * Descriptors used by the standard scheme's writer; the ids 1, 2 and 3 here must match the
     * _Fields constants and the case labels in the standard reader, or fields would be skipped as
     * unknown on read.
     */
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("QueueFailResult");
    private static final org.apache.thrift.protocol.TField FAIL_MESSAGE_FIELD_DESC = new org.apache.thrift.protocol.TField("failMessage", org.apache.thrift.protocol.TType.STRUCT, (short) 1);
    private static final org.apache.thrift.protocol.TField OBJECT_FIELD_DESC = new org.apache.thrift.protocol.TField("object", org.apache.thrift.protocol.TType.STRING, (short) 2);
    private static final org.apache.thrift.protocol.TField FAIL_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("failTime", org.apache.thrift.protocol.TType.STRING, (short) 3);
    /**
     * Maps the scheme class a protocol reports to the factory for this struct's matching codec;
     * filled once in the static block below, before any read or write can run.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();

    static {
        schemes.put(StandardScheme.class, new QueueFailResultStandardSchemeFactory());
        schemes.put(TupleScheme.class, new QueueFailResultTupleSchemeFactory());
    }

    /**
     * The three fields are public and have no separate isset bits, so assigning null directly is
     * the same as unsetting the field.
     */
    public FailDesc failMessage;
    public String object;
    public String failTime;
    public static final Map<_Fields, FieldMetaData> metaDataMap;

    public QueueFailResult() {
    }

    /**
     * Stores the arguments as given, so passing null for any of them leaves that field unset.
     */
    public QueueFailResult(FailDesc failMessage, String object, String failTime) {
        this();
        this.failMessage = failMessage;
        this.object = object;
        this.failTime = failTime;
    }

    /**
     * Copies only fields that are present; the nested struct is rebuilt through FailDesc's own
     * copy constructor, while the strings are shared, which is harmless because Java strings are
     * immutable.
     */
    public QueueFailResult(QueueFailResult other) {
        if (other.isSetFailMessage()) {
            this.failMessage = new FailDesc(other.failMessage);
        }
        if (other.isSetObject()) {
            this.object = other.object;
        }
        if (other.isSetFailTime()) {
            this.failTime = other.failTime;
        }
    }

    public QueueFailResult deepCopy() {
        return new QueueFailResult(this);
    }

    /**
     * Resets every field to null, which is the unset state for all three.
     */
    public void clear() {
        this.failMessage = null;
        this.object = null;
        this.failTime = null;
    }

    public FailDesc getFailMessage() {
        return this.failMessage;
    }

    /**
     * Returns this so setters can be chained, for example new
     * QueueFailResult().setObject(a).setFailTime(b).
     */
    public QueueFailResult setFailMessage(FailDesc failMessage) {
        this.failMessage = failMessage;
        return this;
    }

    public void unsetFailMessage() {
        this.failMessage = null;
    }

    public boolean isSetFailMessage() {
        return this.failMessage != null;
    }

    /**
     * Presence is derived from non-null, so passing true has no effect; only false clears the
     * field. The readers call this with true after assigning the value.
     */
    public void setFailMessageIsSet(boolean value) {
        if (!value) {
            this.failMessage = null;
        }
    }

    public String getObject() {
        return this.object;
    }

    public QueueFailResult setObject(String object) {
        this.object = object;
        return this;
    }

    public void unsetObject() {
        this.object = null;
    }

    public boolean isSetObject() {
        return this.object != null;
    }

    public void setObjectIsSet(boolean value) {
        if (!value) {
            this.object = null;
        }
    }

    public String getFailTime() {
        return this.failTime;
    }

    public QueueFailResult setFailTime(String failTime) {
        this.failTime = failTime;
        return this;
    }

    public void unsetFailTime() {
        this.failTime = null;
    }

    public boolean isSetFailTime() {
        return this.failTime != null;
    }

    public void setFailTimeIsSet(boolean value) {
        if (!value) {
            this.failTime = null;
        }
    }

    /**
     * A null value unsets the field instead of storing it; a non-null value of the wrong type
     * fails with ClassCastException at the cast.
     */
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case FAIL_MESSAGE:
                if (value == null) {
                    unsetFailMessage();
                } else {
                    setFailMessage((FailDesc) value);
                }
                break;
            case OBJECT:
                if (value == null) {
                    unsetObject();
                } else {
                    setObject((String) value);
                }
                break;
            case FAIL_TIME:
                if (value == null) {
                    unsetFailTime();
                } else {
                    setFailTime((String) value);
                }
                break;
        }
    }

    /**
     * Returns null for an unset field, so callers that need to tell unset from null must use isSet
     * instead.
     */
    public Object getFieldValue(_Fields field) {
        Object fieldValue;
        switch (field) {
            case FAIL_MESSAGE:
                fieldValue = getFailMessage();
                break;
            case OBJECT:
                fieldValue = getObject();
                break;
            case FAIL_TIME:
                fieldValue = getFailTime();
                break;
            default:
                throw new IllegalStateException();
        }
        return fieldValue;
    }

    /**
     * Rejects a null field with IllegalArgumentException before the switch is reached.
     */
    public boolean isSet(_Fields field) {
        if (field == null) {
            throw new IllegalArgumentException();
        }
        boolean isSet;
        switch (field) {
            case FAIL_MESSAGE:
                isSet = isSetFailMessage();
                break;
            case OBJECT:
                isSet = isSetObject();
                break;
            case FAIL_TIME:
                isSet = isSetFailTime();
                break;
            default:
                throw new IllegalStateException();
        }
        return isSet;
    }

    @Override
    public boolean equals(Object that) {
        // Null and objects of other classes are unequal; everything else goes to the typed
        // overload below.
        return that == null || !(that instanceof QueueFailResult) ? false : equals((QueueFailResult) that);
    }

    /**
     * Each field must be either unset on both sides or set on both with equal values; the checks
     * are nested, so the first mismatching field returns false.
     */
    public boolean equals(QueueFailResult that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_failMessage = this.isSetFailMessage();
            boolean that_present_failMessage = that.isSetFailMessage();
            if ((!this_present_failMessage && !that_present_failMessage) || (this_present_failMessage && that_present_failMessage && this.failMessage.equals(that.failMessage))) {
                boolean this_present_object = this.isSetObject();
                boolean that_present_object = that.isSetObject();
                if ((!this_present_object && !that_present_object) || (this_present_object && that_present_object && this.object.equals(that.object))) {
                    boolean this_present_failTime = this.isSetFailTime();
                    boolean that_present_failTime = that.isSetFailTime();
                    if ((!this_present_failTime && !that_present_failTime) || (this_present_failTime && that_present_failTime && this.failTime.equals(that.failTime))) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The list records a presence flag before each value, so the hash agrees with equals. For
        // example, with only failTime set to "t" the list is [false, false, true, "t"].
        List<Object> list = new ArrayList<Object>();
        boolean present_failMessage = this.isSetFailMessage();
        list.add(present_failMessage);
        if (present_failMessage) {
            list.add(this.failMessage);
        }
        boolean present_object = this.isSetObject();
        list.add(present_object);
        if (present_object) {
            list.add(this.object);
        }
        boolean present_failTime = this.isSetFailTime();
        list.add(present_failTime);
        if (present_failTime) {
            list.add(this.failTime);
        }
        return list.hashCode();
    }

    /**
     * Orders field by field in id order: for each field, presence is compared first, and false
     * sorts before true, so an instance lacking failMessage comes before one that has it. Values
     * are compared only when both sides have the field, and the first nonzero result wins.
     */
    public int compareTo(QueueFailResult other) {
        int lastComparison;
        // Instances of different runtime classes, such as subclasses, are ordered by class name
        // rather than by content.
        if (!this.getClass().equals(other.getClass())) {
            lastComparison = this.getClass().getName().compareTo(other.getClass().getName());
        } else {
            lastComparison = Boolean.valueOf(this.isSetFailMessage()).compareTo(Boolean.valueOf(other.isSetFailMessage()));
            if (lastComparison == 0) {
                if (this.isSetFailMessage()) {
                    lastComparison = TBaseHelper.compareTo(this.failMessage, other.failMessage);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }
                lastComparison = Boolean.valueOf(this.isSetObject()).compareTo(Boolean.valueOf(other.isSetObject()));
                if (lastComparison == 0) {
                    if (this.isSetObject()) {
                        lastComparison = TBaseHelper.compareTo(this.object, other.object);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }
                    lastComparison = Boolean.valueOf(this.isSetFailTime()).compareTo(Boolean.valueOf(other.isSetFailTime()));
                    if (lastComparison == 0) {
                        if (this.isSetFailTime()) {
                            lastComparison = TBaseHelper.compareTo(this.failTime, other.failTime);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }
                        return 0;
                    } else {
                        return lastComparison;
                    }
                } else {
                    return lastComparison;
                }
            } else {
                return lastComparison;
            }
        }
        return lastComparison;
    }

    /**
     * Returns null for an id outside 1 to 3 instead of throwing.
     */
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    /**
     * Dispatches on the protocol's scheme class, so a tuple protocol gets the compact bitset codec
     * and other protocols get the tagged field-by-field codec.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Prints every field, including unset ones as null, for example
     * QueueFailResult(failMessage:null, object:x, failTime:t).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("QueueFailResult(");
        boolean first = true;
        sb.append("failMessage:");
        if (this.failMessage == null) {
            sb.append("null");
        } else {
            sb.append(this.failMessage);
        }

        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("object:");
        if (this.object == null) {
            sb.append("null");
        } else {
            sb.append(this.object);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("failTime:");
        if (this.failTime == null) {
            sb.append("null");
        } else {
            sb.append(this.failTime);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * No field here is required, so validation only delegates to the nested struct when it is
     * present; both the standard writer and the standard reader call this.
     */
    public void validate() throws TException {
        if (this.failMessage != null) {
            this.failMessage.validate();
        }
    }

    /**
     * Java serialization writes the Thrift compact encoding instead of default field
     * serialization, and Thrift errors are wrapped as IOException to fit the stream contract.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            this.write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Fills this instance from the stream through the same scheme lookup as read, so it stays
     * symmetric with writeObject.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            this.read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    static {
        // Registers per-field metadata; DEFAULT means the field is neither required nor optional
        // in the schema, and the map is made unmodifiable before being published in the library's
        // global registry for this class.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        tmpMap.put(QueueFailResult._Fields.FAIL_MESSAGE, new FieldMetaData("failMessage", TFieldRequirementType.DEFAULT, new StructMetaData(TType.STRUCT, FailDesc.class)));
        tmpMap.put(QueueFailResult._Fields.OBJECT, new FieldMetaData("object", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(QueueFailResult._Fields.FAIL_TIME, new FieldMetaData("failTime", TFieldRequirementType.DEFAULT, new FieldValueMetaData(TType.STRING)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(QueueFailResult.class, metaDataMap);
    }

    /**
     * Each constant pairs the wire id with the field name, so lookups work by either key.
     */
    public enum _Fields implements TFieldIdEnum {
        FAIL_MESSAGE((short) 1, "failMessage"),
        OBJECT((short) 2, "object"),
        FAIL_TIME((short) 3, "failTime");

        /**
         * Name index filled in the static block at the end of this enum, after all constants
         * exist.
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();
        private final short _thriftId;
        private final String _fieldName;

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        /**
         * Unknown ids such as 4 give null, which callers use to skip fields they do not recognize.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return FAIL_MESSAGE;
                case 2:
                    return OBJECT;
                case 3:
                    return FAIL_TIME;
                default:
                    return null;
            }
        }

        /**
         * Variant for callers that treat an unknown id as an error; for example, id 7 raises
         * IllegalArgumentException naming that id.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields fields = findByThriftId(fieldId);
            if (fields == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            } else {
                return fields;
            }
        }

        /**
         * Exact, case-sensitive match on the wire name such as "failTime"; any other string yields
         * null.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        public short getThriftFieldId() {
            return this._thriftId;
        }

        public String getFieldName() {
            return this._fieldName;
        }

        static {
            // Runs once when the enum class is initialized, so findByName can be used as soon as
            // the class loads.
            Iterator<_Fields> iterator = EnumSet.allOf(_Fields.class).iterator();

            while (iterator.hasNext()) {
                _Fields field = iterator.next();
                byName.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * Compact codec with no field headers, so writer and reader must agree on the bit order and
     * the value order below.
     */
    private static class QueueFailResultTupleScheme extends TupleScheme<QueueFailResult> {
        private QueueFailResultTupleScheme() {
        }

        public void write(TProtocol prot, QueueFailResult struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit 0 marks failMessage, bit 1 object and bit 2 failTime. For example, with only
            // object and failTime set, bits 1 and 2 are set and nothing is written for
            // failMessage.
            BitSet optionals = new BitSet();
            if (struct.isSetFailMessage()) {
                optionals.set(0);
            }

            if (struct.isSetObject()) {
                optionals.set(1);
            }

            if (struct.isSetFailTime()) {
                optionals.set(2);
            }

            // Writes exactly three bits; the reader's readBitSet(3) must use the same width or the
            // following values are misaligned.
            oprot.writeBitSet(optionals, 3);
            // Values follow in the same order as the bits, and only for fields that are present.
            if (struct.isSetFailMessage()) {
                struct.failMessage.write(oprot);
            }

            if (struct.isSetObject()) {
                oprot.writeString(struct.object);
            }

            if (struct.isSetFailTime()) {
                oprot.writeString(struct.failTime);
            }

        }

        /**
         * Fields whose bit is clear are left untouched, so reading into a reused instance keeps
         * their old values; unlike the standard reader, no validation runs afterwards.
         */
        public void read(TProtocol prot, QueueFailResult struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                // A fresh nested struct is created before reading, so an existing FailDesc held by
                // this instance is replaced rather than filled in.
                struct.failMessage = new FailDesc();
                struct.failMessage.read(iprot);
                struct.setFailMessageIsSet(true);
            }

            if (incoming.get(1)) {
                struct.object = iprot.readString();
                struct.setObjectIsSet(true);
            }

            if (incoming.get(2)) {
                struct.failTime = iprot.readString();
                struct.setFailTimeIsSet(true);
            }

        }
    }

    private static class QueueFailResultTupleSchemeFactory implements SchemeFactory {
        private QueueFailResultTupleSchemeFactory() {
        }

        public QueueFailResultTupleScheme getScheme() {
            return new QueueFailResultTupleScheme();
        }
    }

    private static class QueueFailResultStandardScheme extends StandardScheme<QueueFailResult> {
        private QueueFailResultStandardScheme() {
        }

        /**
         * Reads fields until the stop marker. Unknown field ids, and known ids carrying
         * an unexpected wire type, are skipped rather than rejected, so data written with extra or
         * retyped fields still loads. Fields absent from the input are not reset, so reading into
         * a reused instance can leave stale values.
         */
        public void read(TProtocol iprot, QueueFailResult struct) throws TException {
            iprot.readStructBegin();

            // Loops once per field header; a wire type check in each case keeps a field with a
            // changed type from being read into the wrong Java type.
            while (true) {
                org.apache.thrift.protocol.TField schemeField = iprot.readFieldBegin();
                // The stop marker ends the struct, and validation runs only after every field has
                // been consumed.
                if (schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }

                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.STRUCT) {
                            // A new FailDesc is built for every occurrence, so if id 1 appears
                            // twice the later value wins.
                            struct.failMessage = new FailDesc();
                            struct.failMessage.read(iprot);
                            struct.setFailMessageIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == TType.STRING) {
                            struct.object = iprot.readString();
                            struct.setObjectIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == TType.STRING) {
                            struct.failTime = iprot.readString();
                            struct.setFailTimeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Ends the field on every path, including skipped ones, so the protocol stays in
                // step with the next field header.
                iprot.readFieldEnd();
            }
        }

        /**
         * Validates before emitting anything, so a failing nested struct aborts the write with no
         * partial output from this struct.
         */
        public void write(TProtocol oprot, QueueFailResult struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(QueueFailResult.STRUCT_DESC);
            // Null fields are left out entirely rather than written as empty values, which is how
            // a reader learns they are unset.
            if (struct.failMessage != null) {
                oprot.writeFieldBegin(QueueFailResult.FAIL_MESSAGE_FIELD_DESC);
                struct.failMessage.write(oprot);
                oprot.writeFieldEnd();
            }

            if (struct.object != null) {
                oprot.writeFieldBegin(QueueFailResult.OBJECT_FIELD_DESC);
                oprot.writeString(struct.object);
                oprot.writeFieldEnd();
            }

            if (struct.failTime != null) {
                oprot.writeFieldBegin(QueueFailResult.FAIL_TIME_FIELD_DESC);
                oprot.writeString(struct.failTime);
                oprot.writeFieldEnd();
            }

            // The stop marker is what ends the reader's loop above; without it the reader would
            // treat the next bytes as another field header.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class QueueFailResultStandardSchemeFactory implements SchemeFactory {
        private QueueFailResultStandardSchemeFactory() {
        }

        /**
         * Returns a new scheme on every call; the scheme holds no state, so this costs only the
         * allocation.
         */
        public QueueFailResultStandardScheme getScheme() {
            return new QueueFailResultStandardScheme();
        }
    }
}
