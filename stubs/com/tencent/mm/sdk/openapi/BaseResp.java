// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.BaseResp (no registry serves this
// package); errCode 0 is the SDK's ERR_OK.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
	public int errCode;
	public String transaction;

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[errCode=" + errCode + ", transaction=" + transaction + "]";
	}
}
