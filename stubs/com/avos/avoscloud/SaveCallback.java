// Stand-in for the LeanCloud SDK's com.avos.avoscloud.SaveCallback (no registry serves it).
package com.avos.avoscloud;

public abstract class SaveCallback {
	public abstract void done(AVException e);
}
