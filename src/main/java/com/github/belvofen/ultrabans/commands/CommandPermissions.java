/*
 * Runtime-retained class annotation holding whether a permission applies, its node and the allowed
 * sender source; CommandManager refuses commands that lack it.
 */
package com.github.belvofen.ultrabans.commands;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandPermissions {
	
	boolean hasPermission() default true;
	
	String permission() default "";
	
	CommandSource source();
	
}
