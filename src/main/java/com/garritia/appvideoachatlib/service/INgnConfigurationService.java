/*
 * Declares a typed key-value settings store. Each getter takes a default value, and each put
 * returns a boolean. The three-argument puts add a bCommit flag, and commit() is also available on
 * its own.
 */
package com.garritia.appvideoachatlib.service;

public interface INgnConfigurationService {
	
	String getString(String KEY, String defaultValue);
    boolean putString(String KEY, String value);
    boolean putString(String KEY, String value, boolean bCommit);
    
    boolean getBoolean(String KEY, boolean defaultValue);
	boolean putBoolean(String KEY, boolean value);
	boolean putBoolean(String KEY, boolean value, boolean bCommit);
    
	int getInt(String KEY, int defaultValue);
    boolean putInt(String KEY, int value);
    boolean putInt(String KEY, int value, boolean bCommit);
    
    float getFloat(String KEY, float defaultValue);
    boolean putFloat(String KEY, float value);
    boolean putFloat(String KEY, float value, boolean bCommit);
    
    boolean commit();
    
}
