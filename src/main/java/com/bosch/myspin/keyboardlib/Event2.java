/*
 * Holds one event record with seven required and six optional fields and converts it to and from
 * Apache Thrift protocols. A field counts as present only when it is non-null. The isSet and
 * setIsSet methods, toString, compareTo, isEqualTo and hashCode all read that null state rather
 * than a separate bit field. read and write hand off to getScheme, which picks either a
 * field-tagged standard scheme or a compact tuple scheme based on the protocol. The standard path
 * validates required fields before writing and after reading; the tuple path sends a six-bit
 * presence mask for the optional fields and never validates. The field ids 1 to 13 must stay the
 * same across the Field enum, the static descriptors, metaDataMap and the case labels in the
 * standard reader.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.scheme.TupleScheme;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.TFieldRequirementType;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementing TBase lets generic Thrift code read, write, copy, clear and inspect an event
 * through the Field enum. Comparable orders instances field by field in id order, using the same
 * presence rule as equality and hashing.
 */
public class Event2 implements TBase<Event2, Event2.Field>, Serializable, Cloneable, Comparable<Event2> {
    /**
     * This struct name is passed to writeStructBegin by the standard scheme, and toString uses the
     * same name as its prefix.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TEvent");

    /**
     * Each descriptor pairs a wire name and a Thrift type with a field id. The standard writer
     * emits these as field headers. Ids 1 to 13 must match the Field constants and the case labels
     * in EventStandardScheme.read, or written fields would be skipped when read back.
     */
    private static final TField CREATED_FIELD_DESC = new TField("created", TType.STRUCT, (short) 1);
    private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short) 2);
    private static final TField REGION_FIELD_DESC = new TField("region", TType.STRING, (short) 3);
    private static final TField LANGUAGE_CODE_FIELD_DESC = new TField("languageCode", TType.STRING, (short) 4);
    /**
     * Declared as MAP. Each entry is written as an I32 key, taken from the ReportType's getValue,
     * followed by a STRING value.
     */
    private static final TField APP_DATA_FIELD_DESC = new TField("appData", TType.MAP, (short) 5);
    private static final TField CLOUD_SDK_VERSION_FIELD_DESC = new TField("cloudSdkVersion", TType.STRING, (short) 6);
    private static final TField LAUNCHER_ID_FIELD_DESC = new TField("launcherId", TType.STRING, (short) 7);
    private static final TField LAUNCHER_VERSION_FIELD_DESC = new TField("launcherVersion", TType.STRING, (short) 8);
    private static final TField ACTION_FIELD_DESC = new TField("action", TType.I32, (short) 9);
    private static final TField GROUP_ID_FIELD_DESC = new TField("groupId", TType.STRING, (short) 10);
    private static final TField PARENT_GROUP_ID_FIELD_DESC = new TField("parentGroupId", TType.STRING, (short) 11);
    /**
     * A plain string-to-string map. On the wire both key and value types are STRING.
     */
    private static final TField PROPERTIES_FIELD_DESC = new TField("properties", TType.MAP, (short) 12);
    /**
     * Tagged STRING on the wire, but the bytes go through writeBinary and readBinary, not through
     * the string calls.
     */
    private static final TField PAYLOAD_FIELD_DESC = new TField("payload", TType.STRING, (short) 13);

    /**
     * Both factories are stateless and hand out a new scheme on every getScheme call. The static
     * getScheme below decides, per protocol, which factory is used.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new StandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new TupleSchemeFactory();

    // contains information about the date/time when the event was created
    public Timestamp created; // required
    /**
     * Enumeration type for all event types used. This is a mandatory field.
     * 
     */
    public EventType type; // required
    /**
     * Region of the event. This is a mandatory field.
     */
    public String region; // required
    /**
     * Language code of the event. This is a mandatory field.
     */
    public String languageCode; // required
    /**
     * App-specific data. This is an optional field.
     */
    public Map<ReportType, String> appData; // optional
    /**
     * Version of the cloud SDK. This is a mandatory field.
     */
    public String cloudSdkVersion; // required
    /**
     * ID of the launcher. This is a mandatory field.
     */
    public String launcherId; // required
    /**
     * Version of the launcher. This is a mandatory field.
     */
    public String launcherVersion; // required
    /**
     * Action of the event. This is an optional field.
     */
    public EventAction action; // optional
    /**
     * ID of the group of events that this event is a part of. This is an optional field.
     */
    public String groupId; // optional
    /**
     * ID of the parent group. This is an optional field.
     */
    public String parentGroupId; // optional
    /**
     * Event specific properties. This is an optional field.
     */
    public Map<String, String> properties; // optional
    /**
     * Free payload of the event. This is an optional field.
     */
    public ByteBuffer payload; // optional

    /**
     * The set of fields this struct contains.
     */
    public enum Field implements TFieldIdEnum {
        /**
         * The short values are the Thrift field ids returned by getThriftFieldId. fieldForId scans
         * them to turn a wire id back into a constant; for example, id 9 yields ACTION.
         */
        CREATED((short) 1, "created"),
        TYPE((short) 2, "type"),
        REGION((short) 3, "region"),
        LANGUAGE_CODE((short) 4, "languageCode"),
        APP_DATA((short) 5, "appData"),
        CLOUD_SDK_VERSION((short) 6, "cloudSdkVersion"),
        LAUNCHER_ID((short) 7, "launcherId"),
        LAUNCHER_VERSION((short) 8, "launcherVersion"),
        ACTION((short) 9, "action"),
        GROUP_ID((short) 10, "groupId"),
        PARENT_GROUP_ID((short) 11, "parentGroupId"),
        PROPERTIES((short) 12, "properties"),
        PAYLOAD((short) 13, "payload");

        /**
         * Keyed by wire name, such as languageCode. It is filled once while the enum class
         * initialises.
         */
        private static final Map<String, Field> BY_NAME = new HashMap<String, Field>();

        static {
            // Every constant is registered under its getFieldName value. Each of the thirteen
            // names is distinct, so no entry overwrites another.
            for (Field field : EnumSet.allOf(Field.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        private final String fieldName;

        private final short thriftId;
        public short getThriftFieldId() {
            return thriftId;
        }

        Field(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        /**
         * Returns the name of the field.
         */
        public String getFieldName() {
            return fieldName;
        }
    }

    /**
     * An unmodifiable map from each Field to its requirement level and value type, filled once in
     * the static block below.
     */
    public static final Map<Field, FieldMetaData> metaDataMap;

    // requirement type 1 marks required fields, 2 optional ones
    static {
        // EnumMap iterates in Field declaration order, which here is also field id order.
        Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
        tmpMap.put(Field.CREATED, new FieldMetaData("created",
                TFieldRequirementType.REQUIRED,
                new StructMetaData(TType.STRUCT, Timestamp.class)));
        tmpMap.put(Field.TYPE, new FieldMetaData("type",
                TFieldRequirementType.REQUIRED,
                new EnumMetaData(TType.ENUM, EventType.class)));
        tmpMap.put(Field.REGION, new FieldMetaData("region",
                TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.LANGUAGE_CODE, new FieldMetaData("languageCode",
                TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        // appData is described as a map with ReportType enum keys and string values. On the wire
        // the enum keys travel as I32 codes.
        tmpMap.put(Field.APP_DATA, new FieldMetaData("appData",
                TFieldRequirementType.OPTIONAL,
                new MapMetaData(TType.MAP,
                new EnumMetaData(TType.ENUM, ReportType.class),
                new FieldValueMetaData(TType.STRING))));
        tmpMap.put(Field.CLOUD_SDK_VERSION, new FieldMetaData("cloudSdkVersion",
                TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.LAUNCHER_ID, new FieldMetaData("launcherId",
                TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.LAUNCHER_VERSION, new FieldMetaData("launcherVersion",
                TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.ACTION, new FieldMetaData("action",
                TFieldRequirementType.OPTIONAL,
                new EnumMetaData(TType.ENUM, EventAction.class)));
        tmpMap.put(Field.GROUP_ID, new FieldMetaData("groupId",
                TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.PARENT_GROUP_ID, new FieldMetaData("parentGroupId",
                TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.PROPERTIES, new FieldMetaData("properties",
                TFieldRequirementType.OPTIONAL,
                new MapMetaData(TType.MAP,
                new FieldValueMetaData(TType.STRING),
                new FieldValueMetaData(TType.STRING))));
        // The true flag marks this STRING value as binary, which matches the ByteBuffer field and
        // the readBinary and writeBinary calls in both schemes.
        tmpMap.put(Field.PAYLOAD, new FieldMetaData("payload",
                TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING, true)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registering against Event2.class lets Thrift's metadata lookup by struct class find
        // these field descriptions.
        FieldMetaData.addStructMetaDataMap(Event2.class, metaDataMap);
    }

    public Timestamp getCreated() {
        return this.created;
    }

    /**
     * Setters return this so calls can be chained, for example new
     * Event2().setType(t).setRegion(r). Passing null unsets the field.
     */
    public Event2 setCreated(Timestamp created) {
        this.created = created;
        return this;
    }

    /**
     * Presence here is just non-null. Passing false clears the field; passing true changes
     * nothing, so a value must already have been assigned.
     */
    public void setCreatedIsSet(boolean value) {
        if (!value) {
            this.created = null;
        }
    }

    /**
     * Returns true if field created is set (has been assigned a value) and false otherwise
     */
    public boolean isSetCreated() {
        // A field is set exactly when it is non-null. This one test drives toString, compareTo,
        // isEqualTo, hashCode and the optional-field checks in both schemes.
        return this.created != null;
    }

    /**
     * action is optional; setting it to null simply removes it from toString, hashing and both
     * encodings.
     */
    public Event2 setAction(EventAction action) {
        this.action = action;
        return this;
    }

    public void setActionIsSet(boolean value) {
        if (!value) {
            this.action = null;
        }
    }

    /**
     * Returns true if field action is set (has been assigned a value) and false otherwise
     */
    public boolean isSetAction() {
        return this.action != null;
    }

    /**
     * Clearing with false drops the whole map reference; true leaves whatever map is currently
     * assigned.
     */
    public void setAppDataIsSet(boolean value) {
        if (!value) {
            this.appData = null;
        }
    }

    /**
     * Returns true if field appData is set (has been assigned a value) and false otherwise
     */
    public boolean isSetAppData() {
        return this.appData != null;
    }

    /**
     * cloudSdkVersion is required, so a null here makes the next standard-scheme write fail in
     * validate.
     */
    public Event2 setCloudSdkVersion(String cloudSdkVersion) {
        this.cloudSdkVersion = cloudSdkVersion;
        return this;
    }

    public void setCloudSdkVersionIsSet(boolean value) {
        if (!value) {
            this.cloudSdkVersion = null;
        }
    }

    /**
     * Returns true if field cloudSdkVersion is set (has been assigned a value) and false otherwise
     */
    public boolean isSetCloudSdkVersion() {
        return this.cloudSdkVersion != null;
    }

    /**
     * groupId is optional, so a null here just removes it from toString, equality, hashing and
     * both encodings.
     */
    public Event2 setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public void setGroupIdIsSet(boolean value) {
        if (!value) {
            this.groupId = null;
        }
    }

    /**
     * Returns true if field groupId is set (has been assigned a value) and false otherwise
     */
    public boolean isSetGroupId() {
        return this.groupId != null;
    }

    public Event2 setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    public void setLanguageCodeIsSet(boolean value) {
        if (!value) {
            this.languageCode = null;
        }
    }

    /**
     * Returns true if field languageCode is set (has been assigned a value) and false otherwise
     */
    public boolean isSetLanguageCode() {
        return this.languageCode != null;
    }

    /**
     * launcherId is required; validate rejects a struct that still has it null.
     */
    public Event2 setLauncherId(String launcherId) {
        this.launcherId = launcherId;
        return this;
    }

    public void setLauncherIdIsSet(boolean value) {
        if (!value) {
            this.launcherId = null;
        }
    }

    /**
     * Returns true if field launcherId is set (has been assigned a value) and false otherwise
     */
    public boolean isSetLauncherId() {
        return this.launcherId != null;
    }

    public Event2 setLauncherVersion(String launcherVersion) {
        this.launcherVersion = launcherVersion;
        return this;
    }

    public void setLauncherVersionIsSet(boolean value) {
        if (!value) {
            this.launcherVersion = null;
        }
    }

    /**
     * Returns true if field launcherVersion is set (has been assigned a value) and false otherwise
     */
    public boolean isSetLauncherVersion() {
        return this.launcherVersion != null;
    }

    /**
     * parentGroupId is optional; null leaves it out of output.
     */
    public Event2 setParentGroupId(String parentGroupId) {
        this.parentGroupId = parentGroupId;
        return this;
    }

    public void setParentGroupIdIsSet(boolean value) {
        if (!value) {
            this.parentGroupId = null;
        }
    }

    /**
     * Returns true if field parentGroupId is set (has been assigned a value) and false otherwise
     */
    public boolean isSetParentGroupId() {
        return this.parentGroupId != null;
    }

    /**
     * The caller's array is cloned before wrapping, so later changes to that array do not reach
     * the stored payload. A wrapped buffer starts at position 0 with its limit at the array
     * length; for example, a 4-byte array gives 4 remaining bytes. Null clears the field.
     */
    public Event2 setPayload(byte[] payload) {
        this.payload = payload == null ? null : ByteBuffer.wrap(payload.clone());
        return this;
    }

    public void setPayloadIsSet(boolean value) {
        if (!value) {
            this.payload = null;
        }
    }

    /**
     * Returns true if field payload is set (has been assigned a value) and false otherwise
     */
    public boolean isSetPayload() {
        return this.payload != null;
    }

    /**
     * The map is stored by reference, not copied. Later changes the caller makes to it show up in
     * this struct's equality, hash and serialized form.
     */
    public Event2 setProperties(Map<String, String> properties) {
        this.properties = properties;
        return this;
    }

    public void setPropertiesIsSet(boolean value) {
        if (!value) {
            this.properties = null;
        }
    }

    /**
     * Returns true if field properties is set (has been assigned a value) and false otherwise
     */
    public boolean isSetProperties() {
        return this.properties != null;
    }

    /**
     * region is required; validate throws when it is null.
     */
    public Event2 setRegion(String region) {
        this.region = region;
        return this;
    }

    public void setRegionIsSet(boolean value) {
        if (!value) {
            this.region = null;
        }
    }

    /**
     * Returns true if field region is set (has been assigned a value) and false otherwise
     */
    public boolean isSetRegion() {
        return this.region != null;
    }

    /**
     * type is required; a null here makes validate throw on the next standard-scheme write.
     */
    public Event2 setType(EventType type) {
        this.type = type;
        return this;
    }

    public void setTypeIsSet(boolean value) {
        if (!value) {
            this.type = null;
        }
    }

    /**
     * Returns true if field type is set (has been assigned a value) and false otherwise
     */
    public boolean isSetType() {
        return this.type != null;
    }

    /**
     * Performs null checks only. Required fields are tested in id order, and the first missing one
     * throws TProtocolException with the struct's toString in the message. For example, an event
     * with everything set except launcherId fails with "Required field 'launcherId' was not
     * present!". Optional fields are never checked.
     */
    public void validate() throws TException {
        // check for required fields
        if (created == null) {
            throw new TProtocolException(
                    "Required field 'created' was not present! Struct: " + toString()); }
        if (type == null) {
            throw new TProtocolException(
                    "Required field 'type' was not present! Struct: " + toString()); }
        if (region == null) {
            throw new TProtocolException(
                    "Required field 'region' was not present! Struct: " + toString()); }
        if (languageCode == null) {
            throw new TProtocolException(
                    "Required field 'languageCode' was not present! Struct: " + toString()); }
        if (cloudSdkVersion == null) {
            throw new TProtocolException(
                    "Required field 'cloudSdkVersion' was not present! Struct: " + toString()); }
        if (launcherId == null) {
            throw new TProtocolException(
                    "Required field 'launcherId' was not present! Struct: " + toString()); }
        if (launcherVersion == null) {
            throw new TProtocolException(
                    "Required field 'launcherVersion' was not present! Struct: " + toString()); }
        // This runs only after all seven required fields have passed, so created is known to be
        // non-null here. Any further rules come from Timestamp.validate.
        if (this.created != null) {
            created.validate();
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Decoding goes to the scheme chosen for this protocol. The standard scheme fills fields
        // by id and validates at the end; the tuple scheme reads a fixed order and does not
        // validate.
        getScheme(iprot).read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // The standard scheme validates before writing anything. The tuple scheme writes straight
        // away and needs created and type to be non-null.
        getScheme(oprot).write(oprot, this);
    }

    @Override
    public String toString() {
        // Required fields are always printed, showing null when absent; optional fields appear
        // only when set. A fresh Event2 prints TEvent(created:null, type:null, region:null,
        // languageCode:null, cloudSdkVersion:null, launcherId:null, launcherVersion:null).
        StringBuilder sb = new StringBuilder("TEvent(");
        // first only controls separators. After the first entry it is false, so every later
        // printed entry is preceded by ", ".
        boolean first = true;

        sb.append("created:");
        if (this.created == null) {
            sb.append("null");
        } else {
            sb.append(this.created);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("type:");
        if (this.type == null) {
            sb.append("null");
        } else {
            sb.append(this.type);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("region:");
        if (this.region == null) {
            sb.append("null");
        } else {
            sb.append(this.region);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("languageCode:");
        if (this.languageCode == null) {
            sb.append("null");
        } else {
            sb.append(this.languageCode);
        }
        first = false;
        // appData sits between languageCode and cloudSdkVersion in id order, so when set it is
        // printed there. When unset, cloudSdkVersion follows languageCode directly with a single
        // separator.
        if (isSetAppData()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("appData:");
            if (this.appData == null) {
                sb.append("null");
            } else {
                sb.append(this.appData);
            }
            first = false;
        }
        if (!first) {
            sb.append(", ");
        }
        sb.append("cloudSdkVersion:");
        if (this.cloudSdkVersion == null) {
            sb.append("null");
        } else {
            sb.append(this.cloudSdkVersion);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("launcherId:");
        if (this.launcherId == null) {
            sb.append("null");
        } else {
            sb.append(this.launcherId);
        }
        first = false;
        if (!first) {
            sb.append(", ");
        }
        sb.append("launcherVersion:");
        if (this.launcherVersion == null) {
            sb.append("null");
        } else {
            sb.append(this.launcherVersion);
        }
        first = false;
        // From here on every field is optional, so each block first checks isSet and adds its own
        // separator only when it prints.
        if (isSetAction()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("action:");
            if (this.action == null) {
                sb.append("null");
            } else {
                sb.append(this.action);
            }
            first = false;
        }
        if (isSetGroupId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("groupId:");
            if (this.groupId == null) {
                sb.append("null");
            } else {
                sb.append(this.groupId);
            }
            first = false;
        }
        if (isSetParentGroupId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("parentGroupId:");
            if (this.parentGroupId == null) {
                sb.append("null");
            } else {
                sb.append(this.parentGroupId);
            }
            first = false;
        }
        if (isSetProperties()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("properties:");
            if (this.properties == null) {
                sb.append("null");
            } else {
                sb.append(this.properties);
            }
            first = false;
        }
        if (isSetPayload()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("payload:");
            if (this.payload == null) {
                sb.append("null");
            } else {
                // ByteBuffer contents are appended through TBaseHelper.toString rather than the
                // buffer's own toString, so the output shows bytes rather than position and
                // capacity.
                TBaseHelper.toString(this.payload, sb);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public int compareTo(Event2 other) {
        // An instance of another class is ordered by class name instead of by fields. other must
        // be non-null, because its class is read first.
        if (!Event2.class.equals(other.getClass())) {
            return Event2.class.getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // Boolean ordering puts false before true. If created is absent here but present in other,
        // the result is -1 and this event sorts first. Every later field follows the same
        // presence-then-value pattern in id order, and the first difference decides.
        lastComparison = Boolean.valueOf(isSetCreated()).compareTo(other.isSetCreated());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCreated()) {
            lastComparison = TBaseHelper.compareTo(this.created, other.created);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetType()).compareTo(other.isSetType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetType()) {
            // Values are compared through TBaseHelper.compareTo. For the enum fields type and
            // action that means Java enum order, which is declaration order rather than getValue.
            lastComparison = TBaseHelper.compareTo(this.type, other.type);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRegion()).compareTo(other.isSetRegion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRegion()) {
            lastComparison = TBaseHelper.compareTo(this.region, other.region);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLanguageCode()).compareTo(other.isSetLanguageCode());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLanguageCode()) {
            lastComparison = TBaseHelper.compareTo(this.languageCode, other.languageCode);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAppData()).compareTo(other.isSetAppData());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppData()) {
            // Maps are compared through TBaseHelper's map overload only when both sides have
            // appData; presence alone has already been decided above.
            lastComparison = TBaseHelper.compareTo(this.appData, other.appData);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCloudSdkVersion()).compareTo(other.isSetCloudSdkVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCloudSdkVersion()) {
            lastComparison = TBaseHelper.compareTo(this.cloudSdkVersion, other.cloudSdkVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLauncherId()).compareTo(other.isSetLauncherId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLauncherId()) {
            lastComparison = TBaseHelper.compareTo(this.launcherId, other.launcherId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLauncherVersion()).compareTo(other.isSetLauncherVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLauncherVersion()) {
            lastComparison = TBaseHelper.compareTo(this.launcherVersion, other.launcherVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAction()).compareTo(other.isSetAction());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAction()) {
            lastComparison = TBaseHelper.compareTo(this.action, other.action);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetGroupId()).compareTo(other.isSetGroupId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGroupId()) {
            lastComparison = TBaseHelper.compareTo(this.groupId, other.groupId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetParentGroupId()).compareTo(other.isSetParentGroupId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetParentGroupId()) {
            lastComparison = TBaseHelper.compareTo(this.parentGroupId, other.parentGroupId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetProperties()).compareTo(other.isSetProperties());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetProperties()) {
            lastComparison = TBaseHelper.compareTo(this.properties, other.properties);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPayload()).compareTo(other.isSetPayload());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPayload()) {
            lastComparison = TBaseHelper.compareTo(this.payload, other.payload);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Returns 0 only when every field has the same presence on both sides and, where set,
        // compares equal.
        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof Event2) {
            return this.isEqualTo((Event2) that);
        }
        return false;
    }

    /**
     * Uses the same presence rule as compareTo: a field set on one side only makes the events
     * unequal, and a field set on both sides is compared with equals. A null argument gives false,
     * and the same reference gives true without checking fields.
     */
    public boolean isEqualTo(Event2 that) {
        if (that == null) {
            return false;
        }
        if (this == that) {
            return true;
        }

        boolean this_present_created = true && this.isSetCreated();
        boolean that_present_created = true && that.isSetCreated();
        if (this_present_created || that_present_created) {
            if (!(this_present_created && that_present_created)) {
                return false;
            }
            if (!this.created.equals(that.created)) {
                return false;
            }
        }

        boolean this_present_type = true && this.isSetType();
        boolean that_present_type = true && that.isSetType();
        if (this_present_type || that_present_type) {
            if (!(this_present_type && that_present_type)) {
                return false;
            }
            if (!this.type.equals(that.type)) {
                return false;
            }
        }

        boolean this_present_region = true && this.isSetRegion();
        boolean that_present_region = true && that.isSetRegion();
        if (this_present_region || that_present_region) {
            if (!(this_present_region && that_present_region)) {
                return false;
            }
            if (!this.region.equals(that.region)) {
                return false;
            }
        }

        boolean this_present_languageCode = true && this.isSetLanguageCode();
        boolean that_present_languageCode = true && that.isSetLanguageCode();
        if (this_present_languageCode || that_present_languageCode) {
            if (!(this_present_languageCode && that_present_languageCode)) {
                return false;
            }
            if (!this.languageCode.equals(that.languageCode)) {
                return false;
            }
        }

        boolean this_present_appData = true && this.isSetAppData();
        boolean that_present_appData = true && that.isSetAppData();
        if (this_present_appData || that_present_appData) {
            if (!(this_present_appData && that_present_appData)) {
                return false;
            }
            // Map.equals compares entries by content. An EnumMap read from the wire therefore
            // equals the HashMap made by the copy constructor when both hold the same pairs.
            if (!this.appData.equals(that.appData)) {
                return false;
            }
        }

        boolean this_present_cloudSdkVersion = true && this.isSetCloudSdkVersion();
        boolean that_present_cloudSdkVersion = true && that.isSetCloudSdkVersion();
        if (this_present_cloudSdkVersion || that_present_cloudSdkVersion) {
            if (!(this_present_cloudSdkVersion && that_present_cloudSdkVersion)) {
                return false;
            }
            if (!this.cloudSdkVersion.equals(that.cloudSdkVersion)) {
                return false;
            }
        }

        boolean this_present_launcherId = true && this.isSetLauncherId();
        boolean that_present_launcherId = true && that.isSetLauncherId();
        if (this_present_launcherId || that_present_launcherId) {
            if (!(this_present_launcherId && that_present_launcherId)) {
                return false;
            }
            if (!this.launcherId.equals(that.launcherId)) {
                return false;
            }
        }

        boolean this_present_launcherVersion = true && this.isSetLauncherVersion();
        boolean that_present_launcherVersion = true && that.isSetLauncherVersion();
        if (this_present_launcherVersion || that_present_launcherVersion) {
            if (!(this_present_launcherVersion && that_present_launcherVersion)) {
                return false;
            }
            if (!this.launcherVersion.equals(that.launcherVersion)) {
                return false;
            }
        }

        boolean this_present_action = true && this.isSetAction();
        boolean that_present_action = true && that.isSetAction();
        if (this_present_action || that_present_action) {
            if (!(this_present_action && that_present_action)) {
                return false;
            }
            if (!this.action.equals(that.action)) {
                return false;
            }
        }

        boolean this_present_groupId = true && this.isSetGroupId();
        boolean that_present_groupId = true && that.isSetGroupId();
        if (this_present_groupId || that_present_groupId) {
            if (!(this_present_groupId && that_present_groupId)) {
                return false;
            }
            if (!this.groupId.equals(that.groupId)) {
                return false;
            }
        }

        boolean this_present_parentGroupId = true && this.isSetParentGroupId();
        boolean that_present_parentGroupId = true && that.isSetParentGroupId();
        if (this_present_parentGroupId || that_present_parentGroupId) {
            if (!(this_present_parentGroupId && that_present_parentGroupId)) {
                return false;
            }
            if (!this.parentGroupId.equals(that.parentGroupId)) {
                return false;
            }
        }

        boolean this_present_properties = true && this.isSetProperties();
        boolean that_present_properties = true && that.isSetProperties();
        if (this_present_properties || that_present_properties) {
            if (!(this_present_properties && that_present_properties)) {
                return false;
            }
            if (!this.properties.equals(that.properties)) {
                return false;
            }
        }

        boolean this_present_payload = true && this.isSetPayload();
        boolean that_present_payload = true && that.isSetPayload();
        if (this_present_payload || that_present_payload) {
            if (!(this_present_payload && that_present_payload)) {
                return false;
            }
            // ByteBuffer.equals compares only the remaining bytes. Two payloads with the same
            // remaining content are equal even if their positions or capacities differ.
            if (!this.payload.equals(that.payload)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in id order: multiply by 8191 and add one marker for set or another
        // for unset. When the field is set, multiply again and add the value's hash. int overflow
        // wraps silently, as usual in Java.
        int hashCode = 1;

        // Worked start: with created unset, 1 * 8191 + 524287 = 532478. With it set, 1 * 8191 +
        // 131071 = 139262, before created's own hash is folded in.
        hashCode = hashCode * 8191 + ((isSetCreated()) ? 131071 : 524287);
        if (isSetCreated()) {
            hashCode = hashCode * 8191 + this.created.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetType()) ? 131071 : 524287);
        if (isSetType()) {
            // Enums contribute getValue() instead of hashCode(), which for enums is
            // identity-based. The result therefore stays stable across JVM runs, and equal events
            // still hash alike.
            hashCode = hashCode * 8191 + this.type.getValue();
        }

        hashCode = hashCode * 8191 + ((isSetRegion()) ? 131071 : 524287);
        if (isSetRegion()) {
            hashCode = hashCode * 8191 + this.region.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetLanguageCode()) ? 131071 : 524287);
        if (isSetLanguageCode()) {
            hashCode = hashCode * 8191 + this.languageCode.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetAppData()) ? 131071 : 524287);
        if (isSetAppData()) {
            // Map hash codes are the sum of entry hashes, so an EnumMap and a HashMap holding the
            // same pairs contribute the same value here.
            hashCode = hashCode * 8191 + this.appData.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetCloudSdkVersion()) ? 131071 : 524287);
        if (isSetCloudSdkVersion()) {
            hashCode = hashCode * 8191 + this.cloudSdkVersion.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetLauncherId()) ? 131071 : 524287);
        if (isSetLauncherId()) {
            hashCode = hashCode * 8191 + this.launcherId.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetLauncherVersion()) ? 131071 : 524287);
        if (isSetLauncherVersion()) {
            hashCode = hashCode * 8191 + this.launcherVersion.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetAction()) ? 131071 : 524287);
        if (isSetAction()) {
            hashCode = hashCode * 8191 + this.action.getValue();
        }

        hashCode = hashCode * 8191 + ((isSetGroupId()) ? 131071 : 524287);
        if (isSetGroupId()) {
            hashCode = hashCode * 8191 + this.groupId.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetParentGroupId()) ? 131071 : 524287);
        if (isSetParentGroupId()) {
            hashCode = hashCode * 8191 + this.parentGroupId.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetProperties()) ? 131071 : 524287);
        if (isSetProperties()) {
            hashCode = hashCode * 8191 + this.properties.hashCode();
        }

        hashCode = hashCode * 8191 + ((isSetPayload()) ? 131071 : 524287);
        if (isSetPayload()) {
            // ByteBuffer.hashCode depends only on the remaining bytes, which matches the
            // remaining-bytes rule that isEqualTo uses for payload.
            hashCode = hashCode * 8191 + this.payload.hashCode();
        }

        return hashCode;
    }

    // any protocol that does not use the standard scheme gets the tuple scheme
    private static <S extends IScheme> S getScheme(TProtocol proto) {
        SchemeFactory schemeFactory;
        // proto.getScheme() returns the scheme class the protocol prefers, and only an exact match
        // with StandardScheme selects the field-tagged scheme. The tuple scheme casts its protocol
        // to TTupleProtocol, so any protocol sent there must be one.
        if (StandardScheme.class.equals(proto.getScheme())) {
            schemeFactory = STANDARD_SCHEME_FACTORY;
        } else {
            schemeFactory = TUPLE_SCHEME_FACTORY;
        }
        return schemeFactory.getScheme();
    }

    /**
     * Creates a new scheme object per call, so no state is carried between reads or writes.
     */
    private static class StandardSchemeFactory implements SchemeFactory {
        @Override
        public EventStandardScheme getScheme() {
            return new EventStandardScheme();
        }
    }

    /**
     * Field-tagged encoding: each field is written with its id and type and read back by id.
     * Fields may therefore arrive in any order, and absent optional fields cost nothing on the
     * wire.
     */
    private static class EventStandardScheme extends
            StandardScheme<Event2> {
        @Override
        public void read(TProtocol iprot, Event2 struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            // Loops until the STOP marker. Each pass reads one field header and dispatches on its
            // id.
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                // A known id with an unexpected wire type is skipped rather than decoded, and so
                // is any id outside 1 to 13. Either way the read carries on past the unexpected
                // field instead of failing.
                switch (schemeField.id) {
                case 1: // CREATED
                    if (schemeField.type == TType.STRUCT) {
                        // A new Timestamp replaces any earlier value and then reads its own nested
                        // struct from the same protocol, including its own validation rules.
                        struct.created = new Timestamp();
                        struct.created.read(iprot);
                        struct.setCreatedIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 2: // TYPE
                    if (schemeField.type == TType.I32) {
                        // The I32 code is mapped through EventType.fromCode. If that yields null,
                        // type stays null and the validate call at the end of this read throws.
                        struct.type = EventType.fromCode(iprot.readI32());
                        struct.setTypeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 3: // REGION
                    if (schemeField.type == TType.STRING) {
                        struct.region = iprot.readString();
                        struct.setRegionIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 4: // LANGUAGE_CODE
                    if (schemeField.type == TType.STRING) {
                        struct.languageCode = iprot.readString();
                        struct.setLanguageCodeIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 5: // APP_DATA
                    if (schemeField.type == TType.MAP) {
                        {
                            TMap mapHeader = iprot.readMapBegin();
                            // Keys are decoded into an EnumMap, and an entry whose code maps to a
                            // null ReportType is dropped. The value string is still read first,
                            // which keeps the stream in step. So the result can hold fewer entries
                            // than mapHeader.size; for example, three pairs with one unmatched
                            // code give two entries.
                            struct.appData = new EnumMap<ReportType, String>(ReportType.class);
                            for (int index = 0; index < mapHeader.size; ++index) {
                                ReportType key;
                                String value;
                                key = ReportType.fromCode(iprot.readI32());
                                value = iprot.readString();
                                if (key != null) {
                                    struct.appData.put(key, value);
                                }
                            }
                            iprot.readMapEnd();
                        }
                        struct.setAppDataIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 6: // CLOUD_SDK_VERSION
                    if (schemeField.type == TType.STRING) {
                        struct.cloudSdkVersion = iprot.readString();
                        struct.setCloudSdkVersionIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 7: // LAUNCHER_ID
                    if (schemeField.type == TType.STRING) {
                        struct.launcherId = iprot.readString();
                        struct.setLauncherIdIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 8: // LAUNCHER_VERSION
                    if (schemeField.type == TType.STRING) {
                        struct.launcherVersion = iprot.readString();
                        struct.setLauncherVersionIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 9: // ACTION
                    if (schemeField.type == TType.I32) {
                        // The code goes through EventAction.findByValue, and whatever that returns
                        // is stored. validate never checks action.
                        struct.action = EventAction.findByValue(iprot.readI32());
                        struct.setActionIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 10: // GROUP_ID
                    if (schemeField.type == TType.STRING) {
                        struct.groupId = iprot.readString();
                        struct.setGroupIdIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 11: // PARENT_GROUP_ID
                    if (schemeField.type == TType.STRING) {
                        struct.parentGroupId = iprot.readString();
                        struct.setParentGroupIdIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 12: // PROPERTIES
                    if (schemeField.type == TType.MAP) {
                        {
                            TMap mapHeader = iprot.readMapBegin();
                            // The capacity is twice the declared size, so a size of 0 gives an
                            // empty map. A negative size makes the HashMap constructor throw
                            // IllegalArgumentException. Duplicate keys keep the last value read.
                            struct.properties = new HashMap<String, String>(2 * mapHeader.size);
                            for (int index = 0; index < mapHeader.size; ++index) {
                                String key;
                                String value;
                                key = iprot.readString();
                                value = iprot.readString();
                                struct.properties.put(key, value);
                            }
                            iprot.readMapEnd();
                        }
                        struct.setPropertiesIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                case 13: // PAYLOAD
                    if (schemeField.type == TType.STRING) {
                        // The buffer from readBinary is stored as returned; unlike setPayload, no
                        // array clone is made here.
                        struct.payload = iprot.readBinary();
                        struct.setPayloadIsSet(true);
                    } else {
                        TProtocolUtil.skip(iprot, schemeField.type);
                    }
                    break;
                default:
                    TProtocolUtil.skip(iprot, schemeField.type);
                }
                // readFieldEnd runs for every field, including skipped ones, so the protocol's
                // field framing stays balanced.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Validation runs only after the whole struct, STOP marker and struct end included,
            // has been consumed. A missing required field therefore throws TProtocolException with
            // the stream already positioned after this struct.
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, Event2 struct) throws TException {
            // Validating first means a missing required field throws before writeStructBegin, so
            // nothing of this struct is written.
            struct.validate();

            // Fields go out in id order, each only when non-null. After validate, the seven
            // required ones are always present.
            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.created != null) {
                oprot.writeFieldBegin(CREATED_FIELD_DESC);
                struct.created.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.type != null) {
                oprot.writeFieldBegin(TYPE_FIELD_DESC);
                oprot.writeI32(struct.type.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.region != null) {
                oprot.writeFieldBegin(REGION_FIELD_DESC);
                oprot.writeString(struct.region);
                oprot.writeFieldEnd();
            }
            if (struct.languageCode != null) {
                oprot.writeFieldBegin(LANGUAGE_CODE_FIELD_DESC);
                oprot.writeString(struct.languageCode);
                oprot.writeFieldEnd();
            }
            if (struct.appData != null) {
                if (struct.isSetAppData()) {
                    oprot.writeFieldBegin(APP_DATA_FIELD_DESC);
                    {
                        // The map header gives key type I32, value type STRING and the entry
                        // count, followed by that many key and value pairs. Each ReportType key is
                        // written as its getValue().
                        oprot.writeMapBegin(new TMap(TType.I32, TType.STRING, struct.appData.size()));
                        for (Map.Entry<ReportType, String> entry : struct.appData.entrySet()) {
                            oprot.writeI32(entry.getKey().getValue());
                            oprot.writeString(entry.getValue());
                        }
                        oprot.writeMapEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            if (struct.cloudSdkVersion != null) {
                oprot.writeFieldBegin(CLOUD_SDK_VERSION_FIELD_DESC);
                oprot.writeString(struct.cloudSdkVersion);
                oprot.writeFieldEnd();
            }
            if (struct.launcherId != null) {
                oprot.writeFieldBegin(LAUNCHER_ID_FIELD_DESC);
                oprot.writeString(struct.launcherId);
                oprot.writeFieldEnd();
            }
            if (struct.launcherVersion != null) {
                oprot.writeFieldBegin(LAUNCHER_VERSION_FIELD_DESC);
                oprot.writeString(struct.launcherVersion);
                oprot.writeFieldEnd();
            }
            if (struct.action != null) {
                if (struct.isSetAction()) {
                    oprot.writeFieldBegin(ACTION_FIELD_DESC);
                    oprot.writeI32(struct.action.getValue());
                    oprot.writeFieldEnd();
                }
            }
            if (struct.groupId != null) {
                if (struct.isSetGroupId()) {
                    oprot.writeFieldBegin(GROUP_ID_FIELD_DESC);
                    oprot.writeString(struct.groupId);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.parentGroupId != null) {
                if (struct.isSetParentGroupId()) {
                    oprot.writeFieldBegin(PARENT_GROUP_ID_FIELD_DESC);
                    oprot.writeString(struct.parentGroupId);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.properties != null) {
                if (struct.isSetProperties()) {
                    oprot.writeFieldBegin(PROPERTIES_FIELD_DESC);
                    {
                        // The count comes from properties.size() at this moment. The map must not
                        // change while it is being written, or the count and the pairs that follow
                        // could disagree.
                        oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, struct.properties.size()));
                        for (Map.Entry<String, String> entry : struct.properties.entrySet()) {
                            oprot.writeString(entry.getKey());
                            oprot.writeString(entry.getValue());
                        }
                        oprot.writeMapEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            if (struct.payload != null) {
                if (struct.isSetPayload()) {
                    oprot.writeFieldBegin(PAYLOAD_FIELD_DESC);
                    oprot.writeBinary(struct.payload);
                    oprot.writeFieldEnd();
                }
            }
            // The STOP marker ends the field list; EventStandardScheme.read leaves its loop when
            // it sees it.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    /**
     * Like the standard factory, it returns a new stateless scheme per call.
     */
    private static class TupleSchemeFactory implements SchemeFactory {
        @Override
        public EventTupleScheme getScheme() {
            return new EventTupleScheme();
        }
    }

    /**
     * Compact encoding without field headers. The seven required fields go first in a fixed order,
     * then a six-bit mask of which optional fields follow, then the set optional values in that
     * same order. Reader and writer must match exactly, since nothing on the wire names a field.
     */
    private static class EventTupleScheme extends
            TupleScheme<Event2> {

        @Override
        public void write(TProtocol prot, Event2 struct) throws TException {
            // The cast requires a TTupleProtocol; getScheme routes here every protocol that does
            // not report StandardScheme.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Required fields are written unconditionally and without validate. created and type
            // are dereferenced directly, so a null in either throws NullPointerException rather
            // than TProtocolException.
            struct.created.write(oprot);
            oprot.writeI32(struct.type.getValue());
            oprot.writeString(struct.region);
            oprot.writeString(struct.languageCode);
            oprot.writeString(struct.cloudSdkVersion);
            oprot.writeString(struct.launcherId);
            oprot.writeString(struct.launcherVersion);
            // Bit i marks optional field i in the order appData, action, groupId, parentGroupId,
            // properties and payload. For example, with only action and payload set, bits 1 and 5
            // are on.
            BitSet optionals = new BitSet();
            if (struct.isSetAppData()) {
                optionals.set(0);
            }
            if (struct.isSetAction()) {
                optionals.set(1);
            }
            if (struct.isSetGroupId()) {
                optionals.set(2);
            }
            if (struct.isSetParentGroupId()) {
                optionals.set(3);
            }
            if (struct.isSetProperties()) {
                optionals.set(4);
            }
            if (struct.isSetPayload()) {
                optionals.set(5);
            }
            // Writing a length of 6 sends exactly the six flags that the reader's readBitSet(6)
            // expects.
            oprot.writeBitSet(optionals, 6);
            if (struct.isSetAppData()) {
                {
                    // Only the entry count precedes the pairs, with no type header, because the
                    // reader rebuilds the map with fixed I32 key and STRING value types.
                    oprot.writeI32(struct.appData.size());
                    for (Map.Entry<ReportType, String> entry : struct.appData.entrySet()) {
                        oprot.writeI32(entry.getKey().getValue());
                        oprot.writeString(entry.getValue());
                    }
                }
            }
            if (struct.isSetAction()) {
                oprot.writeI32(struct.action.getValue());
            }
            if (struct.isSetGroupId()) {
                oprot.writeString(struct.groupId);
            }
            if (struct.isSetParentGroupId()) {
                oprot.writeString(struct.parentGroupId);
            }
            if (struct.isSetProperties()) {
                {
                    oprot.writeI32(struct.properties.size());
                    for (Map.Entry<String, String> entry : struct.properties.entrySet()) {
                        oprot.writeString(entry.getKey());
                        oprot.writeString(entry.getValue());
                    }
                }
            }
            if (struct.isSetPayload()) {
                oprot.writeBinary(struct.payload);
            }
        }

        @Override
        public void read(TProtocol prot, Event2 struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Required fields are read back in the writer's order: created, type, region,
            // languageCode, cloudSdkVersion, launcherId and launcherVersion. No validate follows,
            // so a null from EventType.fromCode stays in type.
            struct.created = new Timestamp();
            struct.created.read(iprot);
            struct.setCreatedIsSet(true);
            struct.type = EventType.fromCode(iprot.readI32());
            struct.setTypeIsSet(true);
            struct.region = iprot.readString();
            struct.setRegionIsSet(true);
            struct.languageCode = iprot.readString();
            struct.setLanguageCodeIsSet(true);
            struct.cloudSdkVersion = iprot.readString();
            struct.setCloudSdkVersionIsSet(true);
            struct.launcherId = iprot.readString();
            struct.setLauncherIdIsSet(true);
            struct.launcherVersion = iprot.readString();
            struct.setLauncherVersionIsSet(true);
            // Each bit gates one optional value, read in the writer's order. A cleared bit leaves
            // that field exactly as it was before the read, so reusing a struct can keep old
            // optional values.
            BitSet incoming = iprot.readBitSet(6);
            if (incoming.get(0)) {
                {
                    // The TMap here only carries the count read from the stream, with the types
                    // fixed. Entries whose key maps to null are dropped, just as in the standard
                    // reader.
                    TMap mapHeader = new TMap(TType.I32, TType.STRING, iprot.readI32());
                    struct.appData = new EnumMap<ReportType, String>(ReportType.class);
                    for (int index = 0; index < mapHeader.size; ++index) {
                        ReportType key;
                        String value;
                        key = ReportType.fromCode(iprot.readI32());
                        value = iprot.readString();
                        if (key != null) {
                            struct.appData.put(key, value);
                        }
                    }
                }
                struct.setAppDataIsSet(true);
            }
            if (incoming.get(1)) {
                struct.action = EventAction.findByValue(iprot.readI32());
                struct.setActionIsSet(true);
            }
            if (incoming.get(2)) {
                struct.groupId = iprot.readString();
                struct.setGroupIdIsSet(true);
            }
            if (incoming.get(3)) {
                struct.parentGroupId = iprot.readString();
                struct.setParentGroupIdIsSet(true);
            }
            if (incoming.get(4)) {
                {
                    TMap mapHeader = new TMap(TType.STRING, TType.STRING, iprot.readI32());
                    // The sizing rule matches the standard reader: twice the count, and duplicate
                    // keys keep the last value.
                    struct.properties = new HashMap<String, String>(2 * mapHeader.size);
                    for (int index = 0; index < mapHeader.size; ++index) {
                        String key;
                        String value;
                        key = iprot.readString();
                        value = iprot.readString();
                        struct.properties.put(key, value);
                    }
                }
                struct.setPropertiesIsSet(true);
            }
            if (incoming.get(5)) {
                // As in the standard reader, the buffer from readBinary is stored without a
                // further copy.
                struct.payload = iprot.readBinary();
                struct.setPayloadIsSet(true);
            }
        }
    }

    @Override
    public Field fieldForId(int fieldId) {
        // A linear scan over all thirteen constants. An id with no constant, such as 0 or 14,
        // returns null.
        for (Field field : Field.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Field field) {
        // Every Field constant has a case that returns, so the IllegalStateException after the
        // switch is reached only if a constant without a case is added.
        switch (field) {
            case CREATED:
                return isSetCreated();
            case TYPE:
                return isSetType();
            case REGION:
                return isSetRegion();
            case LANGUAGE_CODE:
                return isSetLanguageCode();
            case APP_DATA:
                return isSetAppData();
            case CLOUD_SDK_VERSION:
                return isSetCloudSdkVersion();
            case LAUNCHER_ID:
                return isSetLauncherId();
            case LAUNCHER_VERSION:
                return isSetLauncherVersion();
            case ACTION:
                return isSetAction();
            case GROUP_ID:
                return isSetGroupId();
            case PARENT_GROUP_ID:
                return isSetParentGroupId();
            case PROPERTIES:
                return isSetProperties();
            case PAYLOAD:
                return isSetPayload();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Field field) {
        // Returns the raw field value, so payload comes back as the stored ByteBuffer rather than
        // a byte array, and an unset field gives null.
        switch (field) {
            case CREATED:
                return this.created;
            case TYPE:
                return this.type;
            case REGION:
                return this.region;
            case LANGUAGE_CODE:
                return this.languageCode;
            case APP_DATA:
                return this.appData;
            case CLOUD_SDK_VERSION:
                return this.cloudSdkVersion;
            case LAUNCHER_ID:
                return this.launcherId;
            case LAUNCHER_VERSION:
                return this.launcherVersion;
            case ACTION:
                return this.action;
            case GROUP_ID:
                return this.groupId;
            case PARENT_GROUP_ID:
                return this.parentGroupId;
            case PROPERTIES:
                return this.properties;
            case PAYLOAD:
                return this.payload;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        // Assigns with no check beyond the cast. A value of the wrong type throws
        // ClassCastException, and null unsets the field. Maps and the payload buffer are kept by
        // reference, unlike setPayload, which clones its array.
        switch (field) {
            case CREATED:
                this.created = (Timestamp) value;
                break;
            case TYPE:
                this.type = (EventType) value;
                break;
            case REGION:
                this.region = (String) value;
                break;
            case LANGUAGE_CODE:
                this.languageCode = (String) value;
                break;
            case APP_DATA:
                this.appData = (Map<ReportType, String>) value;
                break;
            case CLOUD_SDK_VERSION:
                this.cloudSdkVersion = (String) value;
                break;
            case LAUNCHER_ID:
                this.launcherId = (String) value;
                break;
            case LAUNCHER_VERSION:
                this.launcherVersion = (String) value;
                break;
            case ACTION:
                this.action = (EventAction) value;
                break;
            case GROUP_ID:
                this.groupId = (String) value;
                break;
            case PARENT_GROUP_ID:
                this.parentGroupId = (String) value;
                break;
            case PROPERTIES:
                this.properties = (Map<String, String>) value;
                break;
            case PAYLOAD:
                this.payload = (ByteBuffer) value;
                break;
        }
    }

    @Override
    public Event2 deepCopy() {
        // The copy constructor below does the work.
        return new Event2(this);
    }

    @Override
    public void clear() {
        // Nulling every field unsets all of them, since presence is only non-null-ness. The struct
        // then fails validate until the seven required fields are assigned again.
        this.created = null;
        this.type = null;
        this.region = null;
        this.languageCode = null;
        this.appData = null;
        this.cloudSdkVersion = null;
        this.launcherId = null;
        this.launcherVersion = null;
        this.action = null;
        this.groupId = null;
        this.parentGroupId = null;
        this.properties = null;
        this.payload = null;
    }

    /**
     * Every field starts null, so a new instance has nothing set and fails validate until the
     * required fields are assigned.
     */
    public Event2() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public Event2(Event2 other) {
        if (other.created != null) {
            // created gets its own Timestamp through Timestamp's copy constructor, so changing the
            // copy's nested struct leaves the source untouched.
            this.created = new Timestamp(other.created);
        }
        if (other.type != null) {
            // Enum constants and strings are shared as they are, because they are immutable.
            this.type = other.type;
        }
        this.region = other.region;
        this.languageCode = other.languageCode;
        if (other.appData != null) {
            // appData is copied into a HashMap even when the source holds an EnumMap. The entries
            // are shared, and equality and hashing still match by content.
            this.appData = new HashMap<>(other.appData);
        }
        this.cloudSdkVersion = other.cloudSdkVersion;
        this.launcherId = other.launcherId;
        this.launcherVersion = other.launcherVersion;
        if (other.action != null) {
            this.action = other.action;
        }
        this.groupId = other.groupId;
        this.parentGroupId = other.parentGroupId;
        if (other.properties != null) {
            // A new map holding the same pairs, so adding or removing entries in the copy does not
            // affect the source.
            this.properties = new HashMap<>(other.properties);
        }
        if (other.payload != null) {
            // TBaseHelper.copyBinary gives the copy its own bytes, so the payload buffers of
            // source and copy are independent.
            this.payload = TBaseHelper.copyBinary(other.payload);
        }
    }
}
