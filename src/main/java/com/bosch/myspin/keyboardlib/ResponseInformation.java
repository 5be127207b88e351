/*
 * Holds a Thrift status reply made of a required integer statusId and an optional string
 * statusText. It serializes through either a field-tagged standard scheme or a compact tuple
 * scheme, chosen from the protocol. Bit 0 of setFieldsBits tracks whether statusId was set, while
 * statusText counts as set exactly when it is non-null. equals, hashCode, compareTo, toString and
 * the generic field accessors read these two presence tests, and the static metadata map registers
 * both fields with the Thrift runtime.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.EncodingUtils;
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
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ResponseInformation implements TBase<ResponseInformation, ResponseInformation.Field>, Serializable, Cloneable, Comparable<ResponseInformation> {

    /**
     * Bit 0 records that statusId was set; a plain int cannot show absence, since 0 is a valid id.
     */
    private byte setFieldsBits = 0;
    private static final TStruct STRUCT_DESC = new TStruct("TResponseInformation");
    private static final TField STATUS_ID_FIELD_DESC = new TField("statusId", TType.I32, (short) 1);
    private static final TField STATUS_TEXT_FIELD_DESC = new TField("statusText", TType.STRING, (short) 2);
    public int statusId;
    private static final SchemeFactory standardSchemeFactory = new ResponseInformationStandardSchemeFactory();
    private static final SchemeFactory tupleSchemeFactory = new ResponseInformationTupleSchemeFactory();
    public String statusText;
    public static final Map<Field, FieldMetaData> metaDataMap;

    private static <S extends IScheme> S getScheme(TProtocol protocol) {
        // A protocol whose scheme is StandardScheme gets the field-tagged coder; every other
        // protocol, the tuple protocol included, gets the tuple coder.
        return (StandardScheme.class.equals(protocol.getScheme()) ? standardSchemeFactory : tupleSchemeFactory).getScheme();
    }

    public ResponseInformation() {
    }

    @Override
    public void read(TProtocol protocol) throws TException {
        getScheme(protocol).read(protocol, this);
    }

    @Override
    public void write(TProtocol protocol) throws TException {
        getScheme(protocol).write(protocol, this);
    }

    @Override
    public boolean equals(Object other) {
        // Null and objects of other types are unequal; the field comparison itself lives in
        // equalsTo.
        return other == null ? false : (other instanceof ResponseInformation ? this.equalsTo((ResponseInformation) other) : false);
    }

    @Override
    public int hashCode() {
        // Worked example: statusId 1 with no text gives (1 + 8191) * 8191 + 524287 = 67624959.
        // With text, 131071 replaces 524287, and the result is then multiplied by 8191 and the
        // text hash added. The set flag of statusId is not hashed, which matches equalsTo.
        int hashCode = (this.statusId + 8191) * 8191 + (this.isStatusTextSet() ? 131071 : 524287);
        if(this.isStatusTextSet())
            hashCode = hashCode * 8191 + this.statusText.hashCode();

        return hashCode;
    }

    @Override
    public int compareTo(ResponseInformation other) {
        // A subclass instance is ordered by class name before any field is compared.
        if(!ResponseInformation.class.equals(other.getClass()))
            return ResponseInformation.class.getName().compareTo(other.getClass().getName());
        else {
            // Unset sorts before set: Boolean false compares below true, so a struct without
            // statusId comes before one that has it.
            int lastComparison = Boolean.valueOf(this.isStatusIdSet()).compareTo(Boolean.valueOf(other.isStatusIdSet()));
            if(lastComparison != 0)
                return lastComparison;
            else {
                int valueComparison;
                if(this.isStatusIdSet()) {
                    valueComparison = TBaseHelper.compareTo(this.statusId, other.statusId);
                    if(valueComparison != 0)
                        return valueComparison;
                }

                // Text presence is compared before text content; two absent texts are equal at
                // this step.
                lastComparison = Boolean.valueOf(this.isStatusTextSet()).compareTo(Boolean.valueOf(other.isStatusTextSet()));
                if(lastComparison != 0)
                    return lastComparison;
                else {
                    if(this.isStatusTextSet()) {
                        valueComparison = TBaseHelper.compareTo(this.statusText, other.statusText);
                        if(valueComparison != 0)
                            return valueComparison;
                    }

                    return 0;
                }
            }
        }
    }

    /**
     * Passing true changes nothing, because presence is the non-null text itself; passing false
     * clears the text.
     */
    public void setStatusTextSet(boolean value) {
        if(!value)
            this.statusText = null;

    }

    public boolean equalsTo(ResponseInformation other) {
        // The statusId value is compared even when unset on both sides; its set flag is not
        // compared, which matches hashCode.
        if(other == null)
            return false;
        else if(this == other)
            return true;
        else if(this.statusId != other.statusId)
            return false;
        else {
            // Both absent counts as equal, and exactly one present counts as unequal.
            boolean thisHasStatusText = this.isStatusTextSet();
            boolean otherHasStatusText = other.isStatusTextSet();
            if(!thisHasStatusText && !otherHasStatusText)
                return true;
            else if(thisHasStatusText && otherHasStatusText) {
                // Both texts are non-null here, so this equals call cannot throw.
                return this.statusText.equals(other.statusText);
            } else
                return false;
        }
    }

    public int getStatusId() {
        return this.statusId;
    }

    public String getStatusText() {
        return this.statusText;
    }

    public boolean isStatusIdSet() {
        return EncodingUtils.testBit(this.setFieldsBits, 0);
    }

    public boolean isStatusTextSet() {
        return this.statusText != null;
    }

    private static class ResponseInformationStandardScheme extends StandardScheme<ResponseInformation> {

        @Override
        public void read(TProtocol protocol, ResponseInformation struct) throws TException {
            protocol.readStructBegin();
            // Reads fields in any order until the STOP marker; a field with an unknown id or an
            // unexpected wire type is skipped, not rejected.
            while(true) {
                TField field = protocol.readFieldBegin();
                if(field.type == TType.STOP) {
                    protocol.readStructEnd();
                    // Presence is checked only after all fields are read, because statusId may
                    // appear anywhere before STOP.
                    if(!struct.isStatusIdSet())
                        throw new TProtocolException("Required field \'statusId\' was not found in serialized data! Struct: " + this.toString());

                    struct.validate();
                    return;
                }

                switch(field.id) {
                    case 1:
                        if(field.type == TType.I32) {
                            struct.statusId = protocol.readI32();
                            // The flag must be set here, or the presence check at STOP would throw
                            // even after a good read.
                            struct.setStatusIdSet(true);
                        } else
                            TProtocolUtil.skip(protocol, field.type);

                        break;
                    case 2:
                        if(field.type == TType.STRING) {
                            struct.statusText = protocol.readString();
                            struct.setStatusTextSet(true);
                        } else
                            TProtocolUtil.skip(protocol, field.type);

                        break;
                    default:
                        TProtocolUtil.skip(protocol, field.type);
                }

                protocol.readFieldEnd();
            }
        }

        @Override
        public void write(TProtocol protocol, ResponseInformation struct) throws TException {
            // statusId is always written, even when its flag is clear, so an unset struct goes out
            // with 0.
            struct.validate();
            protocol.writeStructBegin(ResponseInformation.STRUCT_DESC);
            protocol.writeFieldBegin(ResponseInformation.STATUS_ID_FIELD_DESC);
            protocol.writeI32(struct.statusId);
            protocol.writeFieldEnd();
            // An absent text is left out of the output entirely, as befits an optional field.
            if(struct.statusText != null && struct.isStatusTextSet()) {
                protocol.writeFieldBegin(ResponseInformation.STATUS_TEXT_FIELD_DESC);
                protocol.writeString(struct.statusText);
                protocol.writeFieldEnd();
            }

            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    private static class ResponseInformationStandardSchemeFactory implements SchemeFactory {

        @Override
        public ResponseInformationStandardScheme getScheme() {
            return new ResponseInformationStandardScheme();
        }
    }

    private static class ResponseInformationTupleScheme extends TupleScheme<ResponseInformation> {

        @Override
        public void read(TProtocol protocol, ResponseInformation struct) throws TException {
            // The tuple scheme has no field tags and relies on a fixed order: id, then presence
            // bits, then text. Reader and writer must keep the same order.
            TTupleProtocol tupleProtocol = (TTupleProtocol)protocol;
            struct.statusId = tupleProtocol.readI32();
            // statusId is always present in the tuple form, so it is marked set unconditionally.
            struct.setStatusIdSet(true);
            // One presence bit: bit 0 says whether statusText follows.
            BitSet incoming = tupleProtocol.readBitSet(1);
            if(incoming.get(0)) {
                struct.statusText = tupleProtocol.readString();
                struct.setStatusTextSet(true);
            }

        }

        @Override
        public void write(TProtocol protocol, ResponseInformation struct) throws TException {
            TTupleProtocol tupleProtocol = (TTupleProtocol)protocol;
            tupleProtocol.writeI32(struct.statusId);
            // For a struct with text, bit 0 is set and the string is written after the bit set;
            // without text, only the id and an empty bit set go out.
            BitSet optionals = new BitSet();
            if(struct.isStatusTextSet())
                optionals.set(0);

            tupleProtocol.writeBitSet(optionals, 1);
            if(struct.isStatusTextSet())
                tupleProtocol.writeString(struct.statusText);

        }
    }

    private static class ResponseInformationTupleSchemeFactory implements SchemeFactory {

        @Override
        public ResponseInformationTupleScheme getScheme() {
            return new ResponseInformationTupleScheme();
        }
    }

    /**
     * Maps Thrift field ids 1 and 2 to field names; the static block indexes the constants by name
     * in BY_NAME.
     */
    public static enum Field implements TFieldIdEnum {

        STATUS_ID((short) 1, "statusId"),
        STATUS_TEXT((short) 2, "statusText");

        private static final Map<String, Field> BY_NAME;
        private final String fieldName;

        static {
            BY_NAME = new HashMap();
            Iterator<Field> i = EnumSet.allOf(Field.class).iterator();
            while (i.hasNext()) {
                Field field = i.next();
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        private final short thriftId;
        public short getThriftFieldId() {
            return thriftId;
        }

        Field(short thriftFieldId, String fieldName) {
            this.thriftId = thriftFieldId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }
    }

    public ResponseInformation setStatusText(String statusText) {
        this.statusText = statusText;
        return this;
    }

    static {
        // Built in an EnumMap, then wrapped read-only before it is registered with FieldMetaData,
        // so the registry sees the final map.
        Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
        Field statusTextField = Field.STATUS_TEXT;
        tmpMap.put(Field.STATUS_ID, new FieldMetaData("statusId", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.I32)));
        tmpMap.put(Field.STATUS_TEXT, new FieldMetaData("statusText", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ResponseInformation.class, metaDataMap);
    }

    public void setStatusIdSet(boolean value) {
        // setBit returns a new byte, so the result must be stored back.
        this.setFieldsBits = EncodingUtils.setBit(this.setFieldsBits, 0, value);
    }

    /**
     * Marks statusId as set even when the given id is 0.
     */
    public ResponseInformation(int statusId) {
        this();
        this.statusId = statusId;
        this.setStatusIdSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public ResponseInformation(ResponseInformation other) {
        // The presence bits are copied along with the id, so an unset statusId stays unset in the
        // copy.
        this.setFieldsBits = other.setFieldsBits;
        this.statusId = other.statusId;
        // Strings are immutable, so sharing the reference is enough here.
        if(other.isStatusTextSet())
            this.statusText = other.statusText;

    }

    public void validate() throws TException {
    }

    @Override
    public String toString() {
        // Example: statusId 5 with text ok prints TResponseInformation(statusId:5, statusText:ok);
        // without text, the statusText part is left out.
        StringBuilder builder = new StringBuilder("TResponseInformation(");
        builder.append("statusId:");
        builder.append(this.statusId);
        if(this.isStatusTextSet()) {
            builder.append(", ");
            builder.append("statusText:");
            if(this.statusText == null)
                builder.append("null");
            else
                builder.append(this.statusText);
        }

        builder.append(")");
        return builder.toString();
    }

    @Override
    public Field fieldForId(int fieldId) {
        // Linear search over both constants; an id other than 1 or 2 returns null.
        for (Field field : Field.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Field field) {
        // Only the two constants reach a return; a null field makes the enum switch throw
        // NullPointerException.
        switch (field) {
            case STATUS_ID:
                return isStatusIdSet();
            case STATUS_TEXT:
                return isStatusTextSet();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Field field) {
        switch (field) {
            case STATUS_ID:
                return this.statusId;
            case STATUS_TEXT:
                return this.statusText;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        switch (field) {
            case STATUS_ID:
                // A null value clears the statusId flag but keeps the previous number; a value
                // that is not an Integer fails the cast.
                if (value != null) {
                    this.statusId = (Integer) value;
                }
                setStatusIdSet(value != null);
                break;
            case STATUS_TEXT:
                // Null removes the text and any other string sets it, because presence means
                // non-null.
                this.statusText = (String) value;
                break;
        }
    }

    @Override
    public ResponseInformation deepCopy() {
        return new ResponseInformation(this);
    }

    @Override
    public void clear() {
        // Leaves the struct as the no-argument constructor does: id 0, flag clear, text absent.
        this.statusId = 0;
        setStatusIdSet(false);
        this.statusText = null;
    }
}
