/*
 * Reports the outcome of a file upload, adding the stored file name to the inherited result code
 * and description.
 */
package com.garritia.common.app.pojo;

/**
 * 文件上传
 */
public class UploadFile extends OperateResult {

	private static final long serialVersionUID = -2739403769323100624L;
	/** 文件名 */
	private String fileName;
	
	public UploadFile() {}
	
	public UploadFile(String fileName) {
		this();
		this.fileName = fileName;
	}
	
	public UploadFile(int resultCode, String resultDesc) {
		this();
		this.setResultCode(resultCode);
		this.setResultDesc(resultDesc);
	}
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * Prints only fileName, not the inherited result fields.
	 */
	@Override
	public String toString() {
		return "UploadFile - {fileName="
				+ fileName + "}";
	}

}
