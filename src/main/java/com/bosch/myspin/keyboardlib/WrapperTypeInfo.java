package com.bosch.myspin.keyboardlib;

/**
 * Implementation that will use an extra wrapper Object as type information.
 */
public class WrapperTypeInfo extends BaseTypeInfo {
    public WrapperTypeInfo(TypeIdManager idMgr, PropertyInfo defaultPropertyInfo) {
        super(idMgr, defaultPropertyInfo);
    }

    @Override
    public TypeInfoSettings.Inclusion getInclusion() {
        return TypeInfoSettings.Inclusion.WRAPPER_OBJECT;
    }

    @Override
    public WrapperTypeInfo withBaseType(PropertyInfo baseType) {
        // Compares by reference, not equals(). A different base type gets a new instance that
        // shares idManager.
        return (propertyInfo == baseType) ? this : new WrapperTypeInfo(idManager, baseType);
    }
}
