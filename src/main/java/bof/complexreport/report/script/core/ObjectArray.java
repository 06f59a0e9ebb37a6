/*
 * An ordered, growable list of values. addObjectArray appends the other array's element
 * references, and getValueList returns a read-only view that shows later additions.
 */
package bof.complexreport.report.script.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ObjectArray implements Serializable, Cloneable {
    private List valueList = new ArrayList();

    public void addValue(Object object) {
        valueList.add(object);
    }

    public void addObjectArray(ObjectArray array) {
        valueList.addAll(array.valueList);
    }

    public Object getValue(int index) {
        // An index outside 0..length()-1 throws IndexOutOfBoundsException from the list.
        return valueList.get(index);
    }

    public int length() {
        return valueList.size();
    }

    public List getValueList() {
        return Collections.unmodifiableList(valueList);
    }

    public String toString(){
        return valueList.toString();
    }
}
