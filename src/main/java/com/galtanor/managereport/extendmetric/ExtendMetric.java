/*
 * An ExtendBase usable as a cell object, whose parent link is transient and so comes back null
 * after deserialization.
 */
package com.galtanor.managereport.extendmetric;

import com.galtanor.managereport.metric.ICellObject;

import java.io.Serializable;

public class ExtendMetric extends ExtendBase implements
        Serializable, ICellObject {
    private transient ExtendMetric parent;

    public ExtendMetric() {
    }
    
    public ExtendMetric getParent() {
        return parent;
    }

    public void setParent(ExtendMetric parent) {
        this.parent = parent;
    }

}
