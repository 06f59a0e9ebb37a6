/*
 * Abstract base holding row span, column span and a PlanarElement.
 */
package bof.complexreport.report.core;

public abstract class SpanCellElement
{
    int rowSpan;
    int colSpan;
    
    PlanarElement spanElement;
}
