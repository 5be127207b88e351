/*
 * Holds one required Platform value and eight optional strings and serializes them with Apache
 * Thrift as the struct TRequestInformation. A field counts as present exactly when it is non-null,
 * and equals, hashCode, compareTo, toString and both wire schemes all decide presence through the
 * isSet methods. read and write pick a scheme for each protocol. The standard scheme tags every
 * value with its field id, and it validates the required platform after reading and before
 * writing. The tuple scheme writes platform first, then an 8-bit presence mask, then only the
 * present strings in id order. The _Fields enum and metaDataMap describe the nine fields by id and
 * name for generic Thrift access through fieldForId, isSet, getFieldValue and setFieldValue.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.meta_data.EnumMetaData;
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
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class RequestInformation implements TBase<RequestInformation, RequestInformation._Fields>, Serializable, Cloneable, Comparable<RequestInformation> {
    /**
     * Struct name passed to writeStructBegin by the standard scheme; the tuple scheme never writes
     * it.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TRequestInformation");

    /**
     * Each descriptor pairs a wire name, a Thrift type and a field id. Ids 1 to 9 must match the
     * _Fields constants and the case labels in the standard reader, or written values are read
     * back into the wrong member or skipped.
     */
    private static final TField PLATFORM_FIELD_DESC = new TField("platform", TType.I32, (short)1);
    private static final TField PLATFORM_VERSION_FIELD_DESC = new TField("platformVersion", TType.STRING, (short)2);
    private static final TField REGION_FIELD_DESC = new TField("region", TType.STRING, (short)3);
    private static final TField LANGUAGE_CODE_FIELD_DESC = new TField("languageCode", TType.STRING, (short)4);
    private static final TField CUSTOMER_ID_FIELD_DESC = new TField("customerId", TType.STRING, (short)5);
    private static final TField CLOUD_SDK_VERSION_FIELD_DESC = new TField("cloudSdkVersion", TType.STRING, (short)6);
    private static final TField LAUNCHER_ID_FIELD_DESC = new TField("launcherId", TType.STRING, (short)7);
    private static final TField LAUNCHER_VERSION_FIELD_DESC = new TField("launcherVersion", TType.STRING, (short)8);
    private static final TField LANGUAGE_VARIANT_FIELD_DESC = new TField("languageVariant", TType.STRING, (short)9);

    /**
     * Both factories are shared by all instances; each getScheme call on them builds a new scheme
     * object, and the scheme classes below hold no fields of their own.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new StandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new TupleSchemeFactory();

    /**
     * Required. The standard scheme refuses to read or write a struct whose platform is null. The
     * tuple scheme writes it without a presence bit and dereferences it directly, so it must be
     * non-null before a tuple write.
     */
    public Platform platform; // required
    /**
     * Each optional field has no separate presence flag, so assigning null to the public field
     * directly is the same as unsetting it.
     */
    public String platformVersion; // optional
    public String region; // optional
    public String languageCode; // optional
    public String customerId; // optional
    public String cloudSdkVersion; // optional
    public String launcherId; // optional
    public String launcherVersion; // optional
    public String languageVariant; // optional
    /**
     * The fields
     */
    public enum _Fields implements TFieldIdEnum {
        /**
         * The short is the field's wire tag, looked up by fieldForId; the string is the key under
         * which BY_NAME stores the constant.
         */
        PLATFORM((short)1, "platform"),
        PLATFORM_VERSION((short)2, "platformVersion"),
        REGION((short)3, "region"),
        LANGUAGE_CODE((short)4, "languageCode"),
        CUSTOMER_ID((short)5, "customerId"),
        CLOUD_SDK_VERSION((short)6, "cloudSdkVersion"),
        LAUNCHER_ID((short)7, "launcherId"),
        LAUNCHER_VERSION((short)8, "launcherVersion"),
        LANGUAGE_VARIANT((short)9, "languageVariant");

        /**
         * Filled once by the static block below; with the nine distinct names it holds nine
         * entries.
         */
        private static final Map<String, _Fields> BY_NAME = new HashMap<>();

        static {
            // EnumSet.allOf yields constants in declaration order, so if two constants shared a
            // name the later one would win the map entry.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                BY_NAME.put(field.getFieldName(), field);
            }
        }

        private final String fieldName;

        private final short thriftId;
        public short getThriftFieldId() {
            return thriftId;
        }

        _Fields(short id, String fieldName) {
            this.thriftId = id;
            this.fieldName = fieldName;
        }

        /**
         * Get the field name.
         *
         * @return the name of the field.
         */
        public String getFieldName() {
            return fieldName;
        }
    }

    /**
     * Field id to metadata (wire name, requirement, value type), one entry per _Fields constant.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        // EnumMap iterates in constant declaration order, which here equals id order 1 to 9, so
        // walking metaDataMap visits fields in wire order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
        // Only platform is REQUIRED, matching validate; its value metadata records Platform as the
        // enum class of the i32 field, while the other eight are plain STRING values.
        tmpMap.put(_Fields.PLATFORM, new FieldMetaData("platform", TFieldRequirementType.REQUIRED,
            new EnumMetaData(TType.ENUM, Platform.class)));
        tmpMap.put(_Fields.PLATFORM_VERSION, new FieldMetaData("platformVersion", TFieldRequirementType.OPTIONAL,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.REGION, new FieldMetaData("region", TFieldRequirementType.OPTIONAL,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.LANGUAGE_CODE, new FieldMetaData("languageCode", TFieldRequirementType.OPTIONAL,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.CUSTOMER_ID, new FieldMetaData("customerId", TFieldRequirementType.OPTIONAL,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.CLOUD_SDK_VERSION, new FieldMetaData("cloudSdkVersion", TFieldRequirementType.OPTIONAL,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.LAUNCHER_ID, new FieldMetaData("launcherId", TFieldRequirementType.OPTIONAL,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.LAUNCHER_VERSION, new FieldMetaData("launcherVersion", TFieldRequirementType.OPTIONAL,
            new FieldValueMetaData(TType.STRING)));
        tmpMap.put(_Fields.LANGUAGE_VARIANT, new FieldMetaData("languageVariant", TFieldRequirementType.OPTIONAL,
            new FieldValueMetaData(TType.STRING)));
        // Wrapped unmodifiable so entries cannot be added or removed after class initialization.
        // It is then registered with FieldMetaData, so Thrift utilities can look up this struct's
        // field metadata by class.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(RequestInformation.class, metaDataMap);
    }

    /**
     * Leaves every field null, so a fresh instance fails validate until setPlatform is called with
     * a non-null value.
     */
    public RequestInformation() {
    }

    // Picks the standard or the tuple scheme, depending on the protocol's scheme.
    private static <S extends IScheme> S scheme(TProtocol proto) {
        // Any protocol whose scheme is not exactly StandardScheme gets the tuple scheme, so the
        // choice rests entirely on proto.getScheme().
        return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
    }

    @SuppressWarnings("UnusedReturnValue")
    public RequestInformation setPlatform(Platform platform) {
        // Returns this so setters can be chained; passing null is accepted and leaves the field
        // unset.
        this.platform = platform;
        return this;
    }

    /** Returns true if field platform is set (has been assigned a value) and false otherwise */
    public boolean isSetPlatform() {
        // Presence is nullness, so this is the single test every comparison, printing and
        // serialization path uses for platform.
        return this.platform != null;
    }

    /**
     * Only false has an effect, clearing the field. True changes nothing because being set means
     * being non-null, and the readers call this only right after assigning a value. The same holds
     * for every setXIsSet below.
     */
    public void setPlatformIsSet(boolean value) {
        if (!value) {
            this.platform = null;
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public RequestInformation setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
        return this;
    }

    /** Returns true if field platformVersion is set (has been assigned a value) and false otherwise */
    public boolean isSetPlatformVersion() {
        return this.platformVersion != null;
    }

    public void setPlatformVersionIsSet(boolean value) {
        if (!value) {
            this.platformVersion = null;
        }
    }

    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
    public RequestInformation setRegion(String region) {
        this.region = region;
        return this;
    }

    /** Returns true if field region is set (has been assigned a value) and false otherwise */
    public boolean isSetRegion() {
        return this.region != null;
    }

    public void setRegionIsSet(boolean value) {
        if (!value) {
            this.region = null;
        }
    }

    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
    public RequestInformation setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    /** Returns true if field languageCode is set (has been assigned a value) and false otherwise */
    public boolean isSetLanguageCode() {
        return this.languageCode != null;
    }

    public void setLanguageCodeIsSet(boolean value) {
        if (!value) {
            this.languageCode = null;
        }
    }

    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
    public RequestInformation setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    /** Returns true if field customerId is set (has been assigned a value) and false otherwise */
    public boolean isSetCustomerId() {
        return this.customerId != null;
    }

    public void setCustomerIdIsSet(boolean value) {
        if (!value) {
            this.customerId = null;
        }
    }

    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
    public RequestInformation setCloudSdkVersion(String cloudSdkVersion) {
        this.cloudSdkVersion = cloudSdkVersion;
        return this;
    }

    /** Returns true if field cloudSdkVersion is set (has been assigned a value) and false otherwise */
    public boolean isSetCloudSdkVersion() {
        return this.cloudSdkVersion != null;
    }

    public void setCloudSdkVersionIsSet(boolean value) {
        if (!value) {
            this.cloudSdkVersion = null;
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public RequestInformation setLauncherId(String launcherId) {
        this.launcherId = launcherId;
        return this;
    }

    /** Returns true if field launcherId is set (has been assigned a value) and false otherwise */
    public boolean isSetLauncherId() {
        return this.launcherId != null;
    }

    public void setLauncherIdIsSet(boolean value) {
        if (!value) {
            this.launcherId = null;
        }
    }

    @SuppressWarnings("UnusedReturnValue")
    public RequestInformation setLauncherVersion(String launcherVersion) {
        this.launcherVersion = launcherVersion;
        return this;
    }

    /** Returns true if field launcherVersion is set (has been assigned a value) and false otherwise */
    public boolean isSetLauncherVersion() {
        return this.launcherVersion != null;
    }

    public void setLauncherVersionIsSet(boolean value) {
        if (!value) {
            this.launcherVersion = null;
        }
    }

    @SuppressWarnings({"UnusedReturnValue", "WeakerAccess"})
    public RequestInformation setLanguageVariant(String languageVariant) {
        this.languageVariant = languageVariant;
        return this;
    }

    /** Returns true if field languageVariant is set (has been assigned a value) and false otherwise */
    public boolean isSetLanguageVariant() {
        return this.languageVariant != null;
    }

    public void setLanguageVariantIsSet(boolean value) {
        if (!value) {
            this.languageVariant = null;
        }
    }

    @Override
    public boolean equals(Object that) {
        // Objects that are not RequestInformation, and null, give false; any instance that passes
        // instanceof, subclasses included, is compared field by field.
        if (that == null) {
            return false;
        }
        if (that instanceof RequestInformation) {
            return this.isEqualTo((RequestInformation)that);
        }
        return false;
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean isEqualTo(RequestInformation that) {
        // Typed comparison behind equals; the identity check skips the nine field tests when both
        // references are the same object.
        if (that == null)
            return false;
        if (this == that)
            return true;

        // The pattern repeats for every field. If exactly one side has the field, the structs
        // differ. If both have it, the values must be equal. If neither has it, the field is
        // skipped, so two empty structs are equal.
        boolean thisPresentPlatform = true && this.isSetPlatform();
        boolean thatPresentPlatform = true && that.isSetPlatform();
        if (thisPresentPlatform || thatPresentPlatform) {
            if (!(thisPresentPlatform && thatPresentPlatform))
                return false;
            if (!this.platform.equals(that.platform))
                return false;
        }

        boolean thisPresentPlatformVersion = true && this.isSetPlatformVersion();
        boolean thatPresentPlatformVersion = true && that.isSetPlatformVersion();
        if (thisPresentPlatformVersion || thatPresentPlatformVersion) {
            if (!(thisPresentPlatformVersion && thatPresentPlatformVersion))
                return false;
            if (!this.platformVersion.equals(that.platformVersion))
                return false;
        }

        boolean thisPresentRegion = true && this.isSetRegion();
        boolean thatPresentRegion = true && that.isSetRegion();
        if (thisPresentRegion || thatPresentRegion) {
            if (!(thisPresentRegion && thatPresentRegion))
                return false;
            if (!this.region.equals(that.region))
                return false;
        }

        boolean thisPresentLanguageCode = true && this.isSetLanguageCode();
        boolean thatPresentLanguageCode = true && that.isSetLanguageCode();
        if (thisPresentLanguageCode || thatPresentLanguageCode) {
            if (!(thisPresentLanguageCode && thatPresentLanguageCode))
                return false;
            if (!this.languageCode.equals(that.languageCode))
                return false;
        }

        boolean thisPresentCustomerId = true && this.isSetCustomerId();
        boolean thatPresentCustomerId = true && that.isSetCustomerId();
        if (thisPresentCustomerId || thatPresentCustomerId) {
            if (!(thisPresentCustomerId && thatPresentCustomerId))
                return false;
            if (!this.customerId.equals(that.customerId))
                return false;
        }

        boolean thisPresentCloudSdkVersion = true && this.isSetCloudSdkVersion();
        boolean thatPresentCloudSdkVersion = true && that.isSetCloudSdkVersion();
        if (thisPresentCloudSdkVersion || thatPresentCloudSdkVersion) {
            if (!(thisPresentCloudSdkVersion && thatPresentCloudSdkVersion))
                return false;
            if (!this.cloudSdkVersion.equals(that.cloudSdkVersion))
                return false;
        }

        boolean thisPresentLauncherId = true && this.isSetLauncherId();
        boolean thatPresentLauncherId = true && that.isSetLauncherId();
        if (thisPresentLauncherId || thatPresentLauncherId) {
            if (!(thisPresentLauncherId && thatPresentLauncherId))
                return false;
            if (!this.launcherId.equals(that.launcherId))
                return false;
        }

        boolean thisPresentLauncherVersion = true && this.isSetLauncherVersion();
        boolean thatPresentLauncherVersion = true && that.isSetLauncherVersion();
        if (thisPresentLauncherVersion || thatPresentLauncherVersion) {
            if (!(thisPresentLauncherVersion && thatPresentLauncherVersion))
                return false;
            if (!this.launcherVersion.equals(that.launcherVersion))
                return false;
        }

        boolean thisPresentLanguageVariant = true && this.isSetLanguageVariant();
        boolean thatPresentLanguageVariant = true && that.isSetLanguageVariant();
        if (thisPresentLanguageVariant || thatPresentLanguageVariant) {
            if (!(thisPresentLanguageVariant && thatPresentLanguageVariant))
                return false;
            if (!this.languageVariant.equals(that.languageVariant))
                return false;
        }

        // Reached only when all nine fields agree in presence and in value.
        return true;
    }

    @Override
    @SuppressWarnings("MagicConstant")
    public int hashCode() {
        // Folds the fields into an int in id order. For each field it multiplies by 8191 and adds
        // a presence marker, 131071 if set and 524287 if not. If the field is set, it then
        // multiplies by 8191 again and adds the value's hash. Example with every field unset: the
        // first step gives 1 * 8191 + 524287 = 532478, and later steps wrap around through int
        // overflow, which Java defines as two's-complement.
        int hashCode = 1;

        hashCode = hashCode * 8191 + ((isSetPlatform()) ? 131071 : 524287);
        // Platform contributes its getValue() number, the same number written on the wire, rather
        // than its object hash. Example with platform set: 1 * 8191 + 131071 = 139262, then 139262
        // * 8191 + value = 1140695042 + value.
        if (isSetPlatform())
            hashCode = hashCode * 8191 + platform.getValue();

        hashCode = hashCode * 8191 + ((isSetPlatformVersion()) ? 131071 : 524287);
        if (isSetPlatformVersion())
            hashCode = hashCode * 8191 + platformVersion.hashCode();

        hashCode = hashCode * 8191 + ((isSetRegion()) ? 131071 : 524287);
        if (isSetRegion())
            hashCode = hashCode * 8191 + region.hashCode();

        hashCode = hashCode * 8191 + ((isSetLanguageCode()) ? 131071 : 524287);
        if (isSetLanguageCode())
            hashCode = hashCode * 8191 + languageCode.hashCode();

        hashCode = hashCode * 8191 + ((isSetCustomerId()) ? 131071 : 524287);
        if (isSetCustomerId())
            hashCode = hashCode * 8191 + customerId.hashCode();

        hashCode = hashCode * 8191 + ((isSetCloudSdkVersion()) ? 131071 : 524287);
        if (isSetCloudSdkVersion())
            hashCode = hashCode * 8191 + cloudSdkVersion.hashCode();

        hashCode = hashCode * 8191 + ((isSetLauncherId()) ? 131071 : 524287);
        if (isSetLauncherId())
            hashCode = hashCode * 8191 + launcherId.hashCode();

        hashCode = hashCode * 8191 + ((isSetLauncherVersion()) ? 131071 : 524287);
        if (isSetLauncherVersion())
            hashCode = hashCode * 8191 + launcherVersion.hashCode();

        hashCode = hashCode * 8191 + ((isSetLanguageVariant()) ? 131071 : 524287);
        if (isSetLanguageVariant())
            hashCode = hashCode * 8191 + languageVariant.hashCode();

        return hashCode;
    }

    @Override
    public int compareTo(RequestInformation other) {
        // An object of another class is ordered by class name alone, without looking at fields; a
        // null other throws NullPointerException from getClass.
        if (!RequestInformation.class.equals(other.getClass())) {
            return RequestInformation.class.getName().compareTo(other.getClass().getName());
        }

        int lastComparison;

        // Boolean order puts false before true, so a struct missing a field sorts before one that
        // has it. Example: this lacks platform and other has it, so FALSE.compareTo(TRUE) gives -1
        // and the method returns at once. The first field in id order that differs decides.
        lastComparison = Boolean.valueOf(isSetPlatform()).compareTo(other.isSetPlatform());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPlatform()) {
            // Values are compared only when both sides are set. TBaseHelper.compareTo uses their
            // natural Comparable order, which for the string fields is String.compareTo,
            // case-sensitive and by UTF-16 unit.
            lastComparison = TBaseHelper.compareTo(this.platform, other.platform);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPlatformVersion()).compareTo(other.isSetPlatformVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPlatformVersion()) {
            lastComparison = TBaseHelper.compareTo(this.platformVersion, other.platformVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRegion()).compareTo(other.isSetRegion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRegion()) {
            lastComparison = TBaseHelper.compareTo(this.region, other.region);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLanguageCode()).compareTo(other.isSetLanguageCode());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLanguageCode()) {
            lastComparison = TBaseHelper.compareTo(this.languageCode, other.languageCode);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCustomerId()).compareTo(other.isSetCustomerId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCustomerId()) {
            lastComparison = TBaseHelper.compareTo(this.customerId, other.customerId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCloudSdkVersion()).compareTo(other.isSetCloudSdkVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCloudSdkVersion()) {
            lastComparison = TBaseHelper.compareTo(this.cloudSdkVersion, other.cloudSdkVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLauncherId()).compareTo(other.isSetLauncherId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLauncherId()) {
            lastComparison = TBaseHelper.compareTo(this.launcherId, other.launcherId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLauncherVersion()).compareTo(other.isSetLauncherVersion());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLauncherVersion()) {
            lastComparison = TBaseHelper.compareTo(this.launcherVersion, other.launcherVersion);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLanguageVariant()).compareTo(other.isSetLanguageVariant());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLanguageVariant()) {
            lastComparison = TBaseHelper.compareTo(this.languageVariant, other.languageVariant);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Zero only when all nine fields match in presence and compare as equal.
        return 0;
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        // Delegates to the scheme matching the protocol; only the standard path runs validate
        // after reading.
        scheme(iprot).read(iprot, this);
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        // On the standard path, validate runs first and throws before anything is written if
        // platform is null.
        scheme(oprot).write(oprot, this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TRequestInformation(");
        // first is cleared right after platform, which is always printed, so every optional field
        // that follows gets a ", " prefix. Example: platform null and only region "x" set gives
        // TRequestInformation(platform:null, region:x).
        boolean first = true;

        sb.append("platform:");
        if (this.platform == null) {
            sb.append("null");
        } else {
            sb.append(this.platform);
        }
        first = false;
        // Optional fields are printed only when set, in id order, so unset optional fields leave
        // no trace in the output.
        if (isSetPlatformVersion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("platformVersion:");
            if (this.platformVersion == null) {
                sb.append("null");
            } else {
                sb.append(this.platformVersion);
            }
            first = false;
        }
        if (isSetRegion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("region:");
            if (this.region == null) {
                sb.append("null");
            } else {
                sb.append(this.region);
            }
            first = false;
        }
        if (isSetLanguageCode()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("languageCode:");
            if (this.languageCode == null) {
                sb.append("null");
            } else {
                sb.append(this.languageCode);
            }
            first = false;
        }
        if (isSetCustomerId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("customerId:");
            if (this.customerId == null) {
                sb.append("null");
            } else {
                sb.append(this.customerId);
            }
            first = false;
        }
        if (isSetCloudSdkVersion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("cloudSdkVersion:");
            if (this.cloudSdkVersion == null) {
                sb.append("null");
            } else {
                sb.append(this.cloudSdkVersion);
            }
            first = false;
        }
        if (isSetLauncherId()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("launcherId:");
            if (this.launcherId == null) {
                sb.append("null");
            } else {
                sb.append(this.launcherId);
            }
            first = false;
        }
        if (isSetLauncherVersion()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("launcherVersion:");
            if (this.launcherVersion == null) {
                sb.append("null");
            } else {
                sb.append(this.launcherVersion);
            }
            first = false;
        }
        if (isSetLanguageVariant()) {
            if (!first) {
                sb.append(", ");
            }
            sb.append("languageVariant:");
            if (this.languageVariant == null) {
                sb.append("null");
            } else {
                sb.append(this.languageVariant);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only platform, so all eight optional strings may be null. The message embeds
     * toString, which shows platform and whatever optional fields are present.
     */
    public void validate() throws TException {
        // check for required fields
        if (platform == null) {
            throw new TProtocolException("Required field 'platform' was not present! Struct: " + toString());
        }
    }

    /**
     * Compact encoding with no field ids, types or stop marker. Both sides must agree on the exact
     * field order and mask layout, so adding, removing or reordering an optional field changes the
     * wire format.
     */
    private static class RequestInformationTupleScheme extends TupleScheme<RequestInformation> {
        @Override
        public void read(TProtocol prot, RequestInformation struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Platform is read first with no presence check, mirroring write, which always emits
            // it; the member becomes whatever Platform.findByValue returns for the number read.
            struct.platform = Platform.findByValue(iprot.readI32());
            struct.setPlatformIsSet(true);
            // Reads the 8-bit presence mask: bit i set means the optional field with id i + 2
            // follows. Strings are then consumed in bit order 0 to 7.
            BitSet incoming = iprot.readBitSet(8);
            if (incoming.get(0)) {
                struct.platformVersion = iprot.readString();
                struct.setPlatformVersionIsSet(true);
            }
            if (incoming.get(1)) {
                struct.region = iprot.readString();
                struct.setRegionIsSet(true);
            }
            if (incoming.get(2)) {
                struct.languageCode = iprot.readString();
                struct.setLanguageCodeIsSet(true);
            }
            if (incoming.get(3)) {
                struct.customerId = iprot.readString();
                struct.setCustomerIdIsSet(true);
            }
            if (incoming.get(4)) {
                struct.cloudSdkVersion = iprot.readString();
                struct.setCloudSdkVersionIsSet(true);
            }
            if (incoming.get(5)) {
                struct.launcherId = iprot.readString();
                struct.setLauncherIdIsSet(true);
            }
            if (incoming.get(6)) {
                struct.launcherVersion = iprot.readString();
                struct.setLauncherVersionIsSet(true);
            }
            if (incoming.get(7)) {
                struct.languageVariant = iprot.readString();
                struct.setLanguageVariantIsSet(true);
            }
        }

        @Override
        public void write(TProtocol prot, RequestInformation struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Platform goes out first and unconditionally, so it must be non-null here; this
            // scheme does not call validate.
            oprot.writeI32(struct.platform.getValue());
            // Builds the mask from presence, bit 0 for platformVersion through bit 7 for
            // languageVariant. Example: with only region and launcherId set, bits 1 and 5 are on
            // and exactly two strings follow, region and then launcherId.
            BitSet optionals = new BitSet();
            if (struct.isSetPlatformVersion()) {
                optionals.set(0);
            }
            if (struct.isSetRegion()) {
                optionals.set(1);
            }
            if (struct.isSetLanguageCode()) {
                optionals.set(2);
            }
            if (struct.isSetCustomerId()) {
                optionals.set(3);
            }
            if (struct.isSetCloudSdkVersion()) {
                optionals.set(4);
            }
            if (struct.isSetLauncherId()) {
                optionals.set(5);
            }
            if (struct.isSetLauncherVersion()) {
                optionals.set(6);
            }
            if (struct.isSetLanguageVariant()) {
                optionals.set(7);
            }
            // Width 8 matches the reader's readBitSet(8) and the count of optional fields; the two
            // must change together.
            oprot.writeBitSet(optionals, 8);
            // Values follow in the same order as the mask bits, which is the order the reader
            // consumes them.
            if (struct.isSetPlatformVersion()) {
                oprot.writeString(struct.platformVersion);
            }
            if (struct.isSetRegion()) {
                oprot.writeString(struct.region);
            }
            if (struct.isSetLanguageCode()) {
                oprot.writeString(struct.languageCode);
            }
            if (struct.isSetCustomerId()) {
                oprot.writeString(struct.customerId);
            }
            if (struct.isSetCloudSdkVersion()) {
                oprot.writeString(struct.cloudSdkVersion);
            }
            if (struct.isSetLauncherId()) {
                oprot.writeString(struct.launcherId);
            }
            if (struct.isSetLauncherVersion()) {
                oprot.writeString(struct.launcherVersion);
            }
            if (struct.isSetLanguageVariant()) {
                oprot.writeString(struct.languageVariant);
            }
        }
    }

    private static class TupleSchemeFactory implements SchemeFactory {
        @Override
        public RequestInformationTupleScheme getScheme() {
            // Returns a new tuple scheme on each call from scheme().
            return new RequestInformationTupleScheme();
        }
    }

    /**
     * Self-describing encoding: each value carries its field id and type, so fields may arrive in
     * any order, and ids this reader does not know are skipped.
     */
    private static class RequestInformationStandardScheme extends StandardScheme<RequestInformation> {
        @Override
        public void read(TProtocol iprot, RequestInformation struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            // Runs until the STOP marker. A field id that appears more than once keeps its last
            // value.
            while (true) {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) { // STOP
                    break;
                }
                // Dispatches on the wire id; ids must match the descriptors and _Fields constants
                // above.
                switch (schemeField.id) {
                    case 1: // PLATFORM
                        if (schemeField.type == TType.I32) { // I32
                            struct.platform = Platform.findByValue(iprot.readI32());
                            struct.setPlatformIsSet(true);
                        } else {
                            // A known id with an unexpected type is skipped rather than failing,
                            // leaving that member with whatever value it held before the read.
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // PLATFORM_VERSION
                        if (schemeField.type == TType.STRING) { // STRING
                            struct.platformVersion = iprot.readString();
                            struct.setPlatformVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // REGION
                        if (schemeField.type == TType.STRING) { // STRING
                            struct.region = iprot.readString();
                            struct.setRegionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // LANGUAGE_CODE
                        if (schemeField.type == TType.STRING) { // STRING
                            struct.languageCode = iprot.readString();
                            struct.setLanguageCodeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5: // CUSTOMER_ID
                        if (schemeField.type == TType.STRING) { // STRING
                            struct.customerId = iprot.readString();
                            struct.setCustomerIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6: // CLOUD_SDK_VERSION
                        if (schemeField.type == TType.STRING) { // STRING
                            struct.cloudSdkVersion = iprot.readString();
                            struct.setCloudSdkVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7: // LAUNCHER_ID
                        if (schemeField.type == TType.STRING) { // STRING
                            struct.launcherId = iprot.readString();
                            struct.setLauncherIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8: // LAUNCHER_VERSION
                        if (schemeField.type == TType.STRING) { // STRING
                            struct.launcherVersion = iprot.readString();
                            struct.setLauncherVersionIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9: // LANGUAGE_VARIANT
                        if (schemeField.type == TType.STRING) { // STRING
                            struct.languageVariant = iprot.readString();
                            struct.setLanguageVariantIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Ids outside 1 to 9 are consumed by TProtocolUtil.skip according to their
                    // type, so the next field header lines up correctly.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Called after every handled or skipped field to keep the protocol's field state
                // in step with the loop.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // Runs only after the whole struct is consumed. A stream without field 1, or one where
            // Platform.findByValue returned null, fails here with TProtocolException.
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, RequestInformation struct) throws TException {
            // Validating before writeStructBegin means a missing platform throws before any bytes
            // of this struct are written.
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Each member is written only when non-null, in id order 1 to 9; the nested isSet
            // check tests the same nullness again.
            if (struct.platform != null) {
                oprot.writeFieldBegin(PLATFORM_FIELD_DESC);
                oprot.writeI32(struct.platform.getValue());
                oprot.writeFieldEnd();
            }
            if (struct.platformVersion != null) {
                if (struct.isSetPlatformVersion()) {
                    oprot.writeFieldBegin(PLATFORM_VERSION_FIELD_DESC);
                    oprot.writeString(struct.platformVersion);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.region != null) {
                if (struct.isSetRegion()) {
                    oprot.writeFieldBegin(REGION_FIELD_DESC);
                    oprot.writeString(struct.region);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.languageCode != null) {
                if (struct.isSetLanguageCode()) {
                    oprot.writeFieldBegin(LANGUAGE_CODE_FIELD_DESC);
                    oprot.writeString(struct.languageCode);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.customerId != null) {
                if (struct.isSetCustomerId()) {
                    oprot.writeFieldBegin(CUSTOMER_ID_FIELD_DESC);
                    oprot.writeString(struct.customerId);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.cloudSdkVersion != null) {
                if (struct.isSetCloudSdkVersion()) {
                    oprot.writeFieldBegin(CLOUD_SDK_VERSION_FIELD_DESC);
                    oprot.writeString(struct.cloudSdkVersion);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.launcherId != null) {
                if (struct.isSetLauncherId()) {
                    oprot.writeFieldBegin(LAUNCHER_ID_FIELD_DESC);
                    oprot.writeString(struct.launcherId);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.launcherVersion != null) {
                if (struct.isSetLauncherVersion()) {
                    oprot.writeFieldBegin(LAUNCHER_VERSION_FIELD_DESC);
                    oprot.writeString(struct.launcherVersion);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.languageVariant != null) {
                if (struct.isSetLanguageVariant()) {
                    oprot.writeFieldBegin(LANGUAGE_VARIANT_FIELD_DESC);
                    oprot.writeString(struct.languageVariant);
                    oprot.writeFieldEnd();
                }
            }
            // The STOP field ends the struct and is what terminates the reader's loop.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    private static class StandardSchemeFactory implements SchemeFactory {
        @Override
        public RequestInformationStandardScheme getScheme() {
            // Returns a new standard scheme on each call from scheme().
            return new RequestInformationStandardScheme();
        }
    }

    @Override
    public _Fields fieldForId(int fieldId) {
        // Linear scan over the nine constants comparing wire ids; an id outside 1 to 9 gives null
        // instead of an exception.
        for (_Fields field : _Fields.values()) {
            if (field.getThriftFieldId() == fieldId) {
                return field;
            }
        }
        return null;
    }

    @Override
    public boolean isSet(_Fields field) {
        // Dispatches to the matching isSet method. A null field makes the enum switch throw
        // NullPointerException, and the IllegalStateException below is reached only for a constant
        // not listed here.
        switch (field) {
            case PLATFORM:
                return isSetPlatform();
            case PLATFORM_VERSION:
                return isSetPlatformVersion();
            case REGION:
                return isSetRegion();
            case LANGUAGE_CODE:
                return isSetLanguageCode();
            case CUSTOMER_ID:
                return isSetCustomerId();
            case CLOUD_SDK_VERSION:
                return isSetCloudSdkVersion();
            case LAUNCHER_ID:
                return isSetLauncherId();
            case LAUNCHER_VERSION:
                return isSetLauncherVersion();
            case LANGUAGE_VARIANT:
                return isSetLanguageVariant();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(_Fields field) {
        // Returns the raw member, so an unset field reads as null and platform comes back as a
        // Platform rather than its number.
        switch (field) {
            case PLATFORM:
                return this.platform;
            case PLATFORM_VERSION:
                return this.platformVersion;
            case REGION:
                return this.region;
            case LANGUAGE_CODE:
                return this.languageCode;
            case CUSTOMER_ID:
                return this.customerId;
            case CLOUD_SDK_VERSION:
                return this.cloudSdkVersion;
            case LAUNCHER_ID:
                return this.launcherId;
            case LAUNCHER_VERSION:
                return this.launcherVersion;
            case LANGUAGE_VARIANT:
                return this.languageVariant;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(_Fields field, Object value) {
        // Casts value to the member's type, so a value of the wrong type throws ClassCastException
        // and null unsets the field; a null field throws NullPointerException from the switch.
        switch (field) {
            case PLATFORM:
                this.platform = (Platform) value;
                break;
            case PLATFORM_VERSION:
                this.platformVersion = (String) value;
                break;
            case REGION:
                this.region = (String) value;
                break;
            case LANGUAGE_CODE:
                this.languageCode = (String) value;
                break;
            case CUSTOMER_ID:
                this.customerId = (String) value;
                break;
            case CLOUD_SDK_VERSION:
                this.cloudSdkVersion = (String) value;
                break;
            case LAUNCHER_ID:
                this.launcherId = (String) value;
                break;
            case LAUNCHER_VERSION:
                this.launcherVersion = (String) value;
                break;
            case LANGUAGE_VARIANT:
                this.languageVariant = (String) value;
                break;
        }
    }

    @Override
    public RequestInformation deepCopy() {
        // Delegates to the copy constructor; the copy shares the String references, which is
        // harmless because Java strings are immutable.
        return new RequestInformation(this);
    }

    @Override
    public void clear() {
        // Resets every field to null, after which validate throws until platform is set again.
        this.platform = null;
        this.platformVersion = null;
        this.region = null;
        this.languageCode = null;
        this.customerId = null;
        this.cloudSdkVersion = null;
        this.launcherId = null;
        this.launcherVersion = null;
        this.languageVariant = null;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public RequestInformation(RequestInformation other) {
        // other must be non-null. Each member is copied by reference, and a null platform in other
        // stays null in the copy.
        if (other.platform != null) {
            this.platform = other.platform;
        }
        this.platformVersion = other.platformVersion;
        this.region = other.region;
        this.languageCode = other.languageCode;
        this.customerId = other.customerId;
        this.cloudSdkVersion = other.cloudSdkVersion;
        this.launcherId = other.launcherId;
        this.launcherVersion = other.launcherVersion;
        this.languageVariant = other.languageVariant;
    }
}
