/*
 * Holds a category record with a required name, an optional set of localized names and an optional
 * set of integer app ids, and serializes it with Apache Thrift. Each field counts as present
 * exactly when it is non-null, and the isSet methods, equality, hashing, ordering and both wire
 * schemes all read presence that way. read and write choose a scheme from the protocol. The
 * standard scheme writes tagged fields with ids 1 to 3 and skips unknown ones. The tuple scheme
 * writes the name first, then a two-bit presence mask, then the present sets. The standard scheme
 * calls validate around both read and write, so a missing name fails there.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.SetMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TSet;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * App category with a name, optional localized names and an optional set of apps.
 */
public class AppCategory implements TBase<AppCategory, AppCategory.Fields>, Serializable, Cloneable, Comparable<AppCategory> {
    /**
     * Field metadata keyed by Fields, filled and made read-only in the static block below, then
     * registered with Thrift's FieldMetaData under this class.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;
    /**
     * The struct name on the wire is TAppCategory rather than the class name, and toString prints
     * the same label.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TAppCategory");
    /**
     * Field ids 1, 2 and 3 here must match the ids in Fields and the case labels in the standard
     * scheme's read.
     */
    private static final TField NAME_FIELD_DESC = new TField("name", TType.STRING, (short) 1);
    private static final TField I18N_NAMES_FIELD_DESC = new TField("i18nNames", TType.SET, (short) 2);
    private static final TField APPS_FIELD_DESC = new TField("apps", TType.SET, (short) 3);
    /**
     * Both factories create a new scheme object on every getScheme call, and schemeFor chooses
     * between them.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new StandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new TupleSchemeFactory();

    /**
     * Null means absent for each of the three fields, and no separate bit set tracks presence.
     */
    public Set<TTextI18n> i18nNames; // optional
    public String name; // required

    /**
     * App ids as 32-bit integers; being a set, repeated ids collapse into one entry.
     */
    public Set<Integer> apps; // optional

    static {
        // EnumMap keeps the entries in Fields order.
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.NAME, new FieldMetaData("name", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));

        tmpMap.put(Fields.I18N_NAMES, new FieldMetaData("i18nNames", TFieldRequirementType.OPTIONAL, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, TTextI18n.class))));

        tmpMap.put(Fields.APPS, new FieldMetaData("apps", TFieldRequirementType.OPTIONAL, new SetMetaData(TType.SET, new FieldValueMetaData(TType.I32))));

        // Wrapped read-only before registration, so callers cannot change the shared metadata.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(AppCategory.class, metaDataMap);
    }

    public AppCategory() {
    }

    /**
     * Returns the standard scheme when the protocol reports StandardScheme and the tuple scheme
     * for any other scheme, so read and write follow the protocol they are given.
     */
    private static <S extends IScheme> S schemeFor(TProtocol tProtocol) {
        return (StandardScheme.class.equals(tProtocol.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    public boolean isSetName() {
        return name != null;
    }

    /**
     * Stores the caller's set itself, so later changes to that set show in this object, and
     * passing null makes apps absent. Returns this for chaining.
     */
    public AppCategory setApps(Set<Integer> set) {
        this.apps = set;
        return this;
    }

    /**
     * Passing true has no effect, because presence follows the field being non-null; only false
     * changes state, by clearing the field.
     */
    public void setAppsIsSet(boolean value) {
        if (!value) {
            apps = null;
        }
    }

    public AppCategory setI18nNames(Set<TTextI18n> set) {
        this.i18nNames = set;
        return this;
    }

    public void setI18nNamesIsSet(boolean value) {
        if (!value) {
            i18nNames = null;
        }
    }

    /**
     * Same rule as the other IsSet setters: only false has an effect, and it nulls name.
     */
    public void setNameIsSet(boolean value) {
        if (!value) {
            name = null;
        }
    }

    /**
     * Only name is checked, and the two optional sets may be null. The standard scheme calls this
     * before every write and after every read.
     */
    public void validate() throws TException {
        if (name == null) {
            throw new TProtocolException("Required field 'name' was not present! Struct: " + toString());
        }
    }

    @Override
    public void read(TProtocol tProtocol) throws TException {
        schemeFor(tProtocol).read(tProtocol, this);
    }

    @Override
    public void write(TProtocol tProtocol) throws TException {
        schemeFor(tProtocol).write(tProtocol, this);
    }

    @Override
    public boolean equals(Object object) {
        // Null and any object that is not an AppCategory are unequal, and the field comparison is
        // left to equalsTo.
        if (object == null) {
            return false;
        }
        if (object instanceof AppCategory) {
            return equalsTo((AppCategory) object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field adds a presence marker, 131071 when set and 524287 when absent, before its
        // value hash, so an absent field hashes differently from a set one. With every field
        // absent the first step gives 8191 + 524287 = 532478, and later multiplications by 8191
        // wrap around in int arithmetic.
        int hashCode = 8191 + (this.isSetName() ? 131071 : 524287);
        if (this.isSetName()) {
            hashCode = hashCode * 8191 + name.hashCode();
        }
        hashCode = hashCode * 8191 + (this.isSetI18nNames() ? 131071 : 524287);
        if (this.isSetI18nNames()) {
            hashCode = hashCode * 8191 + i18nNames.hashCode();
        }
        // Same markers as above, written with the test negated.
        hashCode = hashCode * 8191 + (!this.isSetApps() ? 524287 : 131071);
        if (this.isSetApps()) {
            hashCode = hashCode * 8191 + apps.hashCode();
        }
        return hashCode;
    }

    @Override
    public int compareTo(AppCategory other) {
        int n;
        // Objects of another class, such as a subclass, are ordered by class name alone. A null
        // argument throws NullPointerException at getClass.
        if (!AppCategory.class.equals(other.getClass())) {
            return AppCategory.class.getName().compareTo(other.getClass().getName());
        }
        // For each field, absent sorts before present because false compares below true, and
        // values are compared only when both are present, so a name of A sorts before B.
        int compareTo = Boolean.valueOf(this.isSetName()).compareTo(other.isSetName());
        if (compareTo != 0) {
            return compareTo;
        }
        // The assignment to n inside the condition keeps the value comparison result, and a zero
        // falls through to the next field.
        if (this.isSetName() && (n = TBaseHelper.compareTo(name, other.name)) != 0) {
            return n;
        }
        compareTo = Boolean.valueOf(this.isSetI18nNames()).compareTo(other.isSetI18nNames());
        if (compareTo != 0) {
            return compareTo;
        }
        if (this.isSetI18nNames() && (n = TBaseHelper.compareTo(i18nNames, other.i18nNames)) != 0) {
            return n;
        }
        compareTo = Boolean.valueOf(this.isSetApps()).compareTo(other.isSetApps());
        if (compareTo != 0) {
            return compareTo;
        }
        if (this.isSetApps() && (n = TBaseHelper.compareTo(apps, other.apps)) != 0) {
            return n;
        }
        // All three fields are equal or absent on both sides.
        return 0;
    }

    /**
     * Fields are compared in id order, and each must be absent on both sides or present on both
     * with equal values.
     */
    public boolean equalsTo(AppCategory category) {
        if (category == null) {
            return false;
        }
        // The same instance short-circuits before any field is read.
        if (this == category) {
            return true;
        }
        boolean thisPresentName = isSetName();
        boolean thatPresentName = category.isSetName();
        if (thisPresentName || thatPresentName) {
            if (!thisPresentName) {
                return false;
            }
            if (!thatPresentName) {
                return false;
            }
            // String equality here is case-sensitive.
            if (!name.equals(category.name)) {
                return false;
            }
        }
        boolean thisPresentI18nNames = isSetI18nNames();
        boolean thatPresentI18nNames = category.isSetI18nNames();
        if (thisPresentI18nNames || thatPresentI18nNames) {
            if (!thisPresentI18nNames) {
                return false;
            }
            if (!thatPresentI18nNames) {
                return false;
            }
            // Set equality depends on TTextI18n's equals and hashCode, which decide membership.
            if (!i18nNames.equals(category.i18nNames)) {
                return false;
            }
        }
        boolean thisPresentApps = this.isSetApps();
        boolean thatPresentApps = category.isSetApps();
        if (thisPresentApps || thatPresentApps) {
            if (!thisPresentApps) {
                return false;
            }
            if (!thatPresentApps) {
                return false;
            }
            if (!apps.equals(category.apps)) {
                return false;
            }
        }
        return true;
    }

    public Set<Integer> getApps() {
        return apps;
    }

    /**
     * Returns 0 when apps is absent rather than throwing.
     */
    public int getAppsSize() {
        return apps == null ? 0 : apps.size();
    }

    public Set<TTextI18n> getI18nNames() {
        return i18nNames;
    }

    public String toString() {
        // The name is always printed, as null when absent, and each optional set only when
        // present, so an object with nothing set prints TAppCategory(name:null).
        StringBuilder stringBuilder = new StringBuilder("TAppCategory(");
        stringBuilder.append("name:");
        if (name == null) {
            stringBuilder.append("null");
        } else {
            stringBuilder.append(name);
        }
        if (isSetI18nNames()) {
            stringBuilder.append(", ");
            stringBuilder.append("i18nNames:");
            if (i18nNames == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(i18nNames);
            }
        }
        if (this.isSetApps()) {
            stringBuilder.append(", ");
            stringBuilder.append("apps:");
            if (apps == null) {
                stringBuilder.append("null");
            } else {
                stringBuilder.append(apps);
            }
        }
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Gets the name to identify the category.
     *
     * @return The name of the category.
     */
    public String getName() {
        return name;
    }

    public boolean isSetApps() {
        return apps != null;
    }

    public boolean isSetI18nNames() {
        return i18nNames != null;
    }

    /**
     * Instantiates a new category.
     *
     * @param name the name
     */
    public AppCategory(String name) {
        this();
        this.name = name;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public AppCategory(AppCategory app) {
        // The name string is shared, and each TTextI18n is copied through its own copy
        // constructor. Apps go into a new HashSet, so later changes to either object do not affect
        // the other.
        if (app.isSetName()) {
            name = app.name;
        }
        if (app.isSetI18nNames()) {
            HashSet<TTextI18n> hashSet = new HashSet<TTextI18n>(app.i18nNames.size());
            for (TTextI18n t : app.i18nNames) {
                hashSet.add(new TTextI18n(t));
            }
            i18nNames = hashSet;
        }
        if (app.isSetApps()) {
            apps = new HashSet<Integer>(app.apps);
        }
    }

    /**
     * Identifies the three struct fields by Thrift id and name, which the generic TBase access
     * methods below switch on.
     */
    public static enum Fields implements TFieldIdEnum {

        /** The name. */
        NAME((short) 1, "name"),
        /** The i18n names. */
        I18N_NAMES((short) 2, "i18nNames"),
        /** The apps. */
        APPS((short) 3, "apps");


        private final String fieldName;


        /**
         * Maps field name to constant and is filled once by the static block at the end of the
         * enum.
         */
        private final static Map<String, Fields> BY_NAME = new HashMap<String, Fields>();


        private final short thriftId;


        public short getThriftFieldId() {


            return thriftId;


        }



        Fields(short thriftFieldId, String fieldName) {


            this.thriftId = thriftFieldId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return fieldName;
        }

        static {
            // Runs after every constant exists, so each field name maps to its constant.
            for (Fields field : EnumSet.allOf(Fields.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }
    }

    private static class AppCategoryStandardScheme extends StandardScheme<AppCategory> {
        private AppCategoryStandardScheme() {
        }

        @Override
        public void read(TProtocol tProtocol, AppCategory category) throws TException {
            // Reads tagged fields in any order until the STOP marker, and the switch checks both
            // the field id and the wire type.
            tProtocol.readStructBegin();
            while (true) {
                TField field = tProtocol.readFieldBegin();
                if (field.type == TType.STOP) {
                    break;
                }
                TSet list;
                switch (field.id) {
                    case 1: {
                        if (field.type == TType.STRING) {
                            category.name = tProtocol.readString();
                            category.setNameIsSet(true);
                            break;
                        }
                        // A field with id 1 but a non-string type is skipped instead of failing.
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    case 2: {
                        if (field.type == TType.SET) {
                            list = tProtocol.readSetBegin();
                            // The capacity is twice the announced count. The set is replaced here,
                            // so when field id 2 repeats, only the last set read is kept.
                            category.i18nNames = new HashSet<TTextI18n>(2 * list.size);
                            for (int i = 0; i < list.size; ++i) {
                                TTextI18n t = new TTextI18n();
                                // Each element reads itself from the same protocol and consumes
                                // its own struct data.
                                t.read(tProtocol);
                                category.i18nNames.add(t);
                            }
                            tProtocol.readSetEnd();
                            category.setI18nNamesIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    case 3: {
                        if (field.type == TType.SET) {
                            list = tProtocol.readSetBegin();
                            category.apps = new HashSet<Integer>(2 * list.size);
                            for (int i = 0; i < list.size; ++i) {
                                category.apps.add(tProtocol.readI32());
                            }
                            tProtocol.readSetEnd();
                            category.setAppsIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                    }
                    // Unknown field ids are skipped, so a struct that carries extra fields still
                    // reads.
                    default:
                        TProtocolUtil.skip(tProtocol, field.type);
                        break;
                }
                tProtocol.readFieldEnd();
            }
            tProtocol.readStructEnd();
            // Checked only after the whole struct has been consumed, so a missing name throws
            // TProtocolException at the end of the read.
            category.validate();
        }

        @Override
        public void write(TProtocol tProtocol, AppCategory struct) throws TException {
            // Validation comes first, so a missing name throws before anything is written, and
            // after it the name check below always passes.
            struct.validate();
            tProtocol.writeStructBegin(STRUCT_DESC);
            if (struct.name != null) {
                tProtocol.writeFieldBegin(NAME_FIELD_DESC);
                tProtocol.writeString(struct.name);
                tProtocol.writeFieldEnd();
            }
            // Present means non-null, so an absent set is left out of the stream entirely.
            if (struct.i18nNames != null && struct.isSetI18nNames()) {
                tProtocol.writeFieldBegin(I18N_NAMES_FIELD_DESC);
                // The set header carries the element type and count, and the reader sizes its loop
                // by that count.
                tProtocol.writeSetBegin(new TSet(TType.STRUCT, struct.i18nNames.size()));
                Iterator<TTextI18n> iterator = struct.i18nNames.iterator();
                while (iterator.hasNext()) {
                    TTextI18n struct2 = iterator.next();
                    struct2.write(tProtocol);
                }
                tProtocol.writeSetEnd();
                tProtocol.writeFieldEnd();
            }
            if (struct.apps != null && struct.isSetApps()) {
                tProtocol.writeFieldBegin(APPS_FIELD_DESC);
                tProtocol.writeSetBegin(new TSet(TType.I32, struct.apps.size()));
                Iterator<Integer> iterator = struct.apps.iterator();
                while (iterator.hasNext()) {
                    // Unboxing a null element would throw NullPointerException here.
                    int n = iterator.next();
                    tProtocol.writeI32(n);
                }
                tProtocol.writeSetEnd();
                tProtocol.writeFieldEnd();
            }
            // The stop marker ends the field loop in the standard read.
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();
        }
    }

    private static class StandardSchemeFactory implements SchemeFactory {
        private StandardSchemeFactory() {
        }

        @Override
        public AppCategoryStandardScheme getScheme() {
            return new AppCategoryStandardScheme();
        }
    }

    private static class AppCategoryTupleScheme extends TupleScheme<AppCategory> {
        private AppCategoryTupleScheme() {
        }

        @Override
        public void read(TProtocol tProtocol, AppCategory category) throws TException {
            int n;
            TTupleProtocol tTupleProtocol = (TTupleProtocol) tProtocol;
            // The tuple form carries no field ids and no presence flag for the required name,
            // which is always read first, and no validate call follows.
            category.name = tTupleProtocol.readString();
            category.setNameIsSet(true);
            // Two presence bits in the order write uses: bit 0 for i18nNames and bit 1 for apps.
            BitSet bitSet = tTupleProtocol.readBitSet(2);
            if (bitSet.get(0)) {
                // The tuple form has no set header, only a 32-bit count, so the element type is
                // supplied here.
                TSet list = new TSet(TType.STRUCT, tTupleProtocol.readI32());
                category.i18nNames = new HashSet<TTextI18n>(2 * list.size);
                for (int i = 0; i < list.size; ++i) {
                    TTextI18n t = new TTextI18n();
                    t.read(tTupleProtocol);
                    category.i18nNames.add(t);
                }
                category.setI18nNamesIsSet(true);
            }
            if (bitSet.get(1)) {
                TSet list = new TSet(TType.I32, tTupleProtocol.readI32());
                category.apps = new HashSet<>(2 * list.size);
                for (n = 0; n < list.size; ++n) {
                    category.apps.add(tTupleProtocol.readI32());
                }
                category.setAppsIsSet(true);
            }
        }

        @Override
        public void write(TProtocol tProtocol, AppCategory category) throws TException {
            TTupleProtocol tTupleProtocol = (TTupleProtocol) tProtocol;
            // The write order must mirror read exactly: name, then presence bits, then each
            // present set as a count followed by its elements. This scheme does not call validate.
            tTupleProtocol.writeString(category.name);
            BitSet bitSet = new BitSet();
            if (category.isSetI18nNames()) {
                bitSet.set(0);
            }
            if (category.isSetApps()) {
                bitSet.set(1);
            }
            // For example, if only apps is present, only bit 1 is set; if both sets are present,
            // bits 0 and 1 are set.
            tTupleProtocol.writeBitSet(bitSet, 2);
            if (category.isSetI18nNames()) {
                // The count goes first so read knows how many elements to take.
                tTupleProtocol.writeI32(category.i18nNames.size());
                Iterator<TTextI18n> iterator = category.i18nNames.iterator();
                while (iterator.hasNext()) {
                    TTextI18n struct = iterator.next();
                    struct.write(tTupleProtocol);
                }
            }
            if (category.isSetApps()) {
                tTupleProtocol.writeI32(category.apps.size());
                Iterator<Integer> iterator = category.apps.iterator();
                while (iterator.hasNext()) {
                    int n = iterator.next();
                    tTupleProtocol.writeI32(n);
                }
            }
        }
    }

    private static class TupleSchemeFactory implements SchemeFactory {
        private TupleSchemeFactory() {
        }

        @Override
        public AppCategoryTupleScheme getScheme() {
            return new AppCategoryTupleScheme();
        }
    }

    @Override
    public Fields fieldForId(int fieldId) {
        for (Fields field : Fields.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Fields field) {
        // Each field's presence follows the same non-null rule as the isSet methods.
        switch (field) {
            case NAME:
                return isSetName();
            case I18N_NAMES:
                return isSetI18nNames();
            case APPS:
                return isSetApps();
        }
        // Reached only when no case returns.
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case NAME:
                return this.name;
            case I18N_NAMES:
                return this.i18nNames;
            case APPS:
                return this.apps;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        // Unchecked casts mean a value of the wrong type throws ClassCastException, and a null
        // value makes the field absent. Sets are stored as given, without copying.
        switch (field) {
            case NAME:
                this.name = (String) value;
                break;
            case I18N_NAMES:
                this.i18nNames = (Set<TTextI18n>) value;
                break;
            case APPS:
                this.apps = (Set<Integer>) value;
                break;
        }
    }

    @Override
    public AppCategory deepCopy() {
        // Goes through the copy constructor, so the optional sets get new containers.
        return new AppCategory(this);
    }

    @Override
    public void clear() {
        // All three fields become absent, and validate then fails until name is set again.
        this.name = null;
        this.i18nNames = null;
        this.apps = null;
    }
}
