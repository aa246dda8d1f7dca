package com.github.belvofen.ultrabans.utils;

import com.github.belvofen.ultrabans.UltraBans;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

public class JSONReader {
	
	private static UltraBans plugin;
	
	public static void setPlugin(UltraBans plugin) {
		JSONReader.plugin = plugin;
	}
	
	/**
	 * Reads <name>.json from the server's world container, so setPlugin must run first. A missing
	 * or unreadable file throws UncheckedIOException naming it.
	 */
	public static <T> T getJsonClass(String name, Class<T> clazz) {
		Gson gson = new GsonBuilder().create() ;
		
		try(Reader reader = new BufferedReader(new FileReader(new File(plugin.getServer().getWorldContainer(), name + ".json")))) {
			return gson.fromJson(reader, clazz);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
}
