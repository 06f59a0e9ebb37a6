/*
 * Builds a panel for choosing and editing one table data definition of three kinds: database,
 * class or embedded. Three grouped radio buttons switch a CardLayout in the centre between
 * DBTableDataPane, ClassTableDataPane and EmbededDataTablePane, and each card is keyed by its
 * button's text. A combo box is filled from the current context's DatasourceManager, is meant to
 * be enabled only for the database type, and passes the chosen Database to the database card.
 * populate selects the button and card that match a TableData's concrete type and hands the data
 * to that card, and update asks the selected button's card to build the result.
 */
package bof.complexreport.design.data;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.ClassTableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.EmbeddedTableData;
import bof.complexreport.design.data.source.DBTableDataPane;
import bof.complexreport.design.dialog.EmbededDataTablePane;
import bof.complexreport.design.gui.border.ModLineBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 用于定义表格的面板
 *
 */
public class TableDataPane extends JPanel {

    /**
     * Card keys are the radio buttons' texts, so cards.add and every cl.show must use the same
     * getText values; changing a button label after the cards are added would leave the key
     * unmatched.
     */
    private JPanel cards;  //Panel that uses CardLayout
    private DBTableDataPane dbTableDataPane;
    private ClassTableDataPane classTableDataPane;
    private EmbededDataTablePane embededDataTablePane;

    private JRadioButton dbRadioButton;
    private JComboBox databaseComboBox;
    private JRadioButton classRadioButton;
    private JRadioButton embeddedRadioButton;

    public TableDataPane() {
        this.dbTableDataPane = new DBTableDataPane();
        this.classTableDataPane = new ClassTableDataPane();
        this.embededDataTablePane = new EmbededDataTablePane();
        this.setLayout(new BorderLayout(0, 4));

        JPanel typePane = new JPanel();
        this.add(typePane, BorderLayout.NORTH);
        typePane.setLayout(new BorderLayout(32, 0));
        typePane.setPreferredSize(new Dimension(typePane.getPreferredSize().width, 35));
        typePane.setBorder(new ModLineBorder(4));
        JLabel typeLabel = new JLabel(" " + Inter.getLocText("Type") + ":");
        typePane.add(typeLabel, BorderLayout.WEST);
        JPanel typeButtonPane = new JPanel();
        typePane.add(typeButtonPane, BorderLayout.CENTER);
        typeButtonPane.setLayout(new GridLayout(1, 3));

        JPanel dbPane = new JPanel();
        typeButtonPane.add(dbPane);
        dbPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        dbRadioButton = new JRadioButton(Inter.getLocText("Database"));  //数据库
        dbPane.add(dbRadioButton);
        // Shows the database card and passes the combo's current selection to it again if it is a
        // Database, so an empty combo (null selection) leaves the card's database unchanged.
        dbRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CardLayout cl = (CardLayout) cards.getLayout();
                cl.show(cards, dbRadioButton.getText());
                Object object = databaseComboBox.getSelectedItem();
                if (object instanceof Database) {
                    dbTableDataPane.setDatabase((Database) object);
                }

                if (dbRadioButton.isSelected()) {
                    databaseComboBox.setEnabled(true);
                } else {
                    databaseComboBox.setEnabled(false);
                }
            }
        });
        
        this.databaseComboBox = new JComboBox(new DefaultComboBoxModel());
        dbPane.add(this.databaseComboBox);
        // This listener is attached before the model is filled, so it also fires during
        // construction: addElement makes the first database the selection, and setSelectedItem
        // with the default database can change it again. Each time the Database goes to
        // dbTableDataPane and checkButtonEnable runs, which needs dbRadioButton to exist already.
        databaseComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object object = databaseComboBox.getSelectedItem();
                if (object instanceof Database) {
                    dbTableDataPane.setDatabase((Database) object);
                }
                checkButtonEnable();
            }
        });
        // Shows each Database by getName() instead of its toString(); any other value keeps the
        // default rendering.
        this.databaseComboBox.setRenderer(new DefaultListCellRenderer() {
                                              @Override
                                              public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                                                            boolean cellHasFocus) {
                                                  super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                                                  if (value instanceof Database) {
                                                      Database database = (Database) value;
                                                      this.setText(database.getName());
                                                  }
                                                  return this;
                                              }
                                          }
        );
        // Rebuilds the list from the datasource manager in index order; with a count of 2 the
        // combo holds databases 0 and 1, and with 0 it stays empty with no selection.
        DefaultComboBoxModel defaultComboBoxModel = (DefaultComboBoxModel) this.databaseComboBox.getModel();
        defaultComboBoxModel.removeAllElements();
        FRContext context = FRContext.getFRContext();
        DatasourceManager datasourceManager = context.getDatasourceManager();
        int databaseCount = datasourceManager.getDatabaseCount();
        for (int i = 0; i < databaseCount; i++) {
            Database database = datasourceManager.getDatabase(i);
            defaultComboBoxModel.addElement(database);
        }
        // When there is no default, the first database added stays selected.
        Database defaultDatabase = datasourceManager.getDefaultDatabase();
        if (defaultDatabase != null) {
            defaultComboBoxModel.setSelectedItem(defaultDatabase);
        }

        classRadioButton = new JRadioButton(Inter.getLocText("DS-Class"));
        classRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CardLayout cl = (CardLayout) cards.getLayout();
                cl.show(cards, classRadioButton.getText());
            }
        });
        typeButtonPane.add(classRadioButton);

        embeddedRadioButton = new JRadioButton(Inter.getLocText("DS-Data_Table"));  //内嵌数据
        embeddedRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CardLayout cl = (CardLayout) cards.getLayout();
                cl.show(cards, embeddedRadioButton.getText());
            }
        });
        typeButtonPane.add(embeddedRadioButton);
        // The group keeps at most one of the three buttons selected, and update and
        // checkButtonEnable read that single selection.
        ButtonGroup bg = new ButtonGroup();
        bg.add(dbRadioButton);
        bg.add(classRadioButton);
        bg.add(embeddedRadioButton);
        // setSelected fires no action listener, but the database card still appears first because
        // CardLayout shows the first card added, which is dbTableDataPane.
        dbRadioButton.setSelected(true);

        cards = new JPanel(new CardLayout());
        add(cards, BorderLayout.CENTER);
        cards.add(dbTableDataPane, dbRadioButton.getText());
        cards.add(classTableDataPane, classRadioButton.getText());
        cards.add(embededDataTablePane, embeddedRadioButton.getText());
        // Runs once the buttons exist and the database button is selected, so the combo starts
        // enabled.
        checkButtonEnable();
    }
    
    /**
     * Disables the combo, then re-enables it only while the database button is selected.
     */
    private void checkButtonEnable() {
		this.databaseComboBox.setEnabled(false);
        if (dbRadioButton.isSelected()) {
            this.databaseComboBox.setEnabled(true);
        }
	}

	/**
	 * Selects the button and card by the concrete type of tableData and populates only that card,
	 * while the other cards keep their contents. Null returns at once, and a TableData of any
	 * other type changes nothing. setSelected fires no action listener, so the card is shown here
	 * directly.
	 */
	public void populate(TableData tableData) {
        if (tableData == null) {
            return;
        }

        CardLayout cl = (CardLayout) cards.getLayout();
        if (tableData instanceof DBTableData) {
            dbRadioButton.setSelected(true);
            cl.show(cards, dbRadioButton.getText());
            dbTableDataPane.populate((DBTableData) tableData);
        } else if (tableData instanceof ClassTableData) {
            classRadioButton.setSelected(true);
            cl.show(cards, classRadioButton.getText());
            classTableDataPane.populate((ClassTableData) tableData);
        } else if (tableData instanceof EmbeddedTableData) {
            embeddedRadioButton.setSelected(true);
            cl.show(cards, embeddedRadioButton.getText());
            embededDataTablePane.populate((EmbeddedTableData) tableData);
        }
    }

    /**
     * Builds the result from the selected button's card. The database card is the fallback
     * whenever neither the embedded nor the class button is selected, and its result is cast to
     * TableData.
     */
    public TableData update() {
        if (embeddedRadioButton.isSelected()) {
            return embededDataTablePane.update();
        } else if (classRadioButton.isSelected()) {
            return classTableDataPane.update();
        } else {
            return (TableData) dbTableDataPane.update();
        }
    }
}
