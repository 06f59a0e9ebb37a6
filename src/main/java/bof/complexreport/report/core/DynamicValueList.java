/*
 * Growable array of doubles in which any position never stored, including any index past the end,
 * reads as a default value. Writes grow the backing array by doubling, inserts and removals shift
 * later values, and trimToSize drops trailing default slots, so the array length is only a storage
 * detail. getRangeValue and getValueIndex treat the values as consecutive widths, summing them
 * into offsets or finding where a running total passes a given amount.
 */
package bof.complexreport.report.core;

import java.io.Serializable;

public class DynamicValueList implements Cloneable, Serializable {
    private double[] intArray;

    /**
     * trimToSize compares stored values with this default, and new slots are filled with it;
     * changing it does not rewrite slots that are already filled.
     */
    private double defaultValue = 1d;

    public DynamicValueList(double defaultValue) {
        this(defaultValue, 10);
    }

    /**
     * The given array is kept without copying, so later changes made through either reference are
     * shared.
     */
    public DynamicValueList(double defaultValue, double[] initialIntArray) {
        this.defaultValue = defaultValue;
        this.intArray = initialIntArray;
    }

    public DynamicValueList(double defaultValue, int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
        }

        this.defaultValue = defaultValue;
        this.intArray = createIntArray(initialCapacity);
    }

    public void trimToSize() {
        // Scans back to the last value that differs from the current default. For example, [3, 1,
        // 1] with default 1 stops at index 0 and shrinks the array to length 1; an array holding
        // only defaults becomes empty.
        int lastIndex = intArray.length - 1;
        for (; lastIndex >= 0; lastIndex--) {
            if (intArray[lastIndex] != defaultValue) {
                break;
            }
        }

        if (lastIndex < intArray.length - 1) {
            double[] oldIntArray = intArray;
            intArray = createIntArray(lastIndex + 1);
            System.arraycopy(oldIntArray, 0, intArray, 0, intArray.length);
        }
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Trims first, so the result is the index of the last non-default value, or -1 when there is
     * none.
     */
    public int getLastIndex() {
        trimToSize();
        return intArray.length - 1;
    }

    public double get(int index) {
        if ((index < 0) || (index > intArray.length - 1)) {
            return defaultValue;
        } else {
            return intArray[index];
        }
    }

    public void set(int index, double doubleValue) {
        if (index < 0) {
            return;
        }

        checkIntArrayBounds(index);
        intArray[index] = doubleValue;
    }

    public void insert(int index) {
        insert(index, 1);
    }

    public void insert(int index, int blankCount) {
        if ((index < 0) || (blankCount <= 0)) {
            return;
        }

        // Growing first keeps index at most the array length, which both arraycopy calls need. For
        // example, [a, b, c] with insert(1, 2) becomes [a, d, d, b, c], where d is the default.
        checkIntArrayBounds(index);
        double[] oldIntArray = intArray;
        intArray = new double[oldIntArray.length + blankCount];
        for (int i = index; i < index + blankCount; i++) {
            intArray[i] = defaultValue;
        }

        System.arraycopy(oldIntArray, 0, intArray, 0, index);
        System.arraycopy(oldIntArray, index, intArray, index + blankCount, oldIntArray.length - index);
    }

    public void remove(int index) {
        if ((index < 0) || (index > intArray.length - 1)) {
            return;
        }

        double[] oldIntArray = intArray;
        intArray = new double[intArray.length - 1];
        System.arraycopy(oldIntArray, 0, intArray, 0, index);
        System.arraycopy(oldIntArray, index + 1, intArray, index, oldIntArray.length - (index + 1));
    }

    public void removeRange(int fromIndex, int toIndex) {
        // Both ends are inclusive and fromIndex must be strictly less than toIndex, so a
        // single-position range is ignored. For example, removeRange(1, 3) on six values leaves
        // three.
        if (fromIndex < 0 || toIndex < 0 || fromIndex >= intArray.length || toIndex >= intArray.length || fromIndex >= toIndex) {
            return;
        } else {
            double[] oldIntArray = intArray;
            intArray = new double[oldIntArray.length - (toIndex - fromIndex + 1)];
            System.arraycopy(oldIntArray, 0, intArray, 0, fromIndex);
            System.arraycopy(oldIntArray, toIndex + 1, intArray, fromIndex, oldIntArray.length - (toIndex + 1));
        }
    }

    public void reset() {
        for (int i = 0; i < intArray.length; i++) {
            intArray[i] = defaultValue;
        }
    }

    public double getRangeValueFromZero(int toIndex) {
        return getRangeValue(0, toIndex);
    }

    /**
     * Sums the half-open range [min, max) and negates the sum when the arguments are reversed;
     * with every value 1, getRangeValue(5, 2) gives -3.
     */
    public double getRangeValue(int fromIndex, int toIndex) {
        double tmpSum = 0d;
        int startIndex = Math.min(fromIndex, toIndex);
        int endIndex = Math.max(fromIndex, toIndex);
        for (int i = startIndex; i < endIndex; i++) {
            tmpSum += get(i);
        }

        return fromIndex > toIndex ? -tmpSum : tmpSum;
    }

    public int getValueIndex(double value) {
        return getValueIndex(value, 0);
    }

    /**
     * Returns the first index at which the running sum starting at index exceeds value. For
     * example, values [2, 3] with value 4 give 1. Past the end, get supplies the default so the
     * sum keeps growing.
     */
    public int getValueIndex(double value, int index) {
        double tmpSum = 0d;
        for (int i = index; ; i++) {
            tmpSum += get(i);
            if (tmpSum > value) {
                return i;
            }
        }
    }

    /**
     * Doubles with a floor of 10: an empty array grows to 10, and index 25 with length 10 grows to
     * 20 and then to 40.
     */
    private void checkIntArrayBounds(int index) {
        while (index >= intArray.length) {
            doubleIntArray();
        }
    }

    private double[] createIntArray(int size) {
        double[] tmpIntArray = new double[size];

        for (int i = 0; i < tmpIntArray.length; i++) {
            tmpIntArray[i] = defaultValue;
        }

        return tmpIntArray;
    }

    private void doubleIntArray() {
        double[] oldIntArray = intArray;
        intArray = new double[Math.max(10, oldIntArray.length * 2)];
        System.arraycopy(oldIntArray, 0, intArray, 0, oldIntArray.length);

        for (int i = oldIntArray.length; i < intArray.length; i++) {
            intArray[i] = defaultValue;
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // Trims the original first, then gives the copy its own array so the two never share
        // storage.
        this.trimToSize();
        DynamicValueList newDynamicValueList = (DynamicValueList) super.clone();
        double[] newIntArray = new double[intArray.length];
        System.arraycopy(intArray, 0, newIntArray, 0, newIntArray.length);
        newDynamicValueList.intArray = newIntArray;

        return newDynamicValueList;
    }
}
