/*
 * Thrift struct for a whitelist request: a required RequestHeader plus an optional
 * RequestInformation, whitelist name and last-updated timestamp. read and write pick a
 * field-tagged standard scheme or a bitset-prefixed tuple scheme from the protocol, and each
 * scheme handles the four fields in id order. Presence of the three object fields is simply a
 * non-null reference, while the primitive lastUpdated keeps its presence in bit 0 of
 * __isset_bitfield. Setters, clear and setFieldValue therefore have to keep that bit in step with
 * the value. equals, hashCode, compareTo and toString all consult the same presence checks before
 * looking at any values.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.TFieldRequirementType;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class WhitelistRequest implements TBase<WhitelistRequest, WhitelistRequest.Field>, Serializable, Cloneable,
        Comparable<WhitelistRequest> {

    /**
     * Wire descriptors for the struct and its four fields; the ids 1 to 4 must match the Field
     * enum and the case labels in both schemes.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TWhitelistRequest");
    private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", TType.STRUCT, (short) 1);
    private static final TField REQUEST_INFO_FIELD_DESC = new TField("requestInfo", TType.STRUCT, (short) 2);
    private static final TField WHITELIST_NAME_FIELD_DESC = new TField("whitelistName", TType.STRING, (short) 3);
    private static final TField LAST_UPDATED_FIELD_DESC = new TField("lastUpdated", TType.I64, (short) 4);
    /**
     * One shared factory per scheme; getScheme asks them for a fresh scheme object on every read
     * or write.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new WhitelistRequestStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new WhitelistRequestTupleSchemeFactory();

    /**
     * Links each field's Thrift id to its name, for the generic TBase accessors fieldForId, isSet,
     * getFieldValue and setFieldValue.
     */
    public enum Field implements TFieldIdEnum {
        STRUCT_INFO((short) 1, "structInfo"),
        REQUEST_INFO((short) 2, "requestInfo"),
        WHITELIST_NAME((short) 3, "whitelistName"),
        LAST_UPDATED((short) 4, "lastUpdated");

        /**
         * Index from field name to constant. Static fields of an enum are initialized after its
         * constants, so the block below sees every constant and an already-created map.
         */
        private static final Map<String, WhitelistRequest.Field> byName = new HashMap<String, WhitelistRequest.Field>();
        private final String fieldName;

        static {
            for (WhitelistRequest.Field field : EnumSet.allOf(WhitelistRequest.Field.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final short thriftId;

        public short getThriftFieldId() {

            return thriftId;

        }


        Field(short thriftId, String fieldName) {

            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }
    }

    /**
     * Per-field requirement and type metadata; only structInfo is REQUIRED.
     */
    public static final Map<WhitelistRequest.Field, FieldMetaData> metaDataMap;

    static {
        // An EnumMap keyed by Field, wrapped unmodifiable and then registered in Thrift's global
        // per-class metadata registry.
        Map enumMap = new EnumMap(WhitelistRequest.Field.class);
        enumMap.put(WhitelistRequest.Field.STRUCT_INFO, new FieldMetaData("structInfo", TFieldRequirementType.REQUIRED, new StructMetaData(
                TType.STRUCT, RequestHeader.class)));
        enumMap.put(WhitelistRequest.Field.REQUEST_INFO, new FieldMetaData("requestInfo", TFieldRequirementType.OPTIONAL, new StructMetaData(
                TType.STRUCT, RequestInformation.class)));
        enumMap.put(WhitelistRequest.Field.WHITELIST_NAME, new FieldMetaData("whitelistName", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        enumMap.put(WhitelistRequest.Field.LAST_UPDATED, new FieldMetaData("lastUpdated", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));
        metaDataMap = Collections.unmodifiableMap(enumMap);
        FieldMetaData.addStructMetaDataMap(WhitelistRequest.class, metaDataMap);
    }

    /**
     * Presence flags for primitive fields; only bit 0 is used, for lastUpdated.
     */
    private byte __isset_bitfield = 0;
    public RequestHeader structInfo;
    public RequestInformation requestInfo;
    public String whitelistName;
    public long lastUpdated;

    /**
     * Pre-fills the required header with major version 1 and minor version 9, so a new request
     * already has a non-null structInfo and passes validate's null check.
     */
    public WhitelistRequest() {
        this.structInfo = new RequestHeader();
        this.structInfo.setMajorVersion(1);
        this.structInfo.setMinorVersion(9);
    }

    private static class WhitelistRequestStandardSchemeFactory implements SchemeFactory {
        private WhitelistRequestStandardSchemeFactory() {
        }

        @Override
        public WhitelistRequest.WhitelistRequestStandardScheme getScheme() {
            return new WhitelistRequest.WhitelistRequestStandardScheme();
        }
    }

    /**
     * Field-tagged encoding: each value is preceded by a header with its id and type, so fields
     * may arrive in any order or be unknown.
     */
    private static class WhitelistRequestStandardScheme extends StandardScheme<WhitelistRequest> {
        private WhitelistRequestStandardScheme() {
        }

        @Override
        public void read(TProtocol tProtocol, WhitelistRequest whitelistRequest) throws TException {
            tProtocol.readStructBegin();
            while (true) {
                TField field = tProtocol.readFieldBegin();
                // STOP ends the struct; validate then runs on the fully read object.
                if (field.type == TType.STOP) {
                    tProtocol.readStructEnd();
                    whitelistRequest.validate();
                    return;
                }
                // The nested switches act like one switch on the id: 1 and 2 are handled here, 3
                // one level down, 4 at the innermost level, and any other id falls through to a
                // skip.
                switch (field.id) {
                default:
                    switch (field.id) {
                    default:
                        switch (field.id) {
                        default:
                            // Unknown ids are skipped according to their wire type, so the next
                            // field header is still read at the right position.
                            TProtocolUtil.skip(tProtocol, field.type);
                            break;
                        case 4:
                            if (field.type == TType.I64) {
                                whitelistRequest.lastUpdated = tProtocol.readI64();
                                whitelistRequest.setLastUpdatedIsSet(true);
                            } else {
                                TProtocolUtil.skip(tProtocol, field.type);
                            }
                            break;
                        }

                        break;
                    case 3:
                        if (field.type == TType.STRING) {
                            whitelistRequest.whitelistName = tProtocol.readString();
                            whitelistRequest.setWhitelistNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(tProtocol, field.type);
                        }
                        break;
                    }

                    break;
                case 2:
                    if (field.type == TType.STRUCT) {
                        // A fresh RequestInformation replaces any earlier one before it reads its
                        // own nested struct.
                        whitelistRequest.requestInfo = new RequestInformation();
                        whitelistRequest.requestInfo.read(tProtocol);
                        whitelistRequest.setRequestInfoIsSet(true);
                    } else {
                        TProtocolUtil.skip(tProtocol, field.type);
                    }
                    break;
                case 1:
                    if (field.type == TType.STRUCT) {
                        whitelistRequest.structInfo = new RequestHeader();
                        whitelistRequest.structInfo.read(tProtocol);
                        whitelistRequest.setStructInfoIsSet(true);
                    } else {
                        TProtocolUtil.skip(tProtocol, field.type);
                    }
                    break;
                }
                tProtocol.readFieldEnd();
            }
        }

        @Override
        public void write(TProtocol tProtocol, WhitelistRequest whitelistRequest) throws TException {
            // Validating first means a null structInfo throws before any byte of this struct is
            // written.
            whitelistRequest.validate();
            tProtocol.writeStructBegin(WhitelistRequest.STRUCT_DESC);
            if (whitelistRequest.structInfo != null) {
                tProtocol.writeFieldBegin(WhitelistRequest.STRUCT_INFO_FIELD_DESC);
                whitelistRequest.structInfo.write(tProtocol);
                tProtocol.writeFieldEnd();
            }
            // The null check and isSetRequestInfo test the same condition, because presence of
            // this field is null-based.
            if (whitelistRequest.requestInfo != null
                    && whitelistRequest.isSetRequestInfo()) {
                tProtocol.writeFieldBegin(WhitelistRequest.REQUEST_INFO_FIELD_DESC);
                whitelistRequest.requestInfo.write(tProtocol);
                tProtocol.writeFieldEnd();
            }
            if (whitelistRequest.whitelistName != null
                    && whitelistRequest.isSetWhitelistName()) {
                tProtocol.writeFieldBegin(WhitelistRequest.WHITELIST_NAME_FIELD_DESC);
                tProtocol.writeString(whitelistRequest.whitelistName);
                tProtocol.writeFieldEnd();
            }
            // Only the bit decides, so an explicitly set 0 is written while a never-set
            // lastUpdated is left out.
            if (whitelistRequest.isSetLastUpdated()) {
                tProtocol.writeFieldBegin(LAST_UPDATED_FIELD_DESC);
                tProtocol.writeI64(whitelistRequest.lastUpdated);
                tProtocol.writeFieldEnd();
            }
            // The STOP marker is what ends the read loop on the other side.
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();
        }
    }

    private static class WhitelistRequestTupleSchemeFactory implements SchemeFactory {
        private WhitelistRequestTupleSchemeFactory() {
        }

        @Override
        public WhitelistRequest.WhitelistRequestTupleScheme getScheme() {
            return new WhitelistRequest.WhitelistRequestTupleScheme();
        }
    }

    /**
     * Compact encoding without field headers: structInfo comes first, then a 3-bit presence set,
     * then only the present optional values. Reader and writer must keep exactly the same order.
     */
    private static class WhitelistRequestTupleScheme extends TupleScheme<WhitelistRequest> {
        private WhitelistRequestTupleScheme() {
        }

        @Override
        public void read(TProtocol tProtocol, WhitelistRequest whitelistRequest) throws TException {
            TTupleProtocol tupleProtocol = (TTupleProtocol) tProtocol;
            // structInfo is required, so it always comes first with no presence bit.
            whitelistRequest.structInfo = new RequestHeader();
            whitelistRequest.structInfo.read(tupleProtocol);
            whitelistRequest.setStructInfoIsSet(true);
            // Bit 0 is requestInfo, bit 1 whitelistName and bit 2 lastUpdated, matching the bits
            // set by write below.
            BitSet incoming = tupleProtocol.readBitSet(3);
            if (incoming.get(0)) {
                whitelistRequest.requestInfo = new RequestInformation();
                whitelistRequest.requestInfo.read(tupleProtocol);
                whitelistRequest.setRequestInfoIsSet(true);
            }
            if (incoming.get(1)) {
                whitelistRequest.whitelistName = tupleProtocol.readString();
                whitelistRequest.setWhitelistNameIsSet(true);
            }
            if (incoming.get(2)) {
                whitelistRequest.lastUpdated = tupleProtocol.readI64();
                whitelistRequest.setLastUpdatedIsSet(true);
            }
        }

        @Override
        public void write(TProtocol tProtocol, WhitelistRequest whitelistRequest) throws TException {
            TTupleProtocol tupleProtocol = (TTupleProtocol) tProtocol;
            // Unlike the standard scheme, there is no validate call and no null check here, so
            // structInfo must be present before a tuple write.
            whitelistRequest.structInfo.write(tupleProtocol);
            BitSet optionals = new BitSet();
            if (whitelistRequest.isSetRequestInfo()) {
                optionals.set(0);
            }
            if (whitelistRequest.isSetWhitelistName()) {
                optionals.set(1);
            }
            if (whitelistRequest.isSetLastUpdated()) {
                optionals.set(2);
            }
            // For example, when only whitelistName is set the bitset is {1}, and the header is
            // followed by that one string.
            tupleProtocol.writeBitSet(optionals, 3);
            if (whitelistRequest.isSetRequestInfo()) {
                whitelistRequest.requestInfo.write(tupleProtocol);
            }
            if (whitelistRequest.isSetWhitelistName()) {
                tupleProtocol.writeString(whitelistRequest.whitelistName);
            }
            if (whitelistRequest.isSetLastUpdated()) {
                tupleProtocol.writeI64(whitelistRequest.lastUpdated);
            }
        }
    }

    /**
     * Any protocol whose scheme is not StandardScheme, tuple included, gets the tuple factory.
     */
    private static <S extends IScheme> S getScheme(TProtocol tProtocol) {
        Object factory = null;
        if (StandardScheme.class.equals(tProtocol.getScheme())) {
            factory = STANDARD_SCHEME_FACTORY;
        } else {
            factory = TUPLE_SCHEME_FACTORY;
        }
        return ((SchemeFactory) factory).getScheme();
    }

    /**
     * Stores the value and sets its presence bit in one step; it returns this so calls can be
     * chained.
     */
    public WhitelistRequest setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
        setLastUpdatedIsSet(true);
        return this;
    }

    /**
     * Changes only bit 0; the stored long keeps its value when the bit is cleared.
     */
    public void setLastUpdatedIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    /**
     * Presence follows the reference, so passing null here also marks the field unset.
     */
    public WhitelistRequest setRequestInfo(RequestInformation requestInfo) {
        this.requestInfo = requestInfo;
        return this;
    }

    /**
     * Passing true does nothing; the field only counts as set once a non-null value is assigned.
     */
    public void setRequestInfoIsSet(boolean value) {
        if (!value) {
            this.requestInfo = null;
        }
    }

    /**
     * Clearing the header makes validate throw until a new RequestHeader is assigned.
     */
    public void setStructInfoIsSet(boolean value) {
        if (!value) {
            this.structInfo = null;
        }
    }

    public WhitelistRequest setWhitelistName(String whitelistName) {
        this.whitelistName = whitelistName;
        return this;
    }

    public void setWhitelistNameIsSet(boolean value) {
        if (!value) {
            this.whitelistName = null;
        }
    }

    /**
     * Only structInfo is required at this level; nested structs check their own rules via their
     * validate methods.
     */
    public void validate() throws TException {
        if (this.structInfo == null) {
            throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
        }
        if (this.structInfo != null) {
            this.structInfo.validate();
        }
        if (this.requestInfo != null) {
            this.requestInfo.validate();
        }
    }

    @Override
    public void read(TProtocol tProtocol) throws TException {
        getScheme(tProtocol).read(tProtocol, this);
    }

    @Override
    public void write(TProtocol tProtocol) throws TException {
        getScheme(tProtocol).write(tProtocol, this);
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a WhitelistRequest, null included, is unequal; otherwise the
        // field-by-field rules of isEqualTo apply.
        if (obj == null) {
            return false;
        }
        if (obj instanceof WhitelistRequest) {
            return isEqualTo((WhitelistRequest) obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field adds a marker (131071 if present, 524287 if absent) and then its value hash
        // if present, with int multiplication wrapping on overflow. With all four fields absent,
        // the first step gives 1*8191+524287 = 532478.
        int i = 1;
        i = i * 8191 + (isSetStructInfo() ? 131071 : 524287);
        if (isSetStructInfo()) {
            i = i * 8191 + this.structInfo.hashCode();
        }
        i = i * 8191 + (isSetRequestInfo() ? 131071 : 524287);
        if (isSetRequestInfo()) {
            i = i * 8191 + this.requestInfo.hashCode();
        }
        i = i * 8191 + (isSetWhitelistName() ? 131071 : 524287);
        if (isSetWhitelistName()) {
            i = i * 8191 + this.whitelistName.hashCode();
        }
        i = i * 8191 + (isSetLastUpdated() ? 131071 : 524287);
        if (isSetLastUpdated()) {
            // Long.hashCode folds the high and low 32 bits together with XOR.
            i = i * 8191 + Long.hashCode(this.lastUpdated);
        }

        return i;
    }

    @Override
    public int compareTo(WhitelistRequest whitelistRequest) {
        // Instances of a different runtime class are ordered by class name before any field is
        // compared.
        if (!WhitelistRequest.class.equals(whitelistRequest.getClass())) {
            return WhitelistRequest.class.getName().compareTo(whitelistRequest.getClass().getName());
        }

        // Boolean ordering puts unset (false) before set (true). Fields are compared in id order,
        // and the first difference decides the result.
        int i = Boolean.valueOf(isSetStructInfo()).compareTo(Boolean.valueOf(whitelistRequest.isSetStructInfo()));
        if (i != 0) {
            return i;
        }
        if (isSetStructInfo()) {
            i = TBaseHelper.compareTo(this.structInfo, whitelistRequest.structInfo);
            if (i != 0) {
                return i;
            }
        }
        i = Boolean.valueOf(isSetRequestInfo()).compareTo(Boolean.valueOf(whitelistRequest.isSetRequestInfo()));
        if (i != 0) {
            return i;
        }
        if (isSetRequestInfo()) {
            i = TBaseHelper.compareTo(this.requestInfo, whitelistRequest.requestInfo);
            if (i != 0) {
                return i;
            }
        }
        i = Boolean.valueOf(isSetWhitelistName()).compareTo(Boolean.valueOf(whitelistRequest.isSetWhitelistName()));
        if (i != 0) {
            return i;
        }
        if (isSetWhitelistName()) {
            i = TBaseHelper.compareTo(this.whitelistName, whitelistRequest.whitelistName);
            if (i != 0) {
                return i;
            }
        }
        i = Boolean.valueOf(isSetLastUpdated()).compareTo(Boolean.valueOf(whitelistRequest.isSetLastUpdated()));
        if (i != 0) {
            return i;
        }
        if (isSetLastUpdated()) {
            // TBaseHelper compares the two longs numerically, returning -1, 0 or 1.
            i = TBaseHelper.compareTo(this.lastUpdated, whitelistRequest.lastUpdated);
            if (i != 0) {
                return i;
            }
        }
        return 0;
    }

    public boolean isEqualTo(WhitelistRequest whitelistRequest) {
        if (whitelistRequest == null) {
            return false;
        }
        if (this == whitelistRequest) {
            return true;
        }
        // For each field, being present on only one side makes the two unequal; being absent on
        // both sides skips the value check.
        boolean thisPresent = isSetStructInfo();
        boolean thatPresent = whitelistRequest.isSetStructInfo();
        if (thisPresent || thatPresent) {
            if (!thisPresent) {
                return false;
            }
            if (!thatPresent) {
                return false;
            }
            if (!this.structInfo.equals(whitelistRequest.structInfo)) {
                return false;
            }
        }
        thisPresent = isSetRequestInfo();
        thatPresent = whitelistRequest.isSetRequestInfo();
        if (thisPresent || thatPresent) {
            if (!thisPresent) {
                return false;
            }
            if (!thatPresent) {
                return false;
            }
            if (!this.requestInfo.equals(whitelistRequest.requestInfo)) {
                return false;
            }
        }
        thisPresent = isSetWhitelistName();
        thatPresent = whitelistRequest.isSetWhitelistName();
        if (thisPresent || thatPresent) {
            if (!thisPresent) {
                return false;
            }
            if (!thatPresent) {
                return false;
            }
            if (!this.whitelistName.equals(whitelistRequest.whitelistName)) {
                return false;
            }
        }
        thisPresent = isSetLastUpdated();
        thatPresent = whitelistRequest.isSetLastUpdated();
        if (thisPresent || thatPresent) {
            if (!thisPresent) {
                return false;
            }
            if (!thatPresent) {
                return false;
            }
            // Compared only when both bits are set, so stale values behind cleared bits are
            // ignored.
            if (this.lastUpdated != whitelistRequest.lastUpdated) {
                return false;
            }
        }

        return true;
    }

    public boolean isSetLastUpdated() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    public boolean isSetRequestInfo() {
        return this.requestInfo != null;
    }

    @Override
    public String toString() {
        // structInfo is always printed, even as "null", while optional fields appear only when
        // set, e.g. "TWhitelistRequest(structInfo:..., lastUpdated:5)".
        StringBuilder builder = new StringBuilder("TWhitelistRequest(");

        builder.append("structInfo:");
        if (this.structInfo == null) {
            builder.append("null");
        } else {
            builder.append(this.structInfo);
        }
        if (isSetRequestInfo()) {
            builder.append(", ");
            builder.append("requestInfo:");
            if (this.requestInfo == null) {
                builder.append("null");
            } else {
                builder.append(this.requestInfo);
            }
        }
        if (isSetWhitelistName()) {
            builder.append(", ");
            builder.append("whitelistName:");
            if (this.whitelistName == null) {
                builder.append("null");
            } else {
                builder.append(this.whitelistName);
            }
        }
        if (isSetLastUpdated()) {
            builder.append(", ");
            builder.append("lastUpdated:");
            builder.append(this.lastUpdated);
        }

        return builder.append(")").toString();
    }

    public boolean isSetStructInfo() {
        return this.structInfo != null;
    }

    public boolean isSetWhitelistName() {
        return this.whitelistName != null;
    }

    @Override
    public Field fieldForId(int fieldId) {
        // Linear scan over the four constants; an unknown id returns null.
        for (Field field : Field.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Field field) {
        switch (field) {
            case STRUCT_INFO:
                return isSetStructInfo();
            case REQUEST_INFO:
                return isSetRequestInfo();
            case WHITELIST_NAME:
                return isSetWhitelistName();
            case LAST_UPDATED:
                return isSetLastUpdated();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Field field) {
        switch (field) {
            case STRUCT_INFO:
                return this.structInfo;
            case REQUEST_INFO:
                return this.requestInfo;
            case WHITELIST_NAME:
                return this.whitelistName;
            case LAST_UPDATED:
                // The long is boxed and returned even when its presence bit is clear, in which
                // case it is the stored or default value.
                return this.lastUpdated;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        switch (field) {
            case STRUCT_INFO:
                this.structInfo = (RequestHeader) value;
                break;
            case REQUEST_INFO:
                this.requestInfo = (RequestInformation) value;
                break;
            case WHITELIST_NAME:
                this.whitelistName = (String) value;
                break;
            case LAST_UPDATED:
                // A null value clears the presence bit but leaves the old long in place; a
                // non-Long value throws ClassCastException.
                if (value != null) {
                    this.lastUpdated = (Long) value;
                }
                setLastUpdatedIsSet(value != null);
                break;
        }
    }

    @Override
    public WhitelistRequest deepCopy() {
        // Uses the copy constructor below, so nested structs are duplicated rather than shared.
        return new WhitelistRequest(this);
    }

    @Override
    public void clear() {
        // Unlike a freshly constructed request, a cleared one has no structInfo, so validate and
        // the standard write throw until a header is set.
        this.structInfo = null;
        this.requestInfo = null;
        this.whitelistName = null;
        this.lastUpdated = 0;
        setLastUpdatedIsSet(false);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public WhitelistRequest(WhitelistRequest other) {
        // Copying the bitfield carries over the presence of lastUpdated; the header and request
        // information are copied by their own copy constructors, and the immutable name string is
        // shared.
        this.__isset_bitfield = other.__isset_bitfield;
        if (other.structInfo != null) {
            this.structInfo = new RequestHeader(other.structInfo);
        }
        if (other.requestInfo != null) {
            this.requestInfo = new RequestInformation(other.requestInfo);
        }
        this.whitelistName = other.whitelistName;
        this.lastUpdated = other.lastUpdated;
    }
}
