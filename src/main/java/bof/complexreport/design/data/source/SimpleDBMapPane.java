/*
 * Edits a simple database-backed key/value mapping: the user picks a table of the given database,
 * plus a key column and a value column numbered from 1. populate must run before previewSQL, since
 * it stores the database that the preview queries and loads the table list from the designer
 * context. update reads the three selections back into a new SimpleDBMap, and previewSQL reuses
 * that object to select the chosen table's rows into the preview grid, capped by the row limit.
 * The row limit starts from the designer environment setting shared with other panes, and is
 * written back to it.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.core.SimpleDBMap;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.source.sql.SQLTable;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.data.source.sql.PreviewTablePane;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui2.chart.IntComboBox;
import bof.complexreport.design.gui2.core.DesignUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *
 * 数据源各种列表子面板
 *
 */

public class SimpleDBMapPane extends UpdatePane {
	/**
	 * Connection source for both the table list and the preview; it is set by populate and read by
	 * previewSQL.
	 */
	private Database database;
	private JComboBox tableNameComboBox;
	/**
	 * Both column pickers offer the values 1 through 35, filled by the loops in the constructor.
	 */
	private IntComboBox keyColumnIndexComboBox;
	private IntComboBox valueColumnIndexComboBox;
	// 预览最大行数
	private JNumberField maxPreviewNumberField;
	
	private PreviewTablePane previewTablePane;
	
	@SuppressWarnings("unchecked")
	public SimpleDBMapPane() {
		setLayout(LayoutFactory.createBorderLayout());		
		
		JPanel gridViewPane=new JPanel();
		add(gridViewPane,BorderLayout.NORTH);
		gridViewPane.setLayout(new BoxLayout(gridViewPane,BoxLayout.Y_AXIS));
		gridViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")+":"));
		
		tableNameComboBox=new JComboBox();
		JPanel tableFlowPane=DesignUtils.createFlowLayoutPane(new JLabel(Inter.getLocText("Datasource-Table_Name")+":"),tableNameComboBox,FlowLayout.CENTER);
		gridViewPane.add(tableFlowPane);
		
		JPanel keyValuePane=new JPanel(new GridLayout(1, 2));
		gridViewPane.add(keyValuePane);			
		
		keyColumnIndexComboBox=new IntComboBox();
    	// i runs from 1 to 35, so item 1 stands for the first column of the table.
    	for(int i=1;i<36;i++)
    		keyColumnIndexComboBox.addItem(new Integer(i));
    	keyValuePane.add(DesignUtils.createFlowLayoutPane(new JLabel(Inter.getLocText("Datasource-Column_Index")+"("+Inter.getLocText("Datasource-Key")+")"+":"),keyColumnIndexComboBox,FlowLayout.CENTER));
		
    	valueColumnIndexComboBox=new IntComboBox();
    	for(int i=1;i<36;i++)
    		valueColumnIndexComboBox.addItem(new Integer(i));
    	keyValuePane.add(DesignUtils.createFlowLayoutPane(new JLabel(Inter.getLocText("Datasource-Column_Index")+"("+Inter.getLocText("Value")+")"+":"),valueColumnIndexComboBox,FlowLayout.CENTER));
		
    	JPanel previewPane=new JPanel();
		add(previewPane,BorderLayout.CENTER);
		previewPane.setLayout(new BorderLayout(0,2));		
		previewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
		
		previewTablePane=new PreviewTablePane();
		previewPane.add(previewTablePane,BorderLayout.CENTER);
		
		JPanel previewControlPane=new JPanel();
		previewPane.add(previewControlPane,BorderLayout.NORTH);
		previewControlPane.setLayout(LayoutFactory.createBorderLayout());
		previewControlPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,1));
		
		JPanel previewParameterPane=new JPanel();
		previewControlPane.add(previewParameterPane,BorderLayout.CENTER);
		previewParameterPane.setLayout(new FlowLayout(FlowLayout.LEFT,2,0));
		previewParameterPane.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows")+":"));
		maxPreviewNumberField=new JNumberField();
		maxPreviewNumberField.setColumns(4);
		maxPreviewNumberField.setInteger(true);
		DesignerEnvManager designerEnvManager=DesignerEnvManager.getEnvManager();
		// The field starts from the shared designer setting rather than from a value kept by this
		// pane.
		maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
		// Each action event writes the value back, cast to int, so the new limit becomes the
		// default for later previews in any pane that reads the same setting.
		maxPreviewNumberField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				DesignerEnvManager designerEnvManager=DesignerEnvManager.getEnvManager();
				designerEnvManager.setMaxNumberOrPreviewRow((int)((JNumberField) evt.getSource()).getValue());
			}
		});
		previewParameterPane.add(maxPreviewNumberField);

		JButton previewButton=new JButton(Inter.getLocText("Preview"));
		previewButton.setMnemonic('P');
		previewButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				previewSQL();
			}
		});
		previewControlPane.add(previewButton,BorderLayout.EAST);

	}
    
	
    public void populate(Database database,SimpleDBMap simpleDBMap){
    	this.database=database;
        try {
    		DesignerContext designerContext=DesignerContext.getDesignerContext();
    		SQLTable[] sqlTableArray=designerContext.getSQLTableArray(database);
    		DefaultComboBoxModel tableNameComboBoxModel=(DefaultComboBoxModel) tableNameComboBox.getModel();
    		// Clearing first keeps repeated populate calls from stacking duplicate tables in the
    		// list.
    		tableNameComboBoxModel.removeAllElements();
    		for(int i=0;i<sqlTableArray.length;i++){
    			tableNameComboBoxModel.addElement(sqlTableArray[i]);
    			// The model selects the first table added by default; this comparison moves the
    			// selection to the stored table name, and if names repeat the last match wins.
    			if(ComparatorUtils.equals(simpleDBMap.getTableName(),sqlTableArray[i].getName())){
    				tableNameComboBox.setSelectedIndex(i);
    			}
    		}
        } catch (Exception exp) {
        	FRCoreContext.log(exp);
            return;
        }
        
        keyColumnIndexComboBox.setSelectedInt(simpleDBMap.getKeyColumnIndex());
        valueColumnIndexComboBox.setSelectedInt(simpleDBMap.getValueColumnIndex());
    	// Discards any preview left from the previously shown mapping.
    	previewTablePane.clearTable();
    }
    
    @Override
    public Object update(){
    	// A fresh object is built on each call; its table name stays unset when nothing, or an
    	// item that is not an SQLTable, is selected.
    	SimpleDBMap simpleDBMap=new SimpleDBMap();
    	Object selectedTableObj=tableNameComboBox.getSelectedItem();
		if(selectedTableObj!=null&&selectedTableObj instanceof SQLTable){
			String tableName=((SQLTable) selectedTableObj).getName();		
			simpleDBMap.setTableName(tableName);
		}
		simpleDBMap.setKeyColumnIndex(keyColumnIndexComboBox.getSelectedInt());
		simpleDBMap.setValueColumnIndex(valueColumnIndexComboBox.getSelectedInt());
    	return simpleDBMap;
    }
    
    private void previewSQL(){
        try {
        	SimpleDBMap simpleDBMap=(SimpleDBMap) update();
        	// Testing the connection first makes an unreachable database fail before any query is
        	// built.
        	database.testConnection();
            // The query is generated from the table name alone, so the preview shows the table's
            // columns in general, not just the chosen key and value columns.
            TableData tableData=new DBTableData(database,DataConstants.SQL,DataUtils.createSelectSQLFromTableName(simpleDBMap.getTableName()));
            // The row limit is read from the field at click time, even if no action event has
            // stored it in the environment yet.
            previewTablePane.setModel(new PreviewTableModel(tableData,(int) maxPreviewNumberField.getValue()));
            tableData.release();
        } catch (Exception exp) {
        	FRCoreContext.log(exp);
            return;
        }
        
    }


}
