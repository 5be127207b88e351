/*
 * Holds a session-init reply as a Thrift struct: a required RequestHeader (field 1), an optional
 * ResponseInformation (field 2) and an optional session id string (field 3). read and write pick a
 * serializer by the protocol's scheme class, either the field-tagged standard scheme or the
 * compact tuple scheme. The standard scheme validates before writing and after reading; the tuple
 * scheme does not. A field counts as set exactly when it is non-null, so the IsSet setters,
 * equality, hashing, ordering and toString all key off nulls.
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
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InitSessionResponse implements TBase<InitSessionResponse, InitSessionResponse.Fields>, Serializable, Cloneable, Comparable<InitSessionResponse> {
    /**
     * Struct name passed to writeStructBegin by the standard scheme.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TInitSessionResponse");
    /**
     * The ids in these descriptors must match the Fields enum and the case labels of the standard
     * read switch; changing one here breaks reading data written with the old id.
     */
    private static final TField RESPONSE_INFO_FIELD = new TField("responseInfo", TType.STRUCT, (short) 2);
    private static final TField SESSION_ID_FIELD = new TField("sessionId", TType.STRING, (short) 3);
    private static final TField STRUCT_INFO_FIELD = new TField("structInfo", TType.STRUCT, (short) 1);
    /**
     * Field metadata, registered for this class in the static block below; only structInfo is
     * marked required, which matches validate.
     */
    public static final Map<Fields, FieldMetaData> METADATA_MAP = Collections.unmodifiableMap(new EnumMap<Fields, FieldMetaData>(Fields.class) {
        {
            put(Fields.STRUCT_INFO, new FieldMetaData("structInfo", TFieldRequirementType.REQUIRED, new StructMetaData(TType.STRUCT, RequestHeader.class)));

            put(Fields.RESPONSE_INFO, new FieldMetaData("responseInfo", TFieldRequirementType.OPTIONAL,
                    new StructMetaData(TType.STRUCT, ResponseInformation.class)));

            put(Fields.SESSION_ID, new FieldMetaData("sessionId", TFieldRequirementType.OPTIONAL,
                    new FieldValueMetaData(TType.STRING)));
        }
    });
    /**
     * Keyed by scheme class; read and write look up the protocol's getScheme() here, so only the
     * standard and tuple schemes are served and any other scheme gets null from the map.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap();

    static {
        SCHEME_FACTORIES.put(StandardScheme.class, new StandardSchemeFactory());
        SCHEME_FACTORIES.put(TupleScheme.class, new InitSessionResponseTupleSchemeFactory());
        FieldMetaData.addStructMetaDataMap(InitSessionResponse.class, METADATA_MAP);
    }

    public ResponseInformation responseInfo;
    public String sessionId;
    public RequestHeader structInfo;

    /**
     * Starts with a 1.0 header, so a fresh object already holds the required field and passes the
     * null check in validate.
     */
    public InitSessionResponse() {
        this.structInfo = new RequestHeader();
        this.structInfo.setMajorVersion(1);
        this.structInfo.setMinorVersion(0);
    }

    private static class StandardSchemeFactory implements SchemeFactory {
        @Override
        public InitSessionResponseStandardScheme getScheme() {
            return new InitSessionResponseStandardScheme();
        }
    }

    private static class InitSessionResponseStandardScheme extends StandardScheme<InitSessionResponse> {

        InitSessionResponseStandardScheme() {}

        /**
         * Reads tagged fields until STOP; unknown ids and fields with an unexpected type are
         * skipped rather than rejected. Fields are not cleared first, so a stream lacking field 1
         * keeps the header the object already held, such as the 1.0 default, and validate then
         * still passes.
         */
        public void read(TProtocol iprot, InitSessionResponse struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.STRUCT) {
                            struct.structInfo = new RequestHeader();
                            struct.structInfo.read(iprot);
                            struct.setStructInfoIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 2:
                        if (schemeField.type == TType.STRUCT) {
                            struct.responseInfo = new ResponseInformation();
                            struct.responseInfo.read(iprot);
                            struct.setResponseInfoIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    case 3:
                        if (schemeField.type == TType.STRING) {
                            struct.sessionId = iprot.readString();
                            struct.setSessionIdIsSet(true);
                            break;
                        }
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            // Runs only after every field has been consumed, and throws TProtocolException if
            // structInfo ended up null.
            struct.validate();
        }

        public void write(TProtocol oprot, InitSessionResponse struct) throws TException {
            // Validation runs before writeStructBegin, so an object without structInfo throws
            // before any byte is written.
            struct.validate();
            oprot.writeStructBegin(InitSessionResponse.STRUCT_DESC);
            if (struct.structInfo != null) {
                oprot.writeFieldBegin(InitSessionResponse.STRUCT_INFO_FIELD);
                struct.structInfo.write(oprot);
                oprot.writeFieldEnd();
            }
            // Written only when responseInfo is non-null; isSetResponseInfo is the same null test,
            // so both halves of the condition agree.
            if (!(struct.responseInfo == null || !struct.isSetResponseInfo())) {
                oprot.writeFieldBegin(InitSessionResponse.RESPONSE_INFO_FIELD);
                struct.responseInfo.write(oprot);
                oprot.writeFieldEnd();
            }
            if (!(struct.sessionId == null || !struct.isSetSessionId())) {
                oprot.writeFieldBegin(InitSessionResponse.SESSION_ID_FIELD);
                oprot.writeString(struct.sessionId);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class InitSessionResponseTupleSchemeFactory implements SchemeFactory {
        private InitSessionResponseTupleSchemeFactory() {
        }

        public InitSessionResponseTupleScheme getScheme() {
            return new InitSessionResponseTupleScheme();
        }
    }

    private static class InitSessionResponseTupleScheme extends TupleScheme<InitSessionResponse> {
        private InitSessionResponseTupleScheme() {
        }

        /**
         * Layout is structInfo with no presence bit, then a 2-bit set (bit 0 responseInfo, bit 1
         * sessionId), then the present optionals in that order. With only sessionId set the bits
         * are {1} and the string follows the header directly. structInfo must be non-null here,
         * since no validate call comes first.
         */
        public void write(TProtocol prot, InitSessionResponse struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            struct.structInfo.write(oprot);
            BitSet optionals = new BitSet();
            if (struct.isSetResponseInfo()) {
                optionals.set(0);
            }
            if (struct.isSetSessionId()) {
                optionals.set(1);
            }
            oprot.writeBitSet(optionals, 2);
            if (struct.isSetResponseInfo()) {
                struct.responseInfo.write(oprot);
            }
            if (struct.isSetSessionId()) {
                oprot.writeString(struct.sessionId);
            }
        }

        /**
         * Must consume in exactly the write order: the header, then the 2-bit set, then
         * responseInfo and sessionId only for bits that are set.
         */
        public void read(TProtocol prot, InitSessionResponse struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.structInfo = new RequestHeader();
            struct.structInfo.read(iprot);
            struct.setStructInfoIsSet(true);
            BitSet incoming = iprot.readBitSet(2);
            if (incoming.get(0)) {
                struct.responseInfo = new ResponseInformation();
                struct.responseInfo.read(iprot);
                struct.setResponseInfoIsSet(true);
            }
            if (incoming.get(1)) {
                struct.sessionId = iprot.readString();
                struct.setSessionIdIsSet(true);
            }
        }
    }

    /**
     * Ties each Thrift field id to its name; getThriftFieldId drives fieldForId.
     */
    public static enum Fields implements TFieldIdEnum {
        STRUCT_INFO((short) 1, "structInfo"),
        RESPONSE_INFO((short) 2, "responseInfo"),
        SESSION_ID((short) 3, "sessionId");
        
        private static final Map<String, Fields> byName = new HashMap();
        private final String _fieldName;

        static {
            for (Fields field : EnumSet.allOf(Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final short thriftId;

        public short getThriftFieldId() {

            return thriftId;

        }


        private Fields(short thriftId, String fieldName) {

            this.thriftId = thriftId;
            this._fieldName = fieldName;
        }

        public String getFieldName() {
            return this._fieldName;
        }
    }

    /**
     * Passing true keeps the value; only false clears the field. Reading code
     * passes true to mark a field as set.
     */
    public void setStructInfoIsSet(boolean set) {
        if (!set) {
            this.structInfo = null;
        }
    }

    /**
     * Only structInfo is required. Nested validate runs on structInfo, and on responseInfo when
     * present, while sessionId is never checked.
     */
    public void validate() throws TException {
        if (this.structInfo == null) {
            throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
        } else if (this.structInfo != null) {
            this.structInfo.validate();
            if (this.responseInfo != null) {
                this.responseInfo.validate();
            }
        } else if (this.responseInfo != null) {
            this.responseInfo.validate();
        }
    }

    /**
     * Dispatches to the scheme matching the protocol, so validation happens only when the standard
     * scheme is used.
     */
    public void read(TProtocol iprot) throws TException {
        SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof InitSessionResponse) {
            return isEqualTo((InitSessionResponse) that);
        }
        return false;
    }

    /**
     * A presence flag precedes each value, so an unset field and a set one hash differently, which
     * keeps hashCode consistent with isEqualTo.
     */
    public int hashCode() {
        List<Object> list = new ArrayList();
        boolean present_structInfo = isSetStructInfo();
        list.add(Boolean.valueOf(present_structInfo));
        if (present_structInfo) {
            list.add(this.structInfo);
        }
        boolean present_responseInfo = isSetResponseInfo();
        list.add(Boolean.valueOf(present_responseInfo));
        if (present_responseInfo) {
            list.add(this.responseInfo);
        }
        boolean present_sessionId = isSetSessionId();
        list.add(Boolean.valueOf(present_sessionId));
        if (present_sessionId) {
            list.add(this.sessionId);
        }
        return list.hashCode();
    }

    /**
     * An object of another class is ordered by class name. Otherwise fields compare in id order,
     * presence first (unset sorts before set because false is less than true) and then value,
     * stopping at the first difference.
     */
    public int compareTo(InitSessionResponse other) {
        if (InitSessionResponse.class.equals(other.getClass())) {
            int lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(Boolean.valueOf(other.isSetStructInfo()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetStructInfo()) {
                lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetResponseInfo()).compareTo(Boolean.valueOf(other.isSetResponseInfo()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetResponseInfo()) {
                lastComparison = TBaseHelper.compareTo(this.responseInfo, other.responseInfo);
                if (lastComparison != 0) {
                    return lastComparison;
                }
            }
            lastComparison = Boolean.valueOf(isSetSessionId()).compareTo(Boolean.valueOf(other.isSetSessionId()));
            if (lastComparison != 0) {
                return lastComparison;
            }
            if (isSetSessionId()) {
                return TBaseHelper.compareTo(this.sessionId, other.sessionId);
            }
            return 0;
        }
        return InitSessionResponse.class.getName().compareTo(other.getClass().getName());
    }

    /**
     * A field matches when both sides lack it or both hold equal values; presence on one side only
     * makes the objects unequal.
     */
    public boolean isEqualTo(InitSessionResponse that) {
        if (that == null) {
            return false;
        }
        boolean this_present_structInfo = isSetStructInfo();
        boolean that_present_structInfo = that.isSetStructInfo();
        if ((this_present_structInfo || that_present_structInfo) && (!this_present_structInfo || !that_present_structInfo || !this.structInfo.equals(that.structInfo))) {
            return false;
        }
        boolean this_present_responseInfo = isSetResponseInfo();
        boolean that_present_responseInfo = that.isSetResponseInfo();
        if ((this_present_responseInfo || that_present_responseInfo) && (!this_present_responseInfo || !that_present_responseInfo || !this.responseInfo.equals(that.responseInfo))) {
            return false;
        }
        boolean this_present_sessionId = isSetSessionId();
        boolean that_present_sessionId = that.isSetSessionId();
        if ((this_present_sessionId || that_present_sessionId) && (!this_present_sessionId || !that_present_sessionId || !this.sessionId.equals(that.sessionId))) {
            return false;
        }
        return true;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public boolean isSetResponseInfo() {
        return this.responseInfo != null;
    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    /**
     * structInfo is always printed, as null when missing, while the optional fields appear, each
     * after a comma, only when set.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("TInitSessionResponse(");
        sb.append(new StringBuilder().append("structInfo:").toString());
        if (this.structInfo == null) {
            sb.append("null");
        } else {
            sb.append(this.structInfo);
        }
        if (isSetResponseInfo()) {
            sb.append(", ");
            sb.append(new StringBuilder().append("responseInfo:").toString());
            if (this.responseInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.responseInfo);
            }
        }
        if (isSetSessionId()) {
            sb.append(", ");
            sb.append(new StringBuilder().append("sessionId:").toString());
            if (this.sessionId == null) {
                sb.append("null");
            } else {
                sb.append(this.sessionId);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    public boolean isSetStructInfo() {
        return this.structInfo != null;
    }

    /**
     * As with setStructInfoIsSet, true changes nothing and false clears responseInfo.
     */
    public void setResponseInfoIsSet(boolean set) {
        if (!set) {
            this.responseInfo = null;
        }
    }

    /**
     * true is a no-op; false clears sessionId.
     */
    public void setSessionIdIsSet(boolean set) {
        if (!set) {
            this.sessionId = null;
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
        switch (field) {
            case STRUCT_INFO:
                return isSetStructInfo();
            case RESPONSE_INFO:
                return isSetResponseInfo();
            case SESSION_ID:
                return isSetSessionId();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case STRUCT_INFO:
                return this.structInfo;
            case RESPONSE_INFO:
                return this.responseInfo;
            case SESSION_ID:
                return this.sessionId;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case STRUCT_INFO:
                this.structInfo = (RequestHeader) value;
                break;
            case RESPONSE_INFO:
                this.responseInfo = (ResponseInformation) value;
                break;
            case SESSION_ID:
                this.sessionId = (String) value;
                break;
        }
    }

    @Override
    public InitSessionResponse deepCopy() {
        return new InitSessionResponse(this);
    }

    @Override
    public void clear() {
        this.structInfo = null;
        this.responseInfo = null;
        this.sessionId = null;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public InitSessionResponse(InitSessionResponse other) {
        // This constructor does not start from the 1.0 default header, so a source without
        // structInfo yields a copy without it; nested structs go through their own copy
        // constructors.
        if (other.structInfo != null) {
            this.structInfo = new RequestHeader(other.structInfo);
        }
        if (other.responseInfo != null) {
            this.responseInfo = new ResponseInformation(other.responseInfo);
        }
        // Strings are immutable, so sharing the reference is enough for a deep copy.
        this.sessionId = other.sessionId;
    }
}
