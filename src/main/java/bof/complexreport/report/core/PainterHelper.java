/*
 * Declares an empty class with no fields or methods.
 */
package bof.complexreport.report.core;

public class PainterHelper {
}
