/*
 * Adapts PDF417 encoding to the BarcodeImpl pipeline: the whole symbol is one PDF417Module, so
 * encodeData yields a single module and the checksum, preamble and postamble are empty
 * BlankModules of width 0. Size queries lazily build a cached module and draw it once on a scratch
 * image before reading its width and height. Width, height, resolution and text settings from
 * callers are ignored, leaving bar width at 1.0 and text drawing off.
 */
package bof.complexreport.report.core.barcode.pdf417;

import bof.complexreport.report.core.barcode.BarcodeException;
import bof.complexreport.report.core.barcode.BarcodeImpl;
import bof.complexreport.report.core.barcode.BlankModule;
import bof.complexreport.report.core.barcode.Module;
import bof.complexreport.report.core.barcode.output.AbstractOutput;
import bof.complexreport.report.core.barcode.output.GraphicsOutput;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class PDF417Barcode
	extends BarcodeImpl
{
	public PDF417Barcode( String data )
		throws BarcodeException
	{
		super( data );
		// Fixed here because setBarWidth is overridden to do nothing; initBarcode passes this
		// value to the scratch output.
		this.barWidth = 1.0;
		this.drawingText = false;
	}
	
	@Override
	public void setDrawingText( boolean drawText )
	{
		// never draw text.
	}
	
	@Override
	public void setBarWidth( double barWidth )
	{
		// Barwidth is ignored
	}
	
	@Override
	public void setBarHeight( double barHeight )
	{
		// Barheight is ignored
	}
	
	@Override
	public void setResolution( int dpi )
	{
		return;
	}
	
	@Override
	protected double getBarcodeWidth( int unused )
	{
		// Builds and measures the module on the first call; later calls reuse the cached one.
		this.initBarcode( this.data );
		return this.module.getBarcodeWidth();
	}

	@Override
	protected double calculateMinimumBarHeight( final int unused )
	{
		this.initBarcode( this.data );
		return this.module.getBarcodeHeight();
	}

	@Override
	protected Module[] encodeData()
	{
		this.initBarcode( this.data );
		
		final Module [] result = new Module[ 1 ] ;
		result[ 0 ] = new PDF417Module( this.data );
		return result;
	}

	@Override
	protected Module calculateChecksum()
	{
		return new BlankModule( 0 );
	}

	@Override
	protected Module getPreAmble()
	{
		return new BlankModule( 0 );
	}

	@Override
	protected Module getPostAmble()
	{
		return new BlankModule( 0 );
	}
	
	private void initBarcode( String data )
	{
		if(this.module == null)
		{
			this.module = new PDF417Module( data );
			// draw once on a scratch image so the module can compute its dimensions
			final AbstractOutput params = new GraphicsOutput( ( Graphics2D ) new BufferedImage( 1000, 1000, BufferedImage.TYPE_BYTE_GRAY ).getGraphics(), null, this.barWidth, this.barHeight, false, Color.black, Color.white);
			this.module.draw( params, 0, 0 );
		}
	}
	private PDF417Module module;
}
