/*
 * Holds an optional request header and a required uri string, and reads or writes them as the
 * Thrift struct TFileRequest. Presence of each field is its non-null test. validate first checks a
 * present header through its own validate, then throws TProtocolException when uri is null. read
 * calls validate after consuming the struct and write calls it before emitting anything, so a
 * request lacking a uri is rejected in both directions.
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
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct {@code TFileRequest}: asks the file service for one file
 */
public class TFileRequest implements TBase<TFileRequest, TFileRequest.Fields>, Serializable, Cloneable, Comparable<TFileRequest> {
    /**
     * Field ids 1 for header and 2 for uri, with wire types STRUCT and STRING; read accepts a
     * field only when both id and type match.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TFileRequest");
    private static final TField HEADER_FIELD_DESC = new TField("header", TType.STRUCT, (short) 1);
    private static final TField URI_FIELD_DESC = new TField("uri", TType.STRING, (short) 2);

    /**
     * Both public and nullable; uri is required only in the sense that validate rejects null.
     */
    public RequestInformation header; // optional
    public String uri; // required

    /**
     * Wire id and name per field; fieldForId scans these to map an incoming id back to a field,
     * returning null for unknown ids.
     */
    public enum Fields implements TFieldIdEnum {
        HEADER((short) 1, "header"),
        URI((short) 2, "uri");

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
     * Unmodifiable and registered with FieldMetaData under TFileRequest.class when the class
     * loads; records header as OPTIONAL and uri as a REQUIRED STRING.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.HEADER, new FieldMetaData("header", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, RequestInformation.class)));
        tmpMap.put(Fields.URI, new FieldMetaData("uri", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TFileRequest.class, metaDataMap);
    }

    public TFileRequest() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public TFileRequest(TFileRequest other) {
        // The header gets its own RequestInformation; the uri reference is shared, which is enough
        // because Java strings are immutable.
        if (other.header != null) {
            this.header = new RequestInformation(other.header);
        }
        this.uri = other.uri;
    }

    public RequestInformation getHeader() {
        return this.header;
    }

    public TFileRequest setHeader(RequestInformation header) {
        this.header = header;
        return this;
    }

    public boolean isSetHeader() {
        return this.header != null;
    }

    /**
     * Only false does anything, clearing the field; read calls it with true after assigning, which
     * keeps the value.
     */
    public void setHeaderIsSet(boolean value) {
        if (!value) {
            this.header = null;
        }
    }

    public String getUri() {
        return this.uri;
    }

    public TFileRequest setUri(String uri) {
        this.uri = uri;
        return this;
    }

    public boolean isSetUri() {
        return this.uri != null;
    }

    /**
     * Same rule for uri: false clears it, true changes nothing.
     */
    public void setUriIsSet(boolean value) {
        if (!value) {
            this.uri = null;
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
        // A null field fails with NullPointerException in the switch; all constants have cases, so
        // the throw below is reached by none.
        switch (field) {
            case HEADER:
                return isSetHeader();
            case URI:
                return isSetUri();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case HEADER:
                return this.header;
            case URI:
                return this.uri;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        // Casts without checks: a wrong value type throws ClassCastException, and null unsets the
        // field.
        switch (field) {
            case HEADER:
                this.header = (RequestInformation) value;
                break;
            case URI:
                this.uri = (String) value;
                break;
        }
    }

    @Override
    public TFileRequest deepCopy() {
        return new TFileRequest(this);
    }

    @Override
    public void clear() {
        this.header = null;
        this.uri = null;
    }

    public void validate() throws TException {
        // The header is checked before the uri, so a failing header check throws first even when
        // uri is also missing.
        if (this.header != null) {
            this.header.validate();
        }
        if (this.uri == null) {
            throw new TProtocolException("Required field 'uri' was not present! Struct: " + toString());
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // Fields may arrive in any order; those absent from the stream keep their current values,
        // because nothing is cleared before reading.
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
                            this.header = new RequestInformation();
                            this.header.read(iprot);
                            setHeaderIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case URI:
                        // readString is used only for a STRING-typed uri; any other type for id 2
                        // is skipped, leaving uri unchanged, so validate throws if it was null.
                        if (field.type == TType.STRING) {
                            this.uri = iprot.readString();
                            setUriIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Runs once the struct end is read, so the protocol is past this struct even when a
        // missing uri throws.
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // A missing uri throws here before any output, so at the uri check below it is never null.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // An unset header is left out of the output altogether.
        if (this.header != null) {
            oprot.writeFieldBegin(HEADER_FIELD_DESC);
            this.header.write(oprot);
            oprot.writeFieldEnd();
        }
        if (this.uri != null) {
            oprot.writeFieldBegin(URI_FIELD_DESC);
            oprot.writeString(this.uri);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof TFileRequest)) {
            return false;
        }
        TFileRequest other = (TFileRequest) that;
        // Fields are compared by presence first, then by value; the uri uses String.equals, so
        // case and whitespace matter.
        if (isSetHeader() != other.isSetHeader() || isSetHeader() && !this.header.equals(other.header)) {
            return false;
        }
        if (isSetUri() != other.isSetUri() || isSetUri() && !this.uri.equals(other.uri)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only set fields contribute, matching equals; e.g. a request with only a uri hashes as a
        // one-element list of that string, 31 + uri.hashCode().
        List<Object> list = new ArrayList<Object>();
        if (isSetHeader()) {
            list.add(this.header);
        }
        if (isSetUri()) {
            list.add(this.uri);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(TFileRequest other) {
        int lastComparison;
        // Orders by header presence, header value, uri presence and uri value, in that sequence,
        // stopping at the first difference; an unset field sorts before a set one.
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
        lastComparison = Boolean.valueOf(isSetUri()).compareTo(other.isSetUri());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUri()) {
            lastComparison = TBaseHelper.compareTo(this.uri, other.uri);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "TFileRequest(" + "header:" + this.header + ", " + "uri:" + this.uri + ")";
    }
}
