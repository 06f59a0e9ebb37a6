package bof.complexreport.report.painter.core;

/**
 * One group of an expanded data column: the shown value and the data rows that belong to it.
 */
public class Group {
    private Object value;

    private int[] array;

    /**
     * The array is kept as given and getArray returns the same instance, so changes through either
     * are shared.
     */
    public Group(Object value, int[] array) {
        this.value = value;
        this.array = array;
    }

    public Object getValue() {
        return value;
    }

    public int[] getArray() {
        return array;
    }
}
