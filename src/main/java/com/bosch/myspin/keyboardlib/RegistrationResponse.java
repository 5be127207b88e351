/*
 * Holds one required Account and converts it to and from the Thrift wire format. read walks the
 * incoming fields until the STOP marker, fills account when field 1 arrives as a struct, skips
 * everything else, and then validates. write validates before it writes anything. Neither
 * direction therefore accepts a struct without an account. The generic accessors map
 * Fields.ACCOUNT onto the same single field, and "set" simply means non-null. equals, hashCode and
 * compareTo all handle an unset account as its own case before they compare values.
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
 * Thrift struct {@code TRegistrationResponse}: the account that the cloud made for a device
 */
public class RegistrationResponse implements TBase<RegistrationResponse, RegistrationResponse.Fields>, Serializable, Cloneable, Comparable<RegistrationResponse> {
    private static final TStruct STRUCT_DESC = new TStruct("TRegistrationResponse");
    /**
     * Gives the field name, the STRUCT type and id 1; read matches incoming fields against this
     * id.
     */
    private static final TField ACCOUNT_FIELD_DESC = new TField("account", TType.STRUCT, (short) 1);

    /**
     * Null means unset, and validate rejects it on both read and write.
     */
    public Account account; // required

    /**
     * Maps Thrift field ids to fields; fieldForId searches these constants one by one.
     */
    public enum Fields implements TFieldIdEnum {
        ACCOUNT((short) 1, "account");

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
     * Registered with FieldMetaData in the static block, so that Thrift's lookup by class finds
     * this struct's metadata.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.ACCOUNT, new FieldMetaData("account", TFieldRequirementType.REQUIRED, new StructMetaData(TType.STRUCT, Account.class)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(RegistrationResponse.class, metaDataMap);
    }

    public RegistrationResponse() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public RegistrationResponse(RegistrationResponse other) {
        if (other.account != null) {
            // Builds a new Account through its copy constructor, so the copy and the source never
            // hold the same account object; a null account stays null.
            this.account = new Account(other.account);
        }
    }

    public Account getAccount() {
        return this.account;
    }

    public RegistrationResponse setAccount(Account account) {
        this.account = account;
        return this;
    }

    public boolean isSetAccount() {
        return this.account != null;
    }

    /**
     * Passing false clears the account. Passing true does nothing, because being set is nothing
     * more than being non-null.
     */
    public void setAccountIsSet(boolean value) {
        if (!value) {
            this.account = null;
        }
    }

    @Override
    public Fields fieldForId(int fieldId) {
        // Returns null for an id with no field, such as 2; read takes that as its cue to skip the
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
            case ACCOUNT:
                return isSetAccount();
        }
        // Reached only for a constant that has no case above.
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case ACCOUNT:
                return this.account;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case ACCOUNT:
                this.account = (Account) value;
                break;
        }
    }

    @Override
    public RegistrationResponse deepCopy() {
        return new RegistrationResponse(this);
    }

    @Override
    public void clear() {
        this.account = null;
    }

    public void validate() throws TException {
        // Throws TProtocolException when account is null, then lets the account check its own
        // required fields.
        if (this.account == null) {
            throw new TProtocolException("Required field 'account' was not present! Struct: " + toString());
        }
        if (this.account != null) {
            this.account.validate();
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        // Fields may come in any order. A field with an unknown id or an unexpected type is
        // skipped rather than failing the read.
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
                    case ACCOUNT:
                        // A field 1 that is not a struct is skipped, which leaves account as it
                        // was before.
                        if (field.type == TType.STRUCT) {
                            this.account = new Account();
                            this.account.read(iprot);
                            setAccountIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Runs only after the whole struct is consumed, so a missing account fails here with the
        // stream positioned past the struct.
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Validating first means an invalid struct puts no bytes at all onto the protocol.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.account != null) {
            oprot.writeFieldBegin(ACCOUNT_FIELD_DESC);
            this.account.write(oprot);
            oprot.writeFieldEnd();
        }
        // The STOP marker is what ends the reader's field loop.
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof RegistrationResponse)) {
            return false;
        }
        RegistrationResponse other = (RegistrationResponse) that;
        // Two responses are equal when both accounts are unset, or when both are set and
        // Account.equals holds.
        if (isSetAccount() != other.isSetAccount() || isSetAccount() && !this.account.equals(other.account)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The list holds the account only when it is set. An unset account hashes like the empty
        // list, 1, which matches equals.
        List<Object> list = new ArrayList<Object>();
        if (isSetAccount()) {
            list.add(this.account);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(RegistrationResponse other) {
        int lastComparison;
        // Unset sorts before set, because false compares below true. Two set accounts are then
        // ordered by TBaseHelper.compareTo.
        lastComparison = Boolean.valueOf(isSetAccount()).compareTo(other.isSetAccount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAccount()) {
            lastComparison = TBaseHelper.compareTo(this.account, other.account);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "TRegistrationResponse(" + "account:" + this.account + ")";
    }
}
