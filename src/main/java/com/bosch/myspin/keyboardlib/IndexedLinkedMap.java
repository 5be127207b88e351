package com.bosch.myspin.keyboardlib;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a HashMap from key to node next to the linked base structure, so lookups, contains and
 * getEntry go through the hash index.
 */
public class IndexedLinkedMap<K, V> extends LinkedMapBase<K, V> {
    private HashMap<K, LinkedMapBase.Node<K, V>> index = new HashMap<>();

    public boolean contains(K key) {
        return this.index.containsKey(key);
    }

    @Override
    protected LinkedMapBase.Node<K, V> findEntry(K key) {
        return this.index.get(key);
    }

    @Override
    public V put(K key, V value) {
        // An existing key keeps its old value, which is returned. Only a new key gets a node from
        // createEntry, and that node is indexed.
        LinkedMapBase.Node<K, V> findEntry = findEntry(key);
        if (findEntry != null) {
            return findEntry.value;
        }
        this.index.put(key, createEntry(key, value));
        return null;
    }

    @Override
    public V remove(K key) {
        V v = super.remove(key);
        this.index.remove(key);
        return v;
    }

    public Map.Entry<K, V> getEntry(K key) {
        if (!contains(key)) {
            return null;
        }
        return this.index.get(key).entry;
    }
}
