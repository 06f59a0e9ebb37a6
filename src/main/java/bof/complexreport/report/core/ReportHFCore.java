/*
 * Holds the elements of one header or footer in three lists, one each for left, center and right
 * alignment. clone makes a deep copy: it copies each list and then replaces every element with its
 * own clone. After cloning, edits to the copy do not touch the original's lists or elements.
 */
package bof.complexreport.report.core;

import bof.complexreport.report.core.headerfooter.HFElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 页眉页脚类
 *
 */
public class ReportHFCore implements Cloneable, Serializable {
	// 左对齐的页眉（页脚）元素
	private List leftList = new ArrayList();
	// 居中对齐的页眉（页脚）元素
	private List centerList = new ArrayList();
	// 右对齐的页眉（页脚）元素
	private List rightList = new ArrayList();

	public ReportHFCore() {
		super();
	}

	public List getLeftList() {
		return leftList;
	}

	public void setLeftList(List leftList) {
		this.leftList = leftList;
	}

	public List getCenterList() {
		return centerList;
	}

	public void setCenterList(List centerList) {
		this.centerList = centerList;
	}

	public List getRightList() {
		return rightList;
	}

	public void setRightList(List rightList) {
		this.rightList = rightList;
	}

	/**
	 * super.clone alone would leave both objects sharing the same three lists.
	 */
	public Object clone() throws CloneNotSupportedException {
		ReportHFCore newReportHF = (ReportHFCore) super.clone();
		// 克隆对象使用各自独立的列表
		if (getLeftList() != null) {
			newReportHF.setLeftList(new ArrayList(getLeftList()));
		}
		if (getCenterList() != null) {
			newReportHF.setCenterList(new ArrayList(getCenterList()));
		}
		if (getRightList() != null) {
			newReportHF.setRightList(new ArrayList(getRightList()));
		}
		// This must run after the list copies; otherwise set() would overwrite elements in the
		// original's lists.
		cloneFromOneListToAnother(getLeftList(), newReportHF.getLeftList());
		cloneFromOneListToAnother(getCenterList(), newReportHF.getCenterList());
		cloneFromOneListToAnother(getRightList(), newReportHF.getRightList());

		return newReportHF;
	}

	/**
	 * 从一个List克隆页眉元素到另一个List.
	 *
	 * @param oldList
	 *            原来的List
	 * @param newList
	 *            克隆后的List
	 */
    private void cloneFromOneListToAnother(List oldList, List newList) {
        // set(i) needs newList to hold at least oldList.size() elements, which the ArrayList copy
        // guarantees.
        for (int i = 0; i < oldList.size(); i++) {
            try {
                // If cloning an element fails, the exception is swallowed and that slot keeps the
                // reference shared with the original.
                newList.set(i, ((HFElement) oldList.get(i)).clone());
            } catch (CloneNotSupportedException cloneNotSupportedException) {
            }
        }
    }
}
