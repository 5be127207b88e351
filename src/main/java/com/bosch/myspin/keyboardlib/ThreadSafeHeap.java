/*
 * Keeps `PacketHolder` nodes in an array-backed binary min-heap ordered by `compareTo`, so slot 0
 * holds the smallest. Each node stores its own slot through `setState` and its owning heap through
 * `setPacket`, which lets `remove` find a node without searching. `swap` keeps those slots up to
 * date after each move. `peekSync`, `remove` and `poll` run under the heap's monitor. `add`,
 * `peek` and `removeAt` take no lock of their own.
 */
package com.bosch.myspin.keyboardlib;

import kotlinx.coroutines.DebugKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public class ThreadSafeHeap<T extends PacketHolder & Comparable<? super T>> {
    /**
     * Allocated on the first `add`; slots at `size()` and beyond are null.
     */
    private T[] nodes;

    /**
     * Volatile, so `size()` sees the latest count written by any thread.
     */
    private volatile int currentSize = 0;

    private final T[] ensureCapacity() {
        PacketHolder[] currentNodes = this.nodes;
        if (currentNodes == null) {
            currentNodes = new PacketHolder[4];
            nodes = (T[]) currentNodes;
        } else if (size() >= currentNodes.length) {
            // Doubles only when full: 4 slots become 8 on the fifth add.
            Object[] grownNodes = Arrays.copyOf(currentNodes, size() * 2);
            Intrinsics.checkNotNullExpressionValue(grownNodes, "java.util.Arrays.copyOf(this, newSize)");
            currentNodes = (PacketHolder[]) grownNodes;
            nodes = (T[]) currentNodes;
        }
        return (T[]) currentNodes;
    }

    private final void setSize(int size) {
        currentSize = size;
    }

    private final void siftDown(int index) {
        while (true) {
            int childIndex = 2 * index + 1;
            // A node at index i has children at 2i+1 and 2i+2; with no left child the node is a
            // leaf, so sifting stops.
            if (childIndex >= size()) {
                return;
            }
            T[] arrayOfNodes = nodes;
            if (arrayOfNodes == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            int rightChildIndex = childIndex + 1;
            if (rightChildIndex < size()) {
                T right = arrayOfNodes[rightChildIndex];
                if (right == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                T left = arrayOfNodes[childIndex];
                if (left == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The right child is chosen only when it is strictly smaller, so ties go to the
                // left.
                if (right.compareTo(left) < 0) {
                    childIndex = rightChildIndex;
                }
            }

            T parent = arrayOfNodes[index];
            if (parent == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            T child = arrayOfNodes[childIndex];
            if (child == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            // Stops once the parent is no larger than its smaller child, which restores heap order
            // below the starting slot.
            if (parent.compareTo(child) <= 0) {
                return;
            }
            swap(index, childIndex);
            index = childIndex;
        }
    }

    private final void siftUp(int index) {
        while (index > 0) {
            T[] nodes = this.nodes;
            if (nodes == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Integer division maps both children to one parent: slots 5 and 6 both give 2.
            int parentIndex = (index - 1) / 2;
            T parent = nodes[parentIndex];
            if (parent == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            T current = nodes[index];
            if (current == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            if (parent.compareTo(current) <= 0) {
                return;
            }
            swap(index, parentIndex);
            index = parentIndex;
        }
    }

    private final void swap(int indexThis, int indexThat) {
        T[] array = nodes;
        if (array == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        T thatObject = array[indexThat];
        if (thatObject == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        T thisObject = array[indexThis];
        if (thisObject == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        array[indexThis] = thatObject;
        array[indexThat] = thisObject;
        // Writing the new slots back keeps each node's state equal to its array index, which
        // `remove` relies on.
        thatObject.setState(indexThis);
        thisObject.setState(indexThat);
    }

    public final void add(T node) {
        Intrinsics.checkNotNullParameter(node, "node");
        // When DebugKt.getASSERTIONS_ENABLED() is true, a node that already holds a heap fails here.
        if (DebugKt.getASSERTIONS_ENABLED() && node.getPacket() != null) {
            throw new AssertionError();
        }

        node.setPacket(this);
        T[] result = this.ensureCapacity();

        int index = this.size();
        this.setSize(index + 1);
        result[index] = node;
        // The new node starts in the last slot, and `siftUp` then moves it toward the root while
        // it is smaller than its parent.
        node.setState(index);
        this.siftUp(index);
    }

    public final T peek() {
        T head;
        if (nodes != null) {
            // After the last `poll`, slot 0 is nulled, so an emptied heap returns null here too.
            head = nodes[0];
        } else {
            head = null;
        }

        return head;
    }

    public final int size() {
        return currentSize;
    }

    public final boolean isEmpty() {
        return size() == 0;
    }

    public final T peekSync() {
        T first;
        synchronized (this) {
            first = peek();
        }
        return first;
    }

    public final boolean remove(T node) {
        Intrinsics.checkNotNullParameter(node, "node");
        boolean removed;
        synchronized (this) {
            if (node.getPacket() == null) {
                removed = false;
            } else {
                // State is the node's current slot, kept by `swap` and `add`.
                int index = node.getState();
                if (DebugKt.getASSERTIONS_ENABLED() && index < 0) {
                    throw new AssertionError();
                }

                this.removeAt(index);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Removes the node in slot `index` by moving the last node into that slot and re-sifting, then
     * returns the removed node. Example with size 5 and index 1: size drops to 4, slots 1 and 4
     * swap, slot 1 is sifted, and the node now in slot 4 is returned.
     */
    public final T removeAt(int index) {
        if (DebugKt.getASSERTIONS_ENABLED() && this.size() <= 0) {
            throw new AssertionError();
        }

        T[] array = nodes;
        if (array == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        this.setSize(this.size() - 1);

        // When `index` was the last slot, no swap or sift is needed.
        if (index < this.size()) {
            swap(index, this.size());
            int parentIndex = (index - 1) / 2;
            if (index > 0) {
                T thisObject = array[index];
                if (thisObject == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                T parentObject = array[parentIndex];
                if (parentObject == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The moved node came from another branch, so it may be smaller than its new
                // parent and need to go up rather than down.
                if (thisObject.compareTo(parentObject) < 0) {
                    swap(index, parentIndex);
                    this.siftUp(parentIndex);
                } else {
                    this.siftDown(index);
                }
            } else {
                this.siftDown(index);
            }
        }

        // After the swap, the removed node sits one past the new size.
        T resultObject = array[this.size()];
        if (resultObject == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (DebugKt.getASSERTIONS_ENABLED() && resultObject.getPacket() != this) {
            throw new AssertionError();
        }

        // Clearing the owner and setting the state to -1 marks the node as outside any heap, so a
        // later `remove` of it returns false.
        resultObject.setPacket(null);
        resultObject.setState(-1);
        array[this.size()] = null;
        return resultObject;
    }

    public final T poll() {
        T packet;
        synchronized (this) {
            packet = null;

            // Returns null on an empty heap instead of removing from slot 0.
            if (size() > 0) {
                packet = removeAt(0);
            }
        }
        return packet;
    }
}
