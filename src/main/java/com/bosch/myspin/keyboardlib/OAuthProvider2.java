/*
 * Holds one OAuth provider description (a name, authorize, access-token and revoke-token URLs, an
 * optional scope and an optional string map of properties) as a Thrift struct that can be read
 * from and written to a TProtocol. A field counts as present exactly when it is non-null, and
 * equals, hashCode, compareTo, toString and both wire schemes all key off that test. read and
 * write pick a scheme per protocol: the standard scheme tags each field with its id and type,
 * while the tuple scheme writes the four required strings in order, then a two-bit mask for the
 * optional ones. The standard scheme runs validate on both read and write, which rejects a struct
 * missing any of the four required fields.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.MapMetaData;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TMap;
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
import java.util.Map;

public class OAuthProvider2 implements TBase<OAuthProvider2, OAuthProvider2.Field>, Serializable, Cloneable, Comparable<OAuthProvider2> {

  /**
   * Wire struct name passed to writeStructBegin; it differs from the Java class name, and toString
   * prints the same text.
   */
  private static final TStruct STRUCT_DESC = new TStruct("TOAuthProvider");

  /**
   * Each descriptor pairs a wire name with its type and id; ids 1 to 6 must match the case labels
   * in the standard read and the Field enum, or the field is skipped as unknown on read.
   */
  private static final TField NAME_FIELD_DESC = new TField("name", TType.STRING, (short)1);
  private static final TField AUTHORIZE_URL_FIELD_DESC = new TField("authorizeURL", TType.STRING, (short)2);
  private static final TField ACCESS_TOKEN_URL_FIELD_DESC = new TField("accessTokenURL", TType.STRING, (short)3);
  private static final TField REVOKE_TOKEN_URL_FIELD_DESC = new TField("revokeTokenURL", TType.STRING, (short)4);
  private static final TField SCOPE_FIELD_DESC = new TField("scope", TType.STRING, (short)5);
  private static final TField PROPERTIES_FIELD_DESC = new TField("properties", TType.MAP, (short)6);

  /**
   * Shared by all instances; getScheme picks one of the two factories per call, and each call
   * makes a fresh scheme object.
   */
  private static final SchemeFactory STANDARD_SCHEME_FACTORY = new OAuthProvider2StandardSchemeFactory();
  private static final SchemeFactory TUPLE_SCHEME_FACTORY = new OAuthProvider2TupleSchemeFactory();

  /**
   * The schemes read and write these public fields directly; null means absent, and there is no
   * separate presence flag.
   */
  public String name;
  public String authorizeURL;
  public String accessTokenURL;
  public String revokeTokenURL;
  public String scope;
  public Map<String,String> properties;

  /** The set of fields this struct contains. */
  public enum Field implements TFieldIdEnum {
    /**
     * Each constant pairs a wire id with a field name; fieldForId scans these ids, so an id may
     * appear only once.
     */
    NAME((short)1, "name"),
    AUTHORIZE_URL((short)2, "authorizeURL"),
    ACCESS_TOKEN_URL((short)3, "accessTokenURL"),
    REVOKE_TOKEN_URL((short)4, "revokeTokenURL"),
    SCOPE((short)5, "scope"),
    PROPERTIES((short)6, "properties");

    /**
     * Name-to-constant lookup, filled once in the static block below with every constant keyed by
     * its field name.
     */
    private static final Map<String, Field> BY_NAME = new HashMap<String, Field>();

    static {
      for (Field field : EnumSet.allOf(Field.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    private final String _fieldName;

    private final short thriftId;
    public short getThriftFieldId() {
        return thriftId;
    }

    Field(short thriftId, String fieldName) {
        this.thriftId = thriftId;
      _fieldName = fieldName;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  /**
   * The name and three URL fields are REQUIRED and scope and properties OPTIONAL, which matches
   * what validate checks and what the tuple scheme writes without a presence bit.
   */
  public static final Map<Field, FieldMetaData> FIELD_META_DATA;
  static {
    Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
    tmpMap.put(Field.NAME, new FieldMetaData("name", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.AUTHORIZE_URL, new FieldMetaData("authorizeURL", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.ACCESS_TOKEN_URL, new FieldMetaData("accessTokenURL", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.REVOKE_TOKEN_URL, new FieldMetaData("revokeTokenURL", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.SCOPE, new FieldMetaData("scope", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.PROPERTIES, new FieldMetaData("properties", TFieldRequirementType.OPTIONAL, 
        new MapMetaData(TType.MAP, 
            new FieldValueMetaData(TType.STRING), 
            new FieldValueMetaData(TType.STRING))));
    // The map is wrapped read-only and then registered with FieldMetaData under this class, so the
    // Thrift runtime can look the metadata up by class.
    FIELD_META_DATA = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(OAuthProvider2.class, FIELD_META_DATA);
  }

  /**
   * Leaves every field null, so a new instance fails validate until the four required fields are
   * set.
   */
  public OAuthProvider2() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public OAuthProvider2(OAuthProvider2 other) {
    // Only present fields are copied, so absent ones stay null; the strings are shared since they
    // are immutable.
    if (other.isSetName()) {
      this.name = other.name;
    }
    if (other.isSetAuthorizeURL()) {
      this.authorizeURL = other.authorizeURL;
    }
    if (other.isSetAccessTokenURL()) {
      this.accessTokenURL = other.accessTokenURL;
    }
    if (other.isSetRevokeTokenURL()) {
      this.revokeTokenURL = other.revokeTokenURL;
    }
    if (other.isSetScope()) {
      this.scope = other.scope;
    }
    if (other.isSetProperties()) {
      // properties goes into a new HashMap, so later puts or removes on either struct's map don't
      // reach the other; the keys and values are the same String objects.
      Map<String,String> propertiesCopy = new HashMap<String,String>(other.properties);
      this.properties = propertiesCopy;
    }
  }

  public String getName() {
    return this.name;
  }

  /**
   * Setters return this so calls can be chained, e.g. new OAuthProvider2().setName(n).setScope(s);
   * passing null makes the field absent.
   */
  public OAuthProvider2 setName(String name) {
    this.name = name;
    return this;
  }

  public boolean isSetName() {
    return this.name != null;
  }

  /**
   * Presence is the non-null value itself, so true changes nothing and only false clears the
   * field; the read paths call this with true right after assigning.
   */
  public void setNameIsSet(boolean value) {
    if (!value) {
      this.name = null;
    }
  }

  public String getAuthorizeURL() {
    return this.authorizeURL;
  }

  public OAuthProvider2 setAuthorizeURL(String authorizeURL) {
    this.authorizeURL = authorizeURL;
    return this;
  }

  public boolean isSetAuthorizeURL() {
    return this.authorizeURL != null;
  }

  public void setAuthorizeURLIsSet(boolean value) {
    if (!value) {
      this.authorizeURL = null;
    }
  }

  public String getAccessTokenURL() {
    return this.accessTokenURL;
  }

  public OAuthProvider2 setAccessTokenURL(String accessTokenURL) {
    this.accessTokenURL = accessTokenURL;
    return this;
  }

  public boolean isSetAccessTokenURL() {
    return this.accessTokenURL != null;
  }

  public void setAccessTokenURLIsSet(boolean value) {
    if (!value) {
      this.accessTokenURL = null;
    }
  }

  public String getRevokeTokenURL() {
    return this.revokeTokenURL;
  }

  public OAuthProvider2 setRevokeTokenURL(String revokeTokenURL) {
    this.revokeTokenURL = revokeTokenURL;
    return this;
  }

  public boolean isSetRevokeTokenURL() {
    return this.revokeTokenURL != null;
  }

  public void setRevokeTokenURLIsSet(boolean value) {
    if (!value) {
      this.revokeTokenURL = null;
    }
  }

  public String getScope() {
    return this.scope;
  }

  public OAuthProvider2 setScope(String scope) {
    this.scope = scope;
    return this;
  }

  public boolean isSetScope() {
    return this.scope != null;
  }

  public void setScopeIsSet(boolean value) {
    if (!value) {
      this.scope = null;
    }
  }

  /**
   * Returns the stored map itself, so changes made through it show in this struct.
   */
  public Map<String,String> getProperties() {
    return this.properties;
  }

  /**
   * Stores the caller's map without copying it.
   */
  public OAuthProvider2 setProperties(Map<String,String> properties) {
    this.properties = properties;
    return this;
  }

  public boolean isSetProperties() {
    return this.properties != null;
  }

  public void setPropertiesIsSet(boolean value) {
    if (!value) {
      this.properties = null;
    }
  }

  @Override
  public boolean equals(Object that) {
    // Any OAuthProvider2, subclasses included, is compared through matches; every other type is
    // unequal.
    if (that == null)
      return false;
    if (that instanceof OAuthProvider2)
      return this.matches((OAuthProvider2)that);
    return false;
  }

  /**
   * Compares fields in declaration order: two absent fields count as equal, one present and one
   * absent fails, and two present fields are compared with equals, which for properties is
   * Map.equals, so entry order doesn't matter.
   */
  public boolean matches(OAuthProvider2 that) {
    if (that == null)
      return false;
    if (this == that)
      return true;

    // The flag is just whether the field is non-null; the leading true does not change it.
    boolean this_present_name = true && this.isSetName();
    boolean that_present_name = true && that.isSetName();
    if (this_present_name || that_present_name) {
      if (!(this_present_name && that_present_name))
        return false;
      if (!this.name.equals(that.name))
        return false;
    }

    boolean this_present_authorizeURL = true && this.isSetAuthorizeURL();
    boolean that_present_authorizeURL = true && that.isSetAuthorizeURL();
    if (this_present_authorizeURL || that_present_authorizeURL) {
      if (!(this_present_authorizeURL && that_present_authorizeURL))
        return false;
      if (!this.authorizeURL.equals(that.authorizeURL))
        return false;
    }

    boolean this_present_accessTokenURL = true && this.isSetAccessTokenURL();
    boolean that_present_accessTokenURL = true && that.isSetAccessTokenURL();
    if (this_present_accessTokenURL || that_present_accessTokenURL) {
      if (!(this_present_accessTokenURL && that_present_accessTokenURL))
        return false;
      if (!this.accessTokenURL.equals(that.accessTokenURL))
        return false;
    }

    boolean this_present_revokeTokenURL = true && this.isSetRevokeTokenURL();
    boolean that_present_revokeTokenURL = true && that.isSetRevokeTokenURL();
    if (this_present_revokeTokenURL || that_present_revokeTokenURL) {
      if (!(this_present_revokeTokenURL && that_present_revokeTokenURL))
        return false;
      if (!this.revokeTokenURL.equals(that.revokeTokenURL))
        return false;
    }

    boolean this_present_scope = true && this.isSetScope();
    boolean that_present_scope = true && that.isSetScope();
    if (this_present_scope || that_present_scope) {
      if (!(this_present_scope && that_present_scope))
        return false;
      if (!this.scope.equals(that.scope))
        return false;
    }

    boolean this_present_properties = true && this.isSetProperties();
    boolean that_present_properties = true && that.isSetProperties();
    if (this_present_properties || that_present_properties) {
      if (!(this_present_properties && that_present_properties))
        return false;
      if (!this.properties.equals(that.properties))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in order: first a presence marker (131071 if set, 524287 if not), then
    // the value's hash if set, each step multiplying by 8191 with int wraparound. E.g. with name
    // set the first step gives 1*8191+131071 = 139262, then 139262*8191 + name.hashCode(). The
    // marker for absent fields keeps this consistent with matches, where absence is part of
    // equality.
    int hashCode = 1;

    hashCode = hashCode * 8191 + ((isSetName()) ? 131071 : 524287);
    if (isSetName())
      hashCode = hashCode * 8191 + name.hashCode();

    hashCode = hashCode * 8191 + ((isSetAuthorizeURL()) ? 131071 : 524287);
    if (isSetAuthorizeURL())
      hashCode = hashCode * 8191 + authorizeURL.hashCode();

    hashCode = hashCode * 8191 + ((isSetAccessTokenURL()) ? 131071 : 524287);
    if (isSetAccessTokenURL())
      hashCode = hashCode * 8191 + accessTokenURL.hashCode();

    hashCode = hashCode * 8191 + ((isSetRevokeTokenURL()) ? 131071 : 524287);
    if (isSetRevokeTokenURL())
      hashCode = hashCode * 8191 + revokeTokenURL.hashCode();

    hashCode = hashCode * 8191 + ((isSetScope()) ? 131071 : 524287);
    if (isSetScope())
      hashCode = hashCode * 8191 + scope.hashCode();

    hashCode = hashCode * 8191 + ((isSetProperties()) ? 131071 : 524287);
    if (isSetProperties())
      hashCode = hashCode * 8191 + properties.hashCode();

    return hashCode;
  }

  /**
   * A different runtime class is ordered by class name alone; otherwise fields are compared in
   * declaration order, presence flags first, then the values. Since Boolean false sorts before
   * true, a struct missing name sorts before one that has it (the first comparison returns -1),
   * whatever the other fields hold.
   */
  public int compareTo(OAuthProvider2 other) {
    if (!OAuthProvider2.class.equals(other.getClass())) {
      return OAuthProvider2.class.getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetName()).compareTo(other.isSetName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetName()) {
      lastComparison = TBaseHelper.compareTo(this.name, other.name);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAuthorizeURL()).compareTo(other.isSetAuthorizeURL());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAuthorizeURL()) {
      lastComparison = TBaseHelper.compareTo(this.authorizeURL, other.authorizeURL);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAccessTokenURL()).compareTo(other.isSetAccessTokenURL());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAccessTokenURL()) {
      lastComparison = TBaseHelper.compareTo(this.accessTokenURL, other.accessTokenURL);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRevokeTokenURL()).compareTo(other.isSetRevokeTokenURL());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRevokeTokenURL()) {
      lastComparison = TBaseHelper.compareTo(this.revokeTokenURL, other.revokeTokenURL);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetScope()).compareTo(other.isSetScope());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetScope()) {
      lastComparison = TBaseHelper.compareTo(this.scope, other.scope);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProperties()).compareTo(other.isSetProperties());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProperties()) {
      lastComparison = TBaseHelper.compareTo(this.properties, other.properties);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /** Reads this struct from the given protocol. */
  @Override
  public void read(TProtocol iprot) throws TException {
    // Delegates to the scheme matching the protocol, as chosen by getScheme.
    getScheme(iprot).read(iprot, this);
  }

  /** Writes this struct to the given protocol. */
  @Override
  public void write(TProtocol oprot) throws TException {
    getScheme(oprot).write(oprot, this);
  }

  @Override
  public String toString() {
    // Required fields are always printed, as "null" when absent, while scope and properties appear
    // only when set; e.g. with the four required set to a, b, c, d and nothing else the result is
    // TOAuthProvider(name:a, authorizeURL:b, accessTokenURL:c, revokeTokenURL:d).
    StringBuilder sb = new StringBuilder("TOAuthProvider(");
    boolean first = true;

    sb.append("name:");
    if (this.name == null) {
      sb.append("null");
    } else {
      sb.append(this.name);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("authorizeURL:");
    if (this.authorizeURL == null) {
      sb.append("null");
    } else {
      sb.append(this.authorizeURL);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("accessTokenURL:");
    if (this.accessTokenURL == null) {
      sb.append("null");
    } else {
      sb.append(this.accessTokenURL);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("revokeTokenURL:");
    if (this.revokeTokenURL == null) {
      sb.append("null");
    } else {
      sb.append(this.revokeTokenURL);
    }
    first = false;
    if (isSetScope()) {
      if (!first) sb.append(", ");
      sb.append("scope:");
      if (this.scope == null) {
        sb.append("null");
      } else {
        sb.append(this.scope);
      }
      first = false;
    }
    if (isSetProperties()) {
      if (!first) sb.append(", ");
      sb.append("properties:");
      if (this.properties == null) {
        sb.append("null");
      } else {
        sb.append(this.properties);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only the four REQUIRED fields, in declaration order, and throws on the first null with
   * the struct's toString in the message; scope and properties may be null, and empty strings pass
   * since only null is checked.
   */
  public void validate() throws TException {
    // check for required fields
    if (name == null) {
      throw new TProtocolException("Required field 'name' was not present! Struct: " + toString());
    }
    if (authorizeURL == null) {
      throw new TProtocolException("Required field 'authorizeURL' was not present! Struct: " + toString());
    }
    if (accessTokenURL == null) {
      throw new TProtocolException("Required field 'accessTokenURL' was not present! Struct: " + toString());
    }
    if (revokeTokenURL == null) {
      throw new TProtocolException("Required field 'revokeTokenURL' was not present! Struct: " + toString());
    }
  }

  private static class OAuthProvider2StandardSchemeFactory implements SchemeFactory {
    public OAuthProvider2StandardScheme getScheme() {
      return new OAuthProvider2StandardScheme();
    }
  }

  /**
   * Tagged encoding: each field is written with its id and type, so a reader can skip fields it
   * doesn't know, and fields may arrive in any order.
   */
  private static class OAuthProvider2StandardScheme extends StandardScheme<OAuthProvider2> {

    /** Reads the struct field by field until the stop field. */
    @Override
    public void read(TProtocol iprot, OAuthProvider2 struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      // Loops until the STOP marker that write ends with; each case accepts its field only with
      // the expected type and otherwise skips the value, so a mismatched type leaves the field as
      // it was.
      while (true) {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        switch (schemeField.id) {
          case 1: // NAME
            if (schemeField.type == TType.STRING) {
              struct.name = iprot.readString();
              struct.setNameIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // AUTHORIZE_URL
            if (schemeField.type == TType.STRING) {
              struct.authorizeURL = iprot.readString();
              struct.setAuthorizeURLIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // ACCESS_TOKEN_URL
            if (schemeField.type == TType.STRING) {
              struct.accessTokenURL = iprot.readString();
              struct.setAccessTokenURLIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // REVOKE_TOKEN_URL
            if (schemeField.type == TType.STRING) {
              struct.revokeTokenURL = iprot.readString();
              struct.setRevokeTokenURLIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // SCOPE
            if (schemeField.type == TType.STRING) {
              struct.scope = iprot.readString();
              struct.setScopeIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // PROPERTIES
            if (schemeField.type == TType.MAP) {
              {
                TMap mapHeader = iprot.readMapBegin();
                // Capacity is twice the announced entry count, e.g. 6 for 3 entries, which stays
                // above count/0.75, so the map does not resize while filling; a duplicate key
                // keeps the last value read.
                struct.properties = new HashMap<String,String>(2*mapHeader.size);
                for (int i = 0; i < mapHeader.size; ++i)
                {
                  String key;
                  String value;
                  key = iprot.readString();
                  value = iprot.readString();
                  struct.properties.put(key, value);
                }
                iprot.readMapEnd();
              }
              struct.setPropertiesIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Unknown ids are skipped, so data carrying extra fields can still be read.
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Validation runs only after the whole struct is consumed, so a missing required field
      // throws once the stream is already past this struct.
      struct.validate();
    }

    /** Writes the struct field by field. */
    @Override
    public void write(TProtocol oprot, OAuthProvider2 struct) throws TException {
      // Validating before writeStructBegin means a struct missing a required field throws before
      // anything is written.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.name != null) {
        oprot.writeFieldBegin(NAME_FIELD_DESC);
        oprot.writeString(struct.name);
        oprot.writeFieldEnd();
      }
      if (struct.authorizeURL != null) {
        oprot.writeFieldBegin(AUTHORIZE_URL_FIELD_DESC);
        oprot.writeString(struct.authorizeURL);
        oprot.writeFieldEnd();
      }
      if (struct.accessTokenURL != null) {
        oprot.writeFieldBegin(ACCESS_TOKEN_URL_FIELD_DESC);
        oprot.writeString(struct.accessTokenURL);
        oprot.writeFieldEnd();
      }
      if (struct.revokeTokenURL != null) {
        oprot.writeFieldBegin(REVOKE_TOKEN_URL_FIELD_DESC);
        oprot.writeString(struct.revokeTokenURL);
        oprot.writeFieldEnd();
      }
      if (struct.scope != null) {
        if (struct.isSetScope()) {
          oprot.writeFieldBegin(SCOPE_FIELD_DESC);
          oprot.writeString(struct.scope);
          oprot.writeFieldEnd();
        }
      }
      if (struct.properties != null) {
        if (struct.isSetProperties()) {
          oprot.writeFieldBegin(PROPERTIES_FIELD_DESC);
          {
            // The map header carries key type, value type and entry count, which the standard read
            // uses to size the map and count the pairs.
            oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, struct.properties.size()));
            for (Map.Entry<String, String> entry : struct.properties.entrySet())
            {
              oprot.writeString(entry.getKey());
              oprot.writeString(entry.getValue());
            }
            oprot.writeMapEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      // The STOP field ends the struct; the read loop breaks on it.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class OAuthProvider2TupleSchemeFactory implements SchemeFactory {
    public OAuthProvider2TupleScheme getScheme() {
      return new OAuthProvider2TupleScheme();
    }
  }

  /**
   * Compact encoding with no ids or types: fields are positional, so write and read must keep
   * exactly the same order, and neither method calls validate, so the four required fields must be
   * non-null when writing.
   */
  private static class OAuthProvider2TupleScheme extends TupleScheme<OAuthProvider2> {

    /** Writes the required fields, then a bit set of the optional ones present, then those. */
    @Override
    public void write(TProtocol prot, OAuthProvider2 struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeString(struct.name);
      oprot.writeString(struct.authorizeURL);
      oprot.writeString(struct.accessTokenURL);
      oprot.writeString(struct.revokeTokenURL);
      // Bit 0 marks scope and bit 1 marks properties; e.g. scope set and properties absent gives
      // only bit 0, and the read then consumes one string and no map.
      BitSet optionals = new BitSet();
      if (struct.isSetScope()) {
        optionals.set(0);
      }
      if (struct.isSetProperties()) {
        optionals.set(1);
      }
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetScope()) {
        oprot.writeString(struct.scope);
      }
      if (struct.isSetProperties()) {
        {
          // The entry count goes out as a plain i32 ahead of the key/value pairs, as the tuple
          // read expects.
          oprot.writeI32(struct.properties.size());
          for (Map.Entry<String, String> entry : struct.properties.entrySet())
          {
            oprot.writeString(entry.getKey());
            oprot.writeString(entry.getValue());
          }
        }
      }
    }

    /** Reads what the tuple write produced. */
    @Override
    public void read(TProtocol prot, OAuthProvider2 struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // The four required strings are read unconditionally in write order, with no presence bits.
      struct.name = iprot.readString();
      struct.setNameIsSet(true);
      struct.authorizeURL = iprot.readString();
      struct.setAuthorizeURLIsSet(true);
      struct.accessTokenURL = iprot.readString();
      struct.setAccessTokenURLIsSet(true);
      struct.revokeTokenURL = iprot.readString();
      struct.setRevokeTokenURLIsSet(true);
      // The width 2 must match the width used by write, with bits in the same meaning.
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.scope = iprot.readString();
        struct.setScopeIsSet(true);
      }
      if (incoming.get(1)) {
        {
          // This TMap only carries the count read from the stream; the key and value types are
          // fixed here because the tuple format doesn't send them.
          TMap mapHeader = new TMap(TType.STRING, TType.STRING, iprot.readI32());
          struct.properties = new HashMap<String,String>(2*mapHeader.size);
          for (int i = 0; i < mapHeader.size; ++i)
          {
            String key;
            String value;
            key = iprot.readString();
            value = iprot.readString();
            struct.properties.put(key, value);
          }
        }
        struct.setPropertiesIsSet(true);
      }
    }
  }

  /**
   * Uses the standard scheme when the protocol reports StandardScheme as its scheme class and the
   * tuple scheme for anything else, which then casts the protocol to TTupleProtocol.
   */
  private static <S extends IScheme> S getScheme(TProtocol proto) {
    return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }

    @Override
    public Field fieldForId(int fieldId) {
        // Linear scan over the six constants; an id with no field, e.g. 7, returns null.
        for (Field field : Field.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Field field) {
        // Each of the six constants returns before the throw.
        switch (field) {
            case NAME:
                return isSetName();
            case AUTHORIZE_URL:
                return isSetAuthorizeURL();
            case ACCESS_TOKEN_URL:
                return isSetAccessTokenURL();
            case REVOKE_TOKEN_URL:
                return isSetRevokeTokenURL();
            case SCOPE:
                return isSetScope();
            case PROPERTIES:
                return isSetProperties();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Field field) {
        switch (field) {
            case NAME:
                return this.name;
            case AUTHORIZE_URL:
                return this.authorizeURL;
            case ACCESS_TOKEN_URL:
                return this.accessTokenURL;
            case REVOKE_TOKEN_URL:
                return this.revokeTokenURL;
            case SCOPE:
                return this.scope;
            case PROPERTIES:
                return this.properties;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        // The value is cast to the field's type, so a value of the wrong type throws
        // ClassCastException; null clears the field.
        switch (field) {
            case NAME:
                this.name = (String) value;
                break;
            case AUTHORIZE_URL:
                this.authorizeURL = (String) value;
                break;
            case ACCESS_TOKEN_URL:
                this.accessTokenURL = (String) value;
                break;
            case REVOKE_TOKEN_URL:
                this.revokeTokenURL = (String) value;
                break;
            case SCOPE:
                this.scope = (String) value;
                break;
            case PROPERTIES:
                this.properties = (Map<String,String>) value;
                break;
        }
    }

    @Override
    public OAuthProvider2 deepCopy() {
        // Same as the copy constructor: a new properties map, shared strings.
        return new OAuthProvider2(this);
    }

    @Override
    public void clear() {
        // Nulling every field makes all of them absent, leaving the struct as after the
        // no-argument constructor.
        this.name = null;
        this.authorizeURL = null;
        this.accessTokenURL = null;
        this.revokeTokenURL = null;
        this.scope = null;
        this.properties = null;
    }
}
