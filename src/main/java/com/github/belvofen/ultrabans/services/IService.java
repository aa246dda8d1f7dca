/*
 * Lifecycle contract for a named unit that can be started, stopped and asked whether it is
 * running.
 */
package com.github.belvofen.ultrabans.services;

public interface IService {

	void start();
	void stop();
	
	boolean isEnabled();
	String getName();
}
