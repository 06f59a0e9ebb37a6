/*
 * Empty class with no members; it holds no state and does nothing.
 */
package bof.complexreport.report.core.swf;

public class SWFGraphics2D {
}
