/*
 * Declares a single lookup that produces a value from a given map.
 */
package bof.complexreport.data;

import java.util.Map;

public interface Value {
    /**
     * 获取值
     */
    public Object getValue(Map colname);
}
