/*
 * Thrift struct with two required 32-bit fields, majorVersion and minorVersion, written under the
 * struct name TStructInformation. A byte bitfield records which fields were assigned; the setters,
 * the two-argument constructor, both read schemes and setFieldValue set its bits, and clear resets
 * them. read and write choose a scheme from the protocol. The standard scheme writes id-tagged
 * fields ended by STOP and rejects input lacking either field; the tuple scheme writes the two
 * ints back to back without tags. equals and hashCode look only at the values, while compareTo
 * also orders by the isset flags.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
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
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * A TStructInformation holds the major and minor version of a structure.
 */
public class RequestHeader implements TBase<RequestHeader, RequestHeader.Fields>, Serializable, Cloneable, Comparable<RequestHeader> {
    private static final TStruct structDesc = new TStruct("TStructInformation");

    /**
     * Thrift ids 1 and 2 with type I32; the standard reader's switch matches the same ids.
     */
    private static final TField majorVersionDesc = new TField("majorVersion", TType.I32, (short) 1);
    private static final TField minorVersionDesc = new TField("minorVersion", TType.I32, (short) 2);

    /**
     * These factories are shared, but each getScheme call creates a new scheme object.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new RequestHeaderStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new RequestHeaderTupleSchemeFactory();

    /**
     * An unmodifiable EnumMap filled in the static block and registered with FieldMetaData under
     * RequestHeader.class.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;

    // isset id assignments
    private static final int __MAJORVERSION_ISSET_ID = 0;
    /**
     * Bit positions in __isset_bitfield: bit 0 is majorVersion and bit 1 is minorVersion.
     */
    private static final int __MINORVERSION_ISSET_ID = 1;
    /**
     * Tracks assignment apart from the int values, because a primitive 0 cannot tell unset from
     * set to zero. Both bits start clear.
     */
    private byte __isset_bitfield = 0;

    /**
     * Public fields can be assigned directly, but that does not set the isset bit; only the
     * setters, readers and constructor do.
     */
    public int majorVersion; // required
    public int minorVersion; // required

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.MAJOR_VERSION, new FieldMetaData("majorVersion", TFieldRequirementType.REQUIRED,
            new FieldValueMetaData(TType.I32)));
        tmpMap.put(Fields.MINOR_VERSION, new FieldMetaData("minorVersion", TFieldRequirementType.REQUIRED,
            new FieldValueMetaData(TType.I32)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(RequestHeader.class, metaDataMap);
    }

    /**
     * The set of fields this struct contains.
     */
    public enum Fields implements TFieldIdEnum {
        MAJOR_VERSION((short) 1, "majorVersion"),
        MINOR_VERSION((short) 2, "minorVersion");

        /**
         * Maps each field name to its constant; it is filled once when the enum initialises.
         */
        private static final Map<String, Fields> byName = new HashMap<String, Fields>();

        static {
            for (Fields field : EnumSet.allOf(Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final String fieldName;

        private final short thriftId;

        public short getThriftFieldId() {

            return thriftId;

        }


        Fields(short thriftId, String fieldName) {

            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return fieldName;
        }
    }

    public RequestHeader() {
    }

    public RequestHeader(
        int majorVersion,
        int minorVersion) {
        this();
        this.majorVersion = majorVersion;
        // Both values and both isset bits are set, so this header counts as complete.
        setMajorVersionIsSet(true);
        this.minorVersion = minorVersion;
        setMinorVersionIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public RequestHeader(RequestHeader other) {
        // Copies the isset bits together with the values. All state is primitive, so nothing is
        // shared with other.
        __isset_bitfield = other.__isset_bitfield;
        this.majorVersion = other.majorVersion;
        this.minorVersion = other.minorVersion;
    }

    // Selects the scheme matching the protocol's scheme type
    private static <S extends IScheme> S scheme(TProtocol proto) {
        // Any scheme type other than StandardScheme, such as TupleScheme, selects the tuple
        // factory.
        return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        scheme(iprot).read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        scheme(oprot).write(oprot, this);
    }

    public boolean isSetMajorVersion() {
        return BitFieldUtil.isBitSet(__isset_bitfield, __MAJORVERSION_ISSET_ID);
    }

    public void setMajorVersionIsSet(boolean value) {
        __isset_bitfield = BitFieldUtil.setBitByte(__isset_bitfield, __MAJORVERSION_ISSET_ID, value);
    }

    public boolean isSetMinorVersion() {
        return BitFieldUtil.isBitSet(__isset_bitfield, __MINORVERSION_ISSET_ID);
    }

    public void setMinorVersionIsSet(boolean value) {
        __isset_bitfield = BitFieldUtil.setBitByte(__isset_bitfield, __MINORVERSION_ISSET_ID, value);
    }

    /**
     * Performs no checks. Missing required fields are detected only by the standard reader, not on
     * write or in the tuple scheme.
     */
    public void validate() throws TException {
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        // instanceof admits subclasses here, while compareTo orders differing classes by class
        // name.
        if (that instanceof RequestHeader)
            return this.isEqualTo((RequestHeader) that);
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = 1;

        // Uses 8191 as the multiplier over both values and ignores the isset bits, matching
        // isEqualTo. Example: for (1, 2), (1*8191+1)*8191+2 = 67,100,674; large values wrap around
        // in int arithmetic.
        hashCode = hashCode * 8191 + majorVersion;
        hashCode = hashCode * 8191 + minorVersion;

        return hashCode;
    }

    @Override
    public int compareTo(RequestHeader other) {
        // For a different runtime class, the result comes from the class names alone.
        if (!RequestHeader.class.equals(other.getClass())) {
            return RequestHeader.class.getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // Unset sorts before set because false < true, and values are compared only when both
        // sides are set. So an unset majorVersion sorts before a majorVersion set to 0, although
        // equals treats them as equal.
        lastComparison = Boolean.valueOf(isSetMajorVersion()).compareTo(other.isSetMajorVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMajorVersion()) {
            lastComparison = TBaseHelper.compareTo(this.majorVersion, other.majorVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMinorVersion()).compareTo(other.isSetMinorVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMinorVersion()) {
            lastComparison = TBaseHelper.compareTo(this.minorVersion, other.minorVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public boolean isEqualTo(RequestHeader other) {
        if (other == null)
            return false;
        if (this == other)
            return true;

        // Only the two ints are compared; the isset bits play no part.
        if (this.majorVersion != other.majorVersion)
            return false;

        return this.minorVersion == other.minorVersion;
    }

    /**
     * Sets the isset bit with the value and returns this, so calls can be chained.
     */
    public RequestHeader setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
        setMajorVersionIsSet(true);
        return this;
    }

    public RequestHeader setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
        setMinorVersionIsSet(true);
        return this;
    }

    @Override
    public String toString() {
        // Prints the values whatever their isset state, under the Thrift struct name.
        return "TStructInformation(majorVersion:" + this.majorVersion + ", minorVersion:" + this.minorVersion + ")";
    }

    private static class RequestHeaderStandardSchemeFactory implements SchemeFactory {
        @Override
        public RequestHeaderStandardScheme getScheme() {
            return new RequestHeaderStandardScheme();
        }
    }

    private static class RequestHeaderStandardScheme extends StandardScheme<RequestHeader> {

        @Override
        public void read(TProtocol iproto, RequestHeader struct) throws TException {
            TField schemeField;
            iproto.readStructBegin();
            // Reads fields in any order until STOP. A known id with the wrong type, or an unknown
            // id, is skipped with TProtocolUtil.skip, so extra fields do not stop parsing.
            while (true) {
                schemeField = iproto.readFieldBegin();
                if (schemeField.type == TType.STOP) { // STOP
                    break;
                }
                switch (schemeField.id) {
                    case 1: // MAJOR_VERSION
                        if (schemeField.type == TType.I32) {
                            struct.majorVersion = iproto.readI32();
                            struct.setMajorVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iproto, schemeField.type);
                        }
                        break;
                    case 2: // MINOR_VERSION
                        if (schemeField.type == TType.I32) {
                            struct.minorVersion = iproto.readI32();
                            struct.setMinorVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iproto, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iproto, schemeField.type);
                }
                // readFieldEnd is called after every field, including skipped ones, to keep the
                // protocol in step.
                iproto.readFieldEnd();
            }
            iproto.readStructEnd();
            // Required fields are checked only after the whole struct has been read. Input holding
            // only field 1 fails on the minorVersion check.
            if (!struct.isSetMajorVersion()) {
                throw new TProtocolException("Required field 'majorVersion' was not found in serialized data! Struct: " + toString());
            }
            if (!struct.isSetMinorVersion()) {
                throw new TProtocolException("Required field 'minorVersion' was not found in serialized data! Struct: " + toString());
            }
            struct.validate();
        }

        @Override
        public void write(TProtocol oproto, RequestHeader struct) throws TException {
            // validate runs before anything is written.
            struct.validate();

            oproto.writeStructBegin(RequestHeader.structDesc);
            // Both fields are always written, whatever their isset state.
            oproto.writeFieldBegin(majorVersionDesc);
            oproto.writeI32(struct.majorVersion);
            oproto.writeFieldEnd();
            oproto.writeFieldBegin(minorVersionDesc);
            oproto.writeI32(struct.minorVersion);
            oproto.writeFieldEnd();
            oproto.writeFieldStop();
            oproto.writeStructEnd();
        }

    }

    private static class RequestHeaderTupleSchemeFactory implements SchemeFactory {
        @Override
        public RequestHeaderTupleScheme getScheme() {
            return new RequestHeaderTupleScheme();
        }
    }

    /**
     * The tuple form has no ids and no STOP, so both sides must agree on exactly two I32 values in
     * this order. The reader sets both isset bits unconditionally.
     */
    private static class RequestHeaderTupleScheme extends TupleScheme<RequestHeader> {

        @Override
        public void write(TProtocol prot, RequestHeader struct) throws TException {
            // The cast requires a TTupleProtocol; any other protocol causes a ClassCastException.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeI32(struct.majorVersion);
            oprot.writeI32(struct.minorVersion);
        }

        @Override
        public void read(TProtocol prot, RequestHeader struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.majorVersion = iprot.readI32();
            struct.setMajorVersionIsSet(true);
            struct.minorVersion = iprot.readI32();
            struct.setMinorVersionIsSet(true);
        }
    }

    @Override
    public Fields fieldForId(int fieldId) {
        // Searches the two constants in a loop; any other id, such as 3, gives null.
        for (Fields field : Fields.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Fields field) {
        // Both constants are covered; a null field throws NullPointerException at the switch
        // before reaching the IllegalStateException.
        switch (field) {
            case MAJOR_VERSION:
                return isSetMajorVersion();
            case MINOR_VERSION:
                return isSetMinorVersion();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        // Returns a boxed Integer even when the field is not marked as set.
        switch (field) {
            case MAJOR_VERSION:
                return this.majorVersion;
            case MINOR_VERSION:
                return this.minorVersion;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case MAJOR_VERSION:
                // A null value clears the isset bit but keeps the old int. A non-null value must
                // be an Integer, or the cast throws ClassCastException.
                if (value != null) {
                    this.majorVersion = (Integer) value;
                }
                setMajorVersionIsSet(value != null);
                break;
            case MINOR_VERSION:
                if (value != null) {
                    this.minorVersion = (Integer) value;
                }
                setMinorVersionIsSet(value != null);
                break;
        }
    }

    @Override
    public RequestHeader deepCopy() {
        // Uses the copy constructor, which copies both values and the isset bits.
        return new RequestHeader(this);
    }

    @Override
    public void clear() {
        // Zeroes both values and clears both bits, so isSet reports false and compareTo sorts this
        // before any header whose fields are set.
        this.majorVersion = 0;
        setMajorVersionIsSet(false);
        this.minorVersion = 0;
        setMinorVersionIsSet(false);
    }
}
