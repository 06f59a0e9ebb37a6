/*
 * Keeps rows in memory in a serializable list, wrapping each added Object[] in an
 * ObjectArraySerializable and unwrapping it on read, so rows come back by zero-based insertion
 * index.
 */
package bof.complexreport.data.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CachedRowDataFile implements Serializable {
    private List rowObjectArrayList = new ArrayList();

    public void addObjectArray(Object[] objectArray) {
        rowObjectArrayList.add(new ObjectArraySerializable(objectArray));
    }

    public void clear() {
        rowObjectArrayList.clear();
    }

    public int size() {
        return rowObjectArrayList.size();
    }

    public Object[] getObjectArray(int index) {
        return ((ObjectArraySerializable) rowObjectArrayList.get(index)).getObjectArray();
    }
}
