/*
 * Collects the cells and row heights of one report group, stacking each added section below the
 * rows already stored. The size of rowHeightList serves as the next free row index, so sections
 * must be added top to bottom and each section's heights must follow its cells. Report-header and
 * page-header cells are cloned before their rows are shifted, which leaves the caller's list
 * unchanged. Detail and footer cells are shifted in place and then shared with this object. Page
 * numbers come from firstPageNumber plus the size of reportPageList.
 */
package bof.complexreport.report.core;

import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.list.DoubleList;
import bof.complexreport.report.CellElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupReportPageList implements Cloneable, Serializable{

  //这是该组对应的PageList
  private List reportPageList;
  //这是该组第一行的数据
  private Object[] firstRowDataArray;
  //该组细节行实际占有的高度
  private DoubleList rowHeightList = new DoubleList();
  //该组所有CellElement
  private List cellElementList = new ArrayList();
  //该组页眉所占据的CellElement
  private List pageHeaderCellElementList;
  //该组页脚所占据的CellElement,注意不是全部页脚
  private List pageFooterCellElementList;
  //该组报表头所占据的CellElement,注意不是全部报表头
  private List reportHeaderCellElementList;
  //该组细节行的数量
  private int detailRowNumber = 0;
  //该组第一页的页码
  private int firstPageNumber = 0;
  //该组总页数的行列号
  private int totalPageNumberIndex = 0;

  public GroupReportPageList(List reportPageList, Object[] firstRowDataArray, int firstPageNumber, int totalPageNumberIndex){
    this.reportPageList = reportPageList;
    this.firstRowDataArray = firstRowDataArray;
    this.firstPageNumber = firstPageNumber;
    this.totalPageNumberIndex = totalPageNumberIndex;
  }

  /**
   * 把某个Section生成的cellElement加入到组里
   * Section分两种
   * 1、 带“方框”的
   * 2、 不带“方框”的
   * 这个函数处理不带“方框”的。
   * 真正的不带方框不光是Detail行、还有PageFooter行
   */
  public void addNormalCellElementList(List cellElementList, DoubleList rowHeightList){
    // Rows of the incoming section are relative to its own top, so each is offset by the rows
    // already stored; for example, with 3 heights stored, a cell at row 1 moves to row 4.
    int nextRowIndex = this.rowHeightList.size();
    //把数据加到组报表中
    for(int i = 0; i < cellElementList.size(); i++){
      CellElement ce = (CellElement)cellElementList.get(i);
      // This changes the caller's CellElement objects themselves, so adding the same elements
      // twice shifts them twice.
      ce.setRow(nextRowIndex + ce.getRow());
    }
    this.cellElementList.addAll(cellElementList);
    // Heights are appended only after the shift, because the offset was read from the size before
    // this append.
    this.rowHeightList.addAll(rowHeightList);
  }

  /**
   * Works like addNormalCellElementList but on clones, so the caller's elements keep their rows.
   * If cloning fails, the error is logged and the original element is shifted and added instead.
   */
  private List cloneModifyCellElementListRowIndex(List cellElementList){
    //这是该组细节行的起始行索引号
    int nextRowIndex = this.rowHeightList.size();
    List newCellElementList = new ArrayList();
    //把数据加到组报表中
    for(int i = 0; i < cellElementList.size(); i++){
      CellElement ce = (CellElement)cellElementList.get(i);
      try{
        ce = (CellElement)ce.clone();
      }
      catch (CloneNotSupportedException e){
        FRCoreContext.log(e);
      }
      ce.setRow(nextRowIndex + ce.getRow());
      newCellElementList.add(ce);
    }
    //已经clone了一遍的CellElement
    return newCellElementList;
  }
  
  /**
   * 把某个Section生成的cellElement加入到组里
   * Section分两种
   * 1、 带“方框”的
   * 2、 不带“方框”的
   * 这个函数处理带“方框”的
   * 包括：
   * 1、 报表头（注意不是Section，只处理全部报表的“表头”部分，不处理组报表的组头部分）
   * 2、 页面头
   * @param cellElementList List CellElement数组
   * @param rowHeightList DoubleList 行高数组
   */
  public void addReportHeaderCellElementList(List cellElementList, DoubleList rowHeightList){
    // A null list or null heights leaves the group unchanged; an empty height list is still
    // accepted here, unlike for the page header.
    if(cellElementList == null || rowHeightList == null){
      return;
    }
    //已经clone了一遍的CellElement
    cellElementList = cloneModifyCellElementListRowIndex(cellElementList);
    reportHeaderCellElementList = cellElementList;
    this.cellElementList.addAll(cellElementList);
    this.rowHeightList.addAll(rowHeightList);
  }

 public void addPageHeaderCellElementList(List cellElementList, DoubleList rowHeightList){
    // Besides nulls, an empty height list also skips the page header, so pageHeaderCellElementList
    // stays null.
    if(cellElementList == null || rowHeightList == null || rowHeightList.size() == 0){
      return;
    }
    //已经clone了一遍的CellElement
    cellElementList = cloneModifyCellElementListRowIndex(cellElementList);
    pageHeaderCellElementList = cellElementList;
    this.cellElementList.addAll(cellElementList);
    this.rowHeightList.addAll(rowHeightList);
  }

  /**
   * 把cellElementList中的数据分别加入到组报表中
   * @param cellElementList List
   * @param rowHeightList DoubleList
   */
  public void addPageFooterCellElementList(List cellElementList, DoubleList rowHeightList){
    // A null cellElementList makes the size() call inside addNormalCellElementList throw a
    // NullPointerException, since this path has no null check.
    addNormalCellElementList(cellElementList, rowHeightList);
    // The stored list is the caller's list, whose elements now carry shifted rows.
    pageFooterCellElementList = cellElementList;
  }

  public void addDetailCellElementList(List cellElementList, DoubleList rowHeightList){
    if(cellElementList == null || rowHeightList == null){
      return;
    }
    addNormalCellElementList(cellElementList, rowHeightList);
    // Counts calls, not rows: one detail section that adds several heights still raises the count
    // by one.
    detailRowNumber ++;
  }

  public boolean check(){
    // True only when the group has cells beyond its page header and page footer; for example, 5
    // cells with 2 header and 2 footer cells gives true, while 4 gives false.
    return this.cellElementList.size() > (pageHeaderCellElementList != null ? pageHeaderCellElementList.size() : 0) + (pageFooterCellElementList != null ? pageFooterCellElementList.size() : 0);
  }
  
  /**
   * 返回组的实际行高
   * @return double
   */
  public double getRowHeight(){
    // Includes the heights of every section added, headers and footers as well as detail rows.
    return rowHeightList.toSum();
  }

  /**
   * 获得行高数组
   * 一行可能会分多个页显示，因此，RowHeightList与RowNumber不一定相等
   * @return DoubleList
   */
  public DoubleList getRowHeightList(){
    return this.rowHeightList;
  }

  //////////////////////////
  ////下列是纯粹的Get函数////
  //////////////////////////

  /**
   * 返回该组第一页的页码
   * @return int
   */
  public int getFirstPageNumber(){
    return this.firstPageNumber;
  }

  /**
   * 返回该组最后一页的页码
   * @return int
   */
  public int getLastPageNumber(){
    // For example, first page 3 with 2 pages in reportPageList gives 4; an empty list gives
    // firstPageNumber - 1.
    return this.firstPageNumber + this.reportPageList.size() - 1;
  }

  public int getTotalPageNumberIndex(){
    return totalPageNumberIndex;
  }

  /**
   * 取出该组第一行的数据数组
   * @return Object[]
   */
  public Object[] getFirstRowDataArray(){
    return firstRowDataArray;
  }

  public List getReportHeaderCellElementList(){
    return reportHeaderCellElementList;
  }
  
  public List getPageHeaderCellElementList(){
    return pageHeaderCellElementList;
  }

  public List getCellElementList(){
    return cellElementList;
  }

  public int getDetailRowNumber(){
    return detailRowNumber;
  }

  public List getPageFooterCellElementList(){
    return pageFooterCellElementList;
  }

  public void setPageFooterCellElementList(List pageFooterCellElementList){
    this.pageFooterCellElementList = pageFooterCellElementList;
  }
  
  public List getReportPageList(){
    return reportPageList;
  }

  public void setReportPageList(List reportPageList){
    this.reportPageList = reportPageList;
  }

}
