/*
 * Thrift struct with one optional 32-bit field, id 1, whose presence is kept in bit 0 of
 * issetBitfield apart from its value. read walks the fields until STOP, takes field 1 only when it
 * arrives as I32 and skips all else, so unknown or mistyped fields don't fail. write sends the
 * field only when it is set. equals, hashCode and compareTo all go by the set flag, and equals
 * also compares the raw value.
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
 * Thrift struct {@code TMetaData}: the client's time zone offset from UTC in milliseconds
 */
public class MetaData implements TBase<MetaData, MetaData.Fields>, Serializable, Cloneable, Comparable<MetaData> {
    private static final TStruct STRUCT_DESC = new TStruct("TMetaData");
    /**
     * read checks for this id 1 and type I32, and write sends them.
     */
    private static final TField TIMEZONE_OFFSET_FIELD_DESC = new TField("timezoneOffset", TType.I32, (short) 1);

    /**
     * Assigning this field directly doesn't set the isset bit, so write would leave it out;
     * setTimezoneOffset sets both.
     */
    public int timezoneOffset; // optional
    /**
     * Only bit 0 is used, as the flag of timezoneOffset.
     */
    private byte issetBitfield = 0;

    public enum Fields implements TFieldIdEnum {
        TIMEZONE_OFFSET((short) 1, "timezoneOffset");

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
     * Unmodifiable, and registered with FieldMetaData in the static block, so Thrift's metadata
     * lookup by class finds this description.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.TIMEZONE_OFFSET, new FieldMetaData("timezoneOffset", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(MetaData.class, metaDataMap);
    }

    public MetaData() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public MetaData(MetaData other) {
        // Copying the bit field keeps the flag, so a copy of an unset struct stays unset.
        this.issetBitfield = other.issetBitfield;
        this.timezoneOffset = other.timezoneOffset;
    }

    public int getTimezoneOffset() {
        return this.timezoneOffset;
    }

    public MetaData setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
        // Storing a value always marks it set; only setTimezoneOffsetIsSet(false) or clear unsets
        // it.
        setTimezoneOffsetIsSet(true);
        return this;
    }

    public boolean isSetTimezoneOffset() {
        return EncodingUtils.testBit(this.issetBitfield, 0);
    }

    public void setTimezoneOffsetIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, value);
    }

    @Override
    public Fields fieldForId(int fieldId) {
        // Only id 1 resolves; every other id gives null, which read uses to skip the field.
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
            case TIMEZONE_OFFSET:
                return isSetTimezoneOffset();
        }
        // Unreachable for the one constant; a null field already fails at the switch with a
        // NullPointerException.
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case TIMEZONE_OFFSET:
                return this.timezoneOffset;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case TIMEZONE_OFFSET:
                // A null value clears the flag but leaves the old number in place; a value that
                // isn't an Integer throws ClassCastException.
                if (value != null) {
                    this.timezoneOffset = (Integer) value;
                }
                setTimezoneOffsetIsSet(value != null);
                break;
        }
    }

    @Override
    public MetaData deepCopy() {
        return new MetaData(this);
    }

    @Override
    public void clear() {
        // Resets both the value and the flag, so the struct equals a newly made one.
        this.timezoneOffset = 0;
        this.issetBitfield = 0;
    }

    /**
     * Nothing to check: the only field is optional, so every state is accepted.
     */
    public void validate() throws TException {
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // STOP ends the struct; every other field is read or skipped, and then readFieldEnd
            // keeps the protocol in step.
            if (field.type == TType.STOP) {
                break;
            }
            Fields id = fieldForId(field.id);
            if (id == null) {
                TProtocolUtil.skip(iprot, field.type);
            } else {
                switch (id) {
                    case TIMEZONE_OFFSET:
                        // A field 1 of another type is skipped rather than failing, and the value
                        // stays unset.
                        if (field.type == TType.I32) {
                            this.timezoneOffset = iprot.readI32();
                            setTimezoneOffsetIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // An unset offset is left out completely, so a reader sees the field as absent, not as 0.
        if (isSetTimezoneOffset()) {
            oprot.writeFieldBegin(TIMEZONE_OFFSET_FIELD_DESC);
            oprot.writeI32(this.timezoneOffset);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof MetaData)) {
            return false;
        }
        MetaData other = (MetaData) that;
        // Unequal when either the flags or the raw values differ, even when both are unset.
        if (isSetTimezoneOffset() != other.isSetTimezoneOffset() || this.timezoneOffset != other.timezoneOffset) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only a set value enters the list: unset gives the empty list's hash 1, and 3600000 gives
        // 31 + 3600000 = 3600031.
        List<Object> list = new ArrayList<Object>();
        if (isSetTimezoneOffset()) {
            list.add(this.timezoneOffset);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(MetaData other) {
        int lastComparison;
        // Unset sorts before set, because false is below true; values are compared only when both
        // are set.
        lastComparison = Boolean.valueOf(isSetTimezoneOffset()).compareTo(other.isSetTimezoneOffset());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTimezoneOffset()) {
            lastComparison = TBaseHelper.compareTo(this.timezoneOffset, other.timezoneOffset);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        // Prints the raw value even when it is unset, so it shows 0 or the last value stored.
        return "TMetaData(" + "timezoneOffset:" + this.timezoneOffset + ")";
    }
}
