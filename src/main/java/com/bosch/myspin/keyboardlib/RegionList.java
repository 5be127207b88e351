/*
 * Thrift struct TRegionList, with a required string code (field 1) and an optional list of i32 app
 * ids (field 2). read walks the fields until STOP, fills the known ones and skips unknown or
 * mistyped ones, then checks that code is set. write checks first and emits only non-null fields.
 * A null field counts as unset everywhere: in isSet, equals, hashCode and compareTo.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct {@code TRegionList}: the ids of the apps that a region's list holds
 */
public class RegionList implements TBase<RegionList, RegionList.Fields>, Serializable, Cloneable, Comparable<RegionList> {
    /**
     * Descriptors used by write; ids 1 and 2 must match Fields and what read expects.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TRegionList");
    private static final TField CODE_FIELD_DESC = new TField("code", TType.STRING, (short) 1);
    private static final TField APPS_FIELD_DESC = new TField("apps", TType.LIST, (short) 2);

    /**
     * Null until set; validate rejects a struct without it.
     */
    public String code; // required
    /**
     * Null means absent, which is not the same as an empty list.
     */
    public List<Integer> apps; // optional

    /**
     * Maps Thrift field ids to field names for the generic TBase access methods.
     */
    public enum Fields implements TFieldIdEnum {
        CODE((short) 1, "code"),
        APPS((short) 2, "apps");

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

    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        // Registers the field metadata with Thrift once, when the class loads; the published map
        // can't be changed.
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.CODE, new FieldMetaData("code", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.APPS, new FieldMetaData("apps", TFieldRequirementType.OPTIONAL, new ListMetaData(TType.LIST, new FieldValueMetaData(TType.I32))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(RegionList.class, metaDataMap);
    }

    public RegionList() {
    }

    /**
     * Sets only the required field; apps stays null.
     */
    public RegionList(String code) {
        setCode(code);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public RegionList(RegionList other) {
        // The list is copied but its Integer elements are shared, which is enough because they
        // can't change; the string is shared for the same reason.
        this.code = other.code;
        if (other.apps != null) {
            this.apps = new ArrayList<Integer>(other.apps);
        }
    }

    public String getCode() {
        return this.code;
    }

    public RegionList setCode(String code) {
        this.code = code;
        return this;
    }

    public boolean isSetCode() {
        return this.code != null;
    }

    /**
     * Passing false clears the field; true does nothing, since a non-null value already counts as
     * set.
     */
    public void setCodeIsSet(boolean value) {
        if (!value) {
            this.code = null;
        }
    }

    public List<Integer> getApps() {
        return this.apps;
    }

    public RegionList setApps(List<Integer> apps) {
        this.apps = apps;
        return this;
    }

    public boolean isSetApps() {
        return this.apps != null;
    }

    public void setAppsIsSet(boolean value) {
        if (!value) {
            this.apps = null;
        }
    }

    public int getAppsSize() {
        return this.apps == null ? 0 : this.apps.size();
    }

    @Override
    public Fields fieldForId(int fieldId) {
        // A linear scan: an id with no field, such as 3, gives null, which read uses to skip that
        // field.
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
            case CODE:
                return isSetCode();
            case APPS:
                return isSetApps();
        }
        // Not reached for either constant, since both cases return.
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case CODE:
                return this.code;
            case APPS:
                return this.apps;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        // The value is cast without being checked against the metadata; a non-String for CODE
        // throws ClassCastException.
        switch (field) {
            case CODE:
                this.code = (String) value;
                break;
            case APPS:
                this.apps = (List<Integer>) value;
                break;
        }
    }

    @Override
    public RegionList deepCopy() {
        return new RegionList(this);
    }

    @Override
    public void clear() {
        this.code = null;
        this.apps = null;
    }

    /**
     * Only code is checked; apps may be absent.
     */
    public void validate() throws TException {
        if (this.code == null) {
            throw new TProtocolException("Required field 'code' was not present! Struct: " + toString());
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // STOP ends the struct; every other field, known or not, is consumed and then closed
            // with readFieldEnd.
            if (field.type == TType.STOP) {
                break;
            }
            Fields id = fieldForId(field.id);
            // Unknown ids are skipped, so data with extra fields can still be read.
            if (id == null) {
                TProtocolUtil.skip(iprot, field.type);
            } else {
                switch (id) {
                    case CODE:
                        // A known id with the wrong wire type is skipped as well, leaving the
                        // field as it was.
                        if (field.type == TType.STRING) {
                            this.code = iprot.readString();
                            setCodeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case APPS:
                        if (field.type == TType.LIST) {
                            TList h1 = iprot.readListBegin();
                            // Sized from the list header; a repeated apps field replaces the
                            // earlier list.
                            this.apps = new ArrayList<Integer>(h1.size);
                            for (int i1 = 0; i1 < h1.size; ++i1) {
                                int e1;
                                e1 = iprot.readI32();
                                this.apps.add(e1);
                            }
                            iprot.readListEnd();
                            setAppsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Checked after reading, so data without code throws TProtocolException even though all of
        // its fields were consumed.
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Checked before any output, so a struct without code writes nothing.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.code != null) {
            oprot.writeFieldBegin(CODE_FIELD_DESC);
            oprot.writeString(this.code);
            oprot.writeFieldEnd();
        }
        if (this.apps != null) {
            oprot.writeFieldBegin(APPS_FIELD_DESC);
            // The element type and count go into the list header, ahead of the values.
            oprot.writeListBegin(new TList(TType.I32, this.apps.size()));
            for (Integer e2 : this.apps) {
                oprot.writeI32(e2);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof RegionList)) {
            return false;
        }
        RegionList other = (RegionList) that;
        // Equal only when both structs have the same fields set and the set values are equal; two
        // empty structs are equal.
        if (isSetCode() != other.isSetCode() || isSetCode() && !this.code.equals(other.code)) {
            return false;
        }
        if (isSetApps() != other.isSetApps() || isSetApps() && !this.apps.equals(other.apps)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a list of only the set fields; code "x" with apps unset hashes as the list ["x"].
        List<Object> list = new ArrayList<Object>();
        if (isSetCode()) {
            list.add(this.code);
        }
        if (isSetApps()) {
            list.add(this.apps);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(RegionList other) {
        int lastComparison;
        // An unset field sorts before a set one, since false compares below true; code decides
        // before apps.
        lastComparison = Boolean.valueOf(isSetCode()).compareTo(other.isSetCode());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCode()) {
            lastComparison = TBaseHelper.compareTo(this.code, other.code);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetApps()).compareTo(other.isSetApps());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetApps()) {
            lastComparison = TBaseHelper.compareTo(this.apps, other.apps);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        // Unset fields print as null.
        return "TRegionList(" + "code:" + this.code + ", " + "apps:" + this.apps + ")";
    }
}
