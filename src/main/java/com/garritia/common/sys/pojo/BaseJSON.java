package com.garritia.common.sys.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON 对象的基类: 子类用 putKeyName 给属性指定它在 JSON 中的键名 (如 lcType 对应 _lctype)
 */
public class BaseJSON {

	private Map<String, String> keyNames = new HashMap<String, String>();

	protected void putKeyName(String fieldName, String keyName) {
		keyNames.put(fieldName, keyName);
	}
}
