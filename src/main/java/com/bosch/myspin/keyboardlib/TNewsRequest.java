/*
 * Holds a news request as an Apache Thrift struct and moves it to and from a TProtocol. It has
 * three optional fields: a nested RequestInformation header, a string-to-string metadata map and
 * lastUpdateTime. Object fields are present when non-null, and lastUpdateTime uses bit 0 of
 * issetBitfield. read and write follow the same id order, leave out absent fields and run
 * validate, which passes the check down to the header. Because no field is required, an empty
 * request reads and writes without error.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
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
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct {@code TNewsRequest}: asks for the news that changed since the last update
 */
public class TNewsRequest implements TBase<TNewsRequest, TNewsRequest.Fields>, Serializable, Cloneable, Comparable<TNewsRequest> {
    private static final TStruct STRUCT_DESC = new TStruct("TNewsRequest");
    /**
     * read matches incoming fields by id and type only, so each descriptor's type and id must
     * agree with the Fields enum and with the peer's definition.
     */
    private static final TField HEADER_FIELD_DESC = new TField("header", TType.STRUCT, (short) 1);
    private static final TField METADATA_FIELD_DESC = new TField("metadata", TType.MAP, (short) 2);
    private static final TField LAST_UPDATE_TIME_FIELD_DESC = new TField("lastUpdateTime", TType.I64, (short) 3);

    public RequestInformation header; // optional
    public Map<String, String> metadata; // optional
    public long lastUpdateTime; // optional
    /**
     * Only bit 0 is used, marking lastUpdateTime present; the value 0 alone cannot tell an unset
     * time from time 0.
     */
    private byte issetBitfield = 0;

    public enum Fields implements TFieldIdEnum {
        HEADER((short) 1, "header"),
        METADATA((short) 2, "metadata"),
        LAST_UPDATE_TIME((short) 3, "lastUpdateTime");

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
     * Filled in the static block, made read-only and registered under this class, so generic
     * Thrift code can look up each field's requirement and type.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.HEADER, new FieldMetaData("header", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, RequestInformation.class)));
        tmpMap.put(Fields.METADATA, new FieldMetaData("metadata", TFieldRequirementType.OPTIONAL, new MapMetaData(TType.MAP, new FieldValueMetaData(TType.STRING), new FieldValueMetaData(TType.STRING))));
        tmpMap.put(Fields.LAST_UPDATE_TIME, new FieldMetaData("lastUpdateTime", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TNewsRequest.class, metaDataMap);
    }

    public TNewsRequest() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public TNewsRequest(TNewsRequest other) {
        // Copying the byte carries over lastUpdateTime's presence together with the value copied
        // below.
        this.issetBitfield = other.issetBitfield;
        if (other.header != null) {
            // The header goes through RequestInformation's copy constructor, so this request holds
            // its own header object.
            this.header = new RequestInformation(other.header);
        }
        if (other.metadata != null) {
            // A new HashMap keeps the copy's map separate, so puts on one request don't reach the
            // other; the keys and values are shared strings.
            this.metadata = new HashMap<String, String>(other.metadata);
        }
        this.lastUpdateTime = other.lastUpdateTime;
    }

    public RequestInformation getHeader() {
        return this.header;
    }

    public TNewsRequest setHeader(RequestInformation header) {
        this.header = header;
        return this;
    }

    public boolean isSetHeader() {
        return this.header != null;
    }

    public void setHeaderIsSet(boolean value) {
        if (!value) {
            this.header = null;
        }
    }

    /**
     * Returns the stored map itself; changes made through it alter what write sends.
     */
    public Map<String, String> getMetadata() {
        return this.metadata;
    }

    /**
     * Stores the caller's map without copying it, and null makes the field absent.
     */
    public TNewsRequest setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
        return this;
    }

    public boolean isSetMetadata() {
        return this.metadata != null;
    }

    public void setMetadataIsSet(boolean value) {
        if (!value) {
            this.metadata = null;
        }
    }

    /**
     * Gives 0 for both an absent map and an empty one.
     */
    public int getMetadataSize() {
        return this.metadata == null ? 0 : this.metadata.size();
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * Also sets bit 0 and returns this for chaining. For example, new
     * TNewsRequest().setLastUpdateTime(0) writes field 3 with value 0, which a fresh instance
     * would leave out.
     */
    public TNewsRequest setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        setLastUpdateTimeIsSet(true);
        return this;
    }

    public boolean isSetLastUpdateTime() {
        return EncodingUtils.testBit(this.issetBitfield, 0);
    }

    public void setLastUpdateTimeIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, value);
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
        switch (field) {
            case HEADER:
                return isSetHeader();
            case METADATA:
                return isSetMetadata();
            case LAST_UPDATE_TIME:
                return isSetLastUpdateTime();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case HEADER:
                return this.header;
            case METADATA:
                return this.metadata;
            case LAST_UPDATE_TIME:
                return this.lastUpdateTime;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case HEADER:
                this.header = (RequestInformation) value;
                break;
            case METADATA:
                this.metadata = (Map<String, String>) value;
                break;
            case LAST_UPDATE_TIME:
                if (value != null) {
                    this.lastUpdateTime = (Long) value;
                }
                setLastUpdateTimeIsSet(value != null);
                break;
        }
    }

    @Override
    public TNewsRequest deepCopy() {
        return new TNewsRequest(this);
    }

    @Override
    public void clear() {
        this.header = null;
        this.metadata = null;
        this.lastUpdateTime = 0;
        this.issetBitfield = 0;
    }

    /**
     * Checks only the nested header, and only when it is present. write calls this first and read
     * calls it last, so a header failing its own validation stops both.
     */
    public void validate() throws TException {
        if (this.header != null) {
            this.header.validate();
        }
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
                TProtocolUtil.skip(iprot, field.type);
            } else {
                switch (id) {
                    case HEADER:
                        if (field.type == TType.STRUCT) {
                            // A fresh header object is created before reading, so a header from an
                            // earlier read is replaced rather than merged.
                            this.header = new RequestInformation();
                            this.header.read(iprot);
                            setHeaderIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case METADATA:
                        if (field.type == TType.MAP) {
                            TMap h1 = iprot.readMapBegin();
                            // A capacity of twice the entry count keeps the map under HashMap's
                            // default 0.75 load factor while filling; for example, 3 entries ask
                            // for 6, which becomes 8 with threshold 6. A repeated key overwrites
                            // the earlier value, so the map can end up smaller than the announced
                            // count.
                            this.metadata = new HashMap<String, String>(2 * h1.size);
                            for (int i1 = 0; i1 < h1.size; ++i1) {
                                String k1;
                                String v1;
                                k1 = iprot.readString();
                                v1 = iprot.readString();
                                this.metadata.put(k1, v1);
                            }
                            iprot.readMapEnd();
                            setMetadataIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case LAST_UPDATE_TIME:
                        if (field.type == TType.I64) {
                            this.lastUpdateTime = iprot.readI64();
                            setLastUpdateTimeIsSet(true);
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
        // validate runs before anything is written, so a failing header leaves the protocol
        // untouched.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.header != null) {
            oprot.writeFieldBegin(HEADER_FIELD_DESC);
            this.header.write(oprot);
            oprot.writeFieldEnd();
        }
        if (this.metadata != null) {
            oprot.writeFieldBegin(METADATA_FIELD_DESC);
            // The count is the size at this moment, and entries go out in the map's own iteration
            // order, so two equal maps may be written in different entry orders.
            oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, this.metadata.size()));
            for (Map.Entry<String, String> e2 : this.metadata.entrySet()) {
                oprot.writeString(e2.getKey());
                oprot.writeString(e2.getValue());
            }
            oprot.writeMapEnd();
            oprot.writeFieldEnd();
        }
        if (isSetLastUpdateTime()) {
            oprot.writeFieldBegin(LAST_UPDATE_TIME_FIELD_DESC);
            oprot.writeI64(this.lastUpdateTime);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof TNewsRequest)) {
            return false;
        }
        TNewsRequest other = (TNewsRequest) that;
        if (isSetHeader() != other.isSetHeader() || isSetHeader() && !this.header.equals(other.header)) {
            return false;
        }
        if (isSetMetadata() != other.isSetMetadata() || isSetMetadata() && !this.metadata.equals(other.metadata)) {
            return false;
        }
        if (isSetLastUpdateTime() != other.isSetLastUpdateTime() || this.lastUpdateTime != other.lastUpdateTime) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        if (isSetHeader()) {
            list.add(this.header);
        }
        if (isSetMetadata()) {
            list.add(this.metadata);
        }
        if (isSetLastUpdateTime()) {
            list.add(this.lastUpdateTime);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(TNewsRequest other) {
        int lastComparison;
        lastComparison = Boolean.valueOf(isSetHeader()).compareTo(other.isSetHeader());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHeader()) {
            lastComparison = TBaseHelper.compareTo(this.header, other.header);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetMetadata()).compareTo(other.isSetMetadata());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMetadata()) {
            lastComparison = TBaseHelper.compareTo(this.metadata, other.metadata);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLastUpdateTime()).compareTo(other.isSetLastUpdateTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLastUpdateTime()) {
            lastComparison = TBaseHelper.compareTo(this.lastUpdateTime, other.lastUpdateTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "TNewsRequest(" + "header:" + this.header + ", " + "metadata:" + this.metadata + ", " + "lastUpdateTime:" + this.lastUpdateTime + ")";
    }
}
