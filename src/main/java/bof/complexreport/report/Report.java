/*
 * Declares the contract for a report model: a cell grid reached by column and row, by flat index
 * or by name, floating elements with stacking-order operations, named table data, a namespace, and
 * separate attribute objects for settings, GUI, web, export, write and parameter options. It also
 * covers headers and footers, and listener registries for cell, column, row, column-width and
 * row-height changes, so views can follow structural edits. Recalculation, execution, pagination,
 * page iteration, writing submitted data, printing and XML reading and writing belong to the
 * contract, and implementing classes decide how each is carried out. It extends Cloneable and
 * Serializable, so implementations must keep their fields serializable and support copying.
 */
package bof.complexreport.report;

import bof.complexreport.base.XMLable;
import bof.complexreport.data.TableData;
import bof.complexreport.report.painter.core.Group;
import bof.complexreport.report.event.CellElementListener;
import bof.complexreport.report.event.ColumnListener;
import bof.complexreport.report.event.ColumnWidthListener;
import bof.complexreport.report.event.RowHeightListener;
import bof.complexreport.report.event.RowListener;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.NameSpace;
import bof.complexreport.report.write.ValueVerifier;

import com.galtanor.managereport.freereport.FreeReportResource;
import com.galtanor.managereport.frozen.FrozenTableHeadPosition;
import com.galtanor.managereport.paramlayout.ParamLayoutCell;
import com.galtanor.managereport.paramlayout.ParamPaneShowType;

import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public interface Report extends Cloneable, Serializable {
  public Group getGroup();

  public void setGroup(Group group);

  public WorkBook getWorkBook();

  public void setWorkBook(WorkBook workBook);

  public NameSpace getNameSpace();

  public void setNameSpace(NameSpace nameSpace);

  /**
   * The raw Iterator carries no element type, so callers must cast each item it yields.
   */
  public Iterator getTableDataNameIterator();

  public TableData getTableData(String name);

  public void putTableData(String name, TableData tableData);

  /**
   * The boolean result lets a caller tell whether the rename happened; the contract does not say
   * what happens when newName is already taken.
   */
  public boolean renameTableData(String oldName, String newName);

  public void removeTableData(String name);

  public void clearAllTableData();

  public ReportSettings getReportSettings();

  public void setReportSettings(ReportSettings reportSettings);

  public ReportGUIAttr getReportGUIAttr();

  public void setReportGUIAttr(ReportGUIAttr reportGUIAttr);

  public ReportWebAttr getReportWebAttr();

  public void setReportWebAttr(ReportWebAttr reportWebAttr);

  public ReportExportAttr getReportExportAttr();

  public void setReportExportAttr(ReportExportAttr reportExportAttr);

  public ReportWriteAttr getReportWriteAttr();

  public void setReportWriteAttr(ReportWriteAttr reportWriteAttr);

  public ReportParameterAttr getReportParameterAttr();

  public void setReportParameterAttr(ReportParameterAttr reportParameterAttr);

  /**
   * Returns an array so that several failed verifiers can be reported together from one call.
   */
  public ValueVerifier[] checkFailedValueVerifiers();

  public ReportHF getHeader();

  public ReportHF getFooter();

  /**
   * These overloads take a page argument; the ones without arguments take none, so the
   * implementation decides which header or footer they return.
   */
  public ReportHF getHeader(int reportPage);

  public ReportHF getFooter(int reportPage);

  /**
   * Both setters take a plain int position that the interface does not check, so callers must pass
   * a value the implementation recognizes.
   */
  public void setHeader(int position, ReportHF header);

  public void setFooter(int position, ReportHF footer);

  public int getCellElementSize();  // 取得表格大小(欄*列)

  public int getCellElementCount(); // 取得有報表物件的cell個數

  public CellElement getCellElementAt(int index); // 取得index的cell

  public CellElement getCellElement(int index); // 取得index cell

  /**
   * Column comes before row here, as in getCellValue and setCellValue; passing them the other way
   * round swaps the axes without any error from the signature.
   */
  public CellElement getCellElement(int column, int row);
  
  public void addCellElement(CellElement cellElement);

  public void addCellElement(CellElement cellElement, boolean extendable);

  public CellElement getCellElement(String name);

  public Object getCellValue(int columnIndex, int rowIndex);

  public void setCellValue(int columnIndex, int rowIndex, Object value);

  /**
   * Removing by object reports success as a boolean, while removing by index or by coordinates
   * returns the element that was removed.
   */
  public boolean removeCellElement(CellElement cellElement);

  public CellElement removeCellElement(int index);

  public CellElement removeCellElement(int column, int row);

  public void removeAllCellElements();

  public void addCellElementListener(CellElementListener cellElementListener);

  public void removeCellElementListener(CellElementListener cellElementListener);

  public CellElementListener[] getCellElementListeners();

  /**
   * 在 columnIndex 的位置插入一欄
   */
  public void insertColumn(int columnIndex);

  /**
   * 在 rowIndex 的位置插入一列
   */
  public void insertRow(int rowIndex);

  /**
   * Each column or row removal returns an int; the range forms take a start index and a count.
   */
  public int removeColumn(int columnIndex);

  public int removeColumnRange(int columnIndex, int count);

  public int removeRow(int rowIndex);

  public int removeRowRange(int rowIndex, int count);

  public void addColumnListener(ColumnListener columnListener);

  public void removeColumnListener(ColumnListener columnListener);

  public ColumnListener[] getColumnListeners();

  public void addRowListener(RowListener rowListener);

  public void removeRowListener(RowListener rowListener);

  public RowListener[] getRowListeners();

  public void addColumnWidthListener(ColumnWidthListener columnWidthListener);

  public void removeColumnWidthListener(ColumnWidthListener columnWidthListener);

  public ColumnWidthListener[] getColumnWidthListeners();

  public void addRowHeightListener(RowHeightListener rowHeightListener);

  public void removeRowHeightListener(RowHeightListener rowHeightListener);

  public RowHeightListener[] getRowHeightListeners();

  public FloatElement getFloatElement(String name);

  public FloatElement removeFloatElement(String name);

  public boolean removeFloatElement(FloatElement floatElement);

  public void removeAllFloatElements();

  public int getFloatElementCount();

  public FloatElement getFloatElement(int index);

  public void addFloatElement(FloatElement floatElement);

  public Parameter[] getFormulaParameters();

  public void setFormulaParameters(Parameter[] formulaParameter);

  /**
   * Unlike getFormulaParameters, this call declares Exception, so callers must handle failure when
   * gathering parameters.
   */
  public Parameter[] getParameters() throws Exception;

  public XMLable getXMLable();

  public void setXMLable(XMLable xmlable);

  /**
   * The temporary object is typed Object, so the interface places no limit on what is stored and
   * callers must cast it on reading.
   */
  public Object getTemporaryObject();

  public void setTemporaryObject(Object tmpObj);

  /**
   * 取出 formula 判斷分頁的的 script
   */
  public String getPaginateScript();

  /**
   * 設定 formula 判斷分頁的的 script
   */
  public void setPaginateScript(String script);

  /**
   * 取得 row 的高度
   */
  public double getRowHeight(int row);
  
  /**
   * 設定 row 的高度
   */
  public void setRowHeight(int row, double height);

  public double getColumnWidth(int column);

  public void setColumnWidth(int column, double width);
  
  public void bringFloatElementToFront(FloatElement floatElement);

  public void sendFloatElementToBack(FloatElement floatElement);

  public void bringFloatElementForward(FloatElement floatElement);

  public void sendFloatElementBackward(FloatElement floatElement);

  public int getLastColumn();

  public int getLastRow();

  /**
   * The auto-recalculate flag is separate from recalculate(), which callers can invoke directly.
   */
  public boolean isAutoRecalculate();

  public void setAutoRecalculate(boolean autoRecalculate);

  /**
   * 重新計算公式
   */
  public void recalculate();

  /**
   * 執行報表
   */
  public Report execute();

  public void shrinkToFitRowHeight();

  public Iterator generateReportPageIterator();

  /**
   * Failure can show up either as a false result or as a thrown Exception, so callers need to
   * handle both.
   */
  public boolean writeData(List<Parameter> parameterList) throws Exception;

  /**
   * The overloads add, in turn, a printing flag, a title and a copy count.
   */
  public void print() throws PrinterException;

  public void print(boolean printing) throws PrinterException;

  public void print(boolean printing, String title) throws PrinterException;

  public void print(boolean printing, String title, int copies) throws PrinterException;

  /**
   * Reading takes an already parsed DOM Element, while writing streams text to a PrintWriter
   * supplied by the caller.
   */
  public void readXML(Element node);

  public void writeXML(PrintWriter writer);

  /**
   * clone is redeclared public because Object.clone is protected and Cloneable alone does not
   * expose it through this interface.
   */
  public Object clone() throws CloneNotSupportedException;

  public String getReportType();

  public void setReportType(String rt);
  
  public FrozenTableHeadPosition getFrozenTableHeadPosition();
  public void setFrozenTableHeadPosition(FrozenTableHeadPosition tablehead);
  
  public FreeReportResource getFreeReportResource();
  public void setFreeReportResource(FreeReportResource res);
  
  public String getFreeReportId();
  public void setFreeReportId(String id);
  
  /**
   * The raw List carries no element type, so the items must be cast by whoever reads them.
   */
  public List  getWriteTableFields();
  public void setWriteTableFields(List list);
  
  /**
   * A list of lists of layout cells; the nested ArrayList type ties implementations and callers to
   * ArrayList and not just to List.
   */
  public ArrayList<ArrayList<ParamLayoutCell>> getParamLayoutCells();
  public void setParamLayoutCells(ArrayList<ArrayList<ParamLayoutCell>> cells);
  
  public ParamPaneShowType getParamShowType();
  public void setParamShowType(ParamPaneShowType type);
  
}
