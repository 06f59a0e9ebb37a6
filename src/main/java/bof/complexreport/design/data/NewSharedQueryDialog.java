/*
 * Modal dialog that hosts a DBTableDataPane above the standard button bar. showWindow chooses the
 * constructor by owner type. populate takes a DBTableData, and update returns a newly constructed
 * DBTableData.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.design.data.source.DBTableDataPane;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class NewSharedQueryDialog extends BaseDialog {
    private DBTableDataPane dbTableDataPane;

    /**
     * Any owner that is not a Frame is cast to Dialog, so another Window subtype throws
     * ClassCastException.
     */
    public static NewSharedQueryDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new NewSharedQueryDialog((Frame) window);
        } else {
            return new NewSharedQueryDialog((Dialog) window);
        }
    }

    protected NewSharedQueryDialog(Frame parent) {
        super(parent);
        this.initComponents();
    }

    protected NewSharedQueryDialog(Dialog parent) {
        super(parent);
        this.initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = ((JPanel) getContentPane());
        contentPane.setLayout(LayoutFactory.createBorderLayout());
        // database panel
        JPanel databasePane = new JPanel();
        contentPane.add(databasePane, BorderLayout.NORTH);
        // DBTableDataPane
        dbTableDataPane = new DBTableDataPane();
        contentPane.add(dbTableDataPane, BorderLayout.CENTER);
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setModal(true);
        setTitle(Inter.getLocText("Query"));
        setSize(640, 550);
        // Centering happens after setSize, so the final 640x550 size is what gets centered.
        GUIUtils.centerWindow(this);
    }

    public void populate(DBTableData dbTableData) {
    }

    public DBTableData update() {
        DBTableData dbTableData = new DBTableData();
        return dbTableData;
    }
}
