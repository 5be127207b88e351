/*
 * Declares a runtime annotation carrying a name and two null-handling policies, plus Value, an
 * immutable holder of those policies. Value.from and valueOf turn null into ConflictPolicy.DEFAULT
 * and return the shared DEFAULT_VALUE when both policies are default, so defaults can be compared
 * by identity; the getters map DEFAULT back to null to mean not specified.
 */
package com.bosch.myspin.keyboardlib;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies to fields, methods, parameters and other annotations, and is kept at runtime so
 * reflection can read it.
 */
@Target({ ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonSetter {

    /**
     * Name value; empty by default.
     */
    String value() default "";

    /**
     * Policy for null values.
     */
    ConflictPolicy nulls() default ConflictPolicy.DEFAULT;

    /**
     * Policy for null content values.
     */
    ConflictPolicy contentNulls() default ConflictPolicy.DEFAULT;

    /**
     * Immutable holder of the two null policies of a {@link JsonSetter}.
     */
    class Value implements Serializable {

        protected static final Value DEFAULT_VALUE;
        static {
            DEFAULT_VALUE = new Value(ConflictPolicy.DEFAULT, ConflictPolicy.DEFAULT);
        }

        private final ConflictPolicy nulls;
        private final ConflictPolicy contentNulls;

        protected Value(ConflictPolicy nulls, ConflictPolicy contentNulls) {
            this.nulls = nulls;
            this.contentNulls = contentNulls;
        }

        private static boolean isDefault(ConflictPolicy nulls, ConflictPolicy contentNulls) {
            return (nulls == ConflictPolicy.DEFAULT) && (contentNulls == ConflictPolicy.DEFAULT);
        }

        /**
         * For example valueOf(null, DEFAULT) becomes (DEFAULT, DEFAULT) and returns DEFAULT_VALUE
         * instead of a new object.
         */
        public static Value valueOf(ConflictPolicy nulls, ConflictPolicy contentNulls) {
            if (nulls == null) {
                nulls = ConflictPolicy.DEFAULT;
            }
            if (contentNulls == null) {
                contentNulls = ConflictPolicy.DEFAULT;
            }
            if (isDefault(nulls, contentNulls)) {
                return DEFAULT_VALUE;
            }
            return new Value(nulls, contentNulls);
        }

        public static Value getDefault() {
            return DEFAULT_VALUE;
        }

        public static Value from(JsonSetter ann) {
            // A missing annotation means both policies are default.
            return (ann == null) ? DEFAULT_VALUE : valueOf(ann.nulls(), ann.contentNulls());
        }

        public ConflictPolicy getNulls() {
            return (nulls == ConflictPolicy.DEFAULT) ? null : nulls;
        }

        public ConflictPolicy getContentNulls() {
            return (contentNulls == ConflictPolicy.DEFAULT) ? null : contentNulls;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o == null) {
                return false;
            }
            // Exact class check, so an instance of a Value subclass never equals a Value.
            if (o.getClass() == Value.class) {
                Value other = (Value) o;
                return (other.nulls == nulls) && (other.contentNulls == contentNulls);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Places contentNulls two bits above nulls, e.g. ordinals 1 and 2 give 1 + 8 = 9;
            // pairs stay distinct while both ordinals are below 4.
            return nulls.ordinal() + (contentNulls.ordinal() << 2);
        }

        @Override
        public String toString() {
            return String.format("JsonSetter.Value(valueNulls=%s,contentNulls=%s)", nulls, contentNulls);
        }
    }
}
