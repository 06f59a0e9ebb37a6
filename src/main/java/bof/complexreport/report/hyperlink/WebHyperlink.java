package bof.complexreport.report.hyperlink;

import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.report.cellElement.Formula;
import bof.complexreport.report.parameter.Parameter;
import bof.complexreport.report.parameter.ReportletParameter;
import bof.complexreport.util.Utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * This class defines a hyperlink to web address.
 */
public class WebHyperlink extends AbstractHyperlink {
	private String url = "";
	private Parameter[] parameters = null;

	public WebHyperlink() {
	}

	public WebHyperlink(String url) {
		this(url, "");
	}

	public WebHyperlink(String url, String targetFrame) {
		setURL(url);
		setTargetFrame(targetFrame);
	}

	/**
	 * Get the url where this hyperlink linked to.
	 * 
	 * @return The url where this hyperlink linked to.
	 */
	public String getURL() {
		return this.url;
	}

	/**
	 * Define the url which this hyperlink linked to.
	 * 
	 * @param url
	 *            The url which this hyperlink linked to.
	 */
	public void setURL(String url) {
		this.url = url;
	}

	/**
	 * Get the parameters of url which this hyperlink linked to.
	 * 
	 * @return The parameters of url which this hyperlink linked to.
	 */
	public Parameter[] getParameters() {
		return this.parameters;
	}

	/**
	 * Set the parameters of url which this hyperlink linked to.
	 * 
	 * @param parameters
	 *            The parameters of url which this hyperlink linked to.
	 */
	public void setParameters(Parameter[] parameters) {
		this.parameters = parameters;
	}

	public String createURL(HttpServletRequest req) {
		StringBuffer linkURLBuf = new StringBuffer();
		linkURLBuf.append(getURL());

		if (parameters != null && parameters.length > 0) {
			// "?" is added only if the URL has none, e.g. "a.jsp" with x=1 and y=2 gives
			// "a.jsp?x=1&y=2".
			if (linkURLBuf.indexOf("?") == -1) {
				linkURLBuf.append("?");
			} else if (linkURLBuf.charAt(linkURLBuf.length() - 1) != '?'
					&& linkURLBuf.charAt(linkURLBuf.length() - 1) != '&') {
				linkURLBuf.append("&");
			}
			for (int i = 0; i < parameters.length; i++) {
				// Every parameter must be a ReportletParameter or the cast fails.
				ReportletParameter reportletParameter = (ReportletParameter) parameters[i];

				Object value = reportletParameter.getValue();
				String valueString = "";
				if (value != null) {
					if (value instanceof Formula) {
						// A Formula contributes its result; a null value gives an empty string,
						// e.g. "x=".
						value = ((Formula) value).getResult();
					}
					if (value instanceof Date) {
						FRContext frContext = FRContext.getFRContext();
						DefaultValues defaultValues = frContext
								.getDefaultValues();
						valueString = defaultValues.getDataTimeFormat().format(
								(Date) value);
					} else if (value instanceof Double) {
						valueString = Utils.doubleToString((Double) value);
					} else {
						valueString = value.toString();
					}
				}
				if (i != 0) {
					linkURLBuf.append("&");
				}
				// Names and values are URL-encoded as UTF-8 before being joined with "=".
				linkURLBuf.append(encodeURLText(reportletParameter.getName()))
						.append("=").append(encodeURLText(valueString));
			}
		}
		return linkURLBuf.toString();
	}

	private static String encodeURLText(String text) {
		return text == null ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
	
	/**
	 * Builds the same URL as createURL(HttpServletRequest) without needing a request; changes to
	 * the parameter formatting must be made in both methods.
	 */
	public String createURL() {
		StringBuffer linkURLBuf = new StringBuffer();
		linkURLBuf.append(getURL());

		if (parameters != null && parameters.length > 0) {
			if (linkURLBuf.indexOf("?") == -1) {
				linkURLBuf.append("?");
			} else if (linkURLBuf.charAt(linkURLBuf.length() - 1) != '?'
					&& linkURLBuf.charAt(linkURLBuf.length() - 1) != '&') {
				linkURLBuf.append("&");
			}
			for (int i = 0; i < parameters.length; i++) {
				ReportletParameter reportletParameter = (ReportletParameter) parameters[i];

				Object value = reportletParameter.getValue();
				String valueString = "";
				if (value != null) {
					if (value instanceof Formula) {
						value = ((Formula) value).getResult();
					}
					if (value instanceof Date) {
						FRContext frContext = FRContext.getFRContext();
						DefaultValues defaultValues = frContext
								.getDefaultValues();
						valueString = defaultValues.getDataTimeFormat().format(
								(Date) value);
					} else if (value instanceof Double) {
						valueString = Utils.doubleToString((Double) value);
					} else {
						valueString = value.toString();
					}
				}
				if (i != 0) {
					linkURLBuf.append("&");
				}
				linkURLBuf.append(encodeURLText(reportletParameter.getName()))
						.append("=").append(encodeURLText(valueString));
			}
		}
		return linkURLBuf.toString();
	}

	public Object clone() throws CloneNotSupportedException {
		WebHyperlink newHyperlink = (WebHyperlink) super.clone();
		// 深入复制Parameter[]
		Parameter[] thisParameters = this.getParameters();
		if (thisParameters != null) {
			Parameter[] newParameters = new Parameter[thisParameters.length];
			for (int i = 0; i < newParameters.length; i++) {
				// Parameters are cloned so the copy can be changed on its own; a null entry throws
				// NullPointerException here.
				newParameters[i] = (Parameter) thisParameters[i].clone();
			}
			newHyperlink.setParameters(newParameters);
		}
		return newHyperlink;
	}
}
