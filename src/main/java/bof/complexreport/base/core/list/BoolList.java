/*
 * Appends booleans into an array that grows when full, and toArray copies out only the filled
 * part.
 */
package bof.complexreport.base.core.list;

import java.io.Serializable;

/**
 * 针对布尔值的列表, 提供对数组的动态扩展.
 */
public class BoolList implements Serializable {
    private boolean[] data = new boolean[8];
    private int size = 0;

    public void add(boolean x) {
        if (size == data.length) {
            // Grows by half plus one, so capacity goes 8, 13, 20, 31.
            boolean[] newData = new boolean[data.length * 3 / 2 + 1];
            System.arraycopy(data, 0, newData, 0, size);
            data = newData;
        }
        data[size++] = x;
    }

    public boolean[] toArray() {
        boolean[] result = new boolean[size];
        System.arraycopy(data, 0, result, 0, size);
        return result;
    }
}
