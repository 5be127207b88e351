package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.databind.DatabindContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.cfg.MapperConfig;
import com.fasterxml.jackson.databind.jsontype.PolymorphicTypeValidator;
import com.fasterxml.jackson.databind.jsontype.impl.ClassNameIdResolver;
import com.fasterxml.jackson.databind.type.TypeFactory;
import java.io.IOException;

/**
 * Type id resolver that converts full qualified class names to format that is
 * relative to the class name of the base class.
 * <p>
 * Conversion is done by stripping out base class package name. For example, for base class
 * "foo.bar.Base", class "foo.bar.baz.Sub" would be converted to string ".baz.Sub".
 */
public class RelativeTypeIdResolver extends ClassNameIdResolver {
    /**
     * Name of package that contains the base class
     */
    protected final String packageName;

    /**
     * Prefix to use for sub classes when serializing; equal to packageName with
     * trailing dot added
     */
    protected final String packagePrefix;

    protected RelativeTypeIdResolver(JavaType baseType, TypeFactory typeFactory,
                                     PolymorphicTypeValidator config) {
        super(baseType, typeFactory, config);

        String base = baseType.getRawClass().getName();
        int ix = base.lastIndexOf('.');
        // A base class in the default package. Since class names never start with ".", idFromValue
        // then always returns full names.
        if (ix < 0) {
            packageName = "";
            packagePrefix = ".";
        } else {
            // For "foo.bar.Base", the prefix is "foo.bar." and the package name is "foo.bar".
            packagePrefix = base.substring(0, ix + 1); // include dot
            packageName = base.substring(0, ix);
        }
    }

    public static RelativeTypeIdResolver construct(JavaType baseType,
                                                   MapperConfig<?> features, PolymorphicTypeValidator config) {
        return new RelativeTypeIdResolver(baseType,
            features.getTypeFactory(), config);
    }

    @Override
    public String idFromValue(Object value) {
        String n = value.getClass().getName();
        if (n.startsWith(packagePrefix)) {
            // Keeps the leading dot. With prefix "foo.bar." (length 8), "foo.bar.baz.Sub" becomes
            // ".baz.Sub".
            return n.substring(packagePrefix.length() - 1);
        }
        return n;
    }

    @Override
    protected JavaType _typeFromId(String id, DatabindContext ctxt) throws IOException {
        String className;
        // Relative ids already carry the leading dot, so the package name is prepended without
        // adding one.
        if (id.startsWith(".")) { // relative; need to append
            StringBuilder sb = new StringBuilder(id.length() + packageName.length());
            // In the default package, the leading dot is dropped instead.
            if (packageName.length() == 0) { // bit special, default package
                sb.append(id.substring(1));
            } else {
                sb.append(packageName);
                sb.append(id);
            }
            className = sb.toString();
        } else {
            // Ids without a leading dot are full class names; classes outside the base package are
            // written that way.
            className = id;
        }
        return super._typeFromId(className, ctxt);
    }
}
