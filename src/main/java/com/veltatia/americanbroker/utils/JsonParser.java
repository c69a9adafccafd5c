/*
 * Converts between JSON text and Java objects with Gson, and the plain methods share one public
 * static Gson instance.
 */
package com.veltatia.americanbroker.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonParser {
    public static Gson gson = new Gson();

    @SuppressWarnings("unchecked")
	public static <T> T deserializeByJson(String jsonstr, Type cls) {
		// Input that TextUtil.isValidate rejects returns null without reaching Gson.
		if(!TextUtil.isValidate(jsonstr))
			return null;	    
	    
	    return (T) gson.fromJson(jsonstr, cls);
    }
    
    @SuppressWarnings("unchecked")
	public static <T> T deserializeByJson(String jsonstr, Class<T> cls) {
		if(!TextUtil.isValidate(jsonstr))
			return null;
	    
	    return (T) gson.fromJson(jsonstr, cls);
    }
    
    public static <T> String serializeToJson(T obj) {
    	if(null == obj) {
    		return "";
    	}
		return gson.toJson(obj);
    }
    
    public static <T> String serializeToJsonForGsonBuilder(T obj){
    	if(null == obj) {
    		return "";
    	}
		// Builds a new Gson on every call that serializes only fields marked @Expose. As in
		// serializeToJson, a null object gives an empty string.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		return gson.toJson(obj);
    }
}
