/*
 * Grouped-report paging options: page breaks after repeated detail, padding the last page with
 * blank detail, footer placement, hiding detail, showing the grand total only on the last page,
 * header and footer start pages, and a cache flag. All state lives in the attributes of one
 * GroupReportAttr XML element. writeXML emits an attribute only when its field differs from the
 * declared default, and readXML sets a field only when its attribute is present. A write then a
 * read into a fresh object therefore round-trips, and absent attributes keep the defaults.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.report.core.PageUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 报表里的分组辅助信息
 */
public class GroupReportAttr implements Cloneable, Serializable{
	//明细Frozen重复几次后需要换页
	private int pageBreakAfterDetailRepeatTimes = -1;
	//最后一页是否补空白页
	private boolean makeUpBlankDetail = true;
	//页尾是否固定在页面底部
	private boolean pageFooterAtBottom = false;
	//页尾是否在报表尾部打印
	private boolean pageFooterAfterReportFooter = false;
	//明细是否隐藏
	private boolean hideDetail = false;
	//只在最后一页显示总记录
	private boolean onlyLastShowGrand = false;	
	//第几页开始显示报表页眉
	private int reportHeaderPage = PageUtils.NOPAGE;
	//第几页开始显示报表脚注
	private int reportFooterPage = PageUtils.NOPAGE;
	//是否启用缓存
	private boolean cache = false;
	

	/**
	 * The field initializers supply the defaults that writeXML omits: -1 for the repeat count,
	 * true for blank detail, false for the other flags, and PageUtils.NOPAGE for both pages.
	 */
	public GroupReportAttr(){
	}

	/**
	 * 返回:明细frozen重复几次后换页
	 * @return
	 */
	public int getPageBreakAfterDetailRepeatTimes() {
		// -1 is the default and is never written to XML.
		return pageBreakAfterDetailRepeatTimes;
	}

	/**
	 * 设置:明细frozen重复几次后换页
	 * @param pageBreakAfterDetailRepeatTimes
	 */
	public void setPageBreakAfterDetailRepeatTimes(
			int pageBreakAfterDetailRepeatTimes) {
		this.pageBreakAfterDetailRepeatTimes = pageBreakAfterDetailRepeatTimes;
	}
	
	/**
	 * 返回:是否在报表最后一页补空白的Detail
	 * @return
	 */
	public boolean isMakeUpBlankDetail() {
		return makeUpBlankDetail;
	}

	/**
	 * 设置:是否在报表最后一页补空白的Detail
	 * @param makeUpBlankDetailAreaOnLastPage
	 */
	public void setMakeUpBlankDetail(boolean makeUpBlankDetailAreaOnLastPage) {
		this.makeUpBlankDetail = makeUpBlankDetailAreaOnLastPage;
	}

	/**
	 * 设置:如果把页尾写在报表最后，则为true;false，为不写
	 * @param pageFooterAfterReportFooter
	 */
	public void setPageFooterAfterReportFooter(boolean pageFooterAfterReportFooter) {
		this.pageFooterAfterReportFooter = pageFooterAfterReportFooter;
	}

	/**
	 * 返回:如果把页尾写在报表最后，则为true;false，为不写
	 * @return
	 */
	public boolean isPageFooterAfterReportFooter() {
		return pageFooterAfterReportFooter;
	}

	/**
	 * 返回:如果页尾直接压在最后一个被连续打印过的页底,则为true;false，为不压
	 * @return
	 */
	public boolean isPageFooterAtBottom() {
		return pageFooterAtBottom;
	}

	/**
	 * 设置:如果页尾直接压在最后一个被连续打印过的页底,则为true;false，为不压
	 * @param pageFooterAtBottom
	 */
	public void setPageFooterAtBottom(boolean pageFooterAtBottom) {
		this.pageFooterAtBottom = pageFooterAtBottom;
	}

	/**
	 * 返回:是否隐藏明细
	 * @return
	 */
	public boolean isHideDetail() {
		return hideDetail;
	}
	
	/**
	 * 设置:是否隐藏明细
	 * @param hideDetail
	 */
	public void setHideDetail(boolean hideDetail) {
		this.hideDetail = hideDetail;
	}
	
	/**
	 * 返回：是否只在最后一页显示总记录，默认值是false
	 * @return 是否只在最后一页显示总记录
	 */
	public boolean isOnlyLastShowGrand() {
		return onlyLastShowGrand;
	}

	/**
	 * 设置：是否只在最后一页显示总记录
	 * @param onlyLastShowGrand 是否只在最后一页显示总记录
	 */
	public void setOnlyLastShowGrand(boolean onlyLastShowGrand) {
		this.onlyLastShowGrand = onlyLastShowGrand;
	}

	public int getReportFooterPage() {
		return reportFooterPage;
	}

	public void setReportFooterPage(int reportFooterPage) {
		this.reportFooterPage = reportFooterPage;
	}

	public int getReportHeaderPage() {
		return reportHeaderPage;
	}

	public void setReportHeaderPage(int reportHeaderPage) {
		this.reportHeaderPage = reportHeaderPage;
	}
	
	public boolean isCache() {
		return cache;
	}

	public void setCache(boolean cache) {
		this.cache = cache;
	}

    /**
     * Reads attributes of the given element itself, not its children. Several attribute names
     * differ from the fields: makeUpBlankDetailAreaOnLastPage, ifPageFooterButtom,
     * ifneedUnderFooter, headerPage and footerPage.
     */
    public void readXML(Element element){
    	String tmpVal;
    	
		if((tmpVal = BaseUtils.getAttrValue(element, "pageBreakAfterDetailRepeatTimes")) != null){
			this.setPageBreakAfterDetailRepeatTimes(Integer.parseInt(tmpVal));
		}
		if((tmpVal = BaseUtils.getAttrValue(element, "makeUpBlankDetailAreaOnLastPage")) != null){
			// Boolean.valueOf yields true only for "true" in any letter case; any other text, such
			// as "yes", sets false.
			this.setMakeUpBlankDetail(Boolean.valueOf(tmpVal).booleanValue());
		}
		if((tmpVal = BaseUtils.getAttrValue(element, "ifPageFooterButtom")) != null){
			this.setPageFooterAtBottom(Boolean.valueOf(tmpVal).booleanValue());
		}
		if((tmpVal = BaseUtils.getAttrValue(element, "ifneedUnderFooter")) != null){
			this.setPageFooterAfterReportFooter(Boolean.valueOf(tmpVal).booleanValue());
		}
		if((tmpVal = BaseUtils.getAttrValue(element, "hideDetail")) != null){
			this.setHideDetail(Boolean.valueOf(tmpVal).booleanValue());
		}		
		if((tmpVal = BaseUtils.getAttrValue(element, "onlyLastShowGrand")) != null){
			this.setOnlyLastShowGrand(Boolean.valueOf(tmpVal).booleanValue());
		}
		
		if((tmpVal = BaseUtils.getAttrValue(element, "headerPage")) != null){
			// parseInt throws NumberFormatException for non-numeric text, leaving the remaining
			// attributes unread.
			this.setReportHeaderPage(Integer.parseInt(tmpVal));
		}
		
		if((tmpVal = BaseUtils.getAttrValue(element, "footerPage")) != null){
			this.setReportFooterPage(Integer.parseInt(tmpVal));
		}
		
		if((tmpVal = BaseUtils.getAttrValue(element, "cache")) != null){
			this.setCache(Boolean.valueOf(tmpVal).booleanValue());
		}
		
	}

	/**
	 * For example, with a repeat count of 3, cache on and every other field at its default, the
	 * tag carries only pageBreakAfterDetailRepeatTimes="3" and cache="true".
	 */
	public void writeXML(PrintWriter writer) {
		writer.print("<GroupReportAttr");
		if (this.getPageBreakAfterDetailRepeatTimes() != -1) {
			writer
					.print(" pageBreakAfterDetailRepeatTimes=\""
							+ this.getPageBreakAfterDetailRepeatTimes()
							+ "\"");
		}
		// makeUpBlankDetail defaults to true, so only false is written; the other flags default to
		// false and are written only when true.
		if (!this.isMakeUpBlankDetail()) {
			writer.print(" makeUpBlankDetailAreaOnLastPage=\""
					+ this.isMakeUpBlankDetail() + "\"");
		}
		if (this.isPageFooterAtBottom()) {
			writer.print(" ifPageFooterButtom=\""
					+ this.isPageFooterAtBottom() + "\"");
		}
		if (this.isPageFooterAfterReportFooter()) {
			writer.print(" ifneedUnderFooter=\""
					+ this.isPageFooterAfterReportFooter() + "\"");
		}
		if (this.isHideDetail()) {
			writer.print(" hideDetail=\"" + this.isHideDetail() + "\"");
		}
		if (this.isOnlyLastShowGrand()) {
			writer.print(" onlyLastShowGrand=\"" + this.isOnlyLastShowGrand() + "\"");
		}
		if (this.getReportHeaderPage() != PageUtils.NOPAGE) {
			writer.print(" headerPage=\"" + this.getReportHeaderPage() + "\"");
		}
		if (this.getReportFooterPage() != PageUtils.NOPAGE) {
			writer.print(" footerPage=\"" + this.getReportFooterPage() + "\"");
		}
		if (this.isCache()) {
			writer.print(" cache=\"" + this.isCache() + "\"");
		}
		writer.println(" />");
	}

	/**
	 * Every field is a primitive, so the shallow copy from super.clone is already independent.
	 */
	public Object clone() throws CloneNotSupportedException{		
		return (GroupReportAttr)super.clone();
	}
}
