/*
 * Holds one Thrift struct with a required RequestHeader, structInfo (id 1), and three optional
 * fields: requestInfo (id 2), sessionId (id 3) and metaData (id 4). A field counts as set exactly
 * when it is non-null. read and write look up the protocol's scheme class in SCHEME_FACTORIES.
 * They then use either the standard scheme, which tags each field with its id and type, or the
 * tuple scheme, which writes the header followed by a presence bitset. equals, hashCode and
 * compareTo all walk the fields in id order, treating presence first and value second. The Fields
 * enum and the generic accessors let Thrift tooling reach each field by id or constant.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EstablishedSessionRequest implements TBase<EstablishedSessionRequest, EstablishedSessionRequest.Fields>, Serializable, Cloneable, Comparable<EstablishedSessionRequest> {
    /**
     * Struct and field descriptors used only by the standard scheme; each field's name, wire type
     * and id must match the Fields enum and the reader's switch cases.
     */
    private static final TStruct STRUCT_DESC;
    private static final TField STRUCT_INFO_DESC;
    private static final TField REQUEST_INFO_DESC;
    private static final TField SESSION_ID_DESC;
    private static final TField META_DATA_DESC;
    /**
     * Keyed by the scheme class a protocol reports; only StandardScheme and TupleScheme are
     * registered in the static block.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES;
    /**
     * Unmodifiable per-field metadata, also registered with FieldMetaData under this class in the
     * static block.
     */
    public static final Map<Fields, FieldMetaData> META_DATA_MAP;
    /**
     * The four public data fields; null means unset, and there are no separate isset flags.
     */
    public RequestHeader structInfo;
    public RequestInformation requestInfo;
    public String sessionId;
    public MetaData metaData;

    /**
     * Presets the header to version 1.0 (major 1, minor 0), so a freshly built request already
     * passes validate's required-field check.
     */
    public EstablishedSessionRequest() {
        this.structInfo = new RequestHeader();
        this.structInfo.setMajorVersion(1);
        this.structInfo.setMinorVersion(0);
    }

    public boolean isSetStructInfo() {
        return this.structInfo != null;
    }

    /**
     * Passing true does nothing, because presence follows from non-null; the readers call this
     * with true after assigning, and only false clears the field.
     */
    public void setStructInfoIsSet(boolean value) {
        if (!value) {
            this.structInfo = null;
        }

    }

    public boolean isSetRequestInfo() {
        return this.requestInfo != null;
    }

    public void setRequestInfoIsSet(boolean value) {
        if (!value) {
            this.requestInfo = null;
        }

    }

    public boolean isSetSessionId() {
        return this.sessionId != null;
    }

    /**
     * Returns this so setters can be chained; passing null unsets the field.
     */
    public EstablishedSessionRequest setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public void setSessionIdIsSet(boolean value) {
        if (!value) {
            this.sessionId = null;
        }

    }

    public boolean isSetMetaData() {
        return this.metaData != null;
    }

    public EstablishedSessionRequest setMetaData(MetaData metaData) {
        this.metaData = metaData;
        return this;
    }

    public void setMetaDataIsSet(boolean value) {
        if (!value) {
            this.metaData = null;
        }

    }

    /**
     * Only structInfo is required; each present nested struct is validated in turn. sessionId has
     * no check beyond presence, and an absent optional field is never an error.
     */
    public void validate() throws TException {
        if (this.structInfo == null) {
            throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + this.toString());
        } else {
            if (this.structInfo != null) {
                this.structInfo.validate();
            }

            if (this.requestInfo != null) {
                this.requestInfo.validate();
            }

            if (this.metaData != null) {
                this.metaData.validate();
            }

        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Picks the scheme factory matching the protocol's scheme class and builds a fresh scheme
        // for this one call.
        SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * structInfo is always printed, as "null" when missing; optional fields appear only when set.
     * For example, a request with only a header and sessionId "abc" prints as
     * TEstablishedSessionRequest(structInfo:..., sessionId:abc).
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("TEstablishedSessionRequest(");
        sb.append("structInfo:");
        if (this.structInfo == null) {
            sb.append("null");
        } else {
            sb.append(this.structInfo);
        }

        if (this.isSetRequestInfo()) {
            sb.append(", ");
            sb.append("requestInfo:");
            if (this.requestInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.requestInfo);
            }
        }

        if (this.isSetSessionId()) {
            sb.append(", ");
            sb.append("sessionId:");
            if (this.sessionId == null) {
                sb.append("null");
            } else {
                sb.append(this.sessionId);
            }
        }

        if (this.isSetMetaData()) {
            sb.append(", ");
            sb.append("metaData:");
            if (this.metaData == null) {
                sb.append("null");
            } else {
                sb.append(this.metaData);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof EstablishedSessionRequest ? this.deepEquals((EstablishedSessionRequest)that) : false;
        }
    }

    /**
     * For each field in id order: absent in both counts as equal, present in only one returns
     * false, and present in both compares with equals. The first difference ends the check.
     */
    public boolean deepEquals(EstablishedSessionRequest that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_structInfo = this.isSetStructInfo();
            boolean that_present_structInfo = that.isSetStructInfo();
            if (!this_present_structInfo && !that_present_structInfo || this_present_structInfo && that_present_structInfo && this.structInfo.equals(that.structInfo)) {
                boolean this_present_requestInfo = this.isSetRequestInfo();
                boolean that_present_requestInfo = that.isSetRequestInfo();
                if (!this_present_requestInfo && !that_present_requestInfo || this_present_requestInfo && that_present_requestInfo && this.requestInfo.equals(that.requestInfo)) {
                    boolean this_present_sessionId = this.isSetSessionId();
                    boolean that_present_sessionId = that.isSetSessionId();
                    if (!this_present_sessionId && !that_present_sessionId || this_present_sessionId && that_present_sessionId && this.sessionId.equals(that.sessionId)) {
                        boolean this_present_metaData = this.isSetMetaData();
                        boolean that_present_metaData = that.isSetMetaData();
                        if (!this_present_metaData && !that_present_metaData) {
                            return true;
                        } else {
                            return this_present_metaData && that_present_metaData ? this.metaData.equals(that.metaData) : false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Adds each field's presence flag, followed by its value only when present, so two equal
     * requests build equal lists and get equal hashes.
     */
    public int hashCode() {
        List<Object> list = new ArrayList();
        boolean present_structInfo = this.isSetStructInfo();
        list.add(present_structInfo);
        if (present_structInfo) {
            list.add(this.structInfo);
        }

        boolean present_requestInfo = this.isSetRequestInfo();
        list.add(present_requestInfo);
        if (present_requestInfo) {
            list.add(this.requestInfo);
        }

        boolean present_sessionId = this.isSetSessionId();
        list.add(present_sessionId);
        if (present_sessionId) {
            list.add(this.sessionId);
        }

        boolean present_metaData = this.isSetMetaData();
        list.add(present_metaData);
        if (present_metaData) {
            list.add(this.metaData);
        }

        return list.hashCode();
    }

    /**
     * Instances of a different runtime class are ordered by class name. Otherwise each field is
     * compared in id order, presence first and then value through TBaseHelper; an unset field
     * sorts before a set one because false is less than true. For example, if only other has a
     * sessionId, Boolean.FALSE.compareTo(true) returns -1.
     */
    public int compareTo(EstablishedSessionRequest other) {
        if (!(EstablishedSessionRequest.class.equals(other.getClass()))) {
            return EstablishedSessionRequest.class.getName().compareTo(other.getClass().getName());
        } else {
            int lastComparison = 0;
            lastComparison = Boolean.valueOf(this.isSetStructInfo()).compareTo(other.isSetStructInfo());
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetStructInfo()) {
                    lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetRequestInfo()).compareTo(other.isSetRequestInfo());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetRequestInfo()) {
                        lastComparison = TBaseHelper.compareTo(this.requestInfo, other.requestInfo);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetSessionId()).compareTo(other.isSetSessionId());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetSessionId()) {
                            lastComparison = TBaseHelper.compareTo(this.sessionId, other.sessionId);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetMetaData()).compareTo(other.isSetMetaData());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetMetaData()) {
                                lastComparison = TBaseHelper.compareTo(this.metaData, other.metaData);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            return 0;
                        }
                    }
                }
            }
        }
    }

    static {
        // Field ids 1 to 4 here are the wire contract; the standard reader's switch cases and the
        // enum constants use the same numbers.
        STRUCT_DESC = new TStruct("TEstablishedSessionRequest");
        STRUCT_INFO_DESC = new TField("structInfo", TType.STRUCT, (short)1);
        REQUEST_INFO_DESC = new TField("requestInfo", TType.STRUCT, (short)2);
        SESSION_ID_DESC = new TField("sessionId", TType.STRING, (short)3);
        META_DATA_DESC = new TField("metaData", TType.STRUCT, (short)4);
        SCHEME_FACTORIES = new HashMap<>();
        SCHEME_FACTORIES.put(StandardScheme.class, new EstablishedSessionRequest.EstablishedSessionRequestStandardSchemeFactory());
        SCHEME_FACTORIES.put(TupleScheme.class, new EstablishedSessionRequest.EstablishedSessionRequestTupleSchemeFactory());
        Fields[] optionals = new Fields[]{Fields.REQUEST_INFO, Fields.SESSION_ID, Fields.META_DATA};
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<>(Fields.class);
        tmpMap.put(Fields.STRUCT_INFO, new FieldMetaData("structInfo", TFieldRequirementType.REQUIRED, new StructMetaData(TType.STRUCT, RequestHeader.class)));
        tmpMap.put(Fields.REQUEST_INFO, new FieldMetaData("requestInfo", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, RequestInformation.class)));
        tmpMap.put(Fields.SESSION_ID, new FieldMetaData("sessionId", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.META_DATA, new FieldMetaData("metaData", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, MetaData.class)));
        META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        // Publishes the metadata map under this class so generic Thrift code can look it up.
        FieldMetaData.addStructMetaDataMap(EstablishedSessionRequest.class, META_DATA_MAP);
    }

    /**
     * Thrift field identifiers, each pairing a wire id with the field's name; BY_NAME maps each
     * name to its constant.
     */
    public static enum Fields implements TFieldIdEnum {
        STRUCT_INFO((short)1, "structInfo"),
        REQUEST_INFO((short)2, "requestInfo"),
        SESSION_ID((short)3, "sessionId"),
        META_DATA((short)4, "metaData");

        private static final Map<String, Fields> BY_NAME = new HashMap<>();
        private final String fieldName;

        public String getFieldName() {
            return this.fieldName;
        }

        private final short thriftId;
        public short getThriftFieldId() {
            return thriftId;
        }

        private Fields(short fieldId, String fieldName) {
            this.thriftId = fieldId;
            this.fieldName = fieldName;
        }

        static {
            // Enum constants are built before this block runs, so allOf sees all four and BY_NAME
            // gets one entry per field name.
            EnumSet<Fields> all = EnumSet.allOf(Fields.class);
            Iterator iterator = all.iterator();

            while(iterator.hasNext()) {
                Fields field = (Fields)iterator.next();
                BY_NAME.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * Compact layout with no field ids or types. The header is written first, then a 3-bit
     * presence set (bit 0 requestInfo, bit 1 sessionId, bit 2 metaData), then only the present
     * fields in that order. The reader must mirror this exactly; for example, with only sessionId
     * set the bitset is {1} followed by the string.
     */
    private static class EstablishedSessionRequestTupleScheme extends TupleScheme<EstablishedSessionRequest> {
        private EstablishedSessionRequestTupleScheme() {
        }

        public void write(TProtocol prot, EstablishedSessionRequest struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            // Tuple writing skips validate and writes structInfo unconditionally, so it must be
            // non-null before the call.
            struct.structInfo.write(oprot);
            // Marks which optional fields follow
            BitSet optionals = new BitSet();
            if (struct.isSetRequestInfo()) {
                optionals.set(0);
            }

            if (struct.isSetSessionId()) {
                optionals.set(1);
            }

            if (struct.isSetMetaData()) {
                optionals.set(2);
            }

            // The width 3 must match readBitSet(3) in read.
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetRequestInfo()) {
                struct.requestInfo.write(oprot);
            }

            if (struct.isSetSessionId()) {
                oprot.writeString(struct.sessionId);
            }

            if (struct.isSetMetaData()) {
                struct.metaData.write(oprot);
            }

        }

        /**
         * Always reads a new header, then allocates fresh objects only for the fields whose bits
         * are set. Fields whose bits are clear keep whatever value the struct already held, and no
         * validate runs afterwards.
         */
        public void read(TProtocol prot, EstablishedSessionRequest struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.structInfo = new RequestHeader();
            struct.structInfo.read(iprot);
            struct.setStructInfoIsSet(true);
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                struct.requestInfo = new RequestInformation();
                struct.requestInfo.read(iprot);
                struct.setRequestInfoIsSet(true);
            }

            if (incoming.get(1)) {
                struct.sessionId = iprot.readString();
                struct.setSessionIdIsSet(true);
            }

            if (incoming.get(2)) {
                struct.metaData = new MetaData();
                struct.metaData.read(iprot);
                struct.setMetaDataIsSet(true);
            }

        }
    }

    private static class EstablishedSessionRequestTupleSchemeFactory implements SchemeFactory {
        private EstablishedSessionRequestTupleSchemeFactory() {
        }

        public EstablishedSessionRequest.EstablishedSessionRequestTupleScheme getScheme() {
            return new EstablishedSessionRequest.EstablishedSessionRequestTupleScheme();
        }
    }

    private static class EstablishedSessionRequestStandardScheme extends StandardScheme<EstablishedSessionRequest> {
        private EstablishedSessionRequestStandardScheme() {
        }

        /**
         * Reads tagged fields until the STOP marker, in any order. A known id with an unexpected
         * wire type, or an unknown id, is skipped rather than rejected. A later duplicate of a
         * field replaces the earlier value.
         */
        public void read(TProtocol iprot, EstablishedSessionRequest struct) throws TException {
            iprot.readStructBegin();

            while(true) {
                while(true) {
                    TField schemeField = iprot.readFieldBegin();
                    if (schemeField.type == TType.STOP) {
                        iprot.readStructEnd();
                        // Fails with TProtocolException when structInfo is absent. A struct built
                        // with the default constructor keeps its preset header, though, so a
                        // stream lacking field 1 still passes.
                        struct.validate();
                        return;
                    }

                    switch(schemeField.id) {
                        case 1:
                            if (schemeField.type == TType.STRUCT) {
                                struct.structInfo = new RequestHeader();
                                struct.structInfo.read(iprot);
                                struct.setStructInfoIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 2:
                            if (schemeField.type == TType.STRUCT) {
                                struct.requestInfo = new RequestInformation();
                                struct.requestInfo.read(iprot);
                                struct.setRequestInfoIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 3:
                            if (schemeField.type == TType.STRING) {
                                struct.sessionId = iprot.readString();
                                struct.setSessionIdIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        case 4:
                            if (schemeField.type == TType.STRUCT) {
                                struct.metaData = new MetaData();
                                struct.metaData.read(iprot);
                                struct.setMetaDataIsSet(true);
                            } else {
                                TProtocolUtil.skip(iprot, schemeField.type);
                            }
                            break;
                        default:
                            TProtocolUtil.skip(iprot, schemeField.type);
                    }

                    iprot.readFieldEnd();
                }
            }
        }

        /**
         * Validates before writing anything, so a missing header fails before any bytes reach the
         * protocol. Each non-null field is then written with its descriptor, followed by the STOP
         * marker.
         */
        public void write(TProtocol oprot, EstablishedSessionRequest struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(EstablishedSessionRequest.STRUCT_DESC);
            if (struct.structInfo != null) {
                oprot.writeFieldBegin(EstablishedSessionRequest.STRUCT_INFO_DESC);
                struct.structInfo.write(oprot);
                oprot.writeFieldEnd();
            }

            // Both conditions reduce to requestInfo being non-null; the same holds for sessionId
            // and metaData below.
            if (struct.requestInfo != null && struct.isSetRequestInfo()) {
                oprot.writeFieldBegin(EstablishedSessionRequest.REQUEST_INFO_DESC);
                struct.requestInfo.write(oprot);
                oprot.writeFieldEnd();
            }

            if (struct.sessionId != null && struct.isSetSessionId()) {
                oprot.writeFieldBegin(EstablishedSessionRequest.SESSION_ID_DESC);
                oprot.writeString(struct.sessionId);
                oprot.writeFieldEnd();
            }

            if (struct.metaData != null && struct.isSetMetaData()) {
                oprot.writeFieldBegin(EstablishedSessionRequest.META_DATA_DESC);
                struct.metaData.write(oprot);
                oprot.writeFieldEnd();
            }

            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class EstablishedSessionRequestStandardSchemeFactory implements SchemeFactory {
        private EstablishedSessionRequestStandardSchemeFactory() {
        }

        public EstablishedSessionRequest.EstablishedSessionRequestStandardScheme getScheme() {
            return new EstablishedSessionRequest.EstablishedSessionRequestStandardScheme();
        }
    }

    /**
     * Scans the four constants in a linear search; for example, 3 yields SESSION_ID, and an id
     * with no match such as 5 yields null.
     */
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
            case REQUEST_INFO:
                return isSetRequestInfo();
            case SESSION_ID:
                return isSetSessionId();
            case META_DATA:
                return isSetMetaData();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case STRUCT_INFO:
                return this.structInfo;
            case REQUEST_INFO:
                return this.requestInfo;
            case SESSION_ID:
                return this.sessionId;
            case META_DATA:
                return this.metaData;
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
            case REQUEST_INFO:
                this.requestInfo = (RequestInformation) value;
                break;
            case SESSION_ID:
                this.sessionId = (String) value;
                break;
            case META_DATA:
                this.metaData = (MetaData) value;
                break;
        }
    }

    @Override
    public EstablishedSessionRequest deepCopy() {
        // Uses the copy constructor, so nested structs are duplicated rather than shared.
        return new EstablishedSessionRequest(this);
    }

    @Override
    public void clear() {
        // Also clears the required header, so validate and the standard write fail until
        // structInfo is set again.
        this.structInfo = null;
        this.requestInfo = null;
        this.sessionId = null;
        this.metaData = null;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public EstablishedSessionRequest(EstablishedSessionRequest other) {
        // This constructor does not run the default one, so a source without a header yields a
        // copy without one; the String sessionId is shared as is.
        if (other.structInfo != null) {
            this.structInfo = new RequestHeader(other.structInfo);
        }
        if (other.requestInfo != null) {
            this.requestInfo = new RequestInformation(other.requestInfo);
        }
        this.sessionId = other.sessionId;
        if (other.metaData != null) {
            this.metaData = new MetaData(other.metaData);
        }
    }
}
