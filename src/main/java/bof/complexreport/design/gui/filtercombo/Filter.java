/*
 * Declares a test of whether a value matches a filter string.
 */
package bof.complexreport.design.gui.filtercombo;

public interface Filter {

	public boolean accept(String filter, Object value);
}
