/*
 * Holds one news message as an Apache Thrift struct and moves it to and from any TProtocol. Field
 * id 1 is required and ids 2 to 10 are optional. Object fields count as present when non-null. The
 * three long fields messageId, expiryDate and publishDate each have a bit in issetBitfield, so
 * setters, read, write, equals, hashCode and compareTo go through the isSet methods rather than
 * the raw values. read fills fields from the wire and then insists that messageId arrived; write
 * emits the same ids in ascending order. The Fields enum and metaDataMap let generic Thrift code
 * address fields by id or name.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;

/**
 * Thrift struct {@code TNewsMessage}: one news message with its icon and the uris of its files
 */
public class TNewsMessage implements TBase<TNewsMessage, TNewsMessage.Fields>, Serializable, Cloneable, Comparable<TNewsMessage> {
    /**
     * The name, wire type and id in each descriptor must agree with the Fields enum and with the
     * peer's definition, because write sends these descriptors and read matches incoming fields
     * only by id and type.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TNewsMessage");
    private static final TField MESSAGE_ID_FIELD_DESC = new TField("messageId", TType.I64, (short) 1);
    private static final TField HEADLINE_FIELD_DESC = new TField("headline", TType.STRING, (short) 2);
    private static final TField AUTHOR_FIELD_DESC = new TField("author", TType.STRING, (short) 3);
    private static final TField SUMMARY_FIELD_DESC = new TField("summary", TType.STRING, (short) 4);
    private static final TField CONTENT_FIELD_DESC = new TField("content", TType.STRING, (short) 5);
    private static final TField EXPIRY_DATE_FIELD_DESC = new TField("expiryDate", TType.I64, (short) 6);
    private static final TField ICON_FIELD_DESC = new TField("icon", TType.STRING, (short) 7);
    private static final TField PRIORITY_FIELD_DESC = new TField("priority", TType.I32, (short) 8);
    private static final TField PUBLISH_DATE_FIELD_DESC = new TField("publishDate", TType.I64, (short) 9);
    private static final TField RESOURCE_URIS_FIELD_DESC = new TField("resourceUris", TType.LIST, (short) 10);

    public long messageId; // required
    public String headline; // optional
    public String author; // optional
    public String summary; // optional
    public String content; // optional
    public long expiryDate; // optional
    public ByteBuffer icon; // optional
    public TNewsPriority priority; // optional
    public long publishDate; // optional
    public List<String> resourceUris; // optional
    /**
     * Presence bits for the long fields: bit 0 for messageId, bit 1 for expiryDate and bit 2 for
     * publishDate. A long cannot be null, so 0 would be ambiguous without these bits; for example,
     * setExpiryDate(0) sets bit 1 and field 6 is written, while a fresh instance also holds 0 but
     * leaves field 6 out.
     */
    private byte issetBitfield = 0;

    /**
     * Maps each struct field to its wire id and name. fieldForId searches these constants, so an
     * id missing here is treated as unknown and skipped on read.
     */
    public enum Fields implements TFieldIdEnum {
        MESSAGE_ID((short) 1, "messageId"),
        HEADLINE((short) 2, "headline"),
        AUTHOR((short) 3, "author"),
        SUMMARY((short) 4, "summary"),
        CONTENT((short) 5, "content"),
        EXPIRY_DATE((short) 6, "expiryDate"),
        ICON((short) 7, "icon"),
        PRIORITY((short) 8, "priority"),
        PUBLISH_DATE((short) 9, "publishDate"),
        RESOURCE_URIS((short) 10, "resourceUris");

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
     * Per-field requirement and type descriptions, built once in the static block, made read-only
     * and registered with FieldMetaData under this class so generic Thrift metadata lookups can
     * find them.
     */
    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.MESSAGE_ID, new FieldMetaData("messageId", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.I64)));
        tmpMap.put(Fields.HEADLINE, new FieldMetaData("headline", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.AUTHOR, new FieldMetaData("author", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.SUMMARY, new FieldMetaData("summary", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.CONTENT, new FieldMetaData("content", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.EXPIRY_DATE, new FieldMetaData("expiryDate", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));
        // The extra true marks the STRING-typed icon as binary, matching read and write, which use
        // readBinary and writeBinary for it.
        tmpMap.put(Fields.ICON, new FieldMetaData("icon", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING, true)));
        // Described as ENUM here, but on the wire priority travels as an I32; see read and write.
        tmpMap.put(Fields.PRIORITY, new FieldMetaData("priority", TFieldRequirementType.OPTIONAL, new EnumMetaData(TType.ENUM, TNewsPriority.class)));
        tmpMap.put(Fields.PUBLISH_DATE, new FieldMetaData("publishDate", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));
        tmpMap.put(Fields.RESOURCE_URIS, new FieldMetaData("resourceUris", TFieldRequirementType.OPTIONAL, new ListMetaData(TType.LIST, new FieldValueMetaData(TType.STRING))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(TNewsMessage.class, metaDataMap);
    }

    /**
     * Starts with every object field null and every presence bit clear, so until setters are
     * called only messageId is written, as 0.
     */
    public TNewsMessage() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public TNewsMessage(TNewsMessage other) {
        // Copying the whole byte carries over the presence of all three long fields in one step,
        // alongside the matching values copied below.
        this.issetBitfield = other.issetBitfield;
        this.messageId = other.messageId;
        this.headline = other.headline;
        this.author = other.author;
        this.summary = other.summary;
        this.content = other.content;
        this.expiryDate = other.expiryDate;
        // The icon bytes get their own buffer through copyBinary, so later changes to the source
        // buffer don't reach the copy. Strings and the enum are shared because they are immutable.
        if (other.icon != null) {
            this.icon = TBaseHelper.copyBinary(other.icon);
        }
        this.priority = other.priority;
        this.publishDate = other.publishDate;
        // A new ArrayList gives the copy its own list, so adding or removing uris on one instance
        // leaves the other unchanged; the String elements themselves are shared.
        if (other.resourceUris != null) {
            this.resourceUris = new ArrayList<String>(other.resourceUris);
        }
    }

    public long getMessageId() {
        return this.messageId;
    }

    /**
     * Setters for long fields also raise the presence bit and return this so that calls chain,
     * e.g. new TNewsMessage().setMessageId(42).setHeadline("h").
     */
    public TNewsMessage setMessageId(long messageId) {
        this.messageId = messageId;
        setMessageIdIsSet(true);
        return this;
    }

    public boolean isSetMessageId() {
        return EncodingUtils.testBit(this.issetBitfield, 0);
    }

    /**
     * Passing false clears only bit 0 and keeps the stored number, after which hashCode and
     * compareTo treat the id as absent.
     */
    public void setMessageIdIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 0, value);
    }

    public String getHeadline() {
        return this.headline;
    }

    /**
     * Passing null here is the same as unsetting the headline, since presence is only a non-null
     * check.
     */
    public TNewsMessage setHeadline(String headline) {
        this.headline = headline;
        return this;
    }

    public boolean isSetHeadline() {
        return this.headline != null;
    }

    /**
     * Passing true has no effect; a headline becomes present only by assigning a non-null string.
     */
    public void setHeadlineIsSet(boolean value) {
        if (!value) {
            this.headline = null;
        }
    }

    public String getAuthor() {
        return this.author;
    }

    /**
     * Like the other string setters, this stores the reference as given, and null makes the field
     * absent.
     */
    public TNewsMessage setAuthor(String author) {
        this.author = author;
        return this;
    }

    public boolean isSetAuthor() {
        return this.author != null;
    }

    public void setAuthorIsSet(boolean value) {
        if (!value) {
            this.author = null;
        }
    }

    public String getSummary() {
        return this.summary;
    }

    public TNewsMessage setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public boolean isSetSummary() {
        return this.summary != null;
    }

    public void setSummaryIsSet(boolean value) {
        if (!value) {
            this.summary = null;
        }
    }

    public String getContent() {
        return this.content;
    }

    public TNewsMessage setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * An empty string still counts as present and is written; only null is left out.
     */
    public boolean isSetContent() {
        return this.content != null;
    }

    public void setContentIsSet(boolean value) {
        if (!value) {
            this.content = null;
        }
    }

    public long getExpiryDate() {
        return this.expiryDate;
    }

    public TNewsMessage setExpiryDate(long expiryDate) {
        this.expiryDate = expiryDate;
        setExpiryDateIsSet(true);
        return this;
    }

    public boolean isSetExpiryDate() {
        return EncodingUtils.testBit(this.issetBitfield, 1);
    }

    /**
     * Same scheme as messageId, using bit 1.
     */
    public void setExpiryDateIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 1, value);
    }

    /**
     * If the stored buffer's backing array does not hold exactly its remaining bytes, rightSize
     * swaps in one that does, and reassigning the field saves that work on later calls. array()
     * then hands out that backing array itself, so writing into the returned array changes this
     * message's icon.
     */
    public byte[] getIcon() {
        this.icon = TBaseHelper.rightSize(this.icon);
        return this.icon == null ? null : this.icon.array();
    }

    /**
     * The array is cloned before wrapping, so the caller may reuse its array afterwards without
     * changing the stored icon.
     */
    public TNewsMessage setIcon(byte[] icon) {
        this.icon = icon == null ? null : ByteBuffer.wrap(icon.clone());
        return this;
    }

    /**
     * The buffer is stored as given, so this message shares it, including its position and limit,
     * with the caller.
     */
    public TNewsMessage setIcon(ByteBuffer icon) {
        this.icon = icon;
        return this;
    }

    /**
     * An empty buffer still counts as set; only null means absent.
     */
    public boolean isSetIcon() {
        return this.icon != null;
    }

    public void setIconIsSet(boolean value) {
        if (!value) {
            this.icon = null;
        }
    }

    public TNewsPriority getPriority() {
        return this.priority;
    }

    public TNewsMessage setPriority(TNewsPriority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * read turns an unknown wire number into null, so such a priority reports as absent here.
     */
    public boolean isSetPriority() {
        return this.priority != null;
    }

    public void setPriorityIsSet(boolean value) {
        if (!value) {
            this.priority = null;
        }
    }

    public long getPublishDate() {
        return this.publishDate;
    }

    public TNewsMessage setPublishDate(long publishDate) {
        this.publishDate = publishDate;
        setPublishDateIsSet(true);
        return this;
    }

    public boolean isSetPublishDate() {
        return EncodingUtils.testBit(this.issetBitfield, 2);
    }

    /**
     * Same scheme as messageId, using bit 2.
     */
    public void setPublishDateIsSet(boolean value) {
        this.issetBitfield = EncodingUtils.setBit(this.issetBitfield, 2, value);
    }

    /**
     * Returns the stored list itself, so changes made through it alter this message and what write
     * sends.
     */
    public List<String> getResourceUris() {
        return this.resourceUris;
    }

    public TNewsMessage setResourceUris(List<String> resourceUris) {
        this.resourceUris = resourceUris;
        return this;
    }

    public boolean isSetResourceUris() {
        return this.resourceUris != null;
    }

    public void setResourceUrisIsSet(boolean value) {
        if (!value) {
            this.resourceUris = null;
        }
    }

    /**
     * Gives 0 both for an absent list and for an empty one; use isSetResourceUris to tell them
     * apart.
     */
    public int getResourceUrisSize() {
        return this.resourceUris == null ? 0 : this.resourceUris.size();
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
            case MESSAGE_ID:
                return isSetMessageId();
            case HEADLINE:
                return isSetHeadline();
            case AUTHOR:
                return isSetAuthor();
            case SUMMARY:
                return isSetSummary();
            case CONTENT:
                return isSetContent();
            case EXPIRY_DATE:
                return isSetExpiryDate();
            case ICON:
                return isSetIcon();
            case PRIORITY:
                return isSetPriority();
            case PUBLISH_DATE:
                return isSetPublishDate();
            case RESOURCE_URIS:
                return isSetResourceUris();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case MESSAGE_ID:
                return this.messageId;
            case HEADLINE:
                return this.headline;
            case AUTHOR:
                return this.author;
            case SUMMARY:
                return this.summary;
            case CONTENT:
                return this.content;
            case EXPIRY_DATE:
                return this.expiryDate;
            case ICON:
                return this.icon;
            case PRIORITY:
                return this.priority;
            case PUBLISH_DATE:
                return this.publishDate;
            case RESOURCE_URIS:
                return this.resourceUris;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case MESSAGE_ID:
                if (value != null) {
                    this.messageId = (Long) value;
                }
                setMessageIdIsSet(value != null);
                break;
            case HEADLINE:
                this.headline = (String) value;
                break;
            case AUTHOR:
                this.author = (String) value;
                break;
            case SUMMARY:
                this.summary = (String) value;
                break;
            case CONTENT:
                this.content = (String) value;
                break;
            case EXPIRY_DATE:
                if (value != null) {
                    this.expiryDate = (Long) value;
                }
                setExpiryDateIsSet(value != null);
                break;
            case ICON:
                this.icon = (ByteBuffer) value;
                break;
            case PRIORITY:
                this.priority = (TNewsPriority) value;
                break;
            case PUBLISH_DATE:
                if (value != null) {
                    this.publishDate = (Long) value;
                }
                setPublishDateIsSet(value != null);
                break;
            case RESOURCE_URIS:
                this.resourceUris = (List<String>) value;
                break;
        }
    }

    @Override
    public TNewsMessage deepCopy() {
        return new TNewsMessage(this);
    }

    @Override
    public void clear() {
        this.messageId = 0;
        this.headline = null;
        this.author = null;
        this.summary = null;
        this.content = null;
        this.expiryDate = 0;
        this.icon = null;
        this.priority = null;
        this.publishDate = 0;
        this.resourceUris = null;
        this.issetBitfield = 0;
    }

    /**
     * Checks nothing. The only required-field check is the one on messageId at the end of read.
     */
    public void validate() throws TException {
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            // Ids this class does not list land here and are skipped whole, including any nested
            // structs or lists they carry.
            Fields id = fieldForId(field.id);
            if (id == null) {
                TProtocolUtil.skip(iprot, field.type);
            } else {
                switch (id) {
                    case MESSAGE_ID:
                        if (field.type == TType.I64) {
                            this.messageId = iprot.readI64();
                            setMessageIdIsSet(true);
                        } else {
                            // A mistyped messageId, for example one sent as STRING, is skipped and
                            // leaves bit 0 as it was, which can trigger the required-field
                            // exception below.
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case HEADLINE:
                        if (field.type == TType.STRING) {
                            this.headline = iprot.readString();
                            setHeadlineIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case AUTHOR:
                        if (field.type == TType.STRING) {
                            this.author = iprot.readString();
                            setAuthorIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case SUMMARY:
                        if (field.type == TType.STRING) {
                            this.summary = iprot.readString();
                            setSummaryIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case CONTENT:
                        if (field.type == TType.STRING) {
                            this.content = iprot.readString();
                            setContentIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case EXPIRY_DATE:
                        if (field.type == TType.I64) {
                            this.expiryDate = iprot.readI64();
                            setExpiryDateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case ICON:
                        if (field.type == TType.STRING) {
                            this.icon = iprot.readBinary();
                            setIconIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case PRIORITY:
                        if (field.type == TType.I32) {
                            // findByValue returns null for any number other than 0, 1 or 2, e.g.
                            // 7. The following setPriorityIsSet(true) does nothing, so the
                            // priority stays absent and write later omits it.
                            this.priority = TNewsPriority.findByValue(iprot.readI32());
                            setPriorityIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case PUBLISH_DATE:
                        if (field.type == TType.I64) {
                            this.publishDate = iprot.readI64();
                            setPublishDateIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case RESOURCE_URIS:
                        if (field.type == TType.LIST) {
                            // The list header supplies the element count; the list is sized to it,
                            // and exactly that many strings are read before readListEnd.
                            TList h3 = iprot.readListBegin();
                            this.resourceUris = new ArrayList<String>(h3.size);
                            for (int i3 = 0; i3 < h3.size; ++i3) {
                                String e3;
                                e3 = iprot.readString();
                                this.resourceUris.add(e3);
                            }
                            iprot.readListEnd();
                            setResourceUrisIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            // Each readFieldBegin needs its readFieldEnd, including after a skip, to keep the
            // protocol's position in step.
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        // Presence is checked only after the whole struct has been consumed, so the input is
        // already past this struct when the exception is thrown. The message includes toString of
        // whatever was read.
        if (!isSetMessageId()) {
            throw new TProtocolException("Required field 'messageId' was not found in serialized data! Struct: " + toString());
        }
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        // messageId is written without consulting bit 0, so an instance whose id was never set
        // sends 0, and a reader accepts that as present.
        oprot.writeFieldBegin(MESSAGE_ID_FIELD_DESC);
        oprot.writeI64(this.messageId);
        oprot.writeFieldEnd();
        if (this.headline != null) {
            oprot.writeFieldBegin(HEADLINE_FIELD_DESC);
            oprot.writeString(this.headline);
            oprot.writeFieldEnd();
        }
        if (this.author != null) {
            oprot.writeFieldBegin(AUTHOR_FIELD_DESC);
            oprot.writeString(this.author);
            oprot.writeFieldEnd();
        }
        if (this.summary != null) {
            oprot.writeFieldBegin(SUMMARY_FIELD_DESC);
            oprot.writeString(this.summary);
            oprot.writeFieldEnd();
        }
        if (this.content != null) {
            oprot.writeFieldBegin(CONTENT_FIELD_DESC);
            oprot.writeString(this.content);
            oprot.writeFieldEnd();
        }
        if (isSetExpiryDate()) {
            oprot.writeFieldBegin(EXPIRY_DATE_FIELD_DESC);
            oprot.writeI64(this.expiryDate);
            oprot.writeFieldEnd();
        }
        if (this.icon != null) {
            oprot.writeFieldBegin(ICON_FIELD_DESC);
            oprot.writeBinary(this.icon);
            oprot.writeFieldEnd();
        }
        if (this.priority != null) {
            oprot.writeFieldBegin(PRIORITY_FIELD_DESC);
            // The enum travels as its numeric value, matching the I32 descriptor and findByValue
            // in read.
            oprot.writeI32(this.priority.getValue());
            oprot.writeFieldEnd();
        }
        if (isSetPublishDate()) {
            oprot.writeFieldBegin(PUBLISH_DATE_FIELD_DESC);
            oprot.writeI64(this.publishDate);
            oprot.writeFieldEnd();
        }
        if (this.resourceUris != null) {
            oprot.writeFieldBegin(RESOURCE_URIS_FIELD_DESC);
            // The list header carries the size taken at this point, which the loop below must
            // match element for element.
            oprot.writeListBegin(new TList(TType.STRING, this.resourceUris.size()));
            for (String e4 : this.resourceUris) {
                oprot.writeString(e4);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof TNewsMessage)) {
            return false;
        }
        TNewsMessage other = (TNewsMessage) that;
        if (isSetMessageId() != other.isSetMessageId() || this.messageId != other.messageId) {
            return false;
        }
        if (isSetHeadline() != other.isSetHeadline() || isSetHeadline() && !this.headline.equals(other.headline)) {
            return false;
        }
        if (isSetAuthor() != other.isSetAuthor() || isSetAuthor() && !this.author.equals(other.author)) {
            return false;
        }
        if (isSetSummary() != other.isSetSummary() || isSetSummary() && !this.summary.equals(other.summary)) {
            return false;
        }
        if (isSetContent() != other.isSetContent() || isSetContent() && !this.content.equals(other.content)) {
            return false;
        }
        if (isSetExpiryDate() != other.isSetExpiryDate() || this.expiryDate != other.expiryDate) {
            return false;
        }
        // ByteBuffer equality looks only at the remaining bytes, so two icons with the same
        // content are equal even if their buffers differ in position or capacity.
        if (isSetIcon() != other.isSetIcon() || isSetIcon() && !this.icon.equals(other.icon)) {
            return false;
        }
        if (isSetPriority() != other.isSetPriority() || isSetPriority() && !this.priority.equals(other.priority)) {
            return false;
        }
        if (isSetPublishDate() != other.isSetPublishDate() || this.publishDate != other.publishDate) {
            return false;
        }
        if (isSetResourceUris() != other.isSetResourceUris() || isSetResourceUris() && !this.resourceUris.equals(other.resourceUris)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        if (isSetMessageId()) {
            list.add(this.messageId);
        }
        if (isSetHeadline()) {
            list.add(this.headline);
        }
        if (isSetAuthor()) {
            list.add(this.author);
        }
        if (isSetSummary()) {
            list.add(this.summary);
        }
        if (isSetContent()) {
            list.add(this.content);
        }
        if (isSetExpiryDate()) {
            list.add(this.expiryDate);
        }
        if (isSetIcon()) {
            list.add(this.icon);
        }
        if (isSetPriority()) {
            list.add(this.priority);
        }
        if (isSetPublishDate()) {
            list.add(this.publishDate);
        }
        if (isSetResourceUris()) {
            list.add(this.resourceUris);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(TNewsMessage other) {
        int lastComparison;
        lastComparison = Boolean.valueOf(isSetMessageId()).compareTo(other.isSetMessageId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetMessageId()) {
            lastComparison = TBaseHelper.compareTo(this.messageId, other.messageId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetHeadline()).compareTo(other.isSetHeadline());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHeadline()) {
            lastComparison = TBaseHelper.compareTo(this.headline, other.headline);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAuthor()).compareTo(other.isSetAuthor());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAuthor()) {
            lastComparison = TBaseHelper.compareTo(this.author, other.author);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSummary()).compareTo(other.isSetSummary());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSummary()) {
            lastComparison = TBaseHelper.compareTo(this.summary, other.summary);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetContent()).compareTo(other.isSetContent());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetContent()) {
            lastComparison = TBaseHelper.compareTo(this.content, other.content);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetExpiryDate()).compareTo(other.isSetExpiryDate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetExpiryDate()) {
            lastComparison = TBaseHelper.compareTo(this.expiryDate, other.expiryDate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIcon()).compareTo(other.isSetIcon());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIcon()) {
            lastComparison = TBaseHelper.compareTo(this.icon, other.icon);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPriority()).compareTo(other.isSetPriority());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPriority()) {
            // Enum constants compare in declaration order: LOW, then NORMAL, then HIGH.
            lastComparison = TBaseHelper.compareTo(this.priority, other.priority);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPublishDate()).compareTo(other.isSetPublishDate());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPublishDate()) {
            lastComparison = TBaseHelper.compareTo(this.publishDate, other.publishDate);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetResourceUris()).compareTo(other.isSetResourceUris());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetResourceUris()) {
            lastComparison = TBaseHelper.compareTo(this.resourceUris, other.resourceUris);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "TNewsMessage(" + "messageId:" + this.messageId + ", " + "headline:" + this.headline + ", " + "author:" + this.author + ", " + "summary:" + this.summary + ", " + "content:" + this.content + ", " + "expiryDate:" + this.expiryDate + ", " + "icon:" + this.icon + ", " + "priority:" + this.priority + ", " + "publishDate:" + this.publishDate + ", " + "resourceUris:" + this.resourceUris + ")";
    }
}
