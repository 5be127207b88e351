/*
 * Holds the user name and password of a device account and reads and writes them as a Thrift
 * struct with field ids 1 and 2, both required. read accepts the fields in any order and skips
 * unknown ids or wrong types, then validate throws if either string is missing. write validates
 * first, so an incomplete account is never written. A field counts as set when it is non-null, and
 * equals, hashCode and compareTo all compare whether fields are set before comparing values.
 * toString masks the password.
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
 * Thrift struct {@code TAccount}: the user name and password of a registered device
 */
public class Account implements TBase<Account, Account.Fields>, Serializable, Cloneable, Comparable<Account> {
    /**
     * Wire names, types and ids; the ids must match Fields, because read finds each field by its
     * id.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TAccount");
    private static final TField USER_NAME_FIELD_DESC = new TField("userName", TType.STRING, (short) 1);
    private static final TField PASSWORD_FIELD_DESC = new TField("password", TType.STRING, (short) 2);

    public String userName; // required
    public String password; // required

    public enum Fields implements TFieldIdEnum {
        USER_NAME((short) 1, "userName"),
        PASSWORD((short) 2, "password");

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
     * Unmodifiable, and registered with FieldMetaData in the static block when the class loads.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.USER_NAME, new FieldMetaData("userName", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.PASSWORD, new FieldMetaData("password", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(Account.class, metaDataMap);
    }

    public Account() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public Account(Account other) {
        // Strings are immutable, so copying the references makes a full deep copy.
        this.userName = other.userName;
        this.password = other.password;
    }

    public String getUserName() {
        return this.userName;
    }

    public Account setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public boolean isSetUserName() {
        return this.userName != null;
    }

    /**
     * Passing true does nothing, because a field counts as set just by being non-null; read's
     * calls with true therefore change nothing.
     */
    public void setUserNameIsSet(boolean value) {
        if (!value) {
            this.userName = null;
        }
    }

    public String getPassword() {
        return this.password;
    }

    public Account setPassword(String password) {
        this.password = password;
        return this;
    }

    public boolean isSetPassword() {
        return this.password != null;
    }

    public void setPasswordIsSet(boolean value) {
        if (!value) {
            this.password = null;
        }
    }

    @Override
    public Fields fieldForId(int fieldId) {
        // A linear scan over the two ids. An unknown id gives null, which read treats as a field
        // to skip.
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
            case USER_NAME:
                return isSetUserName();
            case PASSWORD:
                return isSetPassword();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case USER_NAME:
                return this.userName;
            case PASSWORD:
                return this.password;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        // A value that is not a String throws ClassCastException, and a null value unsets the
        // field.
        switch (field) {
            case USER_NAME:
                this.userName = (String) value;
                break;
            case PASSWORD:
                this.password = (String) value;
                break;
        }
    }

    @Override
    public Account deepCopy() {
        return new Account(this);
    }

    @Override
    public void clear() {
        this.userName = null;
        this.password = null;
    }

    /**
     * Only presence is checked, so empty strings pass. The message uses toString, so the password
     * is masked there too.
     */
    public void validate() throws TException {
        if (this.userName == null) {
            throw new TProtocolException("Required field 'userName' was not present! Struct: " + toString());
        }
        if (this.password == null) {
            throw new TProtocolException("Required field 'password' was not present! Struct: " + toString());
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            // STOP marks the end of the struct's fields.
            if (field.type == TType.STOP) {
                break;
            }
            Fields id = fieldForId(field.id);
            if (id == null) {
                // Unknown field ids are skipped, so a sender with extra fields can still be read.
                TProtocolUtil.skip(iprot, field.type);
            } else {
                switch (id) {
                    case USER_NAME:
                        // A known id with the wrong type is skipped too, which leaves the field
                        // unset, and validate then fails at the end unless the field arrives again
                        // correctly.
                        if (field.type == TType.STRING) {
                            this.userName = iprot.readString();
                            setUserNameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case PASSWORD:
                        if (field.type == TType.STRING) {
                            this.password = iprot.readString();
                            setPasswordIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Runs after the whole struct has been read, so the protocol has moved past the struct
        // even when this throws.
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // Validating before anything is written means a failure leaves the output untouched, and
        // it makes the null checks below always true.
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.userName != null) {
            oprot.writeFieldBegin(USER_NAME_FIELD_DESC);
            oprot.writeString(this.userName);
            oprot.writeFieldEnd();
        }
        if (this.password != null) {
            oprot.writeFieldBegin(PASSWORD_FIELD_DESC);
            oprot.writeString(this.password);
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof Account)) {
            return false;
        }
        Account other = (Account) that;
        // Null on both sides counts as equal; the strings are compared only when both are set.
        if (isSetUserName() != other.isSetUserName() || isSetUserName() && !this.userName.equals(other.userName)) {
            return false;
        }
        if (isSetPassword() != other.isSetPassword() || isSetPassword() && !this.password.equals(other.password)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes only the fields that are set, to match equals; an account with neither field set
        // hashes like an empty list.
        List<Object> list = new ArrayList<Object>();
        if (isSetUserName()) {
            list.add(this.userName);
        }
        if (isSetPassword()) {
            list.add(this.password);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(Account other) {
        int lastComparison;
        // An unset field sorts before a set one, because false compares below true, and values are
        // compared only when both are set. Example: (null, "x") sorts before ("a", "x").
        lastComparison = Boolean.valueOf(isSetUserName()).compareTo(other.isSetUserName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUserName()) {
            lastComparison = TBaseHelper.compareTo(this.userName, other.userName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPassword()).compareTo(other.isSetPassword());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPassword()) {
            lastComparison = TBaseHelper.compareTo(this.password, other.password);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        // The password shows as **** when set and as null when not, so this text and validate's
        // messages never contain it.
        return "TAccount(" + "userName:" + this.userName + ", " + "password:" + (this.password == null ? null : "****") + ")";
    }
}
