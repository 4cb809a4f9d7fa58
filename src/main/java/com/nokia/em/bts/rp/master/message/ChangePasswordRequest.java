/*
 * Immutable request carrying the user, the old and new passwords and a read-only flag, with the
 * scenario as its message id. The char arrays are kept as passed, so a caller that changes them
 * later changes what the getters return.
 */
package com.nokia.em.bts.rp.master.message;

/**
 * Request to change the password of a BTS user; its id is the scenario.
 */
public class ChangePasswordRequest extends Message {

	private final String user;

	private final char[] password;

	private final char[] newPassword;

	private final boolean readOnly;

	public ChangePasswordRequest(int scenario, String user, char[] password, char[] newPassword, boolean readOnly) {
		super(scenario);
		this.user = user;
		this.password = password;
		this.newPassword = newPassword;
		this.readOnly = readOnly;
	}

	public String getUser() {
		return user;
	}

	public char[] getPassword() {
		return password;
	}

	public char[] getNewPassword() {
		return newPassword;
	}

	public boolean isReadOnly() {
		return readOnly;
	}
}
