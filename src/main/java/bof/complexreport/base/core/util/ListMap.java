package bof.complexreport.base.core.util;

import java.util.LinkedHashMap;

/**
 * A Map that keeps its keys in the order they were first put.
 */
public class ListMap extends LinkedHashMap {
}
