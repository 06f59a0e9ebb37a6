/*
 * Keeps ints in a growable array with list operations on it, plus static helpers that intersect,
 * merge and parse sets of ints. Only the first size entries count; ensureCapacity enlarges the
 * array before add and addAll write past its end. asList wraps a caller's array without copying,
 * and the static helpers use it to view plain arrays as lists.
 */
package bof.complexreport.base.core.list;

import bof.complexreport.util.Utils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 针对整数的列表, 提供对数组的动态扩展.
 */
public class IntList implements Serializable {
    /**
     * Backing store; entries at or past size are leftovers and are never returned.
     */
    private int[] data;
    private int size;

    public IntList() {
        this.data = new int[8];
        this.size = 0;
    }

    /**
     * Only the upper bound is checked here; a negative index fails on the array access itself.
     */
    public int get(int index) throws ArrayIndexOutOfBoundsException {
        if (index >= this.size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return data[index];
    }

    /**
     * Writes straight to the backing array and leaves size alone, so a write at or past size is
     * not seen by get or toArray.
     */
    public void set(int index, int value) {
        data[index] = value;
    }

    public void add(int x) {
        ensureCapacity(size + 1);
        data[size++] = x;
    }

    public void addAll(IntList xList) {
        // Room is reserved once for all incoming items, so the loop below never grows the array.
        ensureCapacity(size + xList.size());
        for (int i = 0; i < xList.size(); i++) {
            data[size++] = xList.get(i);
        }
    }

    public boolean contain(int value) {
        return indexOf(value) != -1;
    }

    public int indexOf(int value) {
        for (int i = 0; i < size; i++) {
            if (data[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public int size() {
        return size;
    }

    /**
     * Removes the item at index.
     */
    public void remove(int index) {
        // Items after index shift left by one: with size 5, removing index 1 moves the 3 items at
        // 2..4 to 1..3; removing the last item moves nothing.
        int numMoved = this.size - index - 1;
        if (numMoved > 0) {
            System.arraycopy(data, index + 1, data, index, numMoved);
        }
        this.size--;
    }

    public void sort() {
        Arrays.sort(this.data, 0, this.size);
    }

    public void clear() {
        // Capacity and old values stay; they are simply no longer counted.
        this.size = 0;
    }

    public int[] toArray() {
        int[] intArray = new int[this.size];
        System.arraycopy(this.data, 0, intArray, 0, this.size);
        return intArray;
    }

    private void ensureCapacity(int minCapacity) {
        if (minCapacity > data.length) {
            // Grows by half plus one, or to exactly what is needed if that is more: at capacity 8,
            // one add gives 13, while addAll of 20 items onto 8 gives max(13, 28) = 28.
            int newCapacity = Math.max((data.length * 3) / 2 + 1, minCapacity);
            int[] newData = new int[newCapacity];
            System.arraycopy(data, 0, newData, 0, size);
            data = newData;
        }
    }

    /**
     * The given array becomes the backing store without copying.
     */
    public static IntList asList(int[] array) {
        if (array == null) {
            throw new NullPointerException();
        }
        // The fresh 8-slot array is replaced at once. Sorting or setting the list changes the
        // caller's array, while a later growth swaps in a new array and ends the sharing.
        IntList list = new IntList();
        list.data = array;
        list.size = array.length;
        return list;
    }

    public static void sort(IntList intList) {
        intList.sort();
    }

    /**
     * Items of a that are also in b, in a's order. A null side does not restrict, so the other is
     * returned; both null give null.
     */
    public static int[] intersectIntArray(int[] a, int[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // b is only read, so wrapping it without a copy leaves it unchanged.
        IntList bList = asList(b);
        IntList result = new IntList();
        // Duplicates in a are kept: a = {3, 1, 3, 7} and b = {3, 7} give {3, 3, 7}.
        for (int i = 0; i < a.length; i++) {
            if (bList.contain(a[i])) {
                result.add(a[i]);
            }
        }
        return result.toArray();
    }

    /**
     * The union of both, sorted ascending without repeats.
     */
    public static IntList mergeIntList(IntList a, IntList b) {
        IntList all = new IntList();
        // Both inputs are copied into all, so sorting it leaves a and b in their own order.
        all.addAll(a);
        all.addAll(b);
        all.sort();
        IntList result = new IntList();
        for (int i = 0; i < all.size(); i++) {
            // After sorting, equal values sit side by side, so keeping only the first of each run
            // drops repeats: a = {5, 1, 5} and b = {3, 1} sort to {1, 1, 3, 5, 5} and give {1, 3,
            // 5}.
            if (i == 0 || all.get(i) != all.get(i - 1)) {
                result.add(all.get(i));
            }
        }
        return result;
    }

    public static int[] mergeIntList(int[] a, int[] b) {
        // asList does not copy, but mergeIntList copies into a new list, so the caller's arrays
        // are not sorted.
        return mergeIntList(asList(a), asList(b)).toArray();
    }

    /**
     * Items separated by decimal; a token like "3-5" gives 3, 4, 5.
     */
    public static IntList toIntListDecimal(String str, char decimal) {
        IntList intList = new IntList();
        if (str == null) {
            return intList;
        }
        String[] tokens = Utils.splitString(str, "" + decimal);
        for (int i = 0; i < tokens.length; i++) {
            String intTxt = tokens[i].trim();
            try {
                // A plain number, including a negative one such as "-3", is parsed directly; only
                // a token that fails here is treated as a range.
                intList.add(Integer.parseInt(intTxt));
            } catch (NumberFormatException exp) {
                String[] parts = Utils.splitString(intTxt, "-");
                int minInt = -1;
                int maxInt = -1;
                for (int j = 0; j < parts.length; j++) {
                    // Every part must parse, or the NumberFormatException leaves this method.
                    int pInt = Integer.parseInt(parts[j].trim());
                    minInt = j == 0 ? pInt : Math.min(pInt, minInt);
                    maxInt = j == 0 ? pInt : Math.max(pInt, maxInt);
                }
                // The range runs from the smallest to the largest part, so "5-3" gives 3, 4, 5
                // just as "3-5" does; with ',' as separator, "1,3-5" gives 1, 3, 4, 5.
                for (int j = minInt; j <= maxInt; j++) {
                    intList.add(j);
                }
            }
        }
        return intList;
    }
}
