/*
 * Loads and saves the report server settings as one XML document. readXML walks the children of
 * the root element and hands each known section to its holder. writeXML prints the sections back
 * in a fixed order. The basic and session holders and the web attributes are created once and
 * filled in place, while the printer maps and the global parameter list can also be replaced
 * through setters. Unknown child elements are ignored when reading.
 */
package bof.complexreport.web.config;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.XMLFileManager;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.util.ListMap;
import bof.complexreport.report.ReportWebAttr;
import bof.complexreport.report.io.xml.ReportXMLUtils;
import bof.complexreport.report.parameter.Parameter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Description:报表服务器参数 (resources/ReportServerParameter.rxml)。
 * </p>
 * <ReportServerParameter> <Basic serverCharset="" /> <Session timeout="" />
 * <ReportWebAttr>...</ReportWebAttr> <PrinterGroupList> <Group name=""> <Printer></Printer>
 * </Group> </PrinterGroupList> <PrinterAliasList> <Alias name="" printer="" /> </PrinterAliasList>
 * <Parameters>...</Parameters> </ReportServerParameter>
 */
public class ServerConfigManager extends XMLFileManager {
	/**
	 * Created with the manager and never replaced, so a holder obtained earlier still sees what a
	 * later read puts into it.
	 */
	private BasicManager basicManager = new BasicManager();
	private SessionManager sessionManager = new SessionManager();
	private ReportWebAttr reportWebAttr = new ReportWebAttr();
	/** group name -> ArrayList of printer names */
	private ListMap printerGroupListMap = new ListMap();
	/** alias -> system printer name */
	private ListMap printerAliasListMap = new ListMap();
	/** global parameters (Parameter) */
	private List globeParameters = new ArrayList();

	public ServerConfigManager() {
		// The server's toolbar pane has no "custom toolbar" box: its toolbar is always the defined
		// one, and ReportWebAttr writes the toolbar only when it is specified.
		reportWebAttr.setSpecifiedToolbar(true);
	}

	public BasicManager getBasicManager() {
		return basicManager;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public ReportWebAttr getReportWebAttr() {
		return reportWebAttr;
	}

	public ListMap getPrinterGroupListMap() {
		return printerGroupListMap;
	}

	public void setPrinterGroupListMap(ListMap printerGroupListMap) {
		this.printerGroupListMap = printerGroupListMap;
	}

	public ListMap getPrinterAliasListMap() {
		return printerAliasListMap;
	}

	public void setPrinterAliasListMap(ListMap printerAliasListMap) {
		this.printerAliasListMap = printerAliasListMap;
	}

	public List getGlobeParameters() {
		return globeParameters;
	}

	public void setGlobeParameters(List globeParameters) {
		this.globeParameters = globeParameters;
	}

	/**
	 * Entries from the printer lists are put into the current maps, not into fresh ones, so
	 * reading into a manager that already holds groups or aliases adds to them.
	 */
	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element tmpElem = (Element) node;
			String name = tmpElem.getTagName();
			String tmpVal;
			if ("Basic".equals(name)) {
				// The charset is set even when the attribute is absent, so an earlier value is
				// overwritten by whatever getAttrValue returns.
				basicManager.setServerCharset(BaseUtils.getAttrValue(tmpElem, "serverCharset"));
			} else if ("Session".equals(name)) {
				// The timeout changes only when the attribute is present; a value that is not a
				// whole number makes Long.parseLong throw NumberFormatException, which ends the
				// read.
				if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "timeout")) != null) {
					sessionManager.setSessionTimeout(Long.parseLong(tmpVal));
				}
			} else if ("ReportWebAttr".equals(name)) {
				reportWebAttr.readXML(tmpElem);
			} else if ("PrinterGroupList".equals(name) || "PrinterAliasList".equals(name)) {
				NodeList itemList = tmpElem.getChildNodes();
				for (int j = 0; j < itemList.getLength(); j++) {
					if (!(itemList.item(j) instanceof Element)) {
						continue;
					}
					Element itemElem = (Element) itemList.item(j);
					if ("Alias".equals(itemElem.getTagName())) {
						printerAliasListMap.put(BaseUtils.getAttrValue(itemElem, "name"),
								BaseUtils.getAttrValue(itemElem, "printer"));
					} else if ("Group".equals(itemElem.getTagName())) {
						ArrayList printerList = new ArrayList();
						// getElementsByTagName finds Printer elements at any depth below the
						// group, in document order, so a group with Printer children A then B
						// gives the list [A, B].
						NodeList printerNodes = itemElem.getElementsByTagName("Printer");
						for (int p = 0; p < printerNodes.getLength(); p++) {
							printerList.add(BaseUtils.getElementValue((Element) printerNodes.item(p)));
						}
						printerGroupListMap.put(BaseUtils.getAttrValue(itemElem, "name"), printerList);
					}
				}
			} else if ("Parameters".equals(name)) {
				Parameter[] parameters = ReportXMLUtils.readParameters(tmpElem);
				if (parameters != null) {
					// The ArrayList copy keeps the list growable, unlike the fixed-size
					// Arrays.asList view; when readParameters returns null the previous list
					// stays.
					globeParameters = new ArrayList(Arrays.asList(parameters));
				}
			}
		}
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ReportServerParameter>");
		if (basicManager.getServerCharset() != null) {
			writer.println("<Basic serverCharset=\"" + BaseXMLUtils.xmlAttrEncode(basicManager.getServerCharset()) + "\" />");
		}
		// Session is always written; a timeout that was never set prints as 0, the default of a
		// long field.
		writer.println("<Session timeout=\"" + sessionManager.getSessionTimeout() + "\" />");
		writer.println("<ReportWebAttr>");
		reportWebAttr.writeXML(writer);
		writer.println("</ReportWebAttr>");

		writer.println("<PrinterGroupList>");
		for (Iterator it = printerGroupListMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			writer.println("<Group name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(entry.getKey())) + "\">");
			List printerList = (List) entry.getValue();
			// A group whose value is null is still written, as an empty Group element.
			for (int p = 0; printerList != null && p < printerList.size(); p++) {
				// Printer names go into CDATA as they are, while names in attributes pass through
				// xmlAttrEncode.
				writer.println("<Printer><![CDATA[" + printerList.get(p) + "]]></Printer>");
			}
			writer.println("</Group>");
		}
		writer.println("</PrinterGroupList>");

		writer.println("<PrinterAliasList>");
		for (Iterator it = printerAliasListMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// String.valueOf turns a null alias or printer into the text "null" instead of
			// throwing.
			writer.println("<Alias name=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(entry.getKey()))
					+ "\" printer=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(entry.getValue())) + "\" />");
		}
		writer.println("</PrinterAliasList>");

		writer.println("<Parameters>");
		// The null check covers a null list passed to setGlobeParameters; each entry is cast to
		// Parameter, so any other object in the list throws ClassCastException.
		for (int i = 0; globeParameters != null && i < globeParameters.size(); i++) {
			((Parameter) globeParameters.get(i)).writeXML(writer);
		}
		writer.println("</Parameters>");
		writer.println("</ReportServerParameter>");
	}
}
