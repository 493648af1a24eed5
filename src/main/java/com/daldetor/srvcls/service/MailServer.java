/*
 * Holds the settings of one SMTP server: host, sender address, port and credentials, plus three
 * flags for authentication, SSL and TLS. Every field is read and written through a plain getter
 * and setter, with no checks between them.
 */
package com.daldetor.srvcls.service;

/**
 * An SMTP server with its sender, port and credentials, as MailService sends through it.
 * A new one holds port 25 and MailService.ABSENDER as sender.
 */
public class MailServer {
	private String mailserver;
	/**
	 * A new instance starts with the sender constant from MailService, so a caller only sets a
	 * sender when another one is wanted.
	 */
	private String absender = MailService.ABSENDER;
	/**
	 * The port is kept as text, and a new instance starts on 25, the standard SMTP port.
	 */
	private String port = "25";
	private String user;
	private String password;
	private boolean auth;
	private boolean ssl;
	private boolean tls;

	public String getMailserver() {
		return mailserver;
	}

	public void setMailserver(String mailserver) {
		this.mailserver = mailserver;
	}

	public String getAbsender() {
		return absender;
	}

	public void setAbsender(String absender) {
		this.absender = absender;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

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

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public boolean isSsl() {
		return ssl;
	}

	public void setSsl(boolean ssl) {
		this.ssl = ssl;
	}

	public boolean isTls() {
		return tls;
	}

	public void setTls(boolean tls) {
		this.tls = tls;
	}
}
