/*
 * Base start screen that shows an image and then routes either to loading the app configuration or
 * to the login screen. Subclasses supply the image and each step through the abstract hooks.
 * onCreate calls create and initParam, sets the layout, then builds a TimeOutTimer with 9 * 1000
 * and a NetQequestTimer whose task calls checkIsLogins and then one of the two follow-up hooks. On
 * timeout both timers are cancelled and cleared before timeOut runs; onDestroy calls destory and
 * cancels whichever timers remain. Exceptions in either task are logged, not rethrown.
 */
package com.garritia.appbackfencelib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.garritia.appbackfencelib.R;
import com.garritia.appkits.network.ITimeOutTimerListener;
import com.garritia.appkits.network.NetQequestTimer;
import com.garritia.appkits.network.TimeOutTimer;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 此类用于处理基础的登录以及各个系统初始化的Activity
 */
public abstract class StartBaseAcitvity extends Activity {

    private static Logger logger = LoggerFactory.getLogger(StartBaseAcitvity.class);
    
    private ImageView mImageView = null;
    
    private NetQequestTimer mTimer = null;
    
    private TimeOutTimer outTimer = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // These run before the layout is set, so views from base_start_activity are not yet
        // available to them.
        create();
        initParam();
        setContentView(R.layout.base_start_activity);
        
        mImageView = (ImageView)findViewById(R.id.iv_start_base_activity);
        
        Integer resId = getImagesResource();
        // A null resource id keeps the layout's own background.
        if (resId != null) {
            mImageView.setBackgroundResource(resId);
        }
        
        // 设置超时计数器，如果多少秒后都执行不了 登录和获取APP配置的话，可以认为已经超时
        outTimer = new TimeOutTimer(9 * 1000, new ITimeOutTimerListener() {
            @Override
            public void onTimeOut() {
                try {
                    // Fields are nulled after cancelling so that onDestroy does not cancel them a
                    // second time.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    if (outTimer != null) {
                        outTimer.cancelTimer();
                        outTimer = null;
                    }
                    // timeOut is reached only after both timers have been stopped.
                    timeOut();
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });

        // 首先检查是否已经登录，如果没有登录，则需要跳转至登录界面，如果登录成功，则可以继续获取APP配置信息
        mTimer = new NetQequestTimer(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Each run of the task calls exactly one of getAppConfigInfos or
                    // startLoginActivity, chosen by this check.
                    boolean isLogin = checkIsLogins();
                    if (isLogin) {
                        // 获取到了登录的信息，可以去获取APP跟应用相关的一些配置参数
                        getAppConfigInfos();
                    } else {
                        // 未获取到登录信息，跳转至登录界面
                        startLoginActivity();
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The subclass hook runs before the timers are cancelled, and super.onDestroy is called
        // last.
        destory();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (outTimer != null) {
            outTimer.cancelTimer();
            outTimer = null;
        }
        super.onDestroy();
    }

    protected abstract Integer getImagesResource();
    
    protected abstract void initParam();
    
    protected abstract void create();
    
    protected abstract void destory();
    
    protected abstract boolean checkIsLogins();
    
    protected abstract void getAppConfigInfos();
    
    protected abstract void startLoginActivity();
    
    protected abstract void timeOut();
    
}
