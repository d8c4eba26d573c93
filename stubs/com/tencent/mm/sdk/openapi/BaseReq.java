// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.BaseReq (no registry serves this package).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
