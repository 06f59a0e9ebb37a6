/*
 * Maps the combo box's index to a PageUtils pagination constant through PAGES, whose entries
 * follow the same order as the labels.
 */
package bof.complexreport.design.core;

import bof.complexreport.base.Inter;
import bof.complexreport.report.core.PageUtils;

import javax.swing.JComboBox;

/**
 * Combo box of the pagination settings of PageUtils: no page break, page break, repeated page.
 */
public class PageInforComboBox extends JComboBox {
	private static final int[] PAGES = {PageUtils.NOPAGE, PageUtils.PAGE, PageUtils.REPAGE};

	public PageInforComboBox() {
		super(new String[]{Inter.getLocText("PageInfor-No_Page"), Inter.getLocText("PageInfor-Page"),
				Inter.getLocText("PageInfor-Repeat_Page")});
	}

	public int getPageInfor() {
		// With nothing selected the index is -1, which is clamped to 0, so the result is NOPAGE.
		return PAGES[Math.max(0, this.getSelectedIndex())];
	}

	public void setPageInfor(Integer pageInfor) {
		for (int i = 0; i < PAGES.length; i++) {
			// A null value or a value not found in PAGES leaves the selection unchanged.
			if (pageInfor != null && PAGES[i] == pageInfor.intValue()) {
				this.setSelectedIndex(i);
			}
		}
	}
}
