/*
 * Builds a modal properties dialog with one tab holding the GaltaNor table data pane, a
 * description area and the base dialog's control buttons. It then moves data between that pane and
 * a DatasourceManager. A caller obtains the dialog through showWindow, fills it with populate and
 * later writes the pane's edits back with update. populate also keeps the manager so that a named
 * table data entry can be looked up.
 */
package com.galtanor.managereport.resourcetree;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.RemedyTableData;
import bof.complexreport.design.gui.DescriptionTextArea;
import bof.complexreport.dialog.BaseDialog;

import com.galtanor.managereport.GaltaNorTableDataPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * 数据连接集合编辑面板
 */
public class ResourcePropertyDialog extends BaseDialog {

    private GaltaNorTableDataPane galtaNorTableDataPane;
    private DatasourceManager datasourceManager;

    private JTabbedPane tabbedPane;

    /**
     * Picks the constructor that matches the owner window's kind. The argument must be a Frame or
     * a Dialog, because any other window goes to the Dialog cast.
     */
    public static ResourcePropertyDialog showWindow(Window window) {
        if (window instanceof Frame) {
            return new ResourcePropertyDialog((Frame) window);
        } else {
            return new ResourcePropertyDialog((Dialog) window);
        }
    }

    private ResourcePropertyDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private ResourcePropertyDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        JPanel defaultPane = (JPanel) this.getContentPane();
        defaultPane.setLayout(new BorderLayout(0, 4));
        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(0, 2));

        tabbedPane = new JTabbedPane();
        centerPane.add(tabbedPane, BorderLayout.CENTER);

        galtaNorTableDataPane = new GaltaNorTableDataPane();
        // This tab is index 0, the only tab added, which is the index populate selects.
        tabbedPane.addTab(Inter.getLocText("GaltaNor"), BaseUtils.readIcon("/bof/complexreport/design/data/images/source/remedyTableData.png"),
            galtaNorTableDataPane);

        tabbedPane.addChangeListener(sourceTabChangeListener);

        JTextArea desTextArea = new DescriptionTextArea();
        desTextArea.setText(Inter.getLocText("Des-DataSourceManager"));
        centerPane.add(new JScrollPane(desTextArea), BorderLayout.SOUTH);
        // The control button pane comes from the base dialog and sits below both the tabs and the
        // description area.
        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        this.setTitle(Inter.getLocText("Datasource-Public_Datasource_Manager"));
        this.setSize(780, 600);
        this.setModal(true);
        GUIUtils.centerWindow(this);

    }

    /**
     * Stores the manager first through the one-argument overload, because the lookup below reads
     * the stored field. DB table data selects the first tab; any other or missing entry leaves the
     * selection unchanged.
     */
    public void populate(DatasourceManager datasourceManager, String tableDataName) {
        populate(datasourceManager);
        TableData tableData = this.datasourceManager.getTableData(tableDataName);
        if (tableData instanceof DBTableData) {
            tabbedPane.setSelectedIndex(0);
        }
    }

    public void populate(DatasourceManager datasourceManager) {
        this.datasourceManager = datasourceManager;
        // The pane is created in initComponents during construction, before any populate call can
        // reach here.
        if (galtaNorTableDataPane != null) {
            galtaNorTableDataPane.populate(datasourceManager);
        }
    }

    public void update(DatasourceManager datasourceManager) {
        // Databases and all table data are cleared before the pane writes its entries. As a
        // result, the manager afterwards holds only what the pane's update adds.
        datasourceManager.clearAllDatabase();
        datasourceManager.clearAllTableData();
        if (galtaNorTableDataPane != null) {
            datasourceManager.clearAllTableData(RemedyTableData.class);
            galtaNorTableDataPane.update(datasourceManager);
        }
    }
    private ChangeListener sourceTabChangeListener = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            tabbedPane.getSelectedComponent();
        }
    };

}
