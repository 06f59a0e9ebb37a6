/*
 * Static helpers for the report server's servlet layer. They look up request values across
 * parameters, attributes and the session, and re-decode parameter text for Chinese and Japanese
 * locales. They also build ReportletRequest objects and query strings from servlet requests, write
 * a GBK HTML error page that hands the failure to a client-side modal window, and open remote URL
 * streams. The only shared state is the lazily created random source behind session IDs, which is
 * guarded by the synchronized createSessionID(Map).
 */
package bof.complexreport.web.core;

import bof.complexreport.base.FRContext;
import bof.complexreport.util.Utils;
import bof.complexreport.web.ReportletRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WebUtils {
	/**
	 * Created on first use inside createSessionID(); its only caller holds the class lock, so it
	 * is never built twice.
	 */
	private static Random sessionIDRandom = null;
	/**
	 * Return codes of getClientBrowser; BROWSER_IE doubles as the fallback for unknown or missing
	 * user agents.
	 */
	public final static int BROWSER_IE = 0;
	public final static int BROWSER_FIREFOX = 1;
	public final static int BROWSER_OPERA = 2;
	public final static int BROWSER_NETSCAPE = 3;

	/**
	 * Synchronized so the check-then-put on the map is atomic among callers of this method; it
	 * retries until it finds an ID not yet in the map and reserves that ID with a placeholder
	 * value.
	 */
	public synchronized static String createSessionID(Map sessionIDMap) {
		String sessionID;
		while (true) {
			sessionID = WebUtils.createSessionID();
			if (!sessionIDMap.containsKey(sessionID)) {
				sessionIDMap.put(sessionID, new Object());
				break;
			}
		}
		return sessionID;
	}

	private static String createSessionID() {
		if (sessionIDRandom == null) {
			sessionIDRandom = new SecureRandom();
		}
		// IDs have the form "<currentTimeMillis>_<decimal of a non-negative 128-bit random
		// integer>", so the time part alone does not make them unique.
		return System.currentTimeMillis() + "_" + new BigInteger(128, sessionIDRandom).toString();
	}

	/**
	 * Lookup order is request parameter, then request attribute, then session attribute; the first
	 * non-null value wins.
	 */
	public static Object getHTTPRequestParameter(HttpServletRequest req, String name) {
		Object returnValue = (Object) req.getParameter(name);
		if (returnValue == null) {
			returnValue = req.getAttribute(name);
			if (returnValue == null && returnValue == null) {
				// getSession() creates a session if the request has none, so a miss on both
				// earlier lookups can start one.
				HttpSession httpSession = req.getSession();
				returnValue = httpSession.getAttribute(name);
			}
		}
		return returnValue;
	}

	/**
	 * Checks the ReportletRequest's own parameters and attributes first, and only then falls back
	 * to the servlet request chain, when one is attached.
	 */
	public static Object getRequestParameter(ReportletRequest reportletRequest, String name) {
		Object returnValue = reportletRequest.getParameter(name);
		if (returnValue == null) {
			returnValue = reportletRequest.getAttribute(name);
			if (returnValue == null) {
				HttpServletRequest httpServletRequest = reportletRequest.getHttpServletRequest();
				if (httpServletRequest != null) {
					returnValue = getHTTPRequestParameter(httpServletRequest, name);
				}
			}
		}
		return returnValue;
	}

	/**
	 * Ignores the request and always returns the relative path "ReportServer", so every resource
	 * URL built from it is relative.
	 */
	public static String createHttpURL(HttpServletRequest req) {
		StringBuffer urlBuf = new StringBuffer();
		urlBuf.append("ReportServer");
		return urlBuf.toString();
	}

	public static PrintWriter createPrintWriter(HttpServletResponse res, String charsetName) throws IOException {
		// The charsetName argument is overwritten here, so every writer returned encodes as GBK
		// whatever the caller passes.
		charsetName = "GBK";

		PrintWriter writer;
		try {
			writer = new PrintWriter(new OutputStreamWriter(res.getOutputStream(), charsetName));
		} catch (UnsupportedEncodingException unsupportedEncodingException) {
			unsupportedEncodingException.printStackTrace();
			// The fallback writer uses the platform default encoding.
			writer = new PrintWriter(res.getOutputStream());
		}
		return writer;
	}

	public static String createResourceURL(HttpServletRequest req, String resource) {
		String httpURL = WebUtils.createHttpURL(req);
		return WebUtils.createResourceURL(httpURL, resource);
	}

	public static String createResourceURL(String httpURL, String resource) {
		return WebUtils.createResourceURL(httpURL, resource, false);
	}

	/**
	 * Example: ("ReportServer", "a.js", true) gives
	 * "ReportServer?op=resource&resource=a.js&disabled=true"; the resource is appended as given,
	 * without URL encoding.
	 */
	public static String createResourceURL(String httpURL, String resource, boolean disabled) {
		if (disabled) {
			return httpURL + "?op=resource&resource=" + resource + "&disabled=true";
		}
		return httpURL + "?op=resource&resource=" + resource;
	}

	public static Map createTemplateMap(HttpServletRequest req) {
		Map hash = new HashMap();
		hash.put("ServletURL", WebUtils.createHttpURL(req));
		StringBuffer serverURIBuf = new StringBuffer();
		serverURIBuf.append(req.getScheme());
		serverURIBuf.append("://");
		serverURIBuf.append(req.getServerName());
		serverURIBuf.append(":");
		serverURIBuf.append(req.getServerPort());
		hash.put("ServerURL", serverURIBuf);
		hash.put("Scheme", req.getScheme());
		hash.put("ServerName", req.getServerName());
		hash.put("ServerPort", req.getServerPort() + "");
		return hash;
	}

	/**
	 * Doubles every backslash, so "a\b" becomes "a\\b"; a null argument throws
	 * NullPointerException.
	 */
	public static String evadeBackslash(String string) {
		StringBuffer stringBuffer = new StringBuffer();
		int length = string.length();
		for (int i = 0; i < length; i++) {
			if (string.charAt(i) == '\\') {
				stringBuffer.append("\\\\");
			} else {
				stringBuffer.append(string.charAt(i));
			}
		
		}
		return stringBuffer.toString();
	}

	/**
	 * Returns null both for a null name and for an absent parameter; only the first value of a
	 * multi-valued parameter is read.
	 */
	public static String getHTTPParameter(HttpServletRequest req, String parameterName) {
		if (parameterName == null) {
			return null;
		}
		String text = req.getParameter(parameterName);
		if (text == null)
			return text;
		return WebUtils.getEncodingText(text, req);
	}

	/**
	 * For China or Japan locales it undoes a container decode. The text is turned back into bytes
	 * using the request encoding, which defaults to ISO-8859-1 when unset, and those bytes are
	 * decoded as UTF-8. Example: one Chinese character sent as three UTF-8 bytes arrives as three
	 * Latin-1 characters, and this step turns them back into one character.
	 */
	public static String getEncodingText(String text, HttpServletRequest req) {
		try {
			if (text == null)
				return text;
			FRContext frContext = FRContext.getFRContext();
			Locale frLocale = frContext.getLocale();
			if (Locale.CHINA.equals(frLocale) || Locale.JAPAN.equals(frLocale)) {
				String characterEncoding = req.getCharacterEncoding();
				if (characterEncoding == null) {
					characterEncoding = "ISO-8859-1";
				}
				/**
				 * 还要判断一下不会编码为乱码
				 */
				boolean isUTFLuanMaString = false;
				String utfString = new String(text.getBytes(characterEncoding), "UTF-8");
				for (int i = 0; i < utfString.length(); i++) {
					char ch = utfString.charAt(i);
					// Characters at or below 256 are skipped; the UTF-8 result is rejected as soon
					// as a higher character fails the two-byte GBK test.
					if (ch > 256) {
						if (!WebUtils.isGB2312(ch)) {
							isUTFLuanMaString = true;
							break;
						}
					}
				}
				if (!isUTFLuanMaString) {
					return utfString;
				}
				// If UTF-8 failed, the same bytes are decoded with the locale's legacy charset
				// instead.
				if (Locale.CHINA.equals(frLocale)) {
					return new String(text.getBytes(characterEncoding), "GBK");
				} else if (Locale.JAPAN.equals(frLocale)) {
					return new String(text.getBytes(characterEncoding), "SHIFT_JIS");
				}
				return text;
			} else {
				// For any other locale a warning is logged and the text is returned unchanged.
				FRContext.getFRContext().getLogger().log(Level.WARNING, "encoding error!");
			}
		} catch (UnsupportedEncodingException unsupportedEncodingException) {
			// Thrown when the request's encoding name is unsupported; the original text is then
			// returned.
			FRContext.getFRContext().getLogger().log(Level.WARNING, unsupportedEncodingException.getMessage(),
					unsupportedEncodingException);
		}
		return text;
	}

	/**
	 * True only when the character encodes to exactly two GBK bytes whose lead and trail bytes
	 * fall in the ranges tested below; unmappable characters encode as a single replacement byte
	 * and fail.
	 */
	private static boolean isGB2312(char ch) {
		byte[] bytes = ("" + ch).getBytes(Charset.forName("GBK"));
		if (bytes.length == 2) {
			int[] ints = new int[2];
			ints[0] = bytes[0] & 0xff;
			ints[1] = bytes[1] & 0xff;

			if (ints[0] >= 0x81 && ints[0] <= 0xFE && ints[1] >= 0x40 && ints[1] <= 0xFE) {

				return true;
			}
		}
		return false;
	}

	private static String escapeScript(String text) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (ch == '\\' || ch == '\'' || ch == '<' || ch < 0x20) {
				buf.append(String.format("\\u%04x", (int) ch));
			} else {
				buf.append(ch);
			}
		}
		return buf.toString();
	}

	/**
	 * Null becomes the empty string; other values are form-encoded as UTF-8, so "a b" becomes
	 * "a+b".
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public static void error(HttpServletRequest req, HttpServletResponse res, Throwable throwable) {
		// A throwable with a null message gets an empty message in the three-argument overload.
		WebUtils.error(req, res, throwable.getMessage(), throwable);
	}

	public static void error(HttpServletRequest req, HttpServletResponse res, String message) {
		WebUtils.error(req, res, message, null);
	}

	public static void error(HttpServletRequest req, HttpServletResponse res, String message, Throwable throwable) {
		Map map = WebUtils.createTemplateMap(req);
		if (message == null)
			message = "";
		map.put("message", message);

		try {
			// When no throwable is given this writer stays empty, so the page's stackTrace and
			// hidden trace are both empty strings.
			StringWriter stringWriter = new StringWriter();
			if (throwable != null) {
				PrintWriter printWriter = new PrintWriter(stringWriter);
				throwable.printStackTrace(printWriter);
				map.put("exception", stringWriter.toString());
				printWriter.flush();
				printWriter.close();
			}

			// The content type is set before the writer is obtained, and both use GBK, matching
			// createPrintWriter.
			res.setContentType("text/html;charset=GBK");
			PrintWriter writer = WebUtils.createPrintWriter(res, "GBK");
			writer.println("<link rel=\"stylesheet\" href=\"../css/base.css\" type=\"text/css\">");
			writer.println("<script type=\"text/javascript\" src=\"js/galtanor/lang/JSLoader.js\"></script>");
			writer.println("<script>");
			writer.println("var jsloader = new JSLoader();");
			writer.println("var modalWindow = jsloader.resolve(\"galtanor.common.modalWindow\");");
			String exceptionStr = stringWriter.toString();
			exceptionStr = WebUtils.escapeScript(exceptionStr);
			writer.println("var ret = new Object();");
			writer.println("ret.succeeded = false;");
			// Every value put in the script is passed through escapeScript, while the hidden div
			// below HTML-encodes the message and trace instead.
			writer.println("ret.retCode = '" + WebUtils.escapeScript(message) + "';");
			writer.println("ret.result = '" + (throwable == null ? "" : WebUtils.escapeScript(throwable.toString())) + "';");
			writer.println("ret.stackTrace = '" + exceptionStr + "';");
			writer.println("modalWindow.showServerError(ret);");
			writer.println("</script>");
			writer.print("<div style='display:none' class='_errormessage'><div>" + Utils.htmlEncode(message) + "</div><div>"
					+ Utils.htmlEncode(stringWriter.toString()) + "</div></div>");
			writer.flush();
			writer.close();
		} catch (IOException ioe) {
			// Failure to get the response stream is only logged at SEVERE; nothing is rethrown.
			FRContext frContext = FRContext.getFRContext();
			frContext.getLogger().log(Level.SEVERE, ioe.getMessage(), ioe);
		}
	}

	/**
	 * 创建含有SessionID到参数哈希表
	 */
	public static Map createSessionIDParameterMap(HttpServletRequest req) {
		// Copies each request parameter except reportlet, format, fr_embedded and op
		// (case-insensitive); values are decoded, names are not.
		HashMap parameterMap = new HashMap();
		Enumeration parameterNames = req.getParameterNames();
		while (parameterNames.hasMoreElements()) {
			String parameterName = (String) parameterNames.nextElement();
			if (parameterName != null && !"reportlet".equalsIgnoreCase(parameterName)
					&& !"format".equalsIgnoreCase(parameterName) && !"fr_embedded".equalsIgnoreCase(parameterName)
					&& !"op".equalsIgnoreCase(parameterName)) {
				parameterMap.put(parameterName, WebUtils.getHTTPParameter(req, parameterName));
			}
		}
		return parameterMap;
	}

	/**
	 * 根据HttpServletRequest创建相应的ReportletRequest并返回
	 */
	public static ReportletRequest createReportletRequest(HttpServletRequest req) {
		return createReportletRequest(req, null);
	}

	/**
	 * 根据HttpServletRequest创建相应的ReportletRequest并返回
	 * 
	 * @param parameterHash
	 *            用于存放用户参数的Hashtable
	 */
	public static ReportletRequest createReportletRequest(HttpServletRequest req, Hashtable parameterHash) {
		ReportletRequestImp reportletRequestImp = new ReportletRequestImp();
		reportletRequestImp.setHttpServletRequest(req);

		// Caller-supplied entries are set first, so a request parameter with the same name is set
		// after them.
		if (parameterHash != null) {
			Enumeration keyEnumeration = parameterHash.keys();
			while (keyEnumeration.hasMoreElements()) {
				Object nextObject = keyEnumeration.nextElement();
				if (nextObject != null) {
					reportletRequestImp.setParameter(nextObject.toString(), parameterHash.get(nextObject));
				}
			}
		}

		Enumeration parameterNames = req.getParameterNames();
		while (parameterNames.hasMoreElements()) {
			String parameterName = (String) parameterNames.nextElement();
			if (parameterName != null) {
				// Both the name and the value are passed through getEncodingText, the value via
				// getHTTPParameter.
				reportletRequestImp.setParameter(WebUtils.getEncodingText(parameterName, req), WebUtils.getHTTPParameter(req, parameterName));
			}
		}
		return reportletRequestImp;
	}

	public static int getClientBrowser(HttpServletRequest req) {
		return getClientBrowser(req.getHeader("user-agent"));
	}

	/**
	 * Tokens are checked in the order Firefox, Opera, Netscape, and indexOf must be above 0, so a
	 * token at the very start of the header is not matched.
	 */
	public static int getClientBrowser(String userAgent) {
		if (userAgent == null) {
			return BROWSER_IE;
		}
		if (userAgent.indexOf("Firefox") > 0) {
			return BROWSER_FIREFOX;
		} else if (userAgent.indexOf("Opera") > 0) {
			return BROWSER_OPERA;
		} else if (userAgent.indexOf("Netscape") > 0) {
			return BROWSER_NETSCAPE;
		}
		return BROWSER_IE;
	}

	/**
	 * 创建远程IntputStream
	 */
	public static InputStream createRemoteInputStream(String urlPath) throws IOException {
		URL url = new URL(urlPath);
		URLConnection conn = url.openConnection();
		// setDefaultUseCaches also changes the default for URL connections opened later, not just
		// this one.
		conn.setDefaultUseCaches(false);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(false);
		conn.connect();

		// The caller owns the returned stream and must close it.
		return conn.getInputStream();
	}

	/**
	 * 创建远程OutputStream
	 */
	public static OutputStream createRemoteOutputStream(String urlPath) throws IOException {
		URL url = new URL(urlPath);
		URLConnection connect = url.openConnection();
		connect.setDefaultUseCaches(false);
		connect.setUseCaches(false);
		connect.setDoInput(true);
		// doOutput must be set before connect; without it getOutputStream fails for HTTP
		// connections.
		connect.setDoOutput(true);
		connect.connect();

		return connect.getOutputStream();
	}

	/**
	 * 创建含有请求参数的查询字符串
	 */
	public static String createSessionIDParameterString(HttpServletRequest req) {
		// Builds "&name=value" pairs with a leading '&', so they can be appended to an existing
		// query; unlike the map version, reportlet is kept. Example: op=x, reportlet=a, q="a b"
		// gives "&reportlet=a&q=a+b", and an empty string when nothing passes the filter.
		StringBuffer buf = new StringBuffer();
		Enumeration parameterNames = req.getParameterNames();
		while (parameterNames.hasMoreElements()) {
			String parameterName = (String) parameterNames.nextElement();
			if (parameterName != null && !"format".equalsIgnoreCase(parameterName)
					&& !"fr_embedded".equalsIgnoreCase(parameterName) && !"op".equalsIgnoreCase(parameterName)) {
				buf.append("&");
				buf.append(WebUtils.getEncodingText(parameterName, req));
				buf.append("=");

				buf.append(WebUtils.encodeQueryValue(WebUtils.getHTTPParameter(req, parameterName)));
			}
		}
		return buf.toString();
	}
}
