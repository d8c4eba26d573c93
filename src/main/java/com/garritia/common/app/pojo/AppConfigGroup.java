/*
 * Groups AppConfig objects by package name under one version string, alongside the inherited
 * status fields; a lookup for an unknown package name returns null.
 */
package com.garritia.common.app.pojo;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppConfigGroup extends OperateResult{
	
	private static Logger logger = LoggerFactory.getLogger(AppConfigGroup.class);
	private static final long serialVersionUID = 1L;

	protected String version;
	
	protected Map<String,AppConfig> configMaps = new HashMap<String,AppConfig>();
	
	public AppConfig getAppConfig(String packageName){
		if(configMaps != null){
			return configMaps.get(packageName);
		}
		return null;
	}
	
	/**
	 * Silently ignores a null package name or a null config, and adding the same package name
	 * again replaces the earlier config.
	 */
	public void addAppConfig(String packageName, AppConfig appConfig){
		if(configMaps != null && appConfig != null && packageName != null){
			logger.debug("addAppConfig - packageName: {}, appConfig",packageName, appConfig);
			configMaps.put(packageName, appConfig);
		}
	}

	@Override
	public String toString() {
		return "AppConfigGroup - {version=" + version + ", configMaps="
				+ configMaps + "}";
	}
	
	
	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, AppConfig> getConfigMaps() {
		return configMaps;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	
	
}
