package bof.complexreport.web.config;

/**
 * Basic settings of the report server.
 */
public class BasicManager {
	/**
	 * Stays null until set, and then ServerConfigManager leaves the Basic element out of the file.
	 */
	private String serverCharset;

	public String getServerCharset() {
		return serverCharset;
	}

	public void setServerCharset(String serverCharset) {
		this.serverCharset = serverCharset;
	}
}
