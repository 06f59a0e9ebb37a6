/*
 * A tooltip whose getPreferredSize switches to a scrollable HTML text pane when the plain tip
 * would be wider than 317 px or taller than 200 px, or when its text contains "<br>". In that case
 * it returns a capped size instead of the natural one.
 */
package bof.complexreport.cell.core;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.UIManager;

/**
 * 带滚动条的 ToolTip
 */
public class ScrollToolTip extends JToolTip {

    /**
     * Gets the preferred size. Lets a JScrollPane appear when the tooltip's
     * size goes beyond the extent or the tip text contains line breaks.
     *
     * @return the preferred Size
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension preferSize = super.getPreferredSize();
        // The test uses the natural size from JToolTip before any pane is added.
        if (preferSize.width > 317 || preferSize.height > 200 ||
                getTipText() != null && getTipText().indexOf("<br>") != -1) {
            setLayout(LayoutFactory.createBorderLayout());
            setBorder(BorderFactory.createEmptyBorder());
            JTextPane displayPane = new JTextPane();
            displayPane.setContentType("text/html");
            displayPane.setEditable(false);
            displayPane.setCaretPosition(0);
            displayPane.setBackground(UIManager.getColor("ToolTip.background"));
            displayPane.setForeground(UIManager.getColor("ToolTip.foreground"));
            // The tip text is wrapped in an HTML font of size 3 and shown in a read-only pane
            // using the look and feel's tooltip colours.
            displayPane.setText("<font size=\"3\">" + getTipText() + "</font>");
            JScrollPane jsp = new JScrollPane(displayPane);
            add(jsp, BorderLayout.CENTER);
            // Up to 300 wide or 200 high, 50 is added; larger sizes are capped. Example: 320 x 100
            // becomes 300 x 150, and 200 x 80 with "<br>" becomes 250 x 130.
            int width = preferSize.width <= 300 ? preferSize.width + 50 : 300;
            int height = preferSize.height <= 200 ? preferSize.height + 50 : 200;
            preferSize = new Dimension(width, height);
            doLayout();
        }

        return preferSize;
    }
}
