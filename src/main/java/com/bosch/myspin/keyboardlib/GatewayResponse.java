/*
 * Holds a gateway response made of a required request header (structInfo), optional response
 * information and an optional service provider, and serializes it with Thrift. read and write look
 * up a scheme factory by the protocol's scheme class: the standard scheme writes tagged fields
 * with ids 1 to 3 and skips unknown ones, while the tuple scheme writes the header, then a two-bit
 * presence mask, then the present optionals in fixed order. A field counts as set exactly when it
 * is non-null, so presence checks, equality, hashing, ordering and printing all rest on null
 * tests.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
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
import java.util.Map;

public class GatewayResponse implements TBase<GatewayResponse, GatewayResponse.Field>, Serializable, Cloneable, Comparable<GatewayResponse> {
  /**
   * Struct and field descriptors used by the standard scheme; their ids must match the Field enum
   * and the cases in the standard read.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TGatewayResponse");
  private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", TType.STRUCT, (short)1);
  private static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", TType.STRUCT, (short)2);
  private static final TField PROVIDER_FIELD_DESC = new TField("provider", TType.STRUCT, (short)3);
  /**
   * Filled in the static block with one factory per scheme class; a protocol whose scheme class is
   * not registered yields null here and read or write then throws a NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemeFactories = new HashMap();
  /**
   * Unmodifiable map from each field to its name, requirement and struct type, also registered
   * with Thrift's FieldMetaData.
   */
  public static final Map<GatewayResponse.Field, FieldMetaData> metaDataMap;
  public RequestHeader structInfo;
  public ResponseInformation responseInfo;
  public ServiceProvider provider;

  /**
   * Starts with a header at version 1.0, so a freshly built response passes validate before
   * anything else is set.
   */
  public GatewayResponse() {
    this.structInfo = new RequestHeader();
    this.structInfo.setMajorVersion(1);
    this.structInfo.setMinorVersion(0);
  }

  /**
   * Only clearing has an effect: false drops the header, true leaves it as is, because presence is
   * just the field being non-null.
   */
  public void setStructInfoIsSet(boolean isSet) {

    if (!isSet) {
      structInfo =  null;
    }
  }

  /**
   * Throws TProtocolException when the header is null, then validates each nested struct that is
   * present, so an error in any of them propagates.
   */
  public void validate() throws TException {
    if(this.structInfo == null) {
      throw new TProtocolException("Required field \'structInfo\' was not present! Struct: " + this.toString());
    } else {
      if(this.structInfo != null) {
        this.structInfo.validate();
      }

      if(this.responseInfo != null) {
        this.responseInfo.validate();
      }

      if(this.provider != null) {
        this.provider.validate();
      }

    }
  }

  /**
   * Delegates to the scheme registered for the protocol's scheme class; each factory creates a new
   * scheme on every call.
   */
  public void read(TProtocol iprot) throws TException {
    ((SchemeFactory)schemeFactories.get(iprot.getScheme())).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    ((SchemeFactory)schemeFactories.get(oprot.getScheme())).getScheme().write(oprot, this);
  }

  /**
   * Null or any non-GatewayResponse is unequal; otherwise fields are compared by presence and then
   * by value in deepEquals.
   */
  public boolean equals(Object that) {
    if(that == null) {
      return false;
    } else if(that instanceof GatewayResponse) {
      return this.deepEquals((GatewayResponse)that);
    } else {
      return false;
    }
  }

  /**
   * Hashes a list of presence flags, each followed by the value when present; a response with only
   * a header yields the list [true, header, false, false], consistent with deepEquals treating two
   * absent fields as equal.
   */
  public int hashCode() {
    ArrayList list = new ArrayList();
    boolean present_structInfo = this.isSetStructInfo();
    list.add(Boolean.valueOf(present_structInfo));
    if(present_structInfo) {
      list.add(this.structInfo);
    }

    boolean present_responseInfo = this.isSetResponseInfo();
    list.add(Boolean.valueOf(present_responseInfo));
    if(present_responseInfo) {
      list.add(this.responseInfo);
    }

    boolean present_provider = this.isSetProvider();
    list.add(Boolean.valueOf(present_provider));
    if(present_provider) {
      list.add(this.provider);
    }

    return list.hashCode();
  }

  /**
   * Orders by class name when classes differ, then field by field in id order: an absent field
   * sorts before a present one because Boolean false compares below true, and two present fields
   * are compared with TBaseHelper; the first nonzero result wins. For example, with equal headers
   * and responseInfo set only on this, the result is 1.
   */
  public int compareTo(GatewayResponse other) {
    if(!GatewayResponse.class.equals(other.getClass())) {
      return GatewayResponse.class.getName().compareTo(other.getClass().getName());
    } else {
      int lastComparison = 0;
      lastComparison = Boolean.valueOf(this.isSetStructInfo()).compareTo(other.isSetStructInfo());
      if(lastComparison != 0) {
        return lastComparison;
      } else {
        if(this.isSetStructInfo()) {
          lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo);
          if(lastComparison != 0) {
            return lastComparison;
          }
        }

        lastComparison = Boolean.valueOf(this.isSetResponseInfo()).compareTo(other.isSetResponseInfo());
        if(lastComparison != 0) {
          return lastComparison;
        } else {
          if(this.isSetResponseInfo()) {
            lastComparison = TBaseHelper.compareTo(this.responseInfo, other.responseInfo);
            if(lastComparison != 0) {
              return lastComparison;
            }
          }

          lastComparison = Boolean.valueOf(this.isSetProvider()).compareTo(other.isSetProvider());
          if(lastComparison != 0) {
            return lastComparison;
          } else {
            if(this.isSetProvider()) {
              lastComparison = TBaseHelper.compareTo(this.provider, other.provider);
              if(lastComparison != 0) {
                return lastComparison;
              }
            }

            return 0;
          }
        }
      }
    }
  }

  /**
   * Two absent fields match, one present and one absent do not, and two present fields must be
   * equal by their own equals.
   */
  public boolean deepEquals(GatewayResponse that) {
    if (that == null)
      return false;

    boolean this_present_structInfo = isSetStructInfo();
    boolean that_present_structInfo = that.isSetStructInfo();
    if (this_present_structInfo || that_present_structInfo) {
      if (!(this_present_structInfo && that_present_structInfo))
        return false;
      if (!this.structInfo.equals(that.structInfo))
        return false;
    }

    boolean this_present_responseInfo = isSetResponseInfo();
    boolean that_present_responseInfo = that.isSetResponseInfo();
    if (this_present_responseInfo || that_present_responseInfo) {
      if (!(this_present_responseInfo && that_present_responseInfo))
        return false;
      if (!this.responseInfo.equals(that.responseInfo))
        return false;
    }

    boolean this_present_provider = isSetProvider();
    boolean that_present_provider = that.isSetProvider();
    if (this_present_provider || that_present_provider) {
      if (!(this_present_provider && that_present_provider))
        return false;
      if (!this.provider.equals(that.provider))
        return false;
    }

    return true;
  }

  public ServiceProvider getProvider(){
    return provider;
  }

  public boolean isSetProvider() {
    return provider != null;
  }

  public boolean isSetResponseInfo() {
    return responseInfo !=null;
  }

  /**
   * The header is always printed, even as null, while responseInfo and provider appear only when
   * set.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("TGatewayResponse(");

    sb.append("structInfo:");
    if(this.structInfo == null) {
      sb.append("null");
    } else {
      sb.append(this.structInfo);
    }

    if(isSetResponseInfo()) {
      sb.append(", ");
      sb.append("responseInfo:");
      if(this.responseInfo == null) {
        sb.append("null");
      } else {
        sb.append(this.responseInfo);
      }
    }

    if(isSetProvider()) {
      sb.append(", ");
      sb.append("provider:");
      if(this.provider == null) {
        sb.append("null");
      } else {
        sb.append(this.provider);
      }
    }

    sb.append(")");
    return sb.toString();
  }

  public boolean isSetStructInfo() {
    return structInfo != null;
  }

  public void setProviderIsSet(boolean set) {
    if(!set) {
      this.provider = null;
    }

  }

  public void setResponseInfoIsSet(boolean set) {
    if(!set) {
      this.responseInfo = null;
    }

  }

  static {
    // Keys are the scheme classes that read and write look up through the protocol's getScheme.
    schemeFactories.put(StandardScheme.class, new GatewayResponse.GatewayResponseStandardSchemeFactory());
    schemeFactories.put(TupleScheme.class, new GatewayResponse.GatewayResponseTupleSchemeFactory());
    EnumMap tmpMap = new EnumMap(GatewayResponse.Field.class);
    // Only the header is REQUIRED, matching validate, which rejects a missing header and accepts
    // missing optionals.
    tmpMap.put(GatewayResponse.Field.STRUCT_INFO, new FieldMetaData("structInfo", TFieldRequirementType.REQUIRED, new StructMetaData(TType.STRUCT, RequestHeader.class)));
    tmpMap.put(GatewayResponse.Field.RESPONSE_INFO, new FieldMetaData("responseInfo", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ResponseInformation.class)));
    tmpMap.put(GatewayResponse.Field.PROVIDER, new FieldMetaData("provider", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ServiceProvider.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(GatewayResponse.class, metaDataMap);
  }

  /**
   * Thrift field ids 1 to 3 with their names; fieldForId, isSet, getFieldValue and setFieldValue
   * map between these and the three fields.
   */
  public enum Field implements TFieldIdEnum {
    STRUCT_INFO((short)1, "structInfo"),
    RESPONSE_INFO((short)2, "responseInfo"),
    PROVIDER((short)3, "provider");

    private static final Map<String, Field> BY_NAME = new HashMap();
    private final String fieldName;

    static {
      for (GatewayResponse.Field field : EnumSet.allOf(Field.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }

    }

    private final short thriftId;
    public short getThriftFieldId() {
        return thriftId;
    }

    Field(short fieldId, String fieldName) {
        this.thriftId = fieldId;
      this.fieldName = fieldName;
    }

    public String getFieldName() {
      return this.fieldName;
    }

  }

  private static class GatewayResponseStandardScheme extends StandardScheme<GatewayResponse> {
    private GatewayResponseStandardScheme() {
    }

    /**
     * Reads tagged fields until STOP in any order; a known id with a non-struct type and any
     * unknown id are skipped rather than rejected. Fields absent from the stream keep whatever the
     * struct already held, so reading into a default-constructed response keeps its version 1.0
     * header when field 1 is missing.
     */
    public void read(TProtocol iprot, GatewayResponse struct) throws TException {
      iprot.readStructBegin();

      while(true) {
        TField schemeField = iprot.readFieldBegin();
        if(schemeField.type == TType.STOP) {
          iprot.readStructEnd();
          // Runs only after the whole struct is consumed, so a missing header is reported once
          // parsing has finished.
          struct.validate();
          return;
        }

        switch(schemeField.id) {
          case 1:
            if(schemeField.type == TType.STRUCT) {
              // Each nested struct is freshly allocated before reading, so no data from a previous
              // value is mixed into the new one.
              struct.structInfo = new RequestHeader();
              struct.structInfo.read(iprot);
              struct.setStructInfoIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2:
            if(schemeField.type == TType.STRUCT) {
              struct.responseInfo = new ResponseInformation();
              struct.responseInfo.read(iprot);
              struct.setResponseInfoIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3:
            if(schemeField.type == TType.STRUCT) {
              struct.provider = new ServiceProvider();
              struct.provider.read(iprot);
              struct.setProviderIsSet(true);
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

    /**
     * Validates first, so a response without a header throws before anything is written; fields go
     * out in id order, absent optionals are omitted, and a STOP marker ends the struct.
     */
    public void write(TProtocol oprot, GatewayResponse struct) throws TException {
      struct.validate();
      oprot.writeStructBegin(GatewayResponse.STRUCT_DESC);
      if(struct.structInfo != null) {
        oprot.writeFieldBegin(GatewayResponse.STRUCT_INFO_FIELD_DESC);
        struct.structInfo.write(oprot);
        oprot.writeFieldEnd();
      }

      if(struct.responseInfo != null && struct.isSetResponseInfo()) {
        oprot.writeFieldBegin(GatewayResponse.RESPONSE_INFO_FIELD_DESC);
        struct.responseInfo.write(oprot);
        oprot.writeFieldEnd();
      }

      if(struct.provider != null && struct.isSetProvider()) {
        oprot.writeFieldBegin(GatewayResponse.PROVIDER_FIELD_DESC);
        struct.provider.write(oprot);
        oprot.writeFieldEnd();
      }

      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class GatewayResponseTupleScheme extends TupleScheme<GatewayResponse> {
    private GatewayResponseTupleScheme() {
    }

    /**
     * Both sides must share this layout: the header is written with no tag or presence bit, then a
     * two-bit mask (bit 0 responseInfo, bit 1 provider), then the present optionals in bit order.
     * With only provider set the mask is {1} and just the header and provider follow. validate is
     * not called here, so the header must be non-null before writing.
     */
    public void write(TProtocol prot, GatewayResponse struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      struct.structInfo.write(oprot);
      BitSet optionals = new BitSet();
      if(struct.isSetResponseInfo()) {
        optionals.set(0);
      }

      if(struct.isSetProvider()) {
        optionals.set(1);
      }
      oprot.writeBitSet(optionals, 2);

      if(struct.isSetResponseInfo()) {
        struct.responseInfo.write(oprot);
      }

      if(struct.isSetProvider()) {
        struct.provider.write(oprot);
      }

    }

    /**
     * Mirrors write exactly: header, then the two-bit mask, then optionals in the same bit order;
     * any change in order would misread everything after it. Optionals whose bit is clear are left
     * untouched and keep any earlier value.
     */
    public void read(TProtocol prot, GatewayResponse struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      struct.structInfo = new RequestHeader();
      struct.structInfo.read(iprot);
      struct.setStructInfoIsSet(true);
      BitSet incoming = iprot.readBitSet(2);
      if(incoming.get(0)) {
        struct.responseInfo = new ResponseInformation();
        struct.responseInfo.read(iprot);
        struct.setResponseInfoIsSet(true);
      }

      if(incoming.get(1)) {
        struct.provider = new ServiceProvider();
        struct.provider.read(iprot);
        struct.setProviderIsSet(true);
      }

    }
  }

  private static class GatewayResponseTupleSchemeFactory implements SchemeFactory {
    private GatewayResponseTupleSchemeFactory() {
    }

    public GatewayResponseTupleScheme getScheme() {
      return new GatewayResponse.GatewayResponseTupleScheme();
    }
  }

  private static class GatewayResponseStandardSchemeFactory implements SchemeFactory {
    private GatewayResponseStandardSchemeFactory() {
    }

    public GatewayResponse.GatewayResponseStandardScheme getScheme() {
      return new GatewayResponse.GatewayResponseStandardScheme();
    }
  }

    /**
     * Linear scan over the three fields; an unknown id returns null rather than throwing.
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

    @Override
    public boolean isSet(Field field) {
        switch (field) {
            case STRUCT_INFO:
                return isSetStructInfo();
            case RESPONSE_INFO:
                return isSetResponseInfo();
            case PROVIDER:
                return isSetProvider();
        }
        throw new IllegalStateException();
    }

    /**
     * Returns the nested struct itself, so changes made to it through the result affect this
     * response.
     */
    @Override
    public Object getFieldValue(Field field) {
        switch (field) {
            case STRUCT_INFO:
                return this.structInfo;
            case RESPONSE_INFO:
                return this.responseInfo;
            case PROVIDER:
                return this.provider;
        }
        throw new IllegalStateException();
    }

    /**
     * Casts to the field's type, so a wrong type throws ClassCastException; a null value clears
     * the field and so marks it unset.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        switch (field) {
            case STRUCT_INFO:
                this.structInfo = (RequestHeader) value;
                break;
            case RESPONSE_INFO:
                this.responseInfo = (ResponseInformation) value;
                break;
            case PROVIDER:
                this.provider = (ServiceProvider) value;
                break;
        }
    }

    /**
     * Goes through the copy constructor, which copies each present nested struct.
     */
    @Override
    public GatewayResponse deepCopy() {
        return new GatewayResponse(this);
    }

    /**
     * Also drops the header, so validate and the standard write throw until a header is set again.
     */
    @Override
    public void clear() {
        this.structInfo = null;
        this.responseInfo = null;
        this.provider = null;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public GatewayResponse(GatewayResponse other) {
        // Absent fields stay null here, unlike in the no-arg constructor, so copying a cleared
        // response gives one without a header.
        if (other.structInfo != null) {
            this.structInfo = new RequestHeader(other.structInfo);
        }
        if (other.responseInfo != null) {
            this.responseInfo = new ResponseInformation(other.responseInfo);
        }
        if (other.provider != null) {
            this.provider = new ServiceProvider(other.provider);
        }
    }
}
