/*
 * Thrift struct with three required strings (ids 1 to 3) and an optional list of Event2 (id 4),
 * where a null field means unset. read walks the incoming fields until STOP, matches each id
 * through fieldForId, and skips unknown ids or mismatched types; it then calls validate. write
 * calls validate first, then emits only the non-null fields followed by STOP. The field
 * descriptors, the Fields enum and metaDataMap all carry the same ids, so a change to one must be
 * made in all. equals, hashCode and compareTo treat a field unset on both sides as matching.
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
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct {@code TPendingData}: the events of one app version and SDK version
 */
public class PendingData implements TBase<PendingData, PendingData.Fields>, Serializable, Cloneable, Comparable<PendingData> {
    /**
     * These descriptors are written before each value; their names, types and ids must agree with
     * Fields, metaDataMap and the cases in read.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TPendingData");
    private static final TField APP_ID_FIELD_DESC = new TField("appId", TType.STRING, (short) 1);
    private static final TField APP_VERSION_FIELD_DESC = new TField("appVersion", TType.STRING, (short) 2);
    private static final TField SDK_VERSION_FIELD_DESC = new TField("sdkVersion", TType.STRING, (short) 3);
    private static final TField EVENTS_FIELD_DESC = new TField("events", TType.LIST, (short) 4);

    /**
     * Required fields have no separate flag: null means unset, and validate rejects null for each
     * of these three.
     */
    public String appId; // required
    public String appVersion; // required
    public String sdkVersion; // required
    /**
     * Optional: when null, write leaves the field out entirely, and a struct read without it keeps
     * null here.
     */
    public List<Event2> events; // optional

    /**
     * Maps wire ids to field names; fieldForId searches these values, so read skips any id that is
     * missing here.
     */
    public enum Fields implements TFieldIdEnum {
        APP_ID((short) 1, "appId"),
        APP_VERSION((short) 2, "appVersion"),
        SDK_VERSION((short) 3, "sdkVersion"),
        EVENTS((short) 4, "events");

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
        // EnumMap keeps the entries in the declaration order of Fields.
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.APP_ID, new FieldMetaData("appId", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.APP_VERSION, new FieldMetaData("appVersion", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.SDK_VERSION, new FieldMetaData("sdkVersion", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.EVENTS, new FieldMetaData("events", TFieldRequirementType.OPTIONAL, new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, Event2.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map under PendingData.class so that Thrift's lookups of struct metadata by
        // class can find it.
        FieldMetaData.addStructMetaDataMap(PendingData.class, metaDataMap);
    }

    public PendingData() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public PendingData(PendingData other) {
        this.appId = other.appId;
        this.appVersion = other.appVersion;
        this.sdkVersion = other.sdkVersion;
        // A null list stays null, so the copy also has events unset; otherwise the copy gets its
        // own ArrayList, and adding or removing elements on one side leaves the other alone.
        if (other.events != null) {
            this.events = new ArrayList<Event2>(other.events);
        }
    }

    public String getAppId() {
        return this.appId;
    }

    public PendingData setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public boolean isSetAppId() {
        return this.appId != null;
    }

    /**
     * Passing true does nothing, since presence is just a non-null value; only false changes
     * state, by clearing the field, and the other IsSet setters behave the same way.
     */
    public void setAppIdIsSet(boolean value) {
        if (!value) {
            this.appId = null;
        }
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public PendingData setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public boolean isSetAppVersion() {
        return this.appVersion != null;
    }

    public void setAppVersionIsSet(boolean value) {
        if (!value) {
            this.appVersion = null;
        }
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public PendingData setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public boolean isSetSdkVersion() {
        return this.sdkVersion != null;
    }

    public void setSdkVersionIsSet(boolean value) {
        if (!value) {
            this.sdkVersion = null;
        }
    }

    public List<Event2> getEvents() {
        return this.events;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in this struct.
     */
    public PendingData setEvents(List<Event2> events) {
        this.events = events;
        return this;
    }

    public boolean isSetEvents() {
        return this.events != null;
    }

    public void setEventsIsSet(boolean value) {
        if (!value) {
            this.events = null;
        }
    }

    /**
     * Returns 0 both when events is unset and when it is an empty list.
     */
    public int getEventsSize() {
        return this.events == null ? 0 : this.events.size();
    }

    /**
     * Scans the four constants in order; an unknown id such as 5 yields null, which read treats as
     * a field to skip.
     */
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
        switch (field) {
            case APP_ID:
                return isSetAppId();
            case APP_VERSION:
                return isSetAppVersion();
            case SDK_VERSION:
                return isSetSdkVersion();
            case EVENTS:
                return isSetEvents();
        }
        // Reached only by a Fields constant that none of the cases above handles.
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case APP_ID:
                return this.appId;
            case APP_VERSION:
                return this.appVersion;
            case SDK_VERSION:
                return this.sdkVersion;
            case EVENTS:
                return this.events;
        }
        throw new IllegalStateException();
    }

    /**
     * A value of the wrong type throws ClassCastException for the string fields, but the list cast
     * is unchecked, so the element type is not checked here. Passing null unsets the field.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case APP_ID:
                this.appId = (String) value;
                break;
            case APP_VERSION:
                this.appVersion = (String) value;
                break;
            case SDK_VERSION:
                this.sdkVersion = (String) value;
                break;
            case EVENTS:
                this.events = (List<Event2>) value;
                break;
        }
    }

    @Override
    public PendingData deepCopy() {
        return new PendingData(this);
    }

    /**
     * Afterward all three required fields are null, so write and validate throw until they are set
     * again.
     */
    @Override
    public void clear() {
        this.appId = null;
        this.appVersion = null;
        this.sdkVersion = null;
        this.events = null;
    }

    /**
     * Only the three required strings are checked; events may be null. The message includes
     * toString of the whole struct.
     */
    public void validate() throws TException {
        if (this.appId == null) {
            throw new TProtocolException("Required field 'appId' was not present! Struct: " + toString());
        }
        if (this.appVersion == null) {
            throw new TProtocolException("Required field 'appVersion' was not present! Struct: " + toString());
        }
        if (this.sdkVersion == null) {
            throw new TProtocolException("Required field 'sdkVersion' was not present! Struct: " + toString());
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // Reads fields in whatever order they arrive, until the STOP marker; a field sent twice
        // ends up holding its last value.
        while (true) {
            TField field = iprot.readFieldBegin();
            // A STOP field carries no value, so the loop ends here without calling readFieldEnd.
            if (field.type == TType.STOP) {
                break;
            }
            Fields id = fieldForId(field.id);
            // Ids not in Fields are skipped whole, so data from a writer with extra fields still
            // reads.
            if (id == null) {
                TProtocolUtil.skip(iprot, field.type);
            } else {
                switch (id) {
                    case APP_ID:
                        // A known id with an unexpected type is skipped and the field keeps its
                        // current value, which is null for a fresh struct.
                        if (field.type == TType.STRING) {
                            this.appId = iprot.readString();
                            setAppIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case APP_VERSION:
                        if (field.type == TType.STRING) {
                            this.appVersion = iprot.readString();
                            setAppVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case SDK_VERSION:
                        if (field.type == TType.STRING) {
                            this.sdkVersion = iprot.readString();
                            setSdkVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case EVENTS:
                        if (field.type == TType.LIST) {
                            TList h3 = iprot.readListBegin();
                            // The capacity comes from the declared count, and exactly that many
                            // Event2 structs are read, each through its own read.
                            this.events = new ArrayList<Event2>(h3.size);
                            for (int i3 = 0; i3 < h3.size; ++i3) {
                                Event2 e3;
                                e3 = new Event2();
                                e3.read(iprot);
                                this.events.add(e3);
                            }
                            iprot.readListEnd();
                            setEventsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            // Called after every field, whether it was read or skipped.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // A missing required field throws here, after the fields that were present have already
        // been assigned to this object.
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Validating first means nothing reaches the protocol when a required field is null.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.appId != null) {
            oprot.writeFieldBegin(APP_ID_FIELD_DESC);
            oprot.writeString(this.appId);
            oprot.writeFieldEnd();
        }
        if (this.appVersion != null) {
            oprot.writeFieldBegin(APP_VERSION_FIELD_DESC);
            oprot.writeString(this.appVersion);
            oprot.writeFieldEnd();
        }
        if (this.sdkVersion != null) {
            oprot.writeFieldBegin(SDK_VERSION_FIELD_DESC);
            oprot.writeString(this.sdkVersion);
            oprot.writeFieldEnd();
        }
        if (this.events != null) {
            oprot.writeFieldBegin(EVENTS_FIELD_DESC);
            // The list header carries STRUCT as the element type, plus the count that read uses to
            // size the ArrayList and bound its loop.
            oprot.writeListBegin(new TList(TType.STRUCT, this.events.size()));
            for (Event2 e4 : this.events) {
                e4.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        // The STOP marker ends the field loop in read.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof PendingData)) {
            return false;
        }
        PendingData other = (PendingData) that;
        // A field unset on both sides counts as equal; a field set on one side only makes the
        // structs unequal; a field set on both sides is compared with equals.
        if (isSetAppId() != other.isSetAppId() || isSetAppId() && !this.appId.equals(other.appId)) {
            return false;
        }
        if (isSetAppVersion() != other.isSetAppVersion() || isSetAppVersion() && !this.appVersion.equals(other.appVersion)) {
            return false;
        }
        if (isSetSdkVersion() != other.isSetSdkVersion() || isSetSdkVersion() && !this.sdkVersion.equals(other.sdkVersion)) {
            return false;
        }
        if (isSetEvents() != other.isSetEvents() || isSetEvents() && !this.events.equals(other.events)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a list of only the set fields, in id order, to match equals: a struct with appId
        // "a" and everything else unset hashes like the list ["a"].
        List<Object> list = new ArrayList<Object>();
        if (isSetAppId()) {
            list.add(this.appId);
        }
        if (isSetAppVersion()) {
            list.add(this.appVersion);
        }
        if (isSetSdkVersion()) {
            list.add(this.sdkVersion);
        }
        if (isSetEvents()) {
            list.add(this.events);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(PendingData other) {
        // Compares field by field in id order, first on whether each field is set and then on its
        // value; false sorts before true, so a struct lacking appId comes before one that has it.
        int lastComparison;
        lastComparison = Boolean.valueOf(isSetAppId()).compareTo(other.isSetAppId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppId()) {
            lastComparison = TBaseHelper.compareTo(this.appId, other.appId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAppVersion()).compareTo(other.isSetAppVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppVersion()) {
            lastComparison = TBaseHelper.compareTo(this.appVersion, other.appVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSdkVersion()).compareTo(other.isSetSdkVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSdkVersion()) {
            lastComparison = TBaseHelper.compareTo(this.sdkVersion, other.sdkVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetEvents()).compareTo(other.isSetEvents());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetEvents()) {
            lastComparison = TBaseHelper.compareTo(this.events, other.events);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        // Unset fields print as null.
        return "TPendingData(" + "appId:" + this.appId + ", " + "appVersion:" + this.appVersion + ", " + "sdkVersion:" + this.sdkVersion + ", " + "events:" + this.events + ")";
    }
}
