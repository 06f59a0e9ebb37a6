/*
 * Modal dialog, 720 by 550 and centered, that shows a DatabaseListPane above the control buttons
 * from BaseDialog and passes populate and update straight to that pane.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * 数据库列表窗口.
 */
public class DatabaseListDialog extends BaseDialog {
    private DatabaseListPane databaseListPane;

    /**
     * Chooses the constructor by owner type: a Frame uses the Frame constructor and any other
     * window is cast to Dialog, so callers must pass a Frame or a Dialog.
     */
    public static DatabaseListDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new DatabaseListDialog((Frame) window);
        } else {
            return new DatabaseListDialog((Dialog) window);
        }
    }

    protected DatabaseListDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected DatabaseListDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        // Base setup runs first. The pane is created here, so the delegating populate and update
        // work only after construction.
        super.initComponents();
        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(new BorderLayout(0, 4));
        databaseListPane = new DatabaseListPane();
        contentPane.add(databaseListPane, BorderLayout.CENTER);
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        this.setModal(true);
        this.setTitle(Inter.getLocText("Database"));
        this.setSize(720, 550);
        GUIUtils.centerWindow(this);
    }

    /**
     * 填充数据。
     *
     */
    public void populate(DatasourceManager datasourceManager) {
        databaseListPane.populate(datasourceManager);
    }

    public void update(DatasourceManager datasourceManager) {
        databaseListPane.update(datasourceManager);
    }


}
