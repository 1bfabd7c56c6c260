/*
 * Set of non-null elements kept by open addressing with linear probing: add and remove start at
 * hash(hashCode) & mask and step one slot at a time, wrapping around. add doubles the table once
 * size reaches threshold. remove shifts later chain entries back into the freed slot instead of
 * leaving markers. toArray returns the backing table itself, null slots included.
 */
package io.reactivex.rxjava3.internal.util;

public final class OpenHashSet<T> {

    final float loadFactor;

    int mask;

    int threshold;

    T[] table;

    int size;

    public boolean add(T o) {
        T[] a = table;
        int m = mask;
        int pos = hash(o.hashCode()) & m;

        T curr = a[pos];
        if (curr != null) {
            if (curr.equals(o)) {
                return false;
            }

            for (;;) {
                pos = (pos + 1) & m;
                curr = a[pos];
                if (curr == null) {
                    break;
                }
                if (curr.equals(o)) {
                    return false;
                }
            }
        }
        a[pos] = o;
        // Growth happens after insertion. With the default 16 slots and load factor 0.75,
        // threshold is 12, so the 12th add resizes to 32 slots with threshold 24.
        if (++size >= threshold) {
            resize();
        }
        return true;
    }

    public OpenHashSet() {
        this(16, 0.75f);
    }

    public Object[] toArray() {
        return table;
    }

    void resize() {
        T[] a = table;
        int newCap = a.length << 1;
        int m = newCap - 1;
        T[] b = (T[])new Object[newCap];
        // Copies exactly size entries, scanning the old table from the end and skipping null
        // slots, then probes linearly for a free slot in the doubled table.
        for (int i = size, j = a.length; i-- != 0; ) {
            while (a[--j] == null) ;
            int pos = hash(a[j].hashCode()) & m;
            if (b[pos] != null) {
                for (; ; ) {
                    pos = (pos + 1) & m;
                    if (b[pos] == null) {
                        break;
                    }
                }
            }
            b[pos] = a[j];
        }
        mask = m;
        threshold = (int) (newCap * loadFactor);
        table = b;
    }

    public boolean remove(T o) {
        T[] a = table;
        int m = mask;
        int pos = hash(o.hashCode()) & m;

        T curr = a[pos];

        if (curr == null) {
            return false;
        }

        if (curr.equals(o)) {
            return backshiftDelete(pos, a, m);
        }

        for (;;) {
            pos = (pos + 1) & m;
            curr = a[pos];
            if (curr == null) {
                return false;
            }
            if (curr.equals(o)) {
                return backshiftDelete(pos, a, m);
            }
        }
    }

    // Clears the slot at pos and moves later entries of the probe chain back into the gap.
    boolean backshiftDelete(int pos, T[] a, int m) {
        size--;
        for (; ; ) {
            int last = pos;
            pos = (pos + 1) & m;
            for (; ; ) {
                T curr = a[pos];
                if (curr == null) {
                    a[last] = null;
                    return true;
                }
                int slot = hash(curr.hashCode()) & m;
                // The entry at pos may move into the gap at last only if its home slot lies
                // outside the cyclic range (last, pos]. The two branches handle that range without
                // and with wrap-around.
                if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
                    a[last] = curr;
                    break;
                }
                pos = (pos + 1) & m;
            }
        }
    }

    public OpenHashSet(int expectedSize, float loadFactor) {
        this.loadFactor = loadFactor;
        int c = Pow2.roundToPowerOfTwo(expectedSize);
        int m = c - 1;
        this.mask = m;
        this.threshold = (int) (c * loadFactor);
        T[] a = (T[]) new Object[c];
        this.table = a;
    }

    static int hash(int key) {
        // Multiplies to scatter the bits, then xors the high half into the low half, so a small
        // mask still depends on the high bits of hashCode.
        int h = key * 0x9E3779B9;
        return h ^ (h >>> 16);
    }
}
