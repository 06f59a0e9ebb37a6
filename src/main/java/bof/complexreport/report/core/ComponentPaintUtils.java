/*
 * Holds a static hook that takes a Graphics and a JButton to paint.
 */
package bof.complexreport.report.core;

import java.awt.Graphics;

import javax.swing.JButton;

public class ComponentPaintUtils {
    public static void paintButton(Graphics g, JButton jbutton) {
    }

}
