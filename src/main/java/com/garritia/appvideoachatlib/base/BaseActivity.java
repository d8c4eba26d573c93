/*
 * Base Activity that adds each instance to one shared static list in onCreate and removes it in
 * onDestroy. Static helpers use that list to finish every tracked activity, or the first one of a
 * given class. exit posts finishAll through a Handler created in onCreate, so it needs onCreate to
 * have run.
 */
package com.garritia.appvideoachatlib.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseActivity extends Activity {
	
	private static Logger logger = LoggerFactory.getLogger(BaseActivity.class);
	
	/**
	 * Shared by all subclasses; an entry stays in the list from onCreate until its onDestroy.
	 */
	public static LinkedList<Activity> allActivitys = new LinkedList<Activity>();
	public String mId;
	
	/** Indicates if we have to compute the configuration */
	protected boolean mComputeConfiguration;
	
	private Handler mHanler = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mHanler = new Handler();
		allActivitys.add(this);
		super.onCreate(savedInstanceState);
	}

	
	/**
	 * 结束所有的 Activity
	 */
	public static void finishAll() {
		// finish() only schedules destruction, so onDestroy runs later and does not change the
		// list during this loop; clear() empties the list now, and the later remove calls find
		// nothing.
		for (Activity activity : allActivitys) {
			activity.finish();
		}
		allActivitys.clear();
	}
	
	/**
	 * 根据类删除相应的activity
	 * @param act
	 * @return 找到并结束了对应的activity时返回true
	 */
	public static boolean delActivity(Class<? extends Activity> act) {
		boolean isDeled = false;
		try {
			// Compares canonical class names and finishes only the first match. The entry stays in
			// the list until that activity's onDestroy; false is returned when nothing matches.
			for (Activity activity : allActivitys) {
				logger.error("delActivity() - activity:{}, act:{}", activity.getClass().getCanonicalName(), act.getCanonicalName());
				if(activity.getClass().getCanonicalName() != null && act.getCanonicalName() != null
					&& activity.getClass().getCanonicalName().equals(act.getCanonicalName())){
					isDeled = true;
					
					activity.finish();
					
					break;
				} 
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		
		return isDeled;
	}
	
	@Override
	protected void onDestroy() {
		if(allActivitys != null){
			allActivitys.remove(this);
		}
		
		super.onDestroy();
	}
	

	public void exit(){
		// The Handler is bound to the thread that ran onCreate, so finishAll runs later on that
		// thread, not inside the caller.
		mHanler.post(new Runnable(){

			@Override
			public void run() {
				try {
					finishAll();
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
				
			}
			
		});
	}
}
