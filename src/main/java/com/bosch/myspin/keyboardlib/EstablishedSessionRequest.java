package com.bosch.myspin.keyboardlib;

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

/**
 * Serializable struct with one required field, structInfo, and three optional ones; a null field
 * counts as unset, so every isSet check is a null check.
 */
public class EstablishedSessionRequest implements TBase<EstablishedSessionRequest, EstablishedSessionRequest.Fields>, Serializable, Cloneable, Comparable<EstablishedSessionRequest> {
    private static final StructDesc STRUCT_DESC;
    private static final TField STRUCT_INFO_DESC;
    private static final TField REQUEST_INFO_DESC;
    private static final TField SESSION_ID_DESC;
    private static final TField META_DATA_DESC;
    private static final Map<Class<? extends Scheme>, SchemeFactory> SCHEME_FACTORIES;
    public static final Map<Fields, FieldMetaData> META_DATA_MAP;
    public StructInfo structInfo;
    public RequestInformation2 requestInfo;
    public String sessionId;
    public MetaData metaData;

    /**
     * A new instance carries structInfo version 1.0, so validate passes even before any other
     * field is set.
     */
    public EstablishedSessionRequest() {
        this.structInfo = new StructInfo();
        this.structInfo.setMajorVersion(1);
        this.structInfo.setMinorVersion(0);
    }

    public boolean isSetStructInfo() {
        return this.structInfo != null;
    }

    /**
     * Passing true does nothing; a field is only marked set by assigning a non-null value.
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
     * Only structInfo is required; each optional nested struct is validated only when present, and
     * a missing structInfo throws with the whole struct text in the message.
     */
    public void validate() throws KeyboardException3 {
        if (this.structInfo == null) {
            throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + this.toString());
        } else {
            // Always true here because of the check above; kept so each nested struct validates
            // itself.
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
    public void a(TProtocol iprot) throws KeyboardException3 {
        // Picks the scheme that matches the protocol's scheme class; reading goes through the
        // scheme's b method, writing through its a method.
        SCHEME_FACTORIES.get(iprot.a()).a().b(iprot, this);
    }

    @Override
    public void b(TProtocol oprot) throws KeyboardException3 {
        SCHEME_FACTORIES.get(oprot.a()).a().a(oprot, this);
    }

    /**
     * structInfo is always printed, even as "null"; optional fields show up only when set, so
     * their inner null branches are never taken.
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

    public boolean deepEquals(EstablishedSessionRequest that) {
        if (that == null) {
            return false;
        } else {
            boolean this_present_structInfo = this.isSetStructInfo();
            boolean that_present_structInfo = that.isSetStructInfo();
            // Two requests are equal only when each field is either unset on both or set on both
            // with equal values; the first mismatch returns false.
            if (!this_present_structInfo && !that_present_structInfo || this_present_structInfo && that_present_structInfo && this.structInfo.deepEquals(that.structInfo)) {
                boolean this_present_requestInfo = this.isSetRequestInfo();
                boolean that_present_requestInfo = that.isSetRequestInfo();
                if (!this_present_requestInfo && !that_present_requestInfo || this_present_requestInfo && that_present_requestInfo && this.requestInfo.deepEquals(that.requestInfo)) {
                    boolean this_present_sessionId = this.isSetSessionId();
                    boolean that_present_sessionId = that.isSetSessionId();
                    if (!this_present_sessionId && !that_present_sessionId || this_present_sessionId && that_present_sessionId && this.sessionId.equals(that.sessionId)) {
                        boolean this_present_metaData = this.isSetMetaData();
                        boolean that_present_metaData = that.isSetMetaData();
                        if (!this_present_metaData && !that_present_metaData) {
                            return true;
                        } else {
                            return this_present_metaData && that_present_metaData ? this.metaData.deepEquals(that.metaData) : false;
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
     * The presence flag goes in before each value, so an unset field and a set one hash
     * differently even when the remaining fields agree.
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
     * Orders by class name first, then field by field in id order, with an unset field sorting
     * before a set one; a null other throws NullPointerException.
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
                    lastComparison = TBaseHelper.f(this.structInfo, other.structInfo);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetRequestInfo()).compareTo(other.isSetRequestInfo());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetRequestInfo()) {
                        lastComparison = TBaseHelper.f(this.requestInfo, other.requestInfo);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetSessionId()).compareTo(other.isSetSessionId());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetSessionId()) {
                            lastComparison = TBaseHelper.g(this.sessionId, other.sessionId);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetMetaData()).compareTo(other.isSetMetaData());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetMetaData()) {
                                lastComparison = TBaseHelper.f(this.metaData, other.metaData);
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
        // Type 12 marks a struct and 11 a string; the short values are the field ids written on
        // the wire and must not change, or older data will no longer read.
        STRUCT_DESC = new StructDesc("TEstablishedSessionRequest");
        STRUCT_INFO_DESC = new TField("structInfo", (byte)12, (short)1);
        REQUEST_INFO_DESC = new TField("requestInfo", (byte)12, (short)2);
        SESSION_ID_DESC = new TField("sessionId", (byte)11, (short)3);
        META_DATA_DESC = new TField("metaData", (byte)12, (short)4);
        SCHEME_FACTORIES = new HashMap<>();
        SCHEME_FACTORIES.put(StandardScheme.class, new EstablishedSessionRequest.EstablishedSessionRequestStandardSchemeFactory());
        SCHEME_FACTORIES.put(TupleScheme.class, new EstablishedSessionRequest.EstablishedSessionRequestTupleSchemeFactory());
        // Only declared for documentation; requirement levels are actually recorded in tmpMap, 1
        // meaning required and 2 optional.
        Fields[] optionals = new Fields[]{Fields.REQUEST_INFO, Fields.SESSION_ID, Fields.META_DATA};
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<>(Fields.class);
        tmpMap.put(Fields.STRUCT_INFO, new FieldMetaData("structInfo", (byte)1, new StructMetaData((byte)12, StructInfo.class)));
        tmpMap.put(Fields.REQUEST_INFO, new FieldMetaData("requestInfo", (byte)2, new StructMetaData((byte)12, RequestInformation2.class)));
        tmpMap.put(Fields.SESSION_ID, new FieldMetaData("sessionId", (byte)2, new FieldValueMetaData((byte)11)));
        tmpMap.put(Fields.META_DATA, new FieldMetaData("metaData", (byte)2, new StructMetaData((byte)12, MetaData.class)));
        META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        // Registers the metadata map globally so it can be looked up by class.
        FieldMetaData.a(EstablishedSessionRequest.class, META_DATA_MAP);
    }

    public static enum Fields {
        STRUCT_INFO((short)1, "structInfo"),
        REQUEST_INFO((short)2, "requestInfo"),
        SESSION_ID((short)3, "sessionId"),
        META_DATA((short)4, "metaData");

        /**
         * Filled in the static block below; lookup by name gives the enum constant for a wire
         * field name.
         */
        private static final Map<String, Fields> BY_NAME = new HashMap<>();
        private final String fieldName;

        public String getFieldName() {
            return this.fieldName;
        }

        /**
         * The field id is accepted but not stored; only the name is kept.
         */
        private Fields(short fieldId, String fieldName) {
            this.fieldName = fieldName;
        }

        static {
            EnumSet<Fields> all = EnumSet.allOf(Fields.class);
            Iterator iterator = all.iterator();

            while(iterator.hasNext()) {
                Fields field = (Fields)iterator.next();
                BY_NAME.put(field.getFieldName(), field);
            }

        }
    }

    /**
     * Compact encoding: structInfo is written with no header, then a 3-bit presence mask, then
     * only the optional fields that are set, in bit order.
     */
    private static class EstablishedSessionRequestTupleScheme extends TupleScheme<EstablishedSessionRequest> {
        private EstablishedSessionRequestTupleScheme() {
        }

        public void a(TProtocol prot, EstablishedSessionRequest struct) throws KeyboardException3 {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            // Written without a null check; structInfo has to be present or this throws
            // NullPointerException.
            struct.structInfo.b(oprot);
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

            // Writer and reader must use the same width of 3 and the same bit order (0
            // requestInfo, 1 sessionId, 2 metaData), since the tuple format has no field ids.
            oprot.j0(optionals, 3);
            if (struct.isSetRequestInfo()) {
                struct.requestInfo.b(oprot);
            }

            if (struct.isSetSessionId()) {
                oprot.H(struct.sessionId);
            }

            if (struct.isSetMetaData()) {
                struct.metaData.b(oprot);
            }

        }

        /**
         * Reads in exactly the order written above; unlike the standard scheme, it does not call
         * validate.
         */
        public void b(TProtocol prot, EstablishedSessionRequest struct) throws KeyboardException3 {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            struct.structInfo = new StructInfo();
            struct.structInfo.a(iprot);
            struct.setStructInfoIsSet(true);
            BitSet incoming = iprot.h0(3);
            if (incoming.get(0)) {
                struct.requestInfo = new RequestInformation2();
                struct.requestInfo.a(iprot);
                struct.setRequestInfoIsSet(true);
            }

            if (incoming.get(1)) {
                struct.sessionId = iprot.q();
                struct.setSessionIdIsSet(true);
            }

            if (incoming.get(2)) {
                struct.metaData = new MetaData();
                struct.metaData.a(iprot);
                struct.setMetaDataIsSet(true);
            }

        }
    }

    private static class EstablishedSessionRequestTupleSchemeFactory implements SchemeFactory {
        private EstablishedSessionRequestTupleSchemeFactory() {
        }

        public EstablishedSessionRequest.EstablishedSessionRequestTupleScheme a() {
            return new EstablishedSessionRequest.EstablishedSessionRequestTupleScheme();
        }
    }

    private static class EstablishedSessionRequestStandardScheme extends StandardScheme<EstablishedSessionRequest> {
        private EstablishedSessionRequestStandardScheme() {
        }

        /**
         * Reads tagged fields until a stop field of type 0; a field whose type does not match or
         * whose id is unknown is skipped, so newer senders can add fields.
         */
        public void b(TProtocol iprot, EstablishedSessionRequest struct) throws KeyboardException3 {
            iprot.r();

            while(true) {
                while(true) {
                    TField schemeField = iprot.f();
                    if (schemeField.b == 0) {
                        iprot.s();
                        // Validation runs only after the whole struct is read, so a stream without
                        // structInfo fails here.
                        struct.validate();
                        return;
                    }

                    switch(schemeField.c) {
                        case 1:
                            if (schemeField.b == 12) {
                                struct.structInfo = new StructInfo();
                                struct.structInfo.a(iprot);
                                struct.setStructInfoIsSet(true);
                            } else {
                                TProtocolUtil.a(iprot, schemeField.b);
                            }
                            break;
                        case 2:
                            if (schemeField.b == 12) {
                                struct.requestInfo = new RequestInformation2();
                                struct.requestInfo.a(iprot);
                                struct.setRequestInfoIsSet(true);
                            } else {
                                TProtocolUtil.a(iprot, schemeField.b);
                            }
                            break;
                        case 3:
                            if (schemeField.b == 11) {
                                struct.sessionId = iprot.q();
                                struct.setSessionIdIsSet(true);
                            } else {
                                TProtocolUtil.a(iprot, schemeField.b);
                            }
                            break;
                        case 4:
                            if (schemeField.b == 12) {
                                struct.metaData = new MetaData();
                                struct.metaData.a(iprot);
                                struct.setMetaDataIsSet(true);
                            } else {
                                TProtocolUtil.a(iprot, schemeField.b);
                            }
                            break;
                        default:
                            TProtocolUtil.a(iprot, schemeField.b);
                    }

                    iprot.g();
                }
            }
        }

        /**
         * Validates before writing, so a struct missing structInfo is never written out.
         */
        public void a(TProtocol oprot, EstablishedSessionRequest struct) throws KeyboardException3 {
            struct.validate();
            oprot.I(EstablishedSessionRequest.STRUCT_DESC);
            if (struct.structInfo != null) {
                oprot.w(EstablishedSessionRequest.STRUCT_INFO_DESC);
                struct.structInfo.b(oprot);
                oprot.x();
            }

            // Unset optional fields are left off the wire completely rather than written as null.
            if (struct.requestInfo != null && struct.isSetRequestInfo()) {
                oprot.w(EstablishedSessionRequest.REQUEST_INFO_DESC);
                struct.requestInfo.b(oprot);
                oprot.x();
            }

            if (struct.sessionId != null && struct.isSetSessionId()) {
                oprot.w(EstablishedSessionRequest.SESSION_ID_DESC);
                oprot.H(struct.sessionId);
                oprot.x();
            }

            if (struct.metaData != null && struct.isSetMetaData()) {
                oprot.w(EstablishedSessionRequest.META_DATA_DESC);
                struct.metaData.b(oprot);
                oprot.x();
            }

            oprot.y();
            oprot.J();
        }
    }

    private static class EstablishedSessionRequestStandardSchemeFactory implements SchemeFactory {
        private EstablishedSessionRequestStandardSchemeFactory() {
        }

        public EstablishedSessionRequest.EstablishedSessionRequestStandardScheme a() {
            return new EstablishedSessionRequest.EstablishedSessionRequestStandardScheme();
        }
    }
}
