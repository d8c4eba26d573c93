/*
 * Reports whether an attempt to add a contact succeeded or failed.
 */
package com.garritia.appvideoachatlib.impl;

public interface FriendAddPopupListener {

	public void onAddContactSuccess();
	public void onAddContactFail();
	
}
