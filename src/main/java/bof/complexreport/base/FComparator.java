package bof.complexreport.base;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 比较器接口.
 * 
 */
public interface FComparator extends Comparator, Serializable {
}
