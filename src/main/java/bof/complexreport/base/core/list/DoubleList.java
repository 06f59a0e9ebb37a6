/*
 * Keeps double values in a growable array where only the first size slots count as items; the
 * array can be longer than size, and ensureCapacity grows it before every append or insert.
 * Instance methods add, insert, search, remove, sum, sort and deduplicate over that prefix. Static
 * helpers join values into delimited text, parse text such as "1,3-5" back into whole-number
 * values, and sum plain arrays. removeEqual relies on clone giving it a separate array to rebuild
 * from.
 */
package bof.complexreport.base.core.list;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.util.Utils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 针对双精度浮点数的列表, 提供对数组的动态扩展.
 */
public class DoubleList implements Cloneable, Serializable {
    /**
     * Backing store; slots at index size and beyond are spare capacity and may still hold stale
     * values.
     */
    private double[] data;
    private int size;

    public DoubleList() {
        // Starts with room for 8 items.
        this.data = new double[8];
        this.size = 0;
    }

    /**
     * 返回位置在 index 的项目.
     */
    public double get(int index) throws ArrayIndexOutOfBoundsException {
        // Negative indices are not checked here, but they fail at the array access with the same
        // exception type.
        if (index >= this.size) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
        return data[index];
    }

    /**
     * 设置位置 index 的项目.
     */
    public void set(int index, double value) {
        data[index] = value;
    }

    /**
     * 将项目 x 添加到列表末尾
     */
    public void add(double x) {
        ensureCapacity(size + 1);
        data[size++] = x;
    }

    public void add(double[] xArray) {
        // Grows once for the whole batch instead of once per item.
        ensureCapacity(size + xArray.length);
        for (int i = 0; i < xArray.length; i++) {
            data[size++] = xArray[i];
        }
    }

    public boolean addAll(int index, DoubleList c) {
        if (index > size || index < 0)
            throw new IndexOutOfBoundsException(
                    "Index: " + index + ", Size: " + size);

        // Copying c first means that inserting a list into itself still reads the original values
        // after data has been shifted.
        double[] a = c.toArray();
        int numNew = a.length;
        ensureCapacity(size + numNew);

        // Example: with [1,2,3] and [9,8] inserted at 1, two items move to index 3, giving
        // [1,9,8,2,3].
        int numMoved = size - index;
        if (numMoved > 0)
            System.arraycopy(data, index, data, index + numNew, numMoved);

        System.arraycopy(a, 0, data, index, numNew);
        size += numNew;
        // Returns false only when c was empty.
        return numNew != 0;
    }

    public void addAll(DoubleList xList) {
        ensureCapacity(size + xList.size());
        for (int i = 0; i < xList.size(); i++) {
            data[size++] = xList.get(i);
        }
    }

    public boolean contain(double value) {
        for (int i = 0; i < size; i++) {
            // Compares with ==, as indexOf does, so NaN is never found and 0.0 matches -0.0.
            if (data[i] == value) {
                return true;
            }
        }
        return false;
    }

    public int indexOf(double value) {
        for (int i = 0; i < size; i++) {
            if (data[i] == value) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 返回列表的大小.
     */
    public int size() {
        return size;
    }

    public void remove(int index) {
        // Shifts later items left by one; removing the last item moves nothing and only lowers
        // size.
        int numMoved = this.size - index - 1;
        if (numMoved > 0) {
            System.arraycopy(data, index + 1, data, index, numMoved);
        }
        this.size--;
    }

    /**
     * 移除列表中重复的项目, 保留每个值第一次出现的位置.
     */
    public void removeEqual() {
        DoubleList newDoubleList;
        try {
            // The clone owns its own copy of the array, so clearing and refilling this list does
            // not disturb the values being read back.
            newDoubleList = (DoubleList) this.clone();
        } catch (Exception exp) {
            // If cloning fails, the list is left as it was.
            FRCoreContext.log(exp);
            return;
        }
        this.clear();
        // Example: [3,1,3,2] becomes [3,1,2]; each check scans the prefix rebuilt so far.
        for (int i = 0; i < newDoubleList.size(); i++) {
            if (!this.contain(newDoubleList.get(i))) {
                this.add(newDoubleList.get(i));
            }
        }
    }

    public void sort() {
        // Shrinking data to exactly size items keeps the stale values in spare slots out of the
        // sort.
        this.trimToSize();
        Arrays.sort(this.data);
    }

    public void clear() {
        // ensureCapacity(0) never grows the array, so the array is kept and only size resets.
        this.ensureCapacity(0);
        this.size = 0;
    }

    private void trimToSize() {
        this.data = this.toArray();
    }

    public double[] toArray() {
        double[] doubleArray = new double[this.size];
        System.arraycopy(this.data, 0, doubleArray, 0, this.size);
        return doubleArray;
    }

    public double toSum() {
        double sumValue = 0;
        for (int i = 0; i < this.size(); i++) {
            sumValue += this.get(i);
        }
        return sumValue;
    }

    public double toRangeSum(int fromIndex, int toIndex) {
        double tmpSum = 0;
        int startIndex = Math.min(fromIndex, toIndex);
        int endIndex = Math.max(fromIndex, toIndex);
        // Sums from the smaller bound up to, but not including, the larger one; with fromIndex 5
        // and toIndex 2 it adds items 2, 3 and 4 and returns the negated total.
        for (int i = startIndex; i < endIndex; i++) {
            tmpSum += this.get(i);
        }
        return fromIndex > toIndex ? -tmpSum : tmpSum;
    }

    /**
     * Compares only the first size items with ==, so lists holding NaN are never equal. hashCode
     * is overridden alongside to match.
     */
    public boolean equals(Object o) {
        if (!(o instanceof DoubleList))
            return false;

        DoubleList that = (DoubleList) o;
        if (this.size != that.size)
            return false;

        for (int i = 0; i < this.size; i++)
            if (this.data[i] != that.data[i])
                return false;

        return true;
    }

    /**
     * Hashes only the first size items; 0.0 and -0.0 hash alike, as equals treats them as equal.
     */
    public int hashCode() {
        int result = 1;
        for (int i = 0; i < this.size; i++) {
            double v = this.data[i] == 0.0 ? 0.0 : this.data[i];
            long bits = Double.doubleToLongBits(v);
            result = 31 * result + (int) (bits ^ (bits >>> 32));
        }
        return result;
    }

    public Object clone() throws CloneNotSupportedException {
        DoubleList newDoubleList = (DoubleList) super.clone();
        // Copies the full backing array, spare slots included, so the clone never shares storage
        // with this list.
        newDoubleList.data = new double[this.data.length];
        System.arraycopy(this.data, 0, newDoubleList.data, 0, this.data.length);
        return newDoubleList;
    }

    private void ensureCapacity(int minCapacity) {
        int oldCapacity = data.length;
        if (minCapacity > oldCapacity) {
            double oldData[] = data;
            // Grows by half plus one, so 8 becomes 13; if that is still too small, as when 20
            // items are appended to a full 8, the exact need is used.
            int newCapacity = (oldCapacity * 3) / 2 + 1;
            if (newCapacity < minCapacity)
                newCapacity = minCapacity;
            data = new double[newCapacity];
            // Only the first size slots are carried over.
            System.arraycopy(oldData, 0, data, 0, size);
        }
    }

    public static DoubleList asList(double[] array) {
        if (array == null) {
            throw new NullPointerException();
        }

        DoubleList list = new DoubleList();
        // The caller's array becomes the backing store without a copy, so writes through set show
        // up in it, and the reverse, until growth replaces the array.
        list.data = array;
        list.size = list.data.length;
        return list;
    }

    public static String toStringDecimal(DoubleList doubleList, char decimal) {
        StringBuffer doubleBuf = new StringBuffer();
        if (doubleList != null) {
            for (int i = 0; i < doubleList.size(); i++) {
                if (i != 0) {
                    // The separator goes before every item except the first; [1.0, 2.5] with ';'
                    // gives "1.0;2.5", and a null list gives an empty string.
                    doubleBuf.append(decimal);
                }
                doubleBuf.append(doubleList.get(i));
            }
        }
        return doubleBuf.toString();
    }

    public static String toStringDecimal(double[] doubleArray, char decimal) {
        StringBuffer intBuf = new StringBuffer();
        if (doubleArray != null) {
            for (int i = 0; i < doubleArray.length; i++) {
                if (i != 0) {
                    intBuf.append(decimal);
                }
                intBuf.append(doubleArray[i]);
            }
        }
        return intBuf.toString();
    }

    public static DoubleList toDoubleListDecimal(String str, char decimal) {
        DoubleList doubleList = new DoubleList();
        if (str == null) {
            return doubleList;
        }
        String[] rowIndexArray = Utils.splitString(str, "" + decimal);
        for (int i = 0; i < rowIndexArray.length; i++) {
            String intTxt = rowIndexArray[i].trim();
            try {
                // Whole numbers are added as doubles; for example, "1,3-5" with ',' yields 1, 3,
                // 4, 5.
                doubleList.add(Integer.parseInt(intTxt));
            } catch (Exception exp) {
                // 不是单个整数时按 "起始-结束" 的范围展开
                String[] doubleArray = Utils.splitString(intTxt, "-");
                int minInt = -1;
                int maxInt = -1;
                // Takes the min and max of all dash-separated parts, so "5-3" also yields 3, 4, 5;
                // a part that is not an integer makes parseInt throw NumberFormatException out of
                // the method.
                for (int j = 0; j < doubleArray.length; j++) {
                    int pInt = Integer.parseInt(doubleArray[j]);
                    if (j == 0) {
                        minInt = pInt;
                        maxInt = pInt;
                    } else {
                        minInt = Math.min(pInt, minInt);
                        maxInt = Math.max(pInt, maxInt);
                    }
                }
                for (int j = minInt; j <= maxInt; j++) {
                    doubleList.add(j);
                }
            }
        }
        return doubleList;
    }

    public static double[] toIntArrayDecimal(String str, char decimal) {
        // Returns a copy trimmed to the parsed count.
        return toDoubleListDecimal(str, decimal).toArray();
    }

    public static double sumDoubleArray(double[] doubleArray) {
        double sumValue = 0;
        // A null array sums to 0.
        if (doubleArray != null) {
            for (int i = 0; i < doubleArray.length; i++) {
                sumValue += doubleArray[i];
            }
        }
        return sumValue;
    }
}
