/*
 * Models a Thrift struct named "TClientApp" with a required AppInfo (field id 1) and an optional
 * 64-bit availableSince (field id 2), and serializes it through Thrift. read and write pick a
 * scheme from the protocol: the standard scheme writes tagged fields and validates the struct,
 * while the tuple scheme writes a compact, untagged layout. appInfo counts as present when it is
 * non-null. availableSince is a primitive, so its presence is kept in bit 0 of issetBits instead.
 * equals, hashCode, compareTo, toString and the copy constructor all check presence before they
 * look at a value, so a stored but unset availableSince is ignored.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.TFieldRequirementType;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Serializable "TClientApp" struct holding a client app's info and, optionally, since when it is available.
 */
public class ClientApp implements TBase<ClientApp, ClientApp.ClientAppField>, Serializable, Cloneable, Comparable<ClientApp> {

    /**
     * Descriptors used by the standard scheme; their ids 1 and 2 must match ClientAppField and the
     * case labels in ClientAppStandardScheme.read.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TClientApp");
    private static final TField APP_INFO_FIELD_DESC = new TField("appInfo", TType.STRUCT, (short) 1);
    private static final TField AVAILABLE_SINCE_FIELD_DESC = new TField("availableSince", TType.I64, (short) 2);
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new ClientApp.ClientAppStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new ClientApp.ClientAppTupleSchemeFactory();
    /**
     * Filled once in the static block, where it is also registered with FieldMetaData.
     */
    public static final Map<ClientApp.ClientAppField, FieldMetaData> META_DATA_MAP;
    /**
     * Bit 0 records whether availableSince is set, because a long cannot be null; appInfo needs no
     * bit.
     */
    private byte issetBits;
    public AppInfo appInfo;
    /**
     * Holds meaning only while bit 0 of issetBits is set, since 0 is also a legal stored value.
     */
    public long availableSince;

    public ClientApp() {
        this.issetBits = 0;
    }

    /**
     * A protocol reporting StandardScheme gets the standard scheme, and every other protocol gets
     * the tuple scheme, which then casts it to TTupleProtocol.
     */
    private static <S extends IScheme> S getScheme(TProtocol protocol) {
        return (StandardScheme.class.equals(protocol.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    /**
     * Changes only the presence bit and leaves the stored long untouched.
     */
    public void setAvailableSinceIsSet(boolean value) {
        this.issetBits = BitFieldUtil.setBitByte(this.issetBits, 0, value);
    }

    /**
     * Only appInfo is required, so a missing availableSince never fails here; a present appInfo is
     * validated recursively.
     */
    public void validate() throws TException {

        if (this.appInfo == null) {
            throw new TProtocolException("Required field 'appInfo' was not present! Struct: " + this.toString());
        } else {
            if (this.appInfo != null) {
                this.appInfo.validate();
            }

        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Fills this instance in place; on the standard path a stream without field 1 makes the
        // read end in a TProtocolException.
        getScheme(iprot).read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // The standard scheme validates before writing anything, so a missing appInfo writes no
        // bytes at all.
        getScheme(oprot).write(oprot, this);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof ClientApp ? this.deepEquals((ClientApp) that) : false;
        }
    }

    @Override
    public int hashCode() {
        int hashCode = 1;
        // Each field adds a presence marker (131071 if set, 524287 if not) and then, only if set,
        // its value, multiplying by 8191 each step, so an unset availableSince hashes the same
        // whatever it holds, matching deepEquals.
        hashCode = hashCode * 8191 + (this.isSetAppInfo() ? 131071 : 524287);
        if (this.isSetAppInfo()) {
            hashCode = hashCode * 8191 + this.appInfo.hashCode();
        }

        hashCode = hashCode * 8191 + (this.isSetAvailableSince() ? 131071 : 524287);
        if (this.isSetAvailableSince()) {
            hashCode = hashCode * 8191 + Long.hashCode(this.availableSince);
        }

        return hashCode;
    }

    @Override
    public int compareTo(ClientApp other) {
        // Objects of another class are ordered by class name before any field is compared.
        if (!ClientApp.class.equals(other.getClass())) {
            return ClientApp.class.getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison;
            // Boolean ordering puts false before true, so a struct lacking a field sorts first; if
            // only other has appInfo, the result is negative.
            lastComparison = Boolean.valueOf(this.isSetAppInfo()).compareTo(other.isSetAppInfo());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetAppInfo()) {
                    lastComparison = TBaseHelper.compareTo(this.appInfo, other.appInfo);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetAvailableSince()).compareTo(other.isSetAvailableSince());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetAvailableSince()) {
                        lastComparison = TBaseHelper.compareTo(this.availableSince, other.availableSince);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    return 0;
                }
            }
        }
    }

    /**
     * Fields absent on both sides count as equal, and a field present on only one side makes them
     * unequal.
     */
    public boolean deepEquals(ClientApp that) {
        if (that == null) {
            return false;
        } else if (this == that) {
            return true;
        } else {
            boolean this_present_appInfo = this.isSetAppInfo();
            boolean that_present_appInfo = that.isSetAppInfo();
            if (this_present_appInfo || that_present_appInfo) {
                if (!this_present_appInfo || !that_present_appInfo) {
                    return false;
                }

                if (!this.appInfo.equals(that.appInfo)) {
                    return false;
                }
            }

            boolean this_present_availableSince = this.isSetAvailableSince();
            boolean that_present_availableSince = that.isSetAvailableSince();
            if (this_present_availableSince || that_present_availableSince) {
                if (!this_present_availableSince || !that_present_availableSince) {
                    return false;
                }

                if (this.availableSince != that.availableSince) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Returns the {@link AppInfo}
     *
     * @return The {@link AppInfo}.
     */
    public AppInfo getAppInfo() {
        return this.appInfo;
    }

    /**
     * @see #AVAILABLE_SINCE_FIELD_DESC
     */
    public long getAvailableSince() {
        return this.availableSince;
    }

    public boolean isSetAppInfo() {
        return this.appInfo != null;
    }

    public boolean isSetAvailableSince() {
        return BitFieldUtil.isBitSet(this.issetBits, 0);
    }

    @Override
    public String toString() {
        // appInfo is always printed, as "null" when absent, while availableSince appears only when
        // set, e.g. "TClientApp(appInfo:null)".
        StringBuilder sb = new StringBuilder("TClientApp(");
        sb.append("appInfo:");
        if (this.appInfo == null) {
            sb.append("null");
        } else {
            sb.append(this.appInfo);
        }
        if (this.isSetAvailableSince()) {
            sb.append(", ");

            sb.append("availableSince:");
            sb.append(this.availableSince);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Passing false drops appInfo; passing true changes nothing, because presence comes from the
     * reference being non-null.
     */
    public void setAppInfoIsSet(boolean value) {
        if (!value) {
            this.appInfo = null;

        }
    }

    /**
     * @see #AVAILABLE_SINCE_FIELD_DESC
     */
    public ClientApp setAvailableSince(long availableSince) {
        // Sets the value and the presence bit together and returns this for chaining.
        this.availableSince = availableSince;
        this.setAvailableSinceIsSet(true);
        return this;
    }

    static {
        EnumMap<ClientApp.ClientAppField, FieldMetaData> tmpMap = new EnumMap<>(ClientAppField.class);
        // Marks APP_INFO as REQUIRED and AVAILABLE_SINCE as OPTIONAL, mirroring validate and the
        // tuple layout.
        tmpMap.put(ClientAppField.APP_INFO, new FieldMetaData("appInfo", TFieldRequirementType.REQUIRED, new StructMetaData(TType.STRUCT, AppInfo.class)));
        tmpMap.put(ClientAppField.AVAILABLE_SINCE, new FieldMetaData("availableSince", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));
        META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(ClientApp.class, META_DATA_MAP);
    }

    /**
     * Leaves availableSince unset; a null appInfo passed here is only caught later by validate.
     */
    public ClientApp(AppInfo appInfo) {
        this();
        this.appInfo = appInfo;
    }

    public ClientApp(ClientApp other) {
        this.issetBits = 0;
        // Copying issetBits keeps the presence of availableSince, and the stored long is copied
        // even when unset.
        this.issetBits = other.issetBits;
        if (other.isSetAppInfo()) {
            // appInfo is duplicated through AppInfo's copy constructor instead of being shared.
            this.appInfo = new AppInfo(other.appInfo);
        }

        this.availableSince = other.availableSince;
    }

    /**
     * Maps each Thrift field id to its field name; the ids must match the descriptors above.
     */
    public enum ClientAppField implements TFieldIdEnum {

        APP_INFO((short) 1, "appInfo"),
        AVAILABLE_SINCE((short) 2, "availableSince");

        private static final Map<String, ClientAppField> BY_NAME = new HashMap<>();
        private final String fieldName;

        private final short thriftId;

        public short getThriftFieldId() {

            return thriftId;

        }


        private ClientAppField(short thriftId, String fieldName) {

            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }

        static {
            for (ClientAppField field : EnumSet.allOf(ClientAppField.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * The tuple layout is appInfo's own encoding, then a 1-bit set, then the i64 only if that bit
     * is on, and the reader must follow the same order; neither direction calls validate, and
     * write needs a non-null appInfo.
     */
    private static class ClientAppTupleScheme extends TupleScheme<ClientApp> {

        @Override
        public void read(TProtocol prot, ClientApp struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.appInfo = new AppInfo();
            struct.appInfo.read(iprot);
            struct.setAppInfoIsSet(true);
            // Bit 0 says whether the writer included availableSince.
            BitSet incoming = iprot.readBitSet(1);
            if (incoming.get(0)) {
                struct.availableSince = iprot.readI64();
                struct.setAvailableSinceIsSet(true);
            }

        }

        @Override
        public void write(TProtocol prot, ClientApp struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            struct.appInfo.write(oprot);
            BitSet optionals = new BitSet();
            if (struct.isSetAvailableSince()) {
                optionals.set(0);
            }
            // The width of 1 must match readBitSet(1) on the reading side, or the following bytes
            // are misread.
            oprot.writeBitSet(optionals, 1);
            if (struct.isSetAvailableSince()) {
                oprot.writeI64(struct.availableSince);
            }
        }
    }

    private static class ClientAppTupleSchemeFactory implements SchemeFactory {

        @Override
        public ClientApp.ClientAppTupleScheme getScheme() {
            return new ClientApp.ClientAppTupleScheme();
        }
    }

    private static class ClientAppStandardScheme extends StandardScheme<ClientApp> {

        @Override
        public void read(TProtocol iprot, ClientApp struct) throws TException {
            iprot.readStructBegin();

            // Reads field headers until STOP; a known id with the wrong wire type is skipped, so
            // that field stays unset.
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    // Validating only after STOP means a stream that lacks field 1 throws once the
                    // whole struct has been consumed.
                    struct.validate();
                    return;
                }

                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.STRUCT) {
                            struct.appInfo = new AppInfo();
                            struct.appInfo.read(iprot);
                            struct.setAppInfoIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == TType.I64) {
                            struct.availableSince = iprot.readI64();
                            struct.setAvailableSinceIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        // Unknown ids are skipped, so data with extra fields can still be read.
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                iprot.readFieldEnd();
            }
        }

        @Override
        public void write(TProtocol oprot, ClientApp struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(ClientApp.STRUCT_DESC);
            if (struct.appInfo != null) {
                oprot.writeFieldBegin(ClientApp.APP_INFO_FIELD_DESC);
                struct.appInfo.write(oprot);
                oprot.writeFieldEnd();
            }

            if (struct.isSetAvailableSince()) {
                oprot.writeFieldBegin(ClientApp.AVAILABLE_SINCE_FIELD_DESC);
                oprot.writeI64(struct.availableSince);
                oprot.writeFieldEnd();
            }

            // The stop marker is what ends the read loop on the other side.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class ClientAppStandardSchemeFactory implements SchemeFactory {

        @Override
        public ClientApp.ClientAppStandardScheme getScheme() {
            return new ClientApp.ClientAppStandardScheme();
        }
    }

    @Override
    public ClientAppField fieldForId(int fieldId) {
        // Linear scan over both constants; an unknown id such as 3 returns null.
        for (ClientAppField field : ClientAppField.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(ClientAppField field) {
        switch (field) {
            case APP_INFO:
                return isSetAppInfo();
            case AVAILABLE_SINCE:
                return isSetAvailableSince();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(ClientAppField field) {
        switch (field) {
            case APP_INFO:
                return this.appInfo;
            case AVAILABLE_SINCE:
                // Returns the boxed stored long even when availableSince is unset, for example 0
                // after clear.
                return this.availableSince;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(ClientAppField field, Object value) {
        switch (field) {
            case APP_INFO:
                this.appInfo = (AppInfo) value;
                break;
            case AVAILABLE_SINCE:
                // A null value clears only the presence bit and keeps the old long, while a null
                // for APP_INFO makes appInfo absent.
                if (value != null) {
                    this.availableSince = (Long) value;
                }
                setAvailableSinceIsSet(value != null);
                break;
        }
    }

    @Override
    public ClientApp deepCopy() {
        // Goes through the copy constructor, so appInfo is duplicated and presence is kept.
        return new ClientApp(this);
    }

    @Override
    public void clear() {
        // Leaves both fields absent; resetting the long keeps toString and getters consistent with
        // a new instance.
        this.appInfo = null;
        this.availableSince = 0;
        setAvailableSinceIsSet(false);
    }
}
