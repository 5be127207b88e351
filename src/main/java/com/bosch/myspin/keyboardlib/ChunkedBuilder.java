/*
 * Collects data in a linked list of chunks, each holding an array and the count of entries used in
 * it, then joins them into one array of the total size. A caller passes a filled array to append
 * and gets back a new, larger one to keep filling. copyAll merges all chunks with a final partly
 * filled array, and complete clears the list. Subclasses supply allocate for the concrete array
 * type.
 */
package com.bosch.myspin.keyboardlib;

public abstract class ChunkedBuilder<T> {
    protected Chunk<T> head;
    protected T current;

    protected Chunk<T> tail;
    protected int totalSize;

    protected ChunkedBuilder() {
    }

    /**
     * Keeps the last appended array as current so complete can hand it back instead of allocating
     * a new one.
     */
    protected void reset() {
        if (this.tail != null) {
            this.current = this.tail.getData();
        }
        this.tail = null;
        this.head = null;
        this.totalSize = 0;
    }

    public final T append(T data, int len) {
        Chunk<T> next = new Chunk<>(data, len);
        if (this.head == null) {
            this.head = next;
            this.tail = next;
        } else {
            this.tail.setNext(next);
            this.tail = next;
        }
        this.totalSize += len;
        // Below 16384 entries the next array doubles, and above that it grows by a quarter; for
        // example, len 1000 gives 2000 and len 20000 gives 25000.
        return allocate(len < 16384 ? len + len : len + (len >> 2));
    }

    public int size() {
        return this.totalSize;
    }

    public T copyAll(T basictype, int len) {
        // This local shadows the field and adds the len entries of the final array to the chunk
        // total.
        int totalSize = this.totalSize + len;
        T result = allocate(totalSize);
        int offset = 0;
        for (Chunk<T> curr = this.head; curr != null; curr = curr.getNext()) {
            offset = curr.copyTo(result, offset);
        }
        System.arraycopy(basictype, 0, result, offset, len);
        int offset2 = offset + len;
        // Fails loudly if the chunk lengths did not add up to the size that was allocated.
        if (offset2 == totalSize) {
            return result;
        }
        throw new IllegalStateException("Should have gotten " + totalSize + " entries, got " + offset2);
    }

    /**
     * Returns the last appended array, or a new 12-entry array when nothing was ever appended,
     * because current keeps its old value when the list is empty.
     */
    public T complete() {
        reset();
        if (this.current != null) {
            return this.current;
        }
        return allocate(12);
    }

    protected abstract T allocate(int i);

    static final class Chunk<T> {
        final T data;
        final int length;
        Chunk<T> next;

        public Chunk(T data, int length) {
            this.data = data;
            this.length = length;
        }

        public int copyTo(T basicType, int ptr) {
            System.arraycopy(this.data, 0, basicType, ptr, this.length);
            return ptr + this.length;
        }

        public T getData() {
            return this.data;
        }

        public void setNext(Chunk<T> next) {
            // A chunk can be linked only once, so relinking throws instead of silently dropping
            // the rest of the list.
            if (this.next == null) {
                this.next = next;
                return;
            }
            throw new IllegalStateException();
        }

        public Chunk<T> getNext() {
            return this.next;
        }
    }
}
