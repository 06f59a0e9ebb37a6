/*
 * Shows a modal dialog for editing value-to-text pairs for a combo box, using a CustomMapPane
 * whose two columns are labelled Value and Text. populate loads an existing map into the pane, and
 * update reads the edited pairs back as a map.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.data.impl.CustomMap;
import bof.complexreport.design.data.source.CustomMapPane;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Map;

import javax.swing.JPanel;

/**
 *下拉框值选择及值对应
 */
public class TextListDialog extends BaseDialog {

    private CustomMapPane customMapPane;

    /**
     * The owner must be a Frame or a Dialog; anything else is cast to Dialog.
     */
    public static TextListDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new TextListDialog((Frame) window);
        }
        return new TextListDialog((Dialog) window);
    }

    private TextListDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private TextListDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) this.getContentPane();

        customMapPane = new CustomMapPane(Inter.getLocText("Value"), Inter.getLocText("Text"));
        defaultPane.add(customMapPane, BorderLayout.CENTER);
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("ComboBox"));
        setModal(true);
        setSize(420, 320);
        GUIUtils.centerWindow(this);
    }

    /**
     * A null or empty map is ignored, so the pane keeps whatever rows it already holds.
     */
    public void populate(Map map) {
        if (map == null || map.size() <= 0) {
            return;
        }
        customMapPane.populate(new CustomMap(map));
    }

    /**
     * The pane's result is cast to CustomMap, and the map returned is the list map built from the
     * rows shown.
     */
    public java.util.Map update() {
        CustomMap customMap = (CustomMap) customMapPane.update();
        return customMap.getListMap();
    }
}
