/*
 * Mutable bean for reaching one file on a transfer server: host, user, password, path and further
 * settings, with password and id held as char arrays.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * A file on a file transfer server, and the settings to reach it.
 */
public class FileEntry {
	private String host;
	private String user;
	private char[] password;
	private String path;
	private String capacity;
	private String lifetime;
	private String btDate;
	private char[] id;

	public String getHost() {
		return host;
	}

	/** @param host the server address, "host" or "host:port" */
	public void setHost(String host) {
		// The host is stored unparsed, so any port stays inside the string.
		this.host = host;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public char[] getPassword() {
		return password;
	}

	/**
	 * The array passed in is kept itself, so a caller that clears it afterwards clears the stored
	 * password too.
	 */
	public void setPassword(char[] password) {
		this.password = password;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}

	public void setLifetime(String lifetime) {
		this.lifetime = lifetime;
	}

	public void setBtDate(String btDate) {
		this.btDate = btDate;
	}

	public void setId(char[] id) {
		this.id = id;
	}
}
