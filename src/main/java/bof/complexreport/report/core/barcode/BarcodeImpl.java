package bof.complexreport.report.core.barcode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.report.core.barcode.output.GraphicsOutput;

/**
 * Base of the barcodes: the data, the size of a narrow bar and of the bars' height in drawing
 * units (pixels), and whether the data is written under the bars. A symbology supplies its
 * modules; draw lays out preamble, data, checksum and postamble from left to right.
 */
public abstract class BarcodeImpl
{
	/**
	 * getHeight measures with the same font draw writes with, so the reserved text height fits the
	 * label.
	 */
	private static final Font TEXT_FONT = new Font( "Dialog", Font.PLAIN, 10 );

	protected String  data;
	protected double  barWidth    = 1.0;
	protected double  barHeight   = 50.0;
	protected boolean drawingText = true;
	/**
	 * Passed to the size hooks; BarsBarcode ignores it.
	 */
	protected int     resolution  = 72;

	protected BarcodeImpl( final String data )
		throws BarcodeException
	{
		if( data == null || data.length() == 0 )
		{
			throw new BarcodeException( "There is no data to encode" );
		}
		this.data = data;
	}

	public void setDrawingText( final boolean drawingText )
	{
		this.drawingText = drawingText;
	}

	public void setBarWidth( final double barWidth )
	{
		this.barWidth = barWidth;
	}

	public void setBarHeight( final double barHeight )
	{
		this.barHeight = barHeight;
	}

	public void setResolution( final int dpi )
	{
		this.resolution = dpi;
	}

	/**
	 * The text written under the bars.
	 */
	protected String getLabel()
	{
		return this.data;
	}

	protected abstract double getBarcodeWidth( int resolution );

	protected abstract double calculateMinimumBarHeight( int resolution );

	protected abstract Module[] encodeData();

	protected abstract Module calculateChecksum();

	protected abstract Module getPreAmble();

	protected abstract Module getPostAmble();

	private double getBarsHeight()
	{
		// Bars are never shorter than the symbology's minimum, whatever barHeight is set.
		return Math.max( this.barHeight, this.calculateMinimumBarHeight( this.resolution ) );
	}

	public int getWidth()
	{
		return ( int ) Math.ceil( this.getBarcodeWidth( this.resolution ) );
	}

	public int getHeight()
	{
		final double textHeight = this.drawingText ? GraphHelper.getFontMetrics( TEXT_FONT ).getHeight() : 0;
		return ( int ) Math.ceil( this.getBarsHeight() + textHeight );
	}

	/**
	 * Draws the barcode with its top left corner at (x, y), black on white.
	 */
	public void draw( final Graphics2D g, final int x, final int y )
	{
		final GraphicsOutput output = new GraphicsOutput( g, TEXT_FONT, this.barWidth, this.getBarsHeight(), true, Color.black, Color.white );
		// beginDraw saves the graphics colour and font that endDraw restores, so the two must stay
		// paired.
		output.beginDraw( this.getWidth(), this.getHeight() );
		int currentX = x;
		// Each module returns the width it drew, which moves x on; the order is preamble, data,
		// checksum, postamble.
		currentX += this.getPreAmble().draw( output, currentX, y );
		final Module[] modules = this.encodeData();
		for( int i = 0; i < modules.length; i++ )
		{
			currentX += modules[ i ].draw( output, currentX, y );
		}
		currentX += this.calculateChecksum().draw( output, currentX, y );
		currentX += this.getPostAmble().draw( output, currentX, y );
		if( this.drawingText )
		{
			// The label is centred under the width actually drawn, starting at the bottom of the
			// bars.
			output.drawText( this.getLabel(), x, y + this.getBarsHeight(), currentX - x );
		}
		output.endDraw();
	}
}
