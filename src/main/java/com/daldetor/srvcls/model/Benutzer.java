package com.daldetor.srvcls.model;

/**
 * The user profile read by SuperController.getStdUser: credentials and either the IBM i system
 * or a JDBC driver with URL and schema.
 */
public class Benutzer {
	private String user;
	private String password;
	private String system;
	private String driver;
	private String url;
	private String schema;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}
}
