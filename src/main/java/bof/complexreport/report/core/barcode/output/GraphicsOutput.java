package bof.complexreport.report.core.barcode.output;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * Draws barcodes onto a Graphics2D. When painting is false nothing is drawn, which lets a
 * barcode be measured on a scratch graphics.
 */
public class GraphicsOutput
	extends AbstractOutput
{
	private final Graphics2D g;
	private Color            oldColour;
	private Font             oldFont;

	public GraphicsOutput( final Graphics2D graphics,
						   final Font font,
						   final double barWidth,
						   final double barHeight,
						   final boolean painting,
						   final Color foregroundColour,
						   final Color backgroundColour )
	{
		super( font, barWidth, barHeight, painting, 1.0, foregroundColour, backgroundColour );
		this.g = graphics;
	}

	public void beginDraw( final double width, final double height )
	{
		// Saved here and put back in endDraw, since drawBar and drawText change the colour and
		// font.
		this.oldColour = this.g.getColor();
		this.oldFont = this.g.getFont();
	}

	public void endDraw()
	{
		this.g.setColor( this.oldColour );
		this.g.setFont( this.oldFont );
	}

	public void drawBar( final int x, final int y, final int width, final int height, final boolean narrow )
	{
		// Zero-width elements such as BlankModule(0) draw nothing.
		if( this.painting && width > 0 && height > 0 )
		{
			this.g.setColor( this.foregroundColour );
			this.g.fillRect( x, y, width, height );
		}
	}

	/**
	 * Draws the text centred in width below y and returns the height it takes.
	 */
	public double drawText( final String text, final double x, final double y, final double width )
	{
		// The font is set even when not painting, so the returned height uses the barcode font; a
		// null font keeps the current one.
		if( this.font != null )
		{
			this.g.setFont( this.font );
		}
		final FontMetrics fm = this.g.getFontMetrics();
		if( this.painting && text != null )
		{
			this.g.setColor( this.foregroundColour );
			// Centred: width 100 and text 40 wide start 30 in. y is the top of the text, so the
			// baseline is y plus the ascent.
			this.g.drawString( text, ( float ) ( x + ( width - fm.stringWidth( text ) ) / 2 ), ( float ) ( y + fm.getAscent() ) );
		}
		return fm.getHeight();
	}
}
