/*
 * Two-button confirmation callback, with one method for OK and one for Cancel.
 */
package com.garritia.appvideoachatlib.impl;

/**
 * @ClassName: CustomsDeleteDialogListener 
 * @Description: 删除dialog监听回调
 *
 */
public interface CustomsDeleteDialogListener {

	public void onClickOk();
	
	public void onClickCancel();
	
	
}
