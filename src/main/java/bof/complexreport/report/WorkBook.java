/*
 * Holds an ordered list of sheets (worksheets or nested workbooks) with a parallel list of sheet
 * names, and acts as one report over them. Most cell, row, column, listener, attribute and
 * table-data calls go to the selected sheet through getCurrentReport. Whole-book operations
 * (execute, writeData, value-verifier checks, parameter collection, printing and page iteration)
 * loop over every sheet. Paging chains each sheet's page iterator into a MultiIterator that stamps
 * a book-wide page total on each page. XML reading and writing and clone rebuild the two lists
 * together and point each sheet's back-reference at the owning workbook.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.GraphHelper;
import bof.complexreport.base.core.SizeIterator;
import bof.complexreport.data.TableData;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.ParameterHelper;
import bof.complexreport.report.core.ReportHelper;
import bof.complexreport.report.core.ReportUtils;
import bof.complexreport.report.core.ScriptUtils;
import bof.complexreport.report.event.CellElementListener;
import bof.complexreport.report.event.ColumnListener;
import bof.complexreport.report.event.ColumnWidthListener;
import bof.complexreport.report.event.RowHeightListener;
import bof.complexreport.report.event.RowListener;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.painter.core.Group;
import bof.complexreport.report.script.NameSpace;
import bof.complexreport.report.write.ValueVerifier;

import com.galtanor.managereport.freereport.FreeReportResource;
import com.galtanor.managereport.frozen.FrozenTableHeadPosition;
import com.galtanor.managereport.paramlayout.ParamLayoutCell;
import com.galtanor.managereport.paramlayout.ParamPaneShowType;

import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The workbook object, it may contains entire work book including all sheets, Generally, a WorkBook is always a root Report,
 * but it also have a super workbook in some conditions.
 */
public class WorkBook implements Report{
	
	/**
	 * Report type handed to every sheet by execute before that sheet runs.
	 */
	private String reportType;
	
	private FrozenTableHeadPosition frozenTableHeadPosition;

	// writeTableFields:输入报表的字段与输入界面的表格列名映射关系
	private FreeReportResource freeReportResource;

	/**
	 * Copied by reference into clones; not otherwise read in this class.
	 */
	private String freeReportId;
	
	/**
	 * Copied into clones along with the free-report resource and id.
	 */
	private String sessionId;

	/**
	 * Field-to-column mapping for input reports, set on each sheet by writeData before that sheet
	 * writes its data.
	 */
	private List writeTableFields;

	/**
	 * Reads from the selected sheet, not from the field of the same name, so the answer changes
	 * when the selection changes.
	 */
	public FrozenTableHeadPosition getFrozenTableHeadPosition() {
		return getCurrentReport().getFrozenTableHeadPosition();
	}

	public void setFrozenTableHeadPosition(FrozenTableHeadPosition frozenTableHeadPosition) {
		getCurrentReport().setFrozenTableHeadPosition(frozenTableHeadPosition);
	}

	public String getReportType() {
		return reportType;
	}

	public void setReportType(String reportType) {
		this.reportType = reportType;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	/**
	 * Returns the enclosing workbook when this one is nested; execute clears formula results only
	 * when this is null, that is, only at the root.
	 */
	public WorkBook getWorkBook() {
		return this.workBook;
	}
	
	public void setWorkBook(WorkBook workBook) {
		this.workBook = workBook;
	}

	public NameSpace getNameSpace() {
		return nameSpace;
	}
	
	public void setNameSpace(NameSpace nameSpace) {
		this.nameSpace = nameSpace;
	}

	////////////////////////////////////////////////////////////////////////////////////	
	
	private Group group = null;

	/**  
	 * the super work book, maybe null  
	 */
	private WorkBook workBook;

	/**
	 * Kept as given; no method here reads it beyond the getter.
	 */
	private NameSpace nameSpace;

	/**
	 * Sheet name list
	 */
	private List sheetNameList = new ArrayList();

	/**
	 * Report list, it may be WorkSheet object or sub WorkBook object
	 */
	private List reportList = new ArrayList();
	
	/**
	 * XMLable object
	 */
	private XMLable xmlable = null;
	
	/**
	 * a temporary object, it is stored only when it is an XMLable
	 */
	private Object temporaryObject = null;
	
    /**
     * current selected report index
     */
    private int selectedIndex = 0;   
	    
	////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Return the iterator on table data names
     * @return
     */
    public Iterator getTableDataNameIterator(){
		// Like the other table-data methods below, this acts on the selected sheet only; with no
		// sheets, getCurrentReport supplies a fresh WorkSheet, so changes made through it are not
		// kept in this workbook.
		return getCurrentReport().getTableDataNameIterator();
	}
	
	/**
	 * Return TableData object where it is assigned by name
	 * @param name
	 * @return
	 */
	public TableData getTableData(String name) {
		return getCurrentReport().getTableData(name);
	}
	
	/**
	 * Put a TableData object with its name
	 * @param name
	 * @param innerTableData
	 */
    public void putTableData(String name, TableData innerTableData) {
    	getCurrentReport().putTableData(name, innerTableData);
    }
    
    /**
     * Rename a TableData
     * @param oldName
     * @param newName
     */
    public boolean renameTableData(String oldName, String newName){
    	return getCurrentReport().renameTableData(oldName, newName);
    }
    
    /**
     * Remove TableData with name
     * @param name
     */
    public void removeTableData(String name) {
    	getCurrentReport().removeTableData(name);
    }

    /**
     * Remove all TableData in the NameSpace 
     */
    public void clearAllTableData() {
    	getCurrentReport().clearAllTableData();
    }
    	
	////////////////////////////////////////////////////////////////////////////////////

	public void addReport(Report report) {
		// Default name counts from one past the current size: with two sheets already present the
		// new one is named "Sheet3".
		addReport("Sheet" + (getReportCount() + 1), report);
	}
		
	/**
	 * Appends to both lists at the same position, keeping name index and report index aligned;
	 * unlike the indexed overload, it does not set the report's workbook back-reference.
	 */
	public void addReport(String sheetName, Report report) {
		sheetNameList.add(sheetName);
		reportList.add(report);
	}
	
	public void addWorkSheet(WorkSheet workSheet) {
		addReport(workSheet);
	}
	
	public void addWorkSheet(String sheetName, WorkSheet workSheet) {
		addReport(sheetName, workSheet);
	}
	
	public void addReport(int index, Report report) {
		addReport(index, "Sheet" + (index + 1), report);
	}
	
	/**
	 * Both lists are shifted together so later sheets keep their names; the report is then linked
	 * back to this workbook.
	 */
	public void addReport(int index, String sheetName, Report report) {
		sheetNameList.add(index, sheetName);
		reportList.add(index, report);
		report.setWorkBook(this);
	}

	/**
	 * An empty or null stored name falls back to "Sheet" plus the zero-based index, so index 2
	 * reads as "Sheet2" while addReport would have named the third sheet "Sheet3".
	 */
	public String getSheetName(int index) {
		String sheetName = (String)sheetNameList.get(index);
		if (sheetName == null || sheetName.length() <= 0) {
			sheetName = "Sheet" + index;
		}
		return sheetName;
	}
	
	public void setSheetName(int index, String sheetName) {
		sheetNameList.set(index, sheetName);
	}
	
	public Report getReport(int index) {
		return (Report)reportList.get(index);
	}

	/**
	 * Replaces the report but keeps the existing sheet name at that index.
	 */
	public void setReport(int index, Report report) {
		reportList.set(index, report);
		report.setWorkBook(this);
	}
		
	/**
	 * Casts without checking, so a nested workbook at this index raises ClassCastException.
	 */
	public WorkSheet getWorkSheet(int index) {
		return (WorkSheet)getReport(index);
	}

	public void setWorkSheet(int index, WorkSheet workSheet) {
		setReport(index, workSheet);
	}
		
	public void setReport(int index, String sheetName, Report report) {
		sheetNameList.set(index, sheetName);
		reportList.set(index, report);
		report.setWorkBook(this);
	}
	
	/**
	 * Compares by identity, so an equal but separate report object is not found; returns -1 then.
	 */
	public int indexOfReport(Report report) {
		for (int i = 0; i < reportList.size(); i ++) {
			if (report == reportList.get(i)) {
				return i;				
			}
		} 
		return -1;
	}
			
	/**
	 * indexOf matches by equals and finds only the first of any duplicate names; an unknown name
	 * leaves the book unchanged.
	 */
	public void removeReport(String sheetName) {
		int sheetIndex = sheetNameList.indexOf(sheetName);
		if (sheetIndex != -1) {
			sheetNameList.remove(sheetIndex);
			Report removedReport = (Report)reportList.remove(sheetIndex);
			removedReport.setWorkBook(null);
		}
	}
		
	/**
	 * Detaches every report from this workbook before dropping the list, so none keeps a
	 * back-reference to it.
	 */
	public void removeReports() {
		sheetNameList.clear();		
		for (int i = 0; i < reportList.size(); i ++) {
			Report removedReport = (Report)reportList.get(i);
			removedReport.setWorkBook(null);
		}
		reportList.clear();	
	}
	
	/**
	 * Removes the report first, so an out-of-range index throws before the name list is touched.
	 */
	public void removeReport(int index) {
		Report removedReport = (Report)reportList.remove(index);
		removedReport.setWorkBook(null);
		sheetNameList.remove(index);
	}
	
	public int getReportCount() {
		return reportList.size();
	}
	
	public int getWorkSheetCount() {
		return getReportCount();
	}
			
	////////////////////////////////////////////////////////////////////////////////////
	//	Calculate Functions
	
	public void recalculate() {
		// Any failure during recalculation, including errors, is logged rather than thrown to the
		// caller.
		try {
			ReportHelper.recalculate(this, false);
		} catch (Throwable exp) {
			FRCoreContext.log(exp);
		}
	}
	
	public boolean isAutoRecalculate() {		
		return getCurrentReport().isAutoRecalculate();
	}
	
	public void setAutoRecalculate(boolean autoRecalculate) {
		getCurrentReport().setAutoRecalculate(autoRecalculate);
	}
	
	/**
	 * Check all the valueVerifiers in the sheets, return an empty array if no one fails to check,
	 * return the failed ones otherwise.
	 * @return
	 */
	public ValueVerifier[] checkValueVerifiers(){
		// Walks every sheet, not just the selected one, using one Calculator whose current report
		// is switched per sheet.
		List valueVerifierList = new ArrayList();
		Calculator calculator = new Calculator(null);
		calculator.setCurrentWorkBook(this);
		
		for (int i = 0; i < reportList.size(); i ++) {
			Report report = getReport(i);
			ReportWriteAttr reportWriteAttr = report.getReportWriteAttr();
			// Sheets without write attributes or without verifiers are skipped, so a book with
			// none returns an empty array.
			if (reportWriteAttr == null || reportWriteAttr.getValueVerifierCount() == 0){
				continue;
			}
			
			calculator.setCurrentReport(report);
			int dataVerifyCount = reportWriteAttr.getValueVerifierCount();
			for (int j=0;j<dataVerifyCount;j++){
				ValueVerifier valueVerifier = reportWriteAttr.getValueVerifier(j);
				try {
					// Evaluates the full check and then each side separately, recording which
					// sheet cells each side refers to so the caller can point at them.
					valueVerifier.setResult(calculator.eval(ReportUtils.getNewExpression(valueVerifier)));
					valueVerifier.setLeftResult(calculator.eval(valueVerifier.getLeftExpression()));
					valueVerifier.setLeftSheetColumnRows(ScriptUtils.analyzeSheetColumnRows(valueVerifier.getLeftExpression(),report,this));
					valueVerifier.setRightResult(calculator.eval(valueVerifier.getRightExpression()));
					valueVerifier.setRightSheetColumnRows(ScriptUtils.analyzeSheetColumnRows( valueVerifier.getRightExpression(), report,this));
					
					// Only an explicit Boolean.FALSE counts as a failure; a null or non-Boolean
					// result is not reported.
					if (Boolean.FALSE.equals(valueVerifier.getResult())){
						valueVerifierList.add(valueVerifier);
					}
				} catch (Exception exp){
					exp.printStackTrace();
					
					try {
						ValueVerifier newValueVerifier = (ValueVerifier)valueVerifier.clone();
						newValueVerifier.setMessage(newValueVerifier.getMessage() + "  Parse Error: " + exp.getMessage());
						
						valueVerifierList.add(newValueVerifier);
					} catch (CloneNotSupportedException ce){
						ce.printStackTrace();
					}
				}
			}
					
		}
		
		// Converts to a typed array; an empty list yields a zero-length array, never null.
		ValueVerifier[] valueVerifiers = new ValueVerifier[valueVerifierList.size()];
		valueVerifierList.toArray(valueVerifiers);
		
		return valueVerifiers;
	}
	
	/**
	 * Written to XML only when it is an XMLable; readXML restores it as an XMLable or null.
	 */
	public Object getTemporaryObject() {
		return temporaryObject;
	}

	public void setTemporaryObject(Object temporaryObject) {
		this.temporaryObject = temporaryObject;
	}

	/**
	 * Get a xmlable object
	 * @return
	 */
	public XMLable getXMLable() {
		return xmlable;
	}
	
	/**
	 * set a xmlable
	 * @param xmlable
	 */
	public void setXMLable (XMLable xmlable) {
		this.xmlable = xmlable;
	}

	////////////////////////////////////////////////////////////////////////////////////	
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Out-of-range values are ignored: with three sheets, setSelectedIndex(3) leaves the selection
	 * where it was.
	 */
	public void setSelectedIndex(int selectedIndex) {
		if (selectedIndex >= 0 && selectedIndex < getReportCount()) { 
			this.selectedIndex = selectedIndex;
		}
	}
	
	/**
	 * Returns null when the selection is out of range, for example after sheets were removed or
	 * when the book is empty.
	 */
	public Report getSelectedReport() {
		if (this.selectedIndex >= 0 && this.selectedIndex < this.reportList.size()) { 
			return (Report)reportList.get(this.selectedIndex);
		} else {
			return null;
		}
	}
	
	/**
	 * Unlike getSelectedReport this never returns null: an out-of-range selection yields a new,
	 * unattached WorkSheet each call, so writes through it are lost.
	 */
	public Report getCurrentReport() {
		if (selectedIndex >= 0 && selectedIndex < reportList.size()) { 
			return (Report)reportList.get(selectedIndex);
		} else {
			return new WorkSheet();
		}
	}
	
	////////////////////////////////////////////////////////////////////////////////////	
	
	public ReportSettings getReportSettings() {
		return getCurrentReport().getReportSettings();
	}
	
	public void setReportSettings(ReportSettings reportSettings) {
		getCurrentReport().setReportSettings(reportSettings);
	}

	////////////////////////////////////////////////////////////////////////////////////	

	public ReportGUIAttr getReportGUIAttr() {
		return getCurrentReport().getReportGUIAttr();
	}
	
	public void setReportGUIAttr(ReportGUIAttr reportGUIAttr) {
		getCurrentReport().setReportGUIAttr(reportGUIAttr);
	}
	
	////////////////////////////////////////////////////////////////////////////////////	
	
	public ReportWebAttr getReportWebAttr() {
		return getCurrentReport().getReportWebAttr();
	}
	
	public void setReportWebAttr(ReportWebAttr reportWebAttr) {
		getCurrentReport().setReportWebAttr(reportWebAttr);
	}
	
	////////////////////////////////////////////////////////////////////////////////////	
	
	public ReportExportAttr getReportExportAttr() {
		return getCurrentReport().getReportExportAttr();
	}
	
	public void setReportExportAttr(ReportExportAttr reportExportAttr) {
		getCurrentReport().setReportExportAttr(reportExportAttr);
	}
	
	////////////////////////////////////////////////////////////////////////////////////	
	
	public ReportWriteAttr getReportWriteAttr() {
		return getCurrentReport().getReportWriteAttr();
	}
	
	public void setReportWriteAttr(ReportWriteAttr reportWriteAttr) {
		getCurrentReport().setReportWriteAttr(reportWriteAttr);
	}
	
	////////////////////////////////////////////////////////////////////////////////////	
	
	public ReportParameterAttr getReportParameterAttr() {
		return getCurrentReport().getReportParameterAttr();
	}
	
	public void setReportParameterAttr(ReportParameterAttr reportParameterAttr) {
		getCurrentReport().setReportParameterAttr(reportParameterAttr);
	}
	
	////////////////////////////////////////////////////////////////////////////////////	

	public ValueVerifier[] checkFailedValueVerifiers() {
		return getCurrentReport().checkFailedValueVerifiers();
	}
	
	////////////////////////////////////////////////////////////////////////////////////	
	
	public ReportHF getHeader() {
		// Uses the default page type; the overloads below take an explicit type.
		return getCurrentReport().getHeader(ReportConstants.REPORTPAGE_DEFAULT);
	}
	
	public ReportHF getFooter() {
		return getCurrentReport().getFooter(ReportConstants.REPORTPAGE_DEFAULT);
	}
	
	public ReportHF getHeader(int reportPageType) {
		return getCurrentReport().getHeader(reportPageType);
	}
	
	public ReportHF getFooter(int reportPageType) {
		return getCurrentReport().getFooter(reportPageType);
	}
	
	public void setHeader(int reportPageType, ReportHF reportHF) {
		getCurrentReport().setHeader(reportPageType, reportHF);
	}
	
	public void setFooter(int reportPageType, ReportHF reportHF) {
		getCurrentReport().setFooter(reportPageType, reportHF);
	}
	
	////////////////////////////////////////////////////////////////////////////////////	
	//	common functions
	
	public int getCellElementSize() {
		return getCellElementCount();
	}
	
	/**
	 * Counts cells on the selected sheet only, not across the book.
	 */
	public int getCellElementCount() {
		return getCurrentReport().getCellElementCount();
	}
	
	/**
	 * Same result as getCellElement(int); both ask the selected sheet.
	 */
	public CellElement getCellElementAt(int index) {
		return getCurrentReport().getCellElement(index);		
	}
	
	public CellElement getCellElement(int index) {
		return getCurrentReport().getCellElement(index);		
	}
		
	public CellElement getCellElement(int column, int row){
		return getCurrentReport().getCellElement(column, row);
	}
	
	public void addCellElement(CellElement cellElement){
		getCurrentReport().addCellElement(cellElement);
	}
		
	public void addCellElement(CellElement cellElement, boolean isOveride){
		getCurrentReport().addCellElement(cellElement, isOveride);
	}	
		
	public CellElement getCellElement(String name){
		return getCurrentReport().getCellElement(name);
	}
	
	public Object getCellValue(int column, int row){
		return getCurrentReport().getCellValue(column, row);
	}

	public void setCellValue(int column, int row, Object newValue){
		getCurrentReport().setCellValue(column, row, newValue);
	}
	
	public boolean removeCellElement(CellElement cellElement) {
		return getCurrentReport().removeCellElement(cellElement);
	}

	public CellElement removeCellElement(int index) {	
		return getCurrentReport().removeCellElement(index);
	}
	
	public CellElement removeCellElement(int column, int row) {
		return getCurrentReport().removeCellElement(column, row);
	}

	public void removeAllCellElements() {
		getCurrentReport().removeAllCellElements();
	}

	public void addCellElementListener(CellElementListener cellElementListener){
		getCurrentReport().addCellElementListener(cellElementListener);
	}
	
	public void removeCellElementListener(CellElementListener cellElementListener){
		getCurrentReport().removeCellElementListener(cellElementListener);
	}
	
	public CellElementListener[] getCellElementListeners(){
		return getCurrentReport().getCellElementListeners();
	}

	/**
	 * Structural edits affect only the selected sheet; other sheets keep their rows and columns.
	 */
	public void insertColumn(int columnIndex) {
		getCurrentReport().insertColumn(columnIndex);
	}	
	
	public void insertRow(int rowIndex) {		
		getCurrentReport().insertRow(rowIndex);
	}
	
	public int removeColumn(int columnIndex) {
		return getCurrentReport().removeColumn(columnIndex);
	}
	
	public int removeColumnRange(int startColumnIndex, int endColumnIndex) {
		return getCurrentReport().removeColumnRange(startColumnIndex, endColumnIndex);
	}

	public int removeRow(int rowIndex) {
		return getCurrentReport().removeRow(rowIndex);
	}
	
	public int removeRowRange(int startRowIndex, int endRowIndex) {
		return getCurrentReport().removeRowRange(startRowIndex, endRowIndex);
	}
	
	public void addColumnListener(ColumnListener columnListener) {
		getCurrentReport().addColumnListener(columnListener);
	}
	
	public void removeColumnListener(ColumnListener columnListener) {
		getCurrentReport().removeColumnListener(columnListener);
	}
	
	public ColumnListener[] getColumnListeners() {
		return getCurrentReport().getColumnListeners();
	}
	
	public void addRowListener(RowListener rowListener) {
		getCurrentReport().addRowListener(rowListener);
	}
	
	public void removeRowListener(RowListener rowListener) {
		getCurrentReport().removeRowListener(rowListener);
	}
	
	public RowListener[] getRowListeners() {
		return getCurrentReport().getRowListeners();
	}

	public void addColumnWidthListener(ColumnWidthListener columnWidthListener) {
		getCurrentReport().addColumnWidthListener(columnWidthListener);
	}

	public void removeColumnWidthListener(ColumnWidthListener columnWidthListener) {
		getCurrentReport().removeColumnWidthListener(columnWidthListener);
	}

	public ColumnWidthListener[] getColumnWidthListeners() {
		return getCurrentReport().getColumnWidthListeners();
	}

	public void addRowHeightListener(RowHeightListener rowHeightListener){
		getCurrentReport().addRowHeightListener(rowHeightListener);
		
	}
	
	public void removeRowHeightListener(RowHeightListener rowHeightListener){

		getCurrentReport().removeRowHeightListener(rowHeightListener);
	}
	
	public RowHeightListener[] getRowHeightListeners(){
		return getCurrentReport().getRowHeightListeners();
	}
	
	public void shrinkToFitRowHeight(){
		getCurrentReport().shrinkToFitRowHeight();
	}
		
	/**
	 * Float elements are looked up on the selected sheet only.
	 */
	public FloatElement getFloatElement(String name) {
		return getCurrentReport().getFloatElement(name);
	}

	public FloatElement removeFloatElement(String name) {
		return getCurrentReport().removeFloatElement(name);
	}

	public boolean removeFloatElement(FloatElement floatElement) {
		return getCurrentReport().removeFloatElement(floatElement);	
	}

	public void removeAllFloatElements() {
		getCurrentReport().removeAllFloatElements();
	}
	
	public int getFloatElementCount() {
		return getCurrentReport().getFloatElementCount();
	}
			
	public FloatElement getFloatElement(int index) {
		return getCurrentReport().getFloatElement(index);	
	}	
		
	public void addFloatElement(FloatElement floatElement) {
		getCurrentReport().addFloatElement(floatElement);	
	}	
			
	/**
	 * Get all valide Formula parameters on the sheet.
	 * @return
	 */
	public Parameter[] getFormulaParameters() {
		// Formula parameters come from the selected sheet, whereas getParameters gathers from
		// every sheet.
		return getCurrentReport().getFormulaParameters();		
	}	
	
	/**
	 * set parameter
	 * @param formulaParameters
	 */
	public void setFormulaParameters(Parameter[] formulaParameters) {
		getCurrentReport().setFormulaParameters(formulaParameters);
	}	
	
	/**
	 * Get the parameters of all the sheets, return null if there is none
	 * @return
	 */
	public Parameter[] getParameters() throws Exception{
		
		// Parameters from each sheet are merged through ParameterHelper in sheet order.
		List allParameterList = new ArrayList();
		
		int workSheetCount = getReportCount();
		for (int i = 0; i < workSheetCount; i ++){
			Report report = getReport(i);
			ParameterHelper.addParametersToParameterList(allParameterList , report.getParameters());
		}
		
		// An empty result gives null rather than a zero-length array, so callers must check for
		// null.
		if (allParameterList.size() > 0){
			Parameter[] allParamters = new Parameter[allParameterList.size()];
			allParameterList.toArray(allParamters);
			return allParamters;
		}
		
		return null;
	}
	
	/**
	 * Return paginate script on this sheet
	 * @return
	 */
	public String getPaginateScript() {
		return getCurrentReport().getPaginateScript();
	}		
	
	/**
	 * Sets paginate script on this sheet
	 */
	public void setPaginateScript(String paginateScript) {
		getCurrentReport().setPaginateScript(paginateScript);
	}	

	/**
	 * Sizes are per sheet; the same row index can have different heights on different sheets.
	 */
	public double getRowHeight(int row){		
		return getCurrentReport().getRowHeight(row);
	}
		
	public void setRowHeight(int row, double newValue){
		getCurrentReport().setRowHeight(row, newValue);
	}
	
	public double getColumnWidth(int column){		
		return getCurrentReport().getColumnWidth(column);
	}
	
	public void setColumnWidth(int column, double newValue){
		getCurrentReport().setColumnWidth(column, newValue);
	}
	
	/////////////////////////////////////////////////////////////////////////	
	//	Float Element Adjustment
		
    public void bringFloatElementToFront(FloatElement floatElement) {
        // Z-order changes apply within the selected sheet.
        getCurrentReport().bringFloatElementToFront(floatElement);
    }

	/**
	 * Send the FloatElement to back of the Report 
	 * @param floatElement
	 */
	public void sendFloatElementToBack(FloatElement floatElement) {
		getCurrentReport().sendFloatElementToBack(floatElement);
	}
	
	/**
	 * Bring the FloatElement forward in the Report 
	 * @param floatElement
	 */
	public void bringFloatElementForward(FloatElement floatElement) {
		getCurrentReport().bringFloatElementForward(floatElement);
	}
	
	/**
	 * Send the FloatElement backforwardwards in the Report 
	 * @param floatElement
	 */
	public void sendFloatElementBackward(FloatElement floatElement) {
		getCurrentReport().sendFloatElementBackward(floatElement);
	}
	
	/////////////////////////////////////////////////////////////////////////	

	/**
	 * Get Last cell element column index
	 * @return
	 */
	public int getLastColumn() {
		// Bounds are those of the selected sheet, not the largest across sheets.
		return getCurrentReport().getLastColumn();
	}
	
	/**
	 * Get Last cell element row index
	 * @return
	 */
	public int getLastRow() {
		return getCurrentReport().getLastRow();
	}
	
	/**
	 * Executes all the sheets and returns this work book with the executed sheets.
	 * @return
	 */
	public Report execute() {
		// Executes in place and returns this same workbook, not a copy.
		WorkBook newWorkBook = this;
		// Only the root workbook clears every Formula result in every sheet before running, so
		// stale results from an earlier run are not reused; nested workbooks rely on the root
		// having done this.
		if (newWorkBook.getWorkBook() == null) {
			//	Sets all cell element formula result to null before executing
			for (int i = 0; i < newWorkBook.getReportCount(); i ++) {			
				Report report = newWorkBook.getReport(i);
				int cellElementCount = report.getCellElementCount();
				for (int ci = 0; ci < cellElementCount; ci ++) {
					CellElement ce = report.getCellElement(ci);
					Object ceValue = ce.getValue();
					if (ceValue instanceof Formula) {
						((Formula)ceValue).setResult(null);
					}
				}
			} 
		}
		
		for (int i = 0; i < newWorkBook.getReportCount(); i ++) {			
			Report report = newWorkBook.getReport(i);
			// 设置报表的自由报表定义和报表类型
			report.setFreeReportResource(freeReportResource);
			report.setReportType(this.getReportType());
			// setReport replaces the sheet with its executed result and relinks that result to
			// this workbook, keeping the sheet name.
			newWorkBook.setReport(i, report.execute());
		} 
		
		return newWorkBook;
	}
	
	/**
	 * Generates an iterator over the report pages of the sheets
	 * @return
	 */
	public Iterator generateReportPageIterator() {		
		// Collects one page iterator per sheet in sheet order; the first null sheet stops
		// collection, so later sheets contribute no pages.
		WorkBook newWorkBook = this;
		int reportCount = newWorkBook.getReportCount();
		List iteratorList = new ArrayList();
		for (int i = 0; i < reportCount; i ++) {
			Report report = newWorkBook.getReport(i);
			if (report == null) {
				break;
			}
			// Pages of every report are collected; a null report stops the loop.
			if (!(report instanceof WorkSheet)) {
				iteratorList.add(report.generateReportPageIterator());
			}else if (report instanceof WorkSheet){
				iteratorList.add(report.generateReportPageIterator()) ;
			}
		}
		// MultiIterator chains the iterators and stamps each page with the summed page count.
		return new MultiIterator(iteratorList); 	
	}
	
	/**
	 * Do write action on the sheets
	 */	
	public boolean writeData(List<Parameter> paramsList) throws Exception{
	
		// Sheets are written in order and the loop stops at the first one that reports failure,
		// returning false; sheets written before it are not rolled back.
		for (int i = 0; i < reportList.size(); i ++){
			Report report = (Report)reportList.get(i);
			// 设置 输入报表的字段与列名的映射关系
			report.setWriteTableFields(writeTableFields);
			if (report != null){
				boolean isReportWrited = report.writeData(paramsList);
				
				if (!isReportWrited){
					return false;
				}
			}
		}
		
		// Also true when the book has no sheets.
		return true;
	}
	
    /**
     * Prints this report object(all sheets)
     * @throws PrinterException 
     */
    public void print() throws PrinterException {
		// Prints without a dialog on the default printer from page 0.
		print(false);
	}

    /**
     * Prints this report object(all sheets)
     * @param isShowPrinterDialog
     * @throws PrinterException 
     */
	public void print(boolean isShowPrinterDialog) throws PrinterException {
		print(isShowPrinterDialog, null);
	}
	
    /**
     * Prints this report object(all sheets)
     * @param isShowPrinterDialog
     * @param printerName
     * @throws PrinterException 
     */
	public void print(boolean isShowPrinterDialog, String printerName) throws PrinterException {
		print(isShowPrinterDialog, printerName, 0);
	}
		
	/**
	 * set the start page index
	 * @param isShowPrinterDialog
	 * @param printerName
	 * @param startPageIndex
	 * @throws PrinterException 
	 */
	public void print(boolean isShowPrinterDialog, String printerName, int startPageIndex) throws PrinterException {
		// Unlike generateReportPageIterator, null sheets here are skipped rather than ending the
		// collection.
		List iteratorList = new ArrayList();
		for (int i = 0; i < reportList.size(); i ++){
			Report report = (Report)reportList.get(i);
			if (report != null){
				iteratorList.add(report.generateReportPageIterator());
			}
		}
		Iterator nultiReportIterator = new MultiIterator(iteratorList);
		// Page iteration, printer choice and the start page are passed on to GraphHelper.
		GraphHelper.print(nultiReportIterator, isShowPrinterDialog, printerName, startPageIndex);		
	}
	
	////////////////////////////////////////////////////////////////////////////////////
	//	Storage Interface Implements
	
    public void readXML(Element element) {    	
		// Reads child elements in document order and appends sheets to any already present; the
		// lists are not cleared first.
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i ++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {				
				Element tmpElem = (Element)node;
				String name = tmpElem.getTagName();
				if ("Report".equals(name)) {
					Report report = null;
					
					String tmpVal = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						// The report's concrete type comes from the element's class attribute.
						report = ReportXMLUtils.readReportFromClassName(tmpVal);
					}
					report.readXML(tmpElem);
					
					// Sheet name defaults to empty, then "title" is read and "name" overrides it
					// when both are present; writeXML emits only "name".
					String sheetName = "";
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "title")) != null) {
						sheetName = tmpVal;
					}
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
						sheetName = tmpVal;
					}
					
					addReport(sheetName, report);
					// addReport(String, Report) does not set the back-reference, so it is set
					// here.
					report.setWorkBook(this);
				} else if (name.equals("WorkBookAttributes")) {
					
		            String tmpVal = null; 
		            
		            // Both the "autoRecalculate" and "autoRecalcaculate" attributes are read; if
		            // both are present the second wins.
		            if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "autoRecalculate")) != null) {
		            	// Applies to whichever sheet is selected at this point in the read.
		            	setAutoRecalculate(Boolean.valueOf(tmpVal).booleanValue());
		            }
  	
		            if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "autoRecalcaculate")) != null) {
		            	setAutoRecalculate(Boolean.valueOf(tmpVal).booleanValue());
		            }

				} else if ("XMLable".equals(name)) {
					
					XMLable xmlable = null;
					String tmpVal = null;
					// Instantiated by class name through its no-argument constructor; any failure
					// is logged and leaves the XMLable null.
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Class reportClass = FRCoreContext.classForName(tmpVal);
							xmlable = (XMLable)reportClass.newInstance();
							xmlable.readXML(tmpElem);						
						} catch (Exception exp) {
							FRCoreContext.log(exp);
						}
					}
					// Called even when reading failed, so a bad element clears any earlier
					// XMLable.
					setXMLable(xmlable);
				} else if ("TemporaryObject".equals(name)) {		
					// Read the same way as XMLable; a missing class or failure leaves the
					// temporary object null.
					XMLable xmlable = null;
					String tmpVal = null;
					if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "class")) != null) {
						try {
							Class reportClass = FRCoreContext.classForName(tmpVal);
							xmlable = (XMLable)reportClass.newInstance();
							xmlable.readXML(tmpElem);						
						} catch (Exception exp) {
							FRCoreContext.log(exp);
						}
					}
					setTemporaryObject(xmlable);
				}
			}
		}
    }

    public void writeXML(PrintWriter writer) {
    	// Each sheet becomes a Report element carrying its class name and escaped sheet name,
    	// matching what readXML expects.
    	int reportCount = getReportCount();     		
		for (int i = 0; i < reportCount; i ++) {
			Report report = getReport(i);
			if (report != null) {
				// The sheet name is escaped so that it is safe inside the attribute.
				writer.println("<Report class=\"" + report.getClass().getName() + "\"" + " name=\"" + BaseXMLUtils.xmlAttrEncode(getSheetName(i)) + "\">");
				report.writeXML(writer);
				writer.println("</Report>");
			}
		}
		
		if (getXMLable() != null) {
			// The XMLable's own class name is recorded so readXML can recreate it.
			writer.println("<XMLable class=\"" + getXMLable().getClass().getName() + "\">");	
			getXMLable().writeXML(writer);				
			writer.println("</XMLable>");
		}

		// A temporary object that is not an XMLable is not written.
		if (temporaryObject != null && temporaryObject instanceof XMLable) {
			writer.println("<TemporaryObject class=\"" + temporaryObject.getClass().getName() + "\">");	
			((XMLable)temporaryObject).writeXML(writer);				
			writer.println("</TemporaryObject>");
		}
    }	
    	
    /**
     * Clone a work book
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
    	// Starts from a field-by-field copy, then replaces both lists so the clone does not share
    	// them with this workbook.
    	WorkBook newWorkBook = (WorkBook)super.clone();   
    	
    	List newNameList = new ArrayList();
    	List newReportList = new ArrayList(); 	    	    	  	
    	
		for (int i = 0; i < getReportCount(); i ++) {
			// Names go through getSheetName, so empty names are stored in the clone as "Sheet"
			// plus their index.
			newNameList.add(getSheetName(i));
			// Each sheet is cloned and pointed at the new workbook, so the copies do not refer
			// back to this one.
			Report newReport = (Report)getReport(i).clone();
			newReportList.add(newReport);
			newReport.setWorkBook(newWorkBook);
		}
		newWorkBook.sheetNameList = newNameList;
		newWorkBook.reportList = newReportList;
		
		// The XMLable is cloned; the temporary object, group, namespace and other fields not
		// reassigned here keep the values copied by super.clone.
		if (getXMLable() != null) {
			newWorkBook.setXMLable((XMLable)getXMLable().clone());
		}
		// The free-report resource, id and session id are set to the same values as this workbook.
		newWorkBook.setFreeReportResource(this.freeReportResource);
		newWorkBook.setFreeReportId(freeReportId);
		newWorkBook.setSessionId(this.sessionId);
    	return newWorkBook;    	
    }
    
	/**
	 * 获取自由报表对象
	 * 
	 * @return
	 */
	public FreeReportResource getFreeReportResource() {
		return freeReportResource;
	}
	
	/**
	 * 设置自由报表对象
	 * 
	 * @param freeReportResource
	 */
	public void setFreeReportResource(FreeReportResource freeReportResource) {
		this.freeReportResource = freeReportResource;
	}

	public String getFreeReportId() {
		return freeReportId;
	}
	
	public void setFreeReportId(String freeReportId) {
		this.freeReportId = freeReportId;
	}
	public List getWriteTableFields() {
		return writeTableFields;
	}
	
	/**
	 * 设置输入报表的字段与输入界面的表格列名映射关系
	 * @param writeTableFields
	 */
	@Override
	public void setWriteTableFields(List writeTableFields) {
		// Stored here and pushed into each sheet by writeData.
		this.writeTableFields = writeTableFields;
	}
	
	@Override
	public ArrayList<ArrayList<ParamLayoutCell>> getParamLayoutCells() {
		// Parameter layout cells belong to the selected sheet.
		return getCurrentReport().getParamLayoutCells();
	}
	@Override
	public void setParamLayoutCells(
			ArrayList<ArrayList<ParamLayoutCell>> paramLayoutCells) {
		getCurrentReport().setParamLayoutCells(paramLayoutCells);
		
	}

	@Override
	public ParamPaneShowType getParamShowType() {
		// The parameter pane show type is read from the selected sheet.
		return getCurrentReport().getParamShowType();
	}
	
	@Override
	public void setParamShowType(ParamPaneShowType paramShowType) {
		getCurrentReport().setParamShowType(paramShowType);
	}

	public String getSessionId() {
		return this.sessionId;
	}
	
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	/**
	 * A inner class for combine multi report page Iterator,
	 * the total page count is assigned by MultiIterator
	 */
	private static class MultiIterator implements Iterator {
		/**
		 * Sum of sizes of only those iterators that are SizeIterators; others add nothing, so the
		 * total can be below the real page count.
		 */
		private int totalPage = 0;
		/**
		 * Index of the iterator being drained; -1 when there are no iterators, which makes hasNext
		 * false and next return null.
		 */
		private int currentIndex = -1;
		private List iteratorList = null;

		/**
		 * Moves currentIndex past exhausted iterators, so callers must call hasNext before each
		 * next to land on one with pages left.
		 */
		public boolean hasNext() {
			while(currentIndex >= 0 && currentIndex < iteratorList.size()){
				Iterator iterator = (Iterator)iteratorList.get(currentIndex);
				if (iterator.hasNext()) {
					return true;
				} else {
					currentIndex ++;	
				}
			}
			return false; 		
		}

		public Object next() {
			if (currentIndex >= 0 && currentIndex < iteratorList.size()) {
				Iterator iterator = (Iterator)iteratorList.get(currentIndex);
				// Pages from sheet iterators are assumed to be ReportPage; each is stamped with
				// the book-wide total, not its own sheet's count.
				ReportPage reportPage = (ReportPage)iterator.next();
				reportPage.setNumberOfPage(totalPage);
				return reportPage;
			} else {
				return null;
			}
		}

		/**
		 * Removal is a no-op; pages cannot be dropped through this iterator.
		 */
		public void remove() {}
		
		/**
		 * Example: sheets with 3 and 2 pages, both SizeIterators, give totalPage 5, and each of
		 * the five pages is stamped with 5.
		 */
		public MultiIterator(List iteratorList) {
			this.iteratorList = iteratorList;
			for (int i = 0; i < iteratorList.size(); i ++) {
				Iterator iterator = (Iterator)iteratorList.get(i);
				if (iterator instanceof SizeIterator) {
					totalPage += ((SizeIterator)iterator).getSize();
				}				
			}
			if (this.iteratorList.size() > 0) {
				currentIndex = 0;
			}			
		}
	}
	
}
