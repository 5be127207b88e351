package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable struct with a required int statusId (field 1) and an optional string statusText
 * (field 2); it can be written with a standard or a tuple scheme.
 */
public class ResponseInformation implements TBase<ResponseInformation, ResponseInformation.Fields>, Serializable, Cloneable, Comparable<ResponseInformation> {
    private static final StructDesc STRUCT_DESC = new StructDesc("TResponseInformation");
    private static final TField STATUS_ID_FIELD_DESC = new TField("statusId", (byte)8, (short)1);
    private static final TField STATUS_TEXT_FIELD_DESC = new TField("statusText", (byte)11, (short)2);

    private static final Map<Class<? extends Scheme>, SchemeFactory> SCHEMES = new HashMap<Class<? extends Scheme>, SchemeFactory>();

    public int statusId;
    public String statusText;

    /**
     * Bit 0 records whether statusId was set, since an int has no null to mark absence.
     */
    private byte issetBitfield = 0;
    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        SCHEMES.put(StandardScheme.class, new StandardSchemeFactory());
        SCHEMES.put(TupleScheme.class, new TupleSchemeFactory());
        Fields textField = Fields.STATUS_TEXT;
        Map<Fields, FieldMetaData> temp = new EnumMap<Fields, FieldMetaData>(Fields.class);
        temp.put(Fields.STATUS_ID, new FieldMetaData("statusId", (byte)1, new FieldValueMetaData((byte)8)));
        temp.put(Fields.STATUS_TEXT, new FieldMetaData("statusText", (byte)2, new FieldValueMetaData((byte)11)));
        metaDataMap = Collections.unmodifiableMap(temp);
        FieldMetaData.addStructMetaDataMap(ResponseInformation.class, metaDataMap);
    }

    @Override
    public void read(TProtocol proto) throws KeyboardException3 {
        // Chooses the codec by the protocol's scheme class; a scheme not registered above yields
        // null here and fails.
        SCHEMES.get(proto.getScheme()).getScheme().read(proto, this);
    }

    @Override
    public void write(TProtocol proto) throws KeyboardException3 {
        SCHEMES.get(proto.getScheme()).getScheme().write(proto, this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj instanceof ResponseInformation) return deepEquals((ResponseInformation)obj);
        else return false;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        // The leading true stands for statusId, which is always included in the hash.
        list.add(true);
        list.add(statusId);
        boolean presentStatusText = isSetStatusText();
        list.add(presentStatusText);
        if (presentStatusText) {
            list.add(statusText);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(ResponseInformation ResponseInformation) {
        int lastComparison;
        // Instances of different classes order by class name before any field is compared.
        if (!ResponseInformation.class.equals(ResponseInformation.getClass())) {
            return ResponseInformation.class.getName().compareTo(ResponseInformation.getClass().getName());
        }
        lastComparison = Boolean.valueOf(isSetStatusId()).compareTo(ResponseInformation.isSetStatusId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatusId()) {
            lastComparison = TBaseHelper.compareTo(this.statusId, ResponseInformation.statusId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStatusText()).compareTo(ResponseInformation.isSetStatusText());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatusText()) {
            lastComparison = TBaseHelper.compareTo(this.statusText, ResponseInformation.statusText);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    public boolean deepEquals(ResponseInformation that) {
        if (that == null) return false;
        // statusId is compared without checking its set flag, unlike compareTo, so equals and
        // compareTo can disagree on an unset statusId.
        if (this.statusId != that.statusId) return false;
        boolean this_present_statusText = isSetStatusText();
        boolean that_present_statusText = that.isSetStatusText();
        if (this_present_statusText || that_present_statusText) {
            if (!(this_present_statusText && that_present_statusText)) return false;
            if (!this.statusText.equals(that.statusText)) return false;
        }
        return true;
    }

    public boolean isSetStatusId() {
        return EncodingUtils.testBit(this.issetBitfield, 0);
    }

    public boolean isSetStatusText() {
        return this.statusText != null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TResponseInformation(");
        sb.append("statusId:");
        sb.append(this.statusId);
        if (isSetStatusText()) {
            sb.append(", ");
            sb.append("statusText:");
            if (this.statusText == null) {
                sb.append("null");
            } else {
                sb.append(this.statusText);
            }
        }
        return sb.append(")").toString();
    }

    // No field constraints to check
    public void validate() throws KeyboardException3 {
    }

    private static class StandardSchemeFactory implements SchemeFactory {
        public StandardSchemeFactory() {
        }

        @Override
        public ResponseInformation.StandardSchemeImpl getScheme() {
            return new ResponseInformation.StandardSchemeImpl();
        }
    }

    private static class StandardSchemeImpl extends StandardScheme<ResponseInformation> {
        private StandardSchemeImpl() {
        }

        @Override
        public void read(TProtocol iprot, ResponseInformation struct) throws KeyboardException3 {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                byte fieldType = schemeField.type;
                // Type 0 marks the end of the struct's fields.
                if (fieldType == 0) {
                    break;
                }

                // Fields with an unknown id or an unexpected type are skipped, so data with extra
                // fields can still be read.
                switch (schemeField.id) {
                    case 1:
                        if (fieldType == 8) {
                            struct.statusId = iprot.readI32();
                            struct.setStatusIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, fieldType);
                        }
                        break;
                    case 2:
                        if (fieldType == 11) {
                            struct.statusText = iprot.readString();
                            struct.setStatusTextIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, fieldType);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, fieldType);
                }

                iprot.readFieldEnd();
            }

            iprot.readStructEnd();

            // statusId is required: data without it is rejected after the whole struct is read.
            if (!struct.isSetStatusId()) {
                throw new TProtocolException("Required field 'statusId' was not found in serialized data! Struct: " + toString());
            } else {
                struct.validate();
            }
        }

        @Override
        public void write(TProtocol oprot, ResponseInformation struct) throws KeyboardException3 {
            struct.validate();
            oprot.writeStructBegin(ResponseInformation.STRUCT_DESC);
            oprot.writeFieldBegin(ResponseInformation.STATUS_ID_FIELD_DESC);

            oprot.writeI32(struct.statusId);
            oprot.writeFieldEnd();
            // statusText is omitted when null, which is how an unset optional field is carried.
            if (struct.statusText != null && struct.isSetStatusText()) {
                oprot.writeFieldBegin(ResponseInformation.STATUS_TEXT_FIELD_DESC);
                oprot.writeString(struct.statusText);
                oprot.writeFieldEnd();
            }

            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class TupleSchemeFactory implements SchemeFactory {
        public TupleSchemeFactory() {
        }

        @Override
        public ResponseInformation.TupleSchemeImpl getScheme() {
            return new ResponseInformation.TupleSchemeImpl();
        }
    }

    private static class TupleSchemeImpl extends TupleScheme<ResponseInformation> {

        @Override
        public void read(TProtocol prot, ResponseInformation struct) throws KeyboardException3 {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            // The tuple form has no field ids: statusId always comes first, then a one-bit set
            // saying whether statusText follows. Reader and writer must keep this order.
            struct.statusId = iprot.readI32();
            struct.setStatusIdIsSet(true);
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.statusText = iprot.readString();
                struct.setStatusTextIsSet(true);
            }
        }

        @Override
        public void write(TProtocol prot, ResponseInformation struct ) throws KeyboardException3 {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeI32(struct.statusId);
            BitSet optionals = new BitSet();
            if (struct.isSetStatusText()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetStatusText()) {
                oprot.writeString(struct.statusText);
            }
        }
    }

    public ResponseInformation() {
    }

    public void setStatusIdIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, value);
    }

    /**
     * The text's set state is its non-null value, so only clearing has an effect.
     */
    public void setStatusTextIsSet(boolean value) {
        if (!value) {
            this.statusText = null;
        }
    }

    public enum Fields {
        STATUS_ID((short)1, "statusId"), STATUS_TEXT((short)2, "statusText");

        private static final Map<String, Fields> byName;

        static {
            // Lookup of fields by name; the field id passed to the constructor is not stored.
            byName = new HashMap<String, Fields>();

            for(Fields field : EnumSet.allOf(Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final String fieldName;

        private Fields(short fieldId, String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }

    }
}
