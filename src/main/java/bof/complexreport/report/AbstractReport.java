/*
 * Holds a report's sheet-level state apart from its cells. That state covers named table data kept
 * in two parallel lists, page settings, headers and footers keyed by page type, row heights and
 * column widths, float elements, write-back and verification attributes, and the parameter-pane
 * layout. Subclasses provide the cell store, and every cell walk here goes through it. Inserting
 * or removing a row or column visits each cell to rewrite its position or span, formula
 * references, expand parents and data-column conditions, then shifts write-back bindings and the
 * size lists; removals notify listeners last. The check methods evaluate verifiers and look for
 * bound columns, writeData turns bindings into committed rows, readXML and writeXML persist the
 * state, clone deep-copies most parts and copyAttr shares them by reference.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.ColumnRow;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.Inter;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.data.DataConstants;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.data.TableData;
import bof.complexreport.data.UpdateInsertRow;
import bof.complexreport.data.condition.LiteConditionUtils;
import bof.complexreport.data.core.DataUtils;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.impl.AbstractDatabase;
import bof.complexreport.data.impl.DBTableData;
import bof.complexreport.data.impl.Database;
import bof.complexreport.data.impl.NameDatabase;
import bof.complexreport.data.impl.NameMap;
import bof.complexreport.data.source.sql.SQLTable;
import bof.complexreport.report.cellElement.CellExpandAttr;
import bof.complexreport.report.cellElement.CellGUIAttr;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.DynamicValueList;
import bof.complexreport.report.core.ReportCoreConstants;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.core.ReportUtils;
import bof.complexreport.report.core.ScriptUtils;
import bof.complexreport.report.core.headerfooter.HFElement;
import bof.complexreport.report.core.paint.PaintUtil;
import bof.complexreport.report.event.CellElementEvent;
import bof.complexreport.report.event.CellElementListener;
import bof.complexreport.report.event.ColumnEvent;
import bof.complexreport.report.event.ColumnListener;
import bof.complexreport.report.event.ColumnWidthEvent;
import bof.complexreport.report.event.ColumnWidthListener;
import bof.complexreport.report.event.FloatElementEvent;
import bof.complexreport.report.event.FloatElementListener;
import bof.complexreport.report.event.RowEvent;
import bof.complexreport.report.event.RowHeightEvent;
import bof.complexreport.report.event.RowHeightListener;
import bof.complexreport.report.event.RowListener;
import bof.complexreport.report.io.xml.HFElementXML;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.painter.core.ConditionGroup;
import bof.complexreport.report.painter.core.DSColumn;
import bof.complexreport.report.painter.core.DefaultGroupCalculator;
import bof.complexreport.report.painter.core.GroupAttr;
import bof.complexreport.report.painter.core.Group;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.NameSpace;
import bof.complexreport.report.write.BindDataConsistency;
import bof.complexreport.report.write.Note;
import bof.complexreport.report.write.ValueVerifier;
import bof.complexreport.report.write.WriteSQLAttr;
import bof.complexreport.util.Utils;
import bof.util.StringUtil;

import com.galtanor.managereport.freereport.FreeReportResource;
import com.galtanor.managereport.frozen.FrozenTableHeadPosition;
import com.galtanor.managereport.paramlayout.ParamLayoutCell;
import com.galtanor.managereport.paramlayout.ParamPaneShowType;

import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.event.EventListenerList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Cells are reached only through getCellElementCount, getCellElement, removeCellElement and the
 * two-argument addCellElement, and printing goes through generateReportPageIterator; none of these
 * is implemented in this class.
 */
public abstract class AbstractReport implements Report{
	
	//freereport类型
	private String reportType;
	
	/**
	 * Written as a FrozenTableHeadPosition element only when non-null. clone copies its column and
	 * row into a new instance rather than sharing it.
	 */
	private FrozenTableHeadPosition frozenTableHeadPosition;
	
	//参数布局
	private ArrayList<ArrayList<ParamLayoutCell>> paramLayoutCells;
	/**
	 * Persisted through its toString text and read back with ParamPaneShowType.valueOf; null
	 * writes no element.
	 */
	private ParamPaneShowType paramShowType;
	
	//freereport类型的资源
	private FreeReportResource freeReportResource;
	
	public FrozenTableHeadPosition getFrozenTableHeadPosition() {
		return frozenTableHeadPosition;
	}

	public void setFrozenTableHeadPosition(
			FrozenTableHeadPosition frozenTableHeadPosition) {
		this.frozenTableHeadPosition = frozenTableHeadPosition;
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}
	
	
	public FreeReportResource getFreeReportResource() {
		return freeReportResource;
	}

	public void setFreeReportResource(FreeReportResource freeReportResource) {
		this.freeReportResource = freeReportResource;
	}


	/**
	 * Reached only through its getter and setter here; clone keeps the reference copied by
	 * super.clone, so both reports share one list.
	 */
	private List writeTableFields;

	public List getWriteTableFields() {
		return writeTableFields;
	}

	public void setWriteTableFields(List writeTableFields) {
		this.writeTableFields = writeTableFields;
	}




	private String freeReportId;
	public String getFreeReportId() {
		return freeReportId;
	}

	public void setFreeReportId(String freeReportId) {
		this.freeReportId = freeReportId;
	}


	/**
	 * Not copied by clone, so a clone points at the same Group as the original.
	 */
	private Group group = null;
	private WorkBook workBook;
	private NameSpace nameSpace = null;
	/**
	 * Parallel to tableDataList: the name at index i belongs to the table data at index i.
	 * putTableData, removeTableData, renameTableData and clearAllTableData change both lists at
	 * the same index to keep that pairing, and putTableData never stores a null table data.
	 */
	private List tableDataNameList = new ArrayList();
	private List tableDataList = new ArrayList();
	/**
	 * Created eagerly; readPageSetup calls getReportSettings() without a null check, so this field
	 * must be non-null when a PageSetup element is read.
	 */
	private ReportSettings reportSettings = new ReportSettings();
	private boolean autoRecalculate = false;
	/**
	 * Keyed by Integer page type; getHeader and getFooter create an entry on demand only for the
	 * default page type.
	 */
	private Hashtable headerHash = new Hashtable();
	private Hashtable footerHash = new Hashtable();
	private ReportGUIAttr reportGUIAttr = new ReportGUIAttr();
	private ReportWebAttr reportWebAttr = new ReportWebAttr();
	private ReportExportAttr reportExportAttr = new ReportExportAttr();
	private ReportWriteAttr reportWriteAttr = new ReportWriteAttr();
	private ReportParameterAttr reportParameterAttr = new ReportParameterAttr();
	/**
	 * clone gives the copy its own array with each Parameter cloned, so parameter edits do not
	 * cross between reports.
	 */
	private Parameter[] formulaParameters = null;
	/**
	 * Written to XML only when it implements XMLable; readXML restores it as an XMLable instance
	 * or null.
	 */
	private Object temporaryObject = null;
	private XMLable xmlable = null;
	private String paginateScript = null; 
	/**
	 * Row heights indexed by row. Row inserts and removals insert or drop an entry so heights stay
	 * with their rows, and readXML replaces the whole list from a RowHeight element.
	 */
	public DynamicValueList rowHeightList_DEC = new DynamicValueList(19.0, 50);
	/**
	 * Column widths indexed by column, kept in step with column inserts and removals in the same
	 * way as the row heights.
	 */
	public DynamicValueList columnWidthList_DEC = new DynamicValueList(72.0, 20);
	/**
	 * One EventListenerList per event kind; each fire method walks only its own list, so a
	 * listener registered for one kind never hears another.
	 */
	private EventListenerList cellElementListenerList = new EventListenerList();
    private List floatElementList = new ArrayList();
    private EventListenerList floatElementListenerList = new EventListenerList(); 	
    private EventListenerList columnWidthListenerList = new EventListenerList();
    private EventListenerList rowHeightListenerList = new EventListenerList();
    private EventListenerList columnListenerList = new EventListenerList();
    private EventListenerList rowListenerList = new EventListenerList();

    /**
     * Shared by reference through copyAttr and through the shallow super.clone; clone does not
     * replace it.
     */
    protected Map parameterTableDataMap = new HashMap();
    protected Parameter[] allParameters = new Parameter[0];
    
    public AbstractReport(){
    	
    }
    
	//Property
	public Group getGroup(){
		return group;
	}
	public void setGroup(Group group){
		this.group = group;
	}
	
	public WorkBook getWorkBook(){
		return workBook;
	}
	public void setWorkBook(WorkBook workBook){
		this.workBook = workBook;
	}
	
	public NameSpace getNameSpace(){
		return nameSpace;
	}
	public void setNameSpace(NameSpace nameSpace){
		this.nameSpace = nameSpace;
	}
	
	/**
	 * Yields names in list order. Removing through this iterator would change only the name list
	 * and break the pairing with tableDataList; use removeTableData instead.
	 */
	public Iterator getTableDataNameIterator(){
		return tableDataNameList.iterator();
	}
	/**
	 * Finds the index of the name and reads the table data at the same index; an unknown name
	 * gives null. The search is linear in the number of entries.
	 */
	public TableData getTableData(String name){
		int nameIdx = tableDataNameList.indexOf(name);
		if (nameIdx == -1){
			return null;
		}
		return (TableData)tableDataList.get(nameIdx);
	}
	/**
	 * A null name is ignored. A null table data removes any entry of that name instead of storing
	 * null. An existing name is overwritten in place, so it keeps its position and its place in
	 * writeXML output; a new name is appended at the end of both lists.
	 */
	public void putTableData(String name, TableData innerTableData){
		if (name == null){
			return;
		}
		int nameIdx = tableDataNameList.indexOf(name);
		if (innerTableData == null){
			if (nameIdx != -1){
				tableDataNameList.remove(nameIdx);
				tableDataList.remove(nameIdx);
			}
		}
		else{
			if (nameIdx != -1){
				tableDataList.set(nameIdx, innerTableData);
			}
			else{
				tableDataNameList.add(name);	
				tableDataList.add(innerTableData);
			}
		}
	}
	/**
	 * Only the name list changes, so the table data stays at the same index and is now found under
	 * newName. If newName already exists, getTableData finds whichever of the two entries comes
	 * first. Null names leave both lists unchanged.
	 */
	public boolean renameTableData(String oldName, String newName){
		if (newName == null || oldName == null){
			return false;
		}
		int nameIdx = tableDataNameList.indexOf(oldName);
		if (nameIdx != -1){
			tableDataNameList.set(nameIdx, newName);
		}
		return false;
	}
	
	/**
	 * Removes at the same index from both lists; a null or unknown name does nothing.
	 */
	public void removeTableData(String name){
		if (name == null){
			return;
		}
		int nameIdx = tableDataNameList.indexOf(name);
		if (nameIdx != -1){
			tableDataNameList.remove(nameIdx);
			tableDataList.remove(nameIdx);
		}
	}

	public void clearAllTableData(){
		tableDataNameList.clear();
		tableDataList.clear();
	}
	public ReportSettings getReportSettings(){
		return reportSettings;
	}
	public void setReportSettings(ReportSettings reportSettings){
		this.reportSettings = reportSettings;
	}
	public ReportGUIAttr getReportGUIAttr(){
		return reportGUIAttr;
	}
	public void setReportGUIAttr(ReportGUIAttr reportGUIAttr){
		this.reportGUIAttr = reportGUIAttr;
	}
	public ReportWebAttr getReportWebAttr(){
		return reportWebAttr;
	}
	public void setReportWebAttr(ReportWebAttr reportWebAttr){
		this.reportWebAttr = reportWebAttr;
	}
	public ReportExportAttr getReportExportAttr(){
		return reportExportAttr;
	}
	public void setReportExportAttr(ReportExportAttr reportExportAttr){
		this.reportExportAttr = reportExportAttr;
	}
	public ReportWriteAttr getReportWriteAttr(){
		return reportWriteAttr;
	}
	public void setReportWriteAttr(ReportWriteAttr reportWriteAttr){
		this.reportWriteAttr = reportWriteAttr;
	}
	public ReportParameterAttr getReportParameterAttr(){
		return reportParameterAttr;
	}
	public void setReportParameterAttr(ReportParameterAttr reportParameterAttr){
		this.reportParameterAttr = reportParameterAttr;
	}
	/**
	 * Evaluates each value verifier of the write attributes. Returns null when there is no write
	 * attribute or no verifier; otherwise it returns an array, possibly empty, of the verifiers
	 * that failed or could not be evaluated.
	 */
	public ValueVerifier[] checkFailedValueVerifiers(){
		if (reportWriteAttr == null || reportWriteAttr.getValueVerifierCount() == 0){
			return null;
		}
		List valueVerifierList = new ArrayList();
		// One Calculator bound to this report and its workbook is reused for every verifier.
		Calculator calculator = new Calculator(this, getWorkBook());
		int dataVerifyCount = reportWriteAttr.getValueVerifierCount();
		for(int i=0; i<dataVerifyCount; i++){
			ValueVerifier valueVerifier = reportWriteAttr.getValueVerifier(i);
			try{
				// Each verifier is updated in place with its whole-expression result and the
				// results and referenced cells of its left and right expressions. If a step
				// throws, the fields set by later steps keep their previous values.
				valueVerifier.setResult(calculator.eval(ReportUtils.getNewExpression(valueVerifier)));
				valueVerifier.setLeftResult(calculator.eval(valueVerifier.getLeftExpression()));
				valueVerifier.setLeftSheetColumnRows(ScriptUtils.analyzeSheetColumnRows(valueVerifier.getLeftExpression(), this, null));
				valueVerifier.setRightResult(calculator.eval(valueVerifier.getRightExpression()));
				valueVerifier.setRightSheetColumnRows(ScriptUtils.analyzeSheetColumnRows(valueVerifier.getRightExpression(), this, null));
			}
			catch(Exception exp){
				// A verifier that cannot be evaluated is reported through a clone, so the appended
				// parse-error text does not change the stored message. If cloning is not
				// supported, that verifier is left out of the result.
				try{
					ValueVerifier newValueVerifier = (ValueVerifier)valueVerifier.clone();
					newValueVerifier.setMessage(newValueVerifier.getMessage() + "  Parse Error: " + exp.getMessage());
					valueVerifierList.add(newValueVerifier);
				}
				catch(CloneNotSupportedException cloneNotSupportedException){
					cloneNotSupportedException.printStackTrace();
				}
				continue;
			}
			// Only an exact Boolean.FALSE counts as failure; TRUE, null or any non-Boolean result
			// passes.
			if (Boolean.FALSE.equals(valueVerifier.getResult())){
				valueVerifierList.add(valueVerifier);
			}
		}
		ValueVerifier[] valueVerifiers = new ValueVerifier[valueVerifierList.size()];
		valueVerifierList.toArray(valueVerifiers);
		return valueVerifiers;
	}
	/**
	 * Returns one BindDataConsistency for each cell with a binding problem, or null when there are
	 * no cells or no problems. A NameMap dictionary must exist in the datasource manager, and a
	 * DSColumn's column must be found in some table data; both reasons are concatenated when a
	 * cell has both problems.
	 */
	public BindDataConsistency[] checkBindDataConsistency(){
		List bindDataConsistencyList = new ArrayList();
		int cellElementCount = getCellElementCount();
		if (cellElementCount < 1){
			return null;
		}
		FRContext frContext = FRContext.getFRContext();
		DatasourceManager datasourceManager = frContext.getDatasourceManager();
		for(int i = 0; i < cellElementCount; i++){
		    CellElement tmpCellElement = getCellElement(i);
		    int rowIndex = tmpCellElement.getRow();
		    int columnIndex = tmpCellElement.getColumn(); 
		    StringBuffer reasonBuf = new StringBuffer();
		    Object tmpObject = tmpCellElement.getMap();
		    // Only NameMap dictionaries are checked by name; other map types pass this check.
		    if (tmpObject != null){
			    Map map = (Map)tmpObject;
			    if (map instanceof NameMap) {
					String dictionaryName = ((NameMap)map).getName();
					if (datasourceManager.getMap(dictionaryName) == null){
					    Object object = Inter.getLocText("Utils-The_data_dictionary_is_not_exist")+ "'" + dictionaryName + "' ";
						reasonBuf.append(object);
				    }
				}
		    }
		    Object value = tmpCellElement.getValue();
		    if (value instanceof DSColumn){
		    	DSColumn dsColumn = (DSColumn)value;
		        String dsName = dsColumn.getDSName();
		        String columnName = dsColumn.getColumnName();
		        // flag becomes 1 as soon as the column is found; each later search stage tests it
		        // and is skipped once it is set.
		        int flag = 0;
		        // look in the report's own table data
		        Iterator privateTableDataNameIterator = getTableDataNameIterator();
		        while(privateTableDataNameIterator.hasNext() && flag == 0){
		            String tableDataName = (String)privateTableDataNameIterator.next();
		            if (ComparatorUtils.equals(tableDataName, dsName)){
			            TableData tableData = getTableData(tableDataName);
			            int columnCount = tableData.getColumnCount();
			            // Every column name of the matching report table data is compared; the
			            // while condition then stops the name scan.
			            for(int cc = 0; cc < tableData.getColumnCount() && columnCount > 0; cc++){
			                if (ComparatorUtils.equals(tableData.getColumnName(cc), columnName))
			                    flag = 1;
			            }
		            }
		        }
			    // look in the data source manager's table data
		        if (flag == 0){
			        // Second stage: a table data registered under the same name with the
			        // datasource manager. It is released after its columns are scanned, whether or
			        // not the column was found.
			        TableData tableData = datasourceManager.getTableData(dsName);
			        if (tableData != null){
				        int columnCountSQL = tableData.getColumnCount();
				        for(int j = 0; j < columnCountSQL; j++){
				            if (ComparatorUtils.equals(columnName, tableData.getColumnName(j))){
				                flag = 1;
				                break;
				            }
				        }
				        try{
				            tableData.release();
				        }
				        catch(Exception e){
				            e.printStackTrace();
				        }
			        }
		        }
		        // look in the database tables, retrying without the schema prefix
		        int times = 0;
		        // Third stage: scan each database's table list for a table whose string form
		        // equals dsName, then read that table's columns through a generated select. times
		        // counts the restarts with a shortened name.
		        int d = 0;
		        while(d < datasourceManager.getDatabaseCount() && flag == 0){
		        	Database database = datasourceManager.getDatabase(d);
		            try{
			            Connection tmpConnection = database.createConnection();
			            SQLTable sqlTableArray[] = DataUtils.readSQLTableArray(tmpConnection);
			            tmpConnection.close();
			            if (sqlTableArray != null){
			        		for(int k = 0; k < sqlTableArray.length && flag == 0; k++){
			        		    if (ComparatorUtils.equals(sqlTableArray[k].toString(), dsName)){
					                DBTableData dbTableData = new DBTableData(database, DataConstants.SQL, DataUtils.createSelectSQLFromTableName(dsName));
					                int columnCount = dbTableData.getColumnCount();
					                for(int l = 0; l < columnCount && flag == 0; l++){
					                    if (ComparatorUtils.equals(dbTableData.getColumnName(l), columnName)){
					                        flag = 1;
					                    }
					                }
			        		    }
			        		}
			            }
		            }
		            catch(Exception e){
		                // A database that fails to connect or to read is reported by stack trace
		                // and the scan moves on to the next database.
		                e.printStackTrace();
		            }
		            // When the last database fails, the first dotted prefix is cut from dsName and
		            // the scan restarts at database 0, at most twice. For "a.b.c" the passes use
		            // "a.b.c", "b.c" and "c". With no dot left, d is set past the end so the loop
		            // stops. With no database configured, the loop never runs.
		            if (d == datasourceManager.getDatabaseCount() - 1 && flag == 0 && times < 2){
		                d = 0;
		                times++;
		                int dotIndex = dsName.indexOf(".");
		                if (dotIndex != -1){
		                    dsName = dsName.substring(dotIndex + 1);
		                } 
		                else{
		                	d = datasourceManager.getDatabaseCount();
		                }
		            } 
		            else{
		            	d++;
		            }
		        }
		        // The message uses dsName as last shortened, so it can lack prefixes that the
		        // cell's binding carries.
		        if (flag == 0){
				    Object object = Inter.getLocText("Utils-Segment_Not_existed") + "'" + dsName + "." + columnName+ "'";
	        	    reasonBuf.append(object);
		        }
		    }
	        String reason = reasonBuf.toString();
		    if (reason.length() > 0){
		        // ColumnRow takes the column first and the row second.
		        ColumnRow columnRow = new ColumnRow(columnIndex, rowIndex);
		    	String cellName = BaseUtils.convertColumnRowToCellString(columnRow);
		        BindDataConsistency bindDataConsistency = new BindDataConsistency(cellName, columnIndex, rowIndex, reason);
			 	bindDataConsistencyList.add(bindDataConsistency);
		    } 
		}
		if (bindDataConsistencyList.size() > 0){
		    BindDataConsistency bindDataConsistency[] = new BindDataConsistency[bindDataConsistencyList.size()];
		    bindDataConsistencyList.toArray(bindDataConsistency);
		    return bindDataConsistency;
		}
		return null;
	}
	
	/**
	 * These forms use the default page type.
	 */
	public ReportHF getHeader(){
		return getHeader(ReportConstants.REPORTPAGE_DEFAULT);
	}
	public void setHeader(ReportHF header){
		setHeader(ReportConstants.REPORTPAGE_DEFAULT, header);
	}
	public ReportHF getFooter(){
		return getFooter(ReportConstants.REPORTPAGE_DEFAULT);
	}
	public void setFooter(ReportHF footer){
		setFooter(ReportConstants.REPORTPAGE_DEFAULT, footer);
	}
	/**
	 * Returns the header for the page type. Only the default type is created on demand, so any
	 * other unregistered type returns null.
	 */
	public ReportHF getHeader(int reportPageType){
		ReportHF header = (ReportHF)headerHash.get(new Integer(reportPageType));
		if (header == null && reportPageType == ReportConstants.REPORTPAGE_DEFAULT){
			header = new ReportHF();
			headerHash.put(new Integer(reportPageType), header);
		}
		return header;
	}
	/**
	 * A null header unregisters the page type. For the default type, the next getHeader then
	 * creates a fresh empty header.
	 */
	public void setHeader(int reportPageType, ReportHF reportHF){
		if (reportHF == null){
			headerHash.remove(new Integer(reportPageType));	
		} 
		else{
			headerHash.put(new Integer(reportPageType), reportHF);
		}
	}
	public ReportHF getFooter(int reportPageType){
		ReportHF footer = (ReportHF)footerHash.get(new Integer(reportPageType));
		if (footer == null && reportPageType == ReportConstants.REPORTPAGE_DEFAULT){
			footer = new ReportHF();
			footerHash.put(new Integer(reportPageType), footer);
		}
		return footer;
	}
	public void setFooter(int reportPageType, ReportHF reportHF){
		if (reportHF == null){
			footerHash.remove(new Integer(reportPageType));
		}
		else{
			footerHash.put(new Integer(reportPageType), reportHF);
		}
	}
	
	
	
	
	/**
	 * Delegates with true as the second argument, whose effect lies in the two-argument overload.
	 */
	public void addCellElement(CellElement cellElement) {
		addCellElement(cellElement, true);
	}

	public CellElement getCellElementAt(int i) {
		return getCellElement(i);
	}


	public int getCellElementSize() {
		return getCellElementCount();
	}

	/**
	 * Shifts the sheet through insertColumnNoChangeWriteAttr, then moves write-back bindings: each
	 * ColumnRow value in an UpdateInsertRow at or right of the new column gets column + 1. Without
	 * this, a binding would still point at the position its cell has just left. Values of other
	 * types are not changed.
	 */
	public void insertColumn(int columnIndex){
		insertColumnNoChangeWriteAttr(columnIndex);
		
		ReportWriteAttr writeAttr = reportWriteAttr;
		if(writeAttr != null){
			
			int len = writeAttr.getWriteSQLAttrCount();
			for(int i=0; i<len; i++){
				WriteSQLAttr wa = writeAttr.getWriteSQLAttr(i);
				UpdateInsertRow uir = wa.getUpdateInsertRow();
				
		    	int ulen = uir.getColumnNameValueCount();
		    	for(int ui=0; ui<ulen ; ui++){
		    		
		    		Object value = uir.getColumnValue(ui);
		    		if(! (value instanceof ColumnRow)){
		    			continue;
		    		}
		    		
		    		if(((ColumnRow)value).getColumn() >= columnIndex){
		    			if(((ColumnRow)value).getColumn() >= columnIndex){
		    				((ColumnRow)value).setColumn(((ColumnRow)value).getColumn()+1);
		    			}
		    		}
		    		
		    	}
			}
		}
	}

	/**
	 * Opens an empty column at columnIndex by shifting everything that refers to columns, except
	 * write-back bindings. A negative index does nothing.
	 */
	public void insertColumnNoChangeWriteAttr(int columnIndex) {
		if(columnIndex < 0){
			return;
		}
		else{
			// A width entry is inserted so existing widths stay with their columns.
			columnWidthList_DEC.insert(columnIndex);
			int cellElementCount = getCellElementCount();
			for(int i = 0; i < cellElementCount; i++){
				CellElement cellElement = getCellElement(i);
				// Cells at or right of the index move one right. A cell starting further left
				// whose span reaches past the index grows by one: a cell at column 1 with span 3
				// covers columns 1 to 3, and inserting at 2 gives 1 + 3 > 2, so its span becomes
				// 4. With span 1 the test is 1 + 1 > 2, which is false, so the cell is unchanged.
				if (cellElement.getColumn() >= columnIndex){
					cellElement.setColumn(cellElement.getColumn() + 1);
				} else if ((cellElement.getColumn() + cellElement.getColumnSpan()) > columnIndex){
					cellElement.setColumnSpan(cellElement.getColumnSpan() + 1);
				}
				if(cellElement.getValue() instanceof Formula){
		        	Formula formula = (Formula)cellElement.getValue();
		        	// Formula references are rewritten for every formula cell, not only for moved
		        	// cells, because any formula can refer to a shifted column. The content passed
		        	// on is everything after its first character.
		        	formula.setContent(ScriptUtils.moveColumn(formula.getContent().substring(1), columnIndex, 1));
		        }
				CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
				if (cellExpandAttr != null){
					// Expand parents are cell coordinates too; those at or right of the index
					// follow the shift.
					ColumnRow leftPColumnRow = cellExpandAttr.getLeftParentColumnRow();
					if (leftPColumnRow != null && leftPColumnRow.getColumn() >= columnIndex)
						leftPColumnRow.setColumn(leftPColumnRow.getColumn() + 1);
					ColumnRow upPColumnRow = cellExpandAttr.getUpParentColumnRow();
					if (upPColumnRow != null && upPColumnRow.getColumn() >= columnIndex)
						upPColumnRow.setColumn(upPColumnRow.getColumn() + 1);
				}
				Object value = cellElement.getValue();
				// Filter conditions of a data column, and those of each condition group of a
				// DefaultGroupCalculator, hold column references that must follow the insert;
				// other group calculators are left unchanged.
				if(value instanceof DSColumn){
					LiteConditionUtils.convertLiteConditionWhenInsertCol(((DSColumn)value).getLiteCondition(),columnIndex);
				}
				if(value instanceof DSColumn){
					DSColumn dsColumn = (DSColumn)value;
					if( dsColumn.getGroupCalculator() instanceof DefaultGroupCalculator){
						GroupAttr attr = ((DefaultGroupCalculator)dsColumn.getGroupCalculator()).getAttr();
						if(attr != null){
							for(int gi=0; gi<attr.getGroupCount(); gi++){
								ConditionGroup group = attr.getConditionGroup(gi);
								LiteConditionUtils.convertLiteConditionWhenInsertCol(group.getCondition(), columnIndex);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Row counterpart of insertColumn: shifts the sheet, then moves ColumnRow bindings at or below
	 * rowIndex down by one.
	 */
	public void insertRow(int rowIndex){
		
		insertRowNoChangeWritteAttr(rowIndex);
		
		ReportWriteAttr writeAttr = reportWriteAttr;
		if(writeAttr != null){
			
			int len = writeAttr.getWriteSQLAttrCount();
			for(int i=0; i<len; i++){
				WriteSQLAttr wa = writeAttr.getWriteSQLAttr(i);
				UpdateInsertRow uir = wa.getUpdateInsertRow();
				
		    	int ulen = uir.getColumnNameValueCount();
		    	for(int ui=0; ui<ulen ; ui++){
		    		
		    		Object value = uir.getColumnValue(ui);
		    		if(! (value instanceof ColumnRow)){
		    			continue;
		    		}
		    		
		    		if(((ColumnRow)value).getRow() >= rowIndex){
		    			if(((ColumnRow)value).getRow() >= rowIndex){
		    				((ColumnRow)value).setRow(((ColumnRow)value).getRow()+1);
		    			}
		    		}
		    		
		    	}
			}
		}
	}
	
	/**
     * This method inserts an empty row at rowIndex
     */
	public void insertRowNoChangeWritteAttr(int rowIndex){
		// A negative index is ignored; otherwise the same steps as the column version run on rows.
		if(rowIndex < 0){
			return;
		} else{
			// A height entry is inserted so existing heights stay with their rows.
			rowHeightList_DEC.insert(rowIndex);
			int cellElemenCount = getCellElementCount();
			for(int i = 0; i < cellElemenCount; i++){
				CellElement cellElement = getCellElement(i);
				// A cell at row 2 with span 2 covers rows 2 and 3; inserting at 3 gives 2 + 2 > 3,
				// so its span becomes 3 while its row stays 2.
				if(cellElement.getRow() >= rowIndex)
					cellElement.setRow(cellElement.getRow() + 1);
				else
				if((cellElement.getRow() + cellElement.getRowSpan()) > rowIndex)
					cellElement.setRowSpan(cellElement.getRowSpan() + 1);
				
				if(cellElement.getValue() instanceof Formula){
		        	Formula formula = (Formula)cellElement.getValue();
		        	// As with columns, every formula is rewritten, because any formula can refer
		        	// to a row that moved.
		        	formula.setContent(ScriptUtils.moveRow(formula.getContent().substring(1), rowIndex, 1));
		        }
				CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
				if(cellExpandAttr != null){
					ColumnRow leftPColumnRow = cellExpandAttr.getLeftParentColumnRow();
					if(leftPColumnRow != null && leftPColumnRow.getRow() >= rowIndex)
						leftPColumnRow.setRow(leftPColumnRow.getRow() + 1);
					ColumnRow upPColumnRow = cellExpandAttr.getUpParentColumnRow();
					if(upPColumnRow != null && upPColumnRow.getRow() >= rowIndex)
						upPColumnRow.setRow(upPColumnRow.getRow() + 1);
				}
				Object value = cellElement.getValue();
				if(value instanceof DSColumn){
					LiteConditionUtils.convertLiteConditionWhenInsertRow(((DSColumn)value).getLiteCondition(), rowIndex);
				}
				//将条件组的行列号也做相应变化
				if(value instanceof DSColumn){
					DSColumn dsColumn = (DSColumn)value;
					if( dsColumn.getGroupCalculator() instanceof DefaultGroupCalculator){
						GroupAttr attr = ((DefaultGroupCalculator)dsColumn.getGroupCalculator()).getAttr();
						if(attr != null){
							for(int gi=0; gi<attr.getGroupCount(); gi++){
								ConditionGroup group = attr.getConditionGroup(gi);
								LiteConditionUtils.convertLiteConditionWhenInsertRow(group.getCondition(), rowIndex);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes the column at columnIndex and returns how many cells were removed outright; cells
	 * that only shrink are not counted. A negative index returns 0 and changes nothing.
	 */
	public int removeColumn(int columnIndex){
		if(columnIndex < 0){
			return 0;
		}
		else{
			int count = 0;
			int cellElementCount = getCellElementCount();
			// Walks the cells from the last index down, so removing a cell can only disturb
			// positions that have already been visited.
			for(int i = cellElementCount - 1; i >= 0; i--){
				CellElement cellElement = getCellElement(i);
				int cellElementColumn = cellElement.getColumn();
				int cellElementColumnCount = cellElement.getColumnSpan();
				// For cells covering the removed column, a one-column cell starting there is
				// deleted and counted. A wider cell starting there, or one starting further left,
				// loses one from its span and keeps its start. A cell at column 2 with span 3 ends
				// at column 2 with span 2, covering what were columns 3 and 4.
				if(columnIndex >= cellElementColumn && columnIndex < (cellElementColumn + cellElementColumnCount)){
					if(columnIndex == cellElementColumn){
						if(cellElementColumnCount == 1){
							removeCellElement(cellElement);
							count++;
						}
						else{
							cellElement.setColumnSpan(cellElementColumnCount - 1);
						}
					}
					else{
						cellElement.setColumnSpan(cellElementColumnCount - 1);
					}
				}
				else{
					// Cells wholly right of the removed column move one left; cells wholly left of
					// it are untouched.
					if(columnIndex < cellElementColumn){
						cellElement.setColumn(cellElementColumn - 1);
					}
				}
				// The reference rewrite runs for every cell, including one just removed from the
				// report.
				if(cellElement.getValue() instanceof Formula){
					Formula formula = (Formula)cellElement.getValue();
					formula.setContent(ScriptUtils.moveColumn(formula.getContent().substring(1), columnIndex, -1));
				}
				CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
                if (cellExpandAttr != null){
                    ColumnRow leftPColumnRow = cellExpandAttr.getLeftParentColumnRow();
                    // A parent at the removed column itself also drops by one, ending at the
                    // column to its left.
                    if (leftPColumnRow != null && leftPColumnRow.getColumn() >= columnIndex)
                    	leftPColumnRow.setColumn(leftPColumnRow.getColumn() - 1);
                    ColumnRow upPColumnRow = cellExpandAttr.getUpParentColumnRow();
                    if (upPColumnRow != null && upPColumnRow.getColumn() >= columnIndex)
                    	upPColumnRow.setColumn(upPColumnRow.getColumn() - 1);
                }
				Object value = cellElement.getValue();
				if(value instanceof DSColumn){
					LiteConditionUtils.convertLiteConditionWhenRemoveCol(((DSColumn)value).getLiteCondition(), columnIndex);
				}
				//宏观分组 删除列
				if(value instanceof DSColumn){
					DSColumn dsColumn = (DSColumn)value;
					if( dsColumn.getGroupCalculator() instanceof DefaultGroupCalculator){
						GroupAttr attr = ((DefaultGroupCalculator)dsColumn.getGroupCalculator()).getAttr();
						if(attr != null){
							for(int gi=0; gi<attr.getGroupCount(); gi++){
								ConditionGroup group = attr.getConditionGroup(gi);
								LiteConditionUtils.convertLiteConditionWhenRemoveCol(group.getCondition(), columnIndex);
							}
						}
					}
				}
			}
			
			
			// Write-back bindings at or right of the removed column move one left. Removing column
			// 3 turns a binding at 3 into 2 and one at 5 into 4.
			ReportWriteAttr writeAttr = reportWriteAttr;
			if(writeAttr != null){
				
				int len = writeAttr.getWriteSQLAttrCount();
				for(int i=0; i<len; i++){
					WriteSQLAttr wa = writeAttr.getWriteSQLAttr(i);
					UpdateInsertRow uir = wa.getUpdateInsertRow();
					
			    	int ulen = uir.getColumnNameValueCount();
			    	for(int ui=0; ui<ulen ; ui++){
			    		
			    		Object value = uir.getColumnValue(ui);
			    		if(! (value instanceof ColumnRow)){
			    			continue;
			    		}
			    		
			    		if(((ColumnRow)value).getColumn() >= columnIndex){
			    			if(((ColumnRow)value).getColumn() >= columnIndex){
			    				((ColumnRow)value).setColumn(((ColumnRow)value).getColumn()-1);
			    			}
			    		}
			    		
			    	}
				}
			}
			
			// The width entry is dropped only after all cells and bindings are rewritten, and
			// listeners hear of the removal last, once the model is consistent.
			columnWidthList_DEC.remove(columnIndex);
			fireColumnRemoved(this, columnIndex, columnIndex);
			return count;
		}
	}
	/**
     * This method removes the row at rowIndex
     */
	public int removeRow(int rowIndex){
		// Negative indexes return 0. Otherwise the steps of removeColumn run on rows: cells,
		// formulas, expand parents and conditions, then bindings, then the height entry and
		// finally the event.
		if(rowIndex < 0){
			return 0;
		}
		else{
			int count = 0;
			Calculator calculator = null;
			int cellElementCount = getCellElementCount();
			for(int i = cellElementCount - 1; i >= 0; i--){
				CellElement cellElement = getCellElement(i);
				int cellElementRow = cellElement.getRow();
				int cellElementRowCount = cellElement.getRowSpan();
				// A cell at row 4 with span 3 covers rows 4 to 6; removing row 5 keeps it at row 4
				// with span 2, and removing row 4 does the same since its span is not 1.
				if(rowIndex >= cellElementRow && rowIndex < (cellElementRow + cellElementRowCount)){
					if(rowIndex == cellElementRow){
						if(cellElementRowCount == 1){
							removeCellElement(cellElement);
							count++;
						}
						else{
							cellElement.setRowSpan(cellElementRowCount - 1);
						}
					}
					else{
						cellElement.setRowSpan(cellElementRowCount - 1);
					}
				}
				else{
					if(rowIndex < cellElementRow){
						cellElement.setRow(cellElementRow - 1);
					}
				}
				if(cellElement.getValue() instanceof Formula){
					Formula formula = (Formula)cellElement.getValue();
					if(calculator == null){
						calculator = new Calculator(this);
					}
					formula.setContent(ScriptUtils.moveRow(formula.getContent().substring(1), rowIndex, -1));
				}
				CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
                if (cellExpandAttr != null){
                    ColumnRow leftPColumnRow = cellExpandAttr.getLeftParentColumnRow();
                    if (leftPColumnRow != null && leftPColumnRow.getRow() >= rowIndex)
                    	leftPColumnRow.setRow(leftPColumnRow.getRow() - 1);
                    ColumnRow upPColumnRow = cellExpandAttr.getUpParentColumnRow();
                    if (upPColumnRow != null && upPColumnRow.getRow() >= rowIndex)
                    	upPColumnRow.setRow(upPColumnRow.getRow() - 1);
                }
				Object value = cellElement.getValue();
				if(value instanceof DSColumn){
					LiteConditionUtils.convertLiteConditionWhenRemoveRow(((DSColumn)value).getLiteCondition(), rowIndex);
				}
				//宏观分组 删除行
				if(value instanceof DSColumn){
					DSColumn dsColumn = (DSColumn)value;
					if( dsColumn.getGroupCalculator() instanceof DefaultGroupCalculator){
						GroupAttr attr = ((DefaultGroupCalculator)dsColumn.getGroupCalculator()).getAttr();
						if(attr != null){
							for(int gi=0; gi<attr.getGroupCount(); gi++){
								ConditionGroup group = attr.getConditionGroup(gi);
								LiteConditionUtils.convertLiteConditionWhenRemoveRow(group.getCondition(), rowIndex);
							}
						}
					}
				}
			}
			
			ReportWriteAttr writeAttr = reportWriteAttr;
			if(writeAttr != null){
				
				int len = writeAttr.getWriteSQLAttrCount();
				for(int i=0; i<len; i++){
					WriteSQLAttr wa = writeAttr.getWriteSQLAttr(i);
					UpdateInsertRow uir = wa.getUpdateInsertRow();
					
			    	int ulen = uir.getColumnNameValueCount();
			    	for(int ui=0; ui<ulen ; ui++){
			    		
			    		Object value = uir.getColumnValue(ui);
			    		if(! (value instanceof ColumnRow)){
			    			continue;
			    		}
			    		
			    		// Bindings at or below the removed row move up one, so a binding on the
			    		// removed row now points at the row above.
			    		if(((ColumnRow)value).getRow() >= rowIndex){
			    			if(((ColumnRow)value).getRow() >= rowIndex){
			    				((ColumnRow)value).setRow(((ColumnRow)value).getRow()-1);
			    			}
			    		}
			    		
			    	}
				}
			}
			
			rowHeightList_DEC.remove(rowIndex);
			fireRowRemoved(this, rowIndex, rowIndex);
			return count;
		}
	}
	/**
	 * Removes columns from start up to end - 1, with end exclusive, working from the highest index
	 * down so each index still names the column it named on entry. For 2 and 5, columns 4, 3 and 2
	 * go in that order. If end is not greater than start, nothing is removed and the result is 0.
	 * Each column fires its own removal event.
	 */
	public int removeColumnRange(int startColumnIndex, int endColumnIndex){
		int count = 0;
		for(int i = endColumnIndex - 1; i >= startColumnIndex; i--){
			count += removeColumn(i);
		}
		return count;
	}
	/**
	 * Same end-exclusive, highest-first order as removeColumnRange, applied to rows.
	 */
	public int removeRowRange(int startRowIndex, int endRowIndex){
		int count = 0;
		for(int i = endRowIndex - 1; i >= startRowIndex; i--){
			count += removeRow(i);
		}
		return count;
	}
    public void addCellElementListener(CellElementListener cellElementListener){
        cellElementListenerList.add(CellElementListener.class, cellElementListener);
    }
    public void removeCellElementListener(CellElementListener cellElementListener){
        cellElementListenerList.remove(CellElementListener.class, cellElementListener);
    }
    public CellElementListener[] getCellElementListeners(){
        return cellElementListenerList.getListeners(CellElementListener.class);
    }
    /**
     * EventListenerList stores class and listener as pairs in one array, so the loop steps by two
     * from the end and notifies the most recently added listener first. One event object is built
     * on the first match and shared by every listener; with no listener, none is built.
     */
    protected void fireCellElementIntervalAdded(Object source, int index0, int index1){
        Object listeners[] = cellElementListenerList.getListenerList();
        CellElementEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2){
            if(listeners[i] == CellElementListener.class){
                if(e == null)
                    e = new CellElementEvent(source, CellElementEvent.INTERVAL_ADDED, index0, index1);
                ((CellElementListener)listeners[i + 1]).intervalAdded(e);
            }
        }
    }
    /**
     * Same pairwise walk as the added event, with an INTERVAL_REMOVED event.
     */
    protected void fireCellElementRemoved(Object source, int index0, int index1){
        Object listeners[] = cellElementListenerList.getListenerList();
        CellElementEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2){
            if(listeners[i] == CellElementListener.class){
                if(e == null){
                    e = new CellElementEvent(source, CellElementEvent.INTERVAL_REMOVED, index0, index1);
                }
                ((CellElementListener)listeners[i + 1]).intervalRemoved(e);
            }
        }
    }


    public void addColumnListener(ColumnListener columnListener){
        columnListenerList.add(ColumnListener.class, columnListener);
    }
    public void removeColumnListener(ColumnListener columnListener){
        columnListenerList.remove(ColumnListener.class, columnListener);
    }
    public ColumnListener[] getColumnListeners(){
        return columnListenerList.getListeners(ColumnListener.class);
    }
    /**
     * Same pairwise, newest-first walk as the cell-element events.
     */
    protected void fireColumnInserted(Object source, int firstColumn, int lastColumn){
        Object listeners[] = columnListenerList.getListenerList();
        ColumnEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2){
            if(listeners[i] == ColumnListener.class){
                if(e == null)
                    e = new ColumnEvent(source, ColumnEvent.COLUMN_INSERTED, firstColumn, lastColumn);
                ((ColumnListener)listeners[i + 1]).columnInserted(e);
            }
        }
    }
    protected void fireColumnRemoved(Object source, int firstColumn, int lastColumn){
        Object listeners[] = columnListenerList.getListenerList();
        ColumnEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2){
            if(listeners[i] == ColumnListener.class){
                if(e == null)
                    e = new ColumnEvent(source, ColumnEvent.COLUMN_REMOVED, firstColumn, lastColumn);
                ((ColumnListener)listeners[i + 1]).columnRemoved(e);
            }
        }
    }
    
    
    public void addRowListener(RowListener rowListener){
        rowListenerList.add(RowListener.class, rowListener);
    }
    public void removeRowListener(RowListener rowListener){
        rowListenerList.remove(RowListener.class, rowListener);
    }
    public RowListener[] getRowListeners(){
        return rowListenerList.getListeners(RowListener.class);
    }
    protected void fireRowInserted(Object source, int firstRow, int lastRow){
        Object listeners[] = rowListenerList.getListenerList();
        RowEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2){
            if(listeners[i] == RowListener.class){
                if(e == null)
                    e = new RowEvent(source, RowEvent.ROW_INSERTED, firstRow, lastRow);
                ((RowListener)listeners[i + 1]).rowInserted(e);
            }
        }
    }
    
    protected void fireRowRemoved(Object source, int firstRow, int lastRow){
        Object listeners[] = rowListenerList.getListenerList();
        RowEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2){
            if(listeners[i] == RowListener.class){
                if(e == null)
                    e = new RowEvent(source, RowEvent.ROW_REMOVED, firstRow, lastRow);
                ((RowListener)listeners[i + 1]).rowRemoved(e);
            }
        }
    }
    
	
	public Parameter[] getFormulaParameters() {
		return formulaParameters;
	}

	public void setFormulaParameters(Parameter[] formulaParameters) {
		this.formulaParameters = formulaParameters;
	}

	public Object getTemporaryObject() {
		return temporaryObject;
	}

	public void setTemporaryObject(Object temporaryObject) {
		this.temporaryObject = temporaryObject;
	}

	public XMLable getXMLable() {
		return xmlable;
	}

	public void setXMLable(XMLable xmlable) {
		this.xmlable = xmlable;
	}

	public String getPaginateScript() {
		return paginateScript;
	}

	public void setPaginateScript(String paginateScript) {
		this.paginateScript = paginateScript;
	}
    public double getRowHeight(int row){
        return rowHeightList_DEC.get(row);
    }
    /**
     * A negative height is clamped to 0. The old value is read before the store so the event
     * carries both values; listeners run after the list already holds the new height.
     */
    public void setRowHeight(int row, double newValue){
    	if(newValue<0){
    		newValue =0;
    	}
        double oldValue = getRowHeight(row);
        rowHeightList_DEC.set(row, newValue);
        fireRowHeightChanged(this, row, oldValue, newValue);
    }
    
    public double getColumnWidth(int column){
        return columnWidthList_DEC.get(column);
    }
    
    /**
     * Same clamping and event order as setRowHeight.
     */
    public void setColumnWidth(int column, double newValue){
    	//设置的值为负值时，变为0
    	if(newValue<0){
    		newValue=0;
    	}
        double oldValue = getColumnWidth(column);
        columnWidthList_DEC.set(column, newValue);
        fireColumnWidthChanged(this, column, oldValue, newValue);
    }
    
    
	/**
	 * Appends, so a new element comes last, which the front/back methods treat as the front.
	 * Listeners get the new index after the element is already in the list.
	 */
	public void addFloatElement(FloatElement floatElement){
        int index = floatElementList.size();
        floatElementList.add(floatElement);
        fireFloatElementIntervalAdded(this, index, index);
    }
	public int getFloatElementCount(){
        return floatElementList.size();
    }
	public FloatElement getFloatElement(int index){
        return (FloatElement)floatElementList.get(index);
    }	
	/**
	 * Returns the first name match counting from index 0, or null when none matches.
	 */
	public FloatElement getFloatElement(String name){
    	int floatElementSize = getFloatElementCount();
    	for(int i = 0; i < floatElementSize; i++){
	        FloatElement floatElement = getFloatElement(i);
	        if (ComparatorUtils.equals(floatElement.getName(), name)){
	        	return floatElement;
	        }
    	}
    	return null;
    }
	/**
	 * Searches from the end, so when names repeat, the match nearest the end is removed. The event
	 * fires before the removal, so listeners still find the element at index i.
	 */
	public FloatElement removeFloatElement(String name){
		FloatElement floatElement;
        for(int i = floatElementList.size() - 1; i >= 0; i--)
        {
            floatElement = (FloatElement)floatElementList.get(i);
            if (ComparatorUtils.equals(floatElement.getName(), name)){
            	fireFloatElementRemoved(this, i, i);
            	floatElementList.remove(i);
            	return floatElement;
            }
        }
        return null;
    }
	/**
	 * Same event-before-removal order; returns false when the element is not in the list.
	 */
	public boolean removeFloatElement(FloatElement floatElement){
        int index = floatElementList.indexOf(floatElement);
        boolean rv = false;
        if (index >= 0){
        	fireFloatElementRemoved(this, index, index);
        	rv = floatElementList.remove(floatElement);
        }
        return rv;
    }
	/**
	 * One event spans indexes 0 to size - 1 and fires before the list is cleared; an empty list
	 * fires nothing.
	 */
	public void removeAllFloatElements()
    {
        int index1 = floatElementList.size() - 1;
        if (index1 >= 0){
            fireFloatElementRemoved(this, 0, index1);
        }
        floatElementList.clear();
    }
    /**
     * Moves the element to the end of the list, the position these methods treat as front, with
     * index 0 as back. Absent or already-last elements are left alone, and reordering fires no
     * float-element event.
     */
    public void bringFloatElementToFront(FloatElement floatElement){
        int oldIndex = floatElementList.indexOf(floatElement);
        if(oldIndex == -1 || oldIndex == floatElementList.size() - 1){
			//FloatElement hasn't got to floatElementList or FloatElement has been in front
        } else{
        	floatElementList.remove(oldIndex);
        	floatElementList.add(floatElement);
        }
    }
    /**
     * Moves the element to index 0, shifting those before it up by one.
     */
    public void sendFloatElementToBack(FloatElement floatElement){  
        int oldIndex = floatElementList.indexOf(floatElement);
        if(oldIndex == -1 || oldIndex == 0){
			//FloatElement hasn't got to floatElementList or FloatElement has been in back
        } else{
        	floatElementList.remove(oldIndex);
        	floatElementList.add(0, floatElement);
        }
    }
    /**
     * Swaps the element with its next neighbour, one step toward the end.
     */
    public void bringFloatElementForward(FloatElement floatElement){  
        int oldIndex = floatElementList.indexOf(floatElement);
        if(oldIndex == -1 || oldIndex == floatElementList.size() - 1){
			//FloatElement hasn't got to floatElementList or FloatElement has been in front
        } else{
        	Utils.swap(floatElementList, oldIndex, oldIndex + 1);
        }
    }
    /**
     * Swaps the element with its previous neighbour, one step toward index 0.
     */
    public void sendFloatElementBackward(FloatElement floatElement){  
        int oldIndex = floatElementList.indexOf(floatElement);
        if(oldIndex == -1 || oldIndex == 0){
			//FloatElement hasn't got to floatElementList or FloatElement has been in back.
        } else{
        	Utils.swap(floatElementList, oldIndex, oldIndex - 1);
        }
    }


    /**
     * Returns the last column index covered by any cell, found as the largest column + span, minus
     * one. A cell at column 3 with span 2 gives 5 - 1 = 4. With no cells the result is -1; null
     * cells are skipped.
     */
    public int getLastColumn(){
    	int cellLastColumn = 0;
    	int cellElementCount = getCellElementCount();
		for(int i = 0; i < cellElementCount; i++){
			CellElement tmpCellElement = getCellElement(i);
			if (tmpCellElement != null){
				cellLastColumn = Math.max(cellLastColumn, tmpCellElement.getColumn() + tmpCellElement.getColumnSpan());
			}
		}
        return cellLastColumn - 1;
    }

    /**
     * Row version of getLastColumn: the largest row + span, minus one, or -1 with no cells.
     */
    public int getLastRow(){
    	int cellLastRow = 0;
    	int cellElementCount = getCellElementCount();
		for(int i = 0; i < cellElementCount; i++){
			CellElement tmpCellElement = getCellElement(i);
			if (tmpCellElement != null){
				cellLastRow = Math.max(cellLastRow, tmpCellElement.getRow() + tmpCellElement.getRowSpan());
			}
		}
        return cellLastRow - 1;
    }
    
    public boolean isAutoRecalculate() {
		return autoRecalculate;
	}

	public void setAutoRecalculate(boolean autoRecalculate) {
		this.autoRecalculate = autoRecalculate;
	}
    
	/**
	 * Empty in this class.
	 */
	public void recalculate(){
	}
	
	/**
	 * Turns the write attributes into UpdateInsertRows and commits them. Returns true without
	 * writing when there is no write attribute. One DBTableData is built per data source and table
	 * pair and reused for each WriteSQLAttr naming that pair, so their rows share one commit.
	 */
	public boolean writeData(List<Parameter> paramsList) throws Exception{
		
		ReportWriteAttr reportWriteAttr = getReportWriteAttr();
		if (reportWriteAttr == null){
			return true;
		}
		Map tableDataMap = new HashMap();
		FRContext frContext = FRContext.getFRContext();
		DatasourceManager datasourceManager = frContext.getDatasourceManager();
		int insertAttrCount = reportWriteAttr.getWriteSQLAttrCount();
		for(int i=0; i<insertAttrCount; i++){
			WriteSQLAttr writeSQLAttr = reportWriteAttr.getWriteSQLAttr(i);
			String dsName = writeSQLAttr.getDSName();
			String tableName = writeSQLAttr.getTableName();
			TableData tableData = null;
			// The cache key joins data source name and table name with a dot. The database is
			// matched by name in the datasource manager; the cached value is null when no database
			// has that name.
			if (tableDataMap.get(dsName + "." + tableName) == null){
				int databaseCount = datasourceManager.getDatabaseCount();
				for(int d=0; d<databaseCount; d++){
					Database database = datasourceManager.getDatabase(d);
					if (ComparatorUtils.equals(dsName, database.getName())){
						tableData = new DBTableData(database, DataConstants.SQL, DataUtils.createSelectSQLFromTableName(tableName));
						break;
					}
				}
				tableDataMap.put(dsName + "." + tableName, tableData);
			}
			else{
				tableData = (TableData)tableDataMap.get(dsName + "." + tableName);
			}
			// An unknown data source is logged as a warning and only that attribute is skipped;
			// the others are still written.
			if (tableData == null){
                frContext.getLogger().log(Level.WARNING, "No such database:" + dsName);
				continue;
			}
			UpdateInsertRow updateInsertRow = writeSQLAttr.getUpdateInsertRow();
			// The number of rows written for one attribute is the length of its longest List
			// value; a ColumnRow counts as one row and other values count as none. A column
			// holding a 3-element list next to one with a 1-element list gives three rows.
			int maxExpandLength = 0;
			int columnNVCount = updateInsertRow.getColumnNameValueCount();
			for(int c=0; c<columnNVCount; c++){
				Object columnValue = updateInsertRow.getColumnValue(c);
				if (columnValue instanceof List){
					maxExpandLength = Math.max(maxExpandLength, ((List)columnValue).size());
				}
				else if (columnValue instanceof ColumnRow){
					maxExpandLength = Math.max(maxExpandLength, 1);
				}
			}
			// Each row is built in a clone, so the configured UpdateInsertRow keeps its Lists and
			// ColumnRows for the next call.
			if (maxExpandLength > 0){
				int r = 0;
				while(r<maxExpandLength){
				    UpdateInsertRow tmpUpdateInsertRow = (UpdateInsertRow)updateInsertRow.clone();
					int cNameValueCount = tmpUpdateInsertRow.getColumnNameValueCount();
					for(int c=0; c<cNameValueCount; c++){
						Object columnValue = tmpUpdateInsertRow.getColumnValue(c);
						if (columnValue instanceof List){
							List cvList = (List)columnValue;
							// A list shorter than the row number repeats its last element: in the
							// example above, the 1-element list supplies its only value on all
							// three rows.
							if (cvList.size()>r){
								columnValue = cvList.get(r);
							}
							else{
								columnValue = cvList.get(cvList.size() - 1);
							}
						}
						// After list unwrapping, a ColumnRow becomes the value of the cell at that
						// column and row, or null when no cell is there; a Parameter gives its
						// value and a Formula its computed result.
						if (columnValue instanceof ColumnRow){
							ColumnRow columnRow = (ColumnRow)columnValue;
							CellElement cellElement = getCellElement(columnRow.getColumn(), columnRow.getRow());
							columnValue = cellElement == null ? null : cellElement.getValue();
						}
						else if (columnValue instanceof Parameter){
							columnValue = ((Parameter)columnValue).getValue();
						}
							else if (columnValue instanceof Formula){
								columnValue = ((Formula)columnValue).getResult();
							}
						tmpUpdateInsertRow.setColumnValue(c, columnValue);
					}
					tableData.addUpdateInsertRow(tmpUpdateInsertRow);
					r++;
			    }
				continue;
			}
			// With no List or ColumnRow value, the configured row itself is queued once without
			// any value conversion.
			tableData.addUpdateInsertRow(updateInsertRow);
		}
        // Commits run only after every attribute has queued its rows, once per distinct table;
        // null entries for unknown data sources are skipped. An exception from commit propagates
        // to the caller, and tables later in the map are then not committed.
        Iterator keySetIterator = tableDataMap.keySet().iterator();
        while(keySetIterator.hasNext()){
        	String dsTableName = (String)keySetIterator.next();
        	TableData tableData = (TableData)tableDataMap.get(dsTableName);
        	if (tableData != null){
        		tableData.commit();
        	}
        }
		return true;
	}
	
    /**
     * Each print form builds a fresh page iterator through generateReportPageIterator and hands it
     * to GraphHelper; this form prints without showing the dialog.
     */
    public void print() throws PrinterException{
        print(false);
    }
    
    public void print(boolean isShowPrintDialog) throws PrinterException{
    	GraphHelper.print(generateReportPageIterator(), isShowPrintDialog);
	}
    
    public void print(boolean isShowPrinterDialog, String printerName) throws PrinterException{
        GraphHelper.print(generateReportPageIterator(), isShowPrinterDialog, printerName);
	}
    
    public void print(boolean isShowPrinterDialog, String printerName, int startPageIndex) throws PrinterException{
        GraphHelper.print(generateReportPageIterator(), isShowPrinterDialog, printerName, startPageIndex);
	}		
    
	public void addFloatElementListener(FloatElementListener floatElementListener)
    {
        floatElementListenerList.add(FloatElementListener.class, floatElementListener);
    }
	public void removeFloatElementListener(FloatElementListener floatElementListener){
        floatElementListenerList.remove(FloatElementListener.class, floatElementListener);
    }
	public FloatElementListener[] getFloatElementListenerArray()
    {
        return floatElementListenerList.getListeners(FloatElementListener.class);
    }
	protected void fireFloatElementIntervalAdded(Object source, int index0, int index1){
        Object listeners[] = floatElementListenerList.getListenerList();
        FloatElementEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2){
            if(listeners[i] == FloatElementListener.class){
                if(e == null)
                    e = new FloatElementEvent(source, FloatElementEvent.INTERVAL_ADDED, index0, index1);
                ((FloatElementListener)listeners[i + 1]).intervalAdded(e);
            }
        }
    }

    protected void fireFloatElementRemoved(Object source, int index0, int index1){
        Object listeners[] = floatElementListenerList.getListenerList();
        FloatElementEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2){
            if(listeners[i] == FloatElementListener.class){
                if(e == null)
                    e = new FloatElementEvent(source, FloatElementEvent.INTERVAL_REMOVED, index0, index1);
                ((FloatElementListener)listeners[i + 1]).intervalRemoved(e);
            }
        }
    }
	public void addColumnWidthListener(ColumnWidthListener columnWidthListener){
        columnWidthListenerList.add(ColumnWidthListener.class, columnWidthListener);
    }
	public void removeColumnWidthListener(ColumnWidthListener columnWidthListener){
        columnWidthListenerList.remove(ColumnWidthListener.class, columnWidthListener);
    }
	public ColumnWidthListener[] getColumnWidthListeners(){
        return columnWidthListenerList.getListeners(ColumnWidthListener.class);
    }
	/**
	 * The values passed in are the old and new column widths from setColumnWidth, despite the
	 * parameter names.
	 */
	protected void fireColumnWidthChanged(Object source, int index, double oldHeight, double newHeight){
        Object listeners[] = columnWidthListenerList.getListenerList();
        ColumnWidthEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2){
            if(listeners[i] == ColumnWidthListener.class){
                if(e == null)
                    e = new ColumnWidthEvent(source, index, oldHeight, newHeight);
                ((ColumnWidthListener)listeners[i + 1]).columnWidthChanged(e);
            }
        }
    }
    

	public void addRowHeightListener(RowHeightListener rowHeightListener){
        rowHeightListenerList.add(RowHeightListener.class, rowHeightListener);
    }
	
    public void removeRowHeightListener(RowHeightListener rowHeightListener){
        rowHeightListenerList.remove(RowHeightListener.class, rowHeightListener);
    }
    
    public RowHeightListener[] getRowHeightListeners(){
        return rowHeightListenerList.getListeners(RowHeightListener.class);
    }
    
 /**
  * Grows row heights so text and number cells fit. Only cells that are visible, print their
  * content and allow automatic row height are measured; a cell without GUI attributes uses the
  * default set. Heights are set directly on the lists from ReportHelper, so no row-height events
  * fire, and rows never shrink.
  */
 public void shrinkToFitRowHeight(){
    	
		CellElement cellElement = null;
		for(int i = 0; i < getCellElementCount(); i++)
		{
			cellElement = getCellElement(i);
			if(cellElement != null)
			{
				CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
				if(cellGUIAttr == null)
					cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
				if(cellGUIAttr.isVisible() && cellGUIAttr.isPrintContent() && cellGUIAttr.isAutoAdjustHeightOfRow())
				{
					Object editElementValue = cellElement.getValue();
					if(editElementValue != null && (editElementValue instanceof String || editElementValue instanceof Number))
					{
						DynamicValueList columnWidthList = ReportHelper.getColumnWidthList(this);
						DynamicValueList rowHeightList = ReportHelper.getRowHeightList(this);
						int editElementcolumn = cellElement.getColumn();
						// The preferred height is measured against the summed width of all the
						// columns the cell spans.
						double preferredHeight = PaintUtil.analyzeCellElementPreferredHeight(cellElement, columnWidthList.getRangeValue(editElementcolumn, editElementcolumn + cellElement.getColumnSpan()));
						// A single-row cell raises its row to the larger of its preferred height
						// and the current height.
						if(cellElement.getRowSpan() == 1)
							rowHeightList.set(cellElement.getRow(), Math.max(preferredHeight, rowHeightList.get(cellElement.getRow())));
						else
						{
							int lastRowIndex = ((cellElement.getRow() + cellElement.getRowSpan()) - 1);
							// A multi-row cell spreads only its shortfall evenly. Rows of 20 and
							// 20 with a preferred height of 60 give an extra 20, so each row gains
							// 10 and becomes 30.
							double extraHeight = preferredHeight - rowHeightList.getRangeValue(cellElement.getRow(), lastRowIndex + 1);
							// A cell that already fits in its rows leaves their heights unchanged.
							if(extraHeight <= 0.0D)
								continue;
							for(int j = cellElement.getRow(); j <= lastRowIndex; j++)
								rowHeightList.set(j, rowHeightList.get(j) + extraHeight / cellElement.getRowSpan());

						}
					}
				}
			}
		}

	}
    protected void fireRowHeightChanged(Object source, int index, double oldHeight, double newHeight)
    {
        Object listeners[] = rowHeightListenerList.getListenerList();
        RowHeightEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if(listeners[i] != RowHeightListener.class)
                continue;
            if(e == null)
                e = new RowHeightEvent(source, index, oldHeight, newHeight);
            ((RowHeightListener)listeners[i + 1]).rowHeightChanged(e);
        }

    }
	
	
    //Methods for cloning.
	public Object clone() throws CloneNotSupportedException{
		// Starts from the shallow super.clone, then gives the copy its own table data, settings,
		// XMLable, GUI, web and write attributes, headers, footers, formula parameters, size lists
		// and float elements. Export and parameter attributes, listener lists, group, workbook,
		// namespace and the free-report resource stay shared with the original.
		AbstractReport newReport = (AbstractReport)super.clone();
		// Names are strings placed in a new list; each table data is cloned at the same index, so
		// the two new lists stay parallel.
		List newTableDataNameList = new ArrayList();
		for(int i = 0; i < tableDataNameList.size(); i++){
			newTableDataNameList.add(tableDataNameList.get(i));
		}
		newReport.tableDataNameList = newTableDataNameList;
		List newTableDataList = new ArrayList();
		for(int i = 0; i < tableDataList.size(); i++){
			newTableDataList.add(((TableData)tableDataList.get(i)).clone());
		}
		newReport.tableDataList = newTableDataList;
		newReport.setReportSettings((ReportSettings)getReportSettings().clone());
		if (getXMLable() != null){
			newReport.setXMLable((XMLable)getXMLable().clone());
		}
		newReport.setReportGUIAttr((ReportGUIAttr)getReportGUIAttr().clone());
		newReport.setReportWebAttr((ReportWebAttr)getReportWebAttr().clone());
		newReport.setReportWriteAttr((ReportWriteAttr)getReportWriteAttr().clone());
		// Both maps are rebuilt with the same Integer keys and cloned ReportHF values, so editing
		// a header in the copy leaves the original's header alone.
		Hashtable newHeaderHash = new Hashtable();
		Enumeration headerEnumeration = headerHash.keys();
		while(headerEnumeration.hasMoreElements()){
		    Object tmpObj = headerEnumeration.nextElement();
		    newHeaderHash.put(tmpObj, ((ReportHF)headerHash.get(tmpObj)).clone());
		}
		newReport.headerHash = newHeaderHash;
		Hashtable newFooterHash = new Hashtable();
		Enumeration footerEnumeration = footerHash.keys();
		while(footerEnumeration.hasMoreElements()){
		    Object tmpObj = footerEnumeration.nextElement();
		    newFooterHash.put(tmpObj, ((ReportHF)footerHash.get(tmpObj)).clone());
		}
		newReport.footerHash = newFooterHash;
		Parameter[] thisFormulaParameters = getFormulaParameters();
		if(thisFormulaParameters != null){
		    Parameter[] newFormulaParameters = new Parameter[thisFormulaParameters.length];
		    for(int i = 0; i < thisFormulaParameters.length; i++){
			newFormulaParameters[i] = (Parameter)thisFormulaParameters[i].clone();
		    }
		    newReport.setFormulaParameters(newFormulaParameters);
		}
		newReport.rowHeightList_DEC = (DynamicValueList)rowHeightList_DEC.clone();
		newReport.columnWidthList_DEC = (DynamicValueList)columnWidthList_DEC.clone();
		List floatElementList = null;
		try{
			// The new float list is created by reflection with the same class as the original
			// list. If that fails, the error is logged and the copy keeps the list it got from
			// super.clone, shared with the original.
			floatElementList = (List)FRCoreContext.classForName(this.floatElementList.getClass().getName()).newInstance();
		}
		catch(ClassNotFoundException exp){
		    FRCoreContext.log(exp);
		}
		catch(InstantiationException exp){
		    FRCoreContext.log(exp);
		}
		catch(IllegalAccessException exp){
		    FRCoreContext.log(exp);
		}
		if (floatElementList != null){
			int floatElementSize = getFloatElementCount();
		    for(int i = 0; i < floatElementSize; i++){
		    	floatElementList.add(getFloatElement(i).clone());
		    }
		    newReport.floatElementList = floatElementList;
		}
		// The frozen position is copied by value into a new object.
		if(frozenTableHeadPosition!=null)
		{
			FrozenTableHeadPosition frozenPosition=new FrozenTableHeadPosition();
			frozenPosition.setColumn(frozenTableHeadPosition.getColumn());
			frozenPosition.setRow(frozenTableHeadPosition.getRow());
			newReport.setFrozenTableHeadPosition(frozenPosition);
		}
		if(paramLayoutCells!=null)
		{
			// Only the outer list is new; the row lists and cells are shared, and
			// setParamLayoutCells renumbers the row and column of those shared cells.
			ArrayList<ArrayList<ParamLayoutCell>> pLayoutCells =new ArrayList<ArrayList<ParamLayoutCell>>();
			pLayoutCells.addAll(paramLayoutCells);
			newReport.setParamLayoutCells(pLayoutCells);
		}
		newReport.setParamShowType(paramShowType);
		newReport.setFreeReportResource(freeReportResource);
		newReport.setFreeReportId(freeReportId);
		return newReport;
	}

	/**
	 * Assigns the listed fields of src to dest by reference, without copying: afterwards both
	 * reports share the same attribute objects, header and footer maps, listener lists, float
	 * element list and column width list, so a change through either report is seen by both.
	 * Fields not named here keep dest's own values.
	 */
	public static void copyAttr(AbstractReport src, AbstractReport dest){
		dest.allParameters=src.allParameters;
		dest.autoRecalculate=src.autoRecalculate;
		dest.cellElementListenerList=src.cellElementListenerList;
		dest.columnListenerList=src.columnListenerList;
		dest.columnWidthList_DEC=src.columnWidthList_DEC;
		dest.columnWidthListenerList=src.columnWidthListenerList;
		dest.floatElementList=src.floatElementList;
		dest.floatElementListenerList=src.floatElementListenerList;
		dest.footerHash=src.footerHash;
		dest.formulaParameters=src.formulaParameters;
		dest.headerHash=src.headerHash;
		dest.nameSpace=src.nameSpace;
		dest.paginateScript=src.paginateScript;
		dest.parameterTableDataMap=src.parameterTableDataMap;
		dest.reportExportAttr=src.reportExportAttr;
		dest.reportGUIAttr=src.reportGUIAttr;
		dest.reportParameterAttr=src.reportParameterAttr;
		dest.reportSettings=src.reportSettings;
		dest.reportWebAttr=src.reportWebAttr;
		dest.reportWriteAttr=src.reportWriteAttr;
		dest.frozenTableHeadPosition=src.frozenTableHeadPosition;
		dest.paramLayoutCells=src.paramLayoutCells;
		dest.paramShowType = src.paramShowType;
	}
	
	//Methods for XML I/O.
	public void readXML(Element element){
		NodeList nodeList = element.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			if(node instanceof Element){
			    Element tmpElem = (Element)node;
			    String tmpName = tmpElem.getTagName();
			    if(tmpName.equals("Version")){
			    	//Do nothing.
			    }else
				if("TableDataMap".equals(tmpName)){
				    readInnerTableDataMap(tmpElem);
				} else
				if("ReportSettings".equals(tmpName)){
				    ReportSettings reportSettings = getReportSettings();
				    if(reportSettings == null){
						reportSettings = new ReportSettings();
						setReportSettings(reportSettings);
				    }
				    reportSettings.readXML(tmpElem);
				} else
				if(tmpName.equals("DesignAttributes")){
				    readDesignAttributes(tmpElem);
				}else
				if("AutoRecalculate".equals(tmpName)){
				    String tmpVal;
				    if((tmpVal = BaseUtils.getElementValue(tmpElem)) != null){
					// new Boolean(text) is true only for "true" in any letter case; any other text
					// gives false.
					setAutoRecalculate((new Boolean(tmpVal)).booleanValue());
				    }
				} else
				if("XMLable".equals(tmpName)){
				    String tmpVal;
				    XMLable xmlable = null;
				    // The class attribute is loaded by name and created with its no-argument
				    // constructor. If loading or creating fails, the error is logged and the
				    // XMLable becomes null; a missing class attribute also stores null. If only
				    // readXML throws, the partly read instance is kept.
				    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null){
					try{
					    Class reportClass = FRCoreContext.classForName(tmpVal);
					    xmlable = (XMLable)reportClass.newInstance();
					    xmlable.readXML(tmpElem);
					}
					catch(Exception exp){
					    FRCoreContext.log(exp);
					}
				    }
				    setXMLable(xmlable);
				} else
				if("ValueVerifierGroup".equals(tmpName)){
				    // Verifiers are cleared and re-read into the current write attribute. A
				    // ReportWriteAttr element later in the document replaces that object, and
				    // these verifiers go with it.
				    if(reportWriteAttr == null){
						reportWriteAttr = new ReportWriteAttr();
				    }
				    reportWriteAttr.clearValueVerifiers();
					NodeList verifierNodes = tmpElem.getChildNodes();
					for(int verifierIndex=0; verifierIndex<verifierNodes.getLength(); verifierIndex++){
					    Node verifierNode = verifierNodes.item(verifierIndex);
					    if(verifierNode instanceof Element){
					    	Element verifierElem = (Element)verifierNode;
					    	String verifierName = verifierElem.getNodeName();
					    	if(verifierName.equals("ValueVerifier")){
					    		ValueVerifier valueVerifier = new ValueVerifier();
					    		reportWriteAttr.addValueVerifier(valueVerifier);
					    		String tmpVal;
					    		if((tmpVal = BaseUtils.getAttrValue(verifierElem, "type")) != null){
					    			valueVerifier.setType(Integer.parseInt(tmpVal));
					    		}
					    		if((tmpVal = BaseUtils.getElementValue(verifierElem)) != null){
					    			// The element text holds the expression and the message joined
					    			// by the ",,.,," separator. When the split does not give
					    			// exactly two parts, the verifier stays in the list with
					    			// neither value set.
					    			String dataVerifyArray[] = Utils.splitString(tmpVal, ",,.,,");
					    			if(dataVerifyArray != null && dataVerifyArray.length == 2){
									    valueVerifier.setExpression(dataVerifyArray[0]);
									    valueVerifier.setMessage(dataVerifyArray[1]);
					    			}
					    		}
					    	}
					    }
					}
				} else
				if("ReportExportAttr".equals(tmpName)){
				    // A new ReportExportAttr replaces the current one, so attributes missing from
				    // the element take the new object's defaults rather than the previous values.
				    ReportExportAttr reportExportAttr = new ReportExportAttr();
				    String tmpVal;
				    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "frozenColumn")) != null){
				    	reportExportAttr.setExcelFrozenColumn(Integer.parseInt(tmpVal));
				    }
				    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "frozenRow")) != null){
				    	reportExportAttr.setExcelFrozenRow(Integer.parseInt(tmpVal));
				    }
				    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "pdfPrinting")) != null){
				    	reportExportAttr.setPDFPrinting((new Boolean(tmpVal)).booleanValue());
				    }
				    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "pdfCopy")) != null){
				    	reportExportAttr.setPDFCopy((new Boolean(tmpVal)).booleanValue());
				    }
				    setReportExportAttr(reportExportAttr);
				} 
			    else
			    if("FrozenTableHeadPosition".equals(tmpName)){
					// A new position replaces the old one; a missing column or row attribute
					// leaves that coordinate at the new object's default.
					FrozenTableHeadPosition position = new FrozenTableHeadPosition();
					String tmpVal;
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "column")) != null){
						position.setColumn(Integer.parseInt(tmpVal));;
					}
					    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "row")) != null){
					    	position.setRow(Integer.parseInt(tmpVal));
					}
				    setFrozenTableHeadPosition(position);
				    }
				else 
				if("ReportWebAttr".equals(tmpName)){
				    // Read into the existing web attribute, so values the element does not mention
				    // may survive from before.
				    ReportWebAttr reportWebAttr = getReportWebAttr();
				    if(reportWebAttr == null){
				    	reportWebAttr = new ReportWebAttr();
				    	setReportWebAttr(reportWebAttr);
				    }
				    reportWebAttr.readXML(tmpElem);
				} else
				if("ReportParameterAttr".equals(tmpName)){
				    ReportParameterAttr reportParameterAttr = getReportParameterAttr();
				    if(reportParameterAttr == null){
				    	reportParameterAttr = new ReportParameterAttr();
				    	setReportParameterAttr(reportParameterAttr);
				    }
				    reportParameterAttr.readXML(tmpElem);
				} else
				if("ReportWriteAttr".equals(tmpName)){
				    // Replaces the write attribute entirely, including any verifiers read earlier
				    // from a ValueVerifierGroup.
				    ReportWriteAttr reportWriteAttr = new ReportWriteAttr();
				    reportWriteAttr.readXML(tmpElem);
				    setReportWriteAttr(reportWriteAttr);
				} else
				if("PaginateScript".equals(tmpName) || "ExecuteScript".equals(tmpName)){
				    // Both tag names load into the paginate script, and writeXML writes it back as
				    // PaginateScript; element text that reads as null leaves the script unchanged.
				    String tmpVal;
				    if((tmpVal = BaseUtils.getElementValue(tmpElem)) != null){
				    	setPaginateScript(tmpVal);
				    }
				}
				 
				else
			    if("ParamLayoutCells".equals(tmpName)){
					// A new list is registered while still empty and then filled by
					// readParamLayoutCells; an existing list is filled in place, after the cells
					// it already holds.
					ArrayList<ArrayList<ParamLayoutCell>> paramLayoutCells = getParamLayoutCells();
					if(paramLayoutCells==null)
					{
						paramLayoutCells=new ArrayList<ArrayList<ParamLayoutCell>>();
						setParamLayoutCells(paramLayoutCells);
					}
					ReportXMLUtils.readParamLayoutCells(tmpElem, paramLayoutCells);
				}
			    else
			    if("ParamPaneShowType".equals(tmpName)){
					// Ignored when the type attribute is null or empty; otherwise the text is
					// turned back into a ParamPaneShowType by name, matching the toString form
					// that writeXML writes.
					String tmpVal = BaseUtils.getAttrValue(tmpElem, "type");
					 if (!StringUtil.isNullOrEmpty(tmpVal)){
						 setParamShowType(ParamPaneShowType.valueOf(tmpVal));
					 }
				}
			    else
				if(tmpName.equals("Header")){
				    readReportHF(tmpElem, true);
				} else
				if(tmpName.equals("Footer")){
				    readReportHF(tmpElem, false);
				} else
				if(tmpName.equals("RowHeight")){
				    // Replaces the whole list; readDynamicValueList returns null when the element
				    // has no defaultValue attribute.
				    rowHeightList_DEC = readDynamicValueList(tmpElem);
				} else
				if(tmpName.equals("ColumnWidth")){
				    columnWidthList_DEC = readDynamicValueList(tmpElem);
				} else
				if(tmpName.equals("FloatElementList")){
				   ReportXMLUtils.readReportFloatElementList(tmpElem, this); 
				}else
				if("TemporaryObject".equals(tmpName)){
				    String tmpVal;
				    XMLable xmlable = null;
				    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null){
					try{
					    Class reportClass = FRCoreContext.classForName(tmpVal);
					    xmlable = (XMLable)reportClass.newInstance();
					    xmlable.readXML(tmpElem);
					}
					catch(Exception exp){
					    FRCoreContext.log(exp);
					}
				    }
				    setTemporaryObject(xmlable);
				} else
				if(tmpName.equals("PageSetup")){
				    // readPageSetup applies the PageSetup attributes and children to the current
				    // ReportSettings.
				    readPageSetup(tmpElem);
				} else
				if(tmpName.equals("Parameters") || tmpName.equals("FormulaParameters")){
				    // Parameters from either tag are appended to the report parameter attribute;
				    // existing parameters are not cleared. The casts require ReportParameterAttr
				    // to implement XMLable.
				    XMLable xmlable = (XMLable)getReportParameterAttr();
				    if(xmlable == null){
						xmlable = (XMLable)new ReportParameterAttr();
						setReportParameterAttr((ReportParameterAttr)xmlable);
				    }
				    Parameter tmpParameters[] = ReportXMLUtils.readParameters(tmpElem);
				    if(tmpParameters != null){
						for(int p = 0; p < tmpParameters.length; p++){
						    ((ReportParameterAttr)xmlable).addParameter(tmpParameters[p]);
						}
				    }
				}				
			}
		}
	}

	
	/**
	 * Replaces all table data with the NameTableData entries of the element, in document order. An
	 * entry without a name attribute is dropped by putTableData, and one with no TableData child,
	 * or whose TableData reads as null, stores nothing. When several TableData children appear,
	 * the last one wins.
	 */
	private void readInnerTableDataMap(Element element){
		clearAllTableData();
		NodeList nodeList = element.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			if(node instanceof Element){
			    Element tmpElem = (Element)node;
			    String tmpTagName = tmpElem.getTagName();
			    if(tmpTagName.equals("NameTableData")){
					String name = null;
					TableData tableData = null;
					String tmpVal;
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null){
					    name = tmpVal;
					}
					NodeList tableNodes = tmpElem.getChildNodes();
					for(int tableIndex=0; tableIndex<tableNodes.getLength(); tableIndex++){
					    Node tableNode = tableNodes.item(tableIndex);
					    if(tableNode instanceof Element){
					    	Element tableElem = (Element)tableNode;
					    	String tableElemName = tableElem.getNodeName();
					    	if(tableElemName.equals("TableData")){
					    		tableData = DataXMLUtils.readXMLTableData(tableElem);
								//Replace an embedded database with a reference to it by name.
								if(tableData instanceof DBTableData){
									DBTableData dbTableData = (DBTableData)tableData;
									// Only AbstractDatabase instances are replaced; the
									// NameDatabase keeps just the database name.
									if(dbTableData.getDatabase() instanceof AbstractDatabase){
										dbTableData.setDatabase(new NameDatabase(dbTableData.getDatabase().getName()));
									}
								}
					    	}
					    }
					}
					putTableData(name, tableData);
			    }
			}
		}
	}

	/**
	 * Copies PageSetup attributes into the current ReportSettings. Each one is applied only when
	 * present, so absent ones keep their prior values. Numbers are parsed with Integer.parseInt or
	 * new Double, so malformed text throws NumberFormatException out through readXML.
	 */
	private void readPageSetup(Element parentElem){
		String tmpVal;
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "firstPageNumber")) != null){
		    getReportSettings().setFirstPageNumber(Integer.parseInt(tmpVal));
		}
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "orientation")) != null){
			getReportSettings().setOrientation(Integer.parseInt(tmpVal));
		}
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "resolution")) != null){
			getReportSettings().setResolution(Integer.parseInt(tmpVal));
		}
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "pageOrder")) != null){
			getReportSettings().setPageOrder(Integer.parseInt(tmpVal));;
		}
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "shrinkToFit")) != null){
			getReportSettings().setShrinkRowHeightToFitContent((new Boolean(tmpVal)).booleanValue());
		}
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "isHorizontalCenterOnPage")) != null){
			getReportSettings().setHorizontalCenterOnPage((new Boolean(tmpVal)).booleanValue());
		}
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "isVerticalCenterOnPage")) != null){
			getReportSettings().setVerticalCenterOnPage((new Boolean(tmpVal)).booleanValue());
		}
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "firstPageNumber")) != null){
			getReportSettings().setFirstPageNumber(Integer.parseInt(tmpVal));
		}
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "headerHeight")) != null){
			getReportSettings().setHeaderHeight((new Double(tmpVal)).doubleValue());
		}
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "footerHeight")) != null){
		    getReportSettings().setFooterHeight((new Double(tmpVal)).doubleValue());
		}
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "printBackground")) != null){
		    getReportSettings().setPrintBackground((new Boolean(tmpVal)).booleanValue());
		}

		NodeList nodeList = parentElem.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			if(node instanceof Element){
			    Element tmpElem = (Element)node;
			    String name = tmpElem.getTagName();
			    if(name.equals("PaperSize")){
				// PaperSize and Margin are updated in place and created only when the settings
				// hold none, so only the given dimensions or sides change.
				PaperSize paperSize = getReportSettings().getPaperSize();
				if(paperSize == null){
				    paperSize = new PaperSize();
				    getReportSettings().setPaperSize(paperSize);
				}
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "width")) != null){
		    			paperSize.setWidth((new Double(tmpVal)).doubleValue());
				}
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "height")) != null){
		    			paperSize.setHeight((new Double(tmpVal)).doubleValue());
				}
			    } else 
			    if(name.equals("Margin")){
				Margin margin = getReportSettings().getMargin();
				if(margin == null){
				    margin = new Margin();
				    getReportSettings().setMargin(margin);
				}
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "top")) != null){
		    			margin.setTop((new Double(tmpVal)).doubleValue());
				}
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "left")) != null){
		    			margin.setLeft((new Double(tmpVal)).doubleValue());
				}
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "bottom")) != null){
		    			margin.setBottom((new Double(tmpVal)).doubleValue());
				}
				if((tmpVal = BaseUtils.getAttrValue(tmpElem, "right")) != null){
		    			margin.setRight((new Double(tmpVal)).doubleValue());
				}
			    } else
			    if(name.equals("Header")){
			    	// A height on a Header or Footer child overrides any headerHeight or
			    	// footerHeight attribute applied above, since attributes are read before
			    	// children.
			    	if((tmpVal = BaseUtils.getAttrValue(tmpElem, "height")) != null){
			    		getReportSettings().setHeaderHeight((new Double(tmpVal)).doubleValue());
			    	}
				    readReportHF(tmpElem, true);
				} else
				if(name.equals("Footer")){
				    if((tmpVal = BaseUtils.getAttrValue(tmpElem, "height")) != null){
				    	getReportSettings().setFooterHeight((new Double(tmpVal)).doubleValue());
		    	    }
				    readReportHF(tmpElem, false);
				} else
				if(name.equals("Background")){
				    getReportSettings().setBackground(BaseXMLUtils.readBackground(tmpElem));
				}
			}
		}
	}

	/**
	 * Registers a new ReportHF under its reportPageType, or under page type 0 when the attribute
	 * is missing, before filling it. A second Header or Footer for the same type therefore
	 * replaces the first.
	 */
	private void readReportHF(Element parentElem, boolean isHeader){
		ReportHF reportHF = new ReportHF();
		String tmpVal;
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "reportPageType")) != null){
		    if(isHeader){
		    	setHeader(Integer.parseInt(tmpVal), reportHF);
		    } 
		    else{
		    	setFooter(Integer.parseInt(tmpVal), reportHF);
		    }
		} 
		else{
		    if(isHeader){
		    	setHeader(0, reportHF);	
		    } 
		    else{
		    	setFooter(0, reportHF);
		    }
		}
		NodeList nodeList = parentElem.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			if(node instanceof Element){
			    Element tmpElem = (Element)node;
			    String name = tmpElem.getTagName();
			    if(name.equals("LeftList")){
				List leftList = reportHF.getLeftList();
				// A null list is replaced by a new one; each list element then clears its list and
				// refills it from its children.
				if(leftList == null){
				    leftList = new ArrayList();
				    reportHF.setLeftList(leftList);
				}
				leftList.clear();
				readHFElement(leftList, tmpElem);
			    } else 
			    if(name.equals("CenterList")){
				List centerList = reportHF.getCenterList();
				if(centerList == null){
				    centerList = new ArrayList();
				    reportHF.setCenterList(centerList);
				}
				centerList.clear();
				readHFElement(centerList, tmpElem);
			    } else 
			    if(name.equals("RightList")){
				List rightList = reportHF.getRightList();
				if(rightList == null){
				    rightList = new ArrayList();
				    reportHF.setRightList(rightList);
				}
				rightList.clear();
				readHFElement(rightList, tmpElem);
			    } else 
			    if(name.equals("Background")){
				reportHF.setBackground(BaseXMLUtils.readBackground(tmpElem));
			    }
			}
		}
	}

	/**
	 * Children that HFElementXML cannot read come back as null and are dropped, so the list keeps
	 * only readable elements, in document order.
	 */
	private void readHFElement(List elemList, Element parentElem){
		NodeList nodeList = parentElem.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			if(node instanceof Element){
			    Element tmpElem = (Element)node;
			    HFElement hfElement = HFElementXML.readXML(tmpElem);
			    if(hfElement != null){
			    	elemList.add(hfElement);
			    }
			}
		}
	}

	/**
	 * Applies the attributes that are present to the current ReportGUIAttr. A Note element always
	 * replaces the note: with no class attribute, or when the class cannot be loaded or created,
	 * the note becomes null.
	 */
	private void readDesignAttributes(Element element){
		String tmpVal;
		if((tmpVal = BaseUtils.getAttrValue(element, "isEditable")) != null){
		    getReportGUIAttr().setEditable((new Boolean(tmpVal)).booleanValue());
		}
		if((tmpVal = BaseUtils.getAttrValue(element, "tabMoveDirection")) != null){
		    getReportGUIAttr().setTabMoveDirection(Integer.parseInt(tmpVal));
		}
		if((tmpVal = BaseUtils.getAttrValue(element, "enterMoveDirection")) != null){
		    getReportGUIAttr().setEnterMoveDirection(Integer.parseInt(tmpVal));
		}
		NodeList nodeList = element.getChildNodes();
		for(int i = 0; i < nodeList.getLength(); i++){
			Node node = nodeList.item(i);
			if(node instanceof Element){
			    Element tmpElem = (Element)node;
			    String name = tmpElem.getNodeName();
			    if(name.equals("ToolTipText")){
					if((tmpVal = BaseUtils.getElementValue(tmpElem)) != null){
					    getReportGUIAttr().setTooltipText(tmpVal);
					}
			    } else 
			    	if(name.equals("Note")){
			    	Note note = null;
			    	if((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null){
					    	try{
					    	    Class reportClass = FRCoreContext.classForName(tmpVal);
					    	    note = (Note)reportClass.newInstance();
					    	    note.readXML(tmpElem);
					    	}
					    	catch(Exception exp){
					    	    FRCoreContext.log(exp);
					    	}
			    	}
			    	getReportGUIAttr().setNote(note);
			    }
			}
		}
	}

	/**
	 * Builds a list from the defaultValue attribute and the comma-separated element text. Empty
	 * entries leave that index at the default: "20,,30" sets index 0 to 20 and index 2 to 30.
	 * Without a defaultValue attribute the result is null and the text is not read.
	 */
	private DynamicValueList readDynamicValueList(Element parentElem){
		DynamicValueList dynamicValueList = null;
		String tmpVal;
		if((tmpVal = BaseUtils.getAttrValue(parentElem, "defaultValue")) != null){
		    dynamicValueList = new DynamicValueList(Double.parseDouble(tmpVal));
		}
		if(dynamicValueList != null && (tmpVal = BaseUtils.getElementValue(parentElem)) != null){
			String valueStringArray[] = Utils.splitString(tmpVal, ',');
		    for(int i = 0; i < valueStringArray.length; i++){
			if(valueStringArray[i] != null && valueStringArray[i].length() > 0){
			    dynamicValueList.set(i, Double.parseDouble(valueStringArray[i]));
			}
		    }
		}
		return dynamicValueList;
	}

	/**
	 * Writes the report state as sibling elements in a fixed order; readXML dispatches by tag.
	 * Several values are written only when they differ from a default: editable, the default move
	 * directions, zero frozen rows and columns, and PDF printing and copying turned on. A reader
	 * must therefore treat a missing attribute as its default.
	 */
	public void writeXML(PrintWriter writer){
		if(tableDataNameList != null && tableDataNameList.size() > 0){
			writer.println("<TableDataMap>");
		    for(int i = 0; i < tableDataNameList.size(); i++){
		    	String innerTableDataName = (String)tableDataNameList.get(i);
		    	TableData innerTableData = (TableData)tableDataList.get(i);
		    	// The name is attribute-encoded; the table data follows inside the element in
		    	// DataXMLUtils format.
		    	writer.println("<NameTableData name=\"" + BaseXMLUtils.xmlAttrEncode("" + innerTableDataName) + "\">");
		    	if(innerTableData != null){
		    		DataXMLUtils.writeXMLTableData(writer, innerTableData);
		    	}
		    	writer.println("</NameTableData>");
		    }
		    writer.println("</TableDataMap>");
		}
		ReportSettings reportSettings = getReportSettings();
		if(reportSettings != null){
		    reportSettings.writeXML(writer);
		}
		ReportParameterAttr reportParameterAttr = getReportParameterAttr();
		if(reportParameterAttr != null){
		    writer.println("<ReportParameterAttr>");
		    reportParameterAttr.writeXML(writer);
		    writer.println("</ReportParameterAttr>");
		}
		// AutoRecalculate is always written, as the text true or false.
		writer.print("<AutoRecalculate>");
		writer.print(isAutoRecalculate());
		writer.println("</AutoRecalculate>");
		ReportGUIAttr reportGUIAtrr = getReportGUIAttr();
		writer.print("<DesignAttributes");
		if(!reportGUIAtrr.isEditable()){
		    writer.print(" isEditable=\"" + reportGUIAtrr.isEditable() + "\"");
		}
		if(reportGUIAtrr.getTabMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT){
		    writer.print(" tabMoveDirection=\"" + reportGUIAtrr.getTabMoveDirection() + "\"");
		}
		if(reportGUIAtrr.getEnterMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT){
		    writer.print(" enterMoveDirection=\"" + reportGUIAtrr.getEnterMoveDirection() + "\"");
		}
		writer.println(">");
		if(reportGUIAtrr.getTooltipText() != null){
		    writer.println("<ToolTipText>");
		    writer.println("<![CDATA[" + getReportGUIAttr().getTooltipText() + "]]>");
		    writer.println("</ToolTipText>");
		}
		if(reportGUIAtrr.getNote() != null){
			// The Note's class name is written so readDesignAttributes can recreate it by name
			// through a no-argument constructor.
			writer.println("<Note class=\"" + reportGUIAtrr.getNote().getClass().getName() + "\">");
		    reportGUIAtrr.getNote().writeXML(writer);	
		    writer.println("</Note>");
		}
		writer.println("</DesignAttributes>");
		if(getXMLable() != null){
		    // Same class-name scheme as the Note, read back in readXML's XMLable branch.
		    writer.println("<XMLable class=\"" + getXMLable().getClass().getName() + "\">");
		    getXMLable().writeXML(writer);
		    writer.println("</XMLable>");
		}
		ReportWebAttr reportWebAttr = getReportWebAttr();
		if(reportWebAttr != null){
		    writer.println("<ReportWebAttr>");
		    reportWebAttr.writeXML(writer);
		    writer.println("</ReportWebAttr>");
		}
		ReportExportAttr reportExportAttr = getReportExportAttr();
		if(reportExportAttr != null){
		    writer.print("<ReportExportAttr");
		    if(reportExportAttr.getExcelFrozenColumn() != 0){
			writer.print(" frozenColumn=\"" + reportExportAttr.getExcelFrozenColumn() + "\"");
		    }
		    if(reportExportAttr.getExcelFrozenRow() != 0){
			writer.print(" frozenRow=\"" + reportExportAttr.getExcelFrozenRow() + "\"");
		    }
		    if(!reportExportAttr.isPDFPrinting()){
			writer.print(" pdfPrinting=\"" + reportExportAttr.isPDFPrinting() + "\"");
		    }
		    if(!reportExportAttr.isPDFCopy()){
			writer.print(" pdfCopy=\"" + reportExportAttr.isPDFCopy() + "\" ");
		    }
		    writer.println("/>");
		}
		FrozenTableHeadPosition position = getFrozenTableHeadPosition();
		if(position != null){
			writer.print("<FrozenTableHeadPosition");
			writer.print(" column=\"" + position.getColumn() + "\"");
			writer.print(" row=\"" + position.getRow() + "\"");
			writer.println("/>");
		}
		ArrayList<ArrayList<ParamLayoutCell>> paramLayoutCells = getParamLayoutCells();		
		if(paramLayoutCells != null &&  paramLayoutCells.size() > 0){
			writer.println("<ParamLayoutCells>");
		    // Rows are flattened: the cells of all non-empty rows are written one after another,
		    // and empty rows leave no trace.
		    for(ArrayList<ParamLayoutCell> paramLayoutRows:paramLayoutCells){
		    	if(paramLayoutRows.size() > 0){
				    for(ParamLayoutCell paramLayoutCell:paramLayoutRows){
				    	paramLayoutCell.writeXML(writer);
				    }
		        }
		    }
			writer.println("</ParamLayoutCells>");
		}
		ParamPaneShowType pShowType = getParamShowType();
		if(pShowType != null){
			writer.print("<ParamPaneShowType");
			writer.print(" type=\"" + pShowType.toString() + "\"");
			writer.println("/>");
		}
		
		ReportWriteAttr reportWriteAttr = getReportWriteAttr();
		if(reportWriteAttr !=null){
			reportWriteAttr.writeXML(writer);
		}
		// Headers and footers come out in Hashtable enumeration order, not the order they were
		// added; each carries its page type, so reading restores the right key.
		Enumeration headerEnumeration = headerHash.keys();
		while(headerEnumeration.hasMoreElements()){
			Object tmpObj = headerEnumeration.nextElement();
			writeHF(writer, (ReportHF)headerHash.get(tmpObj), true, ((Integer)tmpObj).intValue());
		}
		Enumeration footerEnumeration = footerHash.keys();
		while(footerEnumeration.hasMoreElements()){
			Object tmpObj = footerEnumeration.nextElement();
			writeHF(writer, (ReportHF)footerHash.get(tmpObj), false, ((Integer)tmpObj).intValue());
		}
		String paginateScript = getPaginateScript();
		// A null or empty script writes nothing, so reading leaves the target report's script
		// unchanged.
		if(paginateScript != null && paginateScript.length() > 0){
		    writer.println("<PaginateScript>");
		    writer.print("<![CDATA[");
		    writer.print(paginateScript);
		    writer.println("]]>");
		    writer.println("</PaginateScript>");
		}
		// The start tag is left open here; writeDynamicValueList adds the defaultValue attribute
		// and the closing bracket.
		writer.print("<RowHeight");
		writeDynamicValueList(writer, rowHeightList_DEC);
		writer.println("</RowHeight>");
		writer.print("<ColumnWidth");
		writeDynamicValueList(writer, columnWidthList_DEC);
		writer.println("</ColumnWidth>");
		// FloatElementList is always written, even with no elements.
		writer.println("<FloatElementList>");
		int floatElementCount = getFloatElementCount();
        for(int i = 0; i < floatElementCount; i++){
        	ReportXMLUtils.writeFloatElement(writer, getFloatElement(i));
        }
		writer.println("</FloatElementList>");
		// Only a temporary object that implements XMLable is persisted; any other value is left
		// out of the output.
		if(temporaryObject != null && (temporaryObject instanceof XMLable)){
		    writer.println("<TemporaryObject class=\"" + temporaryObject.getClass().getName() + "\">");
		    ((XMLable)temporaryObject).writeXML(writer);
		    writer.println("</TemporaryObject>");
		}
	}
	
	/**
	 * reportPageType is always written, so readReportHF registers the element under the same key.
	 */
	private void writeHF(PrintWriter writer, ReportHF hf, boolean isHeader, int reportPageType){
		if(isHeader){
		    writer.print("<Header");	
		} else{
		    writer.print("<Footer");
		}
		writer.println(" reportPageType=\"" + reportPageType + "\">");
		Background background = hf.getBackground();
		BaseXMLUtils.writeBackground(writer, background);
		List leftList = hf.getLeftList();
		// A null list writes no element, while an empty list writes an empty one; when read back,
		// an empty list element clears that list.
		if(leftList != null){
			writeHFElementList(writer, leftList, "LeftList");
		}
		List centerList = hf.getCenterList();
		if(centerList != null){
		    writeHFElementList(writer, centerList, "CenterList");
		}
		List rightList = hf.getRightList();
		if(rightList != null){
		    writeHFElementList(writer, rightList, "RightList");
		}
		if(isHeader){
		    writer.println("</Header>");
		}
		else{
			writer.println("</Footer>");
		}
	}

	private void writeHFElementList(PrintWriter writer, List elementList, String listTag){
		writer.println("<" + listTag + ">");
		for(int i = 0; i < elementList.size(); i++){
		    	HFElementXML.writeXML(writer, (HFElement)elementList.get(i));
		}
		writer.println("</" + listTag + ">");
	}


	/**
	 * Completes an already opened start tag with defaultValue, then writes the values from index 0
	 * through getLastIndex as comma-joined CDATA text, which readDynamicValueList splits back by
	 * position. trimToSize is called on the report's own list before writing.
	 */
	private void writeDynamicValueList(PrintWriter writer, DynamicValueList valueList){
		valueList.trimToSize();
		writer.println(" defaultValue=\"" + valueList.getDefaultValue() + "\">");
		StringBuffer buf = new StringBuffer();
		int lastIndex = valueList.getLastIndex();
		for(int i = 0; i <= lastIndex; i++){
			if(i != 0)
			    buf.append(",");
		    buf.append(valueList.get(i));
		}
		writer.print("<![CDATA[");
		writer.print(buf.toString());
		writer.println("]]>");
	}
	public ArrayList<ArrayList<ParamLayoutCell>> getParamLayoutCells() {
		return paramLayoutCells;
	}

	/**
	 * Renumbers every cell before storing the list: row counts only non-empty rows, and col
	 * restarts at 0 in each row. For rows [a, b], [] and [c], a becomes row 0 col 0, b row 0 col 1
	 * and c row 1 col 0. The list is stored, not copied, so later edits to it reach the report.
	 */
	public void setParamLayoutCells(ArrayList<ArrayList<ParamLayoutCell>> paramLayoutCells) {
		int row = 0;
		int col = 0;
		for(ArrayList<ParamLayoutCell> paramLayoutRows:paramLayoutCells){
			if(paramLayoutRows.size() > 0){
				col = 0;
			    for(ParamLayoutCell paramLayoutCell:paramLayoutRows){
			    	paramLayoutCell.setRow(row);
			    	paramLayoutCell.setCol(col);
			    	col++;
			    }
			    row++;
	        }
	    }
		this.paramLayoutCells = paramLayoutCells;
	}

	public ParamPaneShowType getParamShowType() {
		return paramShowType;
	}

	public void setParamShowType(ParamPaneShowType paramShowType) {
		this.paramShowType = paramShowType;
	}

}
