/*
 * Holds a file reply made of a required request header plus an optional response info, content
 * type, raw content bytes and file path, and serializes it with Apache Thrift. read and write pick
 * a scheme from the protocol. The standard scheme writes tagged fields with ids 1 to 5 and
 * tolerates unknown or mistyped fields. The tuple scheme writes the header, then a 4-bit presence
 * mask, then only the present optional fields in a fixed order. A field counts as set exactly when
 * it is non-null, and equals, hashCode, compareTo and toString all follow that rule.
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
import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Thrift struct {@code TFileResponse} holding a file's content, content type and path.
 */
public class FileResponse implements TBase<FileResponse, FileResponse._Fields>, Serializable, Cloneable, Comparable<FileResponse> {
    /**
     * Wire descriptors; the ids 1 to 5 must stay in step with _Fields, the standard scheme's
     * switch and the tuple scheme's bit order.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TFileResponse");
    private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", TType.STRUCT, (short)1);
    private static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", TType.STRUCT, (short)2);
    private static final TField CONTENT_TYPE_FIELD_DESC = new TField("contentType", TType.STRING, (short)3);
    private static final TField CONTENT_FIELD_DESC = new TField("content", TType.STRING, (short)4);
    private static final TField FILE_PATH_FIELD_DESC = new TField("filePath", TType.STRING, (short)5);
    /**
     * Both factories are static and shared; getScheme creates a fresh scheme object for each read
     * or write.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new FileResponse.FileResponseStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new FileResponse.FileResponseTupleSchemeFactory();
    /**
     * The fields are public and may be assigned directly; a null value means the field is unset
     * for every method here.
     */
    public RequestHeader structInfo;
    public ResponseInformation responseInfo;
    public String contentType;
    public ByteBuffer content;
    public String filePath;
    /**
     * Per-field requirement and type data, filled in the static block and registered with Thrift's
     * global metadata map.
     */
    public static final Map<_Fields, FieldMetaData> FIELD_META_DATA;

    /**
     * Starts with a header preset to major version 1, minor version 9, so a new instance passes
     * validate without further setup.
     */
    public FileResponse() {
        this.structInfo = new RequestHeader();
        this.structInfo.setMinorVersion(9);
        this.structInfo.setMajorVersion(1);

    }

    public boolean isSetFilePath() {
        return this.filePath != null;
    }

    public boolean isSetResponseInfo() {
        return this.responseInfo != null;
    }

    public boolean isSetStructInfo() {
        return this.structInfo != null;
    }

    /**
     * Stores a copy of the buffer's remaining bytes rather than the caller's buffer, so later
     * changes to the argument do not reach this struct. Returns this for chaining.
     */
    public FileResponse withContent(ByteBuffer content) {
        this.content = TBaseHelper.copyBinary(content);
        return this;
    }

    private static <S extends IScheme> S getScheme(TProtocol prot) {
        // IScheme choice depends only on whether the protocol reports the standard scheme; every
        // other protocol gets the tuple scheme.
        return (StandardScheme.class.equals(prot.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    /**
     * Set-ness is simply the field's non-null state, so passing true changes nothing and passing
     * false clears the field. The same holds for the other IsSet setters.
     */
    public void setContentIsSet(boolean value) {
        if (!value) {
            this.content = null;
        }

    }

    public void setContentTypeIsSet(boolean value) {
        if (!value) {
            this.contentType = null;
        }

    }

    public void setFilePathIsSet(boolean value) {
        if (!value) {
            this.filePath = null;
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

    /**
     * Only structInfo is required. A missing header throws TProtocolException carrying this
     * struct's text; otherwise the header, and the response info when present, validate
     * themselves. The other fields are not checked.
     */
    public void validate() throws TException {
        if (this.structInfo == null) {
            throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + this.toString());
        } else {
            if (this.structInfo != null) {
                this.structInfo.validate();
            }

            if (this.responseInfo != null) {
                this.responseInfo.validate();
            }

        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Deserializes into this instance through the scheme that matches the protocol; fields
        // absent from the input keep their earlier values.
        getScheme(iprot).read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        getScheme(oprot).write(oprot, this);
    }

    /**
     * Non-null FileResponse objects are compared field by field through deepEquals; anything else
     * is unequal.
     */
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else {
            return that instanceof FileResponse ? this.deepEquals((FileResponse)that) : false;
        }
    }

    /**
     * Each field adds its presence marker and, if set, its value hash, multiplying by 8191 at each
     * step. Example: with structInfo set, the first step gives 1*8191+131071 = 139262; with it
     * unset, 1*8191+524287 = 532478. Integer overflow wraps silently.
     */
    public int hashCode() {
        byte hashCode = 1;
        int result = hashCode * 8191 + (this.isSetStructInfo() ? 131071 : 524287);
        if (this.isSetStructInfo()) {
            result = result * 8191 + this.structInfo.hashCode();
        }

        result = result * 8191 + (this.isSetResponseInfo() ? 131071 : 524287);
        if (this.isSetResponseInfo()) {
            result = result * 8191 + this.responseInfo.hashCode();
        }

        result = result * 8191 + (this.isSetContentType() ? 131071 : 524287);
        if (this.isSetContentType()) {
            result = result * 8191 + this.contentType.hashCode();
        }

        result = result * 8191 + (this.isSetContent() ? 131071 : 524287);
        if (this.isSetContent()) {
            result = result * 8191 + this.content.hashCode();
        }

        result = result * 8191 + (this.isSetFilePath() ? 131071 : 524287);
        if (this.isSetFilePath()) {
            result = result * 8191 + this.filePath.hashCode();
        }

        return result;
    }

    /**
     * Prints structInfo always, even when null, and the optional fields only when set; content is
     * rendered as bytes by TBaseHelper.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("TFileResponse(");
        sb.append("structInfo:");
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

        if (this.isSetContentType()) {
            sb.append(", ");
            sb.append("contentType:");
            if (this.contentType == null) {
                sb.append("null");
            } else {
                sb.append(this.contentType);
            }
        }

        if (this.isSetContent()) {
            sb.append(", ");
            sb.append("content:");
            if (this.content == null) {
                sb.append("null");
            } else {
                TBaseHelper.toString(this.content, sb);
            }
        }

        if (this.isSetFilePath()) {
            sb.append(", ");
            sb.append("filePath:");
            if (this.filePath == null) {
                sb.append("null");
            } else {
                sb.append(this.filePath);
            }
        }

        sb.append(")");
        return sb.toString();
    }

    /**
     * Right-sizes the content and copies it back through withContent, so the backing array holds
     * exactly the remaining bytes and array() returns only the content. A null content returns
     * null. As a side effect, the field is replaced by the copy.
     */
    public byte[] getContentBytes() {
        this.withContent(TBaseHelper.rightSize(content));
        return this.content == null ? null : this.content.array();
    }

    public ResponseInformation getResponseInfo() {
        return this.responseInfo;
    }

    public boolean isSetContent() {
        return this.content != null;
    }

    public boolean isSetContentType() {
        return this.contentType != null;
    }

    static {
        // Registers the metadata once at class load; the content entry is flagged binary, so the
        // string-typed field is treated as raw bytes.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap(FileResponse._Fields.class);
        tmpMap.put(FileResponse._Fields.STRUCT_INFO, new FieldMetaData("structInfo", TFieldRequirementType.REQUIRED, new StructMetaData(TType.STRUCT, RequestHeader.class)));
        tmpMap.put(FileResponse._Fields.RESPONSE_INFO, new FieldMetaData("responseInfo", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ResponseInformation.class)));
        tmpMap.put(FileResponse._Fields.CONTENT_TYPE, new FieldMetaData("contentType", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(FileResponse._Fields.CONTENT, new FieldMetaData("content", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING, true)));
        tmpMap.put(FileResponse._Fields.FILE_PATH, new FieldMetaData("filePath", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        FIELD_META_DATA = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(FileResponse.class, FIELD_META_DATA);
    }

    private static class FileResponseTupleSchemeFactory implements SchemeFactory {
        public FileResponse.FileResponseTupleScheme getScheme() {
            return new FileResponse.FileResponseTupleScheme();
        }
    }

    /**
     * Compact form used with TTupleProtocol: there are no field ids, the header is always written,
     * and the bit mask tells the reader which optional fields follow.
     */
    private static class FileResponseTupleScheme extends TupleScheme<FileResponse> {
        public void write(TProtocol prot, FileResponse struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol)prot;
            struct.structInfo.write(oprot);
            // The bit order is fixed: 0 responseInfo, 1 contentType, 2 content, 3 filePath.
            // Example: with only contentType and filePath set, bits 1 and 3 are on, and just those
            // two values follow the mask.
            BitSet optionals = new BitSet();
            if (struct.isSetResponseInfo()) {
                optionals.set(0);
            }

            if (struct.isSetContentType()) {
                optionals.set(1);
            }

            if (struct.isSetContent()) {
                optionals.set(2);
            }

            if (struct.isSetFilePath()) {
                optionals.set(3);
            }

            // The mask is written with a fixed width of 4 bits, matching readBitSet(4) in read.
            oprot.writeBitSet(optionals, 4);
            if (struct.isSetResponseInfo()) {
                struct.responseInfo.write(oprot);
            }

            if (struct.isSetContentType()) {
                oprot.writeString(struct.contentType);
            }

            if (struct.isSetContent()) {
                oprot.writeBinary(struct.content);
            }

            if (struct.isSetFilePath()) {
                oprot.writeString(struct.filePath);
            }

        }

        /**
         * Reads in exactly the order write used; a different bit count or order would misalign
         * every later field.
         */
        public void read(TProtocol prot, FileResponse struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol)prot;
            // The header is read unconditionally and replaces any existing one, since write always
            // emits it first.
            struct.structInfo = new RequestHeader();
            struct.structInfo.read(iprot);
            struct.setStructInfoIsSet(true);
            BitSet incoming = iprot.readBitSet(4);
            if (incoming.get(0)) {
                struct.responseInfo = new ResponseInformation();
                struct.responseInfo.read(iprot);
                struct.setResponseInfoIsSet(true);
            }

            if (incoming.get(1)) {
                struct.contentType = iprot.readString();
                struct.setContentTypeIsSet(true);
            }

            if (incoming.get(2)) {
                struct.content = iprot.readBinary();
                struct.setContentIsSet(true);
            }

            if (incoming.get(3)) {
                struct.filePath = iprot.readString();
                struct.setFilePathIsSet(true);
            }

        }
    }

    private static class FileResponseStandardSchemeFactory implements SchemeFactory {
        public FileResponse.FileResponseStandardScheme getScheme() {
            return new FileResponse.FileResponseStandardScheme();
        }
    }

    /**
     * Tagged form: each field carries its id and type, so fields may arrive in any order.
     */
    private static class FileResponseStandardScheme extends StandardScheme<FileResponse> {
        public void read(TProtocol prot, FileResponse struct) throws TException {
            prot.readStructBegin();

            while(true) {
                // Loops until the STOP marker, then validates. An instance made by the no-arg
                // constructor already holds a header, so a stream without field 1 still validates.
                TField schemeField = prot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    prot.readStructEnd();
                    struct.validate();
                    return;
                }

                // Each case checks the wire type before reading, so a mismatched type, like an
                // unknown id, is consumed with skip and the field keeps its prior value.
                switch(schemeField.id) {
                    case 1:
                        if (schemeField.type == TType.STRUCT) {
                            struct.structInfo = new RequestHeader();
                            struct.structInfo.read(prot);
                            struct.setStructInfoIsSet(true);
                        } else {
                            TProtocolUtil.skip(prot, schemeField.type);
                        }
                        break;
                    case 2:
                        if (schemeField.type == TType.STRUCT) {
                            struct.responseInfo = new ResponseInformation();
                            struct.responseInfo.read(prot);
                            struct.setResponseInfoIsSet(true);
                        } else {
                            TProtocolUtil.skip(prot, schemeField.type);
                        }
                        break;
                    case 3:
                        if (schemeField.type == TType.STRING) {
                            struct.contentType = prot.readString();
                            struct.setContentTypeIsSet(true);
                        } else {
                            TProtocolUtil.skip(prot, schemeField.type);
                        }
                        break;
                    case 4:
                        if (schemeField.type == TType.STRING) {
                            struct.content = prot.readBinary();
                            struct.setContentIsSet(true);
                        } else {
                            TProtocolUtil.skip(prot, schemeField.type);
                        }
                        break;
                    case 5:
                        if (schemeField.type == TType.STRING) {
                            struct.filePath = prot.readString();
                            struct.setFilePathIsSet(true);
                        } else {
                            TProtocolUtil.skip(prot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(prot, schemeField.type);
                }

                prot.readFieldEnd();
            }
        }

        /**
         * Validates before writing anything, so a struct without a header throws before any bytes
         * are emitted. Only non-null fields are written, followed by the STOP marker.
         */
        public void write(TProtocol prot, FileResponse struct) throws TException {
            struct.validate();
            prot.writeStructBegin(FileResponse.STRUCT_DESC);
            if (struct.structInfo != null) {
                prot.writeFieldBegin(FileResponse.STRUCT_INFO_FIELD_DESC);
                struct.structInfo.write(prot);
                prot.writeFieldEnd();
            }

            if (struct.responseInfo != null && struct.isSetResponseInfo()) {
                prot.writeFieldBegin(FileResponse.RESPONSE_INFO_FIELD_DESC);
                struct.responseInfo.write(prot);
                prot.writeFieldEnd();
            }

            if (struct.contentType != null && struct.isSetContentType()) {
                prot.writeFieldBegin(FileResponse.CONTENT_TYPE_FIELD_DESC);
                prot.writeString(struct.contentType);
                prot.writeFieldEnd();
            }

            if (struct.content != null && struct.isSetContent()) {
                prot.writeFieldBegin(FileResponse.CONTENT_FIELD_DESC);
                prot.writeBinary(struct.content);
                prot.writeFieldEnd();
            }

            if (struct.filePath != null && struct.isSetFilePath()) {
                prot.writeFieldBegin(FileResponse.FILE_PATH_FIELD_DESC);
                prot.writeString(struct.filePath);
                prot.writeFieldEnd();
            }

            prot.writeFieldStop();
            prot.writeStructEnd();
        }
    }

    /**
     * Objects of another class are ordered by class name. Otherwise the fields are compared in id
     * order: an unset field sorts before a set one, and two set fields compare by value. Example:
     * if only the other struct has responseInfo, the result is negative.
     */
    public int compareTo(FileResponse other) {
        if (!FileResponse.class.equals(other.getClass())) {
            return FileResponse.class.getName().compareTo(other.getClass().getName());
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

                lastComparison = Boolean.valueOf(this.isSetResponseInfo()).compareTo(other.isSetResponseInfo());
                if (lastComparison != 0) {
                    return lastComparison;
                } else {
                    if (this.isSetResponseInfo()) {
                        lastComparison = TBaseHelper.compareTo(this.responseInfo, other.responseInfo);
                        if (lastComparison != 0) {
                            return lastComparison;
                        }
                    }

                    lastComparison = Boolean.valueOf(this.isSetContentType()).compareTo(other.isSetContentType());
                    if (lastComparison != 0) {
                        return lastComparison;
                    } else {
                        if (this.isSetContentType()) {
                            lastComparison = TBaseHelper.compareTo(this.contentType, other.contentType);
                            if (lastComparison != 0) {
                                return lastComparison;
                            }
                        }

                        lastComparison = Boolean.valueOf(this.isSetContent()).compareTo(other.isSetContent());
                        if (lastComparison != 0) {
                            return lastComparison;
                        } else {
                            if (this.isSetContent()) {
                                lastComparison = TBaseHelper.compareTo(this.content, other.content);
                                if (lastComparison != 0) {
                                    return lastComparison;
                                }
                            }

                            lastComparison = Boolean.valueOf(this.isSetFilePath()).compareTo(other.isSetFilePath());
                            if (lastComparison != 0) {
                                return lastComparison;
                            } else {
                                if (this.isSetFilePath()) {
                                    lastComparison = TBaseHelper.compareTo(this.filePath, other.filePath);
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
     * Two structs are equal when each field is either unset in both or set and equal in both;
     * content compares the buffers' remaining bytes through ByteBuffer.equals.
     */
    public boolean deepEquals(FileResponse that) {
        if (that == null) {
            return false;
        } else if (this == that) {
            return true;
        } else {
            boolean this_present_structInfo = this.isSetStructInfo();
            boolean that_present_structInfo = that.isSetStructInfo();
            if (this_present_structInfo || that_present_structInfo) {
                if (!this_present_structInfo || !that_present_structInfo) {
                    return false;
                }

                if (!this.structInfo.equals(that.structInfo)) {
                    return false;
                }
            }

            boolean this_present_responseInfo = this.isSetResponseInfo();
            boolean that_present_responseInfo = that.isSetResponseInfo();
            if (this_present_responseInfo || that_present_responseInfo) {
                if (!this_present_responseInfo || !that_present_responseInfo) {
                    return false;
                }

                if (!this.responseInfo.equals(that.responseInfo)) {
                    return false;
                }
            }

            boolean this_present_contentType = this.isSetContentType();
            boolean that_present_contentType = that.isSetContentType();
            if (this_present_contentType || that_present_contentType) {
                if (!this_present_contentType || !that_present_contentType) {
                    return false;
                }

                if (!this.contentType.equals(that.contentType)) {
                    return false;
                }
            }

            boolean this_present_content = this.isSetContent();
            boolean that_present_content = that.isSetContent();
            if (this_present_content || that_present_content) {
                if (!this_present_content || !that_present_content) {
                    return false;
                }

                if (!this.content.equals(that.content)) {
                    return false;
                }
            }

            boolean this_present_filePath = this.isSetFilePath();
            boolean that_present_filePath = that.isSetFilePath();
            if (this_present_filePath || that_present_filePath) {
                if (!this_present_filePath || !that_present_filePath) {
                    return false;
                }

                if (!this.filePath.equals(that.filePath)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Maps each Thrift field id to its name; the ids must match the descriptors above.
     */
    public enum _Fields implements TFieldIdEnum {
        STRUCT_INFO((short) 1, "structInfo"),
        RESPONSE_INFO((short) 2, "responseInfo"),
        CONTENT_TYPE((short) 3, "contentType"),
        CONTENT((short) 4, "content"),
        FILE_PATH((short) 5, "filePath");

        /**
         * Filled once in the static block from every constant, keyed by field name.
         */
        private static final Map<String, FileResponse._Fields> BY_NAME = new HashMap();
        private final String fieldName;

        static {
            for (FileResponse._Fields field : EnumSet.allOf(FileResponse._Fields.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        private final short thriftId;
        public short getThriftFieldId() {
            return thriftId;
        }

        _Fields(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }
    }

    /**
     * Scans all constants in order; an id with no field, such as 0 or 6, yields null.
     */
    @Override
    public _Fields fieldForId(int fieldId) {
        for (_Fields field : _Fields.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    /**
     * Delegates to each field's non-null check.
     */
    @Override
    public boolean isSet(_Fields field) {
        switch (field) {
            case STRUCT_INFO:
                return isSetStructInfo();
            case RESPONSE_INFO:
                return isSetResponseInfo();
            case CONTENT_TYPE:
                return isSetContentType();
            case CONTENT:
                return isSetContent();
            case FILE_PATH:
                return isSetFilePath();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case STRUCT_INFO:
                return this.structInfo;
            case RESPONSE_INFO:
                return this.responseInfo;
            case CONTENT_TYPE:
                return this.contentType;
            case CONTENT:
                return this.content;
            case FILE_PATH:
                return this.filePath;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
            case STRUCT_INFO:
                this.structInfo = (RequestHeader) value;
                break;
            case RESPONSE_INFO:
                this.responseInfo = (ResponseInformation) value;
                break;
            case CONTENT_TYPE:
                this.contentType = (String) value;
                break;
            case CONTENT:
                this.content = (ByteBuffer) value;
                break;
            case FILE_PATH:
                this.filePath = (String) value;
                break;
        }
    }

    /**
     * Copies through the copy constructor, so the nested structs and content are independent of
     * this instance.
     */
    @Override
    public FileResponse deepCopy() {
        return new FileResponse(this);
    }

    /**
     * Unsets every field including the header, so validate and both write paths fail until
     * structInfo is assigned again.
     */
    @Override
    public void clear() {
        this.structInfo = null;
        this.responseInfo = null;
        this.contentType = null;
        this.content = null;
        this.filePath = null;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public FileResponse(FileResponse other) {
        // Nested structs and content bytes are copied; the strings are shared, since Java strings
        // are immutable.
        if (other.structInfo != null) {
            this.structInfo = new RequestHeader(other.structInfo);
        }
        if (other.responseInfo != null) {
            this.responseInfo = new ResponseInformation(other.responseInfo);
        }
        this.contentType = other.contentType;
        if (other.content != null) {
            this.content = TBaseHelper.copyBinary(other.content);
        }
        this.filePath = other.filePath;
    }
}
