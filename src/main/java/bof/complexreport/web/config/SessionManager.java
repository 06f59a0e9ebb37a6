package bof.complexreport.web.config;

/**
 * Session settings of the report server.
 */
public class SessionManager {
	/** in milliseconds */
	private long sessionTimeout;

	public long getSessionTimeout() {
		return sessionTimeout;
	}

	/**
	 * Zero until set; ServerConfigManager writes that zero to the file.
	 */
	public void setSessionTimeout(long sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}
}
