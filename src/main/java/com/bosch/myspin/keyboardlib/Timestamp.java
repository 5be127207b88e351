/*
 * Holds a Thrift timestamp struct with a required 64-bit millisecond value (field 1) and an
 * optional 32-bit offset (field 2), and tracks in a bitfield which of the two are set. The setters
 * and read turn the set bits on, and equals, hashCode and compareTo consult them, so a field
 * counts only once it is marked set. read parses fields in any order, skips unknown or mistyped
 * ones, and fails when millis never arrived. write always emits millis but emits offset only when
 * it is set. A static metadata map registers both fields with the Thrift runtime.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct {@code TTimestamp}: a point in time in milliseconds and the local offset from UTC
 */
public class Timestamp implements TBase<Timestamp, Timestamp.Fields>, Serializable, Cloneable, Comparable<Timestamp> {
    private static final TStruct STRUCT_DESC = new TStruct("TTimestamp");
    private static final TField MILLIS_FIELD_DESC = new TField("millis", TType.I64, (short) 1);
    private static final TField OFFSET_FIELD_DESC = new TField("offset", TType.I32, (short) 2);

    public long millis; // required
    public int offset; // optional
    /**
     * Bit 0 records that millis is set and bit 1 that offset is set; primitives cannot be null, so
     * these bits are the only record of presence.
     */
    private byte issetBitfield = 0;

    public enum Fields implements TFieldIdEnum {
        MILLIS((short) 1, "millis"),
        OFFSET((short) 2, "offset");

        private final short thriftId;
        private final String fieldName;

        Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        @Override
        public short getThriftFieldId() {
            return thriftId;
        }

        @Override
        public String getFieldName() {
            return fieldName;
        }
    }

    /**
     * Unmodifiable map from each field constant to its requirement and wire type, filled once in
     * the static block.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.MILLIS, new FieldMetaData("millis", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.I64)));
        tmpMap.put(Fields.OFFSET, new FieldMetaData("offset", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map globally under this class so the Thrift library can look up this
        // struct's field metadata.
        FieldMetaData.addStructMetaDataMap(Timestamp.class, metaDataMap);
    }

    /**
     * Leaves both set bits clear, so isSetMillis stays false until setMillis, setFieldValue or
     * read supplies a value.
     */
    public Timestamp() {
    }

    public Timestamp(long millis) {
        setMillis(millis);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public Timestamp(Timestamp other) {
        // Copying the bitfield carries over which fields are set, not just their values.
        this.issetBitfield = other.issetBitfield;
        this.millis = other.millis;
        this.offset = other.offset;
    }

    public long getMillis() {
        return this.millis;
    }

    public Timestamp setMillis(long millis) {
        this.millis = millis;
        // Setting the bit is what makes equals, hashCode and compareTo treat the value as present.
        setMillisIsSet(true);
        return this;
    }

    public boolean isSetMillis() {
        return EncodingUtils.testBit(this.issetBitfield, 0);
    }

    public void setMillisIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, value);
    }

    public int getOffset() {
        return this.offset;
    }

    public Timestamp setOffset(int offset) {
        this.offset = offset;
        setOffsetIsSet(true);
        return this;
    }

    public boolean isSetOffset() {
        return EncodingUtils.testBit(this.issetBitfield, 1);
    }

    public void setOffsetIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 1, value);
    }

    @Override
    public Fields fieldForId(int fieldId) {
        // Linear scan over the two constants; it returns null for an unknown id, and read uses
        // that null to skip the field.
        for (Fields field : Fields.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Fields field) {
        switch (field) {
            case MILLIS:
                return isSetMillis();
            case OFFSET:
                return isSetOffset();
        }
        // Reached only if a constant is added to Fields without a matching case.
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case MILLIS:
                return this.millis;
            case OFFSET:
                return this.offset;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case MILLIS:
                // A null value leaves the old number in place but clears the set bit, so the field
                // reads as absent.
                if (value != null) {
                    this.millis = (Long) value;
                }
                setMillisIsSet(value != null);
                break;
            case OFFSET:
                if (value != null) {
                    this.offset = (Integer) value;
                }
                setOffsetIsSet(value != null);
                break;
        }
    }

    @Override
    public Timestamp deepCopy() {
        return new Timestamp(this);
    }

    @Override
    public void clear() {
        // Zeroing the bitfield marks both fields absent; the values are reset too, so equals sees
        // default numbers.
        this.millis = 0;
        this.offset = 0;
        this.issetBitfield = 0;
    }

    public void validate() throws TException {
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            // Fields arrive in any order until a STOP marker ends the struct.
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            Fields id = fieldForId(field.id);
            if (id == null) {
                // Unknown ids are skipped by their wire type, so data with extra fields still
                // parses.
                TProtocolUtil.skip(iprot, field.type);
            } else {
                switch (id) {
                    case MILLIS:
                        // A millis field with a wire type other than I64 is skipped, which leaves
                        // millis unset, so the required check below fails.
                        if (field.type == TType.I64) {
                            this.millis = iprot.readI64();
                            setMillisIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case OFFSET:
                        if (field.type == TType.I32) {
                            this.offset = iprot.readI32();
                            setOffsetIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Checked only after the whole struct is consumed, so the stream is already past the
        // struct's end even when this throws.
        if (!isSetMillis()) {
            throw new TProtocolException("Required field 'millis' was not found in serialized data! Struct: " + toString());
        }
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // millis is written without checking its set bit, so an unset instance is sent with
        // whatever value it holds (0 after construction).
        oprot.writeFieldBegin(MILLIS_FIELD_DESC);
        oprot.writeI64(this.millis);
        oprot.writeFieldEnd();
        // An absent offset is left out of the wire data entirely, so a reader sees it as unset.
        if (isSetOffset()) {
            oprot.writeFieldBegin(OFFSET_FIELD_DESC);
            oprot.writeI32(this.offset);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof Timestamp)) {
            return false;
        }
        Timestamp other = (Timestamp) that;
        // The set bits must match, and the raw values must match too, even for fields that both
        // sides left unset.
        if (isSetMillis() != other.isSetMillis() || this.millis != other.millis) {
            return false;
        }
        if (isSetOffset() != other.isSetOffset() || this.offset != other.offset) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a list of only the set values; for example, millis 5 with no offset hashes as the
        // list [5L].
        List<Object> list = new ArrayList<Object>();
        if (isSetMillis()) {
            list.add(this.millis);
        }
        if (isSetOffset()) {
            list.add(this.offset);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(Timestamp other) {
        int lastComparison;
        // Unset sorts before set because false < true, so a timestamp without millis precedes one
        // with millis; after that, millis and then offset decide.
        lastComparison = Boolean.valueOf(isSetMillis()).compareTo(other.isSetMillis());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMillis()) {
            lastComparison = TBaseHelper.compareTo(this.millis, other.millis);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetOffset()).compareTo(other.isSetOffset());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOffset()) {
            lastComparison = TBaseHelper.compareTo(this.offset, other.offset);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        // Prints both values regardless of the set bits, so an absent offset shows as its stored
        // number.
        return "TTimestamp(" + "millis:" + this.millis + ", " + "offset:" + this.offset + ")";
    }
}
