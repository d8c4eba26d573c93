// Stand-in for the LeanCloud SDK's com.avos.avoscloud.AVUser (no registry serves it). The app never
// signs a user in to the cloud user service, so, as with the SDK before a log-in, there is none.
package com.avos.avoscloud;

public class AVUser {
	public static AVUser getCurrentUser() {
		return null;
	}
}
