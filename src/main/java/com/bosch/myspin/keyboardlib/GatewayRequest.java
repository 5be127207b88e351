/*
 * Thrift struct with one required string field, gatewayName, as field id 1. read consumes fields
 * until STOP, stores gatewayName only when it arrives with the STRING type, skips everything else
 * and then validates. write validates first, so a request without a name is never written. Whether
 * the field is set is derived only from the value being non-null, and equals, hashCode and
 * compareTo all follow that rule.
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
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct {@code TGatewayRequest}: asks a gateway which host provides the live services
 */
public class GatewayRequest implements TBase<GatewayRequest, GatewayRequest.Fields>, Serializable, Cloneable, Comparable<GatewayRequest> {
    private static final TStruct STRUCT_DESC = new TStruct("TGatewayRequest");
    /**
     * Field id 1 with type STRING must match the check in read, or the name would be skipped.
     */
    private static final TField GATEWAY_NAME_FIELD_DESC = new TField("gatewayName", TType.STRING, (short) 1);

    /**
     * Null means unset, and validate rejects it on both read and write.
     */
    public String gatewayName; // required

    public enum Fields implements TFieldIdEnum {
        GATEWAY_NAME((short) 1, "gatewayName");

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
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        // Registers the field as REQUIRED with a STRING value in the metadata that Thrift tools
        // look up.
        tmpMap.put(Fields.GATEWAY_NAME, new FieldMetaData("gatewayName", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map globally for this class, once, when the class is loaded.
        FieldMetaData.addStructMetaDataMap(GatewayRequest.class, metaDataMap);
    }

    public GatewayRequest() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public GatewayRequest(GatewayRequest other) {
        // Sharing the reference gives a full copy because String is immutable.
        this.gatewayName = other.gatewayName;
    }

    public String getGatewayName() {
        return this.gatewayName;
    }

    public GatewayRequest setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
        return this;
    }

    public boolean isSetGatewayName() {
        return this.gatewayName != null;
    }

    /**
     * Passing true does nothing, since being set follows from the value alone. Passing false
     * clears the name.
     */
    public void setGatewayNameIsSet(boolean value) {
        if (!value) {
            this.gatewayName = null;
        }
    }

    @Override
    public Fields fieldForId(int fieldId) {
        // A linear search over the single enum value. Unknown ids return null, and read then skips
        // the field.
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
            case GATEWAY_NAME:
                return isSetGatewayName();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case GATEWAY_NAME:
                return this.gatewayName;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case GATEWAY_NAME:
                // A value that is not a String throws ClassCastException.
                this.gatewayName = (String) value;
                break;
        }
    }

    @Override
    public GatewayRequest deepCopy() {
        return new GatewayRequest(this);
    }

    @Override
    public void clear() {
        this.gatewayName = null;
    }

    public void validate() throws TException {
        if (this.gatewayName == null) {
            throw new TProtocolException("Required field 'gatewayName' was not present! Struct: " + toString());
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Nothing is cleared first. A name set before read survives when the input has no field 1.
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
                    case GATEWAY_NAME:
                        if (field.type == TType.STRING) {
                            this.gatewayName = iprot.readString();
                            setGatewayNameIsSet(true);
                        } else {
                            // A field 1 with the wrong type is skipped rather than rejected. The
                            // name then stays as it was, and validate decides.
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Runs after the whole struct is consumed, so a missing name fails without leaving the
        // protocol in the middle of a struct.
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Throws before anything is written, so the non-null check below always holds when
        // reached.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.gatewayName != null) {
            oprot.writeFieldBegin(GATEWAY_NAME_FIELD_DESC);
            oprot.writeString(this.gatewayName);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof GatewayRequest)) {
            return false;
        }
        GatewayRequest other = (GatewayRequest) that;
        // Two unset names are equal. A set name is compared with String.equals.
        if (isSetGatewayName() != other.isSetGatewayName() || isSetGatewayName() && !this.gatewayName.equals(other.gatewayName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // An unset name hashes an empty list, which gives 1.
        List<Object> list = new ArrayList<Object>();
        if (isSetGatewayName()) {
            list.add(this.gatewayName);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(GatewayRequest other) {
        int lastComparison;
        // Boolean ordering puts false before true, so unset requests sort before set ones.
        lastComparison = Boolean.valueOf(isSetGatewayName()).compareTo(other.isSetGatewayName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetGatewayName()) {
            lastComparison = TBaseHelper.compareTo(this.gatewayName, other.gatewayName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        // An unset name prints as "null". validate also uses this text in its message.
        return "TGatewayRequest(" + "gatewayName:" + this.gatewayName + ")";
    }
}
