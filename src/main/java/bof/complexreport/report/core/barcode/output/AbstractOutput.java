package bof.complexreport.report.core.barcode.output;

import java.awt.Color;
import java.awt.Font;

/**
 * Abstract super class for barcode output renderers
 */
public abstract class AbstractOutput
{
	/**
	 * All sizes are in the caller's drawing units and are fixed for the life of the output.
	 */
	protected final double  barHeight;
	protected final boolean painting;
	protected final double  scalar;
	protected final Font    font;

	protected AbstractOutput( final Font f,
							  final double barWidth,
							  final double barHeight,
							  final boolean painting,
							  final double scalar,
							  final Color foregroundColour,
							  final Color backgroundColour )
	{
		this.barWidth = barWidth;
		this.barHeight = barHeight;
		this.painting = painting;
		this.scalar = scalar;
		this.font = f;
		this.foregroundColour = foregroundColour;
		this.backgroundColour = backgroundColour;
	}

	protected final Color backgroundColour;
	protected Color       foregroundColour;
	private Color         savedColour;

	/**
	 * Configure this {@link AbstractOutput} to allow drawing of a module
	 * which is interpreted as a series of spaces, therefore drawing is in the 
	 * background colour.
	 * 
	 * {@link #teardownFromBlankDrawing()} must be called to restore
	 * drawing in foreground colour
	 */
	public void setupForBlankDrawing()
	{
		// The foreground colour is saved so teardown can restore it; calling setup twice without
		// teardown loses the real foreground.
		this.savedColour = this.foregroundColour;
		this.foregroundColour = this.backgroundColour;
	}

	/**
	 * Called on completion of drawing a {@link BlankModule}
	 * 
	 * @see #setupForBlankDrawing()
	 */
	public void teardownFromBlankDrawing()
	{
		// Restores the colour saved by setup; without a preceding setup this sets the foreground
		// to null.
		this.foregroundColour = this.savedColour;
		this.savedColour = null;
	}

	private final double barWidth;

	/**
	 * @return the barWidth in current drawing units
	 */
	public double getBarWidth()
	{
		return this.barWidth;
	}
	
	/**
	 * @return the barHeight in current drawing units
	 */
	public double getBarHeight()
	{
		return this.barHeight;
	}

	/**
	 * Narrow tells the renderer the bar is a narrow element of the symbology; x, y, width and
	 * height are already in drawing units.
	 */
	public abstract void drawBar( final int x,
								  final int y,
								  final int width,
								  final int height,
								  final boolean narrow );

	public abstract void beginDraw( final double width,
									final double height );

	public abstract void endDraw();

	/**
	 * Returns a double that callers use to advance their layout after drawing the text.
	 */
	public abstract double drawText( final String text,
									 final double x,
									 final double y,
									 final double width );

	public Color getForegroundColour()
	{
		return this.foregroundColour;
	}

	public Color getBackgroundColour()
	{
		return this.backgroundColour;
	}
}
