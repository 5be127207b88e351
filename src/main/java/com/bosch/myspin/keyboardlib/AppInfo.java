/*
 * Defines the record for one app entry and moves it to and from an Apache Thrift protocol. Six
 * fields are required (id, appId, name, desc, downloadIdentifier, icon) and seventeen are
 * optional. Object fields count as present when non-null, while the five primitive fields keep
 * their presence in a private bit byte. read and write pick one of two nested schemes by the
 * protocol's scheme class: the standard scheme writes tagged fields and skips unknown or mistyped
 * ones, while the tuple scheme writes required values in fixed order, then a 17-bit presence mask,
 * then the present optional values. equals, hashCode and compareTo check each non-id field's
 * presence before its value.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TSet;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.meta_data.EnumMetaData;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.SetMetaData;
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
import java.util.Map;
import java.util.Set;

public class AppInfo implements TBase<AppInfo, AppInfo.Field>, Serializable, Cloneable, Comparable<AppInfo> {
    /**
     * Struct descriptor passed to writeStructBegin by the standard scheme; its name matches the
     * "TAppInfo(" prefix that toString prints.
     */
    private static final TStruct STRUCT_DESK = new TStruct("TAppInfo");
    /**
     * Each descriptor pairs a field name with its wire type and numeric id. The id must agree with
     * the Field enum constant, the case label in the standard reader and the metadata entry, or a
     * written field can be skipped or misrouted by the reader on the other side.
     */
    private static final TField ID_FIELD_DESC = new TField("id", TType.I32, (short) 1);
    private static final TField APP_ID_FIELD_DESC = new TField("appId", TType.STRING, (short) 2);
    private static final TField NAME_FIELD_DESC = new TField("name", TType.STRING, (short) 3);
    private static final TField DESC_FIELD_DESC = new TField("desc", TType.STRING, (short) 4);
    private static final TField DOWNLOAD_IDENTIFIER_FIELD_DESC = new TField("downloadIdentifier", TType.STRING, (short) 5);
    private static final TField ICON_FIELD_DESC = new TField("icon", TType.STRING, (short) 6);
    private static final TField PROPERTIES_FIELD_DESC = new TField("properties", TType.STRUCT, (short) 7);
    private static final TField COMPANY_FIELD_DESC = new TField("company", TType.STRING, (short) 8);
    private static final TField UNSUPPORTED_VERSIONS_FIELD_DESC = new TField("unsupportedVersions", TType.SET, (short) 9);
    private static final TField LAUNCH_URL_FIELD_DESC = new TField("launchUrl", TType.STRING, (short) 10);
    private static final TField I18N_NAMES_FIELD_DESC = new TField("i18nNames", TType.SET, (short) 11);
    private static final TField I18N_DESCRIPTIONS_FIELD_DESC = new TField("i18nDescriptions", TType.SET, (short) 12);
    private static final TField INTEGRATED_ICON_FIELD_DESC = new TField("integratedIcon", TType.BOOL, (short) 13);
    private static final TField ALLOWED_VEHICLE_DATA_FIELD_DESC = new TField("allowedVehicleData", TType.SET, (short) 14);
    private static final TField OS_VERSION_BOUNDARIES_FIELD_DESC = new TField("osVersionBoundaries", TType.STRING, (short) 15);
    private static final TField OS_VERSION_BLACKLIST_FIELD_DESC = new TField("osVersionBlacklist", TType.STRING, (short) 16);
    private static final TField TILE_FIELD_DESC = new TField("tile", TType.STRING, (short) 17);
    private static final TField TEXT_COLOR_FIELD_DESC = new TField("textColor", TType.I32, (short) 18);
    private static final TField ICON_ID_FIELD_DESC = new TField("iconId", TType.I32, (short) 19);
    private static final TField TILE_ID_FIELD_DESC = new TField("tileId", TType.I32, (short) 20);
    private static final TField APP_TYPE_FIELD_DESC = new TField("appType", TType.I32, (short) 21);
    private static final TField WEB_APP_PROPERTIES_FIELD_DESC = new TField("webAppProperties", TType.STRUCT, (short) 22);
    private static final TField O_AUTH_PROVIDER_FIELD_DESC = new TField("oAuthProvider", TType.SET, (short) 23);
    /**
     * Both factories create a fresh scheme on every getScheme call; the static getScheme helper
     * chooses between them for each protocol.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new AppInfoStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new AppInfoTupleSchemeFactory();

    /**
     * Required key that both schemes write on every call. Because it is a primitive, its presence
     * is kept in the isset byte and not signalled by null.
     */
    public int id;
    /**
     * Object-typed fields count as set exactly when non-null; their isSetX methods test only that,
     * and making one absent means assigning null.
     */
    public String appId;
    public String name;
    public String desc;
    public String downloadIdentifier;
    public String icon;
    public AppProperties properties;
    public String company;
    public Set<String> unsupportedVersions;
    public String launchUrl;
    public Set<TTextI18n> i18nNames;
    public Set<TTextI18n> i18nDescriptions;
    /**
     * integratedIcon, textColor, iconId and tileId are primitives like id, so their defaults of
     * false or 0 cannot signal absence. Their setters also raise the matching isset bit; assigning
     * the public field directly does not.
     */
    public boolean integratedIcon;
    public Set<AllowedVehicleData> allowedVehicleData;
    public String osVersionBoundaries;
    public String osVersionBlacklist;
    public String tile;
    public int textColor;
    public int iconId;
    public int tileId;
    public AppType appType;
    public WebAppProperties webAppProperties;
    public Set<OAuthProvider2> oAuthProvider;
    // bit 0: id, 1: integratedIcon, 2: textColor, 3: iconId, 4: tileId
    private byte __isset_bitfield = 0;
    /**
     * Per-field metadata keyed by the Field enum: the first six fields are REQUIRED and the other
     * seventeen OPTIONAL, which matches the 17-bit mask of the tuple scheme. Wrapping the EnumMap
     * in Collections.unmodifiableMap makes any later put throw UnsupportedOperationException. The
     * map is registered with FieldMetaData in the static block near the end of the class.
     */
    public static final Map<Field, FieldMetaData> metaDataMap = Collections.unmodifiableMap(new EnumMap<Field, FieldMetaData>(Field.class) {
        {
            put(Field.ID, new FieldMetaData("id", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.I32)));
            put(Field.APP_ID, new FieldMetaData("appId", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
            put(Field.NAME, new FieldMetaData("name", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
            put(Field.DESC, new FieldMetaData("desc", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
            put(Field.DOWNLOAD_IDENTIFIER, new FieldMetaData("downloadIdentifier", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
            put(Field.ICON, new FieldMetaData("icon", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
            // StructMetaData and SetMetaData record the nested struct class or element type, so
            // the metadata describes the full shape of each field, not only its outer wire type.
            put(Field.PROPERTIES, new FieldMetaData("properties", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, AppProperties.class)));
            put(Field.COMPANY, new FieldMetaData("company", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
            put(Field.UNSUPPORTED_VERSIONS, new FieldMetaData("unsupportedVersions", TFieldRequirementType.OPTIONAL, new SetMetaData(TType.SET, new FieldValueMetaData(TType.STRING))));
            put(Field.LAUNCH_URL, new FieldMetaData("launchUrl", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
            put(Field.I18N_NAMES, new FieldMetaData("i18nNames", TFieldRequirementType.OPTIONAL, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, TTextI18n.class))));
            put(Field.I18N_DESCRIPTIONS, new FieldMetaData("i18nDescriptions", TFieldRequirementType.OPTIONAL, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, TTextI18n.class))));
            put(Field.INTEGRATED_ICON, new FieldMetaData("integratedIcon", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.BOOL)));
            put(Field.ALLOWED_VEHICLE_DATA, new FieldMetaData("allowedVehicleData", TFieldRequirementType.OPTIONAL, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, AllowedVehicleData.class))));
            put(Field.OS_VERSION_BOUNDARIES, new FieldMetaData("osVersionBoundaries", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
            put(Field.OS_VERSION_BLACKLIST, new FieldMetaData("osVersionBlacklist", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
            put(Field.TILE, new FieldMetaData("tile", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
            put(Field.TEXT_COLOR, new FieldMetaData("textColor", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
            put(Field.ICON_ID, new FieldMetaData("iconId", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
            put(Field.TILE_ID, new FieldMetaData("tileId", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I32)));
            // appType is described as an enum but travels as an I32 on the wire, as its TField
            // descriptor and both schemes show.
            put(Field.APP_TYPE, new FieldMetaData("appType", TFieldRequirementType.OPTIONAL, new EnumMetaData(TType.ENUM, AppType.class)));
            put(Field.WEB_APP_PROPERTIES, new FieldMetaData("webAppProperties", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, WebAppProperties.class)));
            put(Field.O_AUTH_PROVIDER, new FieldMetaData("oAuthProvider", TFieldRequirementType.OPTIONAL, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, OAuthProvider2.class))));
        }
    });

    /**
     * Constants mirror wire ids 1 to 23 in declaration order; fieldForId, isSet, getFieldValue and
     * setFieldValue all scan or switch over these constants.
     */
    public enum Field implements TFieldIdEnum {
        ID((short) 1, "id"),
        APP_ID((short) 2, "appId"),
        NAME((short) 3, "name"),
        DESC((short) 4, "desc"),
        DOWNLOAD_IDENTIFIER((short) 5, "downloadIdentifier"),
        ICON((short) 6, "icon"),
        PROPERTIES((short) 7, "properties"),
        COMPANY((short) 8, "company"),
        UNSUPPORTED_VERSIONS((short) 9, "unsupportedVersions"),
        LAUNCH_URL((short) 10, "launchUrl"),
        I18N_NAMES((short) 11, "i18nNames"),
        I18N_DESCRIPTIONS((short) 12, "i18nDescriptions"),
        INTEGRATED_ICON((short) 13, "integratedIcon"),
        ALLOWED_VEHICLE_DATA((short) 14, "allowedVehicleData"),
        OS_VERSION_BOUNDARIES((short) 15, "osVersionBoundaries"),
        OS_VERSION_BLACKLIST((short) 16, "osVersionBlacklist"),
        TILE((short) 17, "tile"),
        TEXT_COLOR((short) 18, "textColor"),
        ICON_ID((short) 19, "iconId"),
        TILE_ID((short) 20, "tileId"),
        APP_TYPE((short) 21, "appType"),
        WEB_APP_PROPERTIES((short) 22, "webAppProperties"),
        O_AUTH_PROVIDER((short) 23, "oAuthProvider");

        /**
         * Lookup from field-name string to constant, filled once during enum initialization; names
         * must be unique or a later constant would overwrite an earlier entry.
         */
        private static final Map<String, Field> byName = new HashMap<>();
        private final String fieldName;

        static {
            // Enum constants are initialized before the remaining static fields and blocks, so
            // byName already exists and EnumSet.allOf sees all 23 constants here.
            for (Field field : EnumSet.allOf(Field.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Short wire id returned by getThriftFieldId and matched against the argument in
         * fieldForId.
         */
        private final short thriftId;
        public short getThriftFieldId() {
            return thriftId;
        }

        Field(short thriftId, String fieldName) {
            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }
    }

    /**
     * Leaves every field unset: object fields are null and the isset byte is zero, so validate
     * rejects the instance until the required strings are assigned.
     */
    public AppInfo() {
    }

    /**
     * Fills the six required fields. Only id's bit is raised explicitly, because the five strings
     * count as set when non-null; passing null for any of them leaves it unset, and validate then
     * throws.
     */
    public AppInfo(int id, String appId, String name, String desc, String downloadIdentifier, String icon) {
        this();
        this.id = id;
        setIdIsSet(true);
        this.appId = appId;
        this.name = name;
        this.desc = desc;
        this.downloadIdentifier = downloadIdentifier;
        this.icon = icon;
    }

    /**
     * Copy constructor behind deepCopy. Strings and the appType reference are shared.
     * AppProperties, WebAppProperties and every element of the struct-valued sets are copied
     * through their own copy constructors, so changing the copy's nested objects does not reach
     * the source.
     */
    public AppInfo(AppInfo other) {
        // Copying the whole byte first carries over the presence of id, integratedIcon, textColor,
        // iconId and tileId in one step, which is why their values are copied below without isSet
        // checks.
        this.__isset_bitfield = other.__isset_bitfield;
        this.id = other.id;
        if (other.isSetAppId()) {
            this.appId = other.appId;
        }
        if (other.isSetName()) {
            this.name = other.name;
        }
        if (other.isSetDesc()) {
            this.desc = other.desc;
        }
        if (other.isSetDownloadIdentifier()) {
            this.downloadIdentifier = other.downloadIdentifier;
        }
        if (other.isSetIcon()) {
            this.icon = other.icon;
        }
        if (other.isSetProperties()) {
            this.properties = new AppProperties(other.properties);
        }
        if (other.isSetCompany()) {
            this.company = other.company;
        }
        if (other.isSetUnsupportedVersions()) {
            // A new HashSet is built from the source set, so adding or removing versions in the
            // copy leaves the source set alone; the String elements themselves are shared.
            this.unsupportedVersions = new HashSet<>(other.unsupportedVersions);
        }
        if (other.isSetLaunchUrl()) {
            this.launchUrl = other.launchUrl;
        }
        if (other.isSetI18nNames()) {
            // Each TTextI18n is copied before insertion, so the new set holds no element objects
            // in common with the source; the same pattern is used for descriptions, vehicle data
            // and providers.
            Set<TTextI18n> names = new HashSet<>(other.i18nNames.size());
            for (TTextI18n text : other.i18nNames) {
                names.add(new TTextI18n(text));
            }
            this.i18nNames = names;
        }
        if (other.isSetI18nDescriptions()) {
            Set<TTextI18n> descriptions = new HashSet<>(other.i18nDescriptions.size());
            for (TTextI18n text : other.i18nDescriptions) {
                descriptions.add(new TTextI18n(text));
            }
            this.i18nDescriptions = descriptions;
        }
        // Copied unconditionally; whether it counts as set comes from the bit already copied with
        // the isset byte.
        this.integratedIcon = other.integratedIcon;
        if (other.isSetAllowedVehicleData()) {
            Set<AllowedVehicleData> vehicleData = new HashSet<>(other.allowedVehicleData.size());
            for (AllowedVehicleData data : other.allowedVehicleData) {
                vehicleData.add(new AllowedVehicleData(data));
            }
            this.allowedVehicleData = vehicleData;
        }
        if (other.isSetOsVersionBoundaries()) {
            this.osVersionBoundaries = other.osVersionBoundaries;
        }
        if (other.isSetOsVersionBlacklist()) {
            this.osVersionBlacklist = other.osVersionBlacklist;
        }
        if (other.isSetTile()) {
            this.tile = other.tile;
        }
        // Like integratedIcon, these ints rely on the copied isset byte, so a value of 0 stays
        // unset in the copy if it was unset in the source.
        this.textColor = other.textColor;
        this.iconId = other.iconId;
        this.tileId = other.tileId;
        if (other.isSetAppType()) {
            this.appType = other.appType;
        }
        if (other.isSetWebAppProperties()) {
            this.webAppProperties = new WebAppProperties(other.webAppProperties);
        }
        if (other.isSetOAuthProvider()) {
            Set<OAuthProvider2> providers = new HashSet<>(other.oAuthProvider.size());
            for (OAuthProvider2 provider : other.oAuthProvider) {
                providers.add(new OAuthProvider2(provider));
            }
            this.oAuthProvider = providers;
        }
    }

    /**
     * Chooses by the protocol's declared scheme class: StandardScheme selects the tagged-field
     * scheme and any other class selects the tuple scheme. The cast is unchecked; both factories
     * produce schemes over AppInfo, and each call yields a new instance.
     */
    private static <S extends IScheme> S getScheme(TProtocol tProtocol) {
        return (S) (StandardScheme.class.equals(tProtocol.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    public Set<AllowedVehicleData> getAllowedVehicleData() {
        return this.allowedVehicleData;
    }

    /**
     * Stores the caller's set itself, so later changes to that set show up in this object and in
     * anything serialized afterwards; returning this lets setters be chained.
     */
    public AppInfo setAllowedVehicleData(Set<AllowedVehicleData> allowedVehicleData) {
        this.allowedVehicleData = allowedVehicleData;
        return this;
    }

    public boolean isSetAllowedVehicleData() {
        return this.allowedVehicleData != null;
    }

    /**
     * Presence of object fields is derived from null, so only false has an effect, dropping the
     * value; true leaves the field as it is. The readers call this with true after storing a
     * value, which changes nothing.
     */
    public void setAllowedVehicleDataIsSet(boolean value) {
        if (!value) {
            this.allowedVehicleData = null;
        }
    }

    public String getAppId() {
        return this.appId;
    }

    public boolean isSetAppId() {
        return this.appId != null;
    }

    public void setAppIdIsSet(boolean value) {
        if (!value) {
            this.appId = null;
        }
    }

    public AppType getAppType() {
        return this.appType;
    }

    public AppInfo setAppType(AppType appType) {
        this.appType = appType;
        return this;
    }

    public boolean isSetAppType() {
        return this.appType != null;
    }

    public void setAppTypeIsSet(boolean value) {
        if (!value) {
            this.appType = null;
        }
    }

    public String getCompany() {
        return this.company;
    }

    public AppInfo setCompany(String company) {
        this.company = company;
        return this;
    }

    public boolean isSetCompany() {
        return this.company != null;
    }

    public void setCompanyIsSet(boolean value) {
        if (!value) {
            this.company = null;
        }
    }

    public String getDesc() {
        return this.desc;
    }

    public boolean isSetDesc() {
        return this.desc != null;
    }

    public void setDescIsSet(boolean value) {
        if (!value) {
            this.desc = null;
        }
    }

    public String getDownloadIdentifier() {
        return this.downloadIdentifier;
    }

    public boolean isSetDownloadIdentifier() {
        return this.downloadIdentifier != null;
    }

    public void setDownloadIdentifierIsSet(boolean value) {
        if (!value) {
            this.downloadIdentifier = null;
        }
    }

    public Set<TTextI18n> getI18nDescriptions() {
        return this.i18nDescriptions;
    }

    public AppInfo setI18nDescriptions(Set<TTextI18n> i18nDescriptions) {
        this.i18nDescriptions = i18nDescriptions;
        return this;
    }

    public boolean isSetI18nDescriptions() {
        return this.i18nDescriptions != null;
    }

    public void setI18nDescriptionsIsSet(boolean value) {
        if (!value) {
            this.i18nDescriptions = null;
        }
    }

    public Set<TTextI18n> getI18nNames() {
        return this.i18nNames;
    }

    public AppInfo setI18nNames(Set<TTextI18n> i18nNames) {
        this.i18nNames = i18nNames;
        return this;
    }

    public boolean isSetI18nNames() {
        return this.i18nNames != null;
    }

    public void setI18nNamesIsSet(boolean value) {
        if (!value) {
            this.i18nNames = null;
        }
    }

    public String getIcon() {
        return this.icon;
    }

    public int getIconId() {
        return this.iconId;
    }

    /**
     * Raises the presence bit along with the value, so even 0 counts as a present iconId for
     * equals, hashCode, toString and both writers.
     */
    public AppInfo setIconId(int iconId) {
        this.iconId = iconId;
        setIconIdIsSet(true);
        return this;
    }

    public boolean isSetIconId() {
        // EncodingUtils.testBit reads a single bit of the byte; a byte of 8 (binary 01000) reports
        // bit 3 set and bits 0, 1, 2 and 4 clear.
        return EncodingUtils.testBit(this.__isset_bitfield, 3);
    }

    public void setIconIdIsSet(boolean value) {
        // setBit returns a new byte with only the given bit changed, so other presence bits
        // survive; the result must be stored back because a byte is passed by value.
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 3, value);
    }

    public boolean isSetIcon() {
        return this.icon != null;
    }

    public void setIconIsSet(boolean value) {
        if (!value) {
            this.icon = null;
        }
    }

    public int getId() {
        return this.id;
    }

    public boolean isSetId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 0);
    }

    /**
     * Called by the required-fields constructor, both readers, setFieldValue and clear; validate
     * itself never looks at this bit.
     */
    public void setIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 0, value);
    }

    public AppInfo setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
        return this;
    }

    public boolean isSetLaunchUrl() {
        return this.launchUrl != null;
    }

    public void setLaunchUrlIsSet(boolean value) {
        if (!value) {
            this.launchUrl = null;
        }
    }

    public String getName() {
        return this.name;
    }

    public boolean isSetName() {
        return this.name != null;
    }

    public void setNameIsSet(boolean value) {
        if (!value) {
            this.name = null;
        }
    }

    public Set<OAuthProvider2> getOAuthProvider() {
        return this.oAuthProvider;
    }

    public AppInfo setOAuthProvider(Set<OAuthProvider2> oAuthProvider) {
        this.oAuthProvider = oAuthProvider;
        return this;
    }

    public boolean isSetOAuthProvider() {
        return this.oAuthProvider != null;
    }

    public void setOAuthProviderIsSet(boolean value) {
        if (!value) {
            this.oAuthProvider = null;
        }
    }

    public String getOsVersionBlacklist() {
        return this.osVersionBlacklist;
    }

    public AppInfo setOsVersionBlacklist(String osVersionBlacklist) {
        this.osVersionBlacklist = osVersionBlacklist;
        return this;
    }

    public boolean isSetOsVersionBlacklist() {
        return this.osVersionBlacklist != null;
    }

    public void setOsVersionBlacklistIsSet(boolean value) {
        if (!value) {
            this.osVersionBlacklist = null;
        }
    }

    public boolean isSetOsVersionBoundaries() {
        return this.osVersionBoundaries != null;
    }

    public void setOsVersionBoundariesIsSet(boolean value) {
        if (!value) {
            this.osVersionBoundaries = null;
        }
    }

    public AppProperties getProperties() {
        return this.properties;
    }

    public AppInfo setProperties(AppProperties appProperties) {
        this.properties = appProperties;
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

    public int getTextColor() {
        return this.textColor;
    }

    public AppInfo setTextColor(int textColor) {
        this.textColor = textColor;
        setTextColorIsSet(true);
        return this;
    }

    public boolean isSetTextColor() {
        return EncodingUtils.testBit(this.__isset_bitfield, 2);
    }

    public void setTextColorIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 2, value);
    }

    public String getTile() {
        return this.tile;
    }

    public AppInfo setTile(String tile) {
        this.tile = tile;
        return this;
    }

    public boolean isSetTile() {
        return this.tile != null;
    }

    public void setTileIsSet(boolean value) {
        if (!value) {
            this.tile = null;
        }
    }

    public int getTileId() {
        return this.tileId;
    }

    public AppInfo setTileId(int tileId) {
        this.tileId = tileId;
        setTileIdIsSet(true);
        return this;
    }

    public boolean isSetTileId() {
        return EncodingUtils.testBit(this.__isset_bitfield, 4);
    }

    public void setTileIdIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 4, value);
    }

    public Set<String> getUnsupportedVersions() {
        return this.unsupportedVersions;
    }

    /**
     * Reports 0 both for an unset set and for an empty one, so isSetUnsupportedVersions is needed
     * to tell those apart.
     */
    public int getUnsupportedVersionsSize() {
        return this.unsupportedVersions == null ? 0 : this.unsupportedVersions.size();
    }

    public AppInfo setUnsupportedVersions(Set<String> unsupportedVersions) {
        this.unsupportedVersions = unsupportedVersions;
        return this;
    }

    public boolean isSetUnsupportedVersions() {
        return this.unsupportedVersions != null;
    }

    public void setUnsupportedVersionsIsSet(boolean value) {
        if (!value) {
            this.unsupportedVersions = null;
        }
    }

    public WebAppProperties getWebAppProperties() {
        return this.webAppProperties;
    }

    public AppInfo setWebAppProperties(WebAppProperties webAppProperties) {
        this.webAppProperties = webAppProperties;
        return this;
    }

    public boolean isSetWebAppProperties() {
        return this.webAppProperties != null;
    }

    public void setWebAppPropertiesIsSet(boolean value) {
        if (!value) {
            this.webAppProperties = null;
        }
    }

    /**
     * Returns the raw value; false is also what an unset field reads as, so isSetIntegratedIcon
     * tells whether it was provided.
     */
    public boolean isIntegratedIcon() {
        return this.integratedIcon;
    }

    public AppInfo setIntegratedIcon(boolean integratedIcon) {
        this.integratedIcon = integratedIcon;
        setIntegratedIconIsSet(true);
        return this;
    }

    public boolean isSetIntegratedIcon() {
        return EncodingUtils.testBit(this.__isset_bitfield, 1);
    }

    public void setIntegratedIconIsSet(boolean value) {
        this.__isset_bitfield = EncodingUtils.setBit(this.__isset_bitfield, 1, value);
    }

    /**
     * Compares field by field in wire-id order and returns false at the first difference. Each
     * non-id field is checked for presence on both sides before its value, so two instances that
     * both lack a field match on it, while set versus unset differs even when the primitive values
     * agree, such as textColor 0 set against textColor 0 unset.
     */
    public boolean equals(AppInfo that) {
        if (that == null) {
            return false;
        }
        if (this == that) {
            return true;
        }
        // id is compared by value only, without its isset bit, so an instance whose id was never
        // set equals one with id explicitly set to 0 on this field.
        if (this.id != that.id) {
            return false;
        }
        boolean thisPresent = isSetAppId();
        boolean thatPresent = that.isSetAppId();
        // If either side has the field, both must have it and the values must match; inside this
        // block appId is non-null, so String.equals is never invoked on null.
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.appId.equals(that.appId)) {
                return false;
            }
        }
        thisPresent = isSetName();
        thatPresent = that.isSetName();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.name.equals(that.name)) {
                return false;
            }
        }
        thisPresent = isSetDesc();
        thatPresent = that.isSetDesc();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.desc.equals(that.desc)) {
                return false;
            }
        }
        thisPresent = isSetDownloadIdentifier();
        thatPresent = that.isSetDownloadIdentifier();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.downloadIdentifier.equals(that.downloadIdentifier)) {
                return false;
            }
        }
        thisPresent = isSetIcon();
        thatPresent = that.isSetIcon();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.icon.equals(that.icon)) {
                return false;
            }
        }
        thisPresent = isSetProperties();
        thatPresent = that.isSetProperties();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.properties.equals(that.properties)) {
                return false;
            }
        }
        thisPresent = isSetCompany();
        thatPresent = that.isSetCompany();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.company.equals(that.company)) {
                return false;
            }
        }
        thisPresent = isSetUnsupportedVersions();
        thatPresent = that.isSetUnsupportedVersions();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            // Set.equals compares membership regardless of iteration order and relies on the
            // element type's equals; the same holds for the struct-valued sets further down.
            if (!this.unsupportedVersions.equals(that.unsupportedVersions)) {
                return false;
            }
        }
        thisPresent = isSetLaunchUrl();
        thatPresent = that.isSetLaunchUrl();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.launchUrl.equals(that.launchUrl)) {
                return false;
            }
        }
        thisPresent = isSetI18nNames();
        thatPresent = that.isSetI18nNames();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.i18nNames.equals(that.i18nNames)) {
                return false;
            }
        }
        thisPresent = isSetI18nDescriptions();
        thatPresent = that.isSetI18nDescriptions();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.i18nDescriptions.equals(that.i18nDescriptions)) {
                return false;
            }
        }
        // Presence of this boolean comes from its bit, not from null, so an explicit false and an
        // absent value are told apart.
        thisPresent = isSetIntegratedIcon();
        thatPresent = that.isSetIntegratedIcon();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (this.integratedIcon != that.integratedIcon) {
                return false;
            }
        }
        thisPresent = isSetAllowedVehicleData();
        thatPresent = that.isSetAllowedVehicleData();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.allowedVehicleData.equals(that.allowedVehicleData)) {
                return false;
            }
        }
        thisPresent = isSetOsVersionBoundaries();
        thatPresent = that.isSetOsVersionBoundaries();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.osVersionBoundaries.equals(that.osVersionBoundaries)) {
                return false;
            }
        }
        thisPresent = isSetOsVersionBlacklist();
        thatPresent = that.isSetOsVersionBlacklist();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.osVersionBlacklist.equals(that.osVersionBlacklist)) {
                return false;
            }
        }
        thisPresent = isSetTile();
        thatPresent = that.isSetTile();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.tile.equals(that.tile)) {
                return false;
            }
        }
        thisPresent = isSetTextColor();
        thatPresent = that.isSetTextColor();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (this.textColor != that.textColor) {
                return false;
            }
        }
        thisPresent = isSetIconId();
        thatPresent = that.isSetIconId();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (this.iconId != that.iconId) {
                return false;
            }
        }
        thisPresent = isSetTileId();
        thatPresent = that.isSetTileId();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (this.tileId != that.tileId) {
                return false;
            }
        }
        thisPresent = isSetAppType();
        thatPresent = that.isSetAppType();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            // Both sides are non-null at this point because presence for appType is a null test.
            if (!this.appType.equals(that.appType)) {
                return false;
            }
        }
        thisPresent = isSetWebAppProperties();
        thatPresent = that.isSetWebAppProperties();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.webAppProperties.equals(that.webAppProperties)) {
                return false;
            }
        }
        thisPresent = isSetOAuthProvider();
        thatPresent = that.isSetOAuthProvider();
        if (thisPresent || thatPresent) {
            if (!thisPresent || !thatPresent) {
                return false;
            }
            if (!this.oAuthProvider.equals(that.oAuthProvider)) {
                return false;
            }
        }
        // Every field matched or was absent on both sides.
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof AppInfo) {
            return equals((AppInfo) obj);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes fields in wire-id order with multiplier 8191, letting int overflow wrap. id enters
        // by value without its presence bit, consistent with equals. With id 1 the start is (1 +
        // 8191) * 8191 = 67,100,672, and adding 131071 for a set appId gives 67,231,743 before
        // appId's own hash is folded in.
        int hash = (this.id + 8191) * 8191;
        // Every field contributes a presence marker, 131071 when set and 524287 when absent, and
        // only a set field adds its value, so an absent field contributes the same amount whatever
        // its stored primitive holds, keeping equal instances on equal hashes.
        hash = hash + (isSetAppId() ? 131071 : 524287);
        if (isSetAppId()) {
            hash = hash * 8191 + this.appId.hashCode();
        }
        hash = hash * 8191 + (isSetName() ? 131071 : 524287);
        if (isSetName()) {
            hash = hash * 8191 + this.name.hashCode();
        }
        hash = hash * 8191 + (isSetDesc() ? 131071 : 524287);
        if (isSetDesc()) {
            hash = hash * 8191 + this.desc.hashCode();
        }
        hash = hash * 8191 + (isSetDownloadIdentifier() ? 131071 : 524287);
        if (isSetDownloadIdentifier()) {
            hash = hash * 8191 + this.downloadIdentifier.hashCode();
        }
        hash = hash * 8191 + (isSetIcon() ? 131071 : 524287);
        if (isSetIcon()) {
            hash = hash * 8191 + this.icon.hashCode();
        }
        hash = hash * 8191 + (isSetProperties() ? 131071 : 524287);
        if (isSetProperties()) {
            hash = hash * 8191 + this.properties.hashCode();
        }
        hash = hash * 8191 + (isSetCompany() ? 131071 : 524287);
        if (isSetCompany()) {
            hash = hash * 8191 + this.company.hashCode();
        }
        hash = hash * 8191 + (isSetUnsupportedVersions() ? 131071 : 524287);
        if (isSetUnsupportedVersions()) {
            hash = hash * 8191 + this.unsupportedVersions.hashCode();
        }
        hash = hash * 8191 + (isSetLaunchUrl() ? 131071 : 524287);
        if (isSetLaunchUrl()) {
            hash = hash * 8191 + this.launchUrl.hashCode();
        }
        hash = hash * 8191 + (isSetI18nNames() ? 131071 : 524287);
        if (isSetI18nNames()) {
            hash = hash * 8191 + this.i18nNames.hashCode();
        }
        hash = hash * 8191 + (isSetI18nDescriptions() ? 131071 : 524287);
        if (isSetI18nDescriptions()) {
            hash = hash * 8191 + this.i18nDescriptions.hashCode();
        }
        hash = hash * 8191 + (isSetIntegratedIcon() ? 131071 : 524287);
        if (isSetIntegratedIcon()) {
            // The boolean is mapped onto the same two constants, true to 131071 and false to
            // 524287, instead of Boolean.hashCode.
            hash = hash * 8191 + (this.integratedIcon ? 131071 : 524287);
        }
        hash = hash * 8191 + (isSetAllowedVehicleData() ? 131071 : 524287);
        if (isSetAllowedVehicleData()) {
            hash = hash * 8191 + this.allowedVehicleData.hashCode();
        }
        hash = hash * 8191 + (isSetOsVersionBoundaries() ? 131071 : 524287);
        if (isSetOsVersionBoundaries()) {
            hash = hash * 8191 + this.osVersionBoundaries.hashCode();
        }
        hash = hash * 8191 + (isSetOsVersionBlacklist() ? 131071 : 524287);
        if (isSetOsVersionBlacklist()) {
            hash = hash * 8191 + this.osVersionBlacklist.hashCode();
        }
        hash = hash * 8191 + (isSetTile() ? 131071 : 524287);
        if (isSetTile()) {
            hash = hash * 8191 + this.tile.hashCode();
        }
        hash = hash * 8191 + (isSetTextColor() ? 131071 : 524287);
        if (isSetTextColor()) {
            hash = hash * 8191 + this.textColor;
        }
        hash = hash * 8191 + (isSetIconId() ? 131071 : 524287);
        if (isSetIconId()) {
            hash = hash * 8191 + this.iconId;
        }
        hash = hash * 8191 + (isSetTileId() ? 131071 : 524287);
        if (isSetTileId()) {
            hash = hash * 8191 + this.tileId;
        }
        hash = hash * 8191 + (isSetAppType() ? 131071 : 524287);
        if (isSetAppType()) {
            // Uses the wire value from getValue rather than hashCode, so this term depends only on
            // the numeric value of the type.
            hash = hash * 8191 + this.appType.getValue();
        }
        hash = hash * 8191 + (isSetWebAppProperties() ? 131071 : 524287);
        if (isSetWebAppProperties()) {
            hash = hash * 8191 + this.webAppProperties.hashCode();
        }
        hash = hash * 8191 + (isSetOAuthProvider() ? 131071 : 524287);
        if (isSetOAuthProvider()) {
            hash = hash * 8191 + this.oAuthProvider.hashCode();
        }
        // Result covers all 23 fields; any field added later must be mixed in here as well as in
        // equals to keep the two consistent.
        return hash;
    }

    @Override
    public int compareTo(AppInfo appInfo) {
        int lastComparison;
        // Instances of different runtime classes, such as a subclass, are ordered by class name
        // before any field is examined; a null argument throws NullPointerException from getClass.
        if (!AppInfo.class.equals(appInfo.getClass())) {
            return AppInfo.class.getName().compareTo(appInfo.getClass().getName());
        }
        // Presence is compared first for each field. Boolean ordering puts false before true, so
        // unset against set gives -1 and set against unset gives 1, placing an instance that lacks
        // a field before one that has it.
        lastComparison = Boolean.valueOf(isSetId()).compareTo(Boolean.valueOf(appInfo.isSetId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Values are compared only when this side has the field, which after the check above means
        // both do; the first non-zero result decides the order.
        if (isSetId() && (lastComparison = TBaseHelper.compareTo(this.id, appInfo.id)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetAppId()).compareTo(Boolean.valueOf(appInfo.isSetAppId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppId() && (lastComparison = TBaseHelper.compareTo(this.appId, appInfo.appId)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetName()).compareTo(Boolean.valueOf(appInfo.isSetName()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetName() && (lastComparison = TBaseHelper.compareTo(this.name, appInfo.name)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetDesc()).compareTo(Boolean.valueOf(appInfo.isSetDesc()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDesc() && (lastComparison = TBaseHelper.compareTo(this.desc, appInfo.desc)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetDownloadIdentifier()).compareTo(Boolean.valueOf(appInfo.isSetDownloadIdentifier()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDownloadIdentifier() && (lastComparison = TBaseHelper.compareTo(this.downloadIdentifier, appInfo.downloadIdentifier)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetIcon()).compareTo(Boolean.valueOf(appInfo.isSetIcon()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIcon() && (lastComparison = TBaseHelper.compareTo(this.icon, appInfo.icon)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetProperties()).compareTo(Boolean.valueOf(appInfo.isSetProperties()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetProperties() && (lastComparison = TBaseHelper.compareTo(this.properties, appInfo.properties)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetCompany()).compareTo(Boolean.valueOf(appInfo.isSetCompany()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCompany() && (lastComparison = TBaseHelper.compareTo(this.company, appInfo.company)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetUnsupportedVersions()).compareTo(Boolean.valueOf(appInfo.isSetUnsupportedVersions()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        // TBaseHelper supplies comparisons for sets and nested structs, so these fields take part
        // in the ordering just like the scalar ones.
        if (isSetUnsupportedVersions() && (lastComparison = TBaseHelper.compareTo(this.unsupportedVersions, appInfo.unsupportedVersions)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetLaunchUrl()).compareTo(Boolean.valueOf(appInfo.isSetLaunchUrl()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLaunchUrl() && (lastComparison = TBaseHelper.compareTo(this.launchUrl, appInfo.launchUrl)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetI18nNames()).compareTo(Boolean.valueOf(appInfo.isSetI18nNames()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetI18nNames() && (lastComparison = TBaseHelper.compareTo(this.i18nNames, appInfo.i18nNames)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetI18nDescriptions()).compareTo(Boolean.valueOf(appInfo.isSetI18nDescriptions()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetI18nDescriptions() && (lastComparison = TBaseHelper.compareTo(this.i18nDescriptions, appInfo.i18nDescriptions)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetIntegratedIcon()).compareTo(Boolean.valueOf(appInfo.isSetIntegratedIcon()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIntegratedIcon() && (lastComparison = TBaseHelper.compareTo(this.integratedIcon, appInfo.integratedIcon)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetAllowedVehicleData()).compareTo(Boolean.valueOf(appInfo.isSetAllowedVehicleData()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAllowedVehicleData() && (lastComparison = TBaseHelper.compareTo(this.allowedVehicleData, appInfo.allowedVehicleData)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetOsVersionBoundaries()).compareTo(Boolean.valueOf(appInfo.isSetOsVersionBoundaries()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOsVersionBoundaries() && (lastComparison = TBaseHelper.compareTo(this.osVersionBoundaries, appInfo.osVersionBoundaries)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetOsVersionBlacklist()).compareTo(Boolean.valueOf(appInfo.isSetOsVersionBlacklist()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOsVersionBlacklist() && (lastComparison = TBaseHelper.compareTo(this.osVersionBlacklist, appInfo.osVersionBlacklist)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetTile()).compareTo(Boolean.valueOf(appInfo.isSetTile()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTile() && (lastComparison = TBaseHelper.compareTo(this.tile, appInfo.tile)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetTextColor()).compareTo(Boolean.valueOf(appInfo.isSetTextColor()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTextColor() && (lastComparison = TBaseHelper.compareTo(this.textColor, appInfo.textColor)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetIconId()).compareTo(Boolean.valueOf(appInfo.isSetIconId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIconId() && (lastComparison = TBaseHelper.compareTo(this.iconId, appInfo.iconId)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetTileId()).compareTo(Boolean.valueOf(appInfo.isSetTileId()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTileId() && (lastComparison = TBaseHelper.compareTo(this.tileId, appInfo.tileId)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetAppType()).compareTo(Boolean.valueOf(appInfo.isSetAppType()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppType() && (lastComparison = TBaseHelper.compareTo(this.appType, appInfo.appType)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetWebAppProperties()).compareTo(Boolean.valueOf(appInfo.isSetWebAppProperties()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetWebAppProperties() && (lastComparison = TBaseHelper.compareTo(this.webAppProperties, appInfo.webAppProperties)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetOAuthProvider()).compareTo(Boolean.valueOf(appInfo.isSetOAuthProvider()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetOAuthProvider() && (lastComparison = TBaseHelper.compareTo(this.oAuthProvider, appInfo.oAuthProvider)) != 0) {
            return lastComparison;
        }
        // All 23 fields tied in both presence and value.
        return 0;
    }

    @Override
    public void read(TProtocol tProtocol) throws TException {
        // Decoding is delegated to the scheme matching the protocol; fields that the input does
        // not carry keep whatever values they had before the call.
        getScheme(tProtocol).read(tProtocol, this);
    }

    @Override
    public void write(TProtocol tProtocol) throws TException {
        // Encoding is delegated the same way; of the two schemes, only the standard one calls
        // validate before writing.
        getScheme(tProtocol).write(tProtocol, this);
    }

    @Override
    public String toString() {
        // Builds a one-line dump that starts with the struct name. The six required fields are
        // always printed, a null string as the word null, while each optional field appears, with
        // its leading comma, only when set.
        StringBuilder sb = new StringBuilder("TAppInfo(");
        sb.append("id:");
        sb.append(this.id);
        sb.append(", ");
        sb.append("appId:");
        String appId = this.appId;
        if (appId == null) {
            sb.append("null");
        } else {
            sb.append(appId);
        }
        sb.append(", ");
        sb.append("name:");
        String name = this.name;
        if (name == null) {
            sb.append("null");
        } else {
            sb.append(name);
        }
        sb.append(", ");
        sb.append("desc:");
        String desc = this.desc;
        if (desc == null) {
            sb.append("null");
        } else {
            sb.append(desc);
        }
        sb.append(", ");
        sb.append("downloadIdentifier:");
        String downloadIdentifier = this.downloadIdentifier;
        if (downloadIdentifier == null) {
            sb.append("null");
        } else {
            sb.append(downloadIdentifier);
        }
        sb.append(", ");
        sb.append("icon:");
        String icon = this.icon;
        if (icon == null) {
            sb.append("null");
        } else {
            sb.append(icon);
        }
        if (isSetProperties()) {
            sb.append(", ");
            sb.append("properties:");
            AppProperties appProperties = this.properties;
            if (appProperties == null) {
                sb.append("null");
            } else {
                sb.append(appProperties);
            }
        }
        if (isSetCompany()) {
            sb.append(", ");
            sb.append("company:");
            String company = this.company;
            if (company == null) {
                sb.append("null");
            } else {
                sb.append(company);
            }
        }
        if (isSetUnsupportedVersions()) {
            sb.append(", ");
            sb.append("unsupportedVersions:");
            Set<String> unsupportedVersions = this.unsupportedVersions;
            if (unsupportedVersions == null) {
                sb.append("null");
            } else {
                sb.append(unsupportedVersions);
            }
        }
        if (isSetLaunchUrl()) {
            sb.append(", ");
            sb.append("launchUrl:");
            String launchUrl = this.launchUrl;
            if (launchUrl == null) {
                sb.append("null");
            } else {
                sb.append(launchUrl);
            }
        }
        if (isSetI18nNames()) {
            sb.append(", ");
            sb.append("i18nNames:");
            Set<TTextI18n> i18nNames = this.i18nNames;
            if (i18nNames == null) {
                sb.append("null");
            } else {
                sb.append(i18nNames);
            }
        }
        if (isSetI18nDescriptions()) {
            sb.append(", ");
            sb.append("i18nDescriptions:");
            Set<TTextI18n> i18nDescriptions = this.i18nDescriptions;
            if (i18nDescriptions == null) {
                sb.append("null");
            } else {
                sb.append(i18nDescriptions);
            }
        }
        if (isSetIntegratedIcon()) {
            sb.append(", ");
            sb.append("integratedIcon:");
            sb.append(this.integratedIcon);
        }
        if (isSetAllowedVehicleData()) {
            sb.append(", ");
            sb.append("allowedVehicleData:");
            Set<AllowedVehicleData> allowedVehicleData = this.allowedVehicleData;
            if (allowedVehicleData == null) {
                sb.append("null");
            } else {
                sb.append(allowedVehicleData);
            }
        }
        if (isSetOsVersionBoundaries()) {
            sb.append(", ");
            sb.append("osVersionBoundaries:");
            String osVersionBoundaries = this.osVersionBoundaries;
            if (osVersionBoundaries == null) {
                sb.append("null");
            } else {
                sb.append(osVersionBoundaries);
            }
        }
        if (isSetOsVersionBlacklist()) {
            sb.append(", ");
            sb.append("osVersionBlacklist:");
            String osVersionBlacklist = this.osVersionBlacklist;
            if (osVersionBlacklist == null) {
                sb.append("null");
            } else {
                sb.append(osVersionBlacklist);
            }
        }
        if (isSetTile()) {
            sb.append(", ");
            sb.append("tile:");
            String tile = this.tile;
            if (tile == null) {
                sb.append("null");
            } else {
                sb.append(tile);
            }
        }
        if (isSetTextColor()) {
            sb.append(", ");
            sb.append("textColor:");
            sb.append(this.textColor);
        }
        if (isSetIconId()) {
            sb.append(", ");
            sb.append("iconId:");
            sb.append(this.iconId);
        }
        if (isSetTileId()) {
            sb.append(", ");
            sb.append("tileId:");
            sb.append(this.tileId);
        }
        if (isSetAppType()) {
            sb.append(", ");
            sb.append("appType:");
            AppType appType = this.appType;
            if (appType == null) {
                sb.append("null");
            } else {
                sb.append(appType);
            }
        }
        if (isSetWebAppProperties()) {
            sb.append(", ");
            sb.append("webAppProperties:");
            WebAppProperties webAppProperties = this.webAppProperties;
            if (webAppProperties == null) {
                sb.append("null");
            } else {
                sb.append(webAppProperties);
            }
        }
        if (isSetOAuthProvider()) {
            sb.append(", ");
            sb.append("oAuthProvider:");
            Set<OAuthProvider2> oAuthProvider = this.oAuthProvider;
            if (oAuthProvider == null) {
                sb.append("null");
            } else {
                sb.append(oAuthProvider);
            }
        }
        return sb.append(")").toString();
    }

    /**
     * Checks the five required strings in the order appId, name, desc, downloadIdentifier, icon
     * and throws TProtocolException naming the first missing one, with the toString dump appended.
     * Only when all five are present are the nested properties and webAppProperties validated,
     * each if it exists. id is not checked here; the standard reader checks its bit on its own.
     */
    public void validate() throws TException {
        if (this.appId == null) {
            throw new TProtocolException("Required field 'appId' was not present! Struct: " + toString());
        } else if (this.name == null) {
            throw new TProtocolException("Required field 'name' was not present! Struct: " + toString());
        } else if (this.desc == null) {
            throw new TProtocolException("Required field 'desc' was not present! Struct: " + toString());
        } else if (this.downloadIdentifier == null) {
            throw new TProtocolException("Required field 'downloadIdentifier' was not present! Struct: " + toString());
        } else if (this.icon == null) {
            throw new TProtocolException("Required field 'icon' was not present! Struct: " + toString());
        } else {
            AppProperties appProperties = this.properties;
            if (appProperties != null) {
                appProperties.validate();
            }
            WebAppProperties webAppProperties = this.webAppProperties;
            if (webAppProperties != null) {
                webAppProperties.validate();
            }
        }
    }

    /**
     * Tagged encoding: every field carries a header with its id and wire type, so the reader can
     * skip fields it does not recognise or whose type does not match.
     */
    private static class AppInfoStandardScheme extends StandardScheme<AppInfo> {
        @Override
        public void read(TProtocol tProtocol, AppInfo appInfo) throws TException {
            // Fields may arrive in any order and may repeat; the loop processes headers until a
            // STOP marker, and a later duplicate replaces the earlier value.
            tProtocol.readStructBegin();
            while (true) {
                TField field = tProtocol.readFieldBegin();
                byte fieldType = field.type;
                // STOP ends the struct. id must have been seen, as tracked by its bit, and
                // validate then checks the required strings and nested structs, so a missing
                // required field fails only after the whole struct has been consumed.
                if (fieldType == TType.STOP) {
                    tProtocol.readStructEnd();
                    if (appInfo.isSetId()) {
                        appInfo.validate();
                        return;
                    }
                    throw new TProtocolException("Required field 'id' was not found in serialized data! Struct: " + toString());
                }
                // Dispatch on the numeric id; an id from 1 to 23 carrying its expected type is
                // stored and marked present.
                switch (field.id) {
                    case 1:
                        // A known id with a different wire type is skipped rather than misread,
                        // leaving any value already held in the field unchanged.
                        if (fieldType == TType.I32) {
                            appInfo.id = tProtocol.readI32();
                            appInfo.setIdIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 2:
                        if (fieldType == TType.STRING) {
                            appInfo.appId = tProtocol.readString();
                            appInfo.setAppIdIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 3:
                        if (fieldType == TType.STRING) {
                            appInfo.name = tProtocol.readString();
                            appInfo.setNameIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 4:
                        if (fieldType == TType.STRING) {
                            appInfo.desc = tProtocol.readString();
                            appInfo.setDescIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 5:
                        if (fieldType == TType.STRING) {
                            appInfo.downloadIdentifier = tProtocol.readString();
                            appInfo.setDownloadIdentifierIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 6:
                        if (fieldType == TType.STRING) {
                            appInfo.icon = tProtocol.readString();
                            appInfo.setIconIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 7:
                        if (fieldType == TType.STRUCT) {
                            // A fresh nested struct is created and fills itself from the same
                            // protocol, consuming its own field headers up to its own STOP.
                            appInfo.properties = new AppProperties();
                            appInfo.properties.read(tProtocol);
                            appInfo.setPropertiesIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 8:
                        if (fieldType == TType.STRING) {
                            appInfo.company = tProtocol.readString();
                            appInfo.setCompanyIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 9:
                        if (fieldType == TType.SET) {
                            // The set header supplies the element count. Capacity is twice the
                            // count so n elements fit under the default 0.75 load factor without
                            // resizing: for 3 elements, capacity 6 rounds up to 8, whose threshold
                            // of 6 exceeds 3.
                            TSet setHeader = tProtocol.readSetBegin();
                            appInfo.unsupportedVersions = new HashSet<>(setHeader.size * 2);
                            for (int i = 0; i < setHeader.size; i++) {
                                // Duplicates in the stream collapse in the HashSet, so the field
                                // can end up holding fewer elements than the header stated.
                                appInfo.unsupportedVersions.add(tProtocol.readString());
                            }
                            tProtocol.readSetEnd();
                            appInfo.setUnsupportedVersionsIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 10:
                        if (fieldType == TType.STRING) {
                            appInfo.launchUrl = tProtocol.readString();
                            appInfo.setLaunchUrlIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 11:
                        if (fieldType == TType.SET) {
                            TSet setHeader = tProtocol.readSetBegin();
                            appInfo.i18nNames = new HashSet<>(setHeader.size * 2);
                            for (int i = 0; i < setHeader.size; i++) {
                                TTextI18n tTextI18n = new TTextI18n();
                                tTextI18n.read(tProtocol);
                                appInfo.i18nNames.add(tTextI18n);
                            }
                            tProtocol.readSetEnd();
                            appInfo.setI18nNamesIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 12:
                        if (fieldType == TType.SET) {
                            TSet setHeader = tProtocol.readSetBegin();
                            appInfo.i18nDescriptions = new HashSet<>(setHeader.size * 2);
                            for (int i = 0; i < setHeader.size; i++) {
                                TTextI18n tTextI18n = new TTextI18n();
                                tTextI18n.read(tProtocol);
                                appInfo.i18nDescriptions.add(tTextI18n);
                            }
                            tProtocol.readSetEnd();
                            appInfo.setI18nDescriptionsIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    // Presence of the boolean is recorded in its bit, so an explicit false read
                    // from the wire is kept apart from an absent field.
                    case 13:
                        if (fieldType == TType.BOOL) {
                            appInfo.integratedIcon = tProtocol.readBool();
                            appInfo.setIntegratedIconIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 14:
                        if (fieldType == TType.SET) {
                            TSet setHeader = tProtocol.readSetBegin();
                            appInfo.allowedVehicleData = new HashSet<>(setHeader.size * 2);
                            for (int i = 0; i < setHeader.size; i++) {
                                AllowedVehicleData allowedVehicleData = new AllowedVehicleData();
                                allowedVehicleData.read(tProtocol);
                                appInfo.allowedVehicleData.add(allowedVehicleData);
                            }
                            tProtocol.readSetEnd();
                            appInfo.setAllowedVehicleDataIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 15:
                        if (fieldType == TType.STRING) {
                            appInfo.osVersionBoundaries = tProtocol.readString();
                            appInfo.setOsVersionBoundariesIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 16:
                        if (fieldType == TType.STRING) {
                            appInfo.osVersionBlacklist = tProtocol.readString();
                            appInfo.setOsVersionBlacklistIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 17:
                        if (fieldType == TType.STRING) {
                            appInfo.tile = tProtocol.readString();
                            appInfo.setTileIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 18:
                        if (fieldType == TType.I32) {
                            appInfo.textColor = tProtocol.readI32();
                            appInfo.setTextColorIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 19:
                        if (fieldType == TType.I32) {
                            appInfo.iconId = tProtocol.readI32();
                            appInfo.setIconIdIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 20:
                        if (fieldType == TType.I32) {
                            appInfo.tileId = tProtocol.readI32();
                            appInfo.setTileIdIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 21:
                        if (fieldType == TType.I32) {
                            // The wire carries an int; AppType.findByValue turns it into the
                            // field's type before presence is marked.
                            appInfo.appType = AppType.findByValue(tProtocol.readI32());
                            appInfo.setAppTypeIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 22:
                        if (fieldType == TType.STRUCT) {
                            appInfo.webAppProperties = new WebAppProperties();
                            appInfo.webAppProperties.read(tProtocol);
                            appInfo.setWebAppPropertiesIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    case 23:
                        if (fieldType == TType.SET) {
                            TSet setHeader = tProtocol.readSetBegin();
                            appInfo.oAuthProvider = new HashSet<>(setHeader.size * 2);
                            for (int i = 0; i < setHeader.size; i++) {
                                OAuthProvider2 oAuthProvider = new OAuthProvider2();
                                oAuthProvider.read(tProtocol);
                                appInfo.oAuthProvider.add(oAuthProvider);
                            }
                            tProtocol.readSetEnd();
                            appInfo.setOAuthProviderIsSet(true);
                            break;
                        } else {
                            TProtocolUtil.skip(tProtocol, fieldType);
                            break;
                        }
                    // Ids outside 1 to 23 are skipped whole, nested content included, so extra
                    // fields in the stream do not break decoding.
                    default:
                        TProtocolUtil.skip(tProtocol, fieldType);
                        break;
                }
                // Closes every field header, whether its value was stored or skipped.
                tProtocol.readFieldEnd();
            }
        }

        @Override
        public void write(TProtocol tProtocol, AppInfo appInfo) throws TException {
            // Validation runs before writeStructBegin, so a struct missing a required string
            // throws TProtocolException without emitting any bytes.
            appInfo.validate();
            tProtocol.writeStructBegin(AppInfo.STRUCT_DESK);
            // id is written without consulting its isset bit, so 0 goes out when it was never set.
            tProtocol.writeFieldBegin(AppInfo.ID_FIELD_DESC);
            tProtocol.writeI32(appInfo.id);
            tProtocol.writeFieldEnd();
            // After validate succeeded these five strings are non-null, so each of them is
            // written.
            if (appInfo.appId != null) {
                tProtocol.writeFieldBegin(AppInfo.APP_ID_FIELD_DESC);
                tProtocol.writeString(appInfo.appId);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.name != null) {
                tProtocol.writeFieldBegin(AppInfo.NAME_FIELD_DESC);
                tProtocol.writeString(appInfo.name);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.desc != null) {
                tProtocol.writeFieldBegin(AppInfo.DESC_FIELD_DESC);
                tProtocol.writeString(appInfo.desc);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.downloadIdentifier != null) {
                tProtocol.writeFieldBegin(AppInfo.DOWNLOAD_IDENTIFIER_FIELD_DESC);
                tProtocol.writeString(appInfo.downloadIdentifier);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.icon != null) {
                tProtocol.writeFieldBegin(AppInfo.ICON_FIELD_DESC);
                tProtocol.writeString(appInfo.icon);
                tProtocol.writeFieldEnd();
            }
            // Optional fields go out only when present, keeping absent ones off the wire; for
            // object fields the null test and the isSet test agree.
            if (appInfo.properties != null && appInfo.isSetProperties()) {
                tProtocol.writeFieldBegin(AppInfo.PROPERTIES_FIELD_DESC);
                appInfo.properties.write(tProtocol);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.company != null && appInfo.isSetCompany()) {
                tProtocol.writeFieldBegin(AppInfo.COMPANY_FIELD_DESC);
                tProtocol.writeString(appInfo.company);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.unsupportedVersions != null && appInfo.isSetUnsupportedVersions()) {
                tProtocol.writeFieldBegin(AppInfo.UNSUPPORTED_VERSIONS_FIELD_DESC);
                // The set header states element type and count ahead of the elements, and the
                // reader's readSetBegin relies on that count as its loop bound.
                tProtocol.writeSetBegin(new TSet(TType.STRING, appInfo.unsupportedVersions.size()));
                for (String version : appInfo.unsupportedVersions) {
                    tProtocol.writeString(version);
                }
                tProtocol.writeSetEnd();
                tProtocol.writeFieldEnd();
            }
            if (appInfo.launchUrl != null && appInfo.isSetLaunchUrl()) {
                tProtocol.writeFieldBegin(AppInfo.LAUNCH_URL_FIELD_DESC);
                tProtocol.writeString(appInfo.launchUrl);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.i18nNames != null && appInfo.isSetI18nNames()) {
                tProtocol.writeFieldBegin(AppInfo.I18N_NAMES_FIELD_DESC);
                tProtocol.writeSetBegin(new TSet(TType.STRUCT, appInfo.i18nNames.size()));
                for (TTextI18n tTextI18n : appInfo.i18nNames) {
                    tTextI18n.write(tProtocol);
                }
                tProtocol.writeSetEnd();
                tProtocol.writeFieldEnd();
            }
            if (appInfo.i18nDescriptions != null && appInfo.isSetI18nDescriptions()) {
                tProtocol.writeFieldBegin(AppInfo.I18N_DESCRIPTIONS_FIELD_DESC);
                tProtocol.writeSetBegin(new TSet(TType.STRUCT, appInfo.i18nDescriptions.size()));
                for (TTextI18n tTextI18n : appInfo.i18nDescriptions) {
                    tTextI18n.write(tProtocol);
                }
                tProtocol.writeSetEnd();
                tProtocol.writeFieldEnd();
            }
            // Primitive optional fields depend only on their isset bit, since there is no null to
            // test.
            if (appInfo.isSetIntegratedIcon()) {
                tProtocol.writeFieldBegin(AppInfo.INTEGRATED_ICON_FIELD_DESC);
                tProtocol.writeBool(appInfo.integratedIcon);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.allowedVehicleData != null && appInfo.isSetAllowedVehicleData()) {
                tProtocol.writeFieldBegin(AppInfo.ALLOWED_VEHICLE_DATA_FIELD_DESC);
                tProtocol.writeSetBegin(new TSet(TType.STRUCT, appInfo.allowedVehicleData.size()));
                for (AllowedVehicleData allowedVehicleData : appInfo.allowedVehicleData) {
                    allowedVehicleData.write(tProtocol);
                }
                tProtocol.writeSetEnd();
                tProtocol.writeFieldEnd();
            }
            if (appInfo.osVersionBoundaries != null && appInfo.isSetOsVersionBoundaries()) {
                tProtocol.writeFieldBegin(AppInfo.OS_VERSION_BOUNDARIES_FIELD_DESC);
                tProtocol.writeString(appInfo.osVersionBoundaries);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.osVersionBlacklist != null && appInfo.isSetOsVersionBlacklist()) {
                tProtocol.writeFieldBegin(AppInfo.OS_VERSION_BLACKLIST_FIELD_DESC);
                tProtocol.writeString(appInfo.osVersionBlacklist);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.tile != null && appInfo.isSetTile()) {
                tProtocol.writeFieldBegin(AppInfo.TILE_FIELD_DESC);
                tProtocol.writeString(appInfo.tile);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.isSetTextColor()) {
                tProtocol.writeFieldBegin(AppInfo.TEXT_COLOR_FIELD_DESC);
                tProtocol.writeI32(appInfo.textColor);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.isSetIconId()) {
                tProtocol.writeFieldBegin(AppInfo.ICON_ID_FIELD_DESC);
                tProtocol.writeI32(appInfo.iconId);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.isSetTileId()) {
                tProtocol.writeFieldBegin(AppInfo.TILE_ID_FIELD_DESC);
                tProtocol.writeI32(appInfo.tileId);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.appType != null && appInfo.isSetAppType()) {
                tProtocol.writeFieldBegin(AppInfo.APP_TYPE_FIELD_DESC);
                tProtocol.writeI32(appInfo.appType.getValue());
                tProtocol.writeFieldEnd();
            }
            if (appInfo.webAppProperties != null && appInfo.isSetWebAppProperties()) {
                tProtocol.writeFieldBegin(AppInfo.WEB_APP_PROPERTIES_FIELD_DESC);
                appInfo.webAppProperties.write(tProtocol);
                tProtocol.writeFieldEnd();
            }
            if (appInfo.oAuthProvider != null && appInfo.isSetOAuthProvider()) {
                tProtocol.writeFieldBegin(AppInfo.O_AUTH_PROVIDER_FIELD_DESC);
                tProtocol.writeSetBegin(new TSet(TType.STRUCT, appInfo.oAuthProvider.size()));
                for (OAuthProvider2 oAuthProvider : appInfo.oAuthProvider) {
                    oAuthProvider.write(tProtocol);
                }
                tProtocol.writeSetEnd();
                tProtocol.writeFieldEnd();
            }
            // The STOP marker ends the reader's loop; without it the reader would treat whatever
            // follows the struct as further field headers.
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();
        }
    }

    /**
     * Stateless factory returning a new standard scheme object per call.
     */
    private static class AppInfoStandardSchemeFactory implements SchemeFactory {
        @Override
        public AppInfoStandardScheme getScheme() {
            return new AppInfoStandardScheme();
        }
    }

    /**
     * Compact positional encoding without field headers: both sides must agree on the order of
     * required fields, on bit positions 0 to 16 for the optional ones, and on the order in which
     * the optional values follow. Unknown fields cannot be skipped, so any change to the field
     * list must be made on both ends together.
     */
    private static class AppInfoTupleScheme extends TupleScheme<AppInfo> {
        @Override
        public void read(TProtocol tProtocol, AppInfo appInfo) throws TException {
            // Requires a TTupleProtocol; the cast fails with ClassCastException for any other
            // protocol routed here.
            TTupleProtocol tTupleProtocol = (TTupleProtocol) tProtocol;
            // The six required values are read first in fixed order and marked set; no STOP marker
            // and no validate call follow, unlike the standard reader.
            appInfo.id = tTupleProtocol.readI32();
            appInfo.setIdIsSet(true);
            appInfo.appId = tTupleProtocol.readString();
            appInfo.setAppIdIsSet(true);
            appInfo.name = tTupleProtocol.readString();
            appInfo.setNameIsSet(true);
            appInfo.desc = tTupleProtocol.readString();
            appInfo.setDescIsSet(true);
            appInfo.downloadIdentifier = tTupleProtocol.readString();
            appInfo.setDownloadIdentifierIsSet(true);
            appInfo.icon = tTupleProtocol.readString();
            appInfo.setIconIsSet(true);
            // Reads the 17-bit presence mask; bit k covers the k-th optional field in id order,
            // from properties at bit 0 (id 7) to oAuthProvider at bit 16 (id 23).
            BitSet incoming = tTupleProtocol.readBitSet(17);
            if (incoming.get(0)) {
                appInfo.properties = new AppProperties();
                appInfo.properties.read(tTupleProtocol);
                appInfo.setPropertiesIsSet(true);
            }
            if (incoming.get(1)) {
                appInfo.company = tTupleProtocol.readString();
                appInfo.setCompanyIsSet(true);
            }
            if (incoming.get(2)) {
                // The tuple form carries only a count before set elements, so the element type is
                // supplied locally and the TSet just holds the size used for the loop and the
                // capacity.
                TSet setHeader = new TSet(TType.STRING, tTupleProtocol.readI32());
                appInfo.unsupportedVersions = new HashSet<>(setHeader.size * 2);
                for (int i = 0; i < setHeader.size; i++) {
                    appInfo.unsupportedVersions.add(tTupleProtocol.readString());
                }
                appInfo.setUnsupportedVersionsIsSet(true);
            }
            if (incoming.get(3)) {
                appInfo.launchUrl = tTupleProtocol.readString();
                appInfo.setLaunchUrlIsSet(true);
            }
            if (incoming.get(4)) {
                TSet setHeader = new TSet(TType.STRUCT, tTupleProtocol.readI32());
                appInfo.i18nNames = new HashSet<>(setHeader.size * 2);
                for (int i = 0; i < setHeader.size; i++) {
                    TTextI18n tTextI18n = new TTextI18n();
                    tTextI18n.read(tTupleProtocol);
                    appInfo.i18nNames.add(tTextI18n);
                }
                appInfo.setI18nNamesIsSet(true);
            }
            if (incoming.get(5)) {
                TSet setHeader = new TSet(TType.STRUCT, tTupleProtocol.readI32());
                appInfo.i18nDescriptions = new HashSet<>(setHeader.size * 2);
                for (int i = 0; i < setHeader.size; i++) {
                    TTextI18n tTextI18n = new TTextI18n();
                    tTextI18n.read(tTupleProtocol);
                    appInfo.i18nDescriptions.add(tTextI18n);
                }
                appInfo.setI18nDescriptionsIsSet(true);
            }
            if (incoming.get(6)) {
                appInfo.integratedIcon = tTupleProtocol.readBool();
                appInfo.setIntegratedIconIsSet(true);
            }
            if (incoming.get(7)) {
                TSet setHeader = new TSet(TType.STRUCT, tTupleProtocol.readI32());
                appInfo.allowedVehicleData = new HashSet<>(setHeader.size * 2);
                for (int i = 0; i < setHeader.size; i++) {
                    AllowedVehicleData allowedVehicleData = new AllowedVehicleData();
                    allowedVehicleData.read(tTupleProtocol);
                    appInfo.allowedVehicleData.add(allowedVehicleData);
                }
                appInfo.setAllowedVehicleDataIsSet(true);
            }
            if (incoming.get(8)) {
                appInfo.osVersionBoundaries = tTupleProtocol.readString();
                appInfo.setOsVersionBoundariesIsSet(true);
            }
            if (incoming.get(9)) {
                appInfo.osVersionBlacklist = tTupleProtocol.readString();
                appInfo.setOsVersionBlacklistIsSet(true);
            }
            if (incoming.get(10)) {
                appInfo.tile = tTupleProtocol.readString();
                appInfo.setTileIsSet(true);
            }
            if (incoming.get(11)) {
                appInfo.textColor = tTupleProtocol.readI32();
                appInfo.setTextColorIsSet(true);
            }
            if (incoming.get(12)) {
                appInfo.iconId = tTupleProtocol.readI32();
                appInfo.setIconIdIsSet(true);
            }
            if (incoming.get(13)) {
                appInfo.tileId = tTupleProtocol.readI32();
                appInfo.setTileIdIsSet(true);
            }
            if (incoming.get(14)) {
                appInfo.appType = AppType.findByValue(tTupleProtocol.readI32());
                appInfo.setAppTypeIsSet(true);
            }
            if (incoming.get(15)) {
                appInfo.webAppProperties = new WebAppProperties();
                appInfo.webAppProperties.read(tTupleProtocol);
                appInfo.setWebAppPropertiesIsSet(true);
            }
            if (incoming.get(16)) {
                TSet setHeader = new TSet(TType.STRUCT, tTupleProtocol.readI32());
                appInfo.oAuthProvider = new HashSet<>(setHeader.size * 2);
                for (int i = 0; i < setHeader.size; i++) {
                    OAuthProvider2 oAuthProvider = new OAuthProvider2();
                    oAuthProvider.read(tTupleProtocol);
                    appInfo.oAuthProvider.add(oAuthProvider);
                }
                appInfo.setOAuthProviderIsSet(true);
            }
        }

        @Override
        public void write(TProtocol tProtocol, AppInfo appInfo) throws TException {
            // Mirrors the tuple reader step for step; changing the order of any write here
            // requires the same change in read.
            TTupleProtocol tTupleProtocol = (TTupleProtocol) tProtocol;
            // Required fields go out in the order the reader expects, without presence checks and
            // without a validate call.
            tTupleProtocol.writeI32(appInfo.id);
            tTupleProtocol.writeString(appInfo.appId);
            tTupleProtocol.writeString(appInfo.name);
            tTupleProtocol.writeString(appInfo.desc);
            tTupleProtocol.writeString(appInfo.downloadIdentifier);
            tTupleProtocol.writeString(appInfo.icon);
            // Bit k is set for each present optional field. With only company and tileId set, bits
            // 1 and 13 are on, so the mask is written, followed by the company string and then the
            // tileId int.
            BitSet bitSet = new BitSet();
            if (appInfo.isSetProperties()) {
                bitSet.set(0);
            }
            if (appInfo.isSetCompany()) {
                bitSet.set(1);
            }
            if (appInfo.isSetUnsupportedVersions()) {
                bitSet.set(2);
            }
            if (appInfo.isSetLaunchUrl()) {
                bitSet.set(3);
            }
            if (appInfo.isSetI18nNames()) {
                bitSet.set(4);
            }
            if (appInfo.isSetI18nDescriptions()) {
                bitSet.set(5);
            }
            if (appInfo.isSetIntegratedIcon()) {
                bitSet.set(6);
            }
            if (appInfo.isSetAllowedVehicleData()) {
                bitSet.set(7);
            }
            if (appInfo.isSetOsVersionBoundaries()) {
                bitSet.set(8);
            }
            if (appInfo.isSetOsVersionBlacklist()) {
                bitSet.set(9);
            }
            if (appInfo.isSetTile()) {
                bitSet.set(10);
            }
            if (appInfo.isSetTextColor()) {
                bitSet.set(11);
            }
            if (appInfo.isSetIconId()) {
                bitSet.set(12);
            }
            if (appInfo.isSetTileId()) {
                bitSet.set(13);
            }
            if (appInfo.isSetAppType()) {
                bitSet.set(14);
            }
            if (appInfo.isSetWebAppProperties()) {
                bitSet.set(15);
            }
            if (appInfo.isSetOAuthProvider()) {
                bitSet.set(16);
            }
            // Writes the mask over 17 bit positions so the reader's readBitSet(17) consumes
            // exactly the same span.
            tTupleProtocol.writeBitSet(bitSet, 17);
            // Values follow in ascending bit order, each guarded by the same isSet test that set
            // its bit, so the reader finds them in the positions it expects.
            if (appInfo.isSetProperties()) {
                appInfo.properties.write(tTupleProtocol);
            }
            if (appInfo.isSetCompany()) {
                tTupleProtocol.writeString(appInfo.company);
            }
            if (appInfo.isSetUnsupportedVersions()) {
                // Each set is prefixed by its size as an I32; elements follow in the set's
                // iteration order, which the reader does not depend on since it rebuilds a
                // HashSet.
                tTupleProtocol.writeI32(appInfo.unsupportedVersions.size());
                for (String version : appInfo.unsupportedVersions) {
                    tTupleProtocol.writeString(version);
                }
            }
            if (appInfo.isSetLaunchUrl()) {
                tTupleProtocol.writeString(appInfo.launchUrl);
            }
            if (appInfo.isSetI18nNames()) {
                tTupleProtocol.writeI32(appInfo.i18nNames.size());
                for (TTextI18n tTextI18n : appInfo.i18nNames) {
                    tTextI18n.write(tTupleProtocol);
                }
            }
            if (appInfo.isSetI18nDescriptions()) {
                tTupleProtocol.writeI32(appInfo.i18nDescriptions.size());
                for (TTextI18n tTextI18n : appInfo.i18nDescriptions) {
                    tTextI18n.write(tTupleProtocol);
                }
            }
            if (appInfo.isSetIntegratedIcon()) {
                tTupleProtocol.writeBool(appInfo.integratedIcon);
            }
            if (appInfo.isSetAllowedVehicleData()) {
                tTupleProtocol.writeI32(appInfo.allowedVehicleData.size());
                for (AllowedVehicleData allowedVehicleData : appInfo.allowedVehicleData) {
                    allowedVehicleData.write(tTupleProtocol);
                }
            }
            if (appInfo.isSetOsVersionBoundaries()) {
                tTupleProtocol.writeString(appInfo.osVersionBoundaries);
            }
            if (appInfo.isSetOsVersionBlacklist()) {
                tTupleProtocol.writeString(appInfo.osVersionBlacklist);
            }
            if (appInfo.isSetTile()) {
                tTupleProtocol.writeString(appInfo.tile);
            }
            if (appInfo.isSetTextColor()) {
                tTupleProtocol.writeI32(appInfo.textColor);
            }
            if (appInfo.isSetIconId()) {
                tTupleProtocol.writeI32(appInfo.iconId);
            }
            if (appInfo.isSetTileId()) {
                tTupleProtocol.writeI32(appInfo.tileId);
            }
            if (appInfo.isSetAppType()) {
                tTupleProtocol.writeI32(appInfo.appType.getValue());
            }
            if (appInfo.isSetWebAppProperties()) {
                appInfo.webAppProperties.write(tTupleProtocol);
            }
            if (appInfo.isSetOAuthProvider()) {
                tTupleProtocol.writeI32(appInfo.oAuthProvider.size());
                for (OAuthProvider2 oAuthProvider : appInfo.oAuthProvider) {
                    oAuthProvider.write(tTupleProtocol);
                }
            }
        }
    }

    /**
     * Stateless factory returning a new tuple scheme object per call.
     */
    private static class AppInfoTupleSchemeFactory implements SchemeFactory {
        @Override
        public AppInfoTupleScheme getScheme() {
            return new AppInfoTupleScheme();
        }
    }

    static {
        // Runs at class load after metaDataMap is initialized, since that field appears earlier in
        // the class, and records the map in the library's registry keyed by AppInfo.class.
        FieldMetaData.addStructMetaDataMap(AppInfo.class, metaDataMap);
    }

    @Override
    public Field fieldForId(int fieldId) {
        // Linear scan over the 23 constants comparing wire ids: 7 yields PROPERTIES, while 0 or 24
        // yields null.
        for (Field field : Field.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(Field field) {
        // Presence by constant, delegating to the per-field isSet methods; a null argument throws
        // NullPointerException from the switch.
        switch (field) {
            case ID:
                return isSetId();
            case APP_ID:
                return isSetAppId();
            case NAME:
                return isSetName();
            case DESC:
                return isSetDesc();
            case DOWNLOAD_IDENTIFIER:
                return isSetDownloadIdentifier();
            case ICON:
                return isSetIcon();
            case PROPERTIES:
                return isSetProperties();
            case COMPANY:
                return isSetCompany();
            case UNSUPPORTED_VERSIONS:
                return isSetUnsupportedVersions();
            case LAUNCH_URL:
                return isSetLaunchUrl();
            case I18N_NAMES:
                return isSetI18nNames();
            case I18N_DESCRIPTIONS:
                return isSetI18nDescriptions();
            case INTEGRATED_ICON:
                return isSetIntegratedIcon();
            case ALLOWED_VEHICLE_DATA:
                return isSetAllowedVehicleData();
            case OS_VERSION_BOUNDARIES:
                return isSetOsVersionBoundaries();
            case OS_VERSION_BLACKLIST:
                return isSetOsVersionBlacklist();
            case TILE:
                return isSetTile();
            case TEXT_COLOR:
                return isSetTextColor();
            case ICON_ID:
                return isSetIconId();
            case TILE_ID:
                return isSetTileId();
            case APP_TYPE:
                return isSetAppType();
            case WEB_APP_PROPERTIES:
                return isSetWebAppProperties();
            case O_AUTH_PROVIDER:
                return isSetOAuthProvider();
        }
        // Reached only if a Field constant has no case above; every current constant has one.
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Field field) {
        // Primitive fields are boxed, so id comes back as an Integer and integratedIcon as a
        // Boolean even when unset, while an unset object field comes back as null.
        switch (field) {
            case ID:
                return this.id;
            case APP_ID:
                return this.appId;
            case NAME:
                return this.name;
            case DESC:
                return this.desc;
            case DOWNLOAD_IDENTIFIER:
                return this.downloadIdentifier;
            case ICON:
                return this.icon;
            case PROPERTIES:
                return this.properties;
            case COMPANY:
                return this.company;
            case UNSUPPORTED_VERSIONS:
                return this.unsupportedVersions;
            case LAUNCH_URL:
                return this.launchUrl;
            case I18N_NAMES:
                return this.i18nNames;
            case I18N_DESCRIPTIONS:
                return this.i18nDescriptions;
            case INTEGRATED_ICON:
                return this.integratedIcon;
            case ALLOWED_VEHICLE_DATA:
                return this.allowedVehicleData;
            case OS_VERSION_BOUNDARIES:
                return this.osVersionBoundaries;
            case OS_VERSION_BLACKLIST:
                return this.osVersionBlacklist;
            case TILE:
                return this.tile;
            case TEXT_COLOR:
                return this.textColor;
            case ICON_ID:
                return this.iconId;
            case TILE_ID:
                return this.tileId;
            case APP_TYPE:
                return this.appType;
            case WEB_APP_PROPERTIES:
                return this.webAppProperties;
            case O_AUTH_PROVIDER:
                return this.oAuthProvider;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Field field, Object value) {
        // Generic setter keyed by constant. A value of the wrong type throws ClassCastException at
        // its cast, except that set casts are unchecked, so a set with wrong element types is only
        // caught when its elements are used.
        switch (field) {
            case ID:
                // For primitives, null means unset: the stored value is kept but the bit is
                // cleared, so the field reads as absent everywhere presence is checked.
                if (value != null) {
                    this.id = (Integer) value;
                }
                setIdIsSet(value != null);
                break;
            case APP_ID:
                // Object fields take the value directly, and null makes them unset.
                this.appId = (String) value;
                break;
            case NAME:
                this.name = (String) value;
                break;
            case DESC:
                this.desc = (String) value;
                break;
            case DOWNLOAD_IDENTIFIER:
                this.downloadIdentifier = (String) value;
                break;
            case ICON:
                this.icon = (String) value;
                break;
            case PROPERTIES:
                this.properties = (AppProperties) value;
                break;
            case COMPANY:
                this.company = (String) value;
                break;
            case UNSUPPORTED_VERSIONS:
                this.unsupportedVersions = (Set<String>) value;
                break;
            case LAUNCH_URL:
                this.launchUrl = (String) value;
                break;
            case I18N_NAMES:
                this.i18nNames = (Set<TTextI18n>) value;
                break;
            case I18N_DESCRIPTIONS:
                this.i18nDescriptions = (Set<TTextI18n>) value;
                break;
            case INTEGRATED_ICON:
                if (value != null) {
                    this.integratedIcon = (Boolean) value;
                }
                setIntegratedIconIsSet(value != null);
                break;
            case ALLOWED_VEHICLE_DATA:
                this.allowedVehicleData = (Set<AllowedVehicleData>) value;
                break;
            case OS_VERSION_BOUNDARIES:
                this.osVersionBoundaries = (String) value;
                break;
            case OS_VERSION_BLACKLIST:
                this.osVersionBlacklist = (String) value;
                break;
            case TILE:
                this.tile = (String) value;
                break;
            case TEXT_COLOR:
                if (value != null) {
                    this.textColor = (Integer) value;
                }
                setTextColorIsSet(value != null);
                break;
            case ICON_ID:
                if (value != null) {
                    this.iconId = (Integer) value;
                }
                setIconIdIsSet(value != null);
                break;
            case TILE_ID:
                if (value != null) {
                    this.tileId = (Integer) value;
                }
                setTileIdIsSet(value != null);
                break;
            case APP_TYPE:
                this.appType = (AppType) value;
                break;
            case WEB_APP_PROPERTIES:
                this.webAppProperties = (WebAppProperties) value;
                break;
            case O_AUTH_PROVIDER:
                this.oAuthProvider = (Set<OAuthProvider2>) value;
                break;
        }
    }

    @Override
    public AppInfo deepCopy() {
        // Deep copy through the copy constructor, so nested structs and struct-valued sets are
        // duplicated rather than shared.
        return new AppInfo(this);
    }

    @Override
    public void clear() {
        // Restores the no-arg state: primitives go back to 0 or false with their bits cleared, and
        // every object field to null. Afterwards validate throws until the required strings are
        // assigned again.
        this.id = 0;
        setIdIsSet(false);
        this.appId = null;
        this.name = null;
        this.desc = null;
        this.downloadIdentifier = null;
        this.icon = null;
        this.properties = null;
        this.company = null;
        this.unsupportedVersions = null;
        this.launchUrl = null;
        this.i18nNames = null;
        this.i18nDescriptions = null;
        this.integratedIcon = false;
        setIntegratedIconIsSet(false);
        this.allowedVehicleData = null;
        this.osVersionBoundaries = null;
        this.osVersionBlacklist = null;
        this.tile = null;
        this.textColor = 0;
        setTextColorIsSet(false);
        this.iconId = 0;
        setIconIdIsSet(false);
        this.tileId = 0;
        setTileIdIsSet(false);
        this.appType = null;
        this.webAppProperties = null;
        this.oAuthProvider = null;
    }
}
