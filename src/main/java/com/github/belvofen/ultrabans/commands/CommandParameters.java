/*
 * Runtime-retained class annotation giving a command's description, usage text and optional
 * aliases, which CommandManager reads before registering the command.
 */
package com.github.belvofen.ultrabans.commands;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandParameters {
	String description();
	
	String usage();
	
	String aliases() default "";
	
}
