/*
 * Holds a cross-table definition: row grouping columns, column grouping columns, summary columns,
 * and four flags for showing subtotals and grand totals on each axis. readXML walks the direct
 * child elements of the given element, and each recognized group replaces the matching array.
 * writeXML emits ColColumns, RowColumns, CrossSummaryColumns and Options inside a TAG element, all
 * of which readXML reads back. equals compares the arrays and the flags, and clone rebuilds every
 * non-null array with cloned elements.
 */
package bof.complexreport.data.core.define;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.data.core.DataXMLUtils;
import bof.complexreport.data.util.SortOrder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CrossTableDataDefinition implements FilterDefinition {
	/**
	 * Name of the element that writeXML wraps around the whole definition.
	 */
	public static final String TAG = "CrossTableDataFilterDefinition";

	private SortColumn[] colColumns;
	private SortColumn[] rowColumns;
	private CrossSummaryColumn[] crossSummaryColumns;

	/**
	 * All four total flags start true. readXML changes a flag only when its attribute is present,
	 * and reset leaves the flags alone.
	 */
	private boolean isShowColumnSubTotal = true;
	private boolean isShowRowSubTotal = true;
	private boolean isShowColumnGrandTotal = true;
	private boolean isShowRowGrandTotal = true;

	public CrossTableDataDefinition(){
	}

	/**
	 * The arrays are stored as given, without copying, so later changes to them show through this
	 * definition.
	 */
	public CrossTableDataDefinition(SortColumn[] rowColumnArray,
			SortColumn[] colColumnArray, CrossSummaryColumn[] summaryColumnArray){
		this.setRowColumns(rowColumnArray);
		this.setColColumns(colColumnArray);
		this.setCrossSummaryColumns(summaryColumnArray);
	}

	/**
	 * 行分组列
	 * @return
	 */
	public SortColumn[] getRowColumns() {
		return rowColumns;
	}

	public void setRowColumns(SortColumn[] rowColumns) {
		this.rowColumns = rowColumns;
	}

	/**
	 * 列分组列
	 * @return
	 */
	public SortColumn[] getColColumns() {
		return colColumns;
	}

	public void setColColumns(SortColumn[] colColumns) {
		this.colColumns = colColumns;
	}

	/**
	 * 汇总列
	 * @return
	 */
	public CrossSummaryColumn[] getCrossSummaryColumns() {
		return this.crossSummaryColumns;
	}

	/**
	 * 汇总列
	 * @param crossSummaryColumns
	 */
	public void setCrossSummaryColumns(
			CrossSummaryColumn[] crossSummaryColumns) {
		this.crossSummaryColumns = crossSummaryColumns;
	}

	public boolean isShowColumnSubTotal() {
		return isShowColumnSubTotal;
	}

	public void setShowColumnSubTotal(boolean isShowColumnSubTotal) {
		this.isShowColumnSubTotal = isShowColumnSubTotal;
	}

	public boolean isShowRowSubTotal() {
		return isShowRowSubTotal;
	}

	public void setShowRowSubTotal(boolean isShowRowSubTotal) {
		this.isShowRowSubTotal = isShowRowSubTotal;
	}

	public boolean isShowColumnGrandTotal() {
		return isShowColumnGrandTotal;
	}

	public void setShowColumnGrandTotal(boolean isShowColumnGrandTotal) {
		this.isShowColumnGrandTotal = isShowColumnGrandTotal;
	}

	public boolean isShowRowGrandTotal() {
		return isShowRowGrandTotal;
	}

	public void setShowRowGrandTotal(boolean isShowRowGrandTotal) {
		this.isShowRowGrandTotal = isShowRowGrandTotal;
	}

	/**
	 * Groups absent from the XML keep their current arrays. When two elements fill the same group,
	 * such as ColColumns and ColumnColumnArray, the later one wins because each replaces the array
	 * wholesale.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String name = tmpElem.getNodeName();
				// Two tag spellings are accepted for the column group; writeXML writes only
				// ColColumns.
				if(name.equals("ColColumns") ||
						name.equals("ColumnColumnArray")){
					List columnColumnList = new ArrayList();
					NodeList columnNodeList = tmpElem.getChildNodes();

					for(int j = 0; j < columnNodeList.getLength(); j++){
						Node columnNode = columnNodeList.item(j);
						if(columnNode instanceof Element){
							Element tmpColumnElem = (Element) columnNode;
							String columnName = tmpColumnElem.getNodeName();
							if(columnName.equals("SortColumn")){
								SortColumn newSortColumn = null;
								String tmpVal;
								// A SortColumn element without a name attribute is left out of the
								// resulting array.
								if((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "name")) != null){
									newSortColumn = new SortColumn(tmpVal);
								}

								NodeList orderNodeList = tmpColumnElem.getChildNodes();
								for(int k = 0; k < orderNodeList.getLength(); k++){
									Node orderNode = orderNodeList.item(k);
									if(orderNode instanceof Element){
										Element tmpOrderElem = (Element) orderNode;
										String orderName = tmpOrderElem.getNodeName();
										if(orderName.equals("SortOrder")){
											if((tmpVal = (BaseUtils.getAttrValue(tmpOrderElem, "order"))) != null){
												// The order attribute is parsed with
												// Integer.parseInt, so a non-numeric value throws
												// NumberFormatException out of readXML.
												SortOrder sortOrder = new SortOrder(Integer.parseInt(tmpVal));
												newSortColumn.setSortOrder(sortOrder);
											}
										}
									}
								}
								if(newSortColumn != null){
									columnColumnList.add(newSortColumn);
								}
							}
						}
					}
					// An empty group element yields a zero-length array rather than null. equals
					// treats that as different from a null array.
					SortColumn[] colColumnArray = new SortColumn[columnColumnList.size()];
					columnColumnList.toArray(colColumnArray);
					this.setColColumns(colColumnArray);
				} else if(name.equals("RowColumns") ||
						name.equals("RowColumnArray")){
					List rowColumnList = new ArrayList();
					NodeList columnNodeList = tmpElem.getChildNodes();

					for(int j = 0; j < columnNodeList.getLength(); j++){
						Node columnNode = columnNodeList.item(j);
						if(columnNode instanceof Element){
							Element tmpColumnElem = (Element) columnNode;
							String columnName = tmpColumnElem.getNodeName();
							if(columnName.equals("SortColumn")){
								SortColumn newSortColumn = null;
								String tmpVal;
								if((tmpVal = BaseUtils.getAttrValue(tmpColumnElem, "name")) != null){
									newSortColumn = new SortColumn(tmpVal);
								}

								NodeList orderNodeList = tmpColumnElem.getChildNodes();
								for(int k = 0; k < orderNodeList.getLength(); k++){
									Node orderNode = orderNodeList.item(k);
									if(orderNode instanceof Element){
										Element tmpOrderElem = (Element) orderNode;
										String orderName = tmpOrderElem.getNodeName();
										if(orderName.equals("SortOrder")){
											if((tmpVal = (BaseUtils.getAttrValue(tmpOrderElem, "order"))) != null){
												SortOrder sortOrder = new SortOrder(Integer.parseInt(tmpVal));
												newSortColumn.setSortOrder(sortOrder);
											}
										}
									}
								}
								if(newSortColumn != null){
									rowColumnList.add(newSortColumn);
								}
							}
						}
					}
					SortColumn[] rowColumnArray = new SortColumn[rowColumnList.size()];
					rowColumnList.toArray(rowColumnArray);
					this.setRowColumns(rowColumnArray);
				} else if(name.equals("CrossSummaryColumns") ||
						name.equals("CrossSummaryColumnArray")){
					List crossSummaryColumnList = new ArrayList();
					NodeList crossSummaryColumnNodeList = tmpElem.getChildNodes();

					for(int j = 0; j < crossSummaryColumnNodeList.getLength(); j++){
						Node crossSummaryColumnNode = crossSummaryColumnNodeList.item(j);
						if(crossSummaryColumnNode instanceof Element){
							Element tmpCrossSummaryColumnElem = (Element) crossSummaryColumnNode;
							String columnName = tmpCrossSummaryColumnElem.getNodeName();
							if(columnName.equals("CrossSummaryColumn")){
								CrossSummaryColumn newSummaryColumn = null;
								String tmpVal;
								if((tmpVal = BaseUtils.getAttrValue(tmpCrossSummaryColumnElem, "name")) != null){
									newSummaryColumn = new CrossSummaryColumn(tmpVal);
								}

								// If the function cannot be loaded, the exception is logged and
								// setFunction is skipped. The column is still added, with a null
								// function.
								if((tmpVal = BaseUtils.getAttrValue(tmpCrossSummaryColumnElem, "function")) != null){
									try{
										newSummaryColumn.setFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
									} catch(Exception exp){
										FRCoreContext.log(exp);

									}
								}
								if(newSummaryColumn != null){
									crossSummaryColumnList.add(newSummaryColumn);
								}
							}
						}
					}

					CrossSummaryColumn[] crossSummaryColumns = new CrossSummaryColumn[crossSummaryColumnList.size()];
					crossSummaryColumnList.toArray(crossSummaryColumns);
					this.setCrossSummaryColumns(crossSummaryColumns);
				} else if(name.equals("CrossSummaryColumn")){
					CrossSummaryColumn newSummaryColumn = null;
					String tmpVal;
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null){
						newSummaryColumn = new CrossSummaryColumn(tmpVal);
					}

					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "function")) != null){
						try{
							newSummaryColumn.setFunction(DataXMLUtils.readXMLDataFunction(tmpVal));
						} catch(Exception exp){
							// Here a failed function load is only printed to standard error, and
							// the column is kept without a function.
							exp.printStackTrace();
						}
					}
					if(newSummaryColumn != null){
						CrossSummaryColumn[] crossSummaryColumns = new CrossSummaryColumn[1];
						crossSummaryColumns[0] = newSummaryColumn;
						this.setCrossSummaryColumns(crossSummaryColumns);
					}
				} else if(name.equals("Options")){
					String tmpVal;
					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowColumnSubTotal")) != null){
						this.setShowColumnSubTotal(Boolean.valueOf(tmpVal));
					}

					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowRowSubTotal")) != null){
						this.setShowRowSubTotal(Boolean.valueOf(tmpVal));
					}

					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowColumnGrandTotal")) != null){
						this.setShowColumnGrandTotal(Boolean.valueOf(tmpVal));
					}

					if((tmpVal = BaseUtils.getAttrValue(tmpElem, "isShowRowGrandTotal")) != null){
						this.setShowRowGrandTotal(Boolean.valueOf(tmpVal));
					}
				}
			}
		}
	}

	/**
	 * Writes the same tags readXML accepts. Names are XML-encoded. Functions are written by class
	 * name, which readXML hands to DataXMLUtils.
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<" + CrossTableDataDefinition.TAG + ">");
		// A null array writes no group element, so reading the output back leaves that field
		// unchanged.
		if(colColumns != null){
			writer.println("<ColColumns>");
			for(int i = 0; i < colColumns.length; i++){
				writer.println("<SortColumn name=\""+BaseXMLUtils.xmlAttrEncode(colColumns[i].getName()) + "\">");
				if(colColumns[i].getSortOrder() != null){
					// The order is written as the integer from getOrder, which readXML turns back
					// into a SortOrder.
					writer.println("<SortOrder order=\"" + colColumns[i].getSortOrder().getOrder() + "\" />");
				}
				writer.println("</SortColumn>");
			}
			writer.println("</ColColumns>");
		}
		if(rowColumns != null){
			writer.println("<RowColumns>");
			for(int i = 0; i < rowColumns.length; i++){
				writer.println("<SortColumn name=\""+BaseXMLUtils.xmlAttrEncode(rowColumns[i].getName()) + "\">");
				if(rowColumns[i].getSortOrder() != null){
					writer.println("<SortOrder order=\"" + rowColumns[i].getSortOrder().getOrder() + "\" />");
				}
				writer.println("</SortColumn>");
			}
			writer.println("</RowColumns>");
		}

		if(crossSummaryColumns != null){
			writer.println("<CrossSummaryColumns>");
			for(int i = 0; i < crossSummaryColumns.length; i++){
				writer.print("<CrossSummaryColumn name=\"" + BaseXMLUtils.xmlAttrEncode(crossSummaryColumns[i].getName()) + "\"");
				if(crossSummaryColumns[i].getFunction() != null){
					// Only the function's class name is written, so any state held inside the
					// function instance is not carried through XML.
					writer.print(" function=\"" + crossSummaryColumns[i].getFunction().getClass().getName() + "\"");
				}
				writer.print(" />");
				writer.println();
			}
			writer.println("</CrossSummaryColumns>");
		}

		// Options is always written, so reading the output back restores all four flags.
		writer.println("<Options isShowColumnSubTotal=\"" + this.isShowColumnSubTotal() + "\""
				+ " isShowRowSubTotal=\"" + this.isShowRowSubTotal() + "\""
				+ " isShowColumnGrandTotal=\"" + this.isShowColumnGrandTotal() + "\""
				+ " isShowRowGrandTotal=\"" + this.isShowRowGrandTotal() + "\""
				+ " />");

		writer.println("</" + CrossTableDataDefinition.TAG + ">");
	}

    /**
     * Clears only the three column arrays; the four total flags keep their values.
     */
    public void reset() {
		colColumns = null;
		rowColumns = null;
		crossSummaryColumns = null;
	}

    /**
     * Row and column arrays match only when both are null, or when they have the same length and
     * equal elements in the same order. Summary arrays go through ComparatorUtils.equals, and then
     * all four flags must match.
     */
    @Override
    public boolean equals(Object obj) {
    	if(!(obj instanceof CrossTableDataDefinition)) return false;

    	CrossTableDataDefinition crossTableDataFilterDefinition = (CrossTableDataDefinition)obj;
        SortColumn[] colColumnArray1 = this.getColColumns();
        SortColumn[] colColumnArray2 = crossTableDataFilterDefinition.getColColumns();
        // A null array equals only another null array. For example, null against a zero-length
        // array returns false.
        if(colColumnArray1 == null || colColumnArray2 == null){
        	if(colColumnArray1 == null && colColumnArray2 == null) {
        		//通过;
        	} else {
        		return false;
        	}
        } else {
        	if(colColumnArray1.length != colColumnArray2.length) return false;
        	for(int i = 0; i < colColumnArray1.length; i++){
        		if(!ComparatorUtils.equals(colColumnArray1[i],
					colColumnArray2[i])){
        			return false;
        		}
        	}
        }

        SortColumn[] rowColumnArray1 = this.getRowColumns();
        SortColumn[] rowColumnArray2 = crossTableDataFilterDefinition.getRowColumns();
        if(rowColumnArray1 == null || rowColumnArray2 == null){
        	if(rowColumnArray1 == null && rowColumnArray2 == null) {
        		//通过;
        	} else {
        		return false;
        	}
        } else {
        	if(rowColumnArray1.length != rowColumnArray2.length) return false;
        	for(int i = 0; i < rowColumnArray1.length; i++){
        		if(!ComparatorUtils.equals(rowColumnArray1[i],
					rowColumnArray2[i])){
        			return false;
        		}
        	}
        }

        CrossSummaryColumn[] cross1 = this.getCrossSummaryColumns();
        CrossSummaryColumn[] cross2 = crossTableDataFilterDefinition.getCrossSummaryColumns();
        if(!ComparatorUtils.equals(cross1, cross2)){
    		return false;
    	}

        return this.isShowColumnSubTotal() == crossTableDataFilterDefinition.isShowColumnSubTotal() &&
        	this.isShowRowSubTotal() == crossTableDataFilterDefinition.isShowRowSubTotal() &&
        	this.isShowColumnGrandTotal() == crossTableDataFilterDefinition.isShowColumnGrandTotal() &&
        	this.isShowRowGrandTotal() == crossTableDataFilterDefinition.isShowRowGrandTotal();
	}

    @Override
    public Object clone() throws CloneNotSupportedException {
    	// super.clone leaves the copy pointing at the same arrays, so each non-null array is
    	// rebuilt with cloned elements before being set on the copy.
    	CrossTableDataDefinition newCrossTableDataFilterDefinition = (CrossTableDataDefinition)super.clone();
    	if(this.getColColumns() != null){
    		SortColumn[] oldColColumnArray = this.getColColumns();
    		SortColumn[] newColColumnArray = new SortColumn[oldColColumnArray.length];
    		for(int i = 0; i < newColColumnArray.length; i++){
    			newColColumnArray[i] = (SortColumn)oldColColumnArray[i].clone();
    		}

    		newCrossTableDataFilterDefinition.setColColumns(newColColumnArray);
    	}
    	if(this.getRowColumns() != null){
    		SortColumn[] oldRowColumnArray = this.getRowColumns();
    		SortColumn[] newRowColumnArray = new SortColumn[oldRowColumnArray.length];
    		for(int i = 0; i < newRowColumnArray.length; i++){
    			newRowColumnArray[i] = (SortColumn)oldRowColumnArray[i].clone();
    		}

    		newCrossTableDataFilterDefinition.setRowColumns(newRowColumnArray);
    	}
    	if(this.getCrossSummaryColumns() != null){
    		CrossSummaryColumn[] newCrossSummaryArray = new CrossSummaryColumn[this.getCrossSummaryColumns().length];
    		for(int i = 0; i < crossSummaryColumns.length; i++){
    			newCrossSummaryArray[i] = (CrossSummaryColumn)crossSummaryColumns[i].clone();
    		}

    		newCrossTableDataFilterDefinition.setCrossSummaryColumns(newCrossSummaryArray);
    	}
        return newCrossTableDataFilterDefinition;
    }

}
