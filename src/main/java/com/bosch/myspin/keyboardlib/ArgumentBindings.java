/*
 * Pairs each parameter of a ParameterizedMember with the injection the ConfigProvider finds for it
 * and with an optional PropertyDefinition, all resolved once in create. The resulting Binding
 * array is then read by index through the getters, which all expect 0 <= index < size().
 * findSingleUnresolvedIndex picks out the one parameter that has no injection, when exactly one
 * exists.
 */
package com.bosch.myspin.keyboardlib;

public final class ArgumentBindings {

    /**
     * One parameter's resolved state: resolution is null when the context found no injection, and
     * valueDefinition is null when none was supplied.
     */
    public static final class Binding {
        public final MemberParameter property;
        public final PropertyDefinition valueDefinition;
        public final Injectable.Value resolution;

        public Binding(MemberParameter property, PropertyDefinition valueDefinition, Injectable.Value resolution) {
            this.property = property;
            this.valueDefinition = valueDefinition;
            this.resolution = resolution;
        }
    }

    protected final ConfigProvider context;
    protected final ParameterizedMember descriptor;
    protected final Binding[] bindings;
    /**
     * Number of bindings; create sets it to the descriptor's parameter count, which equals the
     * array length.
     */
    protected final int count;

    protected ArgumentBindings(ConfigProvider context, ParameterizedMember descriptor, Binding[] bindings, int count) {
        this.context = context;
        this.descriptor = descriptor;
        this.bindings = bindings;
        this.count = count;
    }

    public static ArgumentBindings create(ConfigProvider context,
                                          ParameterizedMember descriptor, PropertyDefinition[] valueDefinitions) {
        final int count = descriptor.getParameterCount();
        Binding[] bindings = new Binding[count];
        // When valueDefinitions is not null it is indexed in step with the parameters, so it needs
        // at least count entries or an ArrayIndexOutOfBoundsException follows.
        for (int i = 0; i < count; ++i) {
            MemberParameter property = descriptor.getParameter(i);
            Injectable.Value resolution = context.findInjection(property);
            PropertyDefinition valueDefinition = (valueDefinitions == null) ? null : valueDefinitions[i];
            bindings[i] = new Binding(property, valueDefinition, resolution);
        }
        return new ArgumentBindings(context, descriptor, bindings, count);
    }

    public ParameterizedMember getDescriptor() {
        return descriptor;
    }

    public QualifiedName getDefaultValue(int index) {
        PropertyDefinition def = bindings[index].valueDefinition;
        // Only a definition with an explicit name yields a default, whereas getValueAt returns the
        // full name even without one.
        if ((def == null) || !def.hasExplicitName()) {
            return null;
        }
        return def.getFullName();
    }

    public QualifiedName getNameValue(int index) {
        String str = context.findImplicitName(bindings[index].property);
        // An empty implicit name is treated the same as a missing one.
        if ((str == null) || str.isEmpty()) {
            return null;
        }
        return QualifiedName.of(str);
    }

    // Index of the only binding without an injection, or -1 if there are none or several
    public int findSingleUnresolvedIndex() {
        int result = -1;
        for (int i = 0; i < count; ++i) {
            if (bindings[i].resolution == null) {
                // A second unresolved binding ends the search: resolutions [a, null, null] return
                // -1 at index 2, while [a, null, b] give 1.
                if (result >= 0) {
                    return -1;
                }
                result = i;
            }
        }
        return result;
    }

    public Injectable.Value getResolution(int index) {
        return bindings[index].resolution;
    }

    public int size() {
        return count;
    }

    public QualifiedName getValueAt(int index) {
        final PropertyDefinition value = bindings[index].valueDefinition;
        if (value != null) {
            return value.getFullName();
        }
        return null;
    }

    public MemberParameter getPropertyAt(int index) {
        return bindings[index].property;
    }

    public PropertyDefinition getValueDefinitionAt(int index) {
        return bindings[index].valueDefinition;
    }

    @Override
    public String toString() {
        return descriptor.toString();
    }
}
