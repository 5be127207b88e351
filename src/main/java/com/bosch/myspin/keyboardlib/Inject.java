/*
 * Defines a runtime injection annotation that carries an id string and a three-state useInput
 * flag. The nested InjectValue turns that annotation into an immutable value. fromAnnotation
 * passes both members to construct, which returns the shared EMPTY instance when neither an id nor
 * a useInput decision is present. withId derives copies, and equals and hashCode both use the id
 * and useInput fields.
 */
package com.bosch.myspin.keyboardlib;

import com.fasterxml.jackson.annotation.OptBoolean;
import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used primarily for indicating desired injection of various abstract values.
 */
@Target({
    // These targets let the annotation also sit on other annotations, and RUNTIME retention keeps
    // it readable through reflection.
    ElementType.ANNOTATION_TYPE,
    ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER
})
@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
    public String value() default "";

    // DEFAULT means undecided; fromAnnotation turns it into a null useInput through asBoolean.
    public OptBoolean useInput() default OptBoolean.DEFAULT;

    /**
     * Value class used for contextualizing information about value to be used for
     * injection.
     */
    public static class InjectValue implements Serializable {
        /**
         * Placeholder empty instance.
         */
        protected final static InjectValue EMPTY = new InjectValue(null, null);

        protected final Object id;

        /**
         * Whether the input value is used; a null value means "not defined".
         */
        protected final Boolean useInput;

        protected InjectValue(Object id, Boolean useInput) {
            this.id = id;
            this.useInput = useInput;
        }

        public static InjectValue construct(Object id, Boolean useInput) {
            // An empty id, which is the annotation default, counts as no id, so an @Inject with
            // both members left at default yields EMPTY.
            if ("".equals(id)) {
                id = null;
            }
            return isEmpty(id, useInput) ? EMPTY : new InjectValue(id, useInput);
        }

        public static InjectValue forId(Object id) {
            return construct(id, null);
        }

        public static InjectValue fromAnnotation(Inject ann) {
            if (ann == null) {
                return EMPTY;
            }
            return construct(ann.value(), ann.useInput().asBoolean()
            );
        }

        private static boolean isEmpty(Object id, Boolean useInput) {
            return (id == null) && (useInput == null);
        }

        public Object getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o == null) {
                return false;
            }
            // This is an exact class match, so an instance of a subclass never equals an
            // InjectValue.
            if (o.getClass() == InjectValue.class) {
                InjectValue other = (InjectValue) o;
                if (OptBoolean.equals(this.useInput, other.useInput)) {
                    if (id == null) {
                        return other.id == null;
                    }
                    return id.equals(other.id);
                }
            }
            return false;
        }

        public boolean hasId() {
            return this.id != null;
        }

        /**
         * Returns this when the id is unchanged, with two nulls counting as unchanged. Otherwise
         * it builds a new value that keeps useInput; even a null id gives a fresh object here
         * rather than EMPTY.
         */
        public InjectValue withId(Object newId) {
            if (newId == null) {
                if (this.id == null) {
                    return this;
                }
            } else if (newId.equals(this.id)) {
                return this;
            }
            return new InjectValue(newId, useInput);
        }

        @Override
        public int hashCode() {
            // The hash is 1 plus the hashes of the non-null parts, so EMPTY hashes to 1 and values
            // that are equal under equals hash alike.
            int hash = 1;

            if (id != null) {
                hash += id.hashCode();
            }
            if (useInput != null) {
                hash += useInput.hashCode();
            }
            return hash;
        }

        @Override
        public String toString() {
            return String.format("JacksonInject.Value(id=%s,useInput=%s)",
                id, useInput
            );
        }
    }
}
