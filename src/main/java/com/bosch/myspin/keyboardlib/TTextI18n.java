/*
 * Thrift struct for a text with two required strings, code and text, and one optional string,
 * variant. A field counts as present exactly when it is non-null, so the *IsSet(true) calls are
 * no-ops and *IsSet(false) clears the field. read and write pick the standard or the tuple scheme
 * from the protocol. The standard scheme tags each field with its id and checks the required
 * fields through validate. The tuple scheme writes code and text positionally, then a one-bit
 * presence mask for variant. equals, hashCode and compareTo all walk the fields in id order,
 * treating an absent field as different from any present one.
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
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Thrift struct for an internationalized text: a code, a text and an optional variant.
 */
public class TTextI18n implements TBase<TTextI18n, TTextI18n.Field>, Serializable, Cloneable, Comparable<TTextI18n> {
    /**
     * The ids 1, 2 and 3 here must match the Field constants, the switch in the standard reader
     * and the metadata map, or fields are skipped or written under the wrong id.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TTextI18n");
    private static final TField CODE_FIELD_DESC = new TField("code", TType.STRING, (short) 1);
    private static final TField TEXT_FIELD_DESC = new TField("text", TType.STRING, (short) 2);
    private static final TField VARIANT_FIELD_DESC = new TField("variant", TType.STRING, (short) 3);

    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new TTextI18nStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new TTextI18nTupleSchemeFactory();

    /**
     * A null code means "not set"; validate rejects it before any standard-scheme write and after
     * any standard-scheme read.
     */
    public String code; // required

    public String text; // required

    /**
     * Optional field: it is written only when non-null, and validate does not check it.
     */
    public String variant; // optional
    /**
     * The fields of this struct.
     */
    public enum Field implements TFieldIdEnum {
        CODE((short) 1, "code"),
        TEXT((short) 2, "text"),
        VARIANT((short) 3, "variant");

        private static final Map<String, Field> BY_NAME = new HashMap<String, Field>();
        private final String fieldName;

        static {
            // Runs after all constants are constructed, so each getFieldName call already returns
            // the name given in the constant's declaration.
            for (Field field : EnumSet.allOf(Field.class)) {
                BY_NAME.put(field.getFieldName(), field);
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
            return fieldName;
        }
    }

    /**
     * Any protocol whose scheme is not StandardScheme gets the tuple scheme. A new scheme object
     * is created on every call, because each factory returns a fresh instance.
     */
    private static <S extends IScheme> S selectScheme(TProtocol proto) {
        return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    public TTextI18n() {
    }

    /**
     * Presence is nullness, so passing true leaves code unchanged and passing false clears it.
     */
    public void setCodeIsSet(boolean value) {
        if (value == false) {
            this.code = null;
        }
    }

    public void setTextIsSet(boolean value) {
        if (value == false) {
            this.text = null;
        }
    }

    public TTextI18n setVariant(String variant) {
        this.variant = variant;
        return this;
    }

    public void setVariantIsSet(boolean value) {
        if (value == false) {
            this.variant = null;
        }
    }

    /**
     * Only code and text are checked. For example, a struct with code "a" and text null fails here
     * with the toString form "TTextI18n(code:a, text:null)" in the message.
     */
    public void validate() throws TException {
        // check for required fields
        if (code == null) {
            throw new TProtocolException("Required field 'code' was not present! Struct: " + toString());
        }
        if (text == null) {
            throw new TProtocolException("Required field 'text' was not present! Struct: " + toString());
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        TTextI18n.selectScheme(iprot).read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        TTextI18n.selectScheme(oprot).write(oprot, this);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof TTextI18n) {
            return isEqualTo((TTextI18n) that);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field adds a presence marker (131071 when set, 524287 when absent), then the
        // value's hash when set. For example, code absent gives 8191 + 524287 = 532478 before the
        // text step. Int arithmetic wraps silently on overflow.
        int hashCode = 8191 + ((isSetCode()) ? 131071 : 524287);
        if (isSetCode()) {
            hashCode = hashCode * 8191 + code.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetText()) ? 131071 : 524287);
        if (isSetText()) {
            hashCode = hashCode * 8191 + text.hashCode();
        }

        // The inverted test gives the same marker rule as the two fields above: 131071 when
        // variant is set, 524287 when it is absent.
        hashCode = hashCode * 8191 + ((!isSetVariant()) ? 524287 : 131071);
        if (isSetVariant()) {
            hashCode = hashCode * 8191 + variant.hashCode();
        }

        return hashCode;
    }

    @Override
    public int compareTo(TTextI18n other) {
        // An object of a different runtime class is ordered by class name. A null argument throws
        // NullPointerException from getClass.
        if (!TTextI18n.class.equals(other.getClass())) {
            return TTextI18n.class.getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // Boolean ordering puts false before true, so a struct with code absent sorts before one
        // with code present, whatever the other fields hold.
        lastComparison = Boolean.valueOf(isSetCode()).compareTo(other.isSetCode());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCode()) {
            // Reached only when both sides have code, so neither value is null here.
            lastComparison = TBaseHelper.compareTo(code, other.code);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetText()).compareTo(other.isSetText());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetText()) {
            lastComparison = TBaseHelper.compareTo(text, other.text);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetVariant()).compareTo(other.isSetVariant());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetVariant()) {
            lastComparison = TBaseHelper.compareTo(variant, other.variant);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Two absent fields count as equal, one absent and one present as unequal. For example,
     * variant null against variant "x" returns false even when code and text match.
     */
    public boolean isEqualTo(TTextI18n that) {
        if (that == null) {
            return false;
        }
        if (this == that) {
            return true;
        }

        boolean thisPresentCode = true && this.isSetCode();
        boolean thatPresentCode = true && that.isSetCode();
        if (thisPresentCode || thatPresentCode) {
            if (!(thisPresentCode && thatPresentCode)) {
                return false;
            }
            if (!this.code.equals(that.code)) {
                return false;
            }
        }

        boolean thisPresentText = true && this.isSetText();
        boolean thatPresentText = true && that.isSetText();
        if (thisPresentText || thatPresentText) {
            if (!(thisPresentText && thatPresentText)) {
                return false;
            }
            if (!this.text.equals(that.text)) {
                return false;
            }
        }

        boolean thisPresentVariant = true && this.isSetVariant();
        boolean thatPresentVariant = true && that.isSetVariant();
        if (thisPresentVariant || thatPresentVariant) {
            if (!(thisPresentVariant && thatPresentVariant)) {
                return false;
            }
            if (!this.variant.equals(that.variant)) {
                return false;
            }
        }

        return true;
    }

    public String getCode() {
        return this.code;
    }

    public String getText() {
        return this.text;
    }

    public String getVariant() {
        return this.variant;
    }

    @Override
    public String toString() {
        // code and text are always printed, as "null" when absent; variant appears only when set.
        StringBuilder sb = new StringBuilder("TTextI18n(");

        sb.append("code:");
        if (this.code == null) {
            sb.append("null");
        } else {
            sb.append(this.code);
        }
        sb.append(", ");
        sb.append("text:");
        if (this.text == null) {
            sb.append("null");
        } else {
            sb.append(this.text);
        }
        if (isSetVariant()) {
            sb.append(", ");
            sb.append("variant:");
            if (this.variant == null) {
                sb.append("null");
            } else {
                sb.append(this.variant);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public boolean isSetCode() {
        return this.code != null;
    }

    public boolean isSetText() {
        return this.text != null;
    }

    public boolean isSetVariant() {
        return this.variant != null;
    }

    /**
     * Constructor for structs with required values.
     * Other values can be set by calling the fluid setters (e.g. setVariant(String variant))
     */
    public TTextI18n(String code, String text) {
        // Leaves variant null, so the struct passes validate only when both arguments are
        // non-null.
        this();
        this.code = code;
        this.text = text;
    }

    /**
     * Copies the set fields of <i>other</i>.
     */
    public TTextI18n(TTextI18n other) {
        // Strings are immutable, so sharing the references makes this a full copy; deepCopy relies
        // on it.
        if (other.isSetCode()) {
            this.code = other.code;
        }
        if (other.isSetText()) {
            this.text = other.text;
        }
        if (other.isSetVariant()) {
            this.variant = other.variant;
        }
    }

    private static class TTextI18nStandardSchemeFactory implements SchemeFactory {
        @Override
        public TTextI18n.TTextI18nStandardScheme getScheme() {
            return new TTextI18n.TTextI18nStandardScheme();
        }
    }

    private static class TTextI18nStandardScheme extends StandardScheme<TTextI18n> {
        @Override
        public void read(TProtocol iprot, TTextI18n struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            // Reads until the STOP marker. Fields with an unknown id, or a known id with an
            // unexpected type, are skipped instead of failing the read.
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1: // CODE
                        if (schemeField.type == TType.STRING) {
                            struct.code = iprot.readString();
                            struct.setCodeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // TEXT
                        if (schemeField.type == TType.STRING) {
                            struct.text = iprot.readString();
                            struct.setTextIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // VARIANT
                        if (schemeField.type == TType.STRING) {
                            struct.variant = iprot.readString();
                            struct.setVariantIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Checked only after all fields are consumed. A stream that lacks code or text is read
            // completely, then rejected with TProtocolException.
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, TTextI18n struct) throws TException {
            // Validating first means a struct missing a required field throws before anything is
            // written to the protocol.
            struct.validate();

            oprot.writeStructBegin(TTextI18n.STRUCT_DESC);
            if (struct.code != null) {
                oprot.writeFieldBegin(TTextI18n.CODE_FIELD_DESC);
                oprot.writeString(struct.code);
                oprot.writeFieldEnd();
            }
            if (struct.text != null) {
                oprot.writeFieldBegin(TTextI18n.TEXT_FIELD_DESC);
                oprot.writeString(struct.text);
                oprot.writeFieldEnd();
            }
            if (struct.variant != null) {
                if (struct.isSetVariant()) {
                    oprot.writeFieldBegin(TTextI18n.VARIANT_FIELD_DESC);
                    oprot.writeString(struct.variant);
                    oprot.writeFieldEnd();
                }
            }
            // The stop marker is what ends the reader's loop at the TType.STOP check.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class TTextI18nTupleSchemeFactory implements SchemeFactory {
        @Override
        public TTextI18n.TTextI18nTupleScheme getScheme() {
            return new TTextI18n.TTextI18nTupleScheme();
        }
    }

    private static class TTextI18nTupleScheme extends TupleScheme<TTextI18n> {
        @Override
        public void read(TProtocol prot, TTextI18n struct) throws TException {
            // The tuple format works only with TTupleProtocol; any other protocol fails this cast
            // with ClassCastException.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // No field ids are read here: code then text are taken by position, so the order must
            // match the writer exactly.
            struct.code = iprot.readString();
            struct.setCodeIsSet(true);

            struct.text = iprot.readString();
            struct.setTextIsSet(true);

            // Bit 0 of the one-bit mask says whether a variant string follows. This read performs
            // no validate call.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.variant = iprot.readString();
                struct.setVariantIsSet(true);
            }
        }

        @Override
        public void write(TProtocol prot, TTextI18n struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // The write order is code, text, mask, then variant when set. This must stay in step
            // with the tuple read above.
            oprot.writeString(struct.code);
            oprot.writeString(struct.text);
            BitSet optionals = new BitSet();
            if (struct.isSetVariant()) {
                optionals.set(0);
            }
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetVariant()) {
                oprot.writeString(struct.variant);
            }
        }

    }

    /**
     * Unmodifiable, and registered with Thrift's FieldMetaData under this class when the class is
     * initialised.
     */
    public static final Map<Field, FieldMetaData> metaDataMap;

    static {
        final EnumMap<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
        tmpMap.put(Field.CODE, new FieldMetaData("code", TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.TEXT, new FieldMetaData("text", TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.VARIANT, new FieldMetaData("variant", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TTextI18n.class, metaDataMap);
    }

    @Override
    public Field fieldForId(int fieldId) {
        // Linear scan over the three constants; an unknown id such as 4 returns null.
        for (Field field : Field.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Field field) {
        // A null field throws NullPointerException from the enum switch before any case runs.
        switch (field) {
            case CODE:
                return isSetCode();
            case TEXT:
                return isSetText();
            case VARIANT:
                return isSetVariant();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Field field) {
        switch (field) {
            case CODE:
                return this.code;
            case TEXT:
                return this.text;
            case VARIANT:
                return this.variant;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        // A null value clears the field, making it "not set"; a non-String value throws
        // ClassCastException.
        switch (field) {
            case CODE:
                this.code = (String) value;
                break;
            case TEXT:
                this.text = (String) value;
                break;
            case VARIANT:
                this.variant = (String) value;
                break;
        }
    }

    @Override
    public TTextI18n deepCopy() {
        return new TTextI18n(this);
    }

    @Override
    public void clear() {
        this.code = null;
        this.text = null;
        this.variant = null;
    }
}
