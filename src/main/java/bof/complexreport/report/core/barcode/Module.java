package bof.complexreport.report.core.barcode;

import bof.complexreport.report.core.barcode.output.AbstractOutput;

/**
 * An encoded piece of a barcode: the widths, in modules, of alternating bars and spaces,
 * starting with a bar.
 */
public class Module
{
	protected final int[] bars;

	public Module( final int[] bars )
	{
		this.bars = bars;
	}

	/**
	 * Draws the bars from (x, y) and returns the width drawn, in drawing units.
	 */
	public int draw( final AbstractOutput output, final int x, final int y )
	{
		int sum = 0;
		for( int i = 0; i < this.bars.length; i++ )
		{
			// Widths are rounded one by one: at bar width 1.5, widths 1 and 3 draw as 2 and 5
			// pixels.
			final int width = ( int ) Math.round( this.bars[ i ] * output.getBarWidth() );
			if( i % 2 == 0 )
			{
				// Even indexes are bars; odd ones are spaces and only move x on. Width 1 is passed
				// as narrow.
				output.drawBar( x + sum, y, width, ( int ) output.getBarHeight(), this.bars[ i ] == 1 );
			}
			sum += width;
		}
		return sum;
	}
}
