package com.bosch.myspin.keyboardlib;

import android.support.v4.util.ObjectsCompat;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Base class that provides entry, key and value collection views on top of an
 * array backed map whose storage is accessed through the abstract methods.
 */
/* package */ abstract class ArrayMapBase<K,V> {
	/**
	 * View of the map entries. Adding single entries and removing entries
	 * through this view is not supported.
	 */
	/* package */ final class EntrySet implements Set<Map.Entry<K,V>> {
		public boolean add(Map.Entry<K, V> object) {
			addEntry(object);
			throw null;
		}

		public boolean addEntry(Map.Entry<K, V> object) {
			throw new UnsupportedOperationException();
		}

		/**
		 * Returns true only if the size changed, so replacing the value of an existing key is
		 * reported as no change.
		 */
		public boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
			int oldSize = size2();
			for (Map.Entry<K, V> entry : collection) {
				putEntry(entry.getKey(), entry.getValue());
			}
			return oldSize != size2();
		}

		public void clear() {
			clearAll();
		}

		/**
		 * Matches on the key first, then compares the stored value with the entry's value; a
		 * matching key with a different value gives false.
		 */
		public boolean contains(Object object) {
			if (!(object instanceof Map.Entry)) {
				return false;
			}
			Map.Entry<?,?> entry = (Map.Entry<?,?>)object;

			int index = indexOfKey(entry.getKey());
			if (index < 0) {
				return false;
			}

			Object foundVal = getEntryPart(index, 1);
			return ObjectsCompat.equals(foundVal, entry.getValue());
		}

		public boolean containsAll(Collection<?> collection) {
			Iterator<?> it = collection.iterator();
			while (it.hasNext()) {
				if (!contains(it.next())) {
					return false;
				}
			}
			return true;
		}

		@SuppressWarnings("unchecked")
		public boolean equals(Object object) {
			return setEquals(this, object);
		}

		/**
		 * Sum over entries of key hash XOR value hash, with null counted as 0, as the Map.Entry
		 * and Set contracts require. Example: key hash 6 and value hash 3 add 5. Summing makes the
		 * result independent of entry order.
		 */
		public int hashCode() {
			int result = 0;
			for (int i = size2() - 1; i >= 0; i--) {
				K key = (K) getEntryPart(i, 0);
				V value = (V) getEntryPart(i, 1);

				result += ((key == null ? 0 : key.hashCode()) ^
						   (value == null ? 0 : value.hashCode()));
			}
			return result;
		}

		public boolean isEmpty() {
			return size2() == 0;
		}

		/**
		 * The returned iterator is itself the entry, so entries it hands out are valid only until
		 * it moves on.
		 */
		public Iterator<Map.Entry<K, V>> iterator() {
			return new MapEntryIterator();
		}

		public boolean remove(Object object) {
			throw new UnsupportedOperationException();
		}

		public boolean removeAll(Collection<?> collection) {
			throw new UnsupportedOperationException();
		}

		public boolean retainAll(Collection<?> collection) {
			throw new UnsupportedOperationException();
		}

		public int size() {
			return size2();
		}

		public Object[] toArray() {
			throw new UnsupportedOperationException();
		}

		public <T> T[] toArray(T[] array) {
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * View of the map keys. Adding keys through this view is not supported.
	 */
	/* package */ final class KeySet implements Set<K> {

		public boolean add(K object) {
			throw new UnsupportedOperationException();
		}

		public boolean addAll(Collection<? extends K> collection) {
			throw new UnsupportedOperationException();
		}

		public void clear() {
			clearAll();
		}

		public boolean contains(Object object) {
			return indexOfKey(object) >= 0;
		}

		public boolean containsAll(Collection<?> collection) {
			return containsAllKeys(getMap(), collection);
		}

		public boolean equals(Object object) {
			return setEquals(this, object);
		}

		/**
		 * Sum of key hashes with null counted as 0, as the Set contract requires.
		 */
		public int hashCode() {
			int result = 0;
			for (int i = size2() - 1; i >= 0; i--) {
				Object obj = getEntryPart(i, 0);
				result += obj == null ? 0 : obj.hashCode();
			}
			return result;
		}

		public boolean isEmpty() {
			return size2() == 0;
		}

		public Iterator<K> iterator() {
			return new ArrayIterator<K>(0);
		}

		public boolean remove(Object object) {
			int index = indexOfKey(object);
			if (index >= 0) {
				removeAt(index);
				return true;
			}
			return false;
		}

		public boolean removeAll(Collection<?> collection) {
			return removeAllKeys(getMap(), collection);
		}

		public boolean retainAll(Collection<?> collection) {
			return retainAllKeys(getMap(), collection);
		}

		public int size() {
			return size2();
		}

		public Object[] toArray() {
			return toObjectArray(0);
		}

		public <T> T[] toArray(T[] array) {
			return toTypedArray(array, 0);
		}
	}

	/**
	 * View of the map values. Adding values through this view is not supported.
	 */
	/* package */ final class ValuesCollection implements Collection<V> {

		public boolean add(V object) {
			throw new UnsupportedOperationException();
		}

		public boolean addAll(Collection<? extends V> collection) {
			throw new UnsupportedOperationException();
		}

		public void clear() {
			clearAll();
		}

		public boolean contains(Object object) {
			return indexOfValue(object) >= 0;
		}

		public boolean containsAll(Collection<?> collection) {
			Iterator<?> it = collection.iterator();
			while (it.hasNext()) {
				if (!contains(it.next())) {
					return false;
				}
			}
			return true;
		}

		public boolean isEmpty() {
			return size2() == 0;
		}

		public Iterator<V> iterator() {
			return new ArrayIterator<V>(1);
		}

		/**
		 * Removes only the entry at the index returned by indexOfValue, even if other entries hold
		 * the same value.
		 */
		public boolean remove(Object object) {
			int index = indexOfValue(object);
			if (index >= 0) {
				removeAt(index);
				return true;
			}
			return false;
		}

		/**
		 * The loop relies on removeAt shifting later entries down one slot. Stepping i and size
		 * back makes the loop check the entry that moved into the freed slot. Every entry whose
		 * value is in the collection is removed.
		 */
		public boolean removeAll(Collection<?> collection) {
			int size = size2();
			boolean result = false;
			for (int i = 0; i < size; i++) {
				if (collection.contains(getEntryPart(i, 1))) {
					removeAt(i);
					i--;
					size--;
					result = true;
				}
			}
			return result;
		}

		/**
		 * Same shifting rule as removeAll, keeping only entries whose value is in the collection.
		 */
		public boolean retainAll(Collection<?> collection) {
			int size = size2();
			boolean result = false;
			for (int i = 0; i < size; i++) {
				if (!collection.contains(getEntryPart(i, 1))) {
					removeAt(i);
					i--;
					size--;
					result = true;
				}
			}
			return result;
		}

		public int size() {
			return size2();
		}

		public Object[] toArray() {
			return toObjectArray(1);
		}

		public <T> T[] toArray(T[] array) {
			return toTypedArray(array, 1);
		}
	}

	/**
	 * Iterates one column, where 0 is keys and 1 is values. The limit is taken from size2() at
	 * creation and is only adjusted by this iterator's own remove.
	 */
	final class ArrayIterator<T> implements Iterator<T> {
		final int column;
		int cursor;
		boolean canRemove = false;
		int limit;

		ArrayIterator(int column) {
			this.column = column;
			this.limit = size2() ;
		}

		public boolean hasNext() {
			return cursor < limit;
		}

		@SuppressWarnings("unchecked")
		public T next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			Object res = getEntryPart(cursor, column);
			cursor++;
			canRemove = true;
			return (T) res;
		}

		public void remove() {
			if (!canRemove) {
				throw new IllegalStateException();
			}
			// The next element moves into the removed slot, so the cursor steps back to return it
			// next. Clearing canRemove makes a second remove without next() throw.
			int index = --cursor;
			--limit;
			canRemove = false;
			removeAt(index);
		}
	}

	/**
	 * The iterator also acts as the current entry, and next() returns the same object each time.
	 * Keeping a returned entry and reading it later gives the data of whatever index the iterator
	 * is at.
	 */
	final class MapEntryIterator implements Iterator<Map.Entry<K,V>>, Map.Entry<K,V> {
		int lastIndex;
		int index;
		boolean entryValid = false;

		MapEntryIterator() {
			lastIndex = size2() - 1 ;
			index = -1;
		}

		public Map.Entry<K,V> nextEntry() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			index++;
			entryValid = true;
			return this;
		}

		@SuppressWarnings("unchecked")
		public boolean equals(Object o) {
			// Before the first next() or after remove() there is no current entry, so every
			// accessor throws.
			if (!entryValid) {
				throw new IllegalStateException(
						"This container does not support retaining Map.Entry " +
								"objects");
			}

			if (!(o instanceof Map.Entry)) {
				return false;
			}
			Map.Entry<K,V> e = (Map.Entry<K,V>) o;
			return ObjectsCompat.equals(e.getKey(), getEntryPart(index, 0))
					&& ObjectsCompat.equals(e.getValue(), getEntryPart(index, 1));
		}

		@SuppressWarnings("unchecked")
		public K getKey() {
			if (!entryValid) {
				throw new IllegalStateException(
						"This container does not support retaining Map.Entry " +
								"objects");
			}
			return (K) getEntryPart(index, 0);
		}

		@SuppressWarnings("unchecked")
		public V getValue() {
			if (!entryValid) {
				throw new IllegalStateException(
						"This container does not support retaining Map.Entry " +
								"objects");
			}
			return (V) getEntryPart(index, 1);
		}

		public boolean hasNext() {
			return index < lastIndex;
		}

		@SuppressWarnings("unchecked")
		public int hashCode() {
			if (!entryValid) {
				throw new IllegalStateException(
						"This container does not support retaining Map.Entry " +
								"objects");
			}
			K key = (K) getEntryPart(index, 0);
			V value = (V) getEntryPart(index, 1);
			return ((key == null ? 0 : key.hashCode()) ^
					(value == null ? 0 : value.hashCode()));
		}

		public Map.Entry<K,V> next() {
			return nextEntry();
		}

		/**
		 * Stepping index and lastIndex back keeps the next call to next() on the entry that
		 * shifted into the removed slot.
		 */
		public void remove() {
			if (!entryValid) {
				throw new IllegalStateException();
			}
			removeAt(index);
			index--;
			lastIndex--;
			entryValid = false;
		}

		public V setValue(V object) {
			if (!entryValid) {
				throw new IllegalStateException(
						"This container does not support retaining Map.Entry " +
								"objects");
			}
			return setValueAt(index, object);
		}

		public String toString() {
			return getKey() + "=" + getValue();
		}
	}

	/* package */ ArrayMapBase.EntrySet entrySetView;
	/* package */ ArrayMapBase.KeySet keySetView;
	/* package */ ArrayMapBase.ValuesCollection valuesView;

	/* package */ ArrayMapBase() {

	}

	/**
	 * Returns true if the map contains all elements specified in the given
	 * collection.
	 *
	 * @param map  the map to check in
	 * @param collection  the collection of keys to look for
	 *
	 * @return {@code true} if the map contains all elements specified in
	 *         the given collection, otherwise {@code false}.
	 */
	@SuppressWarnings("rawtypes")
	public static <K, V> boolean containsAllKeys(Map<K, V> map, Collection<?> collection) {
		Iterator<?> it = collection.iterator();
		while (it.hasNext()) {
			if (!map.containsKey(it.next())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Compares the argument to the receiver, and returns true if the
	 * receiver and the argument are either identical objects (using ==)
	 * or have the same size and all elements in the set are identical to
	 * the elements of the argument set.
	 *
	 * @param obj the Object to be compared to the receiver
	 * @return true if the argument is equal to the receiver, and false otherwise
	 */
	public static <T> boolean setEquals(Set<T> set, Object obj) {
		// A NullPointerException or ClassCastException thrown by containsAll on the other set
		// counts as not equal, so equals never throws for these cases.
		if (set == obj) {
			return true;
		}
		if (obj instanceof Set) {
			Set<?> s = (Set<?>)obj;
			try {
				return (set.size() == s.size()) &&
						set.containsAll(s);
			} catch (NullPointerException ignored) {
				return false;
			} catch (ClassCastException ignored) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Removes all elements from the map that are present in a given collection.
	 *
	 * @param map  the map to remove from
	 * @param collection  the collection of keys to remove
	 *
	 * @return {@code true} if this map was modified, otherwise {@code false}.
	 */
	@SuppressWarnings("rawtypes")
	public static <K, V> boolean removeAllKeys(Map<K, V> map, Collection<?> collection) {
		// Returns true only if at least one key was present, judged by the change in map size.
		int oldSize = map.size();
		Iterator<?> it = collection.iterator();
		while (it.hasNext()) {
			map.remove(it.next());
		}
		return oldSize != map.size();
	}

	/**
	 * Remove all elements from the map that are not present in a given collection.
	 *
	 * @param map  the map to remove from
	 * @param collection  the collection of keys to retain
	 *
	 * @return {@code true} if this map was modified, otherwise {@code false}.
	 */
	@SuppressWarnings("rawtypes")
	public static <K, V> boolean retainAllKeys(Map<K, V> map, Collection<?> collection) {
		// Removal goes through the key set iterator so the iteration position stays consistent
		// with the shrinking storage.
		int oldSize = map.size();
		Iterator<K> it = map.keySet().iterator();
		while (it.hasNext()) {
			if (!collection.contains(it.next())) {
				it.remove();
			}
		}
		return oldSize != map.size();
	}

	/**
	 * Storage contract: indices run from 0 to size2() - 1, and getEntryPart column 0 is the key
	 * and column 1 the value.
	 */
	protected abstract void clearAll();
	protected abstract Object getEntryPart(int index, int column);
	protected abstract Map<K, V> getMap();
	protected abstract int size2();
	protected abstract int indexOfKey(Object key);
	protected abstract int indexOfValue(Object value);
	protected abstract V setValueAt(int index, V val);
	protected abstract void putEntry(K key, V value);
	protected abstract void removeAt(int index);

	/**
	 * Each view is created once and then reused. Views read the storage through the abstract
	 * methods, so they reflect later changes to the map.
	 */
	public Set<Map.Entry<K, V>> entrySet() {
		if (entrySetView == null) {
			entrySetView = new EntrySet();
		}
		return entrySetView;
	}

	public Set<K> keySet() {
		if (keySetView == null) {
			keySetView = new KeySet();
		}
		return keySetView;
	}

	public Collection<V> values() {
		if (valuesView == null) {
			valuesView = new ValuesCollection();
		}
		return valuesView;
	}

	public Object[] toObjectArray(int column) {
		Object result[] = new Object[size2()];
		for (int i=0; i<result.length; i++) {
			result[i] = getEntryPart(i, column);
		}
		return result;
	}

	/**
	 * Allocates a new array of the same component type when the given one is too short. When it is
	 * longer, the slot after the last element is set to null. Example: size 3 and length 5 fill
	 * slots 0 to 2, null slot 3 and leave slot 4 unchanged.
	 */
	public <T> T[] toTypedArray(T[] array, int column) {
		int size = size2();
		if (array.length < size) {
			@SuppressWarnings("unchecked")
			T[] newArray = (T[]) Array.newInstance(
					array.getClass().getComponentType(), size);
			array = newArray;
		}
		for (int i=0; i<size; i++) {
			array[i] = (T) getEntryPart(i, column);
		}
		if (array.length > size) {
			array[size] = null;
		}
		return array;
	}

}
