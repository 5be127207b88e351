/*
 * Holds a required app URL plus an optional username, password and native id as a Thrift struct,
 * and converts it to and from a Thrift protocol. A field counts as set exactly when it is
 * non-null, so equality, hashing, ordering, copying and writing all skip null fields. read and
 * write pick one of two nested schemes from the protocol's scheme class. The standard scheme tags
 * each field with its id and type, while the tuple scheme writes appUrl unconditionally, then a
 * three-bit presence mask for the rest. The standard read and write both call validate, which
 * rejects a missing appUrl.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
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

public class WebAppProperties implements TBase<WebAppProperties, WebAppProperties.Field>, Serializable, Cloneable, Comparable<WebAppProperties> {

    /**
     * Ids 1 to 4 must match the case labels in the standard reader's switch and the TField
     * descriptors below, since the wire carries ids, not names.
     */
    public enum Field implements TFieldIdEnum {

        APP_URL((short)1, "appUrl"),

        USERNAME((short)2, "username"),

        PASSWORD((short)3, "password"),

        NATIVE_ID((short)4, "nativeId");

        /**
         * Lookup from wire name to constant, filled once from every constant when the enum class
         * loads.
         */
        private static final Map<String, Field> BY_NAME = new HashMap<String, Field>();

        static {
            for (Field field : EnumSet.allOf(Field.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        private final short thriftId;
        public short getThriftFieldId() {
            return thriftId;
        }

        Field(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        private final String fieldName;

        public String getFieldName() {
            return fieldName;
        }

    }

    /**
     * Struct descriptor passed to writeStructBegin by the standard writer; its name is also the
     * prefix that toString prints.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TWebAppProperties");

    /**
     * Descriptors used only by the standard writer; each pairs a wire name with the string type
     * and the same id as the matching Field constant.
     */
    private static final TField APP_URL_FIELD_DESC = new TField("appUrl", TType.STRING, (short)1);
    private static final TField USERNAME_FIELD_DESC = new TField("username", TType.STRING, (short)2);
    private static final TField PASSWORD_FIELD_DESC = new TField("password", TType.STRING, (short)3);
    private static final TField NATIVE_ID_FIELD_DESC = new TField("nativeId", TType.STRING, (short)4);

    /**
     * Shared factories; each getScheme call builds a new scheme object, so schemes hold no state
     * across reads or writes.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new StandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new TupleSchemeFactory();

    /**
     * Must be non-null before any standard write and after any standard read, or validate throws
     * TProtocolException.
     */
    public String appUrl; // required

    /**
     * For this and the next two fields, null means absent, and both writers omit an absent value
     * entirely.
     */
    public String username; // optional

    public String password; // optional

    public String nativeId; // optional

    /**
     * Per-field metadata keyed in enum order by the EnumMap and exposed read-only.
     */
    public static final Map<WebAppProperties.Field, FieldMetaData> metaDataMap;

    static {
        // requirement type 1 is required, 2 is optional; value type 11 is a string
        Map<WebAppProperties.Field, FieldMetaData> tmpMap = new EnumMap<WebAppProperties.Field, FieldMetaData>(WebAppProperties.Field.class);
        tmpMap.put(WebAppProperties.Field.APP_URL, new FieldMetaData("appUrl", TFieldRequirementType.REQUIRED, 
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(WebAppProperties.Field.USERNAME, new FieldMetaData("username", TFieldRequirementType.OPTIONAL, 
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(WebAppProperties.Field.PASSWORD, new FieldMetaData("password", TFieldRequirementType.OPTIONAL, 
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(WebAppProperties.Field.NATIVE_ID, new FieldMetaData("nativeId", TFieldRequirementType.OPTIONAL, 
                new FieldValueMetaData(TType.STRING)));
        // Wrapped as unmodifiable so callers of the public map cannot change the shared metadata.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
    }

    static {
        // Static initializers run in source order, so the map built above already exists here;
        // placed before that block, this would register null.
        FieldMetaData.addStructMetaDataMap(WebAppProperties.class, metaDataMap);
    }

    /**
     * All four fields start null, so the object fails validate until appUrl is set.
     */
    public WebAppProperties() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public WebAppProperties(WebAppProperties other) {
        // Strings are immutable, so sharing the references gives an independent copy; unset fields
        // stay null.
        if (other.isSetAppUrl()) {
            this.appUrl = other.appUrl;
        }
        if (other.isSetUsername()) {
            this.username = other.username;
        }
        if (other.isSetPassword()) {
            this.password = other.password;
        }
        if (other.isSetNativeId()) {
            this.nativeId = other.nativeId;
        }
    }

    /**
     * A protocol reporting StandardScheme gets the field-tagged format; every other scheme class
     * falls to the tuple format.
     */
    private static <S extends IScheme> S scheme(TProtocol proto) {
        return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    public String getAppUrl() {
        return this.appUrl;
    }

    /**
     * Returns this so setters chain, as in new WebAppProperties().setAppUrl(u).setUsername(n);
     * passing null unsets the field.
     */
    public WebAppProperties setAppUrl(String appUrl) {
        this.appUrl = appUrl;
        return this;
    }

    public boolean isSetAppUrl() {
        return this.appUrl != null;
    }

    /**
     * Only false acts, by nulling the field. True does nothing because being set is derived from
     * non-null, so readers assign the value before calling this.
     */
    public void setAppUrlIsSet(boolean value) {
        if (!value) {
            this.appUrl = null;
        }
    }

    public String getUsername() {
        return this.username;
    }

    public WebAppProperties setUsername(String username) {
        this.username = username;
        return this;
    }

    public boolean isSetUsername() {
        return this.username != null;
    }

    public void setUsernameIsSet(boolean value) {
        if (!value) {
            this.username = null;
        }
    }

    public String getPassword() {
        return this.password;
    }

    public WebAppProperties setPassword(String password) {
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

    public String getNativeId() {
        return this.nativeId;
    }

    public WebAppProperties setNativeId(String nativeId) {
        this.nativeId = nativeId;
        return this;
    }

    public boolean isSetNativeId() {
        return this.nativeId != null;
    }

    public void setNativeIdIsSet(boolean value) {
        if (!value) {
            this.nativeId = null;
        }
    }

    /**
     * Any WebAppProperties, including a subclass, goes to the typed overload; null and other types
     * are unequal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof WebAppProperties)
            return this.equals((WebAppProperties)that);
        return false;
    }

    /**
     * For each field, presence on only one side makes the objects unequal, presence on both
     * compares with String.equals, and absence on both counts as a match.
     */
    public boolean equals(WebAppProperties that) {
        if (that == null)
            return false;
        if (this == that)
            return true;

        boolean this_present_appUrl = true && this.isSetAppUrl();
        boolean that_present_appUrl = true && that.isSetAppUrl();
        if (this_present_appUrl || that_present_appUrl) {
            if (!(this_present_appUrl && that_present_appUrl))
                return false;
            if (!this.appUrl.equals(that.appUrl))
                return false;
        }

        boolean this_present_username = true && this.isSetUsername();
        boolean that_present_username = true && that.isSetUsername();
        if (this_present_username || that_present_username) {
            if (!(this_present_username && that_present_username))
                return false;
            if (!this.username.equals(that.username))
                return false;
        }

        boolean this_present_password = true && this.isSetPassword();
        boolean that_present_password = true && that.isSetPassword();
        if (this_present_password || that_present_password) {
            if (!(this_present_password && that_present_password))
                return false;
            if (!this.password.equals(that.password))
                return false;
        }

        boolean this_present_nativeId = true && this.isSetNativeId();
        boolean that_present_nativeId = true && that.isSetNativeId();
        if (this_present_nativeId || that_present_nativeId) {
            if (!(this_present_nativeId && that_present_nativeId))
                return false;
            if (!this.nativeId.equals(that.nativeId))
                return false;
        }

        return true;
    }

    /**
     * Each field adds a presence marker (131071 when set, 524287 when not) and then, if set, the
     * string's hash, each time after multiplying by 8191; overflow just wraps. For example, a null
     * appUrl gives 1*8191+524287 = 532478 after the first step. Equal objects hash alike because
     * both methods look at the same set fields.
     */
    @Override
    public int hashCode() {
        int hashCode = 1;

        hashCode = hashCode * 8191 + ((isSetAppUrl()) ? 131071 : 524287);
        if (isSetAppUrl())
            hashCode = hashCode * 8191 + appUrl.hashCode();

        hashCode = hashCode * 8191 + ((isSetUsername()) ? 131071 : 524287);
        if (isSetUsername())
            hashCode = hashCode * 8191 + username.hashCode();

        hashCode = hashCode * 8191 + ((isSetPassword()) ? 131071 : 524287);
        if (isSetPassword())
            hashCode = hashCode * 8191 + password.hashCode();

        hashCode = hashCode * 8191 + ((isSetNativeId()) ? 131071 : 524287);
        if (isSetNativeId())
            hashCode = hashCode * 8191 + nativeId.hashCode();

        return hashCode;
    }

    /**
     * A different runtime class orders by class name; otherwise fields compare in id order and the
     * first nonzero result wins. An unset field sorts before a set one, since false compares below
     * true, and two set fields compare as strings via TBaseHelper. A null argument throws
     * NullPointerException at getClass.
     */
    @Override
    public int compareTo(WebAppProperties other) {
        if (!WebAppProperties.class.equals(other.getClass())) {
            return WebAppProperties.class.getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        lastComparison = Boolean.valueOf(isSetAppUrl()).compareTo(other.isSetAppUrl());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppUrl()) {
            lastComparison = TBaseHelper.compareTo(this.appUrl, other.appUrl);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUsername()).compareTo(other.isSetUsername());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUsername()) {
            lastComparison = TBaseHelper.compareTo(this.username, other.username);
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
        lastComparison = Boolean.valueOf(isSetNativeId()).compareTo(other.isSetNativeId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetNativeId()) {
            lastComparison = TBaseHelper.compareTo(this.nativeId, other.nativeId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Fills this object in place; fields absent from the input keep their current values, so call
     * clear first when reusing an instance.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
        scheme(iprot).read(iprot, this);
    }

    /**
     * Under the standard scheme the struct is validated before anything is written.
     */
    @Override
    public void write(TProtocol oprot) throws TException {
        scheme(oprot).write(oprot, this);
    }

    /**
     * Example output: TWebAppProperties(appUrl:x, username:u, password:****). appUrl is always
     * printed, even when null, while optional fields appear only when set.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TWebAppProperties(");

        sb.append("appUrl:");
        if (this.appUrl == null) {
            sb.append("null");
        } else {
            sb.append(this.appUrl);
        }
        if (isSetUsername()) {
            sb.append(", ");
            sb.append("username:");
            if (this.username == null) {
                sb.append("null");
            } else {
                sb.append(this.username);
            }
        }
        if (isSetPassword()) {
            sb.append(", ");
            sb.append("password:");
            if (this.password == null) {
                sb.append("null");
            } else {
                // A fixed mask replaces the password, so log lines and the message built by
                // validate do not show it.
                sb.append("****");
            }
        }
        if (isSetNativeId()) {
            sb.append(", ");
            sb.append("nativeId:");
            if (this.nativeId == null) {
                sb.append("null");
            } else {
                sb.append(this.nativeId);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Only appUrl is checked; the optional fields may all be null.
     */
    public void validate() throws TException {
        if (appUrl == null) {
            throw new TProtocolException("Required field 'appUrl' was not present! Struct: " + toString());
        }
    }

    private static class StandardSchemeFactory implements SchemeFactory {

        @Override
        public WebAppPropertiesStandardScheme getScheme() {
            return new WebAppPropertiesStandardScheme();
        }

    }

    private static class WebAppPropertiesStandardScheme extends StandardScheme<WebAppProperties> {

        @Override
        public void read(TProtocol iprot, WebAppProperties struct)
                throws TException {
            TField schemeField;
            iprot.readStructBegin();
            // Fields may arrive in any order, and a repeated id overwrites the earlier value; the
            // loop ends only at a STOP header.
            while (true) {
                schemeField = iprot.readFieldBegin();
                // type 0 marks the end of the struct
                if (schemeField.type == TType.STOP) {
                    break;
                }

                // Fields are matched by id. A known id with an unexpected wire type, or an unknown
                // id, is skipped, so the parser stays in step with the stream.
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.STRING) {
                            struct.appUrl = iprot.readString();
                            struct.setAppUrlIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;

                    case 2:
                        if (schemeField.type == TType.STRING) {
                            struct.username = iprot.readString();
                            struct.setUsernameIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;

                    case 3:
                        if (schemeField.type == TType.STRING) {
                            struct.password = iprot.readString();
                            struct.setPasswordIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;

                    case 4:
                        if (schemeField.type == TType.STRING) {
                            struct.nativeId = iprot.readString();
                            struct.setNativeIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;

                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // Runs only after the whole struct is consumed, so a missing appUrl fails once the
            // stream is already past this struct.
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, WebAppProperties struct)
                throws TException {
            // Validating before writeStructBegin means a struct without appUrl produces no output.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.appUrl != null) {
                oprot.writeFieldBegin(APP_URL_FIELD_DESC);
                oprot.writeString(struct.appUrl);
                oprot.writeFieldEnd();
            }
            // Optional fields are written only when non-null; absent ones leave nothing on the
            // wire.
            if (struct.username != null) {
                if (struct.isSetUsername()) {
                    oprot.writeFieldBegin(USERNAME_FIELD_DESC);
                    oprot.writeString(struct.username);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.password != null) {
                if (struct.isSetPassword()) {
                    oprot.writeFieldBegin(PASSWORD_FIELD_DESC);
                    oprot.writeString(struct.password);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.nativeId != null) {
                if (struct.isSetNativeId()) {
                    oprot.writeFieldBegin(NATIVE_ID_FIELD_DESC);
                    oprot.writeString(struct.nativeId);
                    oprot.writeFieldEnd();
                }
            }
            // The stop marker is what ends the standard reader's loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class TupleSchemeFactory implements SchemeFactory {

        @Override
        public WebAppPropertiesTupleScheme getScheme() {
            return new WebAppPropertiesTupleScheme();
        }

    }

    /**
     * Compact format with no field ids or types: appUrl, then a three-bit mask (bit 0 username,
     * bit 1 password, bit 2 nativeId), then the present values in that order. For example,
     * username and nativeId set gives bits 0 and 2, followed by two strings. Reader and writer
     * must agree on order and bit positions.
     */
    private static class WebAppPropertiesTupleScheme extends TupleScheme<WebAppProperties> {

        @Override
        public void write(TProtocol prot, WebAppProperties struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            // appUrl gets no presence bit, and this path does not call validate.
            oprot.writeString(struct.appUrl);
            BitSet optionals = new BitSet();
            if (struct.isSetUsername()) {
                optionals.set(0);
            }
            if (struct.isSetPassword()) {
                optionals.set(1);
            }
            if (struct.isSetNativeId()) {
                optionals.set(2);
            }
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetUsername()) {
                oprot.writeString(struct.username);
            }
            if (struct.isSetPassword()) {
                oprot.writeString(struct.password);
            }
            if (struct.isSetNativeId()) {
                oprot.writeString(struct.nativeId);
            }
        }

        @Override
        public void read(TProtocol prot, WebAppProperties struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            // Read unconditionally to mirror the writer; setAppUrlIsSet(true) changes nothing,
            // since being set follows from non-null.
            struct.appUrl = iprot.readString();
            struct.setAppUrlIsSet(true);
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.username = iprot.readString();
                struct.setUsernameIsSet(true);
            }
            if (incoming.get(1)) {
                struct.password = iprot.readString();
                struct.setPasswordIsSet(true);
            }
            if (incoming.get(2)) {
                struct.nativeId = iprot.readString();
                struct.setNativeIdIsSet(true);
            }
        }

    }

    /**
     * Linear search over the constants; an unknown id returns null rather than throwing.
     */
    @Override
    public Field fieldForId(int fieldId) {
        for (Field field : Field.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    /**
     * A null field throws NullPointerException from the enum switch; the trailing throw is reached
     * only by a constant without a case.
     */
    @Override
    public boolean isSet(Field field) {
        switch (field) {
            case APP_URL:
                return isSetAppUrl();
            case USERNAME:
                return isSetUsername();
            case PASSWORD:
                return isSetPassword();
            case NATIVE_ID:
                return isSetNativeId();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Field field) {
        switch (field) {
            case APP_URL:
                return this.appUrl;
            case USERNAME:
                return this.username;
            case PASSWORD:
                return this.password;
            case NATIVE_ID:
                return this.nativeId;
        }
        throw new IllegalStateException();
    }

    /**
     * A non-String value throws ClassCastException and null unsets the field; a constant without a
     * case falls through silently.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        switch (field) {
            case APP_URL:
                this.appUrl = (String) value;
                break;
            case USERNAME:
                this.username = (String) value;
                break;
            case PASSWORD:
                this.password = (String) value;
                break;
            case NATIVE_ID:
                this.nativeId = (String) value;
                break;
        }
    }

    /**
     * Same as the copy constructor; sharing immutable strings makes the copy independent.
     */
    @Override
    public WebAppProperties deepCopy() {
        return new WebAppProperties(this);
    }

    /**
     * Leaves the object in the state validate rejects until appUrl is set again.
     */
    @Override
    public void clear() {
        this.appUrl = null;
        this.username = null;
        this.password = null;
        this.nativeId = null;
    }
}
