/*
 * Holds the server address, user, password and report id given to the constructor; there are no
 * setters, so an instance never changes after it is built.
 */
package com.galtanor.managereport;

/**
 * 服务器上的报表，由服务器地址、用户、密码和报表ID确定
 */
public class GaltaNorReport {
	private String server;
	private String user;
	private String password;
	private String reportId;

	public GaltaNorReport(String server, String user, String password, String reportId) {
		this.server = server;
		this.user = user;
		this.password = password;
		this.reportId = reportId;
	}

	public String getServer() {
		return server;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getReportId() {
		return reportId;
	}
}
