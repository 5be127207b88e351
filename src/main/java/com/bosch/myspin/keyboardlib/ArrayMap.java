/*
 * Maps keys to values with two parallel arrays: hashes holds key hash codes sorted ascending, and
 * array interleaves keys and values, so entry i has its key at 2i and its value at 2i+1. Lookups
 * binary-search the hashes and then scan the run of equal hashes for an equal key; put and
 * removeAt shift entries to keep that order and grow or shrink storage. Arrays of capacity 4 and 8
 * are recycled across all instances through static caches under one shared lock, while the map
 * itself has no locking and throws ConcurrentModificationException when it sees size change during
 * an operation.
 */
package com.bosch.myspin.keyboardlib;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class ArrayMap<K, V> {
    // Recycled arrays of capacity 4 and 8, shared by all instances.
    static int baseCacheSize = 0;
    static Object[] baseCache = null;
    static int twiceBaseCacheSize = 0;
    static Object[] twiceBaseCache = null;
    /**
     * Key hash codes in ascending order, one per entry, with a null key stored under hash 0; only
     * the first size slots are meaningful.
     */
    int[] hashes;
    Object[] array;
    int size;

    public ArrayMap() {
        this.hashes = ObjectUtils.EMPTY_INTS;
        this.array = ObjectUtils.EMPTY_OBJECTS;
        this.size = 0;
    }

    /**
     * Pops a cached array for capacity 4 or 8 when one is available. The cached Object[] is reused
     * as array, its slot 0 links to the next cached array and slot 1 holds its matching hashes,
     * and both slots are cleared before use. Any other capacity, or an empty cache, gets fresh
     * arrays. It replaces hashes and array without copying, so callers must keep the old
     * references themselves.
     */
    private void allocArrays(int i) {
        Object[] obj;
        if (i == 8) {
            synchronized (ArrayUtils.class) {
                if (twiceBaseCache != null) {
                    obj = twiceBaseCache;
                    this.array = obj;
                    twiceBaseCache = (Object[]) obj[0];
                    this.hashes = (int[]) obj[1];
                    obj[1] = null;
                    obj[0] = null;
                    twiceBaseCacheSize--;
                    return;
                }
            }
        } else if (i == 4) {
            synchronized (ArrayUtils.class) {
                if (baseCache != null) {
                    obj = baseCache;
                    this.array = obj;
                    baseCache = (Object[]) obj[0];
                    this.hashes = (int[]) obj[1];
                    obj[1] = null;
                    obj[0] = null;
                    baseCacheSize--;
                    return;
                }
            }
        }
        this.hashes = new int[i];
        this.array = new Object[(i << 1)];
    }

    /**
     * An out-of-range index during the search means size and hashes disagree, which this class
     * reports as a concurrent modification.
     */
    private static int binarySearchHashes(int[] hashes, int size, int hash) {
        try {
            return ObjectUtils.binarySearch(hashes, size, hash);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
    }

    // Keeps arrays of capacity 4 or 8 for reuse; the first two slots link the cache.
    private static void freeArrays(int[] hashes, Object[] array, int size) {
        if (hashes.length == 8) {
            synchronized (ArrayUtils.class) {
                // Each cache holds at most 10 arrays; arrays beyond that are simply dropped.
                if (twiceBaseCacheSize < 10) {
                    array[0] = twiceBaseCache;
                    array[1] = hashes;
                    // Clears key and value slots from 2 up to 2*size-1 so cached arrays keep no
                    // references; slots 0 and 1 were just overwritten with the link and the
                    // hashes.
                    for (int index = (size << 1) - 1; index >= 2; index--) {
                        array[index] = null;
                    }
                    twiceBaseCache = array;
                    twiceBaseCacheSize++;
                }
            }
        } else if (hashes.length == 4) {
            synchronized (ArrayUtils.class) {
                if (baseCacheSize < 10) {
                    array[0] = baseCache;
                    array[1] = hashes;
                    for (int index = (size << 1) - 1; index >= 2; index--) {
                        array[index] = null;
                    }
                    baseCache = array;
                    baseCacheSize++;
                }
            }
        }
    }

    /**
     * Grows only when the hash array is shorter than minimumCapacity and never shrinks. It copies
     * the first size entries into the new arrays and then offers the old ones to the cache.
     * Example: 3 entries at capacity 4 with ensureCapacity(10) get fresh arrays of 10 and 20
     * slots.
     */
    public void ensureCapacity(int minimumCapacity) {
        int oldSize = this.size;
        int[] oldHashes = this.hashes;
        if (oldHashes.length < minimumCapacity) {
            Object[] oldArray = this.array;
            allocArrays(minimumCapacity);
            if (this.size > 0) {
                System.arraycopy(oldHashes, 0, this.hashes, 0, oldSize);
                System.arraycopy(oldArray, 0, this.array, 0, oldSize << 1);
            }
            freeArrays(oldHashes, oldArray, oldSize);
        }
        if (this.size != oldSize) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Hands arrays to the cache only when entries exist; an already empty map holds the shared
     * empty arrays, which need no freeing.
     */
    public void clear() {
        int oldSize = this.size;
        if (oldSize > 0) {
            int[] oldHashes = this.hashes;
            Object[] oldArray = this.array;
            this.hashes = ObjectUtils.EMPTY_INTS;
            this.array = ObjectUtils.EMPTY_OBJECTS;
            this.size = 0;
            freeArrays(oldHashes, oldArray, oldSize);
        }
        if (this.size > 0) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean containsKey(Object obj) {
        return indexOfKey(obj) >= 0;
    }

    public boolean containsValue(Object obj) {
        return indexOfValue(obj) >= 0;
    }

    /**
     * Returns the entry index of key when found, otherwise a negative value. If no entry has this
     * hash, the search's negative result is passed on. If entries share the hash but none equals
     * key, it returns ~end, with end just past the run of equal hashes, so put inserts after them.
     * Example: hashes [3, 5, 5, 9] and an unmatched key with hash 5 give end 3 and a result of -4,
     * which put decodes with -1 - index to insert position 3.
     */
    int indexOf(Object key, int hash) {
        int count = this.size;
        int index;
        if (count == 0) {
            return -1;
        }
        index = binarySearchHashes(this.hashes, count, hash);
        if (index < 0) {
            return index;
        }
        if (key.equals(this.array[index << 1])) {
            return index;
        }
        int end = index + 1;
        while (end < count && this.hashes[end] == hash) {
            if (key.equals(this.array[end << 1])) {
                return end;
            }
            end++;
        }
        // The backward scan is needed because the binary search can land anywhere inside a run of
        // equal hashes.
        for (index--; index >= 0 && this.hashes[index] == hash; index--) {
            if (key.equals(this.array[index << 1])) {
                return index;
            }
        }
        return ~end;
    }

    /**
     * Compares entry by entry against another ArrayMap or any java.util.Map of the same size; a
     * null value matches only a key that is present and mapped to null. A NullPointerException or
     * ClassCastException from the other map's lookups counts as not equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ArrayMap) {
            ArrayMap arrayMap = (ArrayMap) obj;
            if (size() != arrayMap.size()) {
                return false;
            }
            int i = 0;
            while (i < this.size) {
                try {
                    Object keyAt = keyAt(i);
                    Object valueAt = valueAt(i);
                    Object otherValue = arrayMap.get(keyAt);
                    if (valueAt == null) {
                        if (otherValue != null || !arrayMap.containsKey(keyAt)) {
                            return false;
                        }
                    } else if (!valueAt.equals(otherValue)) {
                        return false;
                    }
                    i++;
                } catch (NullPointerException e) {
                    return false;
                } catch (ClassCastException e) {
                    return false;
                }
            }
            return true;
        } else if (!(obj instanceof Map)) {
            return false;
        } else {
            Map map = (Map) obj;
            if (size() != map.size()) {
                return false;
            }
            int i = 0;
            while (i < this.size) {
                try {
                    Object keyAt = keyAt(i);
                    Object valueAt = valueAt(i);
                    Object otherValue = map.get(keyAt);
                    if (valueAt == null) {
                        if (otherValue != null || !map.containsKey(keyAt)) {
                            return false;
                        }
                    } else if (!valueAt.equals(otherValue)) {
                        return false;
                    }
                    i++;
                } catch (NullPointerException e) {
                    return false;
                } catch (ClassCastException e) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Null keys take a separate path because they have no hashCode.
     */
    public int indexOfKey(Object obj) {
        return obj == null ? indexOfNull() : indexOf(obj, obj.hashCode());
    }

    /**
     * Works like indexOf, but looks by identity for the null key among entries with hash 0, since
     * a non-null key whose hash is 0 can share that run.
     */
    int indexOfNull() {
        int count = this.size;
        if (count == 0) {
            return -1;
        }
        int index = binarySearchHashes(this.hashes, count, 0);
        if (index < 0) {
            return index;
        }
        if (this.array[index << 1] == null) {
            return index;
        }
        int end = index + 1;
        while (end < count && this.hashes[end] == 0) {
            if (this.array[end << 1] == null) {
                return end;
            }
            end++;
        }
        for (index--; index >= 0 && this.hashes[index] == 0; index--) {
            if (this.array[index << 1] == null) {
                return index;
            }
        }
        return ~end;
    }

    /**
     * Returns null both for a missing key and for a key mapped to null; containsKey tells the two
     * apart.
     */
    public V get(Object obj) {
        int indexOfKey = indexOfKey(obj);
        return indexOfKey >= 0 ? (V) this.array[(indexOfKey << 1) + 1] : null;
    }

    /**
     * Scans values linearly in entry order and returns the first matching entry index, or -1.
     * Nulls are matched by identity and other values with equals.
     */
    int indexOfValue(Object value) {
        int length = this.size * 2;
        Object[] values = this.array;
        int index = 0;
        if (value == null) {
            while (index < length) {
                if (values[index + 1] == null) {
                    return index >> 1;
                }
                index += 2;
            }
        } else {
            while (index < length) {
                if (value.equals(values[index + 1])) {
                    return index >> 1;
                }
                index += 2;
            }
        }
        return -1;
    }

    /**
     * Sums the stored key hash XOR the value hash for each entry, using 0 for null values and null
     * keys. This matches the hash code a java.util.Map gives the same entries.
     */
    @Override
    public int hashCode() {
        int[] currentHashes = this.hashes;
        Object[] currentArray = this.array;
        int count = this.size;
        int valueIndex = 1;
        int index = 0;
        int result = 0;
        while (index < count) {
            Object value = currentArray[valueIndex];
            int hash = currentHashes[index];
            result += (value == null ? 0 : value.hashCode()) ^ hash;
            index++;
            valueIndex += 2;
        }
        return result;
    }

    /**
     * Callers must pass 0 <= i < size; the index is not checked against size, and the same holds
     * for valueAt and setValueAt.
     */
    public K keyAt(int i) {
        return (K) this.array[i << 1];
    }

    public boolean isEmpty() {
        return this.size <= 0;
    }

    /**
     * Reserves room for both maps first. An empty target copies the source arrays directly, which
     * keeps the sorted hash order without any lookups. Otherwise each entry goes through put, so
     * keys already present take the source's value.
     */
    public void putAll(ArrayMap<? extends K, ? extends V> arrayMap) {
        int otherSize = arrayMap.size;
        ensureCapacity(this.size + otherSize);
        if (this.size != 0) {
            int index = 0;
            while (index < otherSize) {
                put(arrayMap.keyAt(index), arrayMap.valueAt(index));
                index++;
            }
        } else if (otherSize > 0) {
            System.arraycopy(arrayMap.hashes, 0, this.hashes, 0, otherSize);
            System.arraycopy(arrayMap.array, 0, this.array, 0, otherSize << 1);
            this.size = otherSize;
        }
    }

    /**
     * Removes entry i and returns its old value. Removing the last entry returns the arrays to the
     * empty state. Otherwise later entries shift left by one, and storage is reallocated smaller
     * when capacity exceeds 8 and fewer than a third of it was in use, counting the removed entry.
     */
    public V removeAt(int i) {
        Object[] currentArray = this.array;
        int keyIndex = i << 1;
        Object value = currentArray[keyIndex + 1];
        int oldSize = this.size;
        int newSize = 0;
        if (oldSize <= 1) {
            freeArrays(this.hashes, currentArray, oldSize);
            this.hashes = ObjectUtils.EMPTY_INTS;
            this.array = ObjectUtils.EMPTY_OBJECTS;
        } else {
            newSize = oldSize - 1;
            int[] currentHashes = this.hashes;
            if (currentHashes.length <= 8 || oldSize >= currentHashes.length / 3) {
                if (i < newSize) {
                    int[] shiftedHashes = this.hashes;
                    int next = i + 1;
                    int count = newSize - i;
                    System.arraycopy(shiftedHashes, next, shiftedHashes, i, count);
                    Object[] shiftedArray = this.array;
                    System.arraycopy(shiftedArray, next << 1, shiftedArray, keyIndex, count << 1);
                }
                // Clears the now unused last slot pair so the removed key and value are no longer
                // reachable from the map.
                Object[] trimmedArray = this.array;
                int lastIndex = newSize << 1;
                trimmedArray[lastIndex] = null;
                trimmedArray[lastIndex + 1] = null;
            } else {
                // Shrink the storage when it is mostly empty.
                int capacity = oldSize > 8 ? oldSize + (oldSize >> 1) : 8;
                int[] oldHashes = this.hashes;
                Object[] oldArray = this.array;
                // Example: capacity 36 holding 10 entries shrinks to 15, and capacity 24 holding 7
                // drops to 8, one of the cached sizes.
                allocArrays(capacity);
                if (oldSize != this.size) {
                    throw new ConcurrentModificationException();
                } else if (i > 0) {
                    System.arraycopy(oldHashes, 0, this.hashes, 0, i);
                    System.arraycopy(oldArray, 0, this.array, 0, keyIndex);
                }
                if (i < newSize) {
                    int next = i + 1;
                    int count = newSize - i;
                    System.arraycopy(oldHashes, next, this.hashes, i, count);
                    System.arraycopy(oldArray, next << 1, this.array, keyIndex, count << 1);
                }
            }
        }
        // Size is compared with the value read at the start, so a change by another thread during
        // removal surfaces as ConcurrentModificationException.
        if (oldSize == this.size) {
            this.size = newSize;
            return (V) value;
        }
        throw new ConcurrentModificationException();
    }

    public V setValueAt(int i, V v) {
        i = (i << 1) + 1;
        Object[] values = this.array;
        V oldValue = (V) values[i];
        values[i] = v;
        return oldValue;
    }

    public V valueAt(int i) {
        return (V) this.array[(i << 1) + 1];
    }

    /**
     * Overwrites and returns the old value when the key exists. Otherwise it decodes the insert
     * position from the negative search result, grows storage if full, shifts later entries right
     * by one, and stores the new hash, key and value, returning null.
     */
    public V put(K k, V v) {
        int index;
        int hash;
        if (k == null) {
            index = indexOfNull();
            hash = 0;
        } else {
            hash = k.hashCode();
            index = indexOf(k, hash);
        }
        Object[] values;
        if (index >= 0) {
            int valueIndex = (index << 1) + 1;
            values = this.array;
            V oldValue = (V) values[valueIndex];
            values[valueIndex] = v;
            return oldValue;
        }
        int insertIndex = -1 - index;
        int oldSize = this.size;
        int[] oldHashes;
        if (oldSize >= this.hashes.length) {
            // New capacity is 4 below 4 entries, 8 for 4 to 7, and 1.5 times the size from 8 on;
            // for example a full map of 8 grows to 12, and one of 12 grows to 18.
            int capacity = 4;
            if (oldSize >= 8) {
                capacity = (oldSize >> 1) + oldSize;
            } else if (oldSize >= 4) {
                capacity = 8;
            }
            oldHashes = this.hashes;
            values = this.array;
            allocArrays(capacity);
            if (oldSize != this.size) {
                throw new ConcurrentModificationException();
            }
            int[] newHashes = this.hashes;
            if (newHashes.length > 0) {
                System.arraycopy(oldHashes, 0, newHashes, 0, oldHashes.length);
                System.arraycopy(values, 0, this.array, 0, values.length);
            }
            // The old arrays go back to the cache only after copying, because freeArrays clears
            // their slots.
            freeArrays(oldHashes, values, oldSize);
        }
        if (insertIndex < oldSize) {
            oldHashes = this.hashes;
            int next = insertIndex + 1;
            // Shifts hashes and key-value pairs from the insert position right by one slot to open
            // a gap; capacity was already ensured above.
            System.arraycopy(oldHashes, insertIndex, oldHashes, next, oldSize - insertIndex);
            values = this.array;
            System.arraycopy(values, insertIndex << 1, values, next << 1, (this.size - insertIndex) << 1);
        }
        int currentSize = this.size;
        if (oldSize == currentSize) {
            int[] currentHashes = this.hashes;
            if (insertIndex < currentHashes.length) {
                currentHashes[insertIndex] = hash;
                values = this.array;
                int keyIndex = insertIndex << 1;
                values[keyIndex] = k;
                values[keyIndex + 1] = v;
                this.size = currentSize + 1;
                return null;
            }
        }
        throw new ConcurrentModificationException();
    }

    /**
     * Returns the removed value, or null when the key is absent or was mapped to null.
     */
    public V remove(Object obj) {
        int indexOfKey = indexOfKey(obj);
        return indexOfKey >= 0 ? removeAt(indexOfKey) : null;
    }

    public int size() {
        return this.size;
    }

    @Override
    public String toString() {
        if (isEmpty()) {
            return "{}";
        }
        // Presizes the buffer at 28 characters per entry. Entries that refer to the map itself
        // print as a placeholder to avoid endless recursion.
        StringBuilder stringBuilder = new StringBuilder(this.size * 28);
        stringBuilder.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            Object keyAt = keyAt(i);
            if (keyAt != this) {
                stringBuilder.append(keyAt);
            } else {
                stringBuilder.append("(this Map)");
            }
            stringBuilder.append('=');
            Object valueAt = valueAt(i);
            if (valueAt != this) {
                stringBuilder.append(valueAt);
            } else {
                stringBuilder.append("(this Map)");
            }
        }
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * A capacity of 4 or 8 may reuse a cached array pair, and 0 shares the empty arrays with no
     * allocation; a negative value fails at array creation.
     */
    public ArrayMap(int capacity) {
        if (capacity == 0) {
            this.hashes = ObjectUtils.EMPTY_INTS;
            this.array = ObjectUtils.EMPTY_OBJECTS;
        } else {
            allocArrays(capacity);
        }
        this.size = 0;
    }

    /**
     * A null source yields an empty map instead of throwing.
     */
    public ArrayMap(ArrayMap<K, V> arrayMap) {
        this();
        if (arrayMap != null) {
            putAll(arrayMap);
        }
    }
}
