/*
 * Holds one ban: who banned, the time ("FOREVER" or epoch milliseconds as text), the message, the
 * IP address and an appeal code. The four-argument constructor draws a new code through
 * Utils.randomAppealCode, so Utils must already hold the plugin; the five-argument form keeps a
 * given code.
 */
package com.github.belvofen.ultrabans.utils;

public class BanInformation {

	private String bannedby;
	private String time;
	private String message;
	private String address;
	private int appealCode;

	public BanInformation(String bannedby, String time, String message, String address) {
		this.bannedby = bannedby;
		this.time = time;
		this.message = message;
		this.address = address;
		this.appealCode = Utils.randomAppealCode();
	}
	
	public BanInformation(String bannedby, String time, String message, String address, int appealCode) {
		this.bannedby = bannedby;
		this.time = time;
		this.message = message;
		this.address = address;
		this.appealCode = appealCode;
	}
	public String getBannedby() {
		return bannedby;
	}

	public String getTime() {
		return time;
	}

	public String getMessage() {
		return message;
	}
	
	public String getAddress() {
		return address;
	}
	
	public int getAppealCode() {
		return appealCode;
	}
	
}
