/*
 * Declares a class with no fields or methods.
 */
package bof.complexreport.report.io;

public class FormExporter {
}
