/*
 * Implements a Thrift struct with one optional field, params, a map from string keys to string
 * values. read walks the fields a TProtocol delivers, keeps field 1 when it arrives as a map and
 * skips anything else. write emits field 1 only when params is non-null and always ends with a
 * field stop. Being set means params is non-null, and equals, hashCode and compareTo all treat an
 * unset map as different from an empty one. metaDataMap registers the field's description with
 * Thrift's metadata registry when the class loads.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct {@code TParamsMessage}: the properties of a device that asks for an account
 */
public class ParamsMessage implements TBase<ParamsMessage, ParamsMessage.Fields>, Serializable, Cloneable, Comparable<ParamsMessage> {
    /**
     * Descriptors used by write; the id 1 and the MAP type must agree with Fields.PARAMS and with
     * what read accepts.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TParamsMessage");
    private static final TField PARAMS_FIELD_DESC = new TField("params", TType.MAP, (short) 1);

    /**
     * Public and mutable; null means unset, and getParams and setParams hand over the map itself
     * without copying it.
     */
    public Map<String, String> params; // optional

    public enum Fields implements TFieldIdEnum {
        PARAMS((short) 1, "params");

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
        // EnumMap keyed by Fields and wrapped unmodifiable before it is published, so callers
        // cannot alter the public metaDataMap.
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.PARAMS, new FieldMetaData("params", TFieldRequirementType.OPTIONAL, new MapMetaData(TType.MAP, new FieldValueMetaData(TType.STRING), new FieldValueMetaData(TType.STRING))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ParamsMessage.class, metaDataMap);
    }

    public ParamsMessage() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public ParamsMessage(ParamsMessage other) {
        if (other.params != null) {
            // Keys and values are Strings, so copying the map gives a deep copy; a null source map
            // stays null.
            this.params = new HashMap<String, String>(other.params);
        }
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public ParamsMessage setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public boolean isSetParams() {
        return this.params != null;
    }

    /**
     * Passing true does nothing, since a set field is just a non-null map; only false changes
     * state, by dropping params.
     */
    public void setParamsIsSet(boolean value) {
        if (!value) {
            this.params = null;
        }
    }

    public int getParamsSize() {
        return this.params == null ? 0 : this.params.size();
    }

    @Override
    public Fields fieldForId(int fieldId) {
        // Linear scan over a single constant; any id other than 1 gives null, which read uses to
        // skip the field.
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
            case PARAMS:
                return isSetParams();
        }
        // Reached only if the switch has no case for field; a null field throws
        // NullPointerException at the switch before getting here.
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case PARAMS:
                return this.params;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case PARAMS:
                this.params = (Map<String, String>) value;
                break;
        }
    }

    @Override
    public ParamsMessage deepCopy() {
        return new ParamsMessage(this);
    }

    @Override
    public void clear() {
        this.params = null;
    }

    public void validate() throws TException {
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            Fields id = fieldForId(field.id);
            if (id == null) {
                // Unknown ids are skipped according to their wire type, so messages that carry
                // extra field ids still parse.
                TProtocolUtil.skip(iprot, field.type);
            } else {
                switch (id) {
                    case PARAMS:
                        if (field.type == TType.MAP) {
                            TMap h7 = iprot.readMapBegin();
                            // A capacity of twice the announced size keeps the HashMap under its
                            // load factor while it fills; 6 entries give a capacity of 12.
                            this.params = new HashMap<String, String>(2 * h7.size);
                            for (int i7 = 0; i7 < h7.size; ++i7) {
                                String k7;
                                String v7;
                                k7 = iprot.readString();
                                v7 = iprot.readString();
                                // A repeated key overwrites the earlier value, so the map can end
                                // with fewer entries than h7.size.
                                this.params.put(k7, v7);
                            }
                            iprot.readMapEnd();
                            setParamsIsSet(true);
                        } else {
                            // Field 1 with a non-map type is skipped, leaving params as it was
                            // before read.
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // validate is empty, so read never rejects a struct for a missing params.
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // Unset params writes no field at all, while an empty map writes field 1 with zero
        // entries; read keeps that distinction.
        if (this.params != null) {
            oprot.writeFieldBegin(PARAMS_FIELD_DESC);
            oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, this.params.size()));
            for (Map.Entry<String, String> e8 : this.params.entrySet()) {
                oprot.writeString(e8.getKey());
                oprot.writeString(e8.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof ParamsMessage)) {
            return false;
        }
        ParamsMessage other = (ParamsMessage) that;
        // Two unset messages are equal; one set and one unset are not, even if the set map is
        // empty.
        if (isSetParams() != other.isSetParams() || isSetParams() && !this.params.equals(other.params)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        // An unset map adds nothing, so every unset message hashes to the hash of an empty list,
        // which is 1.
        if (isSetParams()) {
            list.add(this.params);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(ParamsMessage other) {
        int lastComparison;
        // Unset sorts before set, since Boolean false compares below true; only when both are set
        // are the maps compared through TBaseHelper.
        lastComparison = Boolean.valueOf(isSetParams()).compareTo(other.isSetParams());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetParams()) {
            lastComparison = TBaseHelper.compareTo(this.params, other.params);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "TParamsMessage(" + "params:" + this.params + ")";
    }
}
