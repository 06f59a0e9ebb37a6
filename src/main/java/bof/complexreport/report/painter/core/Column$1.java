/*
 * Declares an empty package-private class with no fields or methods.
 */
package bof.complexreport.report.painter.core;

class Column$1 {

}
