// Stand-in for the LeanCloud SDK's com.avos.avoscloud.AVFile (no registry serves it): a named file
// reached by its url.
package com.avos.avoscloud;

public class AVFile {
	private final String url;

	public AVFile(String name, String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
