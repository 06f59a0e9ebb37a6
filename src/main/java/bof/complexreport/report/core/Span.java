/*
 * Wraps one SpanCellElement; toString prints it prefixed with S->.
 */
package bof.complexreport.report.core;

public class Span
{
    SpanCellElement obj;
    
    public Span(SpanCellElement obj) {
        this.obj = obj;
    }

    public String toString() {
        return "S->"+obj;
    }
}
