package bof.complexreport.report.highlight;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HighlightGroup implements Cloneable, Serializable {
	/**
	 * Holds Highlight objects in the order they were added; duplicates are kept and remove() drops
	 * only the first equal entry.
	 */
	private List highlightList = new ArrayList();

	/**
	 * Add a highlight
	 * 
	 * @param highlight
	 *            Highlight to be added
	 */
	public void addHighlight(Highlight highlight) {
		this.highlightList.add(highlight);
	}

	/**
	 * remove a highlight
	 * 
	 * @param highlight
	 *            Highlight to be removed
	 */
	public void removeHighlight(Highlight highlight) {
		this.highlightList.remove(highlight);
	}

	/**
	 * Get the size of the highlight's count
	 * 
	 * @return int
	 */
	public int size() {
		return highlightList.size();
	}

	/**
	 * 获得索引为i的Highlight对象
	 */
	public Highlight getHighlight(int i) {
		return (Highlight) highlightList.get(i);
	}

	/**
	 * 清空所有的Highlight对象
	 */
	public void clear() {
		this.highlightList.clear();
	}

	public Object clone() throws CloneNotSupportedException {
		// The list is rebuilt so the clone can add or remove entries without touching this group;
		// the Highlight objects themselves are shared, not cloned.
		HighlightGroup newHighlightGroup = (HighlightGroup) super.clone();
		List tmpList = new ArrayList();
		for (int i = 0, size = size(); i < size; i++) {
			tmpList.add(this.getHighlight(i));
		}
		newHighlightGroup.highlightList = tmpList;
		return newHighlightGroup;
	}

}
