/*
 * Recognizes the JDK's special container classes (Arrays.asList lists, singleton and unmodifiable
 * sets, lists and maps) by comparing raw classes against sample instances captured at class load.
 * A ConvertingDeserializer wraps a ContainerDeserializer for each recognized class. Each find
 * method picks a kind code from 1 to 7 and a supertype (List, Set or Map). The converter takes the
 * container deserialized as that supertype and rebuilds the matching JDK wrapper from it. Types
 * that match none of the captured classes yield null, so the caller has to fall back to its usual
 * handling.
 */
package com.bosch.myspin.keyboardlib;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CollectionDeserializers
{
    /**
     * The runtime class of an Arrays.asList result is a private JDK class, so it can only be
     * obtained from a sample instance like this one.
     */
    private final static Class<?> arraysListClass = Arrays.asList("a", "b").getClass();

    private final static Class<?> singletonSetClass;
    private final static Class<?> unmodifiableSetClass;
    static {
        Set<Boolean> set = Collections.singleton(Boolean.TRUE);
        singletonSetClass = set.getClass();
        // Wrapping the singleton set yields the unmodifiable-set wrapper class, whose identity
        // does not depend on which set is wrapped.
        set = Collections.unmodifiableSet(set);
        unmodifiableSetClass = set.getClass();
    }

    private final static Class<?> singletonListClass;
    private final static Class<?> unmodifiableListClass;
    private final static Class<?> unmodifiableEmptyListClass;
    static {
        List<Boolean> list = Collections.singletonList(Boolean.TRUE);
        singletonListClass = list.getClass();
        // A singleton list supports random access, so this captures the random-access variant of
        // the unmodifiable-list wrapper.
        list = Collections.unmodifiableList(list);
        unmodifiableListClass = list.getClass();
        // Wrapping a LinkedList, which lacks random access, yields the other unmodifiable-list
        // wrapper class, so both variants get recognized.
        list = Collections.unmodifiableList(new LinkedList<Boolean>());
        unmodifiableEmptyListClass = list.getClass();
    }

    private final static Class<?> singletonMapClass;
    private final static Class<?> unmodifiableMapClass;
    static {
        Map<Object,Object> map = Collections.<Object,Object>singletonMap("a","b");
        singletonMapClass = map.getClass();
        map = Collections.unmodifiableMap(map);
        unmodifiableMapClass = map.getClass();
    }

    /*
    /**********************************************************************
    /* Helper methods
    /**********************************************************************
     */

    /**
     * Creates the converter for the given container kind, using the
     * super type of the given raw class.
     */
    static ContainerDeserializer createContainer(int typeOrdnl, JavaType refed, Class<?> mapClass)
    {
        // findSuperType views the matched type as List, Set or Map, so the converter works on the
        // interface type; for example, a singleton list of String becomes List<String>.
        JavaType newType = refed.findSuperType(mapClass);
        return new ContainerDeserializer(typeOrdnl, newType);
    }

    /**
     * Finds a deserializer for the special JDK collection types (singletons,
     * unmodifiable wrappers and {@link Arrays#asList}); null for other types.
     */
    public static ValueDeserializer<?> findCollectionDeserializer(ResolveInput context,
            JavaType collectionType)
        throws Cause
    {
        final ContainerDeserializer cont;

        if (collectionType.hasRawClass(arraysListClass)) {
            // Kind 7 has no case in convert, so a list deserialized for this type is returned as
            // it is.
            cont = createContainer(7, collectionType, List.class);
        } else if (collectionType.hasRawClass(singletonListClass)) {
            cont = createContainer(2, collectionType, List.class);
        } else if (collectionType.hasRawClass(singletonSetClass)) {
            cont = createContainer(1, collectionType, Set.class);
        } else if (collectionType.hasRawClass(unmodifiableListClass)
                || collectionType.hasRawClass(unmodifiableEmptyListClass)) {
            // Both captured unmodifiable-list classes share kind 5, which rewraps the list with
            // unmodifiableList.
            cont = createContainer(5, collectionType, List.class);
        } else if (collectionType.hasRawClass(unmodifiableSetClass)) {
            cont = createContainer(4, collectionType, Set.class);
        } else {
            // A null container means the type matched none of the captured classes, so no
            // deserializer is offered.
            cont = null;
        }
        if (cont != null) {
            return new ConvertingDeserializer<>(cont);
        }
        return null;
    }
    
    /**
     * Finds a deserializer for the special JDK map types (singleton and
     * unmodifiable wrapper); null for other types.
     */
    public static ValueDeserializer<?> findMapDeserializer(ResolveInput context,
            JavaType mapType)
        throws Cause
    {
        final ContainerDeserializer cont;

        if (mapType.hasRawClass(singletonMapClass)) {
            cont = createContainer(3, mapType, Map.class);
        } else if (mapType.hasRawClass(unmodifiableMapClass)) {
            cont = createContainer(6, mapType, Map.class);
        } else {
            cont = null;
        }
        if (cont != null) {
            return new ConvertingDeserializer<>(cont);
        }
        return null;
        
    }
    
    /*
    /**********************************************************************
    /* Helper container-deserializer class(es)
    /**********************************************************************
     */

    /**
     * Converts a deserialized container into the matching special JDK container.
     */
    private static class ContainerDeserializer
        implements Converter<Object,Object>
    {
        /**
         * Reported as both input and output type, so the delegate deserializes a plain List, Set
         * or Map that convert then rewraps.
         */
        private final JavaType containerType;
        
        private final int kind;

        private ContainerDeserializer(int typeOrdinal, JavaType t)
        {
            containerType = t;
            kind = typeOrdinal;
        }
        
        @Override
        public JavaType getInputType(TypeFactory typeFactory) {
            return containerType;
        }

        @Override
        public JavaType getOutputType(TypeFactory typeFactory) {
            return containerType;
        }
        
        @Override
        public Object convert(Object value) {
            if (value == null) {
                return null;
            }
            // The kind fixed by the find methods selects how the container is rebuilt; a null
            // value stays null for every kind.
            switch (kind) {
            case 1: // Singleton set
                {
                    Set<?> set = (Set<?>) value;
                    // Singleton kinds need exactly one entry; a two-element set, for example,
                    // throws IllegalArgumentException reporting 2 entries.
                    requireSingleEntry(set.size());
                    return Collections.singleton(set.iterator().next());
                }
            case 2: // Singleton list
                {
                    List<?> list = (List<?>) value;
                    requireSingleEntry(list.size());
                    return Collections.singletonList(list.get(0));
                }
            case 3: // Singleton map
                {
                    Map<?,?> map = (Map<?,?>) value;
                    requireSingleEntry(map.size());
                    // The map holds exactly one entry at this point, so the first entry is its
                    // only entry.
                    Map.Entry<?,?> entry = map.entrySet().iterator().next();
                    return Collections.singletonMap(entry.getKey(), entry.getValue());
                }
            case 4: // Unmod set
                // Unmodifiable kinds wrap the deserialized container directly, with no size check,
                // so empty containers are accepted.
                return Collections.unmodifiableSet((Set<?>) value);
            case 5: // Unmod list
                return Collections.unmodifiableList((List<?>) value);
            case 6: // Unmod map
                return Collections.unmodifiableMap((Map<?,?>) value);
            default:
                // Arrays.asList lists and anything else are passed through
                return value;
            }
        }
        
        private void requireSingleEntry(int size)
        {
            if (size != 1) {
                throw new IllegalArgumentException
                    ("Can not deserialize Singleton container from "+size+" entries");
            }
        }
    }
}
