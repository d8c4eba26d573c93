// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXWebpageObject (no registry serves this
// package): a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
