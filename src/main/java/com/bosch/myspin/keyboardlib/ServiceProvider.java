/*
 * Holds one service entry (address, port, lifetime and an optional name) as an Apache Thrift
 * struct that can be read from and written to a protocol. read and write look up a scheme by the
 * protocol's scheme class: the standard scheme writes tagged fields and checks required ones on
 * reading, and the tuple scheme writes fields by position with a one-bit set for the optional
 * name. The strings count as set when non-null, while the two ints keep their set state in bits 0
 * and 1 of a byte. The generic TBase methods (fieldForId, isSet, getFieldValue, setFieldValue,
 * clear) map the field enum onto the same fields and bits.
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
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServiceProvider implements TBase<ServiceProvider, ServiceProvider.ServiceProviderField>, Serializable, Cloneable, Comparable<ServiceProvider> {
  private static final TStruct STRUCT_DESC;
  private static final TField ADDRESS_FIELD_DESC;
  private static final TField PORT_FIELD_DESC;
  private static final TField LIFETIME_FIELD_DESC;
  private static final TField NAME_FIELD_DESC;
  private static final Map<Class<? extends IScheme>, SchemeFactory> SCHEME_FACTORIES;
  public static final Map<ServiceProvider.ServiceProviderField, FieldMetaData> metaDataMap;
  /**
   * Bit 0 records whether port is set and bit 1 whether lifetime is set; ints have no null, so
   * they need these bits.
   */
  private byte __isset_bitfield;
  public String address;
  public int port;
  public int lifetime;
  public String name;

  public boolean isSetName() {
    return this.name != null;
  }

  public boolean isSetPort() {
    return BitFieldUtil.isBitSet(this.__isset_bitfield, 0);
  }

  /**
   * Passing true does nothing; presence of address follows only from it being non-null, so false
   * unsets it by clearing the value.
   */
  public void setAddressIsSet(boolean value) {
    if(!value) {
      this.address = null;
    }
  }

  public void setLifetimeIsSet(boolean value) {
    this.__isset_bitfield = BitFieldUtil.setBitByte(this.__isset_bitfield, 1, value);
  }

  public void setNameIsSet(boolean value) {
    if(!value) {
      this.name = null;
    }
  }

  public void setPortIsSet(boolean value) {
    this.__isset_bitfield = BitFieldUtil.setBitByte(this.__isset_bitfield, 0, value);
  }

  /**
   * Only address is checked here; port and lifetime are ints and are checked through their bits in
   * the standard read.
   */
  public void validate() throws TException {
    if(this.address == null) {
      throw new TProtocolException("Required field \'address\' was not present! Struct: " + this.toString());
    }
  }

  /**
   * A protocol that reports a scheme class other than StandardScheme or TupleScheme finds no entry
   * in the map, so get returns null.
   */
  public void read(TProtocol iprot) throws TException {
    SCHEME_FACTORIES.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    SCHEME_FACTORIES.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Both bits start cleared, so port and lifetime count as unset even though they hold 0.
   */
  public ServiceProvider() {
    this.__isset_bitfield = 0;
  }

  public boolean equals(Object that) {
    return that == null?false:(that instanceof ServiceProvider?this.deepEquals((ServiceProvider)that):false);
  }

  /**
   * Strings add a presence flag and then their value only when present; port and lifetime always
   * add a true flag and their value whatever their bits say, matching deepEquals, which compares
   * them unconditionally.
   */
  public int hashCode() {
    ArrayList list = new ArrayList();
    boolean present_address = this.isSetAddress();
    list.add(Boolean.valueOf(present_address));
    if(present_address) {
      list.add(this.address);
    }

    list.add(Boolean.valueOf(true));
    list.add(Integer.valueOf(this.port));
    list.add(Boolean.valueOf(true));
    list.add(Integer.valueOf(this.lifetime));
    boolean present_name = this.isSetName();
    list.add(Boolean.valueOf(present_name));
    if(present_name) {
      list.add(this.name);
    }

    return list.hashCode();
  }

  /**
   * Compares fields in id order: address, port, lifetime, name. For each field, unset sorts before
   * set because Boolean false orders below true, and values are compared only when both sides have
   * the field. An object of another class is ordered by class name.
   */
  public int compareTo(ServiceProvider other) {
    if(!ServiceProvider.class.equals(other.getClass())) {
      return ServiceProvider.class.getName().compareTo(other.getClass().getName());
    } else {
      int lastComparison = Boolean.valueOf(this.isSetAddress()).compareTo(Boolean.valueOf(other.isSetAddress()));
      if(lastComparison != 0) {
        return lastComparison;
      } else {
        if(this.isSetAddress()) {
          lastComparison = TBaseHelper.compareTo(this.address, other.address);
          if(lastComparison != 0) {
            return lastComparison;
          }
        }

        lastComparison = Boolean.valueOf(this.isSetPort()).compareTo(Boolean.valueOf(other.isSetPort()));
        if(lastComparison != 0) {
          return lastComparison;
        } else {
          if(this.isSetPort()) {
            lastComparison = TBaseHelper.compareTo(this.port, other.port);
            if(lastComparison != 0) {
              return lastComparison;
            }
          }

          lastComparison = Boolean.valueOf(this.isSetLifetime()).compareTo(Boolean.valueOf(other.isSetLifetime()));
          if(lastComparison != 0) {
            return lastComparison;
          } else {
            if(this.isSetLifetime()) {
              lastComparison = TBaseHelper.compareTo(this.lifetime, other.lifetime);
              if(lastComparison != 0) {
                return lastComparison;
              }
            }

            lastComparison = Boolean.valueOf(this.isSetName()).compareTo(Boolean.valueOf(other.isSetName()));
            if(lastComparison != 0) {
              return lastComparison;
            } else {
              if(this.isSetName()) {
                lastComparison = TBaseHelper.compareTo(this.name, other.name);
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
  }

  /**
   * Two objects that both lack address (or name) agree on that field; one having it and the other
   * not makes them differ. Port and lifetime are compared by value alone, with no look at their
   * bits.
   */
  public boolean deepEquals(ServiceProvider that) {
    if(that == null) {
      return false;
    } else {
      boolean this_present_address = this.isSetAddress();
      boolean that_present_address = that.isSetAddress();
      if(this_present_address || that_present_address) {
        if(!this_present_address || !that_present_address) {
          return false;
        }

        if(!this.address.equals(that.address)) {
          return false;
        }
      }

      if(this.port != that.port) {
        return false;
      } else if(this.lifetime != that.lifetime) {
        return false;
      } else {
        boolean this_present_name = this.isSetName();
        boolean that_present_name = that.isSetName();
        if(this_present_name || that_present_name) {
          if(!this_present_name || !that_present_name) {
            return false;
          }

          if(!this.name.equals(that.name)) {
            return false;
          }
        }

        return true;
      }
    }
  }

  public String getAddress() {
    return this.address;
  }

  public int getLifetime() {
    return this.lifetime;
  }

  /**
   * Address and the ints always appear, with a null address printed as "null"; name appears only
   * when set.
   */
  public String toString() {
    StringBuilder sb = new StringBuilder("TServiceProvider(");
    sb.append("address:");
    if(this.address == null) {
      sb.append("null");
    } else {
      sb.append(this.address);
    }

    sb.append(", ");
    sb.append("port:");
    sb.append(this.port);
    sb.append(", ");
    sb.append("lifetime:");
    sb.append(this.lifetime);
    if(this.isSetName()) {
      sb.append(", ");
      sb.append("name:");
      if(this.name == null) {
        sb.append("null");
      } else {
        sb.append(this.name);
      }
    }

    sb.append(")");
    return sb.toString();
  }

  public int getPort() {
    return this.port;
  }

  public boolean isSetAddress() {
    return this.address != null;
  }

  public boolean isSetLifetime() {
    return BitFieldUtil.isBitSet(this.__isset_bitfield, 1);
  }

  static {
    // Wire ids 1 to 4 and types here must match the cases in the standard read switch and the enum
    // ids below.
    STRUCT_DESC = new TStruct("TServiceProvider");
    ADDRESS_FIELD_DESC = new TField("address", TType.STRING, (short)1);
    PORT_FIELD_DESC = new TField("port", TType.I32, (short)2);
    LIFETIME_FIELD_DESC = new TField("lifetime", TType.I32, (short)3);
    NAME_FIELD_DESC = new TField("name", TType.STRING, (short)4);
    SCHEME_FACTORIES = new HashMap();
    SCHEME_FACTORIES.put(StandardScheme.class, new ServiceProvider.ServiceProviderStandardSchemeFactory());
    SCHEME_FACTORIES.put(TupleScheme.class, new ServiceProvider.ServiceProviderTupleSchemeFactory());
    ServiceProvider.ServiceProviderField[] optionals = new ServiceProvider.ServiceProviderField[]{ServiceProvider.ServiceProviderField.NAME};
    EnumMap tmpMap = new EnumMap(ServiceProvider.ServiceProviderField.class);
    tmpMap.put(ServiceProvider.ServiceProviderField.ADDRESS, new FieldMetaData("address", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
    tmpMap.put(ServiceProvider.ServiceProviderField.PORT, new FieldMetaData("port", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.I32)));
    tmpMap.put(ServiceProvider.ServiceProviderField.LIFETIME, new FieldMetaData("lifetime", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.I32)));
    tmpMap.put(ServiceProvider.ServiceProviderField.NAME, new FieldMetaData("name", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
    // The map is read-only and is also registered globally, so Thrift's metadata lookups for this
    // class find it.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(ServiceProvider.class, metaDataMap);
  }

  /**
   * Each constant pairs a wire id with a field name; BY_NAME is filled once from all constants
   * when the enum loads.
   */
  public static enum ServiceProviderField implements TFieldIdEnum {
    ADDRESS((short)1, "address"),
    PORT((short)2, "port"),
    LIFETIME((short)3, "lifetime"),
    NAME((short)4, "name");

    private static final Map<String, ServiceProviderField> BY_NAME = new HashMap();
    private final String fieldName;

    static {
      Iterator fields = EnumSet.allOf(ServiceProviderField.class).iterator();

      while(fields.hasNext()) {
        ServiceProviderField field = (ServiceProviderField)fields.next();
        BY_NAME.put(field.getFieldName(), field);
      }

    }

    private final short thriftId;

    public short getThriftFieldId() {

        return thriftId;

    }


    private ServiceProviderField(short thriftId, String fieldName) {

        this.thriftId = thriftId;
      this.fieldName = fieldName;
    }

    public String getFieldName() {
      return this.fieldName;
    }
  }

  /**
   * Writes address, port and lifetime in fixed order with no field headers, then one bit telling
   * whether name follows; reader and writer must use the same order.
   */
  private static class ServiceProviderTupleScheme extends TupleScheme<ServiceProvider> {
    private ServiceProviderTupleScheme() {
    }

    public void read(TProtocol prot, ServiceProvider struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol)prot;
      struct.address = iprot.readString();
      struct.setAddressIsSet(true);
      struct.port = iprot.readI32();
      struct.setPortIsSet(true);
      struct.lifetime = iprot.readI32();
      struct.setLifetimeIsSet(true);
      // Width 1 matches the writeBitSet(optionals, 1) call in write; bit 0 is the name flag.
      BitSet incoming = iprot.readBitSet(1);
      if(incoming.get(0)) {
        struct.name = iprot.readString();
        struct.setNameIsSet(true);
      }

    }

    /**
     * Reads no isset bits for the ints, so port and lifetime are written even when unset.
     */
    public void write(TProtocol prot, ServiceProvider struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol)prot;
      oprot.writeString(struct.address);
      oprot.writeI32(struct.port);
      oprot.writeI32(struct.lifetime);
      BitSet optionals = new BitSet();
      if(struct.isSetName()) {
        optionals.set(0);
      }

      oprot.writeBitSet(optionals, 1);
      if(struct.isSetName()) {
        oprot.writeString(struct.name);
      }

    }
  }

  private static class ServiceProviderTupleSchemeFactory implements SchemeFactory {
    private ServiceProviderTupleSchemeFactory() {
    }

    public ServiceProvider.ServiceProviderTupleScheme getScheme() {
      return new ServiceProvider.ServiceProviderTupleScheme();
    }
  }

  private static class ServiceProviderStandardScheme extends StandardScheme<ServiceProvider> {
    private ServiceProviderStandardScheme() {
    }

    /**
     * Reads tagged fields until STOP; a known id with the wrong type and any unknown id are
     * skipped, so extra fields from other senders do not fail the read.
     */
    public void read(TProtocol iprot, ServiceProvider struct) throws TException {
      iprot.readStructBegin();

      while(true) {
        TField schemeField = iprot.readFieldBegin();
        // Required fields are checked only at the end, so they may arrive in any order.
        if(schemeField.type == TType.STOP) {
          iprot.readStructEnd();
          if(!struct.isSetPort()) {
            throw new TProtocolException("Required field \'port\' was not found in serialized data! Struct: " + this.toString());
          }

          if(!struct.isSetLifetime()) {
            throw new TProtocolException("Required field \'lifetime\' was not found in serialized data! Struct: " + this.toString());
          }

          struct.validate();
          return;
        }

        switch(schemeField.id) {
        case 1:
          if(schemeField.type == TType.STRING) {
            struct.address = iprot.readString();
            struct.setAddressIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 2:
          if(schemeField.type == TType.I32) {
            struct.port = iprot.readI32();
            struct.setPortIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 3:
          if(schemeField.type == TType.I32) {
            struct.lifetime = iprot.readI32();
            struct.setLifetimeIsSet(true);
          } else {
            TProtocolUtil.skip(iprot, schemeField.type);
          }
          break;
        case 4:
          if(schemeField.type == TType.STRING) {
            struct.name = iprot.readString();
            struct.setNameIsSet(true);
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
     * validate runs first, so a missing address makes the write fail before anything reaches the
     * protocol.
     */
    public void write(TProtocol oprot, ServiceProvider struct) throws TException {
      struct.validate();
      oprot.writeStructBegin(ServiceProvider.STRUCT_DESC);
      if(struct.address != null) {
        oprot.writeFieldBegin(ServiceProvider.ADDRESS_FIELD_DESC);
        oprot.writeString(struct.address);
        oprot.writeFieldEnd();
      }

      oprot.writeFieldBegin(ServiceProvider.PORT_FIELD_DESC);
      oprot.writeI32(struct.port);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(ServiceProvider.LIFETIME_FIELD_DESC);
      oprot.writeI32(struct.lifetime);
      oprot.writeFieldEnd();
      // Name is written only when present; port and lifetime are written every time.
      if(struct.name != null && struct.isSetName()) {
        oprot.writeFieldBegin(ServiceProvider.NAME_FIELD_DESC);
        oprot.writeString(struct.name);
        oprot.writeFieldEnd();
      }

      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }
  }

  private static class ServiceProviderStandardSchemeFactory implements SchemeFactory {
    private ServiceProviderStandardSchemeFactory() {
    }

    public ServiceProvider.ServiceProviderStandardScheme getScheme() {
      return new ServiceProvider.ServiceProviderStandardScheme();
    }
  }

    /**
     * Scans all four constants by wire id; for example 3 gives LIFETIME, and an unknown id such as
     * 9 returns null.
     */
    @Override
    public ServiceProviderField fieldForId(int fieldId) {
        for (ServiceProviderField field : ServiceProviderField.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    /**
     * Every constant has a case, so the throw is reached only for a constant added later; a null
     * field makes the switch itself throw a NullPointerException.
     */
    @Override
    public boolean isSet(ServiceProviderField field) {
        switch (field) {
            case ADDRESS:
                return isSetAddress();
            case PORT:
                return isSetPort();
            case LIFETIME:
                return isSetLifetime();
            case NAME:
                return isSetName();
        }
        throw new IllegalStateException();
    }

    /**
     * Port and lifetime come back boxed, and they are returned even when their bits are clear, as
     * 0 right after construction or clear.
     */
    @Override
    public Object getFieldValue(ServiceProviderField field) {
        switch (field) {
            case ADDRESS:
                return this.address;
            case PORT:
                return this.port;
            case LIFETIME:
                return this.lifetime;
            case NAME:
                return this.name;
        }
        throw new IllegalStateException();
    }

    /**
     * A null value for port or lifetime clears its bit but keeps the old int; for the strings,
     * storing null unsets the field.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(ServiceProviderField field, Object value) {
        switch (field) {
            case ADDRESS:
                this.address = (String) value;
                break;
            case PORT:
                if (value != null) {
                    this.port = (Integer) value;
                }
                setPortIsSet(value != null);
                break;
            case LIFETIME:
                if (value != null) {
                    this.lifetime = (Integer) value;
                }
                setLifetimeIsSet(value != null);
                break;
            case NAME:
                this.name = (String) value;
                break;
        }
    }

    @Override
    public ServiceProvider deepCopy() {
        return new ServiceProvider(this);
    }

    /**
     * Zeroes the ints as well as clearing their bits, so the result matches a freshly built object
     * in both deepEquals and the bit checks.
     */
    @Override
    public void clear() {
        this.address = null;
        this.port = 0;
        setPortIsSet(false);
        this.lifetime = 0;
        setLifetimeIsSet(false);
        this.name = null;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public ServiceProvider(ServiceProvider other) {
        // Copying the bitfield keeps the set state of port and lifetime; the strings are
        // immutable, so sharing their references is enough for a deep copy.
        this.__isset_bitfield = other.__isset_bitfield;
        this.address = other.address;
        this.port = other.port;
        this.lifetime = other.lifetime;
        this.name = other.name;
    }
}
