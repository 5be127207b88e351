/*
 * Thrift struct TNewsResponse with five fields: a required RequestHeader, optional response
 * information, an optional set of new messages, an optional lastUpdated long and an optional set
 * of message ids. read and write hand off to a standard scheme, which writes tagged fields, or a
 * tuple scheme, which writes a presence bitset and untagged values; the choice depends on the
 * protocol's scheme class. Object fields count as present when non-null, while the primitive
 * lastUpdated records presence in bit 0 of __isset_bitfield. equals, hashCode, compareTo, toString
 * and both schemes all rely on these isSet checks. validate demands structInfo and runs before
 * every standard write and after every standard read.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.protocol.TSet;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NewsResponse implements TBase<NewsResponse, NewsResponse.Field2>, Serializable,
        Cloneable, Comparable<NewsResponse> {
    /**
     * The ids in these field descriptors must match Field2 and the case labels in the standard
     * reader, because fields are matched on the wire by id, not by name.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TNewsResponse");
    private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", TType.STRUCT,
            (short) 1);
    private static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", TType.STRUCT,
            (short) 2);
    private static final TField NEW_NEWS_MESSAGES_FIELD_DESC = new TField("newNewsMessages",
            TType.SET, (short) 3);
    private static final TField LAST_UPDATED_FIELD_DESC = new TField("lastUpdated", TType.I64,
            (short) 4);
    private static final TField AVAILABLE_NEWS_MESSAGES_FIELD_DESC = new TField(
            "availableNewsMessages", TType.SET, (short) 5);
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new StandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new TupleSchemeFactory();
    /**
     * Per-field requirement level and value types, keyed by Field2. The map cannot be modified
     * after the static block runs.
     */
    public static final Map<Field2, FieldMetaData> META_DATA_MAP;

    static {
        Map<Field2, FieldMetaData> tmpMap = new EnumMap(Field2.class);
        tmpMap.put(Field2.STRUCT_INFO, new FieldMetaData("structInfo", TFieldRequirementType.REQUIRED,
                new StructMetaData(TType.STRUCT, RequestHeader.class)));
        tmpMap.put(Field2.RESPONSE_INFO, new FieldMetaData("responseInfo", TFieldRequirementType.OPTIONAL,
                new StructMetaData(TType.STRUCT, ResponseInformation.class)));
        tmpMap.put(Field2.NEW_NEWS_MESSAGES, new FieldMetaData("newNewsMessages", TFieldRequirementType.OPTIONAL,
                new ListMetaData(TType.SET, new StructMetaData(TType.STRUCT, TNewsMessage.class))));
        tmpMap.put(Field2.LAST_UPDATED, new FieldMetaData("lastUpdated", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(Field2.AVAILABLE_NEWS_MESSAGES, new FieldMetaData("availableNewsMessages",
                TFieldRequirementType.OPTIONAL, new ListMetaData(TType.SET, new FieldValueMetaData(TType.I64))));
        META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        // Registers the map under this class at class initialisation so Thrift's metadata lookup
        // by class can find these fields.
        FieldMetaData.addStructMetaDataMap(NewsResponse.class, META_DATA_MAP);
    }


    @Override
    public void read(TProtocol iprot) throws TException {
        getScheme(iprot).read(iprot, this);
    }

    public void validate() throws TException {
        // Only structInfo is required. The nested structs that are present are validated in turn,
        // so a bad header or a bad response info also fails here.
        if (this.structInfo == null) {
            throw new TProtocolException(
                    "Required field \'structInfo\' was not present! Struct: " + this.toString());
        } else {
            if (this.structInfo != null) {
                this.structInfo.validate();
            }

            if (this.responseInfo != null) {
                this.responseInfo.validate();
            }

        }
    }

    public NewsResponse() {
        // A fresh instance already holds a header with major version 1 and minor version 9, so it
        // passes validate. All other fields start unset, and lastUpdated is 0 with its bit clear.
        this.structInfo = new RequestHeader();
        this.structInfo.setMajorVersion(1);
        this.structInfo.setMinorVersion(9);
    }
    /**
     * The fields are public and can be assigned directly. Assigning lastUpdated this way does not
     * set its presence bit, so it is neither written nor compared until setLastUpdatedIsSet(true)
     * is called.
     */
    public RequestHeader structInfo;
    public ResponseInformation responseInfo;
    public Set<TNewsMessage> newNewsMessages;
    public long lastUpdated;
    public Set<Long> availableNewsMessages;
    /**
     * Bit 0 records whether lastUpdated is present. The copy constructor copies this byte, and
     * clear resets the bit.
     */
    private byte __isset_bitfield = 0;
    private static <S extends IScheme> S getScheme(TProtocol proto) {
        Class<?> spClass = proto.getScheme();
        // StandardScheme selects the field-tagged codec; any other scheme class selects the tuple
        // codec.
        return (S)(StandardScheme.class.equals(spClass)
                ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    public boolean isSetAvailableNewsMessages() {
        return this.availableNewsMessages != null;
    }

    public boolean isSetLastUpdated() {
        // Presence comes from the bitfield, not from the value, so a set lastUpdated of 0 still
        // counts as present.
        return BitFieldUtil.isBitSet(this.__isset_bitfield, 0);
    }

    public boolean isSetNewNewsMessages() {
        return this.newNewsMessages != null;
    }

    public boolean isSetResponseInfo() {
        return this.responseInfo != null;
    }

    public boolean isSetStructInfo() {
        return this.structInfo != null;
    }

    public void setAvailableNewsMessagesIsSet(boolean value) {
        // Passing true does nothing, because presence of an object field is its non-null
        // reference. Calling this with true on a null field leaves the field unset.
        if (!value) {
            this.availableNewsMessages = null;
        }

    }

    public void setLastUpdatedIsSet(boolean value) {
        // Only bit 0 changes; the stored lastUpdated number is left as it is.
        this.__isset_bitfield = BitFieldUtil.setBitByte(this.__isset_bitfield, 0, value);
    }

    public void setNewNewsMessagesIsSet(boolean value) {
        if (!value) {
            this.newNewsMessages = null;
        }

    }

    public void setResponseInfoIsSet(boolean value) {
        if (!value) {
            this.responseInfo = null;
        }

    }

    public void setStructInfoIsSet(boolean value) {
        if (!value) {
            this.structInfo = null;
        }

    }

    @Override
    public void write(TProtocol oprot) throws TException {
        getScheme(oprot).write(oprot, this);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            // Because the check uses instanceof, subclasses also compare through isEqualTo, and
            // anything else gives false.
            return that instanceof NewsResponse
                    ? this.isEqualTo((NewsResponse) that) : false;
        }
    }

    @Override
    public int hashCode() {
        byte hashCode = 1;
        // Each field adds a marker: 131071 when set, 524287 when not. When the field is set, its
        // own hash is mixed in as well, each step multiplying by 8191 with int wraparound. With
        // structInfo unset, the first step gives 1 * 8191 + 524287 = 532478.
        int hashCode1 = hashCode * 8191 + (this.isSetStructInfo() ? 131071 : 524287);
        if (this.isSetStructInfo()) {
            hashCode1 = hashCode1 * 8191 + this.structInfo.hashCode();
        }

        hashCode1 = hashCode1 * 8191 + (this.isSetResponseInfo() ? 131071 : 524287);
        if (this.isSetResponseInfo()) {
            hashCode1 = hashCode1 * 8191 + this.responseInfo.hashCode();
        }

        hashCode1 = hashCode1 * 8191 + (this.isSetNewNewsMessages() ? 131071 : 524287);
        if (this.isSetNewNewsMessages()) {
            hashCode1 = hashCode1 * 8191 + this.newNewsMessages.hashCode();
        }

        hashCode1 = hashCode1 * 8191 + (this.isSetLastUpdated() ? 131071 : 524287);
        if (this.isSetLastUpdated()) {
            // Long.hashCode folds the 64-bit value into an int, so timestamps that differ only in
            // their high bits still hash differently.
            hashCode1 = hashCode1 * 8191 + Long.hashCode(this.lastUpdated);
        }

        hashCode1 = hashCode1 * 8191 + (this.isSetAvailableNewsMessages() ? 131071 : 524287);
        if (this.isSetAvailableNewsMessages()) {
            hashCode1 = hashCode1 * 8191 + this.availableNewsMessages.hashCode();
        }

        return hashCode1;
    }

    @Override
    public int compareTo(NewsResponse other) {
        // Objects of a different class are ordered by class name. A null other throws a
        // NullPointerException at getClass.
        if (!NewsResponse.class.equals(other.getClass())) {
            return NewsResponse.class.getName().compareTo(other.getClass().getName());
        } else {
            // Each field compares presence first, and false sorts before true. A response with
            // structInfo therefore sorts after one without, and values are compared only when both
            // sides have the field.
            int lastComparison = Boolean.valueOf(this.isSetStructInfo()).compareTo(
                    Boolean.valueOf(other.isSetStructInfo()));
            if (lastComparison != 0) {
                return lastComparison;
            } else {
                if (this.isSetStructInfo()) {
                    lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
                    if (lastComparison != 0) {
                        return lastComparison;
                    }
                }

                lastComparison = Boolean.valueOf(this.isSetResponseInfo()).compareTo(
                        Boolean.valueOf(other.isSetResponseInfo()));
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetResponseInfo()) {
                        lastComparison = TBaseHelper.compareTo(this.responseInfo,
                                other.responseInfo);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetNewNewsMessages())
                            .compareTo(Boolean.valueOf(other.isSetNewNewsMessages()));
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetNewNewsMessages()) {
                            lastComparison = TBaseHelper.compareTo(this.newNewsMessages,
                                    other.newNewsMessages);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetLastUpdated())
                                .compareTo(Boolean.valueOf(other.isSetLastUpdated()));
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetLastUpdated()) {
                                lastComparison = TBaseHelper.compareTo(this.lastUpdated,
                                        other.lastUpdated);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetAvailableNewsMessages())
                                    .compareTo(Boolean.valueOf(other.isSetAvailableNewsMessages()));
                            if (lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if (this.isSetAvailableNewsMessages()) {
                                    lastComparison = TBaseHelper.compareTo(
                                            this.availableNewsMessages,
                                            other.availableNewsMessages);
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
    }

    /**
     * Two fields match when both are unset, or both are set and equal. A field that is set on only
     * one side gives false.
     */
    public boolean isEqualTo(NewsResponse other) {
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else {
            boolean this_present_structInfo = this.isSetStructInfo();
            boolean that_present_structInfo = other.isSetStructInfo();
            if (this_present_structInfo || that_present_structInfo) {
                if (!this_present_structInfo || !that_present_structInfo) {
                    return false;
                }

                if (!this.structInfo.equals(other.structInfo)) {
                    return false;
                }
            }

            boolean this_present_responseInfo = this.isSetResponseInfo();
            boolean that_present_responseInfo = other.isSetResponseInfo();
            if (this_present_responseInfo || that_present_responseInfo) {
                if (!this_present_responseInfo || !that_present_responseInfo) {
                    return false;
                }

                if (!this.responseInfo.equals(other.responseInfo)) {
                    return false;
                }
            }

            boolean this_present_newNewsMessages = this.isSetNewNewsMessages();
            boolean that_present_newNewsMessages = other.isSetNewNewsMessages();
            if (this_present_newNewsMessages || that_present_newNewsMessages) {
                if (!this_present_newNewsMessages || !that_present_newNewsMessages) {
                    return false;
                }

                if (!this.newNewsMessages.equals(other.newNewsMessages)) {
                    return false;
                }
            }

            boolean this_present_lastUpdated = this.isSetLastUpdated();
            boolean that_present_lastUpdated = other.isSetLastUpdated();
            if (this_present_lastUpdated || that_present_lastUpdated) {
                if (!this_present_lastUpdated || !that_present_lastUpdated) {
                    return false;
                }

                // Reached only when both presence bits are set, so stale numbers behind clear bits
                // never make two responses unequal.
                if (this.lastUpdated != other.lastUpdated) {
                    return false;
                }
            }

            boolean this_present_availableNewsMessages = this.isSetAvailableNewsMessages();
            boolean that_present_availableNewsMessages = other.isSetAvailableNewsMessages();
            if (this_present_availableNewsMessages || that_present_availableNewsMessages) {
                if (!this_present_availableNewsMessages || !that_present_availableNewsMessages) {
                    return false;
                }

                if (!this.availableNewsMessages.equals(other.availableNewsMessages)) {
                    return false;
                }
            }

            return true;
        }
    }

    public Set<Long> getAvailableNewsMessages() {
        return this.availableNewsMessages;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TNewsResponse(");
        sb.append("structInfo:");
        // structInfo is always printed, as null when missing. Every other field appears only when
        // its isSet check passes, and lastUpdated is printed as the bare number.
        if (this.structInfo == null) {
            sb.append("null");
        } else {
            sb.append(this.structInfo);
        }


        if (this.isSetResponseInfo()) {
            sb.append(", ");
            sb.append("responseInfo:");
            if (this.responseInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.responseInfo);
            }
        }

        if (this.isSetNewNewsMessages()) {
            sb.append(", ");
            sb.append("newNewsMessages:");
            if (this.newNewsMessages == null) {
                sb.append("null");
            } else {
                sb.append(this.newNewsMessages);
            }
        }

        if (this.isSetLastUpdated()) {
            sb.append(", ");
            sb.append("lastUpdated:");
            sb.append(this.lastUpdated);
        }

        if (this.isSetAvailableNewsMessages()) {
            sb.append(", ");
            sb.append("availableNewsMessages:");
            if (this.availableNewsMessages == null) {
                sb.append("null");
            } else {
                sb.append(this.availableNewsMessages);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    public long getLastUpdated() {
        return this.lastUpdated;
    }

    public Set<TNewsMessage> getNewNewsMessages() {
        return this.newNewsMessages;
    }

    public ResponseInformation getResponseInfo() {
        return this.responseInfo;
    }

    /**
     * Maps Thrift field ids 1 to 5 to their field names, which getThriftFieldId and getFieldName
     * return.
     */
    public enum Field2 implements TFieldIdEnum {
        STRUCT_INFO((short) 1, "structInfo"),
        RESPONSE_INFO((short) 2, "responseInfo"),
        NEW_NEWS_MESSAGES((short) 3, "newNewsMessages"),
        LAST_UPDATED((short) 4, "lastUpdated"),
        AVAILABLE_NEWS_MESSAGES((short) 5, "availableNewsMessages");

        private static final Map<String, Field2> BY_NAME = new HashMap();
        private final String fieldName;

        static {
            // Enum static initialisers run after all constants exist, so every Field2 is present
            // when BY_NAME is filled by field name.
            Iterator iterator = EnumSet.allOf(Field2.class).iterator();

            while (iterator.hasNext()) {
                Field2 field = (Field2) iterator.next();
                BY_NAME.put(field.getFieldName(), field);
            }

        }

        private final short thriftId;

        public short getThriftFieldId() {

            return thriftId;

        }


        Field2(short thriftId, String fieldName) {

            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }
    }

    private static class NewsResponseStandardScheme extends StandardScheme<NewsResponse> {
        private NewsResponseStandardScheme() {
        }

        @Override
        public void read(TProtocol iprot, NewsResponse struct) throws TException {
            iprot.readStructBegin();

            // Reads fields until a STOP marker. Unknown ids and ids arriving with an unexpected
            // wire type are skipped instead of failing the read.
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    // validate runs only after the whole struct is read. If the struct was made
                    // with the no-arg constructor, a message without field 1 still passes because
                    // the default header stays in place.
                    struct.validate();
                    return;
                }

                switch (schemeField.id) {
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
                            struct.responseInfo = new ResponseInformation();
                            struct.responseInfo.read(iprot);
                            struct.setResponseInfoIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == TType.SET) {
                            TSet _list16 = iprot.readSetBegin();
                            // The capacity is twice the announced count to limit rehashing; for
                            // example, a count of 3 gives an initial capacity of 6. Duplicate
                            // messages collapse, so the set can end up smaller than the count.
                            struct.newNewsMessages = new HashSet(2 * _list16.size);

                            for (int _i17 = 0; _i17 < _list16.size; ++_i17) {
                                TNewsMessage _elem18 = new TNewsMessage();
                                _elem18.read(iprot);
                                struct.newNewsMessages.add(_elem18);
                            }

                            iprot.readSetEnd();
                            struct.setNewNewsMessagesIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == TType.I64) {
                            struct.lastUpdated = iprot.readI64();
                            struct.setLastUpdatedIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == TType.SET) {
                            TSet _list19 = iprot.readSetBegin();
                            struct.availableNewsMessages = new HashSet(2 * _list19.size);

                            for (int _i20 = 0; _i20 < _list19.size; ++_i20) {
                                long _elem21 = iprot.readI64();
                                struct.availableNewsMessages.add(_elem21);
                            }

                            iprot.readSetEnd();
                            struct.setAvailableNewsMessagesIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }

                // Called after every field, including skipped ones, so the protocol stays aligned
                // for the next readFieldBegin.
                iprot.readFieldEnd();
            }
        }

        @Override
        public void write(TProtocol oprot, NewsResponse struct) throws TException {
            // Validation comes first, so a null structInfo throws a TProtocolException before any
            // bytes are written.
            struct.validate();
            oprot.writeStructBegin(NewsResponse.STRUCT_DESC);
            if (struct.structInfo != null) {
                oprot.writeFieldBegin(NewsResponse.STRUCT_INFO_FIELD_DESC);
                struct.structInfo.write(oprot);
                oprot.writeFieldEnd();
            }

            // Optional fields are written only when present, in id order from 2 to 5. Readers do
            // not depend on that order, because each field carries its id.
            if (struct.responseInfo != null && struct.isSetResponseInfo()) {
                oprot.writeFieldBegin(NewsResponse.RESPONSE_INFO_FIELD_DESC);
                struct.responseInfo.write(oprot);
                oprot.writeFieldEnd();
            }

            if (struct.newNewsMessages != null && struct.isSetNewNewsMessages()) {
                oprot.writeFieldBegin(NewsResponse.NEW_NEWS_MESSAGES_FIELD_DESC);
                // The set header announces the element type STRUCT and the element count; each
                // message then writes itself.
                oprot.writeSetBegin(new TSet(TType.STRUCT, struct.newNewsMessages.size()));
                Iterator i = struct.newNewsMessages.iterator();

                while (i.hasNext()) {
                    TNewsMessage _iter = (TNewsMessage) i.next();
                    _iter.write(oprot);
                }

                oprot.writeSetEnd();
                oprot.writeFieldEnd();
            }

            // Written whenever bit 0 is set, even when the value is 0. A value assigned without
            // setting the bit is dropped.
            if (struct.isSetLastUpdated()) {
                oprot.writeFieldBegin(NewsResponse.LAST_UPDATED_FIELD_DESC);
                oprot.writeI64(struct.lastUpdated);
                oprot.writeFieldEnd();
            }

            if (struct.availableNewsMessages != null && struct.isSetAvailableNewsMessages()) {
                oprot.writeFieldBegin(NewsResponse.AVAILABLE_NEWS_MESSAGES_FIELD_DESC);
                oprot.writeSetBegin(new TSet(TType.I64, struct.availableNewsMessages.size()));
                Iterator<Long> i = struct.availableNewsMessages.iterator();

                while (i.hasNext()) {
                    long _iter = i.next();
                    oprot.writeI64(_iter);
                }

                oprot.writeSetEnd();
                oprot.writeFieldEnd();
            }

            // The STOP marker ends the field loop in the standard reader.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class StandardSchemeFactory implements SchemeFactory {
        private StandardSchemeFactory() {
        }

        @Override
        public NewsResponseStandardScheme getScheme() {
            return new NewsResponseStandardScheme();
        }
    }

    private static class NewsResponseTupleScheme extends TupleScheme<NewsResponse> {
        private NewsResponseTupleScheme() {
        }

        @Override
        public void write(TProtocol prot, NewsResponse struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // structInfo is written without a presence bit or a validate call, so this path needs
            // it to be non-null.
            struct.structInfo.write(oprot);
            BitSet optionals = new BitSet();
            if (struct.isSetResponseInfo()) {
                optionals.set(0);
            }

            if (struct.isSetNewNewsMessages()) {
                optionals.set(1);
            }

            if (struct.isSetLastUpdated()) {
                optionals.set(2);
            }

            if (struct.isSetAvailableNewsMessages()) {
                optionals.set(3);
            }

            oprot.writeBitSet(optionals, 4);
            if (struct.isSetResponseInfo()) {
                struct.responseInfo.write(oprot);
            }

            Iterator i;
            if (struct.isSetNewNewsMessages()) {
                // Each set is written as an i32 count followed by its elements. The element type
                // is not written, so both sides must agree on it.
                oprot.writeI32(struct.newNewsMessages.size());
                i = struct.newNewsMessages.iterator();

                while (i.hasNext()) {
                    TNewsMessage _iter = (TNewsMessage) i.next();
                    _iter.write(oprot);
                }
            }

            if (struct.isSetLastUpdated()) {
                oprot.writeI64(struct.lastUpdated);
            }

            if (struct.isSetAvailableNewsMessages()) {
                oprot.writeI32(struct.availableNewsMessages.size());
                i = struct.availableNewsMessages.iterator();

                while (i.hasNext()) {
                    long _iter = (Long) i.next();
                    oprot.writeI64(_iter);
                }
            }

        }

        @Override
        public void read(TProtocol prot, NewsResponse struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.structInfo = new RequestHeader();
            struct.structInfo.read(iprot);
            struct.setStructInfoIsSet(true);
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                struct.responseInfo = new ResponseInformation();
                struct.responseInfo.read(iprot);
                struct.setResponseInfoIsSet(true);
            }

            TSet _list16;
            int _i17;
            if (incoming.get(1)) {
                // The TSet is built locally from the count just read, because the tuple encoding
                // carries no set header.
                _list16 = new TSet(TType.STRUCT, iprot.readI32());
                struct.newNewsMessages = new HashSet(2 * _list16.size);

                for (_i17 = 0; _i17 < _list16.size; ++_i17) {
                    TNewsMessage _elem18 = new TNewsMessage();
                    _elem18.read(iprot);
                    struct.newNewsMessages.add(_elem18);
                }

                struct.setNewNewsMessagesIsSet(true);
            }

            if (incoming.get(2)) {
                struct.lastUpdated = iprot.readI64();
                struct.setLastUpdatedIsSet(true);
            }

            if (incoming.get(3)) {
                _list16 = new TSet(TType.I64, iprot.readI32());
                struct.availableNewsMessages = new HashSet(2 * _list16.size);

                for (_i17 = 0; _i17 < _list16.size; ++_i17) {
                    long _elem21 = iprot.readI64();
                    struct.availableNewsMessages.add(_elem21);
                }

                struct.setAvailableNewsMessagesIsSet(true);
            }

        }
    }

    private static class TupleSchemeFactory implements SchemeFactory {
        private TupleSchemeFactory() {
        }

        @Override
        public NewsResponseTupleScheme getScheme() {
            return new NewsResponseTupleScheme();
        }
    }

    @Override
    public Field2 fieldForId(int fieldId) {
        // Linear scan over the five constants; an id that is not listed returns null.
        for (Field2 field : Field2.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Field2 field) {
        // A null field throws a NullPointerException from the switch. The IllegalStateException
        // after it is reached only for a Field2 constant that has no case here.
        switch (field) {
            case STRUCT_INFO:
                return isSetStructInfo();
            case RESPONSE_INFO:
                return isSetResponseInfo();
            case NEW_NEWS_MESSAGES:
                return isSetNewNewsMessages();
            case LAST_UPDATED:
                return isSetLastUpdated();
            case AVAILABLE_NEWS_MESSAGES:
                return isSetAvailableNewsMessages();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Field2 field) {
        switch (field) {
            case STRUCT_INFO:
                return this.structInfo;
            case RESPONSE_INFO:
                return this.responseInfo;
            case NEW_NEWS_MESSAGES:
                return this.newNewsMessages;
            case LAST_UPDATED:
                // Returns the boxed number even when its presence bit is clear, in which case the
                // value is 0 or a stale value.
                return this.lastUpdated;
            case AVAILABLE_NEWS_MESSAGES:
                return this.availableNewsMessages;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field2 field, Object value) {
        // Values are cast to the field's type, so a mismatched value throws a ClassCastException.
        // For object fields, null unsets the field.
        switch (field) {
            case STRUCT_INFO:
                this.structInfo = (RequestHeader) value;
                break;
            case RESPONSE_INFO:
                this.responseInfo = (ResponseInformation) value;
                break;
            case NEW_NEWS_MESSAGES:
                this.newNewsMessages = (Set<TNewsMessage>) value;
                break;
            case LAST_UPDATED:
                // For LAST_UPDATED, null clears the presence bit and keeps the previous number in
                // place.
                if (value != null) {
                    this.lastUpdated = (Long) value;
                }
                setLastUpdatedIsSet(value != null);
                break;
            case AVAILABLE_NEWS_MESSAGES:
                this.availableNewsMessages = (Set<Long>) value;
                break;
        }
    }

    @Override
    public NewsResponse deepCopy() {
        return new NewsResponse(this);
    }

    @Override
    public void clear() {
        // Everything is unset, including the required header, so validate and standard writes fail
        // until structInfo is assigned again.
        this.structInfo = null;
        this.responseInfo = null;
        this.newNewsMessages = null;
        this.lastUpdated = 0;
        setLastUpdatedIsSet(false);
        this.availableNewsMessages = null;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public NewsResponse(NewsResponse other) {
        // The presence byte is copied so that lastUpdated presence matches the source. Nested
        // structs are copied through their copy constructors and messages through deepCopy, while
        // the Long ids are copied into a new set. A null source header stays null here, because
        // this constructor does not set up the default header.
        this.__isset_bitfield = other.__isset_bitfield;
        if (other.structInfo != null) {
            this.structInfo = new RequestHeader(other.structInfo);
        }
        if (other.responseInfo != null) {
            this.responseInfo = new ResponseInformation(other.responseInfo);
        }
        if (other.newNewsMessages != null) {
            this.newNewsMessages = new HashSet<>();
            for (TNewsMessage message : other.newNewsMessages) {
                this.newNewsMessages.add((TNewsMessage) message.deepCopy());
            }
        }
        this.lastUpdated = other.lastUpdated;
        if (other.availableNewsMessages != null) {
            this.availableNewsMessages = new HashSet<>(other.availableNewsMessages);
        }
    }
}
