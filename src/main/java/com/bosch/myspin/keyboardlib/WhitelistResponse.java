/*
 * Holds a whitelist response record of eight numbered fields and converts it to and from a Thrift
 * protocol stream. read and write choose between a field-tagged standard encoding and a positional
 * tuple encoding, based on the protocol's scheme, and hand the work to the nested scheme classes,
 * which fill or read the public fields directly. Seven fields count as present when their
 * reference is non-null. The primitive lastUpdated counts as present through bit 0 of a private
 * byte, and equality, hashing, ordering, printing and both encodings all consult that presence.
 * Only structInfo is required: validate rejects a record without it, and the standard path
 * validates after reading and before writing.
 */
package com.bosch.myspin.keyboardlib;

import org.apache.thrift.TFieldIdEnum;

import org.apache.thrift.protocol.TSet;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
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

/**
 * Because the fields are public, a caller who assigns lastUpdated directly must also call
 * setLastUpdatedIsSet(true), or every presence-aware method treats the value as absent.
 */
public class WhitelistResponse implements TBase<WhitelistResponse, WhitelistResponse.Field>, Serializable, Cloneable, Comparable<WhitelistResponse> {
    /**
     * The short in each descriptor is the field id written by the standard encoding and matched by
     * the reader's switch, so changing one makes records unreadable by peers still using the old
     * id.
     */
    private static final TField CATEGORIES_FIELD_DESC = new TField("categories", TType.SET, (short) 6);
    private static final TField CUSTOMER_FIELD_DESC = new TField("customer", TType.STRING, (short) 8);
    private static final TField LAST_UPDATED_FIELD_DESC = new TField("lastUpdated", TType.I64, (short) 5);
    /**
     * Filled once in the static block below and unmodifiable from then on; its keys are Field
     * constants.
     */
    public static final Map<Field, FieldMetaData> META_DATA_MAP;
    private static final TField REGION_LISTS_FIELD_DESC = new TField("regionLists", TType.SET, (short) 4);
    private static final TField RESPONSE_INFO_FIELD_DESC = new TField("responseInfo", TType.STRUCT, (short) 2);
    /**
     * The struct name passed to writeStructBegin in the standard encoding.
     */
    private static final TStruct STRUCT_DESC = new TStruct("TWhitelistResponse");
    private static final TField STRUCT_INFO_FIELD_DESC = new TField("structInfo", TType.STRUCT, (short) 1);
    private static final TField UPDATED_APPS_FIELD_DESC = new TField("updatedApps", TType.SET, (short) 3);
    private static final TField WHITELIST_NAME_FIELD_DESC = new TField("whitelistName", TType.STRING, (short) 7);
    /**
     * Stateless factories; each getScheme call returns a fresh scheme object.
     */
    private static final SchemeFactory STANDARD_SCHEME_FACTORY = new WhitelistResponseStandardSchemeFactory();
    private static final SchemeFactory TUPLE_SCHEME_FACTORY = new WhitelistResponseTupleSchemeFactory();
    public Set<AppCategory> categories;
    public String customer;
    /**
     * Being primitive, it can never be null: its presence lives in bit 0 of __isset_bitfield, so a
     * value of 0 alone does not mean absent.
     */
    public long lastUpdated;
    public Set<RegionList> regionLists;
    public ResponseInformation responseInfo;
    public RequestHeader structInfo;
    public Set<ClientApp> updatedApps;
    public String whitelistName;
    /**
     * Only bit 0 is used, for lastUpdated; it is read and written through BitFieldUtil.
     */
    private byte __isset_bitfield = (byte) 0;

    /**
     * Runs the no-argument constructor first and then replaces its default header with the given
     * one. A null argument leaves the record failing validate.
     */
    public WhitelistResponse(RequestHeader structInfo) {
        this();
        this.structInfo = structInfo;
    }

    /**
     * Builds new nested structs and new set elements through their own copy constructors, so
     * adding to or removing from either record's sets does not affect the other. Strings are
     * shared. Copying the bitfield carries over the presence of lastUpdated.
     */
    public WhitelistResponse(WhitelistResponse other) {
        this.__isset_bitfield = other.__isset_bitfield;
        if (other.isSetStructInfo()) {
            this.structInfo = new RequestHeader(other.structInfo);
        }
        if (other.isSetResponseInfo()) {
            this.responseInfo = new ResponseInformation(other.responseInfo);
        }
        if (other.isSetUpdatedApps()) {
            // The set is sized to the source count and filled with a new ClientApp built from each
            // source element, rather than sharing the source set.
            Set<ClientApp> __this__updatedApps = new HashSet(other.updatedApps.size());
            for (ClientApp other_element : other.updatedApps) {
                __this__updatedApps.add(new ClientApp(other_element));
            }
            this.updatedApps = __this__updatedApps;
        }
        if (other.isSetRegionLists()) {
            Set<RegionList> __this__regionLists = new HashSet(other.regionLists.size());
            for (RegionList other_element2 : other.regionLists) {
                __this__regionLists.add(new RegionList(other_element2));
            }
            this.regionLists = __this__regionLists;
        }
        // Copied unconditionally; whether it counts as present comes from the bitfield copied at
        // the top.
        this.lastUpdated = other.lastUpdated;
        if (other.isSetCategories()) {
            Set<AppCategory> __this__categories = new HashSet(other.categories.size());
            for (AppCategory other_element3 : other.categories) {
                __this__categories.add(new AppCategory(other_element3));
            }
            this.categories = __this__categories;
        }
        if (other.isSetWhitelistName()) {
            this.whitelistName = other.whitelistName;
        }
        if (other.isSetCustomer()) {
            this.customer = other.customer;
        }
    }

    /**
     * A fresh record starts with a header already set to major version 1 and minor version 9, so
     * isSetStructInfo is true and validate passes. Every other field starts absent, and
     * lastUpdated starts at 0 with its bit clear.
     */
    public WhitelistResponse() {
        RequestHeader requestHeader = new RequestHeader();
        this.structInfo = requestHeader;
        requestHeader.setMajorVersion(1);
        this.structInfo.setMinorVersion(9);
    }

    /**
     * Returns the standard scheme when the protocol reports StandardScheme and the tuple scheme
     * for any other scheme. The unchecked cast lets read and write call it without naming the
     * concrete scheme type.
     */
    private static <S extends IScheme> S getScheme(TProtocol proto) {
        return (S) ((StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme());
    }

    public RequestHeader getStructInfo() {
        return this.structInfo;
    }

    public WhitelistResponse setStructInfo(RequestHeader structInfo) {
        this.structInfo = structInfo;
        return this;
    }

    /**
     * For a reference field, presence means being non-null, so passing true changes nothing and
     * passing false clears the value; each reference field's IsSet setter below works the same
     * way.
     */
    public void setStructInfoIsSet(boolean value) {
        if (!value) {
            this.structInfo = null;
        }
    }

    public ResponseInformation getResponseInfo() {
        return this.responseInfo;
    }

    public WhitelistResponse setResponseInfo(ResponseInformation responseInfo) {
        this.responseInfo = responseInfo;
        return this;
    }

    public void setResponseInfoIsSet(boolean value) {
        if (!value) {
            this.responseInfo = null;
        }
    }

    public Set<ClientApp> getUpdatedApps() {
        return this.updatedApps;
    }

    public WhitelistResponse setUpdatedApps(Set<ClientApp> updatedApps) {
        this.updatedApps = updatedApps;
        return this;
    }

    public void setUpdatedAppsIsSet(boolean value) {
        if (!value) {
            this.updatedApps = null;
        }
    }

    public Set<RegionList> getRegionLists() {
        return this.regionLists;
    }

    public WhitelistResponse setRegionLists(Set<RegionList> regionLists) {
        this.regionLists = regionLists;
        return this;
    }

    public void setRegionListsIsSet(boolean value) {
        if (!value) {
            this.regionLists = null;
        }
    }

    public long getLastUpdated() {
        return this.lastUpdated;
    }

    /**
     * Also raises the presence bit, since the primitive field alone cannot show whether it was
     * set.
     */
    public WhitelistResponse setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
        setLastUpdatedIsSet(true);
        return this;
    }

    /**
     * Changes only bit 0 and leaves the stored number as it is. Clearing presence therefore keeps
     * the old value in the field, while the presence-aware methods ignore it.
     */
    public void setLastUpdatedIsSet(boolean value) {
        this.__isset_bitfield = BitFieldUtil.setBitByte(this.__isset_bitfield, 0, value);
    }

    public Set<AppCategory> getCategories() {
        return this.categories;
    }

    public WhitelistResponse setCategories(Set<AppCategory> categories) {
        this.categories = categories;
        return this;
    }

    public void setCategoriesIsSet(boolean value) {
        if (!value) {
            this.categories = null;
        }
    }

    public String getWhitelistName() {
        return this.whitelistName;
    }

    public WhitelistResponse setWhitelistName(String whitelistName) {
        this.whitelistName = whitelistName;
        return this;
    }

    public void setWhitelistNameIsSet(boolean value) {
        if (!value) {
            this.whitelistName = null;
        }
    }

    public String getCustomer() {
        return this.customer;
    }

    public WhitelistResponse setCustomer(String customer) {
        this.customer = customer;
        return this;
    }

    public void setCustomerIsSet(boolean value) {
        if (!value) {
            this.customer = null;
        }
    }

    /**
     * Overwrites only the fields that appear in the stream. Fields absent from the input keep
     * whatever this object held before, including the header filled in by the no-argument
     * constructor.
     */
    @Override
    public void read(TProtocol iprot) throws TException {
        getScheme(iprot).read(iprot, this);
    }

    /**
     * On the standard path this validates first and throws before anything is written when
     * structInfo is null; the tuple path writes structInfo without validating.
     */
    @Override
    public void write(TProtocol oprot) throws TException {
        getScheme(oprot).write(oprot, this);
    }

    public boolean isSetStructInfo() {
        return this.structInfo != null;
    }

    public boolean isSetResponseInfo() {
        return this.responseInfo != null;
    }

    public boolean isSetUpdatedApps() {
        return this.updatedApps != null;
    }

    public boolean isSetRegionLists() {
        return this.regionLists != null;
    }

    /**
     * Presence is read from the bitfield, not from the value, because a long cannot be null.
     */
    public boolean isSetLastUpdated() {
        return BitFieldUtil.testBit(this.__isset_bitfield, 0);
    }

    public boolean isSetCategories() {
        return this.categories != null;
    }

    public boolean isSetWhitelistName() {
        return this.whitelistName != null;
    }

    public boolean isSetCustomer() {
        return this.customer != null;
    }

    /**
     * Any WhitelistResponse, subclasses included, goes to equalsTo; null and other types are
     * unequal.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof WhitelistResponse) {
            return equalsTo((WhitelistResponse) that);
        }
        return false;
    }

    /**
     * Walks the fields in id order. For each one, presence must match on both sides, and the
     * values are compared only when both sides have the field. Example: two records that both lack
     * lastUpdated are equal even if their stored lastUpdated numbers differ.
     */
    public boolean equalsTo(WhitelistResponse that) {
        if (that == null) {
            return false;
        }
        if (this == that) {
            return true;
        }
        boolean this_present_structInfo = isSetStructInfo();
        boolean that_present_structInfo = that.isSetStructInfo();
        if (this_present_structInfo || that_present_structInfo) {
            if (!this_present_structInfo || !that_present_structInfo) {
                return false;
            }
            // Equality of the nested header is decided by RequestHeader's own equals.
            if (!this.structInfo.equals(that.structInfo)) {
                return false;
            }
        }
        boolean this_present_responseInfo = isSetResponseInfo();
        boolean that_present_responseInfo = that.isSetResponseInfo();
        if (this_present_responseInfo || that_present_responseInfo) {
            if (!this_present_responseInfo || !that_present_responseInfo) {
                return false;
            }
            if (!this.responseInfo.equals(that.responseInfo)) {
                return false;
            }
        }
        boolean this_present_updatedApps = isSetUpdatedApps();
        boolean that_present_updatedApps = that.isSetUpdatedApps();
        if (this_present_updatedApps || that_present_updatedApps) {
            if (!this_present_updatedApps || !that_present_updatedApps) {
                return false;
            }
            // Set.equals compares membership, so the same apps in any iteration order are equal.
            if (!this.updatedApps.equals(that.updatedApps)) {
                return false;
            }
        }
        boolean this_present_regionLists = isSetRegionLists();
        boolean that_present_regionLists = that.isSetRegionLists();
        if (this_present_regionLists || that_present_regionLists) {
            if (!this_present_regionLists || !that_present_regionLists) {
                return false;
            }
            if (!this.regionLists.equals(that.regionLists)) {
                return false;
            }
        }
        // Presence here comes from the bit, so 0 with the bit set is not equal to 0 without it.
        boolean this_present_lastUpdated = isSetLastUpdated();
        boolean that_present_lastUpdated = that.isSetLastUpdated();
        if (this_present_lastUpdated || that_present_lastUpdated) {
            if (!this_present_lastUpdated || !that_present_lastUpdated) {
                return false;
            }
            if (this.lastUpdated != that.lastUpdated) {
                return false;
            }
        }
        boolean this_present_categories = isSetCategories();
        boolean that_present_categories = that.isSetCategories();
        if (this_present_categories || that_present_categories) {
            if (!this_present_categories || !that_present_categories) {
                return false;
            }
            if (!this.categories.equals(that.categories)) {
                return false;
            }
        }
        boolean this_present_whitelistName = isSetWhitelistName();
        boolean that_present_whitelistName = that.isSetWhitelistName();
        if (this_present_whitelistName || that_present_whitelistName) {
            if (!this_present_whitelistName || !that_present_whitelistName) {
                return false;
            }
            if (!this.whitelistName.equals(that.whitelistName)) {
                return false;
            }
        }
        boolean this_present_customer = isSetCustomer();
        boolean that_present_customer = that.isSetCustomer();
        if (this_present_customer || that_present_customer) {
            if (!this_present_customer || !that_present_customer) {
                return false;
            }
            if (!this.customer.equals(that.customer)) {
                return false;
            }
        }
        return true;
    }

    /**
     * For each field in id order, mixes in a presence marker (131071 when set, 524287 when absent)
     * and then, only when the field is set, the value's hash, multiplying by 8191 before each step
     * with int wraparound. Since only present values contribute, records that equalsTo accepts as
     * equal get the same hash. Example: when structInfo is absent, the running value starts at
     * 524287 + 8191 = 532478.
     */
    @Override
    public int hashCode() {
        int hashCode = (isSetStructInfo() ? 131071 : 524287) + 8191;
        if (isSetStructInfo()) {
            hashCode = hashCode * 8191 + this.structInfo.hashCode();
        }
        hashCode = hashCode * 8191 + (isSetResponseInfo() ? 131071 : 524287);
        if (isSetResponseInfo()) {
            hashCode = hashCode * 8191 + this.responseInfo.hashCode();
        }
        hashCode = hashCode * 8191 + (isSetUpdatedApps() ? 131071 : 524287);
        if (isSetUpdatedApps()) {
            hashCode = hashCode * 8191 + this.updatedApps.hashCode();
        }
        hashCode = hashCode * 8191 + (isSetRegionLists() ? 131071 : 524287);
        if (isSetRegionLists()) {
            hashCode = hashCode * 8191 + this.regionLists.hashCode();
        }
        hashCode = hashCode * 8191 + (isSetLastUpdated() ? 131071 : 524287);
        if (isSetLastUpdated()) {
            // Long.hashCode folds the 64-bit value into an int, so values differing only in high
            // and low halves can collide.
            hashCode = hashCode * 8191 + Long.hashCode(this.lastUpdated);
        }
        hashCode = hashCode * 8191 + (isSetCategories() ? 131071 : 524287);
        if (isSetCategories()) {
            hashCode = hashCode * 8191 + this.categories.hashCode();
        }
        hashCode = hashCode * 8191 + (isSetWhitelistName() ? 131071 : 524287);
        if (isSetWhitelistName()) {
            hashCode = hashCode * 8191 + this.whitelistName.hashCode();
        }
        hashCode = hashCode * 8191 + (isSetCustomer() ? 131071 : 524287);
        if (isSetCustomer()) {
            hashCode = hashCode * 8191 + this.customer.hashCode();
        }
        return hashCode;
    }

    /**
     * When other is a different class, records are ordered by class name. Otherwise they are
     * ordered field by field in id order: an absent field sorts before a present one, two present
     * fields compare by value, and the first non-zero result decides. A null argument throws
     * NullPointerException at getClass.
     */
    @Override
    public int compareTo(WhitelistResponse other) {
        if (!WhitelistResponse.class.equals(other.getClass())) {
            return WhitelistResponse.class.getName().compareTo(other.getClass().getName());
        }
        // Boolean ordering puts false before true, so the side lacking the field gets a negative
        // or positive result accordingly.
        int lastComparison = Boolean.valueOf(isSetStructInfo()).compareTo(Boolean.valueOf(other.isSetStructInfo()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStructInfo() && (lastComparison = TBaseHelper.compareTo(this.structInfo, other.structInfo)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetResponseInfo()).compareTo(Boolean.valueOf(other.isSetResponseInfo()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetResponseInfo() && (lastComparison = TBaseHelper.compareTo(this.responseInfo, other.responseInfo)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetUpdatedApps()).compareTo(Boolean.valueOf(other.isSetUpdatedApps()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUpdatedApps() && (lastComparison = TBaseHelper.compareTo(this.updatedApps, other.updatedApps)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetRegionLists()).compareTo(Boolean.valueOf(other.isSetRegionLists()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRegionLists() && (lastComparison = TBaseHelper.compareTo(this.regionLists, other.regionLists)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetLastUpdated()).compareTo(Boolean.valueOf(other.isSetLastUpdated()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        // This side's bit is enough to check here, because the presence comparison just above has
        // already returned unless both sides agree.
        if (isSetLastUpdated() && (lastComparison = TBaseHelper.compareTo(this.lastUpdated, other.lastUpdated)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetCategories()).compareTo(Boolean.valueOf(other.isSetCategories()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCategories() && (lastComparison = TBaseHelper.compareTo(this.categories, other.categories)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetWhitelistName()).compareTo(Boolean.valueOf(other.isSetWhitelistName()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetWhitelistName() && (lastComparison = TBaseHelper.compareTo(this.whitelistName, other.whitelistName)) != 0) {
            return lastComparison;
        }
        lastComparison = Boolean.valueOf(isSetCustomer()).compareTo(Boolean.valueOf(other.isSetCustomer()));
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCustomer() && (lastComparison = TBaseHelper.compareTo(this.customer, other.customer)) != 0) {
            return lastComparison;
        }
        return 0;
    }

    static {
        // EnumMap keeps its entries in Field declaration order. structInfo is the only REQUIRED
        // entry; each set entry records STRUCT elements of its element class.
        Map<Field, FieldMetaData> tmpMap = new EnumMap(Field.class);
        tmpMap.put(Field.STRUCT_INFO, new FieldMetaData("structInfo", TFieldRequirementType.REQUIRED, new StructMetaData(TType.STRUCT, RequestHeader.class)));
        tmpMap.put(Field.RESPONSE_INFO, new FieldMetaData("responseInfo", TFieldRequirementType.OPTIONAL, new StructMetaData(TType.STRUCT, ResponseInformation.class)));
        tmpMap.put(Field.UPDATED_APPS, new FieldMetaData("updatedApps", TFieldRequirementType.OPTIONAL, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, ClientApp.class))));
        tmpMap.put(Field.REGION_LISTS, new FieldMetaData("regionLists", TFieldRequirementType.OPTIONAL, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, RegionList.class))));
        tmpMap.put(Field.LAST_UPDATED, new FieldMetaData("lastUpdated", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.I64)));
        tmpMap.put(Field.CATEGORIES, new FieldMetaData("categories", TFieldRequirementType.OPTIONAL, new SetMetaData(TType.SET, new StructMetaData(TType.STRUCT, AppCategory.class))));
        tmpMap.put(Field.WHITELIST_NAME, new FieldMetaData("whitelistName", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.CUSTOMER, new FieldMetaData("customer", TFieldRequirementType.OPTIONAL, new FieldValueMetaData(TType.STRING)));
        META_DATA_MAP = Collections.unmodifiableMap(tmpMap);
        // Registers the map in Thrift's global metadata table, keyed by this class, so generic
        // tooling can look up the field layout.
        FieldMetaData.addStructMetaDataMap(WhitelistResponse.class, META_DATA_MAP);
    }

    /**
     * Throws TProtocolException when the header is missing, with the whole record printed in the
     * message. Otherwise it asks structInfo, and responseInfo when present, to validate
     * themselves, so their failures propagate unchanged. Set elements are not checked here.
     */
    public void validate() throws TException {
        if (this.structInfo == null) {
            throw new TProtocolException("Required field 'structInfo' was not present! Struct: " + toString());
        } else if (this.structInfo != null) {
            this.structInfo.validate();
        }
        if (this.responseInfo != null) {
            this.responseInfo.validate();
        }
    }

    /**
     * structInfo always appears, printing null when absent, while each optional field appears with
     * a leading comma only when set. Example: a default record with lastUpdated set to 5 prints
     * TWhitelistResponse(structInfo:<header text>, lastUpdated:5).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TWhitelistResponse(");
        sb.append("structInfo:");
        if (this.structInfo == null) {
            sb.append("null");
        } else {
            sb.append(this.structInfo);
        }
        if (isSetResponseInfo()) {
            sb.append(", ");
            sb.append("responseInfo:");
            if (this.responseInfo == null) {
                sb.append("null");
            } else {
                sb.append(this.responseInfo);
            }
        }
        if (isSetUpdatedApps()) {
            sb.append(", ");
            sb.append("updatedApps:");
            if (this.updatedApps == null) {
                sb.append("null");
            } else {
                sb.append(this.updatedApps);
            }
        }
        if (isSetRegionLists()) {
            sb.append(", ");
            sb.append("regionLists:");
            if (this.regionLists == null) {
                sb.append("null");
            } else {
                sb.append(this.regionLists);
            }
        }
        // Shown according to the bit, so an unset lastUpdated is left out even though the field
        // still holds a number.
        if (isSetLastUpdated()) {
            sb.append(", ");
            sb.append("lastUpdated:");
            sb.append(this.lastUpdated);
        }
        if (isSetCategories()) {
            sb.append(", ");
            sb.append("categories:");
            if (this.categories == null) {
                sb.append("null");
            } else {
                sb.append(this.categories);
            }
        }
        if (isSetWhitelistName()) {
            sb.append(", ");
            sb.append("whitelistName:");
            if (this.whitelistName == null) {
                sb.append("null");
            } else {
                sb.append(this.whitelistName);
            }
        }
        if (isSetCustomer()) {
            sb.append(", ");
            sb.append("customer:");
            if (this.customer == null) {
                sb.append("null");
            } else {
                sb.append(this.customer);
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Supplies the field-tagged scheme; getScheme chooses it for protocols that report
     * StandardScheme.
     */
    private static class WhitelistResponseStandardSchemeFactory implements SchemeFactory {
        private WhitelistResponseStandardSchemeFactory() {
        }

        @Override
        public WhitelistResponseStandardScheme getScheme() {
            return new WhitelistResponseStandardScheme();
        }
    }

    /**
     * In this encoding every field carries its id and type, so fields may arrive in any order and
     * unknown ids can be skipped.
     */
    private static class WhitelistResponseStandardScheme extends StandardScheme<WhitelistResponse> {
        private WhitelistResponseStandardScheme() {
        }

        /**
         * Reads fields until a STOP marker, dispatching on the field id. A known id whose wire
         * type differs from the expected one is skipped rather than rejected, leaving that field
         * as it was. validate runs only after STOP, so a stream without field 1 fails only if this
         * object holds no header from before.
         */
        @Override
        public void read(TProtocol iprot, WhitelistResponse struct) throws TException {
            iprot.readStructBegin();
            while (true) {
                TField schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    iprot.readStructEnd();
                    struct.validate();
                    return;
                }
                TSet _list24;
                ClientApp _elem25;
                int _i27;
                TSet _list28;
                RegionList _elem29;
                int _i31;
                TSet _set32;
                AppCategory _elem33;
                switch (schemeField.id) {
                    case (short) 1:
                        if (schemeField.type != TType.STRUCT) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        // A new header replaces any existing one before reading, so values from
                        // the previous header are not mixed into the new one.
                        struct.structInfo = new RequestHeader();
                        struct.structInfo.read(iprot);
                        struct.setStructInfoIsSet(true);
                        break;
                    case (short) 2:
                        if (schemeField.type != TType.STRUCT) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.responseInfo = new ResponseInformation();
                        struct.responseInfo.read(iprot);
                        struct.setResponseInfoIsSet(true);
                        break;
                    case (short) 3:
                        if (schemeField.type != TType.SET) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        // The size comes from the stream's set header, and the HashSet is
                        // pre-sized to twice that. Elements equal to one already read are dropped,
                        // so the result can hold fewer than size items.
                        _list24 = iprot.readSetBegin();
                        struct.updatedApps = new HashSet(_list24.size * 2);
                        for (_i27 = 0; _i27 < _list24.size; _i27++) {
                            _elem25 = new ClientApp();
                            _elem25.read(iprot);
                            struct.updatedApps.add(_elem25);
                        }
                        iprot.readSetEnd();
                        struct.setUpdatedAppsIsSet(true);
                        break;
                    case (short) 4:
                        if (schemeField.type != TType.SET) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        _list28 = iprot.readSetBegin();
                        struct.regionLists = new HashSet(_list28.size * 2);
                        for (_i31 = 0; _i31 < _list28.size; _i31++) {
                            _elem29 = new RegionList();
                            _elem29.read(iprot);
                            struct.regionLists.add(_elem29);
                        }
                        iprot.readSetEnd();
                        struct.setRegionListsIsSet(true);
                        break;
                    case (short) 5:
                        if (schemeField.type != TType.I64) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        // Raising the bit is what makes a read 0 count as present.
                        struct.lastUpdated = iprot.readI64();
                        struct.setLastUpdatedIsSet(true);
                        break;
                    case (short) 6:
                        if (schemeField.type != TType.SET) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        _set32 = iprot.readSetBegin();
                        struct.categories = new HashSet(_set32.size * 2);
                        // Reuses the counter declared for regionLists; it is reset at the start of
                        // the loop, so its earlier value does not carry over.
                        for (_i31 = 0; _i31 < _set32.size; _i31++) {
                            _elem33 = new AppCategory();
                            _elem33.read(iprot);
                            struct.categories.add(_elem33);
                        }
                        iprot.readSetEnd();
                        struct.setCategoriesIsSet(true);
                        break;
                    case (short) 7:
                        if (schemeField.type != TType.STRING) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.whitelistName = iprot.readString();
                        struct.setWhitelistNameIsSet(true);
                        break;
                    case (short) 8:
                        if (schemeField.type != TType.STRING) {
                            TProtocolUtil.skip(iprot, schemeField.type);
                            break;
                        }
                        struct.customer = iprot.readString();
                        struct.setCustomerIsSet(true);
                        break;
                    // Fields with unknown ids are skipped whole, which keeps the stream aligned
                    // for the next field header.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                        break;
                }
                iprot.readFieldEnd();
            }
        }

        /**
         * Validates before writing anything, so a record without a header produces no partial
         * output. It then writes the present fields in id order 1 to 8, followed by the STOP
         * marker that ends the reader's loop.
         */
        @Override
        public void write(TProtocol oprot, WhitelistResponse struct) throws TException {
            struct.validate();
            oprot.writeStructBegin(WhitelistResponse.STRUCT_DESC);
            if (struct.structInfo != null) {
                oprot.writeFieldBegin(WhitelistResponse.STRUCT_INFO_FIELD_DESC);
                struct.structInfo.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.responseInfo != null && struct.isSetResponseInfo()) {
                oprot.writeFieldBegin(WhitelistResponse.RESPONSE_INFO_FIELD_DESC);
                struct.responseInfo.write(oprot);
                oprot.writeFieldEnd();
            }
            if (struct.updatedApps != null && struct.isSetUpdatedApps()) {
                oprot.writeFieldBegin(WhitelistResponse.UPDATED_APPS_FIELD_DESC);
                // The element type is written as STRUCT, with the set's current size as the count;
                // the set must not be modified while it is being written, or the count will not
                // match the elements.
                oprot.writeSetBegin(new TSet(TType.STRUCT, struct.updatedApps.size()));
                for (ClientApp _iter35 : struct.updatedApps) {
                    _iter35.write(oprot);
                }
                oprot.writeSetEnd();
                oprot.writeFieldEnd();
            }
            if (struct.regionLists != null && struct.isSetRegionLists()) {
                oprot.writeFieldBegin(WhitelistResponse.REGION_LISTS_FIELD_DESC);
                oprot.writeSetBegin(new TSet(TType.STRUCT, struct.regionLists.size()));
                for (RegionList _iter37 : struct.regionLists) {
                    _iter37.write(oprot);
                }
                oprot.writeSetEnd();
                oprot.writeFieldEnd();
            }
            // Written only when the bit is set, even if the field holds a non-zero number.
            if (struct.isSetLastUpdated()) {
                oprot.writeFieldBegin(WhitelistResponse.LAST_UPDATED_FIELD_DESC);
                oprot.writeI64(struct.lastUpdated);
                oprot.writeFieldEnd();
            }
            if (struct.categories != null && struct.isSetCategories()) {
                oprot.writeFieldBegin(WhitelistResponse.CATEGORIES_FIELD_DESC);
                oprot.writeSetBegin(new TSet(TType.STRUCT, struct.categories.size()));
                for (AppCategory _iter39 : struct.categories) {
                    _iter39.write(oprot);
                }
                oprot.writeSetEnd();
                oprot.writeFieldEnd();
            }
            if (struct.whitelistName != null && struct.isSetWhitelistName()) {
                oprot.writeFieldBegin(WhitelistResponse.WHITELIST_NAME_FIELD_DESC);
                oprot.writeString(struct.whitelistName);
                oprot.writeFieldEnd();
            }
            if (struct.customer != null && struct.isSetCustomer()) {
                oprot.writeFieldBegin(WhitelistResponse.CUSTOMER_FIELD_DESC);
                oprot.writeString(struct.customer);
                oprot.writeFieldEnd();
            }
            // Without this marker, a standard-scheme reader would keep reading field headers past
            // the end of the record.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }
    }

    /**
     * Supplies the positional scheme; getScheme chooses it for any protocol whose scheme is not
     * StandardScheme.
     */
    private static class WhitelistResponseTupleSchemeFactory implements SchemeFactory {
        private WhitelistResponseTupleSchemeFactory() {
        }

        @Override
        public WhitelistResponseTupleScheme getScheme() {
            return new WhitelistResponseTupleScheme();
        }
    }

    /**
     * Positional encoding with no field ids, so writer and reader must agree exactly on the field
     * list and order; adding, removing or reordering fields breaks compatibility between the two
     * sides.
     */
    private static class WhitelistResponseTupleScheme extends TupleScheme<WhitelistResponse> {
        private WhitelistResponseTupleScheme() {
        }

        /**
         * Writes the required header first, with no presence flag, then a 7-bit mask of the
         * optional fields, then each present optional value in the same order. It does not call
         * validate, so structInfo must be non-null or the first write throws NullPointerException.
         */
        @Override
        public void write(TProtocol prot, WhitelistResponse struct) throws TException {
            TTupleProtocol oprot = (TTupleProtocol) prot;
            struct.structInfo.write(oprot);
            // Bit i flags the optional field with id i + 2, from bit 0 for responseInfo up to bit
            // 6 for customer. Example: a record with only lastUpdated and customer set gets bits 3
            // and 6.
            BitSet optionals = new BitSet();
            if (struct.isSetResponseInfo()) {
                optionals.set(0);
            }
            if (struct.isSetUpdatedApps()) {
                optionals.set(1);
            }
            if (struct.isSetRegionLists()) {
                optionals.set(2);
            }
            if (struct.isSetLastUpdated()) {
                optionals.set(3);
            }
            if (struct.isSetCategories()) {
                optionals.set(4);
            }
            if (struct.isSetWhitelistName()) {
                optionals.set(5);
            }
            if (struct.isSetCustomer()) {
                optionals.set(6);
            }
            // The width 7 must match readBitSet(7) on the reading side.
            oprot.writeBitSet(optionals, 7);
            if (struct.isSetResponseInfo()) {
                struct.responseInfo.write(oprot);
            }
            if (struct.isSetUpdatedApps()) {
                // A collection is written as an i32 count followed by its elements; unlike the
                // standard form, no element type is recorded.
                oprot.writeI32(struct.updatedApps.size());
                for (ClientApp _iter41 : struct.updatedApps) {
                    _iter41.write(oprot);
                }
            }
            if (struct.isSetRegionLists()) {
                oprot.writeI32(struct.regionLists.size());
                for (RegionList _iter43 : struct.regionLists) {
                    _iter43.write(oprot);
                }
            }
            if (struct.isSetLastUpdated()) {
                oprot.writeI64(struct.lastUpdated);
            }
            if (struct.isSetCategories()) {
                oprot.writeI32(struct.categories.size());
                for (AppCategory _iter45 : struct.categories) {
                    _iter45.write(oprot);
                }
            }
            if (struct.isSetWhitelistName()) {
                oprot.writeString(struct.whitelistName);
            }
            if (struct.isSetCustomer()) {
                oprot.writeString(struct.customer);
            }
        }

        /**
         * Mirrors write: the header unconditionally, then the 7-bit mask, then each flagged
         * optional value in the same order. Fields whose bit is clear are left untouched and keep
         * their earlier values, and no validate call follows.
         */
        @Override
        public void read(TProtocol prot, WhitelistResponse struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.structInfo = new RequestHeader();
            struct.structInfo.read(iprot);
            struct.setStructInfoIsSet(true);
            BitSet incoming = iprot.readBitSet(7);
            int _i49;
            if (incoming.get(0)) {
                struct.responseInfo = new ResponseInformation();
                struct.responseInfo.read(iprot);
                struct.setResponseInfoIsSet(true);
            }
            if (incoming.get(1)) {
                // The element type is fixed to STRUCT here because the tuple stream carries only
                // the count.
                TSet _list46 = new TSet(TType.STRUCT, iprot.readI32());
                struct.updatedApps = new HashSet(_list46.size * 2);
                for (int _i47 = 0; _i47 < _list46.size; _i47++) {
                    ClientApp _elem48 = new ClientApp();
                    _elem48.read(iprot);
                    struct.updatedApps.add(_elem48);
                }
                struct.setUpdatedAppsIsSet(true);
            }
            if (incoming.get(2)) {
                TSet _list3 = new TSet(TType.STRUCT, iprot.readI32());
                struct.regionLists = new HashSet(_list3.size * 2);
                // _i49 is shared by the regionLists and categories loops and is reset at the start
                // of each.
                for (_i49 = 0; _i49 < _list3.size; _i49++) {
                    RegionList _elem50 = new RegionList();
                    _elem50.read(iprot);
                    struct.regionLists.add(_elem50);
                }
                struct.setRegionListsIsSet(true);
            }
            if (incoming.get(3)) {
                struct.lastUpdated = iprot.readI64();
                struct.setLastUpdatedIsSet(true);
            }
            if (incoming.get(4)) {
                TSet _set51 = new TSet(TType.STRUCT, iprot.readI32());
                struct.categories = new HashSet(_set51.size * 2);
                for (_i49 = 0; _i49 < _set51.size; _i49++) {
                    AppCategory _elem52 = new AppCategory();
                    _elem52.read(iprot);
                    struct.categories.add(_elem52);
                }
                struct.setCategoriesIsSet(true);
            }
            if (incoming.get(5)) {
                struct.whitelistName = iprot.readString();
                struct.setWhitelistNameIsSet(true);
            }
            if (incoming.get(6)) {
                struct.customer = iprot.readString();
                struct.setCustomerIsSet(true);
            }
        }
    }

    /**
     * Pairs each field with its wire id and name for the metadata map and the generic accessors
     * below; the ids must stay in step with the _FIELD_DESC constants and the read switch cases.
     */
    public enum Field implements TFieldIdEnum {
        STRUCT_INFO((short) 1, "structInfo"),
        RESPONSE_INFO((short) 2, "responseInfo"),
        UPDATED_APPS((short) 3, "updatedApps"),
        REGION_LISTS((short) 4, "regionLists"),
        LAST_UPDATED((short) 5, "lastUpdated"),
        CATEGORIES((short) 6, "categories"),
        WHITELIST_NAME((short) 7, "whitelistName"),
        CUSTOMER((short) 8, "customer");
        
        /**
         * Filled from every constant when the enum is first initialised, keyed by fieldName.
         */
        private static final Map<String, Field> byName = new HashMap<>();
        private final String fieldName;

        static {
            for (Field field : EnumSet.allOf(Field.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        private final short thriftId;

        public short getThriftFieldId() {

            return thriftId;

        }


        private Field(short thriftId, String fieldName) {

            this.thriftId = thriftId;
            this.fieldName = fieldName;
        }

        public String getFieldName() {
            return this.fieldName;
        }
    }

    /**
     * Scans all eight constants in turn and returns null, rather than throwing, for an id that
     * none of them has, such as 9.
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

    /**
     * Dispatches to the matching presence check. The throw after the switch is reached only if a
     * constant has no case, and a null argument throws NullPointerException at the switch.
     */
    @Override
    public boolean isSet(Field field) {
        switch (field) {
            case STRUCT_INFO:
                return isSetStructInfo();
            case RESPONSE_INFO:
                return isSetResponseInfo();
            case UPDATED_APPS:
                return isSetUpdatedApps();
            case REGION_LISTS:
                return isSetRegionLists();
            case LAST_UPDATED:
                return isSetLastUpdated();
            case CATEGORIES:
                return isSetCategories();
            case WHITELIST_NAME:
                return isSetWhitelistName();
            case CUSTOMER:
                return isSetCustomer();
        }
        throw new IllegalStateException();
    }

    /**
     * Returns the raw value. lastUpdated is autoboxed to Long and returned even when its bit is
     * clear, so for that field callers should check isSet first.
     */
    @Override
    public Object getFieldValue(Field field) {
        switch (field) {
            case STRUCT_INFO:
                return this.structInfo;
            case RESPONSE_INFO:
                return this.responseInfo;
            case UPDATED_APPS:
                return this.updatedApps;
            case REGION_LISTS:
                return this.regionLists;
            case LAST_UPDATED:
                return this.lastUpdated;
            case CATEGORIES:
                return this.categories;
            case WHITELIST_NAME:
                return this.whitelistName;
            case CUSTOMER:
                return this.customer;
        }
        throw new IllegalStateException();
    }

    /**
     * Reference fields take the value as given, with null meaning absent. A wrong top-level type
     * throws ClassCastException here, while the set casts are unchecked, so a wrong element type
     * shows up only later when the elements are used.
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
            case UPDATED_APPS:
                this.updatedApps = (Set<ClientApp>) value;
                break;
            case REGION_LISTS:
                this.regionLists = (Set<RegionList>) value;
                break;
            case LAST_UPDATED:
                // A null value clears presence but leaves the old number in the field; a non-null
                // Long sets both the value and the bit.
                if (value != null) {
                    this.lastUpdated = (Long) value;
                }
                setLastUpdatedIsSet(value != null);
                break;
            case CATEGORIES:
                this.categories = (Set<AppCategory>) value;
                break;
            case WHITELIST_NAME:
                this.whitelistName = (String) value;
                break;
            case CUSTOMER:
                this.customer = (String) value;
                break;
        }
    }

    /**
     * Delegates to the copy constructor, so the result has its own sets and nested structs.
     */
    @Override
    public WhitelistResponse deepCopy() {
        return new WhitelistResponse(this);
    }

    /**
     * Makes every field absent, including the required header, unlike the no-argument constructor.
     * validate and the standard write therefore fail until structInfo is set again. lastUpdated is
     * zeroed and its bit cleared.
     */
    @Override
    public void clear() {
        this.structInfo = null;
        this.responseInfo = null;
        this.updatedApps = null;
        this.regionLists = null;
        this.lastUpdated = 0;
        setLastUpdatedIsSet(false);
        this.categories = null;
        this.whitelistName = null;
        this.customer = null;
    }
}
