/*
 * Filters by a formula that a Calculator evaluates after the first character of the stored content
 * is dropped. eval(obj, calculator) takes a Boolean result as the answer and otherwise tests the
 * result for equality with obj, while eval(table, objs) always passes. evalTableData binds each
 * column of a candidate row in the calculator, under its name and under "$" plus its name. It then
 * keeps the row if the formula yields Boolean TRUE. In XML the formula is stored as CDATA inside a
 * Formula element.
 */
package bof.complexreport.data.condition;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.base.core.list.IntList;
import bof.complexreport.data.TableData;
import bof.complexreport.data.core.Compare;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.report.script.core.parser.UtilEvalError;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class:  公式条件
 */
public class FormulaCondition extends AbstractCondition {
	/** 公式, 值为原始的公式字符串 */
	private Formula formula;

	/**
	 * 构造方法
	 */
	public FormulaCondition() {
	}

	public FormulaCondition(Formula formula) {
		this.formula = formula;
	}

	/**
	 * getFormula
	 */
	public Formula getFormula() {
		return formula;
	}

	/**
	 * setFormula
	 */
	public void setFormula(Formula formula) {
		this.formula = formula;
	}

	/**
	 * Return eval boolean result
	 */
	@Override
	public boolean eval(Object obj, Calculator calculator) {
		try{
			// The content must have at least one character; for content "=a>1" the calculator
			// receives "a>1".
			Object value = calculator.eval(getFormula().getContent().substring(1));
			
			if(value instanceof Boolean){
				return Boolean.TRUE.equals(value);
			}else{
				//不是布尔型，则检查是否与预览节点相等.
				Compare compare = new Compare(Compare.EQUALS, value);				
				// A non-boolean result is matched with EQUALS against obj, so a formula yielding 5
				// passes only for an obj equal to 5.
				return compare.eval(obj);
			}
			
		}catch (UtilEvalError err){
			// An evaluation error is printed, and the result is false.
			err.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Return eval boolean result
	 */
	public boolean eval(TableData table, Object[] objs, Calculator calculator) {
        // This always returns true, so this path never filters rows.
        return true;
    }
	
	/**
	 * evalTableData
	 */
	public IntList evalTableData(TableData table, IntList orgIntList, Calculator calculator) {
		IntList returnIntList = new IntList();
		
		if(table == null || calculator == null) {
			return returnIntList;
		}
		
		//求rowcount
		int rowCount = table.getRowCount();
		int columnCount = table.getColumnCount();
		
		//构造rowIndexList
		if(orgIntList == null){
            // With no index list, the candidate rows are 0 to rowCount - 1.
            int[] rows = new int[rowCount];
        
        	int rsize = rows.length;
        
        	for(int ri = 0; ri < rsize; ri++){
        		rows[ri] = ri;
        	}
        
        	orgIntList = IntList.asList(rows);
        }
		
		//求值
		int rowIndex = 0;
		int orgListCount = orgIntList.size();
		
		for(int i = 0; i < orgListCount; i++){
			rowIndex = orgIntList.get(i);
			
			// Out-of-range indices are skipped, and the scan continues with the next one.
			if(rowIndex < 0 || rowIndex >= rowCount){
				continue;
			}
			
			try {
				// Bindings are made on the shared calculator and nothing here removes them, so the
				// values from the last row evaluated stay set after the call.
				for (int columnIndex = 0; columnIndex < columnCount; columnIndex++){
					String columnName = table.getColumnName(columnIndex);
					Object value = table.getValueAt(rowIndex, columnIndex);
					
					calculator.set(columnName, value);
					calculator.set("$"+columnName, value);
				}
				
				// Only Boolean TRUE keeps the row; unlike eval(obj, calculator), a non-boolean
				// result is not compared with anything.
				if(Boolean.TRUE.equals(calculator.eval(formula.getContent().substring(1)))){
					returnIntList.add(rowIndex);
				}
			} catch (Exception e) {
				// Any exception for a row is logged and that row is left out; later rows are still
				// tested.
				FRCoreContext.log(e);
			}
		}
		
		return returnIntList;
	}
	
	/**
	 * 重载toString()
	 */
	public String toString() {
		// The content is shown without its first character, the same way it is evaluated.
		return getFormula().getContent().substring(1);
	}

	/**
	 * 对象比较
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof FormulaCondition)) {
			return false;
		}

		FormulaCondition newCondition = (FormulaCondition)obj;

		return ComparatorUtils.equals(newCondition.getFormula(),getFormula());
	}

	//以下和xml有关
	/**
	 * 读取xml
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			if (node instanceof Element) {
				Element tmpElem = (Element) (node);
				String tmpName = tmpElem.getNodeName();

				// A later Formula child replaces an earlier one; without one the field keeps its
				// value.
				if ("Formula".equals(tmpName)) {
					formula = new Formula(BaseUtils.getElementValue(tmpElem));
				}
			}
		}
	}

	/**
	 * 写xml
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<Condition class=\"" + this.getClass().getName() + "\">");

		if (getFormula() != null) {
			writer.println("<Formula>");

			// The full content is written, first character included.
			writer.println("<![CDATA[" + getFormula().getContent() + "]]>");

			writer.println("</Formula>");
		}

		writer.println("</Condition>");
	}

	/**
	 * 返回对象的一份copy
	 */
	public Object clone() throws CloneNotSupportedException {
		FormulaCondition newCondition = (FormulaCondition) super.clone();

		if (formula != null) {
			newCondition.formula = (Formula)(formula.clone());
		}

		return newCondition;
	}
}
