package bof.complexreport.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import bof.complexreport.report.cellElement.Formula;

/** What the designer's grid paints for a cell's value. */
public class CellElementTest {

    /**
     * Paints the value on a white 120 by 20 image and returns its pixels, so two values can be
     * compared by what is drawn.
     */
    private static int[] paint(Object value) {
        BufferedImage image = new BufferedImage(120, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 20);
        new CellElement(0, 0, value).paintContent(g, 120, 20);
        g.dispose();
        return image.getRGB(0, 0, 120, 20, null, 0, 120);
    }

    /** A typed formula not yet calculated shows its text (it painted as an empty cell); a calculated one its result. */
    @Test
    public void formulaShowsItsTextUntilCalculated() {
        // Formula text must draw something, unlike an empty value.
        assertFalse(java.util.Arrays.equals(paint(""), paint("=B3*2")));
        // A formula that has not been calculated draws exactly the same pixels as its text.
        assertArrayEquals(paint("=B3*2"), paint(new Formula("=B3*2")));
        Formula calculated = new Formula("=B3*2");
        calculated.setResult(new Integer(6));
        // Once calculated, the formula draws exactly as its result would.
        assertArrayEquals(paint(new Integer(6)), paint(calculated));
    }
}
