/*
 * Models a Thrift session-start request with a required header and optional request info, user,
 * password and metadata. A field counts as present exactly when it is non-null, so the isSet
 * methods, equals, hashCode, compareTo, toString and both wire schemes read presence the same way.
 * read and write look up a scheme from SCHEME_FACTORIES by the protocol's scheme class. The
 * standard scheme writes tagged fields. The tuple scheme writes the header, then a presence mask,
 * then the optional values. validate enforces the header rule around standard reads and writes.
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

public class InitSessionRequest implements TBase<InitSessionRequest, InitSessionRequest.InitSessionRequestField>, Serializable, Cloneable, Comparable<InitSessionRequest> {
  /**
   * Wire name of the struct, passed to writeStructBegin; it also serves as the toString prefix.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TInitSessionRequest");

  /**
   * Each descriptor pairs the wire name, type and id; ids 1 to 5 must agree with the enum ids and
   * the case labels in the standard read, or the value is skipped on read.
   */
  private static final TField STRUCT_INFO_DESC = new TField("structInfo", TType.STRUCT, (short)1);
  private static final TField REQUEST_INFO_DESC = new TField("requestInfo", TType.STRUCT, (short)2);
  private static final TField USER_DESC = new TField("user", TType.STRING, (short)3);
  private static final TField PASSWORD_DESC = new TField("password", TType.STRING, (short)4);
  private static final TField META_DATA_DESC = new TField("metaData", TType.STRUCT, (short)5);

  /**
   * The fields of {@link InitSessionRequest}
   */
  public static enum InitSessionRequestField implements TFieldIdEnum {
    /**
     * Ids here are matched against incoming field ids by fieldForId, and declaration order fixes
     * the iteration order of the EnumMap in FIELD_METADATA.
     */
    STRUCT_INFO((short)1, "structInfo"),
    REQUEST_INFO((short)2, "requestInfo"),
    USER((short)3, "user"),
    PASSWORD((short)4, "password"),
    META_DATA((short)5, "metaData");

    private static final Map<String, InitSessionRequestField> BY_NAME = new HashMap<String, InitSessionRequestField>();

    static {
      for (InitSessionRequestField field : EnumSet.allOf(InitSessionRequestField.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }


    private final String fieldName;

    /**
     * @param id constant id
     * @param fieldName constant fieldName
     */
    private final short thriftId;
    /**
     * Returns the wire id that fieldForId compares against.
     */
    public short getThriftFieldId() {
        return thriftId;
    }

    private InitSessionRequestField(short id, String fieldName) {
        this.thriftId = id;
      this.fieldName = fieldName;
    }

    /**
     * @return the name of the field
     */
    public String getFieldName() {
      return fieldName;
    }
  }


  /**
   * Keys are scheme classes as returned by TProtocol.getScheme(); for a protocol whose scheme
   * class is neither key, get returns null and the chained getScheme() call throws
   * NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES = new HashMap<>();
  static {
    SCHEME_FACTORIES.put(StandardScheme.class, new InitSessionRequestStandardSchemeFactory());
    SCHEME_FACTORIES.put(TupleScheme.class, new InitSessionRequestTupleSchemeFactory());
  }

  /**
   * There is no separate isset bitfield, so assigning null to any of these public fields is the
   * same as unsetting it.
   */
  public RequestHeader structInfo;
  public RequestInformation requestInfo;
  public String user;
  public String password;
  public MetaData metaData;

  /**
   * Unmodifiable Map of the fields metadata for this class
   */
  public static final Map<InitSessionRequestField, FieldMetaData> FIELD_METADATA;
  static {
    // Only structInfo is REQUIRED, which matches the single mandatory check in validate.
    Map<InitSessionRequestField, FieldMetaData> tmpMap = new EnumMap<>(InitSessionRequestField.class);
    tmpMap.put(InitSessionRequestField.STRUCT_INFO, new FieldMetaData("structInfo",  TFieldRequirementType.REQUIRED, 
        new StructMetaData(TType.STRUCT, RequestHeader.class)));
    tmpMap.put(InitSessionRequestField.REQUEST_INFO, new FieldMetaData("requestInfo", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, RequestInformation.class)));
    tmpMap.put(InitSessionRequestField.USER, new FieldMetaData("user",  TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(InitSessionRequestField.PASSWORD, new FieldMetaData("password",  TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(InitSessionRequestField.META_DATA, new FieldMetaData("metaData",  TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, MetaData.class)));

    FIELD_METADATA = Collections.unmodifiableMap(tmpMap);
    // Registers the map with Thrift's global metadata registry so that lookups by this class find
    // the field descriptions.
    FieldMetaData.addStructMetaDataMap(InitSessionRequest.class, FIELD_METADATA);
  }

  /**
   * Pre-fills the header with version 1.0, so a fresh instance already passes validate; clear()
   * removes this header again.
   */
  public InitSessionRequest() {
    this.structInfo = new RequestHeader();
    this.structInfo.setMajorVersion(1);
    this.structInfo.setMinorVersion(0);
  }

  public boolean isSetUser() {
    return this.user != null;
  }

  /**
   * Setters return this for chaining, e.g. new InitSessionRequest().setUser(u).setPassword(p).
   */
  public InitSessionRequest setMetaData(MetaData metaData) {
    this.metaData = metaData;
    return this;
  }

  /**
   * Passing true does nothing, because presence is just non-null. The readers call this with true
   * after assigning, so the value they assigned stays in place; only false clears.
   */
  public void setMetaDataIsSet(boolean value) {
    if (!value) {
      this.metaData = null;
    }
  }

  public InitSessionRequest setPassword(String password) {
    this.password = password;
    return this;
  }

  public void setPasswordIsSet(boolean value) {
    if (!value) {
      this.password = null;
    }
  }

  public void setRequestInfoIsSet(boolean value) {
    if (!value) {
      this.requestInfo = null;
    }
  }

  public void setStructInfoIsSet(boolean value) {
    if (!value) {
      this.structInfo = null;
    }
  }

  public InitSessionRequest setUser(String user) {
    this.user = user;
    return this;
  }

  public void setUserIsSet(boolean value) {
    if (!value) {
      this.user = null;
    }
  }

  /**
   * Only the header is mandatory; nested structs are validated only when present. Standard read
   * calls this after consuming the struct, and standard write calls it before writing anything, so
   * a missing header throws TProtocolException. Its message uses toString, which masks the
   * password.
   */
  public void validate() throws TException {
    // check for required fields
    if (structInfo == null) {
      throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
    }
    if (structInfo != null) {
      structInfo.validate();
    }
    if (requestInfo != null) {
      requestInfo.validate();
    }
    if (metaData != null) {
      metaData.validate();
    }
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    // A protocol with an unregistered scheme class fails here; see SCHEME_FACTORIES.
    SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Any InitSessionRequest, including a subclass instance, is compared field by field through
    // deepEquals.
    if (that instanceof InitSessionRequest)
      return this.deepEquals((InitSessionRequest)that);
    return false;
  }

  @Override
  public int hashCode() {
    // Each field adds a presence flag and, if present, its value, in field order. For example, a
    // request with only the header gives [true, header, false, false, false, false]. Equal objects
    // under deepEquals therefore produce the same list and hash.
    List<Object> list = new ArrayList<>();

    boolean present_structInfo = isSetStructInfo();
    list.add(present_structInfo);
    if (present_structInfo) {
      list.add(structInfo);
    }

    boolean present_requestInfo = isSetRequestInfo();
    list.add(present_requestInfo);
    if (present_requestInfo) {
      list.add(requestInfo);
    }

    boolean present_user = isSetUser();
    list.add(present_user);
    if (present_user) {
      list.add(user);
    }

    boolean present_password = isSetPassword();
    list.add(present_password);
    if (present_password) {
      list.add(password);
    }

    boolean present_metaData = isSetMetaData();
    list.add(present_metaData);
    if (present_metaData) {
      list.add(metaData);
    }

    return list.hashCode();
  }

  @Override
  public int compareTo(InitSessionRequest other) {
    // Objects of different classes are ordered by class name before any field is looked at.
    if (!InitSessionRequest.class.equals(other.getClass())) {
      return InitSessionRequest.class.getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // For each field in id order, an unset value sorts before a set one (false < true), and only
    // then are the values compared; the first difference decides. For example, user null versus
    // user "x" yields -1 at this step for the user field.
    lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(other.isSetStructInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStructInfo()) {
      lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRequestInfo()).compareTo(other.isSetRequestInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRequestInfo()) {
      lastComparison = TBaseHelper.compareTo(this.requestInfo, other.requestInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUser()).compareTo(other.isSetUser());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUser()) {
      lastComparison = TBaseHelper.compareTo(this.user, other.user);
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
    lastComparison = Boolean.valueOf(isSetMetaData()).compareTo(other.isSetMetaData());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMetaData()) {
      lastComparison = TBaseHelper.compareTo(this.metaData, other.metaData);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * For each field, both absent counts as equal, only one present means unequal, and both present
   * falls back to the value's equals.
   */
  public boolean deepEquals(InitSessionRequest that) {
    if (that == null)
      return false;

    boolean this_present_structInfo = this.isSetStructInfo();
    boolean that_present_structInfo = that.isSetStructInfo();
    if (this_present_structInfo || that_present_structInfo) {
      if (!(this_present_structInfo && that_present_structInfo))
        return false;
      if (!this.structInfo.equals(that.structInfo))
        return false;
    }

    boolean this_present_requestInfo = this.isSetRequestInfo();
    boolean that_present_requestInfo = that.isSetRequestInfo();
    if (this_present_requestInfo || that_present_requestInfo) {
      if (!(this_present_requestInfo && that_present_requestInfo))
        return false;
      if (!this.requestInfo.equals(that.requestInfo))
        return false;
    }

    boolean this_present_user = this.isSetUser();
    boolean that_present_user = that.isSetUser();
    if (this_present_user || that_present_user) {
      if (!(this_present_user && that_present_user))
        return false;
      if (!this.user.equals(that.user))
        return false;
    }

    boolean this_present_password = this.isSetPassword();
    boolean that_present_password = that.isSetPassword();
    if (this_present_password || that_present_password) {
      if (!(this_present_password && that_present_password))
        return false;
      if (!this.password.equals(that.password))
        return false;
    }

    boolean this_present_metaData = this.isSetMetaData();
    boolean that_present_metaData = that.isSetMetaData();
    if (this_present_metaData || that_present_metaData) {
      if (!(this_present_metaData && that_present_metaData))
        return false;
      if (!this.metaData.equals(that.metaData))
        return false;
    }

    return true;
  }

  /** Returns a string representation of this object. */
  @Override
  public String toString() {
    // The header is always printed, even as "null", and first is cleared right after it, so every
    // optional field that follows gets a ", " prefix. For example, a header plus user u prints
    // "TInitSessionRequest(structInfo:<header>, user:u)". Unset optional fields are left out.
    StringBuilder sb = new StringBuilder("TInitSessionRequest(");
    boolean first = true;

    sb.append("structInfo:");
    if (this.structInfo == null) {
      sb.append("null");
    } else {
      sb.append(this.structInfo);
    }
    first = false;
    if (isSetRequestInfo()) {
      if (!first) sb.append(", ");
      sb.append("requestInfo:");
      if (this.requestInfo == null) {
        sb.append("null");
      } else {
        sb.append(this.requestInfo);
      }
      first = false;
    }
    if (isSetUser()) {
      if (!first) sb.append(", ");
      sb.append("user:");
      if (this.user == null) {
        sb.append("null");
      } else {
        sb.append(this.user);
      }
      first = false;
    }
    if (isSetPassword()) {
      if (!first) sb.append(", ");
      sb.append("password:");
      if (this.password == null) {
        sb.append("null");
      } else {
        // The password is masked.
        sb.append("****");
      }
      first = false;
    }
    if (isSetMetaData()) {
      if (!first) sb.append(", ");
      sb.append("metaData:");
      if (this.metaData == null) {
        sb.append("null");
      } else {
        sb.append(this.metaData);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public boolean isSetMetaData() {
    return this.metaData != null;
  }

  public boolean isSetPassword() {
    return this.password != null;
  }

  public boolean isSetRequestInfo() {
    return this.requestInfo != null;
  }

  public boolean isSetStructInfo() {
    return this.structInfo != null;
  }


  /**
   * Reads field headers until STOP. A value is taken only when both the id and the type match;
   * otherwise it is skipped, and unknown ids are skipped too. If an id repeats, the later value
   * overwrites the earlier one.
   */
  private static class InitSessionRequestStandardScheme extends StandardScheme<InitSessionRequest> {

    @Override
    public void read(TProtocol iprot, InitSessionRequest struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true) {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // STRUCT_INFO
            if (schemeField.type == TType.STRUCT) {
              // A new header object is built here rather than the one from the default constructor
              // being reused, so no header state from before the read survives.
              struct.structInfo = new RequestHeader();
              struct.structInfo.read(iprot);
              struct.setStructInfoIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // REQUEST_INFO
            if (schemeField.type == TType.STRUCT) {
              struct.requestInfo = new RequestInformation();
              struct.requestInfo.read(iprot);
              struct.setRequestInfoIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // USER
            if (schemeField.type == TType.STRING) {
              struct.user = iprot.readString();
              struct.setUserIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // PASSWORD
            if (schemeField.type == TType.STRING) {
              struct.password = iprot.readString();
              struct.setPasswordIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // META_DATA
            if (schemeField.type == TType.STRUCT) {
              struct.metaData = new MetaData();
              struct.metaData.read(iprot);
              struct.setMetaDataIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Skipping consumes the whole value, which keeps the stream aligned for the next field
            // header.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs only after the whole struct has been consumed, so a message without field 1 throws
      // TProtocolException while leaving the stream past the struct end.
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, InitSessionRequest struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null fields are left out entirely, and the fields that are present go out in ascending id
      // order.
      if (struct.structInfo != null) {
        oprot.writeFieldBegin(STRUCT_INFO_DESC);
        struct.structInfo.write(oprot);
        oprot.writeFieldEnd();
      }
      if (struct.requestInfo != null) {
        if (struct.isSetRequestInfo()) {
          oprot.writeFieldBegin(REQUEST_INFO_DESC);
          struct.requestInfo.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.user != null) {
        if (struct.isSetUser()) {
          oprot.writeFieldBegin(USER_DESC);
          oprot.writeString(struct.user);
          oprot.writeFieldEnd();
        }
      }
      if (struct.password != null) {
        if (struct.isSetPassword()) {
          oprot.writeFieldBegin(PASSWORD_DESC);
          oprot.writeString(struct.password);
          oprot.writeFieldEnd();
        }
      }
      if (struct.metaData != null) {
        if (struct.isSetMetaData()) {
          oprot.writeFieldBegin(META_DATA_DESC);
          struct.metaData.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // This stop marker is what ends the read loop on the receiving side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class InitSessionRequestStandardSchemeFactory implements SchemeFactory {
    @Override
    public InitSessionRequestStandardScheme getScheme() {
      // A new scheme object is created on every lookup, and so on every read or write call.
      return new InitSessionRequestStandardScheme();
    }
  }

  /**
   * Compact form without field headers, so both sides must share the exact field layout and order.
   * For example, with only user and metaData set, the mask has bits 1 and 3 set, and after the
   * header only the user string and then the metaData struct follow.
   */
  private static class InitSessionRequestTupleScheme extends TupleScheme<InitSessionRequest> {

    @Override
    public void write(TProtocol prot, InitSessionRequest struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;

      // Precondition: structInfo must be non-null, because this method dereferences it directly
      // and does not call validate.
      struct.structInfo.write(oprot);
      BitSet optionals = new BitSet();
      if (struct.isSetRequestInfo()) {
        optionals.set(0);
      }
      if (struct.isSetUser()) {
        optionals.set(1);
      }
      if (struct.isSetPassword()) {
        optionals.set(2);
      }
      if (struct.isSetMetaData()) {
        optionals.set(3);
      }
      // Bit i stands for optional field i+2. The width of 4 must equal the width passed to
      // readBitSet in read, or the two sides go out of step.
      oprot.writeBitSet(optionals, 4);
      if (struct.isSetRequestInfo()) {
        struct.requestInfo.write(oprot);
      }
      if (struct.isSetUser()) {
        oprot.writeString(struct.user);
      }
      if (struct.isSetPassword()) {
        oprot.writeString(struct.password);
      }
      if (struct.isSetMetaData()) {
        struct.metaData.write(oprot);
      }
    }

    @Override
    public void read(TProtocol prot, InitSessionRequest struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Mirrors write step by step: header, then 4-bit mask, then the present optional values in
      // the same order. Changing one side alone corrupts every later field.
      struct.structInfo = new RequestHeader();
      struct.structInfo.read(iprot);
      struct.setStructInfoIsSet(true);
      BitSet incoming = iprot.readBitSet(4);
      if (incoming.get(0)) {
        struct.requestInfo = new RequestInformation();
        struct.requestInfo.read(iprot);
        struct.setRequestInfoIsSet(true);
      }
      if (incoming.get(1)) {
        struct.user = iprot.readString();
        struct.setUserIsSet(true);
      }
      if (incoming.get(2)) {
        struct.password = iprot.readString();
        struct.setPasswordIsSet(true);
      }
      if (incoming.get(3)) {
        struct.metaData = new MetaData();
        struct.metaData.read(iprot);
        struct.setMetaDataIsSet(true);
      }
    }
  }

  private static class InitSessionRequestTupleSchemeFactory implements SchemeFactory {
    @Override
    public InitSessionRequestTupleScheme getScheme() {
      return new InitSessionRequestTupleScheme();
    }
  }

    @Override
    public InitSessionRequestField fieldForId(int fieldId) {
        // Linear scan over the five constants; an unknown id returns null instead of throwing.
        for (InitSessionRequestField field : InitSessionRequestField.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(InitSessionRequestField field) {
        // All constants are covered by a case; a null field throws NullPointerException at the
        // switch, as Java does for switch on a null enum.
        switch (field) {
            case STRUCT_INFO:
                return isSetStructInfo();
            case REQUEST_INFO:
                return isSetRequestInfo();
            case USER:
                return isSetUser();
            case PASSWORD:
                return isSetPassword();
            case META_DATA:
                return isSetMetaData();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(InitSessionRequestField field) {
        // Returns the stored references themselves, not copies.
        switch (field) {
            case STRUCT_INFO:
                return this.structInfo;
            case REQUEST_INFO:
                return this.requestInfo;
            case USER:
                return this.user;
            case PASSWORD:
                return this.password;
            case META_DATA:
                return this.metaData;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(InitSessionRequestField field, Object value) {
        // The value is cast to the field's type, so a value of the wrong type throws
        // ClassCastException; null unsets the field.
        switch (field) {
            case STRUCT_INFO:
                this.structInfo = (RequestHeader) value;
                break;
            case REQUEST_INFO:
                this.requestInfo = (RequestInformation) value;
                break;
            case USER:
                this.user = (String) value;
                break;
            case PASSWORD:
                this.password = (String) value;
                break;
            case META_DATA:
                this.metaData = (MetaData) value;
                break;
        }
    }

    @Override
    public InitSessionRequest deepCopy() {
        return new InitSessionRequest(this);
    }

    @Override
    public void clear() {
        // Also removes the header, so validate fails until structInfo is assigned again.
        this.structInfo = null;
        this.requestInfo = null;
        this.user = null;
        this.password = null;
        this.metaData = null;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public InitSessionRequest(InitSessionRequest other) {
        // Does not chain to the default constructor, so a null header in other stays null here.
        // Nested structs are copied through their own copy constructors, and strings are shared,
        // since they are immutable.
        if (other.structInfo != null) {
            this.structInfo = new RequestHeader(other.structInfo);
        }
        if (other.requestInfo != null) {
            this.requestInfo = new RequestInformation(other.requestInfo);
        }
        this.user = other.user;
        this.password = other.password;
        if (other.metaData != null) {
            this.metaData = new MetaData(other.metaData);
        }
    }
}
