/*
 * Builds a mailto link from a stored address; the address defaults to empty, and the one-argument
 * constructor sets an empty target frame.
 */
package bof.complexreport.report.hyperlink;

import javax.servlet.http.HttpServletRequest;

/**
 * 定义超链接到Email地址
 */
public class EmailHyperlink extends AbstractHyperlink {
	private String email = "";

	public EmailHyperlink() {
	}

	public EmailHyperlink(String email) {
		this(email, "");
	}

	public EmailHyperlink(String email, String targetFrame) {
		setEmail(email);
		setTargetFrame(targetFrame);
	}

	/**
	 * 返回链接的Email
	 * 
	 * @return 链接的Email
	 */
	public String getEmail() {
		return this.email;
	}

	/**
	 * 设置链接的Email
	 * 
	 * @param email
	 *            链接的Email
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The prefix test ignores case, so "MAILTO:user@host" is returned unchanged while "user@host"
	 * becomes "mailto:user@host".
	 */
	public String createURL(HttpServletRequest req) {
		if (getEmail().toLowerCase().startsWith("mailto:")) {
			return getEmail();
		}
		return "mailto:" + getEmail();
	}
}
