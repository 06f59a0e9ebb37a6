/*
 * Checks that FormatShapeFloatElementDialog, populated with an oval shape, shows the shape's top
 * border style, its border colour and its colour background. The controls are found by type inside
 * the dialog's center tabbed pane.
 */
package bof.complexreport.design.gui2.core;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;

import org.junit.Test;

import bof.complexreport.base.Constants;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.dialog.core.BackgroundPane;
import bof.complexreport.dialog.core.ColorSelectionPane;
import bof.complexreport.dialog.core.LineComboBox;
import bof.complexreport.report.FloatElement;
import bof.complexreport.report.painter.shape.OvalShapePainter;

/** The format dialog of a shape float element. */
public class FormatShapeFloatElementDialogTest {

    /** Opened for a shape, the dialog shows the shape's border colour, line style and background. */
    @Test
    public void theDialogShowsTheShapesBorderAndBackground() {
        // The border is set on the top edge only, with a dashed line, red colour and a yellow
        // background; the dialog's controls must show these values.
        OvalShapePainter oval = new OvalShapePainter();
        FloatElement shape = new FloatElement("Oval", oval);
        Style style = shape.getStyle();
        style.setBorderTop(Constants.LINE_DASH);
        style.setBorderTopColor(Color.RED);
        style.setBackground(new ColorBackground(Color.YELLOW));
        JFrame frame = new JFrame();
        FormatShapeFloatElementDialog dialog = FormatShapeFloatElementDialog.showWindow(frame);
        dialog.populate(shape, oval);
        // The search is limited to the center tabbed pane. find returns the first match depth
        // first, so the first control of each type is the one read.
        Container tabs = dialog.getCenterTabbedPane();
        int line = ((LineComboBox) find(tabs, LineComboBox.class)).getSelectedLineStyle();
        Color colour = ((ColorSelectionPane) find(tabs, ColorSelectionPane.class)).getColor();
        Object background = ((BackgroundPane) find(tabs, BackgroundPane.class)).update();
        dialog.dispose();
        frame.dispose();
        assertEquals(Constants.LINE_DASH, line);
        assertEquals(Color.RED, colour);
        // The background pane's update returns a value that is compared by equals with a new
        // ColorBackground of the same colour.
        assertEquals(new ColorBackground(Color.YELLOW), background);
    }

    /**
     * Depth-first search by index. isInstance also matches subclasses of type, and the method
     * returns null when nothing matches.
     */
    private static Component find(Container container, Class type) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component child = container.getComponent(i);
            Component found = type.isInstance(child) ? child
                    : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
