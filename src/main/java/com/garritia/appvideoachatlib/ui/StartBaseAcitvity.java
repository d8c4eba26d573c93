/*
 * Shows a start-up image and races a login check against a 9-second timeout. The task in
 * NetQequestTimer calls checkIsLogins, then opens either getAppConfigInfos or startLoginActivity.
 * The TimeOutTimer callback calls timeOut instead. Under mTimerLock, whichever side sets mHandled
 * first wins and cancels the other's timer, so only one of the two outcomes runs. onDestroy
 * cancels whatever timers are still set.
 */
package com.garritia.appvideoachatlib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.garritia.appkits.network.ITimeOutTimerListener;
import com.garritia.appkits.network.NetQequestTimer;
import com.garritia.appkits.network.TimeOutTimer;
import com.garritia.appvideoachatlib.R;

import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class StartBaseAcitvity extends Activity
{
	/** 日志对象 */
	private static Logger logger = LoggerFactory.getLogger(StartBaseAcitvity.class);

	/** 启动图片控件 */
	private ImageView mImageView = null;
	/** 请求定时器 */
	private NetQequestTimer mTimer = null;
	/** 超时定时器 */
	private TimeOutTimer outTimer = null;
	/** 定时器锁 */
	private final Object mTimerLock = new Object();
	/** 超时或请求是否已处理 */
	private boolean mHandled = false;

	/**
	 * create and initParam run before setContentView, so subclasses must not look up this layout's
	 * views in them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// 创建对象
		this.create();

		// 初始化
		this.initParam();

		// 初始化控件
		setContentView(R.layout.start_base_activity);
		mImageView = (ImageView) this.findViewById(R.id.iv_start_base_activity);

		// A null resource id keeps the image the layout already defines.
		Integer reid = this.getImagesResource();
		if (reid != null)
		{
			mImageView.setImageResource(reid);
		}

		// 9秒超时
		outTimer = new TimeOutTimer(9000, new ITimeOutTimerListener()
		{
			@Override
			public void onTimeOut()
			{
				try
				{
					synchronized (mTimerLock)
					{
						if (mHandled)
						{
							return;
						}
						// Once mHandled is set, the login task returns without navigating, and the
						// reverse holds as well.
						mHandled = true;

						if (mTimer != null)
						{
							mTimer.cancel();
							mTimer = null;
						}

						if (outTimer != null)
						{
							outTimer.cancelTimer();
							outTimer = null;
						}
					}

					// Called outside the lock, so the subclass's timeout handling does not block
					// onDestroy or the login task.
					timeOut();
				}
				catch (Exception ex)
				{
					logger.error(ex.getMessage(), ex);
				}
			}
		});

		// 启动定时器
		mTimer = new NetQequestTimer(new TimerTask()
		{
			@Override
			public void run()
			{
				try
				{
					// 判断是否登录
					boolean isLogins = checkIsLogins();

					// The timeout is cancelled only once checkIsLogins has returned; if timeOut
					// has already run by then, navigation is skipped.
					synchronized (mTimerLock)
					{
						if (mHandled)
						{
							return;
						}
						mHandled = true;

						if (outTimer != null)
						{
							outTimer.cancelTimer();
							outTimer = null;
						}
					}

					// true goes on to fetch site configuration; false opens the login screen.
					if (isLogins)
					{
						// 获取站点配置信息
						getAppConfigInfos();
					}
					else
					{
						// 进入登录界面
						startLoginActivity();
					}

					// The request timer is cancelled only after navigation has been started, and
					// under the lock, because onDestroy may clear it at the same time.
					synchronized (mTimerLock)
					{
						if (mTimer != null)
						{
							mTimer.cancel();
							mTimer = null;
						}
					}
				}
				catch (Exception ex)
				{
					logger.error(ex.getMessage(), ex);
				}
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		destory();

		// Both timers are cancelled after the subclass's destory. Fields nulled by the callbacks
		// are skipped here, so a timer is never cancelled twice.
		synchronized (mTimerLock)
		{
			if (mTimer != null)
			{
				mTimer.cancel();
				mTimer = null;
			}

			if (outTimer != null)
			{
				outTimer.cancelTimer();
				outTimer = null;
			}
		}

		super.onDestroy();
	}

	/**
	 * 创建控件对象
	 */
	protected abstract void create();

	/**
	 * 返回系统配置信息
	 */
	protected abstract void getAppConfigInfos();

	/**
	 * 判断是否登录
	 */
	protected abstract boolean checkIsLogins();

	/**
	 * 初始化界面方法
	 */
	protected abstract void initParam();

	/**
	 * 进入登陆界面
	 */
	protected abstract void startLoginActivity();

	/**
	 * 销毁资源
	 */
	protected abstract void destory();

	/**
	 * 超时
	 */
	protected abstract void timeOut();

	/**
	 * 返回图片资源
	 * 
	 * @return
	 */
	protected abstract Integer getImagesResource();
}
