/*
 * Edits a mapping that takes keys and values from two columns, numbered from 1, of a table data
 * defined in the report's datasource manager. The constructor fills the name list once, and
 * populate refills it and applies a stored TableDataMap; update builds a new TableDataMap from the
 * current selections. preview looks up the chosen table data by name and asks for parameter values
 * when it is database-backed and parameterized. It then shows at most the row limit in the grid,
 * releasing the table data on both success and failure. The row limit is shared with the designer
 * environment setting.
 */
package bof.complexreport.design.data.source;

import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.TableDataMap;
import bof.complexreport.design.data.source.sql.PreviewTablePane;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui2.chart.IntComboBox;
import bof.complexreport.design.gui2.core.DesignUtils;
import bof.complexreport.dialog.core.ParameterInputDialog;
import bof.complexreport.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *
 * 数据源各种列表子面板
 *
 */

public class TableDataMapPane extends JPanel {
	/**
	 * Holds the plain String names from the datasource manager, not table data objects, so update
	 * and preview cast the selection to String.
	 */
	private JComboBox tableDataNameComboBox;
	/**
	 * Both column pickers offer the values 1 through 35.
	 */
	private IntComboBox keyColumnIndexComboBox;
	private IntComboBox valueColumnIndexComboBox;
	// 预览最大行数
	private JNumberField maxPreviewNumberField;
	// 预览Table
	private PreviewTablePane previewTablePane;
	
	@SuppressWarnings("unchecked")
	public TableDataMapPane(){
		super();
		setLayout(LayoutFactory.createBorderLayout());
		JPanel tableDataMapPane=new JPanel();
		add(tableDataMapPane,BorderLayout.NORTH);
		tableDataMapPane.setLayout(LayoutFactory.createBorderLayout());
		JPanel gridViewPane=new JPanel();
		tableDataMapPane.add(gridViewPane,BorderLayout.CENTER);
		// A flow layout places the name picker and the key/value pickers on one row when the width
		// allows.
		gridViewPane.setLayout(new FlowLayout());
		gridViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")+":"));

		tableDataNameComboBox=new JComboBox();
		JPanel tableFlowPane=DesignUtils.createFlowLayoutPane(new JLabel(Inter.getLocText("Datasource-TableData_Name")+":"),tableDataNameComboBox,FlowLayout.CENTER);
		gridViewPane.add(tableFlowPane);

		JPanel keyValuePane=new JPanel();
		gridViewPane.add(keyValuePane);
		keyColumnIndexComboBox=new IntComboBox();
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
		maxPreviewNumberField.setValue(designerEnvManager.getMaxNumberOrPreviewRow());
		// Each action event stores the limit in the shared designer setting, making it the default
		// for later previews.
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
				preview();
			}
		});
		previewControlPane.add(previewButton,BorderLayout.EAST);
		

		// Filling the list here lets the pane show the names even before populate runs.
		DefaultComboBoxModel tableDataComboBoxModel=(DefaultComboBoxModel) tableDataNameComboBox.getModel();
		FRContext frContext=FRContext.getFRContext();
		DatasourceManager datasourceManager=frContext.getDatasourceManager();
		Iterator tableDataNameIterator=datasourceManager.getTableDataNameIterator();
		while(tableDataNameIterator.hasNext()){			
			String name=(String)tableDataNameIterator.next();			
			tableDataComboBoxModel.addElement(name);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void populate(TableDataMap tableDataMap){		
		// Removing all items first keeps the names added by the constructor from appearing twice.
		tableDataNameComboBox.removeAllItems();
		DefaultComboBoxModel tableDataComboBoxModel=(DefaultComboBoxModel) tableDataNameComboBox.getModel();
		FRContext frContext=FRContext.getFRContext();
		DatasourceManager datasourceManager=frContext.getDatasourceManager();
		Iterator tableDataNameIterator=datasourceManager.getTableDataNameIterator();
		// index tracks the position of each added name so a match can be selected; with names a,
		// b, c and a stored name of b, index 1 is selected, and if names repeat the last match
		// wins.
		int index=0;
		while(tableDataNameIterator.hasNext()){			
			String name=(String)tableDataNameIterator.next();			
			tableDataComboBoxModel.addElement(name);
			if(ComparatorUtils.equals(tableDataMap.getTableDataName(), name))
				tableDataNameComboBox.setSelectedIndex(index);
			++index;
		}
		// The column selections are applied after the list so they do not depend on whether a name
		// matched.
		keyColumnIndexComboBox.setSelectedInt(tableDataMap.getKeyColumnIndex());
		valueColumnIndexComboBox.setSelectedInt(tableDataMap.getValueColumnIndex());	
		previewTablePane.clearTable();
	}
	
	public Map update(){
		TableDataMap tableDataMap=new TableDataMap();
		// The selection is null when the manager has no table data, and the map then carries a
		// null name.
		String selectedTableDataName=(String) tableDataNameComboBox.getSelectedItem();
		tableDataMap.setTableDataName(selectedTableDataName);
		tableDataMap.setKeyColumnIndex(keyColumnIndexComboBox.getSelectedInt());
		tableDataMap.setValueColumnIndex(valueColumnIndexComboBox.getSelectedInt());
		return tableDataMap;
	}
	
	public void preview(){
		FRContext frContext=null;
		TableData tableData=null;
		try {
			String selectedTableDataName=(String) tableDataNameComboBox.getSelectedItem();
			frContext=FRContext.getFRContext();
			DatasourceManager datasourceManager=frContext.getDatasourceManager();
			// The table data is looked up by name on each call, so the preview reflects the
			// manager's current definition.
			tableData=datasourceManager.getTableData(selectedTableDataName);
			if(tableData instanceof DBTableData){
				((DBTableData) tableData).getDatabase().testConnection();
				Parameter[] parameters=tableData.getParameters();
				if(parameters!=null&&parameters.length>0){
					// The dialog is owned by this pane's window; values are taken from it only on
					// OK, and a cancel still continues to the preview.
					ParameterInputDialog parameterInputDialog=ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(this),parameters);
					if(parameterInputDialog.getReturnValue()==JOptionPane.OK_OPTION){
						parameterInputDialog.update();
					}
				}
			}
			previewTablePane.setModel(new PreviewTableModel(tableData,(int) maxPreviewNumberField.getValue()));
			// 断开与数据库的连接
			try {
				// Release errors are ignored so that a failed disconnect does not turn a preview
				// already shown into an error.
				tableData.release();
			} catch (Exception exp) {
			}
		} catch (Exception exp) {
			try {				
				// On failure the grid is reset to an empty model with the same row limit, the
				// error is logged at severe level, and its message is shown to the user.
				previewTablePane.setModel(new PreviewTableModel((int) maxPreviewNumberField.getValue()));
				frContext.getLogger().log(Level.SEVERE,exp.getMessage(),exp);
				JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this),exp.getMessage(),Inter.getLocText("Error"),JOptionPane.ERROR_MESSAGE);
				// 断开与数据库的连接
				try {
					tableData.release();
				} catch (Exception expptn) {
				}
			} catch (Exception e) {
				// 断开与数据库的连接
				try {
					// If reporting the error fails as well, this outer handler still attempts the
					// release, so the connection is not left open.
					tableData.release();
				} catch (Exception expptn) {
				}
			}
		}
	}

}
