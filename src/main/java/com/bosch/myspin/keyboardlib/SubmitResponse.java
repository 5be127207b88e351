/*
 * Carries a ResponseInformation status and reads or writes it as the Thrift struct
 * TSubmitResponse. The single field is required: validate throws TProtocolException when status is
 * null, and both read and write call it, so a response without a status can neither be parsed nor
 * sent. Presence is again the non-null test, and equality, hashing and ordering look at status
 * alone.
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
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct {@code TSubmitResponse}: the answer to an analytics upload
 */
public class SubmitResponse implements TBase<SubmitResponse, SubmitResponse.Fields>, Serializable, Cloneable, Comparable<SubmitResponse> {
    /**
     * Wire id 1 is what read matches on; the peer must use the same id for status.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TSubmitResponse");
    private static final TField STATUS_FIELD_DESC = new TField("status", TType.STRUCT, (short) 1);

    /**
     * Required, yet null is allowed between construction and write; only validate enforces it.
     */
    public ResponseInformation status; // required

    public enum Fields implements TFieldIdEnum {
        STATUS((short) 1, "status");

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
     * Registered with FieldMetaData once at class load; marks status as REQUIRED with a
     * ResponseInformation struct type.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.STATUS, new FieldMetaData("status", TFieldRequirementType.REQUIRED, new StructMetaData(TType.STRUCT, ResponseInformation.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SubmitResponse.class, metaDataMap);
    }

    public SubmitResponse() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public SubmitResponse(SubmitResponse other) {
        // The copy gets its own ResponseInformation; a null status stays null.
        if (other.status != null) {
            this.status = new ResponseInformation(other.status);
        }
    }

    public ResponseInformation getStatus() {
        return this.status;
    }

    public SubmitResponse setStatus(ResponseInformation status) {
        this.status = status;
        return this;
    }

    public boolean isSetStatus() {
        return this.status != null;
    }

    /**
     * Only false has an effect and clears status; true leaves it unchanged.
     */
    public void setStatusIsSet(boolean value) {
        if (!value) {
            this.status = null;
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
        // A null field throws NullPointerException from the switch; STATUS is the only constant
        // and has a case, so the throw below is not reached by it.
        switch (field) {
            case STATUS:
                return isSetStatus();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case STATUS:
                return this.status;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case STATUS:
                this.status = (ResponseInformation) value;
                break;
        }
    }

    @Override
    public SubmitResponse deepCopy() {
        return new SubmitResponse(this);
    }

    @Override
    public void clear() {
        this.status = null;
    }

    public void validate() throws TException {
        // Runs after read and before write; the message embeds toString, which prints status:null
        // in this case.
        if (this.status == null) {
            throw new TProtocolException("Required field 'status' was not present! Struct: " + toString());
        }
        if (this.status != null) {
            this.status.validate();
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // Unknown ids and a status sent with a wrong wire type are skipped; if status never
        // arrives, validate at the end throws after the struct has been read to its end.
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
                    case STATUS:
                        if (field.type == TType.STRUCT) {
                            // A fresh ResponseInformation replaces any earlier status and reads
                            // its own fields from the stream.
                            this.status = new ResponseInformation();
                            this.status.read(iprot);
                            setStatusIsSet(true);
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
        // Throws before writing if status is missing, so the null check below is passed whenever
        // it is reached.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.status != null) {
            oprot.writeFieldBegin(STATUS_FIELD_DESC);
            this.status.write(oprot);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof SubmitResponse)) {
            return false;
        }
        SubmitResponse other = (SubmitResponse) that;
        // Equal when both have no status or both have equal statuses.
        if (isSetStatus() != other.isSetStatus() || isSetStatus() && !this.status.equals(other.status)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // An empty list when unset, giving hash 1; otherwise the list hash is built from the
        // status hash, consistent with equals.
        List<Object> list = new ArrayList<Object>();
        if (isSetStatus()) {
            list.add(this.status);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(SubmitResponse other) {
        int lastComparison;
        // A response without status sorts before one with status, since false compares below true;
        // two set statuses compare through TBaseHelper.
        lastComparison = Boolean.valueOf(isSetStatus()).compareTo(other.isSetStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatus()) {
            lastComparison = TBaseHelper.compareTo(this.status, other.status);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "TSubmitResponse(" + "status:" + this.status + ")";
    }
}
