package com.github.belvofen.ultrabans.utils;

import com.github.belvofen.ultrabans.UltraBans;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;

public class JSONReader {
	
	private static UltraBans plugin;
	
	public static void setPlugin(UltraBans plugin) {
		JSONReader.plugin = plugin;
	}
	
	/**
	 * Reads <name>.json from the server's world container, so setPlugin must run first. If the
	 * file is missing, the trace is printed and a null reader is handed to Gson.
	 */
	public static <T> T getJsonClass(String name, Class<T> clazz) {
		Gson gson = new GsonBuilder().create() ;
		
		Reader reader = null;
		try {
			reader = new BufferedReader(new FileReader(new File(plugin.getServer().getWorldContainer(), name + ".json")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		return gson.fromJson(reader, clazz);
	}
	
}
