/*
 * Single callback receiving the string of a clicked search-result item.
 */
package com.garritia.appvideoachatlib.impl;

public interface XEditTextSearchListener {

	public void onResultItemClick(String clickButton);
	
}
