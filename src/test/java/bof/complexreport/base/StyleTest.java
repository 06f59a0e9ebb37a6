/*
 * Round-trips styles and backgrounds through their XML form and through Java serialization, and
 * checks the font-style helpers. Each XML case writes into a StringWriter, parses the text back
 * with BaseCoreUtils.parseXML and reads from the document element. Writer and reader must
 * therefore agree that the written element is the root.
 */
package bof.complexreport.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;
import org.w3c.dom.Element;

import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.background.GradientBackground;
import bof.complexreport.base.background.ImageBackground;
import bof.complexreport.base.background.PatternBackground;
import bof.complexreport.base.background.TextureBackground;
import bof.complexreport.base.core.BaseCoreUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.StyleUtils;

/** A style with its font, colours, background and borders written as report XML and read back. */
public class StyleTest {

    /**
     * Returns the root element of the parsed text, which is what readXML and readBackground are
     * given.
     */
    private static Element parse(StringWriter xml) throws Exception {
        return BaseCoreUtils.parseXML(new StringReader(xml.toString())).getDocumentElement();
    }

    @Test
    public void styleSurvivesWritingAndReading() throws Exception {
        Style style = new Style();
        FRFont font = new FRFont("Serif", Font.BOLD | Font.ITALIC, 14);
        // Alpha 40 is set so that transparency, and not just the colour, has to survive the round
        // trip.
        font.setForeground(new Color(10, 20, 30, 40));
        font.setUnderline(1);
        font.setStrikethrough(true);
        style.setFRFont(font);
        style.setHorizontalAlignment(4);
        style.setVerticalAlignment(1);
        style.setRotation(30);
        style.setBackground(new ColorBackground(Color.red));
        style.setBorderTop(1);
        style.setBorderTopColor(Color.blue);
        style.setBorderLeft(2);
        style.setBorderLeftColor(new Color(1, 2, 3, 4));
        StringWriter xml = new StringWriter();
        style.writeXML(new PrintWriter(xml, true));

        Style read = new Style();
        read.readXML(parse(xml));
        // The two alpha checks make the kept transparency explicit, whatever Style.equals
        // compares.
        assertEquals(style, read);
        assertEquals(40, read.getFRFont().getForeground().getAlpha());
        assertEquals(4, read.getBorderLeftColor().getAlpha());
    }

    @Test
    public void backgroundsByNameAndClass() throws Exception {
        PatternBackground pattern = new PatternBackground();
        pattern.setPatternIndex(3);
        pattern.setForeground(Color.red);
        pattern.setBackground(Color.yellow);
        StringWriter xml = new StringWriter();
        // Pattern index and both colours must come back equal.
        BaseXMLUtils.writeBackground(new PrintWriter(xml, true), pattern);
        assertEquals(pattern, BaseXMLUtils.readBackground(parse(xml)));

        xml = new StringWriter();
        // A null background writes nothing at all; a class attribute of "null" reads back as null.
        BaseXMLUtils.writeBackground(new PrintWriter(xml, true), null);
        assertEquals("", xml.toString());
        assertNull(BaseXMLUtils.readBackground(parse(new StringWriter().append("<Background class=\"null\"/>"))));
        // Here the type is given by short name. -65536 is 0xFFFF0000, opaque red, so the result is
        // a ColorBackground and cannot equal the pattern.
        assertFalse(pattern.equals(BaseXMLUtils.readBackground(parse(new StringWriter().append(
                "<Background name=\"ColorBackground\" color=\"-65536\"/>")))));
        // files naming the older package still load
        assertEquals(new ColorBackground(Color.red), BaseXMLUtils.readBackground(parse(new StringWriter().append(
                "<Background class=\"bof.complexreport.report.background.ColorBackground\" color=\"-65536\"/>"))));

        // A 5×3 ARGB image with one opaque green pixel at (1, 1); every other pixel stays 0, fully
        // transparent.
        BufferedImage image = new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(1, 1, 0xff00ff00);
        ImageBackground imageBackground = new ImageBackground();
        imageBackground.setImage(image);
        imageBackground.setLayout(1);
        xml = new StringWriter();
        BaseXMLUtils.writeBackground(new PrintWriter(xml, true), imageBackground);
        ImageBackground read = (ImageBackground) BaseXMLUtils.readBackground(parse(xml));
        assertEquals(1, read.getLayout());
        // The read image may be of any Image class, so it is drawn into a fresh ARGB buffer before
        // pixels are compared.
        BufferedImage readImage = new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB);
        readImage.getGraphics().drawImage(read.getImage(), 0, 0, null);
        assertEquals(0xff00ff00, readImage.getRGB(1, 1));
        // A neighbouring pixel must still be 0, so only the one set pixel carries colour.
        assertEquals(0, readImage.getRGB(2, 1));
    }

    @Test
    public void backgroundsWithoutPaintAreSerializedAndReadBack() throws Exception {
        // Covers a gradient and a texture with no paint, plus a gradient with a paint.
        // GradientPaint does not implement Serializable, so the third case relies on
        // GradientBackground handling its paint itself.
        Background[] backgrounds = { new GradientBackground(), new TextureBackground(),
                new GradientBackground(new GradientPaint(0, 0, Color.red, 100, 0, Color.blue)) };
        for (int i = 0; i < backgrounds.length; i++) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(backgrounds[i]);
            out.close();
            // Each object is written, the stream is closed, and a new stream over the bytes must
            // give back an equal object.
            assertEquals(backgrounds[i], new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
        }
    }

    /** Changing only the font style, directly or through the style dialog's merge, keeps each font's name. */
    @Test
    public void fontStyleChangesKeepTheFontName() {
        Style cell = new Style();
        cell.setFRFont(new FRFont("Monospaced", Font.PLAIN, 10));
        // Only the style bits may change; the cell keeps Monospaced.
        StyleUtils.setReportFontStyle(cell, Font.ITALIC);
        assertEquals("Monospaced", cell.getFRFont().getName());

        Style oldStyle = new Style();
        oldStyle.setFRFont(new FRFont("Serif", Font.PLAIN, 12));
        Style newStyle = new Style();
        newStyle.setFRFont(new FRFont("Serif", Font.BOLD, 12));
        // oldStyle and newStyle differ only in bold. The merge must carry just that change to
        // cell, whose font name differs from both.
        StyleUtils.applyCellStyle(oldStyle, newStyle, cell);
        assertEquals("Monospaced", cell.getFRFont().getName());
        assertEquals(Font.BOLD, cell.getFRFont().getStyle());
    }

    @Test
    public void attributeTextIsEscapedAndAnUnsetValueWrittenEmpty() {
        // Ampersand, less-than, double quote and greater-than become entities; null encodes as an
        // empty string.
        assertEquals("a&amp;b&lt;&quot;c&quot;&gt;", BaseXMLUtils.xmlAttrEncode("a&b<\"c\">"));
        assertEquals("", BaseXMLUtils.xmlAttrEncode(null));
    }
}
