/*
 * Returns a new BorderLayout through a static factory; the class cannot be instantiated.
 */
package bof.complexreport.cell.core;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

/**
 * 获取Layout.
 */
public class LayoutFactory {
    private LayoutFactory() {

    }

    public static LayoutManager createBorderLayout() {
        return new BorderLayout();
    }
}
