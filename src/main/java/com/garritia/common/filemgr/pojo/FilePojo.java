/*
 * A Serializable file record that declares no fields of its own.
 */
package com.garritia.common.filemgr.pojo;

import java.io.Serializable;

/**
 * 文件
 */
public class FilePojo implements Serializable {

	private static final long serialVersionUID = 1L;
}
