/*
 * Lets the user pick table data either as a private definition or as a named public data source.
 * Two grouped radio buttons switch a CardLayout between two cards. The private card shows the
 * current definition as text and opens TableDataDialog to edit it. The public card holds a
 * DatasourceTree and a button that opens the shared datasource manager dialog. populate picks the
 * card from the given data: a NameTableData selects the public side and its name in the tree, and
 * anything else becomes the private definition. update and getColumnNameArray both read through
 * getSelectedTableData.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.NameTableData;
import bof.complexreport.design.DatasourceTree;
import bof.complexreport.design.data.source.PublicDatasourceManagerDialog;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.border.ModLineBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class TableDataSelectPane extends JPanel {
    private JRadioButton privateRadioButton;
    private JRadioButton publicRadioButton;

    /**
     * Set only by populate or by an OK from TableDataDialog, and null until then, which checkValid
     * treats as no selection.
     */
    private TableData privateTableData;
    private JTextArea privateDes;

    private JPanel centerPane;
    private DatasourceTree tree;

    /**
     * Shared by both radio buttons and also called directly from populate. Only the event source
     * is read, and any source other than privateRadioButton shows the public card.
     */
    private ActionListener selectActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            CardLayout cardLayout = (CardLayout) centerPane.getLayout();
            Object source = evt.getSource();
            if (source == privateRadioButton) {
                cardLayout.show(centerPane, "private");
            } else {
                cardLayout.show(centerPane, "public");
            }
        }
    };

    public TableDataSelectPane() {
        this.setLayout(new BorderLayout(0, 4));
        this.setBorder(BorderFactory.createEmptyBorder(6, 4, 4, 4));

        JPanel radioControlPane = new JPanel();
        this.add(radioControlPane, BorderLayout.NORTH);
        radioControlPane.setLayout(new GridLayout(1, 2));
        this.privateRadioButton = new JRadioButton(Inter.getLocText("DS-PrivateDatasource"), true);
        this.publicRadioButton = new JRadioButton(Inter.getLocText("DS-PublicDatasource"));
        radioControlPane.add(GUICoreUtils.createFlowPane(privateRadioButton, FlowLayout.CENTER));
        radioControlPane.add(GUICoreUtils.createFlowPane(publicRadioButton, FlowLayout.CENTER));
        privateRadioButton.addActionListener(selectActionListener);
        publicRadioButton.addActionListener(selectActionListener);
        ButtonGroup controlBG = new ButtonGroup();
        controlBG.add(privateRadioButton);
        controlBG.add(publicRadioButton);

        centerPane = new JPanel();
        centerPane.setLayout(new CardLayout());
        this.add(centerPane, BorderLayout.CENTER);
        centerPane.setBorder(new ModLineBorder(1));

        JPanel privatePane = new JPanel();
        // The card names "private" and "public" must match the names used in selectActionListener.
        centerPane.add("private", privatePane);
        privatePane.setLayout(new BorderLayout(4, 0));
        privatePane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        this.privateDes = new JTextArea();
        privateDes.setEditable(false);
        privatePane.add(new JScrollPane(privateDes), BorderLayout.CENTER);
        privatePane.add(GUICoreUtils.createBorderPane(new JLabel(Inter.getLocText("Description") + ":"), BorderLayout.NORTH), BorderLayout.WEST);
        JButton privateDefineButton = new JButton(Inter.getLocText("Definition"));
        privatePane.add(GUICoreUtils.createBorderPane(privateDefineButton, BorderLayout.NORTH), BorderLayout.EAST);
        privateDefineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The dialog starts from the current private definition, which may be null.
                // privateTableData and its text are replaced only when getReturnValue gives
                // OK_OPTION after setVisible returns; otherwise the old value stays.
                TableDataDialog tableDataDialog = TableDataDialog.showWindow(SwingUtilities.getWindowAncestor(TableDataSelectPane.this));
                tableDataDialog.populate(privateTableData);
                tableDataDialog.setVisible(true);
                int returnValue = tableDataDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    privateTableData = tableDataDialog.update();
                    // Concatenating an empty string shows toString(), or the text null if update
                    // returned null.
                    privateDes.setText(privateTableData + "");
                }
            }
        });

        JPanel publicPane = new JPanel();
        centerPane.add("public", publicPane);
        publicPane.setLayout(new BorderLayout(4, 0));
        publicPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        tree = new DatasourceTree();
        tree.setShowColumn(false);
        publicPane.add(new JScrollPane(tree), BorderLayout.CENTER);

        JButton publicDefineButton = new JButton(Inter.getLocText("Definition"));
        publicPane.add(GUICoreUtils.createBorderPane(publicDefineButton, BorderLayout.NORTH), BorderLayout.EAST);
        publicDefineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                PublicDatasourceManagerDialog datasourceManagerDialog = PublicDatasourceManagerDialog.showWindow(SwingUtilities.getWindowAncestor(TableDataSelectPane.this));
                FRContext context = FRContext.getFRContext();
                // Edits the context's shared DatasourceManager. On OK the changes are written back
                // into it, and they are saved to resources/datasource.xml under the WEB-INF
                // location only when that location is known; otherwise they stay in memory.
                datasourceManagerDialog.populate(context.getDatasourceManager());
                datasourceManagerDialog.setVisible(true);
                int returnValue = datasourceManagerDialog.getReturnValue();
                if (returnValue == JOptionPane.OK_OPTION) {
                    datasourceManagerDialog.update(context.getDatasourceManager());
                    DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                    if (designerEnvManager.getWebinfLocation() != null) {
                        File datasourceXMLFile = new File(designerEnvManager.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml");
                        context.getDatasourceManager().writeXMLFile(datasourceXMLFile);
                    }
                }
            }
        });
    }

    public void checkValid() throws Exception {
        // && binds tighter than ||, so this fails when the public side has no tree selection or
        // the private side has no definition.
        if (publicRadioButton.isSelected() && (tree.getSelectedTableData() == null) ||
                privateRadioButton.isSelected() && (privateTableData == null)) {
            throw new Exception(Inter.getLocText("BindD-Need_to_select_a_datasource") + ".");


        }
    }

    /**
     * Returns the selected data's column names by index; a source with 3 columns gives the names
     * of columns 0, 1 and 2. With nothing selected the array is empty rather than null.
     */
    public String[] getColumnNameArray() {
        TableData tableData = this.getSelectedTableData();
        if (tableData != null) {
            String[] columnArray = new String[tableData.getColumnCount()];
            for (int i = 0; i < columnArray.length; i++) {
                columnArray[i] = tableData.getColumnName(i);
            }
            return columnArray;
        }
        return new String[0];
    }

    public TableData update() {
        return getSelectedTableData();
    }

    /**
     * Null leaves the pane unchanged. setSelected fires no action listener, so
     * selectActionListener is called by hand with the matching button as the source; it never
     * reads the event ids or the empty command.
     */
    public void populate(TableData tableData) {
        if (tableData == null) {
            return;
        }

        if (tableData instanceof NameTableData) {
            publicRadioButton.setSelected(true);
            selectActionListener.actionPerformed(new ActionEvent(publicRadioButton, 100, ""));
            String dsName = ((NameTableData) tableData).getName();
            // A null name leaves the tree's selection as it was.
            if (dsName != null) {
                tree.setSelectedTableDataName(dsName);
            }
        } else {
            privateRadioButton.setSelected(true);
            selectActionListener.actionPerformed(new ActionEvent(privateRadioButton, 200, ""));
            this.privateTableData = tableData;
            privateDes.setText(privateTableData + "");
        }
    }

    /**
     * The private side returns privateTableData unchecked, so it may be null. The public side runs
     * checkValid first and wraps only the selected name in a new NameTableData. A failed check is
     * printed and becomes a null result, so callers must handle null.
     */
    public TableData getSelectedTableData() {
        try {
            if (privateRadioButton.isSelected()) {
                return privateTableData;
            } else {
                checkValid();
                return new NameTableData(tree.getSelectedTableDataName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
