package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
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
 * Thrift struct {@code TRegionList}: the ids of the apps that a region's list holds
 */
public class RegionList implements TBase<RegionList, RegionList.Fields>, Serializable, Cloneable, Comparable<RegionList> {
    private static final TStruct STRUCT_DESC = new TStruct("TRegionList");
    private static final TField REGION_CODE_FIELD_DESC = new TField("regionCode", TType.STRING, (short) 1);
    private static final TField APP_IDS_FIELD_DESC = new TField("appIds", TType.LIST, (short) 2);

    public String regionCode; // required
    public List<Integer> appIds; // optional

    public enum Fields implements TFieldIdEnum {
        REGION_CODE((short) 1, "regionCode"),
        APP_IDS((short) 2, "appIds");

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

    public static final Map<Fields, FieldMetaData> metaDataMap;

    static {
        Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
        tmpMap.put(Fields.REGION_CODE, new FieldMetaData("regionCode", TFieldRequirementType.REQUIRED, new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Fields.APP_IDS, new FieldMetaData("appIds", TFieldRequirementType.OPTIONAL, new ListMetaData(TType.LIST, new FieldValueMetaData(TType.I32))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(RegionList.class, metaDataMap);
    }

    public RegionList() {
    }

    public RegionList(String regionCode) {
        setRegionCode(regionCode);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public RegionList(RegionList other) {
        this.regionCode = other.regionCode;
        if (other.appIds != null) {
            this.appIds = new ArrayList<Integer>(other.appIds);
        }
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    public RegionList setRegionCode(String regionCode) {
        this.regionCode = regionCode;
        return this;
    }

    public boolean isSetRegionCode() {
        return this.regionCode != null;
    }

    public void setRegionCodeIsSet(boolean value) {
        if (!value) {
            this.regionCode = null;
        }
    }

    public List<Integer> getAppIds() {
        return this.appIds;
    }

    public RegionList setApps(List<Integer> appIds) {
        this.appIds = appIds;
        return this;
    }

    public boolean isSetAppIds() {
        return this.appIds != null;
    }

    public void setAppIdsIsSet(boolean value) {
        if (!value) {
            this.appIds = null;
        }
    }

    public int getAppIdsSize() {
        return this.appIds == null ? 0 : this.appIds.size();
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
            case REGION_CODE:
                return isSetRegionCode();
            case APP_IDS:
                return isSetAppIds();
        }
        throw new IllegalStateException();
    }

    @Override
    public Object getFieldValue(Fields field) {
        switch (field) {
            case REGION_CODE:
                return this.regionCode;
            case APP_IDS:
                return this.appIds;
        }
        throw new IllegalStateException();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setFieldValue(Fields field, Object value) {
        switch (field) {
            case REGION_CODE:
                this.regionCode = (String) value;
                break;
            case APP_IDS:
                this.appIds = (List<Integer>) value;
                break;
        }
    }

    @Override
    public RegionList deepCopy() {
        return new RegionList(this);
    }

    @Override
    public void clear() {
        this.regionCode = null;
        this.appIds = null;
    }

    public void validate() throws TException {
        if (this.regionCode == null) {
            throw new TProtocolException("Required field 'regionCode' was not present! Struct: " + toString());
        }
    }

    @Override
    public void read(TProtocol iprot) throws TException {
        iprot.readStructBegin();
        while (true) {
            TField field = iprot.readFieldBegin();
            if (field.type == TType.STOP) {
                break;
            }
            Fields id = fieldForId(field.id);
            if (id == null) {
                TProtocolUtil.skip(iprot, field.type);
            } else {
                switch (id) {
                    case REGION_CODE:
                        if (field.type == TType.STRING) {
                            this.regionCode = iprot.readString();
                            setRegionCodeIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                    case APP_IDS:
                        if (field.type == TType.LIST) {
                            TList h1 = iprot.readListBegin();
                            this.appIds = new ArrayList<Integer>(h1.size);
                            for (int i1 = 0; i1 < h1.size; ++i1) {
                                int e1;
                                e1 = iprot.readI32();
                                this.appIds.add(e1);
                            }
                            iprot.readListEnd();
                            setAppIdsIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, field.type);
                        }
                        break;
                }
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
        validate();
    }

    @Override
    public void write(TProtocol oprot) throws TException {
        validate();
        oprot.writeStructBegin(STRUCT_DESC);
        if (this.regionCode != null) {
            oprot.writeFieldBegin(REGION_CODE_FIELD_DESC);
            oprot.writeString(this.regionCode);
            oprot.writeFieldEnd();
        }
        if (this.appIds != null) {
            oprot.writeFieldBegin(APP_IDS_FIELD_DESC);
            oprot.writeListBegin(new TList(TType.I32, this.appIds.size()));
            for (Integer e2 : this.appIds) {
                oprot.writeI32(e2);
            }
            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }
        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public boolean equals(Object that) {
        if (!(that instanceof RegionList)) {
            return false;
        }
        RegionList other = (RegionList) that;
        if (isSetRegionCode() != other.isSetRegionCode() || isSetRegionCode() && !this.regionCode.equals(other.regionCode)) {
            return false;
        }
        if (isSetAppIds() != other.isSetAppIds() || isSetAppIds() && !this.appIds.equals(other.appIds)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();
        if (isSetRegionCode()) {
            list.add(this.regionCode);
        }
        if (isSetAppIds()) {
            list.add(this.appIds);
        }
        return list.hashCode();
    }

    @Override
    public int compareTo(RegionList other) {
        int lastComparison;
        lastComparison = Boolean.valueOf(isSetRegionCode()).compareTo(other.isSetRegionCode());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRegionCode()) {
            lastComparison = TBaseHelper.compareTo(this.regionCode, other.regionCode);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetAppIds()).compareTo(other.isSetAppIds());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetAppIds()) {
            lastComparison = TBaseHelper.compareTo(this.appIds, other.appIds);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "TRegionList(" + "regionCode:" + this.regionCode + ", " + "appIds:" + this.appIds + ")";
    }
}
