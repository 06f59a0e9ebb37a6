/*
 * A single shared Format that renders any object as its toString text, or as empty text for null,
 * and parses by returning the source string unchanged.
 */
package bof.complexreport.report.cellElement;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class TextFormat extends Format {

    private TextFormat() {
        super();
    }

    public static TextFormat getInstance() {
        return format;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        if (obj == null) {
            // Null input produces empty text.
            return new StringBuffer();
        }
        return new StringBuffer(obj.toString());
    }

    public Object parseObject(String source, ParsePosition pos) {
        return source;
    }

    /**
     * Only the shared instance counts as equal, so a Format compared against it must be that very
     * object.
     */
    public boolean equals(Object object) {
        return object == TextFormat.getInstance();
    }

    // 反序列化时保持单例
    private Object readResolve() {
        return TextFormat.format;
    }

    private static TextFormat format = new TextFormat();

}
