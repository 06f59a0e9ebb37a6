package com.galtanor.managereport.metric;

import bof.complexreport.report.CellElement;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 动态维数据源编辑面板. 
 *
 */
public class DynamicDimSourcePane extends JPanel {

    private DynamicDimTree dynamicDimTree;

    /**
     * Called lazily. dynamicDimTree stays null until the panel is first made visible.
     */
    private void buildPanel() {
        setLayout(new BorderLayout());

        dynamicDimTree = new DynamicDimTree(this);
        add(new JScrollPane(dynamicDimTree), BorderLayout.CENTER);
    }

    /**
     * intial drag cell element
     * 
     * @param cellElement
     *            the dragged cellelement
     */
    public void intialDragCellElement(CellElement cellElement) {

    }

    /**
     * set panel visible
     * 
     * @param visible
     *            if true, then set panel visible
     */
    public void setPanelVisible(boolean visible) {
        // The tree doubles as the built-once marker. Hiding a panel that was never shown builds
        // nothing.
        if (dynamicDimTree == null && visible) {
            buildPanel();
        }
        setVisible(visible);
    }

    /**
     * get panel tree
     * 
     * @return the dynamic dimension tree
     */
    public DynamicDimTree getDynamicDimTree() {
        // Null until setPanelVisible(true) has been called once.
        return dynamicDimTree;
    }

}
