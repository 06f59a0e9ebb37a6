/*
 * Holds a name, an ordered list of ReportletInfo entries and six save and email format flags, and
 * when run builds each listed reportlet into one WorkBook and exports it as a single PDF file. run
 * first fixes the web root path, picks an output directory, and evaluates formula parameters
 * against one Calendar taken at the start. It then merges each resulting report into the workbook
 * and names the file from the action name and the task type. readXML and writeXML store the name
 * and flags as an Action element, followed by one element for each ReportletInfo.
 * ReportletInfoListDialog edits these same fields through its populate and update methods.
 */
package bof.complexreport.web.schedule;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.core.BaseXMLUtils;
import bof.complexreport.base.core.FRCoreContext;
import bof.complexreport.report.Report;
import bof.complexreport.report.WorkBook;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.io.PDFExporter;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.script.Calculator;
import bof.complexreport.util.Utils;
import bof.complexreport.web.Reportlet;
import bof.complexreport.web.ReportletRequest;
import bof.complexreport.web.core.ReportDispatcher;
import bof.complexreport.web.core.ReportletRequestImp;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportletScheduleAction extends AbstractScheduleAction {
    
    private static final Logger log = Logger.getLogger(ReportletScheduleAction.class);
    
    private String name = "";
    
    /**
     * Order matters: it is the order in which reports are appended to the workbook and written to
     * XML.
     */
    private List reportletInfoList = new ArrayList();

    
    /**
     * All six flags start false and are set through the setters, by the dialog's update or by
     * readXML.
     */
    private boolean savePDF = false;
    
    private boolean saveExcel = false;
    
    private boolean saveWord = false;
    
    private boolean emailPDF = false;
    
    private boolean emailExcel = false;

    private boolean emailWord = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReportletInfoCount(){
        return reportletInfoList.size();
    }

    /**
     * Index must lie in 0 to count-1; anything else throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    public ReportletInfo getReportletInfo(int index){
        return (ReportletInfo)reportletInfoList.get(index);
    }

    public void addReportletInfo(ReportletInfo reportletInfo){
        reportletInfoList.add(reportletInfo);
    }

    /**
     * Replaces the entry in place and keeps the list order; the index must already exist.
     */
    public void setReportletInfo(int index, ReportletInfo reportletInfo) {
        reportletInfoList.set(index, reportletInfo);
    }

    public void clearReportletInfos() {
        reportletInfoList.clear();
    }

	public boolean isSavePDF() {
		return savePDF;
	}

	public void setSavePDF(boolean savePDF) {
		this.savePDF = savePDF;
	}

	public boolean isSaveExcel() {
		return saveExcel;
	}

	public void setSaveExcel(boolean saveExcel) {
		this.saveExcel = saveExcel;
	}

	public boolean isSaveWord() {
		return saveWord;
	}

	public void setSaveWord(boolean saveWord) {
		this.saveWord = saveWord;
	}

	public boolean isEmailPDF() {
		return emailPDF;
	}

	public void setEmailPDF(boolean emailPDF) {
		this.emailPDF = emailPDF;
	}

	public boolean isEmailExcel() {
		return emailExcel;
	}

	public void setEmailExcel(boolean emailExcel) {
		this.emailExcel = emailExcel;
	}

	public boolean isEmailWord() {
		return emailWord;
	}

	public void setEmailWord(boolean emailWord) {
		this.emailWord = emailWord;
	}

	public void run(ScheduleTask scheduleTask) {
		// The real path is set only while it is still null, so the first run takes it from the
		// servlet context and later runs reuse it.
		FRCoreContext frCoreContext = FRCoreContext.getFRCoreContext();	
		if(frCoreContext.getRealPath() == null) {
			FRContext frContext = FRContext.getFRContext();	
			ServletContext servletContext = frContext.getServletContext();
			String realRootPath = servletContext.getRealPath("/");
			// Ensures a trailing separator, e.g. "/srv/app" becomes "/srv/app/" on a Unix host, so
			// that "reportlets" appends as a subdirectory.
			if(!realRootPath.endsWith("/") && !realRootPath.endsWith("\\")) {
				realRootPath = realRootPath + File.separator;
			}
			frCoreContext.setRealPath(realRootPath);
		}
		File scheduleDirectory = null;
		FRContext frContext = FRContext.getFRContext();
		ScheduleManager scheduleManager = frContext.getScheduleManager();
		String saveFilePath = scheduleManager.getSavedDirectoryPath();
		// A null, empty or whitespace-only saved path falls back to the reportlets directory under
		// the real path.
		if(saveFilePath != null && !saveFilePath.trim().equals("")) {
			scheduleDirectory = new File(saveFilePath);
		} else {
			scheduleDirectory = new File(frCoreContext.getRealPath() + "reportlets");
		}
		if(!scheduleDirectory.exists()) {
			Utils.mkdirs(scheduleDirectory);
		}
		
		// One Calendar is taken for the whole run, so every formula sees the same $date and the
		// monthly file name uses that same instant.
		Calendar scheduleCalendar = Calendar.getInstance();
		
		// A single workbook collects the reports from all entries, which yields one PDF per run.
		WorkBook workBook = new WorkBook();				
		int reportletInfoCount = getReportletInfoCount();
		for(int i = 0; i < reportletInfoCount ; i++) {
			ReportletInfo reportletInfo = getReportletInfo(i);
			String reportletPath = reportletInfo.getReporletPath();
			// Entries with a null path are skipped without any log.
			if(reportletPath != null) {
				Report report = null;
				try {
			        // A new dispatcher is created by reflection for each entry; a failure to load
			        // or instantiate it falls into the catch below and skips that entry.
			        ReportDispatcher dispatcher = (ReportDispatcher) 
			        	Class.forName("com.galtanor.managereport.ManageReportDispatcher").newInstance();
					Reportlet reportlet = dispatcher.initReportletFromPath(reportletPath);
					if(reportlet == null) {
						log.error("Not found reportlet: " + reportletPath);
					}
					ReportletRequest reportletRequest = new ReportletRequestImp();
					// The request always carries the reportlet path under "reportlet", in addition
					// to the entry's own parameters.
					reportletRequest.setParameter("reportlet", reportletPath);
					int parameterCount = reportletInfo.getParameterCount();
					for(int p = 0; p < parameterCount ; p++) {
					    Parameter parameter = reportletInfo.getParameter(p);
						String parameterName = parameter.getName();
						Object value = parameter.getValue();
						if (value instanceof Formula) {
							Formula formula = (Formula)value;
							Calculator calculator = new Calculator(null);
					        try {
					        	calculator.set("$date", scheduleCalendar.getTime());
					        	String formulaText = formula.getContent();
					        	// A leading "=" is dropped before evaluation, e.g. "=$date" is
					        	// evaluated as "$date", which is bound to the run's start time.
					        	if(formulaText.startsWith("=")) {
					        		formulaText = formulaText.substring(1);
					        	}
					        	Object result = calculator.eval(formulaText);
								reportletRequest.setParameter(parameterName, result);
					        } catch (Exception exp) {
					            FRCoreContext.log(exp);
					        }
						} else {
							reportletRequest.setParameter(parameterName, value);
						}
					}
					report = reportlet.createReport(reportletRequest);
					if(report == null) {
						log.error("Not found reportlet: " + reportletPath);
					}					
				} catch (Exception exp) {
					FRCoreContext.log(exp);
					continue;
				}

				if(report == null) {
					log.error("Not found reportlet: " + reportletPath);
				} else if(report instanceof WorkBook) {
					WorkBook curWorkBook = (WorkBook)report;
					for(int w = 0; w < curWorkBook.getReportCount(); w++) {
						workBook.addReport(curWorkBook.getReport(w));
					}
				} else {
					workBook.addReport(report);
				}
			}
		}
		
		try {
			// Example: an action named "sales" on a monthly task gives "sales-" followed by year,
			// month and day without zero padding, then ".pdf".
			StringBuffer nameBuf = new StringBuffer(name);
			nameBuf.append("-");
			if(scheduleTask.getType() == ScheduleTask.MONTHLY) {
				nameBuf.append(scheduleCalendar.get(Calendar.YEAR));
				nameBuf.append("-");
				// Calendar.MONTH counts from 0, so 1 is added, e.g. index 0 is written as 1.
				nameBuf.append(scheduleCalendar.get(Calendar.MONTH) + 1);
				nameBuf.append("-");
				nameBuf.append(scheduleCalendar.get(Calendar.DAY_OF_MONTH));
				nameBuf.append(".pdf");
			} else if(scheduleTask.getType() == ScheduleTask.WEEKLY) {
				// weekly output is named after the date one week back
				scheduleCalendar.setTimeInMillis(scheduleCalendar.getTimeInMillis() - 604800000L);
				// 604800000 ms is 7 × 24 × 3600 × 1000, one week; the fields read below come from
				// the shifted calendar.
				nameBuf.append(scheduleCalendar.get(Calendar.YEAR));
				nameBuf.append("-");
				nameBuf.append(scheduleCalendar.get(Calendar.MONTH) + 1);
				nameBuf.append("-");
				nameBuf.append(scheduleCalendar.get(Calendar.DAY_OF_MONTH));
				nameBuf.append(".pdf");
			}
			File pdfFile = new File(scheduleDirectory, nameBuf.toString());
			frContext.getLogger().log(Level.INFO, "Save PDF: " + pdfFile);
			PDFExporter exporter = new PDFExporter(pdfFile);
			exporter.exportReport(workBook, null);
		} catch (Exception exp) {
			FRCoreContext.log(exp);
		}
	}

	public void readXML(Element element) {
		NodeList nodeList = element.getChildNodes();
		// Only element children are handled; text and other nodes, such as whitespace between
		// tags, are passed over.
		for(int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				if(node instanceof Element) {
					Element tmpElem = (Element)node;
					String name = tmpElem.getTagName();
					if("Action".equals(name)) {
						String tmpVal;
						// A missing attribute keeps the current value; Boolean.valueOf gives true
						// only for "true" in any letter case and false for anything else.
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "name")) != null) {
							setName(tmpVal);
						}
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "savePDF")) != null) {
							setSavePDF(Boolean.valueOf(tmpVal));
						}
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "saveExcel")) != null) {
							setSaveExcel(Boolean.valueOf(tmpVal));
						}
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "saveWord")) != null) {
							setSaveWord(Boolean.valueOf(tmpVal));
						}
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "emailPDF")) != null) {
							setEmailPDF(Boolean.valueOf(tmpVal));
						}
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "emailExcel")) != null) {
							setEmailExcel(Boolean.valueOf(tmpVal));
						}
						if((tmpVal = BaseUtils.getAttrValue(tmpElem, "emailWord")) != null) {
							setEmailWord(Boolean.valueOf(tmpVal));
						}
					} else if ("ReportletInfo".equals(name)) {
					    // Entries are appended to the existing list rather than replacing it, so
					    // reading into an action that already has entries adds to them.
					    ReportletInfo reportletInfo = new ReportletInfo();
					    reportletInfo.readXML(tmpElem);
					    addReportletInfo(reportletInfo);
					}
				}
		}
	}

	public void writeXML(PrintWriter writer) {
        // The name is attribute-encoded, and the flags are printed as true or false, which readXML
        // parses back with Boolean.valueOf.
        writer.println("<Action name=\""
                    + BaseXMLUtils.xmlAttrEncode(getName()) + "\""
                    + " savePDF=\"" + isSavePDF() + "\""
                    + " saveExcel=\"" + isSaveExcel() + "\""
                    + " saveWord=\"" + isSaveWord() + "\""
                    + " emailPDF=\"" + isEmailPDF() + "\""
                    + " emailExcel=\"" + isEmailExcel() + "\""
                    + " emailWord=\"" + isEmailWord() + "\""
                    + " />");
        // Entries follow the Action line as its siblings, in list order; readXML expects both as
        // children of the element it is given.
        int reportletInfoCount = getReportletInfoCount();
        for(int i = 0; i < reportletInfoCount; i++) {
            ReportletInfo reportletInfo = getReportletInfo(i);
            reportletInfo.writeXML(writer);
        }
	}
}
