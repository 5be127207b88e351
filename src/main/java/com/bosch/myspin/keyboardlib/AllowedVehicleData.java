/*
 * Holds one vehicle data key (a 64-bit number) and its urgency flag as a Thrift struct, with both
 * fields marked required. Because both fields are primitives, a one-byte bitfield records whether
 * each has been assigned. read and write pass the struct to a scheme chosen from the protocol's
 * scheme class. The standard scheme writes tagged fields, and its reader throws unless both ids
 * were seen. The tuple scheme writes the two bare values in a fixed order.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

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
import org.apache.thrift.protocol.TType;
import org.apache.thrift.TFieldRequirementType;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 *AllowedVehicleData
 *A vehicle data key together with its urgency flag.
 *
 */
public class AllowedVehicleData implements TBase<AllowedVehicleData, AllowedVehicleData._Fields>, Serializable, Cloneable, Comparable<AllowedVehicleData> {

  /**
   * Wire descriptors for the standard scheme: "key" is id 1 as i64 and "urgent" is id 2 as bool.
   * The reader matches incoming fields by these ids, not by their names.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TAllowedVehicleData");
  private static final TField KEY_FIELD_DESC = new TField("key", TType.I64, (short)1);
  private static final TField URGENT_FIELD_DESC = new TField("urgent", TType.BOOL, (short)2);

  /**
   * Each factory returns a new scheme object on every call, and getScheme picks one factory per
   * read or write.
   */
  private static final SchemeFactory STANDARD_SCHEME_FACTORY = new StandardSchemeFactory();
  private static final SchemeFactory TUPLE_SCHEME_FACTORY = new TupleSchemeFactory();


  /**
   * Bit 0 (__KEY_ISSET_ID) marks key as assigned and bit 1 marks urgent. Assigning the public
   * fields directly does not touch these bits, so only the constructors, the readers,
   * setFieldValue, clear and the set*Set methods change them.
   */
  private byte __isset_bitfield = 0;
  public long key; // required
  public boolean urgent; // required

  /** The set of fields this struct contains. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * These ids must match the field descriptors above and the case labels in the standard reader,
     * or fields would be skipped on read.
     */
    KEY((short)1, "key"),
    URGENT((short)2, "urgent");

    /**
     * Filled once, when the enum class loads, by mapping each field name to its constant.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    private final String _fieldName;

    private final short thriftId;
    public short getThriftFieldId() {
        return thriftId;
    }

    _Fields(short thriftId, String fieldName) {
        this.thriftId = thriftId;
      _fieldName = fieldName;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __KEY_ISSET_ID = 0;
  private static final int __URGENT_ISSET_ID = 1;
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // Both entries are REQUIRED, and the map is wrapped read-only before it is registered with
    // FieldMetaData under this class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // requirement 1 = required; value type 10 = i64, 2 = bool
    tmpMap.put(_Fields.KEY, new FieldMetaData("key", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.URGENT, new FieldMetaData("urgent", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.BOOL)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(AllowedVehicleData.class, metaDataMap);
  }

  /**
   * Leaves key at 0 and urgent at false with neither marked as set. A struct in this state still
   * writes without error.
   */
  public AllowedVehicleData() {
  }

  public AllowedVehicleData(
    long key,
    boolean urgent)
  {
    this();
    this.key = key;
    setKeySet(true);
    this.urgent = urgent;
    setUrgentSet(true);
  }

  /**
   * Performs a copy on <i>other</i>.
   */
  public AllowedVehicleData(AllowedVehicleData other) {
    __isset_bitfield = other.__isset_bitfield;
    this.key = other.key;
    this.urgent = other.urgent;
  }

  public long getKey() {
    return this.key;
  }

  /** Returns true if field key is set (has been assigned a value) and false otherwise */
  public boolean isSetKey() {
    return BitFieldUtil.testBit(__isset_bitfield, __KEY_ISSET_ID);
  }

  /**
   * Only flips the flag and leaves key unchanged; clear pairs this call with a reset of the value.
   */
  public void setKeySet(boolean value) {
    __isset_bitfield = BitFieldUtil.setBitByte(__isset_bitfield, __KEY_ISSET_ID, value);
  }

  public boolean isUrgent() {
    return this.urgent;
  }

  /** Returns true if field urgent is set (has been assigned a value) and false otherwise */
  public boolean isSetUrgent() {
    return BitFieldUtil.testBit(__isset_bitfield, __URGENT_ISSET_ID);
  }

  public void setUrgentSet(boolean value) {
    __isset_bitfield = BitFieldUtil.setBitByte(__isset_bitfield, __URGENT_ISSET_ID, value);
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof AllowedVehicleData)
      return this.deepEquals((AllowedVehicleData)that);
    return false;
  }

  /**
   * Compares values only, not set flags, so new AllowedVehicleData() equals new
   * AllowedVehicleData(0, false).
   */
  public boolean deepEquals(AllowedVehicleData that) {
    if (that == null)
      return false;
    if (this == that)
      return true;

    if (this.key != that.key)
      return false;

    return this.urgent == that.urgent;
  }

  /**
   * Uses the same two values as deepEquals, so equal structs hash alike. For example, key 5 and
   * urgent true give 1*8191+5 = 8196, then 8196*8191+131071 = 67264507.
   */
  @Override
  public int hashCode() {
    int hashCode = 1;

    hashCode = hashCode * 8191 + Long.hashCode(key);

    hashCode = hashCode * 8191 + ((urgent) ? 131071 : 524287);

    return hashCode;
  }

  /**
   * A different runtime class is ordered by class name. Otherwise, for each field in id order, an
   * unset field sorts before a set one (false < true), and only when both are set are the values
   * compared.
   */
  @Override
  public int compareTo(AllowedVehicleData other) {
    if (!AllowedVehicleData.class.equals(other.getClass())) {
      return AllowedVehicleData.class.getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetKey()).compareTo(other.isSetKey());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetKey()) {
      lastComparison = TBaseHelper.compareTo(this.key, other.key);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUrgent()).compareTo(other.isSetUrgent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrgent()) {
      lastComparison = TBaseHelper.compareTo(this.urgent, other.urgent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    getScheme(iprot).read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    getScheme(oprot).write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("TAllowedVehicleData(");

    sb.append("key:");
    sb.append(this.key);
    sb.append(", ");
    sb.append("urgent:");
    sb.append(this.urgent);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Contains no checks, so write never rejects a struct and emits 0 and false for unset fields.
   */
  public void validate() throws TException {
  }

  private static class StandardSchemeFactory implements SchemeFactory {
    @Override
    public AllowedVehicleDataStandardScheme getScheme() {
      return new AllowedVehicleDataStandardScheme();
    }
  }

  private static class AllowedVehicleDataStandardScheme extends StandardScheme<AllowedVehicleData> {

    @Override
    public void read(TProtocol iprot, AllowedVehicleData struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      // Fields may arrive in any order until a STOP marker. Unknown ids are skipped, so input that
      // carries extra fields still parses.
      while (true) {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { // stop
          break;
        }
        switch (schemeField.id) {
          case 1: // KEY
            if (schemeField.type == TType.I64) { // i64
              struct.key = iprot.readI64();
              struct.setKeySet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // URGENT
            if (schemeField.type == TType.BOOL) { // bool
              struct.urgent = iprot.readBool();
              struct.setUrgentSet(true);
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

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetKey()) {
        throw new TProtocolException("Required field 'key' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetUrgent()) {
        throw new TProtocolException("Required field 'urgent' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, AllowedVehicleData struct) throws TException {
      struct.validate();

      // Both fields are written whatever their set flags say. The closing field stop is what ends
      // the reader's loop.
      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(KEY_FIELD_DESC);
      oprot.writeI64(struct.key);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(URGENT_FIELD_DESC);
      oprot.writeBool(struct.urgent);
      oprot.writeFieldEnd();
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TupleSchemeFactory implements SchemeFactory {
    @Override
    public AllowedVehicleDataTupleScheme getScheme() {
      return new AllowedVehicleDataTupleScheme();
    }
  }

  private static class AllowedVehicleDataTupleScheme extends TupleScheme<AllowedVehicleData> {

    @Override
    public void write(TProtocol prot, AllowedVehicleData struct) throws TException {
      // Only the two values are written, with no ids or types, so the tuple reader must read key
      // then urgent in this same order. A protocol that is not a TTupleProtocol fails this cast
      // with ClassCastException.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.key);
      oprot.writeBool(struct.urgent);
    }

    @Override
    public void read(TProtocol prot, AllowedVehicleData struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Both flags are set without any check, because the tuple form carries no presence
      // information.
      struct.key = iprot.readI64();
      struct.setKeySet(true);
      struct.urgent = iprot.readBool();
      struct.setUrgentSet(true);
    }
  }

  private static <S extends IScheme> S getScheme(TProtocol proto) {
    // A protocol whose scheme is StandardScheme gets the tagged form, and any other scheme gets
    // the tuple form.
    return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }

    @Override
    public _Fields fieldForId(int fieldId) {
        // Linear search over both constants; any id other than 1 or 2 returns null.
        for (_Fields field : _Fields.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(_Fields field) {
        switch (field) {
            case KEY:
                return isSetKey();
            case URGENT:
                return isSetUrgent();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(_Fields field) {
        switch (field) {
            case KEY:
                // The primitives are boxed, so callers receive a Long or a Boolean.
                return this.key;
            case URGENT:
                return this.urgent;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        // A null value clears the set flag but keeps the old value: after key = 7,
        // setFieldValue(KEY, null) leaves key at 7 with isSetKey false. A value of the wrong box
        // type throws ClassCastException.
        switch (field) {
            case KEY:
                if (value != null) {
                    this.key = (Long) value;
                }
                setKeySet(value != null);
                break;
            case URGENT:
                if (value != null) {
                    this.urgent = (Boolean) value;
                }
                setUrgentSet(value != null);
                break;
        }
    }

    @Override
    public AllowedVehicleData deepCopy() {
        return new AllowedVehicleData(this);
    }

    @Override
    public void clear() {
        // Restores the defaults that the no-arg constructor leaves and unmarks both fields.
        this.key = 0;
        setKeySet(false);
        this.urgent = false;
        setUrgentSet(false);
    }
}
