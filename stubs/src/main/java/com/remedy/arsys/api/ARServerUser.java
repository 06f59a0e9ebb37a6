// Stand-in for the AR System Java client API (com.remedy.arsys.api), answering from a local data file; see ARData.
// A user's session with a server. No network is used: the server name picks the data file, and
// every call checks the user and password against the users listed there.
package com.remedy.arsys.api;

public class ARServerUser {

	private String server;
	private AccessNameID user;
	private AccessNameID password;
	private int port;
	private String locale;
	private String charset;
	private String timeZone;

	public void setServer(String server) {
		this.server = server;
	}

	public void setUser(AccessNameID user) {
		this.user = user;
	}

	public void setPassword(AccessNameID password) {
		this.password = password;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	/** Throws when the server is unknown or the user or password is wrong. */
	public void verifyUser(VerifyUserCriteria criteria) throws ARException {
		login();
	}

	/** The server's data, once the user and password are checked. */
	ARData login() throws ARException {
		ARData data = ARData.forServer(server);
		String name = user == null ? null : user.getValue();
		String given = password == null || password.getValue() == null ? "" : password.getValue();
		if (name == null || !data.users.containsKey(name) || !data.users.get(name).equals(given))
			throw new ARException("Authentication failed for user " + name + " on server " + server);
		return data;
	}
}
