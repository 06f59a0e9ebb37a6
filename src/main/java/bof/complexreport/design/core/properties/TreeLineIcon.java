/*
 * Draws a fixed 16×16 tree connector: a vertical line at x=8 with a branch from its midpoint to
 * x=13, in a darker shade of the look-and-feel's tree line colour.
 */
package bof.complexreport.design.core.properties;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * 属性树中表示树节点的线
 */
public class TreeLineIcon implements Icon {
    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2d = (Graphics2D)g;
        g2d.setPaint(UIManager.getColor("Tree.line").darker());
        g2d.drawLine(8, 0, 8, 16);
        g2d.drawLine(8, 8, 13, 8);
    }

    public int getIconWidth() {
        return 16;
    }

    public int getIconHeight() {
        return 16;
    }
}
