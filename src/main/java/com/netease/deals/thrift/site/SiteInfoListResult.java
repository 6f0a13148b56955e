/*
 * Holds a Thrift struct that pairs a Result with a list of SiteInfo entries, and moves it to and
 * from the Thrift wire formats. Reads and writes go through read() and write(), which pick a
 * scheme from the protocol's scheme class. The standard scheme tags each field with its id and
 * type and ends with a stop marker, while the tuple scheme writes a presence bitset followed by
 * bare values. A field counts as present exactly when it is non-null, so every presence check in
 * equals, hashCode, compareTo and the schemes is a null check. Java serialization goes through the
 * same Thrift code using the compact protocol.
 */
package com.netease.deals.thrift.site;

import com.netease.deals.thrift.result.Result;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class SiteInfoListResult implements TBase<SiteInfoListResult, SiteInfoListResult._Fields>, Serializable, Cloneable, Comparable<SiteInfoListResult> {
    private static final TStruct STRUCT_DESC = new TStruct("SiteInfoListResult");
    /**
     * Maps a scheme class to the factory that builds the matching reader and writer; it is filled
     * in the static block and looked up by read() and write().
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
    /**
     * Field ids 1 and 2 and the field types define the wire format. Changing any of them breaks compatibility with existing peers and stored data.
     */
    private static final TField RESULT_FIELD_DESC = new TField("result", TType.STRUCT, (short) 1);
    private static final TField INFOS_FIELD_DESC = new TField("infos", TType.LIST, (short) 2);
    /**
     * Unmodifiable per-field metadata, also registered with FieldMetaData so Thrift library code
     * can look it up by class.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    public Result result;
    public List<SiteInfo> infos;

    static {
        // Only these two scheme classes are registered, so a protocol reporting any other scheme
        // finds no factory here.
        schemes.put(StandardScheme.class, new SiteInfoListResultStandardSchemeFactory());
        schemes.put(TupleScheme.class, new SiteInfoListResultTupleSchemeFactory());
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        // Neither field is REQUIRED, so validate() never rejects a missing field.
        tmpMap.put(_Fields.RESULT, new FieldMetaData("result", TFieldRequirementType.DEFAULT, new StructMetaData(TType.STRUCT, Result.class)));
        tmpMap.put(_Fields.INFOS, new FieldMetaData("infos", TFieldRequirementType.DEFAULT,
                new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, SiteInfo.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SiteInfoListResult.class, metaDataMap);
    }

    /**
     * Pairs each field with its wire id and name; findByThriftId and findByName return null for
     * anything unknown, and findByThriftIdOrThrow turns that null into an
     * IllegalArgumentException.
     */
    public enum _Fields implements TFieldIdEnum {
        RESULT((short) 1, "result"),
        INFOS((short) 2, "infos");

        private static final Map<String, _Fields> byName = new HashMap<>();
        private final String _fieldName;
        private final short _thriftId;

        public static _Fields findByThriftId(int fieldId) {
            switch (fieldId) {
                case 1:
                    return RESULT;
                case 2:
                    return INFOS;
                default:
                    return null;
            }
        }

        public static _Fields findByThriftIdOrThrow(int fieldId) {
            _Fields field = findByThriftId(fieldId);
            if (field == null) {
                throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            }
            return field;
        }

        /**
         * Lookup is exact and case-sensitive, using the map the static block below fills.
         */
        public static _Fields findByName(String name) {
            return byName.get(name);
        }

        _Fields(short thriftId, String fieldName) {
            this._thriftId = thriftId;
            this._fieldName = fieldName;
        }

        @Override // org.apache.thrift.TFieldIdEnum
        public short getThriftFieldId() {
            return this._thriftId;
        }

        @Override // org.apache.thrift.TFieldIdEnum
        public String getFieldName() {
            return this._fieldName;
        }

        static {
            // Runs after all constants exist, so each one is indexed by its wire name; for example
            // "infos" maps to INFOS.
            Iterator<_Fields> it = EnumSet.allOf(_Fields.class).iterator();
            while (it.hasNext()) {
                _Fields field = it.next();
                byName.put(field.getFieldName(), field);
            }
        }
    }

    public SiteInfoListResult() {
    }

    /**
     * Stores the given references directly; null for either argument leaves that field unset.
     */
    public SiteInfoListResult(Result result, List<SiteInfo> infos) {
        this();
        this.result = result;
        this.infos = infos;
    }

    /**
     * Builds new objects only for the fields present in other: a new Result from other.result, and
     * a new ArrayList holding a new SiteInfo per element, so the list object is never shared.
     * Unset fields stay null.
     */
    public SiteInfoListResult(SiteInfoListResult other) {
        if (other.isSetResult()) {
            this.result = new Result(other.result);
        }
        if (other.isSetInfos()) {
            ArrayList<SiteInfo> copiedInfos = new ArrayList<>(other.infos.size());
            for (SiteInfo siteInfo : other.infos) {
                copiedInfos.add(new SiteInfo(siteInfo));
            }
            this.infos = copiedInfos;
        }
    }

    @Override // org.apache.thrift.TBase
    public SiteInfoListResult deepCopy() {
        // Goes through the copy constructor, so the returned struct never shares its list object
        // with this one.
        return new SiteInfoListResult(this);
    }

    @Override // org.apache.thrift.TBase
    public void clear() {
        // After this, both isSet checks return false and both fields are left out of any write.
        this.result = null;
        this.infos = null;
    }

    public Result getResult() {
        return this.result;
    }

    public SiteInfoListResult setResult(Result result) {
        this.result = result;
        return this;
    }

    public void unsetResult() {
        this.result = null;
    }

    public boolean isSetResult() {
        return this.result != null;
    }

    /**
     * Presence is nullness, so passing true changes nothing and passing false nulls the field; the
     * read paths call it with true right after assigning.
     */
    public void setResultIsSet(boolean value) {
        if (value) {
            return;
        }
        this.result = null;
    }

    /**
     * Reports an unset list as size 0, so this alone can't tell unset from empty.
     */
    public int getInfosSize() {
        if (this.infos == null) {
            return 0;
        }
        return this.infos.size();
    }

    public Iterator<SiteInfo> getInfosIterator() {
        // Unlike getInfosSize, returns null rather than an empty iterator when the list is unset.
        if (this.infos == null) {
            return null;
        }
        return this.infos.iterator();
    }

    public void addToInfos(SiteInfo siteInfo) {
        // Creates the list on first add, which also marks the field as set.
        if (this.infos == null) {
            this.infos = new ArrayList<>();
        }
        this.infos.add(siteInfo);
    }

    public List<SiteInfo> getInfos() {
        return this.infos;
    }

    public SiteInfoListResult setInfos(List<SiteInfo> infos) {
        this.infos = infos;
        return this;
    }

    public void unsetInfos() {
        this.infos = null;
    }

    public boolean isSetInfos() {
        return this.infos != null;
    }

    public void setInfosIsSet(boolean value) {
        if (value) {
            return;
        }
        this.infos = null;
    }

    @Override // org.apache.thrift.TBase
    public void setFieldValue(_Fields field, Object value) {
        // A null value unsets the field; otherwise the value is cast, so a wrong type throws
        // ClassCastException. INFOS accepts any List without checking its elements.
        switch (field) {
            case RESULT:
                if (value == null) {
                    unsetResult();
                    return;
                } else {
                    setResult((Result) value);
                    return;
                }
            case INFOS:
                if (value == null) {
                    unsetInfos();
                    return;
                } else {
                    setInfos((List) value);
                    return;
                }
            default:
                return;
        }
    }

    @Override // org.apache.thrift.TBase
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case RESULT:
                return getResult();
            case INFOS:
                return getInfos();
            default:
                throw new IllegalStateException();
        }
    }

    @Override // org.apache.thrift.TBase
    public boolean isSet(_Fields field) {
        // A null field is rejected here with IllegalArgumentException, whereas getFieldValue
        // throws NullPointerException when it switches on null.
        if (field == null) {
            throw new IllegalArgumentException();
        }
        switch (field) {
            case RESULT:
                return isSetResult();
            case INFOS:
                return isSetInfos();
            default:
                throw new IllegalStateException();
        }
    }

    @Override // java.lang.Object
    public boolean equals(Object that) {
        if (that == null || !(that instanceof SiteInfoListResult)) {
            return false;
        }
        return equals((SiteInfoListResult) that);
    }

    public boolean equals(SiteInfoListResult that) {
        if (that == null) {
            return false;
        }
        boolean thisPresentResult = isSetResult();
        boolean thatPresentResult = that.isSetResult();
        // Fails when exactly one side has result, or when both have it and Result.equals says they
        // differ; both unset counts as equal.
        if ((thisPresentResult || thatPresentResult) && !(thisPresentResult && thatPresentResult && this.result.equals(that.result))) {
            return false;
        }
        boolean thisPresentInfos = isSetInfos();
        boolean thatPresentInfos = that.isSetInfos();
        // Same rule for infos, where list equality compares elements pairwise in order.
        return !(thisPresentInfos || thatPresentInfos) || (thisPresentInfos && thatPresentInfos && this.infos.equals(that.infos));
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes presence flags alongside values so the hash agrees with equals; for example,
        // result set and infos null hashes the list [true, result, false].
        ArrayList<Object> list = new ArrayList<>();
        boolean presentResult = isSetResult();
        list.add(Boolean.valueOf(presentResult));
        if (presentResult) {
            list.add(this.result);
        }
        boolean presentInfos = isSetInfos();
        list.add(Boolean.valueOf(presentInfos));
        if (presentInfos) {
            list.add(this.infos);
        }
        return list.hashCode();
    }

    @Override // java.lang.Comparable
    public int compareTo(SiteInfoListResult other) {
        int resultComparison;
        // Compares field by field in id order, presence first and then value.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }
        // Boolean ordering puts unset before set: if only other has result, false.compareTo(true)
        // is negative, so this sorts first.
        int setResultComparison = Boolean.valueOf(isSetResult()).compareTo(Boolean.valueOf(other.isSetResult()));
        if (setResultComparison != 0) {
            return setResultComparison;
        }
        // Values are compared only when this has result, and the presence check above has already
        // shown other has it too.
        if (isSetResult() && (resultComparison = TBaseHelper.compareTo(this.result, other.result)) != 0) {
            return resultComparison;
        }
        int setInfosComparison = Boolean.valueOf(isSetInfos()).compareTo(Boolean.valueOf(other.isSetInfos()));
        // Lists are compared through TBaseHelper; when both are unset the result is 0.
        return setInfosComparison != 0 ? setInfosComparison : !isSetInfos() ? 0 : TBaseHelper.compareTo(this.infos, other.infos);
    }

    @Override // org.apache.thrift.TBase
    public _Fields fieldForId(int fieldId) {
        return _Fields.findByThriftId(fieldId);
    }

    @Override // org.apache.thrift.TBase
    public void read(TProtocol iprot) throws TException {
        // The protocol's getScheme() selects the factory, StandardScheme for tagged protocols and
        // TupleScheme for TTupleProtocol, and a new scheme object is built on each call.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override // org.apache.thrift.TBase
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder("SiteInfoListResult(");
        sb.append("result:");
        if (this.result == null) {
            sb.append("null");
        } else {
            sb.append(this.result);
        }
        boolean first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("infos:");
        if (this.infos == null) {
            sb.append("null");
        } else {
            sb.append(this.infos);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Only delegates to the nested Result; the infos elements are not validated here.
     */
    public void validate() throws TException {
        if (this.result != null) {
            this.result.validate();
        }
    }

    /**
     * Replaces default Java serialization: the state goes out as compact-protocol Thrift bytes,
     * and a TException is wrapped in IOException to fit the serialization signature.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Rebuilds state from compact-protocol bytes, so it can only read what writeObject produced
     * with that same protocol.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private static class SiteInfoListResultStandardSchemeFactory implements SchemeFactory {
        private SiteInfoListResultStandardSchemeFactory() {
        }

        @Override // org.apache.thrift.scheme.SchemeFactory
        public SiteInfoListResultStandardScheme getScheme() {
            return new SiteInfoListResultStandardScheme();
        }
    }

    private static class SiteInfoListResultStandardScheme extends StandardScheme<SiteInfoListResult> {
        private SiteInfoListResultStandardScheme() {
        }

        @Override // org.apache.thrift.scheme.IScheme
        public void read(TProtocol iprot, SiteInfoListResult struct) throws TException {
            // Reads into the given struct without clearing it first, so a field absent from the
            // input keeps whatever value the struct already had.
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                byte fieldType = schemeField.type;
                // validate() runs only after every field has been read.
                if (fieldType == TType.STOP) {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }
                switch (schemeField.id) {
                    case 1:
                        // A field whose wire type differs from the expected one is skipped rather
                        // than rejected, leaving that field as it was.
                        if (fieldType != TType.STRUCT) {
                            TProtocolUtil.skip(iprot, fieldType);
                            break;
                        }
                        struct.result = new Result();
                        struct.result.read(iprot);
                        struct.setResultIsSet(true);
                        break;
                    case 2:
                        if (fieldType != TType.LIST) {
                            TProtocolUtil.skip(iprot, fieldType);
                            break;
                        }
                        TList list = iprot.readListBegin();
                        // Replaces any existing list with a new one sized from the wire count,
                        // then reads that many elements in order.
                        struct.infos = new ArrayList<>(list.size);
                        for (int i = 0; i < list.size; i++) {
                            SiteInfo siteInfo = new SiteInfo();
                            siteInfo.read(iprot);
                            struct.infos.add(siteInfo);
                        }
                        iprot.readListEnd();
                        struct.setInfosIsSet(true);
                        break;
                    default:
                        // Unknown ids are skipped, so input carrying extra fields still reads.
                        TProtocolUtil.skip(iprot, fieldType);
                        break;
                }
                iprot.readFieldEnd();
            }
        }

        @Override // org.apache.thrift.scheme.IScheme
        public void write(TProtocol oprot, SiteInfoListResult struct) throws TException {
            // Validates before emitting any bytes, so a nested Result that fails validation causes
            // nothing to be written.
            struct.validate();
            oprot.writeStructBegin(SiteInfoListResult.STRUCT_DESC);
            // Null fields are left out entirely, and a reader then sees them as absent.
            if (struct.result != null) {
                oprot.writeFieldBegin(SiteInfoListResult.RESULT_FIELD_DESC);
                struct.result.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.infos != null) {
                oprot.writeFieldBegin(SiteInfoListResult.INFOS_FIELD_DESC);
                // The list header declares element type STRUCT and the current size, and exactly
                // that many elements follow.
                oprot.writeListBegin(new TList(TType.STRUCT, struct.infos.size()));
                for (SiteInfo siteInfo : struct.infos) {
                    siteInfo.write(oprot);
                }
                oprot.writeListEnd();
                oprot.writeFieldEnd();
            }
            // The stop marker ends the struct and is what makes the reader's loop return.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class SiteInfoListResultTupleSchemeFactory implements SchemeFactory {
        private SiteInfoListResultTupleSchemeFactory() {
        }

        @Override // org.apache.thrift.scheme.SchemeFactory
        public SiteInfoListResultTupleScheme getScheme() {
            return new SiteInfoListResultTupleScheme();
        }
    }

    /**
     * The tuple format carries no field ids or types, so writer and reader must agree exactly on
     * field order and bit positions.
     */
    private static class SiteInfoListResultTupleScheme extends TupleScheme<SiteInfoListResult> {
        private SiteInfoListResultTupleScheme() {
        }

        @Override // org.apache.thrift.scheme.IScheme
        public void write(TProtocol prot, SiteInfoListResult struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit 0 marks result and bit 1 marks infos; for example, result set with infos null
            // sets only bit 0, and only the result struct follows the bitset.
            BitSet optionals = new BitSet();
            if (struct.isSetResult()) {
                optionals.set(0);
            }
            if (struct.isSetInfos()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetResult()) {
                struct.result.write(oprot);
            }
            if (struct.isSetInfos()) {
                // Writes the element count as an i32 before the elements, and the reader uses it
                // to size its loop.
                oprot.writeI32(struct.infos.size());
                for (SiteInfo siteInfo : struct.infos) {
                    siteInfo.write(oprot);
                }
            }
        }

        @Override // org.apache.thrift.scheme.IScheme
        public void read(TProtocol prot, SiteInfoListResult struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the same 2-bit presence mask the writer emitted, then the fields in the same
            // order, result before infos.
            BitSet incoming = iprot.readBitSet(2);
            // A cleared bit leaves the struct's existing value in place, since nothing clears the
            // struct first.
            if (incoming.get(0)) {
                struct.result = new Result();
                struct.result.read(iprot);
                struct.setResultIsSet(true);
            }
            if (incoming.get(1)) {
                // The TList only holds the count. The element type STRUCT is assumed, not read.
                TList list = new TList(TType.STRUCT, iprot.readI32());
                struct.infos = new ArrayList<>(list.size);
                for (int i = 0; i < list.size; i++) {
                    SiteInfo siteInfo = new SiteInfo();
                    siteInfo.read(iprot);
                    struct.infos.add(siteInfo);
                }
                struct.setInfosIsSet(true);
            }
        }
    }
}
