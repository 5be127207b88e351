/*
 * Holds an optional request header and an optional list of PendingData, and reads or writes them
 * as the Thrift struct TSubmitRequest through a TProtocol. A field counts as set exactly when it
 * is non-null, and isSet, equals, hashCode, compareTo and write all derive presence from that
 * test. read fills the fields from the stream and then calls validate; write calls validate before
 * emitting anything, so a header that fails its own check stops both directions. The static block
 * registers the field metadata with FieldMetaData once, when the class loads.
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
 * Thrift struct {@code TSubmitRequest}: uploads analytics events, grouped by app
 */
public class SubmitRequest implements TBase<SubmitRequest, SubmitRequest.Fields>, Serializable, Cloneable, Comparable<SubmitRequest> {
    /**
     * Struct name and field descriptors used on the wire; ids 1 and 2 must match the peer's, since
     * read dispatches on the id and not on the name.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TSubmitRequest");
    private static final TField HEADER_FIELD_DESC = new TField("header", TType.STRUCT, (short) 1);
    private static final TField PENDING_DATA_FIELD_DESC = new TField("pendingData", TType.LIST, (short) 2);

    /**
     * Public and nullable: null means not set, and read, write and equals all rely on that.
     */
    public RequestInformation header; // optional
    public List<PendingData> pendingData; // optional

    /**
     * Maps each field to its wire id and name; fieldForId searches these values to turn an
     * incoming id back into a field.
     */
    public enum Fields implements TFieldIdEnum {
        HEADER((short) 1, "header"),
        PENDING_DATA((short) 2, "pendingData");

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
     * Unmodifiable per-field requirement and type description, built once in the static block
     * below and registered under SubmitRequest.class.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.HEADER, new FieldMetaData("header", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, RequestInformation.class)));
        tmpMap.put(Fields.PENDING_DATA, new FieldMetaData("pendingData", TFieldRequirementType.OPTIONAL, new ListMetaData(TType.LIST, new StructMetaData(TType.STRUCT, PendingData.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(SubmitRequest.class, metaDataMap);
    }

    public SubmitRequest() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public SubmitRequest(SubmitRequest other) {
        // Null fields of other stay null, so the copy has the same fields set; the header gets its
        // own RequestInformation instance.
        if (other.header != null) {
            this.header = new RequestInformation(other.header);
        }
        if (other.pendingData != null) {
            this.pendingData = new ArrayList<PendingData>(other.pendingData);
        }
    }

    public RequestInformation getHeader() {
        return this.header;
    }

    public SubmitRequest setHeader(RequestInformation header) {
        this.header = header;
        return this;
    }

    public boolean isSetHeader() {
        return this.header != null;
    }

    /**
     * Presence is just non-null, so only false has an effect and clears the header; true leaves it
     * as it is, which is why read can call it after assigning.
     */
    public void setHeaderIsSet(boolean value) {
        if (!value) {
            this.header = null;
        }
    }

    public List<PendingData> getPendingData() {
        return this.pendingData;
    }

    public SubmitRequest setPendingData(List<PendingData> pendingData) {
        this.pendingData = pendingData;
        return this;
    }

    public boolean isSetPendingData() {
        return this.pendingData != null;
    }

    public void setPendingDataIsSet(boolean value) {
        if (!value) {
            this.pendingData = null;
        }
    }

    /**
     * Null counts as an empty list, so an unset field gives 0.
     */
    public int getPendingDataSize() {
        return this.pendingData == null ? 0 : this.pendingData.size();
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
        // Every constant has a case, so the throw below is reached by no current field; a null
        // field fails in the switch itself with NullPointerException.
        switch (field) {
            case HEADER:
                return isSetHeader();
            case PENDING_DATA:
                return isSetPendingData();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case HEADER:
                return this.header;
            case PENDING_DATA:
                return this.pendingData;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        // Unchecked casts: a value of the wrong type throws ClassCastException, and a null value
        // unsets the field.
        switch (field) {
            case HEADER:
                this.header = (RequestInformation) value;
                break;
            case PENDING_DATA:
                this.pendingData = (List<PendingData>) value;
                break;
        }
    }

    @Override
    public SubmitRequest deepCopy() {
        return new SubmitRequest(this);
    }

    @Override
    public void clear() {
        this.header = null;
        this.pendingData = null;
    }

    /**
     * Both fields are optional, so the only check is a present header's own validate.
     */
    public void validate() throws TException {
        if (this.header != null) {
            this.header.validate();
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // Reads fields in any order until the STOP marker; fields absent from the stream keep
        // whatever value this object already held, since nothing is cleared first.
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            Fields id = fieldForId(field.id);
            // Unknown ids, and known ids with an unexpected wire type, are skipped with
            // TProtocolUtil.skip, so extra or mismatched fields from a peer do not abort parsing.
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
                    case PENDING_DATA:
                        if (field.type == TType.LIST) {
                            // The list header gives the element count, used both as initial
                            // capacity and as the loop bound; each element reads itself as a
                            // PendingData struct. An earlier list is replaced, not appended to.
                            TList h1 = iprot.readListBegin();
                            this.pendingData = new ArrayList<PendingData>(h1.size);
                            for (int i1 = 0; i1 < h1.size; ++i1) {
                                PendingData e1;
                                e1 = new PendingData();
                                e1.read(iprot);
                                this.pendingData.add(e1);
                            }
                            iprot.readListEnd();
                            setPendingDataIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Checked only after the whole struct is consumed, so the stream is positioned past the
        // struct even when validation throws.
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Validating first means an invalid header throws before any bytes are written.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // Unset fields are left out of the output entirely; a reader sees them as absent.
        if (this.header != null) {
            oprot.writeFieldBegin(HEADER_FIELD_DESC);
            this.header.write(oprot);
            oprot.writeFieldEnd();
        }
        if (this.pendingData != null) {
            oprot.writeFieldBegin(PENDING_DATA_FIELD_DESC);
            // The list header announces STRUCT elements and the current size, then each
            // PendingData writes itself in list order.
            oprot.writeListBegin(new TList(TType.STRUCT, this.pendingData.size()));
            for (PendingData e2 : this.pendingData) {
                e2.write(oprot);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof SubmitRequest)) {
            return false;
        }
        SubmitRequest other = (SubmitRequest) that;
        // Two requests are equal when the same fields are set and the set ones are equal; two
        // unset headers count as equal.
        if (isSetHeader() != other.isSetHeader() || isSetHeader() && !this.header.equals(other.header)) {
            return false;
        }
        if (isSetPendingData() != other.isSetPendingData() || isSetPendingData() && !this.pendingData.equals(other.pendingData)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only set fields go into the list, matching equals; with both unset the result is the
        // hash of an empty list, 1.
        List<Object> list = new ArrayList<Object>();
        if (isSetHeader()) {
            list.add(this.header);
        }
        if (isSetPendingData()) {
            list.add(this.pendingData);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(SubmitRequest other) {
        int lastComparison;
        // Orders by presence first, where false sorts before true, so a request without a header
        // comes before one with a header whatever else it holds; then by header, then likewise by
        // pendingData.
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
        lastComparison = Boolean.valueOf(isSetPendingData()).compareTo(other.isSetPendingData());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPendingData()) {
            lastComparison = TBaseHelper.compareTo(this.pendingData, other.pendingData);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "TSubmitRequest(" + "header:" + this.header + ", " + "pendingData:" + this.pendingData + ")";
    }
}
