/*
 * Pairs one Condition with a join code, where DataConstants.AND means and and any other value is
 * treated as or, so conditions can be chained. The XML form is a JoinCondition element with a join
 * attribute wrapped around the nested condition's own element. readXML reads that element back
 * through ReportXMLUtils.readLiteCondition. clone copies the nested condition, and toString
 * prefixes it with its join word.
 */
package bof.complexreport.data.condition;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.data.DataConstants;
import bof.complexreport.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class: JoinCondition
 */
public class JoinCondition implements Cloneable, Serializable {
	
	//连接, 0为and, 其他为or
	private int join = DataConstants.AND;

	//条件
	private Condition liteCondition;

	/**
	 * constructor
	 */
	public JoinCondition() {
	}

	/**
	 * constructor
	 */
	public JoinCondition(int join,Condition liteCondition) {
		this.join = join;
		this.liteCondition = liteCondition;
	}

	/**
	 * Return join
	 */
	public int getJoin(){
		return join;
	}

	/**
	 * Set join
	 */
	public void setJoin(int join){
		this.join = join;
	}

	/**
	 * Return liteCondition
	 */
	public Condition getLiteCondition(){
		return liteCondition;
	}

	/**
	 * Set liteCondition
	 */
	public void setLiteCondition(Condition liteCondition){
		this.liteCondition = liteCondition;
	}

	/**
	 * 是否相等
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof JoinCondition)) {
			return false;
		}

		JoinCondition newCondition = (JoinCondition) obj;

		// Two instances are equal when the join codes match and the nested conditions are equal
		// through ComparatorUtils.equals.
		return newCondition.getJoin() == getJoin() && ComparatorUtils.equals(newCondition.getLiteCondition(), getLiteCondition());
	}

	/**
	 * 读取xml
	 */
	public void readXML(Element element) {
        String tmpVal;

        // A missing join attribute keeps the current code; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        if ((tmpVal = BaseUtils.getAttrValue(element, "join")) != null) {
            join = Integer.parseInt(tmpVal);
        }

        NodeList nodeList = element.getChildNodes();

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);

            if (node instanceof Element) {
                Element tmpElem = (Element)(node);

                String tmpNodeName = tmpElem.getNodeName();

                // Any child whose name ends in "Condition" is read, so with several the last one
                // wins.
                if(tmpNodeName.endsWith("Condition")) {
                    liteCondition = ReportXMLUtils.readLiteCondition(tmpElem);
                }
            }
        }
	}

	/**
	 * 写xml
	 */
	public void writeXML(PrintWriter writer) {
        writer.println("<JoinCondition join=\"" + getJoin() + "\">");

        if(liteCondition != null) {
            liteCondition.writeXML(writer);
        }

        writer.println("</JoinCondition>");
	}

	/**
	 * 返回对象的一份copy
	 */
	protected Object clone() throws CloneNotSupportedException {
        JoinCondition joinCondition = (JoinCondition)super.clone();

        joinCondition.join = join;

        if(liteCondition != null) {
        	// The nested condition is cloned, so the copy can be changed without affecting this
        	// instance.
        	joinCondition.liteCondition = (Condition)liteCondition.clone();
        }

        return joinCondition;
	}

	public String toString() {
		StringBuffer sBuf = new StringBuffer();

		Condition liteCondition = getLiteCondition();

		// Any code other than AND prints "or  " with two spaces, so both prefixes are four
		// characters wide.
		if(getJoin() == DataConstants.AND){
			sBuf.append("and ");
		}else{
			sBuf.append("or  ");
		}

		if(liteCondition != null){
			sBuf.append(liteCondition.toString());
		}

		return sBuf.toString();
	}
}
