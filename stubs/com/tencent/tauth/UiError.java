// Stand-in for the QQ open SDK's com.tencent.tauth.UiError (no registry serves it).
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
