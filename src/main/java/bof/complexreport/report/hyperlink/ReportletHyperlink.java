package bof.complexreport.report.hyperlink;

import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.parameter.ReportletParameter;
import bof.complexreport.util.Utils;
import bof.sdk.catalog.CatalogElement;

import com.galtanor.managereport.freereport.GaltaNorReportParameter;
import com.galtanor.managereport.util.DesignerCatalogElementType;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class ReportletHyperlink extends AbstractHyperlink {
	private String reportletPath = "";
	private Parameter[] parameters = null;
	private boolean extendParameters = false;
	private CatalogElement catalog;
	/**
	 * Define a hyperlink to Reportlet.
	 */
	public ReportletHyperlink() {
	}

	public ReportletHyperlink(String reportlet) {
		this(reportlet, "");
	}

	public ReportletHyperlink(String reportlet, String targetFrame) {
		setReportletPath(reportlet);
		setTargetFrame(targetFrame);
	}

	/**
	 * Get the reportlet's path
	 * 
	 * @return The reportlet's path
	 */
	public String getReportletPath() {
		return this.reportletPath;
	}

	/**
	 * Set the reportlet's path
	 * 
	 * @param reportletPath
	 *            The reportlet's path
	 */
	public void setReportletPath(String reportletPath) {
		this.reportletPath = reportletPath;
	}

	/**
	 * Get the reportlet's parameters
	 * 
	 * @return The reportlet's parameters
	 */
	public Parameter[] getParameters() {
		return this.parameters;
	}

	/**
	 * Set the reportlet's parameters
	 * 
	 * @param parameters
	 *            The reportlet's parameters
	 */
	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}

	/**
	 * Returns True if the all other parameters(not link to paramters fo
	 * hyperlinks) will be pass to the target reportlet.
	 * 
	 * @return True if the all other parameters will be pass to the target
	 *         reportlet.
	 */
	public boolean isExtendParameters() {
		return this.extendParameters;
	}

	/**
	 * Sets if the all other parameters will be pass to the target reportlet.
	 * 
	 * @param extendParameters
	 *            True the all other parameters will be pass to the target
	 *            reportlet.
	 */
	public void setExtendParameters(boolean extendParameters) {
		this.extendParameters = extendParameters;
	}

	public String createURL(HttpServletRequest req) {
		StringBuffer linkURLBuf = new StringBuffer();
		linkURLBuf.append(req.getScheme());
		linkURLBuf.append("://");
		linkURLBuf.append(req.getServerName());
		linkURLBuf.append(":");
		linkURLBuf.append(req.getServerPort());
		linkURLBuf.append(req.getContextPath());
		// The catalog must be set before this call or it throws NullPointerException; a type other
		// than the three listed adds no path, leaving only scheme, host, port and context.
		if (catalog.getType().equals(DesignerCatalogElementType.SIMPLE_REPORT.name())) {
			linkURLBuf.append("/vision/component/queryex.jsp?notNeedLogon=true&id=");
			linkURLBuf.append(catalog.getId()).append("&refresh=true");
		} else if (catalog.getType().equals(DesignerCatalogElementType.METRIC_REPORT.name())) {
			linkURLBuf.append("/vision/openresource.jsp?resid=");
			linkURLBuf.append(catalog.getId()).append("&op=write");
		} else if (catalog.getType().equals(DesignerCatalogElementType.FREE_REPORT.name())) {
			linkURLBuf.append("/vision/openresource.jsp?resid=");
			linkURLBuf.append(catalog.getId()).append("&op=simplewrite");
		}
		
		
		// 设置报表的参数
		if (this.parameters != null) {
			for (int i = 0; i < parameters.length; i++) {
				// Every parameter must be a ReportletParameter or the cast fails. The values are
				// not added to the URL; each parameter's value is replaced by its formatted text,
				// so the parameters themselves change.
				ReportletParameter reportletParameter = (ReportletParameter) parameters[i];
				Object value = reportletParameter.getValue();
				Object valueString = "";
				if (value != null) {
					if (value instanceof Formula) {
						// A Formula is replaced by its result before formatting, so the type
						// checks below apply to that result.
						value = ((Formula) value).getResult();
					}
					if (value instanceof Date || value instanceof java.sql.Date) {
						// Dates are formatted with the context's date-time format, and Doubles
						// through Utils.doubleToString.
						FRContext frContext = FRContext.getFRContext();
						DefaultValues defaultValues = frContext
								.getDefaultValues();
						valueString = defaultValues.getDataTimeFormat().format(
								value);
					} else if (value instanceof Double) {
						valueString = Utils.doubleToString((Double) value);
					} else 	if (value instanceof GaltaNorReportParameter) {
						// GaltaNorReportParameter values are kept as objects, not turned into
						// text.
						valueString = value;
						 
					} else if (value != null) {
						valueString = value.toString();
					}
				}
				reportletParameter.setValue(valueString);
			}
		}
		return linkURLBuf.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		ReportletHyperlink newHyperlink = (ReportletHyperlink) super.clone();
		// 深入复制Parameter[]
		Parameter[] thisParameters = this.getParameters();
		if (thisParameters != null) {
			Parameter[] newParameters = new Parameter[thisParameters.length];
			for (int i = 0; i < newParameters.length; i++) {
				// Null entries stay null in the copy instead of failing on clone.
				if (thisParameters[i] != null) {
					newParameters[i] = (Parameter) thisParameters[i].clone();
				}
			}
			newHyperlink.setParameters(newParameters);
		}
		return newHyperlink;
	}

	public CatalogElement getCatalog() {
		return catalog;
	}

	public void setCatalog(CatalogElement catalog) {
		this.catalog = catalog;
	}

}
