/*
 * Lighter activity base that keeps its own static list of created activities, separate from
 * BaseActivity's list, with no network or layout handling. onCreate adds the activity and
 * onDestroy removes it. finishAll, delActivity and exit act on this list the same way as their
 * BaseActivity counterparts.
 */
package com.garritia.appbackfencelib.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseFragmentActivity extends Activity {
    private static Logger logger = LoggerFactory.getLogger(BaseFragmentActivity.class);

    // 静态的成员变量，已创建的Activity对象
    public static LinkedList<Activity> allActivitys = new LinkedList<Activity>();

    public String mId;// 当前Activity的ID
    protected boolean mComputeConfiguration;

    private Handler mHanler = null;

    protected void onCreate(Bundle savedInstanceState) {
        // The handler is bound to the thread that runs onCreate, which is where exit later posts
        // finishAll.
        mHanler = new Handler();

        allActivitys.add(this);
        super.onCreate(savedInstanceState);
    }

    public void finishAll() {
        // this.allActivitys names the static list, so calling this on any instance finishes the
        // same shared set of activities.
        for (Activity activity : this.allActivitys) {
            activity.finish();
        }
        this.allActivitys.clear();
    }

    /**
     * Finishes only the first listed activity whose canonical class name matches, and reports
     * whether one was found.
     */
    public static boolean delActivity(Class<? extends Activity> act) {
        boolean result = false;
        for (Activity activity : BaseFragmentActivity.allActivitys) {
            logger.error("delActivity() - activity:{}, act:{}", activity.getClass().getCanonicalName(),
                    act.getCanonicalName());
            if (activity.getClass() != null && activity.getClass().getCanonicalName() != null
                    && activity.getClass().getCanonicalName().equals(act.getCanonicalName())) {
                result = true;
                activity.finish();
                break;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        allActivitys.remove(this);
        super.onDestroy();
    }

    // 提供退出应用的方法
    public void exit() {
        mHanler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseFragmentActivity.this.finishAll();
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }

            }
        });
    }
}
