package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Thrift-style struct for an OAuth provider entry. Fields 1 to 4 are required and 5 and 6 are
 * optional, and a field counts as set exactly when it is non-null.
 */
public class OAuthProvider2 implements TBase<OAuthProvider2, OAuthProvider2.Field>, Serializable, Cloneable, Comparable<OAuthProvider2> {

  /**
   * The struct name written by the standard scheme; toString uses the same name, "TOAuthProvider".
   */
  private static final StructDesc STRUCT_DESC = new StructDesc("TOAuthProvider");

  /**
   * The type byte 11 marks a string field and 13 marks a map. The short is the field id, and it
   * must match the case labels in the standard reader.
   */
  private static final TField NAME_FIELD_DESC = new TField("name", (byte)11, (short)1);
  private static final TField AUTHORIZE_URL_FIELD_DESC = new TField("authorizeURL", (byte)11, (short)2);
  private static final TField ACCESS_TOKEN_URL_FIELD_DESC = new TField("accessTokenURL", (byte)11, (short)3);
  private static final TField REVOKE_TOKEN_URL_FIELD_DESC = new TField("revokeTokenURL", (byte)11, (short)4);
  private static final TField SCOPE_FIELD_DESC = new TField("scope", (byte)11, (short)5);
  private static final TField PROPERTIES_FIELD_DESC = new TField("properties", (byte)13, (short)6);

  private static final SchemeFactory STANDARD_SCHEME_FACTORY = new OAuthProvider2StandardSchemeFactory();
  private static final SchemeFactory TUPLE_SCHEME_FACTORY = new OAuthProvider2TupleSchemeFactory();

  public String name;
  public String authorizeURL;
  public String accessTokenURL;
  public String revokeTokenURL;
  public String scope;
  public Map<String,String> properties;

  /** The set of fields this struct contains. */
  public enum Field {
    NAME((short)1, "name"),
    AUTHORIZE_URL((short)2, "authorizeURL"),
    ACCESS_TOKEN_URL((short)3, "accessTokenURL"),
    REVOKE_TOKEN_URL((short)4, "revokeTokenURL"),
    SCOPE((short)5, "scope"),
    PROPERTIES((short)6, "properties");

    /**
     * Lookup from field name to enum constant, filled once when the class loads.
     */
    private static final Map<String, Field> BY_NAME = new HashMap<String, Field>();

    static {
      for (Field field : EnumSet.allOf(Field.class)) {
        BY_NAME.put(field.getFieldName(), field);
      }
    }

    private final String _fieldName;

    /**
     * The id is accepted but not stored; only the name is kept.
     */
    Field(short thriftId, String fieldName) {
      _fieldName = fieldName;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  public static final Map<Field, FieldMetaData> FIELD_META_DATA;
  static {
    Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
    // The byte after the name is the requirement level: 1 for the four required fields and 2 for
    // scope and properties.
    tmpMap.put(Field.NAME, new FieldMetaData("name", (byte)1, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(Field.AUTHORIZE_URL, new FieldMetaData("authorizeURL", (byte)1, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(Field.ACCESS_TOKEN_URL, new FieldMetaData("accessTokenURL", (byte)1, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(Field.REVOKE_TOKEN_URL, new FieldMetaData("revokeTokenURL", (byte)1, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(Field.SCOPE, new FieldMetaData("scope", (byte)2, 
        new FieldValueMetaData((byte)11)));
    tmpMap.put(Field.PROPERTIES, new FieldMetaData("properties", (byte)2, 
        new MapMetaData((byte)13, 
            new FieldValueMetaData((byte)11), 
            new FieldValueMetaData((byte)11))));
    // Wrapped as unmodifiable so callers cannot change the registered metadata.
    FIELD_META_DATA = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.a(OAuthProvider2.class, FIELD_META_DATA);
  }

  public OAuthProvider2() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public OAuthProvider2(OAuthProvider2 other) {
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
      Map<String,String> propertiesCopy = new HashMap<String,String>(other.properties);
      this.properties = propertiesCopy;
    }
  }

  public String getName3() {
    return this.name;
  }

  public OAuthProvider2 setName(String name) {
    this.name = name;
    return this;
  }

  public boolean isSetName() {
    return this.name != null;
  }

  /**
   * Passing true does nothing, because presence is tracked only by non-null. Only false has an
   * effect, and it clears the field.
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

  public Map<String,String> getProperties() {
    return this.properties;
  }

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
    if (that == null)
      return false;
    if (that instanceof OAuthProvider2)
      return this.matches((OAuthProvider2)that);
    return false;
  }

  /**
   * Two fields are equal when both are unset, or when both are set and equal by equals(). If only
   * one side is set, the result is false.
   */
  public boolean matches(OAuthProvider2 that) {
    if (that == null)
      return false;
    if (this == that)
      return true;

    // The "true &&" has no effect; the flag equals isSetName().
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
    // Each field adds a marker, 131071 if set and 524287 if unset, and then its own hash when set.
    // This keeps an unset field from hashing like an empty one. The sums overflow int silently,
    // which is harmless for a hash.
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
   * Objects of another class are ordered by class name first. Within this class, fields are
   * compared in id order: for each field, unset sorts before set, and then the values are
   * compared.
   */
  public int compareTo(OAuthProvider2 other) {
    // Calling this with null throws a NullPointerException here.
    if (!OAuthProvider2.class.equals(other.getClass())) {
      return OAuthProvider2.class.getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean comparison puts false before true, so an object missing a field sorts first.
    lastComparison = Boolean.valueOf(isSetName()).compareTo(other.isSetName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetName()) {
      lastComparison = TBaseHelper.g(this.name, other.name);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAuthorizeURL()).compareTo(other.isSetAuthorizeURL());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAuthorizeURL()) {
      lastComparison = TBaseHelper.g(this.authorizeURL, other.authorizeURL);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAccessTokenURL()).compareTo(other.isSetAccessTokenURL());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAccessTokenURL()) {
      lastComparison = TBaseHelper.g(this.accessTokenURL, other.accessTokenURL);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRevokeTokenURL()).compareTo(other.isSetRevokeTokenURL());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRevokeTokenURL()) {
      lastComparison = TBaseHelper.g(this.revokeTokenURL, other.revokeTokenURL);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetScope()).compareTo(other.isSetScope());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetScope()) {
      lastComparison = TBaseHelper.g(this.scope, other.scope);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetProperties()).compareTo(other.isSetProperties());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetProperties()) {
      lastComparison = TBaseHelper.i(this.properties, other.properties);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /** Reads this struct from the given protocol. */
  @Override
  public void a(TProtocol iprot) throws KeyboardException3 {
    // Chooses the standard or tuple scheme based on the protocol, then reads into this object.
    getScheme(iprot).b(iprot, this);
  }

  /** Writes this struct to the given protocol. */
  @Override
  public void b(TProtocol oprot) throws KeyboardException3 {
    getScheme(oprot).a(oprot, this);
  }

  @Override
  public String toString() {
    // The four required fields are always printed, with "null" when they are absent. Scope and
    // properties appear only when set.
    StringBuilder sb = new StringBuilder("TOAuthProvider(");
    boolean first = true;

    sb.append("name:");
    if (this.name == null) {
      sb.append("null");
    } else {
      sb.append(this.name);
    }
    // After the first field, first is always false, so every later field is preceded by a
    // separator.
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
   * Only fields 1 to 4 are checked. A missing scope or properties is allowed.
   */
  public void validate() throws KeyboardException3 {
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
    public OAuthProvider2StandardScheme a() {
      return new OAuthProvider2StandardScheme();
    }
  }

  private static class OAuthProvider2StandardScheme extends StandardScheme<OAuthProvider2> {

    /** Reads the struct field by field until the stop field. */
    @Override
    public void b(TProtocol iprot, OAuthProvider2 struct) throws KeyboardException3 {
      TField schemeField;
      // Unknown field ids, and known ids that arrive with the wrong type byte, are skipped, not
      // rejected. This lets data from a newer or older schema still be read.
      iprot.r();
      while (true) {
        schemeField = iprot.f();
        // Type 0 is the stop marker that ends the field list.
        if (schemeField.b == 0) {
          break;
        }
        switch (schemeField.c) {
          case 1: // NAME
            if (schemeField.b == 11) {
              struct.name = iprot.q();
              struct.setNameIsSet(true);
            } else {
              TProtocolUtil.a(iprot, schemeField.b);
            }
            break;
          case 2: // AUTHORIZE_URL
            if (schemeField.b == 11) {
              struct.authorizeURL = iprot.q();
              struct.setAuthorizeURLIsSet(true);
            } else {
              TProtocolUtil.a(iprot, schemeField.b);
            }
            break;
          case 3: // ACCESS_TOKEN_URL
            if (schemeField.b == 11) {
              struct.accessTokenURL = iprot.q();
              struct.setAccessTokenURLIsSet(true);
            } else {
              TProtocolUtil.a(iprot, schemeField.b);
            }
            break;
          case 4: // REVOKE_TOKEN_URL
            if (schemeField.b == 11) {
              struct.revokeTokenURL = iprot.q();
              struct.setRevokeTokenURLIsSet(true);
            } else {
              TProtocolUtil.a(iprot, schemeField.b);
            }
            break;
          case 5: // SCOPE
            if (schemeField.b == 11) {
              struct.scope = iprot.q();
              struct.setScopeIsSet(true);
            } else {
              TProtocolUtil.a(iprot, schemeField.b);
            }
            break;
          case 6: // PROPERTIES
            if (schemeField.b == 13) {
              {
                MapHeader mapHeader = iprot.m();
                // The capacity is twice the announced count. A negative count from the stream
                // would make the HashMap constructor throw an IllegalArgumentException.
                struct.properties = new HashMap<String,String>(2*mapHeader.c);
                for (int i = 0; i < mapHeader.c; ++i)
                {
                  String key;
                  String value;
                  key = iprot.q();
                  value = iprot.q();
                  // If a key is duplicated, the later value replaces the earlier one.
                  struct.properties.put(key, value);
                }
                iprot.n();
              }
              struct.setPropertiesIsSet(true);
            } else {
              TProtocolUtil.a(iprot, schemeField.b);
            }
            break;
          default:
            TProtocolUtil.a(iprot, schemeField.b);
        }
        // Called after every field, including skipped ones, to keep the protocol's field framing
        // balanced.
        iprot.g();
      }
      iprot.s();
      // Validation runs only after the whole struct is read, so a missing required field fails the
      // read with a TProtocolException.
      struct.validate();
    }

    /** Writes the struct field by field. */
    @Override
    public void a(TProtocol oprot, OAuthProvider2 struct) throws KeyboardException3 {
      // Validation runs before anything is written, so a struct missing required fields produces
      // no partial output.
      struct.validate();

      oprot.I(STRUCT_DESC);
      if (struct.name != null) {
        oprot.w(NAME_FIELD_DESC);
        oprot.H(struct.name);
        oprot.x();
      }
      if (struct.authorizeURL != null) {
        oprot.w(AUTHORIZE_URL_FIELD_DESC);
        oprot.H(struct.authorizeURL);
        oprot.x();
      }
      if (struct.accessTokenURL != null) {
        oprot.w(ACCESS_TOKEN_URL_FIELD_DESC);
        oprot.H(struct.accessTokenURL);
        oprot.x();
      }
      if (struct.revokeTokenURL != null) {
        oprot.w(REVOKE_TOKEN_URL_FIELD_DESC);
        oprot.H(struct.revokeTokenURL);
        oprot.x();
      }
      if (struct.scope != null) {
        // This check repeats the null test above, because set means non-null.
        if (struct.isSetScope()) {
          oprot.w(SCOPE_FIELD_DESC);
          oprot.H(struct.scope);
          oprot.x();
        }
      }
      if (struct.properties != null) {
        if (struct.isSetProperties()) {
          oprot.w(PROPERTIES_FIELD_DESC);
          {
            oprot.D(new MapHeader((byte)11, (byte)11, struct.properties.size()));
            for (Map.Entry<String, String> entry : struct.properties.entrySet())
            {
              oprot.H(entry.getKey());
              oprot.H(entry.getValue());
            }
            oprot.E();
          }
          oprot.x();
        }
      }
      oprot.y();
      oprot.J();
    }

  }

  private static class OAuthProvider2TupleSchemeFactory implements SchemeFactory {
    public OAuthProvider2TupleScheme a() {
      return new OAuthProvider2TupleScheme();
    }
  }

  /**
   * The compact form writes no field ids or types. Reader and writer must agree exactly on field
   * order and on the bit positions: bit 0 is scope and bit 1 is properties.
   */
  private static class OAuthProvider2TupleScheme extends TupleScheme<OAuthProvider2> {

    /** Writes the required fields, then a bit set of the optional ones present, then those. */
    @Override
    public void a(TProtocol prot, OAuthProvider2 struct) throws KeyboardException3 {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Required fields are written unconditionally, with no presence bit. The caller must make
      // sure they are non-null, because this path does not call validate().
      oprot.H(struct.name);
      oprot.H(struct.authorizeURL);
      oprot.H(struct.accessTokenURL);
      oprot.H(struct.revokeTokenURL);
      BitSet optionals = new BitSet();
      if (struct.isSetScope()) {
        optionals.set(0);
      }
      if (struct.isSetProperties()) {
        optionals.set(1);
      }
      // The bit set is written with a width of 2, one bit per optional field.
      oprot.j0(optionals, 2);
      if (struct.isSetScope()) {
        oprot.H(struct.scope);
      }
      if (struct.isSetProperties()) {
        {
          oprot.z(struct.properties.size());
          for (Map.Entry<String, String> entry : struct.properties.entrySet())
          {
            oprot.H(entry.getKey());
            oprot.H(entry.getValue());
          }
        }
      }
    }

    /** Reads what the tuple write produced. */
    @Override
    public void b(TProtocol prot, OAuthProvider2 struct) throws KeyboardException3 {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Required fields are read without a presence check and are marked set. Unlike the standard
      // reader, this path never calls validate().
      struct.name = iprot.q();
      struct.setNameIsSet(true);
      struct.authorizeURL = iprot.q();
      struct.setAuthorizeURLIsSet(true);
      struct.accessTokenURL = iprot.q();
      struct.setAccessTokenURLIsSet(true);
      struct.revokeTokenURL = iprot.q();
      struct.setRevokeTokenURLIsSet(true);
      BitSet incoming = iprot.h0(2);
      if (incoming.get(0)) {
        struct.scope = iprot.q();
        struct.setScopeIsSet(true);
      }
      if (incoming.get(1)) {
        {
          // In the tuple form only the entry count is on the wire. The key and value types are
          // fixed to string here.
          MapHeader mapHeader = new MapHeader((byte)11, (byte)11, iprot.i());
          struct.properties = new HashMap<String,String>(2*mapHeader.c);
          for (int i = 0; i < mapHeader.c; ++i)
          {
            String key;
            String value;
            key = iprot.q();
            value = iprot.q();
            struct.properties.put(key, value);
          }
        }
        struct.setPropertiesIsSet(true);
      }
    }
  }

  /**
   * The standard scheme is used when the protocol reports StandardScheme; any other protocol gets
   * the tuple scheme.
   */
  private static <S extends Scheme> S getScheme(TProtocol proto) {
    return (com.bosch.myspin.keyboardlib.StandardScheme.class.equals(proto.a()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).a();
  }
}
