package bof.complexreport.report.core.barcode;

import bof.complexreport.report.core.barcode.output.AbstractOutput;

/**
 * A space of the given width in modules, drawn in the background colour.
 */
public class BlankModule
	extends Module
{
	public BlankModule( final int width )
	{
		super( new int[] { width } );
	}

	public int draw( final AbstractOutput output, final int x, final int y )
	{
		// Module.draw treats the single width as a bar; the setup switch makes it a space, and
		// teardown switches back.
		output.setupForBlankDrawing();
		final int result = super.draw( output, x, y );
		output.teardownFromBlankDrawing();
		return result;
	}
}
