/*
 * Builds the query editor for a database-backed dataset: the user picks SQL or stored procedure,
 * edits the query text, may build the query in a wizard, and can preview the result rows. The
 * database field starts as the manager's default database, and populate or setDatabase replace it.
 * update packs the database, query text and type into a new DBTableData, and populate performs the
 * reverse with the same type codes, 1 for procedure and 0 for SQL. previewSQL is queued through
 * invokeLater from the Preview button. It runs update, resets and connects, prompts for any query
 * parameters, and fills the preview. checkButtonEnabled keeps the wizard button tied to the SQL
 * choice.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.impl.AbstractDatabase;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.design.data.source.selectwizard.QueryBuilderDialog;
import bof.complexreport.design.data.source.selectwizard.QueryModel;
import bof.complexreport.design.data.source.sql.PreviewTablePane;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.OperateTextAreaButton;
import bof.complexreport.dialog.core.ParameterInputDialog;
import bof.complexreport.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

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

/**
 * 数据库表作为数据集的更新面板
 *
 */
public class DBTableDataPane extends UpdatePane {
    /**
     * Read by update, the wizard and, through update, the preview; set by the constructor,
     * populate and setDatabase.
     */
    private Database database;// 当前操作的数据库

    private JRadioButton sqlRadioButton; // sql

    private JButton wizardButton; // wizard

    private JRadioButton procedureRadioButton; // procedure

    private HighlightTextPane sqlTextArea; // sql语句描述

    private JNumberField maxPreviewNumberField; // 最多预览多少行

    private PreviewTablePane previewTablePane; // 预览数据面板

    /**
     * One listener shared by both radio buttons, so choosing either one re-evaluates the wizard
     * button.
     */
    private ActionListener checkButtonEnableActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            checkButtonEnabled();
        }
    };

    // 构造函数
    public DBTableDataPane() {
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();
        this.database = datasourceManager.getDefaultDatabase();
        this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Query")));

        this.setLayout(LayoutFactory.createBorderLayout());
        JPanel northPane = new JPanel();
        this.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(LayoutFactory.createBorderLayout());

        // 查询类型
        JPanel typePane = new JPanel();
        northPane.add(typePane, BorderLayout.NORTH);
        typePane.setLayout(LayoutFactory.createBorderLayout());
        typePane.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 24));
        typePane.add(new JLabel(Inter.getLocText("Datasource-Query_Type") + ":  "), BorderLayout.WEST);

        JPanel typeControPane = new JPanel();
        typePane.add(typeControPane, BorderLayout.CENTER);
        typeControPane.setLayout(new GridLayout(1, 2));

        JPanel sqlConPane = new JPanel();
        typeControPane.add(sqlConPane);
        sqlConPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        // SQL starts selected, which matches the wizard button's default enabled state without an
        // explicit check.
        sqlRadioButton = new JRadioButton(Inter.getLocText("Datasource-SQL_Query"), true);
        sqlConPane.add(sqlRadioButton);
        sqlRadioButton.addActionListener(checkButtonEnableActionListener);

        wizardButton = new JButton(Inter.getLocText("Wizard"));
        sqlConPane.add(wizardButton);
        wizardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popupSQLWizard();
            }
        });

        procedureRadioButton = new JRadioButton(Inter.getLocText("Datasource-Stored_Procedure"));
        typeControPane.add(GUICoreUtils.createFlowPane(procedureRadioButton, FlowLayout.CENTER));
        procedureRadioButton.addActionListener(checkButtonEnableActionListener);

        // The group makes the two query types mutually exclusive, which is what lets update decide
        // the type from procedureRadioButton alone.
        ButtonGroup typeBG = new ButtonGroup();
        typeBG.add(sqlRadioButton);
        typeBG.add(procedureRadioButton);

        northPane.add(this.createSQLPane(), BorderLayout.CENTER);

        JPanel centerPane = new JPanel();
        this.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(LayoutFactory.createBorderLayout());

        JPanel previewPane = new JPanel();
        centerPane.add(previewPane, BorderLayout.CENTER);
        previewPane.setLayout(new BorderLayout(0, 2));
        previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));

        previewTablePane = new PreviewTablePane();
        previewPane.add(previewTablePane, BorderLayout.CENTER);

        JPanel previewControlPane = new JPanel();
        previewPane.add(previewControlPane, BorderLayout.NORTH);
        previewControlPane.setLayout(LayoutFactory.createBorderLayout());
        previewControlPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));

        JPanel previewParameterPane = new JPanel();
        previewControlPane.add(previewParameterPane, BorderLayout.CENTER);
        previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        previewParameterPane.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));

        maxPreviewNumberField = new JNumberField();
        maxPreviewNumberField.setColumns(4);
        maxPreviewNumberField.setInteger(true);


        // This is the same designer-environment row limit that the map pane reads and writes.
        DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
        maxPreviewNumberField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
                designerEnvManager.setMaxNumberOrPreviewRow((int) ((JNumberField) evt.getSource()).getValue());
            }
        });
        previewParameterPane.add(maxPreviewNumberField);

        JButton previewButton = new JButton(Inter.getLocText("Preview"));
        previewButton.setMnemonic('P');
        previewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Queues the preview on the event thread to run after the current button event
                // finishes, rather than running it inside the click handler.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        previewSQL();
                    }
                });
            }
        });
        previewControlPane.add(previewButton, BorderLayout.EAST);
    }

    /**
     * @return the database
     */
    public Database getDatabase() {
        return database;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    // 建立sql
    private JPanel createSQLPane() {
        JPanel sqlPane = new JPanel();
        sqlPane.setLayout(LayoutFactory.createBorderLayout());
        sqlPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

        JPanel centerPane = new JPanel();
        sqlPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(LayoutFactory.createBorderLayout());

        sqlTextArea = new HighlightTextPane();
        sqlPane.add(new JLabel(Inter.getLocText("SQL") + ":"), BorderLayout.WEST);

        JScrollPane scrollPane = new JScrollPane(sqlTextArea);
        centerPane.add(scrollPane, BorderLayout.CENTER);
        // Only the scroll pane gets a preferred size, 400 by 180, so this sets the initial size of
        // the SQL editing area.
        scrollPane.setPreferredSize(new Dimension(400, 180));

        JPanel northPane = new JPanel();
        // The panel held in northPane is placed south of the SQL area, so the parameter hint and
        // buttons appear below the editor.
        sqlPane.add(northPane, BorderLayout.SOUTH);
        northPane.setLayout(LayoutFactory.createBorderLayout());

        JPanel sqlParameterPane = new JPanel();
        sqlParameterPane.setLayout(new BorderLayout(2, 0));
        sqlParameterPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));

        northPane.add(new JLabel(Inter.getLocText("Parameter") + ":"), BorderLayout.WEST);
        JTextArea paramTA = new JTextArea(Inter.getLocText("Datasource-Param_DES"));
        paramTA.setRows(2);
        // A null background makes the read-only hint take its parent's background instead of a
        // text-field colour.
        paramTA.setBackground(null);
        paramTA.setLineWrap(true);
        paramTA.setWrapStyleWord(true);
        paramTA.setEditable(false);
        sqlParameterPane.add(paramTA, BorderLayout.CENTER);

        JPanel queryParamControlPane = new JPanel();
        sqlParameterPane.add(queryParamControlPane, BorderLayout.WEST);
        queryParamControlPane.setLayout(LayoutFactory.createBorderLayout());

        JPanel queryParamControlButtonPane = new JPanel();
        queryParamControlPane.add(queryParamControlButtonPane, BorderLayout.NORTH);
        // A single row of three equal cells holds the three text-area buttons, each bound to
        // sqlTextArea.
        queryParamControlButtonPane.setLayout(new GridLayout(1, 3, 1, 1));

        queryParamControlButtonPane.add(new OperateTextAreaButton("[?", sqlTextArea));
        queryParamControlButtonPane.add(new OperateTextAreaButton("|", sqlTextArea));
        queryParamControlButtonPane.add(new OperateTextAreaButton("?]", sqlTextArea));

        northPane.add(sqlParameterPane, BorderLayout.CENTER);

        return sqlPane;
    }

    /**
     * Check the button state.
     */
    public void checkButtonEnabled() {
        // The wizard stays enabled only while SQL is chosen; for a stored procedure it is
        // disabled.
        if (sqlRadioButton.isSelected()) {
            this.wizardButton.setEnabled(true);
        } else {
            this.wizardButton.setEnabled(false);
        }
    }

    // 初始化界面数据
    public void populate(DBTableData dbTableData) {
        this.database = dbTableData.getDatabase();
        // 类型 1 为存储过程
        if (dbTableData.getType() == 1) {
            procedureRadioButton.setSelected(true);
        } else {
            sqlRadioButton.setSelected(true);
        }

        sqlTextArea.setText(dbTableData.getQuery());
        sqlTextArea.requestFocus();
        // Moves the caret to its own current position once the new text is set, after focus has
        // been requested.
        sqlTextArea.moveCaretPosition(sqlTextArea.getCaretPosition());

        // Rows from an earlier preview are cleared because they may not belong to the query just
        // loaded.
        previewTablePane.clearTable();
        // Setting a radio button in code fires no ActionEvent, so the shared listener does not run
        // and the wizard state must be synced here.
        this.checkButtonEnabled();
    }

    // 更新SharedDBTableData
    @Override
    public Object update() {
        // Each call returns a new object. An AbstractDatabase is replaced by a NameDatabase
        // carrying only its name; any other database, null included, is stored as it is.
        DBTableData sharedDBTableData = new DBTableData();
        if (this.database instanceof AbstractDatabase) {
            sharedDBTableData.setDatabase(new NameDatabase(this.database.getName()));
        } else {
            sharedDBTableData.setDatabase(this.database);
        }
        sharedDBTableData.setQuery(sqlTextArea.getText());

        // The type codes mirror populate: procedure gives 1 and anything else gives 0, so a
        // populate then update round trip keeps the type.
        if (procedureRadioButton.isSelected()) {
            sharedDBTableData.setType(1);
        } else {
            sharedDBTableData.setType(0);
        }
        return sharedDBTableData;
    }

    private void popupSQLWizard() {
        try {
            QueryBuilderDialog queryBuilderDialog = QueryBuilderDialog.showWindow(SwingUtilities.getWindowAncestor(this));
            // The wizard starts from the pane's database and the SQL currently in the editor.
            queryBuilderDialog.populate(this.database, sqlTextArea.getText());
            queryBuilderDialog.setVisible(true);
            // The return value is read as soon as setVisible returns, and only OK_OPTION changes
            // anything.
            int returnValue = queryBuilderDialog.getReturnValue();
            if (returnValue == JOptionPane.OK_OPTION) {
                QueryModel selectSQL = queryBuilderDialog.update();
                // The editor text is replaced by the wizard's query rendered with toString(true),
                // and the old preview is cleared since it no longer matches.
                sqlTextArea.setText(selectSQL.toString(true));
                sqlTextArea.requestFocus();

                previewTablePane.clearTable();
            }
        } catch (Exception exp) {
            // Wizard errors are logged at SEVERE and their message is shown in an error dialog;
            // the editor text stays as it was.
            FRContext frContext = FRContext.getFRContext();
            frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), exp.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    // 预览SQL表.
    private void previewSQL() {
        // Declared outside the try so the catch blocks can release it; if update itself throws, it
        // is still null there and the failed release is swallowed.
        DBTableData dbTableData = null;
        try {
            dbTableData = (DBTableData) this.update();

            // reset is called on the fresh object before the connection test and the parameter
            // lookup.
            dbTableData.reset();
            dbTableData.getDatabase().testConnection();

            Parameter[] parameters = dbTableData.getParameters();
            // The parameter dialog opens only when the query has at least one parameter.
            if (parameters != null && parameters.length > 0) {
                ParameterInputDialog parameterInputDialog = ParameterInputDialog.showWindow(
                        SwingUtilities.getWindowAncestor(DBTableDataPane.this),
                        parameters);

                // Values are applied only on OK; after a cancel the preview still runs with the
                // parameters unchanged.
                if (parameterInputDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                    parameterInputDialog.update();
                }
            }

            previewTablePane.setModel(new PreviewTableModel(dbTableData, (int) maxPreviewNumberField.getValue()));
            // A failing release is caught here so it does not reach the outer catch and replace a
            // good preview with an error.
            try {
                dbTableData.release();
            } catch (Exception ex) {
                // 忽略释放时的异常
            }
        } catch (Exception exp) {
            try {
                // The error path shows an empty preview that keeps the same row limit, then logs
                // the error and shows its message.
                previewTablePane.setModel(new PreviewTableModel((int) maxPreviewNumberField.getValue()));

                FRContext frContext = FRContext.getFRContext();
                frContext.getLogger().log(Level.SEVERE, exp.getMessage(), exp);
                JOptionPane.showMessageDialog(
                        SwingUtilities.getWindowAncestor(this),
                        exp.getMessage(),
                        Inter.getLocText("Error"),
                        JOptionPane.ERROR_MESSAGE);
                try {
                    dbTableData.release();
                } catch (Exception ex) {
                    // 忽略释放时的异常
                }
            } catch (Exception ex) {
                // Reached if building the empty model, logging or the dialog throws; the data is
                // still released, and any error from that release is dropped.
                try {
                    dbTableData.release();
                } catch (Exception ex4) {
                    // 忽略释放时的异常
                }
            }
        }
    }

}
