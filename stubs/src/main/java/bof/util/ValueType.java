// Stand-in for bof.util.ValueType of the outside "bof" utility library: the value types of data
// columns, by the names the designer uses.
package bof.util;

public enum ValueType {
	STRING, INTEGER, DOUBLE, DATE, TIME, DATETIME
}
