/*
 * Manual test screen for uploading a photo. The start button reads an image from a fixed device
 * path as a string through PhotoUtils.getImageStr and uploads it under a fixed file name. A
 * success-coded UploadFile reply then triggers a profile update for user "124" with an empty name
 * and the returned file name. The end button only clears the isStart flag.
 */
package com.garritia.app_backfence.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garritia.app.backfence.R;
import com.garritia.app_backfence.util.PhotoUtils;
import com.garritia.appbackfencelib.base.BaseActivity;
import com.garritia.appbackfencelib.net.MallAgent;
import com.garritia.appkits.resource.ObjectUtil;
import com.garritia.appkits.system.CommonUtil;
import com.garritia.appkits.system.StringUtils;
import com.garritia.backfence.userMgr.app.pojo.User;
import com.garritia.common.app.pojo.OperateResult;
import com.garritia.common.app.pojo.UploadFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TcpTestActivity extends BaseActivity implements View.OnClickListener{
	private static Logger logger = LoggerFactory.getLogger(TcpTestActivity.class);
	
	private boolean isStart = false;//是否开始发送图片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tcp_test_layout); 

		Button btn_start = (Button) findViewById(R.id.btn_start);
		Button btn_end   = (Button) findViewById(R.id.btn_end);

		btn_start.setOnClickListener(this);
		btn_end.setOnClickListener(this);
	}
	
	@Override
	protected void onNetWorkConnect() {
	}

	@Override 
	protected void onNetWorkUnConnect() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_start:
				isStart = true;
				sendImage();
				break;

			case R.id.btn_end:
				isStart = false;
				break;

			default:
				break;
		}
	}

	private void sendImage() {
		// A null result means the image could not be read; the error is logged and nothing is
		// sent.
		String imgData = PhotoUtils.getImageStr("/storage/emulated/0/ta.png");
		if(imgData != null) {
			uploadPhoto("1452235543669.png", imgData);
		} else {
			logger.error("btn_start - imgData is error.");
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadPhoto(String fileName, String data) {
		MallAgent mallAgent = MallAgent.getInstance();
		mallAgent.uploadPhoto(fileName, data, new MallAgent.OnHttpResultListener() {
			@Override
			public void theResult(String result) {
				if(StringUtils.isBlank(result)) {
					return;
				}

				OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
				logger.debug("uploadPhoto() - operateResult:{}", operateResult);
				// The result code is checked for null before unboxing, so a reply without a code
				// is ignored.
				if (operateResult != null && operateResult.getResultCode() != null && OperateResult.RESULT_CODE_SUCCEED.intValue() == operateResult.getResultCode().intValue()) {
					UploadFile uploadFile = (UploadFile) operateResult;
					logger.debug("uploadPhoto() - uploadFile:{}", uploadFile);
					if(uploadFile != null) {
						// Passes an empty name, so only the file name returned by the upload is
						// sent.
						updateUserInfo("", uploadFile.getFileName());
					}
				}
			}
		});
	}

	private void updateUserInfo(String name, String fileName) {
		logger.debug("updateUserInfo() - name:{} fileName:{}", name, fileName);

		MallAgent mallAgent = MallAgent.getInstance();
		// The user id is fixed at "124".
		mallAgent.updateUserInfo("124", name, fileName, new MallAgent.OnHttpResultListener() {

			@Override
			public void theResult(String result) {
				if (CommonUtil.isNotEmptyString(result)) {
					OperateResult operateResult = (OperateResult) ObjectUtil.decode(result);
					logger.debug("updateUserInfo() - operateResult:{}", operateResult);
					if (operateResult != null && OperateResult.RESULT_CODE_SUCCEED == operateResult.getResultCode()) {
						User user = (User) operateResult;
						logger.debug("修改成功");
					}
				} else {
					// Only an empty response is logged as a failure; a non-success reply with
					// content logs nothing.
					logger.debug("修改失败");
				}
			}
		});
	}
}
