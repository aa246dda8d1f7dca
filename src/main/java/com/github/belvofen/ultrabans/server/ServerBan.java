/*
 * Holds one ban entry as five strings (uuid, name, source, expires and reason). They are set once
 * in the constructor and exposed only through getters.
 */
package com.github.belvofen.ultrabans.server;

public class ServerBan {

	private String uuid;
	private String name;
	private String source;
	private String expires;
	private String reason;
	
	public ServerBan(String uuid, String name, String source, String expires, String reason) {
		this.uuid = uuid;
		this.name = name;
		this.source = source;
		this.expires = expires;
		this.reason = reason;
	}

	public String getUUID() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getSource() {
		return source;
	}

	public String getExpires() {
		return expires;
	}

	public String getReason() {
		return reason;
	}
	
}
