/*
 * Represents one condition in a chain. Its join code links it to the condition before it, and it
 * is either a column-versus-value comparison (type Default) or a formula (type Formula). The
 * constructors fix the type. readXML instead takes join and type from attributes and builds the
 * SelectionColumn, Compare and Formula from child elements, in the same shape writeXML produces.
 * clone deep-copies each nested part it holds.
 */
package bof.complexreport.data.core.define;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLable;
import bof.complexreport.data.core.Compare;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.core.ReportCoreConstants;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 行条件：由SelectionColumn和比较条件组成，<br>
 * 或者getType() == Formula时，由公式决定.
 */
public class LineJoinCondition implements Cloneable, Serializable, XMLable{

	/**
	 * Type stays Default and every part stays null until readXML or the setters fill them.
	 */
	public LineJoinCondition(){
	}

	/**
	 * 字段与值比较的条件.
	 * @param join
	 * @param selectionColumn
	 * @param op
	 * @param value
	 */
	public LineJoinCondition(int join, SelectionColumn selectionColumn,
			int op, Object value) {
		this.join = join;
		this.selectionColumn = selectionColumn;
		this.condition = new Compare(op, value);
		this.type = Default;
	}

	public LineJoinCondition(int join, Formula formula) {
		this.join = join;
		this.formula = formula;
		// A formula condition has no selection column or Compare, so setValue and the column
		// branch of toString need a comparison condition.
		this.type = Formula;
	}

	public int getJoin(){
		return this.join;
	}

	public SelectionColumn getSelectionColumn() {
		return selectionColumn;
	}

	public void setSelectionColumn(SelectionColumn selectionColumn) {
		this.selectionColumn = selectionColumn;
	}

	public Compare getCondition() {
		return condition;
	}

	public Formula getFormula() {
		return formula;
	}

	public int getType(){
		return this.type;
	}

	/**
	 * Changes the value inside the existing Compare, which anyone holding getCondition's result
	 * also sees.
	 */
	public void setValue(Object value){
		condition.setValue(value);
	}

	@Override
    public String toString() {
		// A Formula-type condition shows its formula text; otherwise the selection column and
		// comparison are shown.
		if (getType() == Formula) {
			return formula == null ? "" : String.valueOf(formula.getContent());
		}
		// For a column named AMOUNT, this yields AMOUNT, a space, and the text conditionToString
		// gives for the comparison.
		return selectionColumn.getName() + " " + ReportCoreConstants.conditionToString(getCondition());
	}

	@Override
    public void readXML(Element element) {
		String tmpVal;
		// A missing join or type attribute keeps the current value, so a fresh instance read
		// without type stays Default.
		if ((tmpVal = BaseUtils.getAttrValue(element, "join")) != null) {
			this.join = Integer.parseInt(tmpVal);
		}

		if ((tmpVal = BaseUtils.getAttrValue(element, "type")) != null) {
			this.type = Integer.parseInt(tmpVal);
		}

		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element tmpElem = (Element) node;
				String tmpNodeName = tmpElem.getNodeName();
				if (tmpNodeName.equals("SelectionColumn")) {
					selectionColumn = new SelectionColumn();
					selectionColumn.readXML(tmpElem);
				} else if (tmpNodeName.equals("Condition")) {
					// A Compare is created with EQUALS and then filled by its own readXML from the
					// element.
					condition = new Compare(Compare.EQUALS, "");
					condition.readXML(tmpElem);
				} else if (tmpNodeName.equals("Formula")) {
					// The formula text is taken from the element's value, matching the CDATA block
					// that writeXML produces.
					formula = new Formula(BaseUtils.getElementValue(tmpElem));
				}
			}
		}
	}

	@Override
    public void writeXML(PrintWriter writer) {
		// join and type go out as attributes, and each non-null part as a child element.
		writer.println("<LineJoinCondition join=\"" + getJoin() + "\" type=\"" + getType() + "\">");

		if(getSelectionColumn() != null){
			getSelectionColumn().writeXML(writer);
		}

		if(getCondition() != null){
			getCondition().writeXML(writer);
		}

		if(getFormula() != null){
			writer.println("<Formula>");
			writer.println("<![CDATA[" + getFormula().getContent() + "]]>");
			writer.println("</Formula>");
		}

		writer.println("</LineJoinCondition>");
	}

	@Override
    public Object clone() throws CloneNotSupportedException{
		// super.clone already copies join and type but shares the nested objects. Each non-null
		// part is therefore cloned so the copy shares none of them.
		LineJoinCondition newLineCondition = (LineJoinCondition)super.clone();
		newLineCondition.type = this.type;
		if(this.selectionColumn != null){
			newLineCondition.selectionColumn = (SelectionColumn)this.selectionColumn.clone();
		}

		if(this.condition != null){
			newLineCondition.condition = (Compare)this.condition.clone();
		}

		if(this.formula != null){
			newLineCondition.formula = (Formula)this.formula.clone();
		}

		return newLineCondition;
	}

	@Override
    public boolean equals(Object otherObject)
    {
       if (this == otherObject) return true;
       if (otherObject == null) return false;
       // Using getClass rather than instanceof means an instance of a subclass never equals a
       // plain LineJoinCondition.
       if (getClass() != otherObject.getClass()) return false;

       LineJoinCondition other = (LineJoinCondition) otherObject;
       // Compares join, type, selection column, comparison and formula; any of the parts may be
       // null.
       return this.join == other.getJoin() &&
       	this.getType() == other.getType() &&
       	same(this.getSelectionColumn(), other.getSelectionColumn()) &&
    	same(this.getCondition(), other.getCondition()) &&
    	same(this.getFormula(), other.getFormula());
    }

	/**
	 * Two nulls match, a null never matches a non-null, and otherwise a's equals decides.
	 */
	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * The int constant Formula shares its name with the Formula class. In expressions such as
	 * getType() == Formula, the simple name refers to this int.
	 */
	public static int Default = 0;
	public static int Formula = 1;

	/**
	 * 为Default表示字段比较条件，其余的为公式
	 */
	private int type = Default;
	private Formula formula;
	/**
	 * 上一个条件和本条件之间的join关系，AND或OR.
	 */
	private int join;
	private SelectionColumn selectionColumn;
	/**
	 * Operator and value that the selection column is compared against; null for formula
	 * conditions.
	 */
	private Compare condition;
}
