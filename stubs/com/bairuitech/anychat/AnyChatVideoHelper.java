// Stand-in for the AnyChat video SDK's com.bairuitech.anychat.AnyChatVideoHelper (no registry serves
// the SDK): the Java video renderer; here it draws nothing.
package com.bairuitech.anychat;

import android.view.SurfaceHolder;

public class AnyChatVideoHelper {
	public int bindVideo(SurfaceHolder holder) {
		return 0;
	}

	public void SetVideoUser(int index, int userid) {
	}
}
