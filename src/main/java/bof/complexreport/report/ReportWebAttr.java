/*
 * Holds the settings for the report web viewer and moves them to and from XML: the title, the mail
 * server account, the server-side printer and group names, and the toolbar's layout, button
 * visibility and icons. readXML walks the child elements of the element it is given. It hands
 * ServerPrinter to readPrinter and ToolbarManager to readToolbar, which calls readIconObejct for
 * each icon child. writeXML emits the same element names, and writeIconObejct is the write-side
 * counterpart for icons. Parsing fills fields through the public setters, so any value absent from
 * the XML keeps whatever the object already held.
 */
package bof.complexreport.report;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.ObjectXML;
import bof.complexreport.report.core.ToolbarIconNameImage;

import java.awt.Image;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//ReportWeb에 설정정보 클래스
public class ReportWebAttr implements Cloneable,Serializable {
	//리포트웹 초기 설정값
	private String title = null;
	/**
	 * These stay null until set or read from the EmailManager attributes; writeXML passes them to
	 * xmlAttrEncode whether or not they are null.
	 */
	private String mailHost = null;
	private String user = null;
	private String password = null;
	private String fromEmailAddress = null;
	//서버측 프린터 설정값
	private String[] printers;
	private String[] printerGroups;
	//사용자 인터페이스 설정값
	private boolean specifiedToolbar = false;
	private int toolbarPosition = 1;
	//툴바아이콘을 파일패스 string이면 파일을 또는 ToolbarIconNameImage객체면 이미지를 그리게 된다. 
	private Object firstIconObject = "/bof/complexreport/web/images/first.png";
	private Object previousIconObject = "/bof/complexreport/web/images/previous.png";
	private Object nextIconObject = "/bof/complexreport/web/images/next.png";
	private Object lastIconObject = "/bof/complexreport/web/images/last.png";
	private Object pageSetupIconObject = "/bof/complexreport/web/images/pageSetup.png";
	private Object pdfPrintIconObject = "/bof/complexreport/web/images/pdfPrint.png";
	/**
	 * These two get .gif defaults in the constructor and are neither read by readXML nor written
	 * by writeXML, so only their setters change them.
	 */
	private Object showAllIconObject;
	private Object showPageIconObject;
	private Object pdfIconObject = "/bof/complexreport/web/images/pdf.png";
	private Object excelIconObject = "/bof/complexreport/web/images/excel.png";
	private Object serverPrintIconObject = "/bof/complexreport/web/images/serverPrint.png";
	private Object exportIconObject = "/bof/complexreport/web/images/export.png";
	private Object emailIconObject = "/bof/complexreport/web/images/email.png";
	
	//툴바아이콘을 보이게 한다.(true), 텍스트를 보이게 한다.(true),설정메뉴를 보인다.(true),PDf프린트메뉴를 보인다.(true) ...
	private boolean isIconVisible = true;
	private boolean isTextVisible = true;
	private boolean showPageSetup = true;
	/**
	 * Of the menu flags only page setup starts on; the others start false and are switched on by
	 * the isShow... attributes of ToolbarManager.
	 */
	private boolean showPDFPrint = false;
	private boolean showPDF = false;
	private boolean showExcel = false;
	private boolean showPrint = false;
	private boolean showExport = false;
	private boolean showEmail = false;
	
	public ReportWebAttr() { 
		showAllIconObject = "/bof/complexreport/web/images/showall.gif";
		showPageIconObject = "/bof/complexreport/web/images/showpage.gif";
	}
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMailHost() {
		return mailHost;
	}

	public void setMailHost(String mailHost) {
		this.mailHost = mailHost;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFromEmailAddress() {
		return fromEmailAddress;
	}

	public void setFromEmailAddress(String fromEmailAddress) {
		this.fromEmailAddress = fromEmailAddress;
	}
	
	public String[] getPrinters() {
		return printers;
	}

	public void setPrinters(String[] printers) {
		this.printers = printers;
	}
	
	public String[] getPrinterGroups() {
		return printerGroups;
	}
	
	public void setPrinterGroups(String[] printerGroups) {
		this.printerGroups = printerGroups;
	}
	

	public boolean isSpecifiedToolbar() {
		return specifiedToolbar;
	}

	public void setSpecifiedToolbar(boolean specifiedToolbar) {
		this.specifiedToolbar = specifiedToolbar;
	}

	public int getToolbarPosition() {
		return toolbarPosition;
	}

	public void setToolbarPosition(int toolbarPosition) {
		this.toolbarPosition = toolbarPosition;
	}

	public Object getFirstIconObject() {
		return firstIconObject;
	}

	public void setFirstIconObject(Object firstIconObject) {
		this.firstIconObject = firstIconObject;
	}

	public Object getPreviousIconObject() {
		return previousIconObject;
	}

	public void setPreviousIconObject(Object previousIconObject) {
		this.previousIconObject = previousIconObject;
	}

	public Object getNextIconObject() {
		return nextIconObject;
	}

	public void setNextIconObject(Object nextIconObject) {
		this.nextIconObject = nextIconObject;
	}

	public Object getLastIconObject() {
		return lastIconObject;
	}

	public void setLastIconObject(Object lastIconObject) {
		this.lastIconObject = lastIconObject;
	}

	public Object getPageSetupIconObject() {
		return pageSetupIconObject;
	}

	public void setPageSetupIconObject(Object pageSetupIconObject) {
		this.pageSetupIconObject = pageSetupIconObject;
	}

	public Object getPdfPrintIconObject() {
		return pdfPrintIconObject;
	}

	public void setPdfPrintIconObject(Object pdfPrintIconObject) {
		this.pdfPrintIconObject = pdfPrintIconObject;
	}

	public Object getPdfIconObject() {
		return pdfIconObject;
	}

	public void setPdfIconObject(Object pdfIconObject) {
		this.pdfIconObject = pdfIconObject;
	}

	public Object getExcelIconObject() {
		return excelIconObject;
	}

	public void setExcelIconObject(Object excelIconObject) {
		this.excelIconObject = excelIconObject;
	}

	public Object getServerPrintIconObject() {
		return serverPrintIconObject;
	}

	public void setServerPrintIconObject(Object serverPrintIconObject) {
		this.serverPrintIconObject = serverPrintIconObject;
	}

	public Object getExportIconObject() {
		return exportIconObject;
	}

	public void setExportIconObject(Object exportIconObject) {
		this.exportIconObject = exportIconObject;
	}

	public Object getEmailIconObject() {
		return emailIconObject;
	}

	public void setEmailIconObject(Object emailIconObject) {
		this.emailIconObject = emailIconObject;
	}

	public boolean isIconVisible() {
		return isIconVisible;
	}

	public void setIconVisible(boolean isIconVisible) {
		this.isIconVisible = isIconVisible;
	}

	public boolean isTextVisible() {
		return isTextVisible;
	}

	public void setTextVisible(boolean isTextVisible) {
		this.isTextVisible = isTextVisible;
	}
	
	public boolean isShowPageSetup() {
		return showPageSetup;
	}

	public void setShowPageSetup(boolean showPageSetup) {
		this.showPageSetup = showPageSetup;
	}

	public boolean isShowPDFPrint() {
		return showPDFPrint;
	}

	public void setShowPDFPrint(boolean showPDFPrint) {
		this.showPDFPrint = showPDFPrint;
	}

	public boolean isShowPDF() {
		return showPDF;
	}

	public void setShowPDF(boolean showPDF) {
		this.showPDF = showPDF;
	}

	public boolean isShowExcel() {
		return showExcel;
	}

	public void setShowExcel(boolean isShowExcel) {
		this.showExcel = isShowExcel;
	}

	public boolean isShowPrint() {
		return showPrint;
	}

	public void setShowPrint(boolean showPrint) {
		this.showPrint = showPrint;
	}

	public boolean isShowExport() {
		return showExport;
	}

	public void setShowExport(boolean showExport) {
		this.showExport = showExport;
	}

	public boolean isShowEmail() {
		return showEmail;
	}

	public void setShowEmail(boolean showEmail) {
		this.showEmail = showEmail;
	}
	
	//XML의 리포트의 ReportWeb노드의 타이틀, 서버측프린터, E메일설정, 툴바설정 부분을 파싱하여 각 설정정보를 갖게한다.
	public void readXML(Element rptWebElem) {
		// Only element children are considered: text and comment nodes are skipped and unknown
		// element names are ignored, so the order of the children does not matter.
		NodeList children = rptWebElem.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if ( !(child instanceof Element) ) { continue; }			
			Element tmpElem = (Element)child;
			String nodeName = tmpElem.getNodeName();

			String tmpVal = null;
			// A missing, empty or literal "null" title leaves the current title in place rather
			// than clearing it.
			if (nodeName.equals("Title")) {
				if ( (tmpVal=BaseUtils.getElementValue(tmpElem)) != null && 
					 !tmpVal.equals("null") && tmpVal.length()>0) {
					setTitle(tmpVal);
				}
			} else if (nodeName.equals("ServerPrinter")) {
				readPrinter(tmpElem);
			} else if (nodeName.equals("EmailManager")) {
				// Each attribute is applied only when present, so an EmailManager carrying just
				// mailHost keeps the earlier user, password and sender address.
				if ( (tmpVal=BaseUtils.getAttrValue(tmpElem,"mailHost")) != null ) { 
					setMailHost(tmpVal); 
				}
				if ( (tmpVal=BaseUtils.getAttrValue(tmpElem,"fromEmailAddress")) != null) { 
					setFromEmailAddress(tmpVal); 
				}
				if ( (tmpVal=BaseUtils.getAttrValue(tmpElem,"password")) != null ) {
					setPassword(tmpVal); 
				}
				if ( (tmpVal=BaseUtils.getAttrValue(tmpElem,"user")) != null ) {
					setUser(tmpVal); 
				}
			} else if (nodeName.equals("ToolbarManager")) {
				readToolbar(tmpElem);
			}
		}		
	}
	
	/**
	 * Appends each Printer and Group text value, in document order, to the arrays already held.
	 * For example, printers ["A"] plus <Printer>B</Printer> gives ["A","B"], so reading the same
	 * element twice lists each entry twice.
	 */
	private void readPrinter(Element printerElem) {				
		NodeList children = printerElem.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if ( !(child instanceof Element) ) { continue; }			
			Element tmpElem = (Element)child;
			String nodeName = tmpElem.getNodeName();

			String tmpVal = null;
			if (nodeName.equals("Printer")) {
				if ( (tmpVal=BaseUtils.getElementValue(tmpElem)) != null) {
					// The current array is copied into a list, extended by one, then copied into a
					// new array sized to the list; each Printer element thus rebuilds the whole
					// array.
					List tmpList = new ArrayList();
					String[] tmpStr = getPrinters();
					for (int ii=0;tmpStr != null && ii < tmpStr.length;ii++) {
						tmpList.add(tmpStr[ii]);
					}
					tmpList.add(tmpVal);
					int lth = tmpList.size();
					String[] printers = new String[lth];
					for (int ii=0;ii<lth;ii++) {
						printers[ii] = tmpList.get(ii).toString(); 
					}
					setPrinters(printers);
				}
			} 
			// This is a separate if rather than else-if, but the element names differ, so at most
			// one of the two branches runs per element.
			if (nodeName.equals("Group")) {
				if ( (tmpVal=BaseUtils.getElementValue(tmpElem)) != null) {
					List tmpList = new ArrayList();
					String[] tmpStr = getPrinterGroups();
					for (int ii=0;tmpStr != null && ii < tmpStr.length;ii++) {
						tmpList.add(tmpStr[ii]);
					}
					tmpList.add(tmpVal);
					int lth = tmpList.size();
					String[] printerGroups = new String[lth];
					for (int ii=0;ii<lth;ii++) {
						printerGroups[ii] = tmpList.get(ii).toString(); 
					}
					setPrinterGroups(printerGroups);
				}
			} 
		}
	}
	
	/**
	 * Attributes are handled first, then the icon children; an absent attribute keeps its current
	 * value.
	 */
	private void readToolbar(Element toolbarElem) {
		String tmpVal;
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"specifiedToolbar")) != null ) {
			// new Boolean(String) is true only for "true" in any letter case, so a value such as
			// "yes" or "1" sets the flag to false.
			setSpecifiedToolbar(new Boolean(tmpVal).booleanValue()); 
		}
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"toolbarPosition")) != null ) {
			// Integer.parseInt throws NumberFormatException on a non-numeric value, which
			// propagates out of readXML and leaves the attributes below and the icon children
			// unread.
			setToolbarPosition(Integer.parseInt(tmpVal)); 
		}
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"isIconVisible")) != null ) {
			setIconVisible(new Boolean(tmpVal).booleanValue()); 
		}
		
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"isTextVisible")) != null ) {
			setTextVisible(new Boolean(tmpVal).booleanValue()); 
		}
		
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"isShowPageSetup")) != null ) {
			setShowPageSetup(new Boolean(tmpVal).booleanValue()); 
		}
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"isShowPDFPrint")) != null ) {
			setShowPDFPrint(new Boolean(tmpVal).booleanValue()); 
		}
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"isShowPDF")) != null ) {
			setShowPDF(new Boolean(tmpVal).booleanValue()); 
		}
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"isShowExcel")) != null ) {
			setShowExcel(new Boolean(tmpVal).booleanValue()); 
		}
		
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"isShowPrint")) != null ) {
			setShowPrint(new Boolean(tmpVal).booleanValue()); 
		}
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"isShowExport")) != null ) {
			setShowExport(new Boolean(tmpVal).booleanValue()); 
		}
		if ( (tmpVal=BaseUtils.getAttrValue(toolbarElem,"isShowEmail")) != null ) {
			setShowEmail(new Boolean(tmpVal).booleanValue()); 
		}

		// Each icon child replaces its setting with what readIconObejct finds. When an icon
		// element has neither a path attribute nor an Image child, the fallback default path
		// resets that icon.
		NodeList children = toolbarElem.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if ( !(child instanceof Element) ) { continue; }			
			Element tmpElem = (Element)child;
			String nodeName = tmpElem.getNodeName();

			if (nodeName.equals("firstIconObject")) {
				setFirstIconObject(readIconObejct(tmpElem,"/bof/complexreport/web/images/first.png"));
			} else if (nodeName.equals("previousIconObject")) {
				setPreviousIconObject(readIconObejct(tmpElem,"/bof/complexreport/web/images/previous.png"));
			} else if (nodeName.equals("nextIconObject")) {
				setNextIconObject(readIconObejct(tmpElem,"/bof/complexreport/web/images/next.png"));
			} else if (nodeName.equals("lastIconObject")) {
				setLastIconObject(readIconObejct(tmpElem,"/bof/complexreport/web/images/last.png"));
			} else if (nodeName.equals("pageSetupIconObject")) {
				setPageSetupIconObject(readIconObejct(tmpElem,"/bof/complexreport/web/images/pageSetup.png"));
			} else if (nodeName.equals("pdfPrintIconObject")) {
				setPdfPrintIconObject(readIconObejct(tmpElem, "/bof/complexreport/web/images/pdfPrint.png"));
			} else if (nodeName.equals("pdfIconObject")) {
				setPdfIconObject(readIconObejct(tmpElem, "/bof/complexreport/web/images/pdf.png"));
			} else if (nodeName.equals("excelIconObject")) {
				setExcelIconObject(readIconObejct(tmpElem, "/bof/complexreport/web/images/excel.png"));
			} else if (nodeName.equals("printIconObject")) {
				setServerPrintIconObject(readIconObejct(tmpElem, "/bof/complexreport/web/images/serverPrint.png"));
			} else if (nodeName.equals("exportIconObject")) {
				setExportIconObject(readIconObejct(tmpElem, "/bof/complexreport/web/images/export.png"));
			} else if (nodeName.equals("emailIconObject")) {
				setEmailIconObject(readIconObejct(tmpElem, "/bof/complexreport/web/images/email.png"));
			}
		}
	}
	
	/**
	 * Writes only the child elements; the enclosing element that readXML later receives is the
	 * caller's to write.
	 */
	public void writeXML(PrintWriter out) {
		if ( getTitle() != null ) {					
			out.println("<Title>");
			// The title is placed inside CDATA as is; a null title is omitted, so rereading the
			// output keeps whatever title the reading object already has.
			out.println("<![CDATA[" + getTitle() + "]]>");
			out.println("</Title>");
		}
		// EmailManager is always written, even when all four values are null.
		out.println("<EmailManager mailHost=\"" + BaseXMLUtils.xmlAttrEncode(getMailHost()) + "\"" + 
					" password=\"" + BaseXMLUtils.xmlAttrEncode(getPassword()) + "\"" + 
					" user=\"" + BaseXMLUtils.xmlAttrEncode(getUser()) + "\"" + 
					" fromEmailAddress=\"" + BaseXMLUtils.xmlAttrEncode(getFromEmailAddress()) + "\" />");
		out.println("<ServerPrinter>");
		String[] tmpStr = getPrinters();
		// With both arrays null, this writes an empty ServerPrinter element.
		for (int i=0;tmpStr != null && i < tmpStr.length;i++) {
			out.println("<Printer><![CDATA[" + tmpStr[i] + "]]></Printer>");
		}
		tmpStr = getPrinterGroups();
		for (int i=0;tmpStr != null && i < tmpStr.length;i++) {
			out.println("<Group><![CDATA[" + tmpStr[i] + "]]></Group>");
		}
		out.println("</ServerPrinter>");
		// Toolbar settings are written only when specifiedToolbar is true. Otherwise no
		// ToolbarManager is emitted, and rereading leaves every toolbar setting at the reader's
		// current values, which for a new object are the field defaults.
		if (isSpecifiedToolbar()) {
			out.print("<ToolbarManager specifiedToolbar=\"" + isSpecifiedToolbar() + "\"" + 
					" toolbarPosition=\"" + getToolbarPosition() + "\"" + 
					" isIconVisible=\"" + isIconVisible() + "\"" + 
					" isTextVisible=\"" + isTextVisible() + "\"" + 
					" isShowPageSetup=\"" + isShowPageSetup() + "\"" + 
					" isShowPDFPrint=\"" + isShowPDFPrint() + "\"" +
					" isShowPDF=\"" + isShowPDF() + "\"" + 
					" isShowExcel=\"" + isShowExcel() + "\"" + 
					" isShowPrint=\"" + isShowPrint() + "\"" + 
					" isShowExport=\"" + isShowExport() + "\"" + 
					" isShowEmail=\"" + isShowEmail() + "\"");
			// The attributes above are printed without a line break; closing the start tag here
			// puts each icon element on its own line.
			out.println(">");
			writeIconObejct(out,getFirstIconObject(),"firstIconObject");
			writeIconObejct(out,getPreviousIconObject(),"previousIconObject");
			writeIconObejct(out,getNextIconObject(),"nextIconObject");
			writeIconObejct(out,getLastIconObject(),"lastIconObject");
			writeIconObejct(out,getPageSetupIconObject(),"pageSetupIconObject");
			writeIconObejct(out,getPdfPrintIconObject(),"pdfPrintIconObject");
			writeIconObejct(out,getPdfIconObject(),"pdfIconObject");
			writeIconObejct(out,getExcelIconObject(),"excelIconObject");
			writeIconObejct(out,getServerPrintIconObject(),"printIconObject");
			writeIconObejct(out,getExportIconObject(),"exportIconObject");
			writeIconObejct(out,getEmailIconObject(),"emailIconObject");
			out.println("</ToolbarManager>");
		}
	}
	
	/**
	 * A ToolbarIconNameImage is written as an iconName attribute, with the image serialized inside
	 * the element by ObjectXML.writeImage. Any other object is written as its toString() in a path
	 * attribute, which readIconObejct reads back. A null icon object throws NullPointerException
	 * at toString().
	 */
	private void writeIconObejct(PrintWriter out,Object iconObejct,String tag) {
		out.print("<" + tag);
		if (iconObejct instanceof ToolbarIconNameImage) {
			ToolbarIconNameImage toolbarIconNameImage = (ToolbarIconNameImage)iconObejct;
			out.println(" iconName=\"" + toolbarIconNameImage.getIconName() + "\">"); 
			ObjectXML.writeImage(out,toolbarIconNameImage.getImage());
		} else {
			out.println(" path=\"" + iconObejct.toString() + "\">"); 
		}
		out.println("</" + tag + ">");
	}
	
	//path 속성이 있으면 경로(.gif는 .png로 바꿈)를, Image 노드가 있으면 이미지를, 둘 다 없으면 기본값을 돌려준다.
	private Object readIconObejct(Element parentElem,String defaultIconObject) {
		String tmpVal;
		// A path attribute wins over an Image child; when both are present, the image is ignored.
		// The .gif rewrite keeps the base name, so "/a/first.gif" becomes "/a/first.png", while
		// any other ending is returned unchanged.
		if ( (tmpVal=BaseUtils.getAttrValue(parentElem,"path")) != null ) {
			if ( tmpVal.endsWith(".gif") )  {
				return tmpVal.substring(0, tmpVal.length()-4) + ".png";	
			}
			return tmpVal;
		}
		NodeList children = parentElem.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if ( !(child instanceof Element) ) { continue; }			
			Element tmpElem = (Element)child;
			String nodeName = tmpElem.getNodeName();
			
			if (nodeName.equals("Image")) {
				String iconName = "";
				// iconName is read from the icon element itself, the parent of Image, which is
				// where writeIconObejct puts it; it defaults to the empty string.
				if ( (tmpVal=BaseUtils.getAttrValue(parentElem,"iconName")) != null ) {
					iconName = tmpVal;
				}
				// Only the first Image child is used, since the method returns here.
				return new ToolbarIconNameImage(iconName,ObjectXML.readImage(tmpElem));
			}
		}
		// Reached when there is no path attribute and no Image child, so the caller's default path
		// is returned.
		return defaultIconObject;
	}
	
	/**
	 * Callers ask by default path even when the icon has been replaced, and receive the configured
	 * icon's image. Any other name returns null, including the page-setup path and the show-all
	 * and show-page paths. A null iconName throws NullPointerException.
	 */
	public Image getToolbarIconImage(String iconName) {
		if ( iconName.equals("/bof/complexreport/web/images/first.png") ) {
			return createIconImage(getFirstIconObject());
		} else if ( iconName.equals("/bof/complexreport/web/images/previous.png") ) {
			return createIconImage(getPreviousIconObject());
		} else if ( iconName.equals("/bof/complexreport/web/images/next.png") ) {
			return createIconImage(getNextIconObject());
		} else if ( iconName.equals("/bof/complexreport/web/images/last.png") ) {
			return createIconImage(getLastIconObject());
		} else if ( iconName.equals("/bof/complexreport/web/images/pdfPrint.png") ) {
			return createIconImage(getPdfPrintIconObject());
		} else if ( iconName.equals("/bof/complexreport/web/images/pdf.png") ) {
			return createIconImage(getPdfIconObject());
		} else if ( iconName.equals("/bof/complexreport/web/images/excel.png") ) {
			return createIconImage(getExcelIconObject());
		} else if ( iconName.equals("/bof/complexreport/web/images/serverPrint.png") ) {
			return createIconImage(getServerPrintIconObject());
		} else if ( iconName.equals("/bof/complexreport/web/images/export.png") ) {
			return createIconImage(getExportIconObject());
		} else if ( iconName.equals("/bof/complexreport/web/images/email.png") ) {
			return createIconImage(getEmailIconObject());
		}
		return null;
	}
	
	/**
	 * An embedded image is returned as stored; any other object's string form is handed to
	 * BaseUtils.readImage as a path.
	 */
	private Image createIconImage(Object iconObject) {
		if (iconObject instanceof ToolbarIconNameImage) {
			ToolbarIconNameImage tmpobj = (ToolbarIconNameImage)iconObject;
			return tmpobj.getImage();
		} else {
			return BaseUtils.readImage(iconObject.toString());
		}
	}
	
	/**
	 * Object.clone copies fields by reference, so the clone shares the printer arrays and any
	 * ToolbarIconNameImage with the original. Setters and readPrinter install new arrays, so later
	 * changes through them stay on one copy.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	public Object getShowAllIconObject() {
		return showAllIconObject;
	}
	public void setShowAllIconObject(Object showAllIconObject) {
		this.showAllIconObject = showAllIconObject;
	}
	public Object getShowPageIconObject() {
		return showPageIconObject;
	}
	public void setShowPageIconObject(Object showPageIconObject) {
		this.showPageIconObject = showPageIconObject;
	}
	

}
