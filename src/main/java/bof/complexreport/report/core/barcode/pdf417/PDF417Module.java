package bof.complexreport.report.core.barcode.pdf417;

import bof.complexreport.report.core.barcode.Module;
import bof.complexreport.report.core.barcode.output.AbstractOutput;

import com.lowagie.text.pdf.BarcodePDF417;

/**
 * The whole PDF417 symbol as one module. The codewords, error correction and row layout come
 * from iText's PDF417 encoder; each dark cell of its bit matrix is drawn as a bar one bar width
 * wide and the encoder's row height (in bar widths) high.
 */
public class PDF417Module
	extends Module
{
	private final byte[] outBits;
	private final int    columns;
	private final int    rows;
	private final int    rowHeight;
	private double       barcodeWidth;
	private double       barcodeHeight;

	public PDF417Module( final String data )
	{
		// No bar widths; draw below reads the encoder's bit matrix instead.
		super( new int[ 0 ] );
		final BarcodePDF417 pdf417 = new BarcodePDF417();
		pdf417.setText( data );
		// paintCode does the encoding, so it must run before the bits and sizes are read.
		pdf417.paintCode();
		this.outBits = pdf417.getOutBits();
		this.columns = pdf417.getBitColumns();
		this.rows = pdf417.getCodeRows();
		// The row height is rounded and at least 1, so every row is visible.
		this.rowHeight = Math.max( 1, Math.round( pdf417.getYHeight() ) );
	}

	public int draw( final AbstractOutput output, final int x, final int y )
	{
		// A cell is at least one pixel: bar width 0.4 still draws 1-pixel cells.
		final int unit = Math.max( 1, ( int ) Math.round( output.getBarWidth() ) );
		final int height = unit * this.rowHeight;
		// Each row is padded to whole bytes: 20 columns take 3 bytes per row.
		final int stride = ( this.columns + 7 ) / 8;
		for( int r = 0; r < this.rows; r++ )
		{
			int c = 0;
			while( c < this.columns )
			{
				// The most significant bit is the leftmost cell: column 9 is mask 0x40 in the
				// row's second byte.
				if( ( this.outBits[ r * stride + c / 8 ] & ( 0x80 >> ( c % 8 ) ) ) == 0 )
				{
					c++;
					continue;
				}
				// one bar for a run of dark cells
				final int start = c;
				while( c < this.columns && ( this.outBits[ r * stride + c / 8 ] & ( 0x80 >> ( c % 8 ) ) ) != 0 )
				{
					c++;
				}
				output.drawBar( x + start * unit, y + r * height, ( c - start ) * unit, height, c - start == 1 );
			}
		}
		// The size is known only after draw; before it both getters return 0.
		this.barcodeWidth = this.columns * unit;
		this.barcodeHeight = this.rows * height;
		return ( int ) this.barcodeWidth;
	}

	public double getBarcodeWidth()
	{
		return this.barcodeWidth;
	}

	public double getBarcodeHeight()
	{
		return this.barcodeHeight;
	}
}
