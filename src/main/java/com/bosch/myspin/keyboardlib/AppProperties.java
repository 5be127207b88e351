/*
 * Holds three required boolean flags as an Apache Thrift struct and serializes them in two
 * formats. read and write pick a scheme from the protocol. A standard protocol gets the
 * field-tagged scheme, which accepts fields in any order, skips unknown or mistyped ones and
 * rejects input that lacks any flag. Every other protocol gets the tuple scheme, which moves the
 * three booleans by position in id order. A byte bitmask records which flags have been assigned,
 * and the constructors, setters, schemes and clear keep it in step with the values. equals and
 * hashCode look only at the values, whereas compareTo also orders by the set flags.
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

public class AppProperties implements TBase<AppProperties, AppProperties.Field>, Serializable, Cloneable, Comparable<AppProperties>{
    /**
     * Struct name written by the standard writer's writeStructBegin; the field descriptors below
     * carry the wire ids 1 to 3 that the standard reader switches on.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TAppProperties");

    private static final TField WHILE_MOVING_FIELD_DESC = new TField("whileMoving", TType.BOOL, (short)1);

    private static final TField VIRTUAL_APP_FIELD_DESC = new TField("virtualApp", TType.BOOL, (short)2);

    private static final TField NAVIGATION_FIELD_DESC = new TField("navigation", TType.BOOL, (short)3);

    /**
     * The factories are shared statics, but getScheme asks them for a fresh scheme object on every
     * read or write.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new AppProperties.AppPropertiesStandardSchemeFactory();

    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new AppProperties.AppPropertiesTupleSchemeFactory();

    /**
     * Filled once by the static block below with an unmodifiable map that marks each field as
     * REQUIRED BOOL.
     */
    public static final Map<Field, FieldMetaData> metaDataMap;

    /**
     * Bit 0 marks whileMoving as set, bit 1 virtualApp and bit 2 navigation; a fresh instance
     * starts with all three clear, so its public fields read false yet count as unset.
     */
    private byte setFieldsBitmask = 0;

    /**
     * Assigning these public fields directly leaves the bitmask alone; call the matching setter
     * with true as well, or isSet and compareTo will treat the value as absent.
     */
    public boolean whileMoving;

    public boolean virtualApp;

    public boolean navigation;

    /**
     * The ids must match the descriptors above and the case labels in the standard reader, since
     * fieldForId and the reader both key on them.
     */
    public enum Field implements TFieldIdEnum {
        WHILE_MOVING((short)1, "whileMoving"),
        VIRTUAL_APP((short)2, "virtualApp"),
        NAVIGATION((short)3, "navigation");

        private static final Map<String, Field> byName = new HashMap<String, Field>();

        private final String fieldName;

        static {
            EnumSet<Field> fields = EnumSet.allOf(Field.class);
            for (Field field : fields) {
                byName.put(field.getFieldName(), field);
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


    public AppProperties() {
    }

    /**
     * Chooses by the scheme class the protocol reports: only StandardScheme selects the tagged
     * format, and any other class falls back to the tuple format. The cast to S is unchecked.
     */
    private static <S extends IScheme> S getScheme(TProtocol proto) {
        SchemeFactory schemeFactory = null;
        Class<? extends IScheme> aClass = proto.getScheme();
        if(StandardScheme.class.equals(aClass)) {
            schemeFactory = STANDARD_SCHEME_FACTORY;
        } else {
            schemeFactory = TUPLE_SCHEME_FACTORY;
        }

        return (S) (schemeFactory.getScheme());
    }

    /**
     * Uses bit index 2, the bit isNavigationSet reads; passing false marks navigation unset
     * without changing the stored value.
     */
    public void setNavigationIsSet(boolean value) {
        this.setFieldsBitmask = BitFieldUtil.setBitByte(this.setFieldsBitmask, 2, value);
    }

    public void setVirtualAppIsSet(boolean value) {
        this.setFieldsBitmask = BitFieldUtil.setBitByte(this.setFieldsBitmask, 1, value);
    }

    public void setWhileMovingIsSet(boolean value) {
        this.setFieldsBitmask = BitFieldUtil.setBitByte(this.setFieldsBitmask, 0, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void read(TProtocol iprot) throws TException {
        getScheme(iprot).read(iprot, this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(TProtocol oprot) throws TException {
        getScheme(oprot).write(oprot, this);
    }

    @Override
    public boolean equals(Object that) {
        // Returns false for null and for any object that is not an AppProperties, and otherwise
        // defers to deepEquals, which ignores the set flags.
        return that == null?false:(that instanceof AppProperties?this.deepEquals((AppProperties)that):false);
    }

    @Override
    public int hashCode() {
        // Mixes each flag in as one of two constants. With whileMoving true the first step gives 1
        // * 8191 + 131071 = 139262. Later steps can exceed the int range and wrap as Java defines,
        // so the result stays deterministic. Only values feed in, which matches equals.
        int result = 1;
        result = result * 8191 + (this.whileMoving?131071:524287);
        result = result * 8191 + (this.virtualApp?131071:524287);
        result = result * 8191 + (this.navigation?131071:524287);
        return result;
    }

    /**
     * Orders field by field in id order. For each flag, an unset one sorts before a set one
     * because Boolean false compares below true, and the values are compared only when both are
     * set. Example: if this has whileMoving unset and the other has it set, the result is negative
     * before any value is read. An object of a different runtime class is ordered by class name.
     * typedOther must not be null, since calling getClass on it would throw NullPointerException.
     */
    @Override
    public int compareTo(AppProperties typedOther) {
        if(!AppProperties.class.equals(typedOther.getClass())) {
            return AppProperties.class.getName().compareTo(typedOther.getClass().getName());
        } else {
            int lastComparison1 = Boolean.valueOf(this.isWhileMovingSet()).compareTo(Boolean.valueOf(typedOther.isWhileMovingSet()));
            if(lastComparison1 != 0) {
                return lastComparison1;
            } else {
                if(this.isWhileMovingSet()) {
                    lastComparison1 = TBaseHelper.compareTo(this.whileMoving, typedOther.whileMoving);
                    if(lastComparison1 != 0) {
                        return lastComparison1;
                    }
                }

                lastComparison1 = Boolean.valueOf(this.isVirtualAppSet()).compareTo(Boolean.valueOf(typedOther.isVirtualAppSet()));
                if(lastComparison1 != 0) {
                    return lastComparison1;
                } else {
                    if(this.isVirtualAppSet()) {
                        lastComparison1 = TBaseHelper.compareTo(this.virtualApp, typedOther.virtualApp);
                        if(lastComparison1 != 0) {
                            return lastComparison1;
                        }
                    }

                    lastComparison1 = Boolean.valueOf(this.isNavigationSet()).compareTo(Boolean.valueOf(typedOther.isNavigationSet()));
                    if(lastComparison1 != 0) {
                        return lastComparison1;
                    } else {
                        if(this.isNavigationSet()) {
                            lastComparison1 = TBaseHelper.compareTo(this.navigation, typedOther.navigation);
                            if(lastComparison1 != 0) {
                                return lastComparison1;
                            }
                        }

                        return 0;
                    }
                }
            }
        }
    }

    /**
     * Compares only the three values, so instances with equal values but different set flags count
     * as equal; the identity check returns before any field is read.
     */
    public boolean deepEquals(AppProperties other) {
        if(other == null) {
            return false;
        } else if(this == other) {
            return true;
        } else if(this.whileMoving != other.whileMoving) {
            return false;
        } else if(this.virtualApp != other.virtualApp) {
            return false;
        } else if(this.navigation != other.navigation) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isNavigation() {
        return this.navigation;
    }

    public boolean isNavigationSet() {
        return BitFieldUtil.isBitSet(this.setFieldsBitmask, 2);
    }

    public boolean isVirtualAppSet() {
        return BitFieldUtil.isBitSet(this.setFieldsBitmask, 1);
    }

    @Override
    public String toString() {
        // Prints the values even when they are unset, so an unset flag shows as false; the
        // standard reader puts this text into its missing-field errors.
        StringBuilder sb = new StringBuilder("TAppProperties(");
        sb.append("whileMoving:");
        sb.append(this.whileMoving);
        sb.append(", ");
        sb.append("virtualApp:");
        sb.append(this.virtualApp);
        sb.append(", ");
        sb.append("navigation:");
        sb.append(this.navigation);
        sb.append(")");
        return sb.toString();
    }

    public boolean isWhileMovingSet() {
        return BitFieldUtil.isBitSet(this.setFieldsBitmask, 0);
    }

    public boolean isVirtualApp() {
        return this.virtualApp;
    }

    public boolean isWhileMoving() {
        return this.whileMoving;
    }

    /**
     * Marks all three fields set, so isSet is true for every field of an instance built this way.
     */
    public AppProperties(boolean whileMoving, boolean virtualApp, boolean navigation) {
        this();
        this.whileMoving = whileMoving;
        this.setWhileMovingIsSet(true);
        this.virtualApp = virtualApp;
        this.setVirtualAppIsSet(true);
        this.navigation = navigation;
        this.setNavigationIsSet(true);
    }

    /**
     * Copies the bitmask along with the values so the copy reports the same set state; other must
     * not be null.
     */
    public AppProperties(AppProperties other) {
        this.setFieldsBitmask = other.setFieldsBitmask;
        this.whileMoving = other.whileMoving;
        this.virtualApp = other.virtualApp;
        this.navigation = other.navigation;
    }

    /**
     * Has no checks, so the standard write cannot fail here; missing fields are detected only by
     * the standard reader.
     */
    public void validate() throws TException {
    }

    /**
     * Positional format with no ids, types or stop marker, only three booleans in id order, so the
     * reader and the writer must keep the same order. Nothing marks a field as absent, so read
     * sets every flag and write emits the current values whatever their flags.
     */
    private static class AppPropertiesTupleScheme extends TupleScheme<AppProperties> {

        @Override
        public void read(TProtocol prot, AppProperties struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.whileMoving = iprot.readBool();
            struct.setWhileMovingIsSet(true);
            struct.virtualApp = iprot.readBool();
            struct.setVirtualAppIsSet(true);
            struct.navigation = iprot.readBool();
            struct.setNavigationIsSet(true);
        }

        @Override
        public void write(TProtocol prot, AppProperties struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            oprot.writeBool(struct.whileMoving);
            oprot.writeBool(struct.virtualApp);
            oprot.writeBool(struct.navigation);

        }
    }

    private static class AppPropertiesTupleSchemeFactory implements SchemeFactory {

        @Override
        public AppPropertiesTupleScheme getScheme() {
            return new AppProperties.AppPropertiesTupleScheme();
        }

    }

    private static class AppPropertiesStandardScheme extends StandardScheme<AppProperties> {

        @Override
        public void read(TProtocol iprot, AppProperties struct) throws TException {
            // Loops over tagged fields until a STOP marker; fields may arrive in any order, and a
            // repeated id overwrites the earlier value.
            iprot.readStructBegin();

            while(true) {
                TField schemeField = iprot.readFieldBegin();
                // The required fields are checked only after STOP, in the order whileMoving,
                // virtualApp, navigation, and the exception names the first one missing. For
                // example, input holding only id 1 fails on virtualApp.
                if(schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    if(!struct.isWhileMovingSet()) {
                        throw new TProtocolException("Required field \'whileMoving\' was not found in serialized data! Struct: " + struct.toString());
                    } else if(!struct.isVirtualAppSet()) {
                        throw new TProtocolException("Required field \'virtualApp\' was not found in serialized data! Struct: " + struct.toString());
                    } else if(!struct.isNavigationSet()) {
                        throw new TProtocolException("Required field \'navigation\' was not found in serialized data! Struct: " + struct.toString());
                    } else {
                        struct.validate();
                        return;
                    }
                }

                switch(schemeField.id) {
                case 1:
                    // A known id with a type other than BOOL is skipped rather than rejected,
                    // which leaves its flag unset, so the check at STOP reports it unless a BOOL
                    // copy of the field appears elsewhere.
                    if(schemeField.type == TType.BOOL) {
                        struct.whileMoving = iprot.readBool();
                        struct.setWhileMovingIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2:
                    if(schemeField.type == TType.BOOL) {
                        struct.virtualApp = iprot.readBool();
                        struct.setVirtualAppIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 3:
                    if(schemeField.type == TType.BOOL) {
                        struct.navigation = iprot.readBool();
                        struct.setNavigationIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                // Unknown ids are skipped, so data that carries extra fields still parses.
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }
        }

        @Override
        public void write(TProtocol oprot, AppProperties struct) throws TException {
            // Writes all three fields whatever their set flags, then the field stop and struct end
            // that the reader's loop expects.
            struct.validate();
            oprot.writeStructBegin(AppProperties.STRUCT_DESC);
            oprot.writeFieldBegin(AppProperties.WHILE_MOVING_FIELD_DESC);
            oprot.writeBool(struct.whileMoving);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(AppProperties.VIRTUAL_APP_FIELD_DESC);
            oprot.writeBool(struct.virtualApp);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(AppProperties.NAVIGATION_FIELD_DESC);
            oprot.writeBool(struct.navigation);
            oprot.writeFieldEnd();
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class AppPropertiesStandardSchemeFactory implements SchemeFactory {

        @Override
        public AppPropertiesStandardScheme getScheme() {
            return new AppProperties.AppPropertiesStandardScheme();
        }

    }

    static {
        // EnumMap keeps the entries in Field order; the unmodifiable wrapper is registered with
        // FieldMetaData once, when the class loads.
        Map<Field, FieldMetaData> tempMetadataMap = new EnumMap<AppProperties.Field, FieldMetaData>(AppProperties.Field.class);
        tempMetadataMap.put(AppProperties.Field.WHILE_MOVING, new FieldMetaData("whileMoving", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.BOOL)));
        tempMetadataMap.put(AppProperties.Field.VIRTUAL_APP, new FieldMetaData("virtualApp", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.BOOL)));
        tempMetadataMap.put(AppProperties.Field.NAVIGATION, new FieldMetaData("navigation", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.BOOL)));
        metaDataMap = Collections.unmodifiableMap(tempMetadataMap);
        FieldMetaData.addStructMetaDataMap(AppProperties.class, metaDataMap);
    }

    /**
     * Linear scan over the constants; returns null for any id other than 1, 2 or 3.
     */
    @Override
    public Field fieldForId(int fieldId) {
        for (Field field : Field.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    /**
     * Switching on a null field throws NullPointerException before any case runs.
     */
    @Override
    public boolean isSet(Field field) {
        switch (field) {
            case WHILE_MOVING:
                return isWhileMovingSet();
            case VIRTUAL_APP:
                return isVirtualAppSet();
            case NAVIGATION:
                return isNavigationSet();
        }
        throw new IllegalStateException();
    }

    /**
     * Returns the value boxed as a Boolean, even when the field is unset.
     */
    @Override
    public Object getFieldValue(Field field) {
        switch (field) {
            case WHILE_MOVING:
                return this.whileMoving;
            case VIRTUAL_APP:
                return this.virtualApp;
            case NAVIGATION:
                return this.navigation;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value marks the field unset but keeps the previous boolean. A non-Boolean value
     * throws ClassCastException at the cast, before the flag is touched.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        switch (field) {
            case WHILE_MOVING:
                if (value != null) {
                    this.whileMoving = (Boolean) value;
                }
                setWhileMovingIsSet(value != null);
                break;
            case VIRTUAL_APP:
                if (value != null) {
                    this.virtualApp = (Boolean) value;
                }
                setVirtualAppIsSet(value != null);
                break;
            case NAVIGATION:
                if (value != null) {
                    this.navigation = (Boolean) value;
                }
                setNavigationIsSet(value != null);
                break;
        }
    }

    @Override
    public AppProperties deepCopy() {
        return new AppProperties(this);
    }

    /**
     * Resets every value to false and clears every set flag, the same state as a fresh no-argument
     * construction.
     */
    @Override
    public void clear() {
        this.whileMoving = false;
        setWhileMovingIsSet(false);
        this.virtualApp = false;
        setVirtualAppIsSet(false);
        this.navigation = false;
        setNavigationIsSet(false);
    }
}
