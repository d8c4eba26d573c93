/*
 * Builds an app-update prompt dialog. CreateBuilder stores the context, download URL, title and
 * message, then calls create(). create() resolves colors from the theme (with resource defaults),
 * adds the title part to a RelativeLayout container, fills in the message and adds the negative
 * and positive buttons. The view is wrapped in an AlertDialog that touches outside it do not
 * cancel. Each button dismisses the dialog and calls its listener if one is set; the positive
 * button also starts DownloadService with the stored URL. create() reads fields that CreateBuilder
 * sets, so CreateBuilder must run first.
 */
package com.garritia.appkits.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garritia.appkits.R;
import com.garritia.appkits.service.DownloadService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomDialog {
	/**
	 * Shared by every instance; used only for debug logging of builder steps and button clicks.
	 */
	private static Logger logger = LoggerFactory.getLogger(CustomDialog.class);
	private INegativeListener negativeListener = null;
	private IPositiveListener positiveListener = null;
    /**
     * 主要用来显示上下文环境的
     */
    private Context mContext = null;
    /**
     * 下载地址
     */
    private String apkURL = null;
    /**
     * 架子
     */
    private   ViewGroup mContainer = null ;
    /**
     * 标题
     */      
    private CharSequence mTitle= null;
    /**
     * 反面按钮文本
     */ 
    private CharSequence mNegativeButtonText;
    /**
     * 积极按钮文本
     */ 
    private CharSequence mPositiveButtonText;
    /**
     * 标题TextColor
     */ 
    private int mTitleTextColor;
    /**
     * 标题SeparatorColor
     */ 
    private int mTitleSeparatorColor;
    /**
     * MessageTextColor
     */ 
    private int mMessageTextColor;
    /**
     * ButtonTextColor
     */ 
    private ColorStateList mButtonTextColor;
    /**
     * ButtonSeparatorColor
     */ 
    private int mButtonSeparatorColor;
    /**
     * ButtonBackgroundColorNormal
     */ 
    private int mButtonBackgroundColorNormal;
    /**
     * ButtonBackgroundColorPressed
     */ 
    private int mButtonBackgroundColorPressed;
    /**
     * ButtonBackgroundColorFocused
     */ 
    private int mButtonBackgroundColorFocused;
    /**
     * 消息内容
     */ 
    private CharSequence mMessage;
    /**
     * 当前使用的对话框
     */ 
    private   AlertDialog dialog=null;
 

	/**
	 * 生成自定义对话框
	 * */
	@SuppressLint("NewApi")
	public AlertDialog CreateBuilder(Context context,String msg,String title,String downloadUrl) {
		// 设置成员变量
		this.mContext =context;
		// Not used here; goToDownload reads it only when the positive button is clicked.
		this.apkURL = downloadUrl;
		// 开始设置界面
        this.mContainer = new RelativeLayout(context);
        // A fresh container per call, so getDialogLayoutAndInitTitle adds the title part to an
        // empty parent each time this method runs.
        this.mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
		
		this.mTitle = title;
		this.mMessage = msg;
		// Both button texts come from string resources, so they are non-null after this method and
		// addButtons always creates both buttons.
		this.mNegativeButtonText = context.getString(R.string.dialogNegativeButton);
		this.mPositiveButtonText= context.getString(R.string.dialogPositiveButton);
		// Must follow the field assignments above, because create() reads mContext, mTitle,
		// mMessage and the button texts.
		View v = create();
		logger.debug("CustomDialog - CreateBuilder() ");
		AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.dialog);
		
		builder.setView(v);
		// The click handlers read this field when a click happens, not when they are built, so
		// they dismiss the dialog created here.
		dialog= builder.create();
		//设置默认不可以通过点击外部关闭
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public View create() {
		Resources res = mContext.getResources();

		int defaultTitleTextColor = res.getColor(R.color.sdl_title_text_dark);
		int defaultTitleSeparatorColor = res.getColor(R.color.sdl_title_separator_dark);
		int defaultMessageTextColor = res.getColor(R.color.sdl_message_text_dark);
		ColorStateList defaultButtonTextColor =res.getColorStateList(R.color.sdl_button_text_dark);
		int defaultButtonSeparatorColor = res.getColor(R.color.sdl_button_separator_dark);
		int defaultButtonBackgroundColorNormal = res.getColor(R.color.sdl_button_normal_dark);
		int defaultButtonBackgroundColorPressed = res.getColor(R.color.sdl_button_pressed_dark);
		int defaultButtonBackgroundColorFocused = res.getColor(R.color.sdl_button_focused_dark);

		// No AttributeSet is passed, so values come only from the theme's sdlDialogStyle style or
		// the defaults below.
		TypedArray a =
				mContext.getTheme().obtainStyledAttributes(null,
						R.styleable.DialogStyle,
						R.attr.sdlDialogStyle,
						0);
 	    // Styleable indices 1 to 8 are read by position, and index 0 is not read; each getColor
 	    // falls back to the matching dark resource color when the style leaves it unset.
 	    mTitleTextColor = a.getColor(1,defaultTitleTextColor);
 	    mTitleSeparatorColor = a.getColor(2,defaultTitleSeparatorColor );
 	    mMessageTextColor = a.getColor(3, defaultMessageTextColor);
 	    mButtonTextColor = a.getColorStateList(4);
 	    // getColorStateList returns null for an unset attribute, which getColor's default argument
 	    // covers for the other fields.
 	    mButtonTextColor =  ((mButtonTextColor == null) ? defaultButtonTextColor : mButtonTextColor);
 	    mButtonSeparatorColor =a.getColor(5,defaultButtonSeparatorColor);
 	    mButtonBackgroundColorNormal = a.getColor(6,defaultButtonBackgroundColorNormal);
 	    mButtonBackgroundColorPressed = a.getColor(7,defaultButtonBackgroundColorPressed);
 	    mButtonBackgroundColorFocused = a.getColor(8,defaultButtonBackgroundColorFocused);

        // Every read is done above; the TypedArray must not be touched after recycle.
        a.recycle();
		
		View dialogView = getDialogLayoutAndInitTitle();
		// The content layout is looked up inside the container returned by
		// getDialogLayoutAndInitTitle.
		RelativeLayout dialogLayout = (RelativeLayout) dialogView.findViewById(R.id.sdl__content);
		
		// With a null message, the message view keeps whatever its layout gives it.
		if (mMessage != null) {
			TextView tvMessage = (TextView) dialogLayout.findViewById(R.id.sdl__message);
            tvMessage.setTextColor(mMessageTextColor);
			tvMessage.setText(mMessage);
		}
		addButtons(dialogLayout);
		return dialogView;
	}
    /**
     * 创建按钮
     * */
	private void addButtons(RelativeLayout dialogLayout) {

		if (mNegativeButtonText != null || mPositiveButtonText != null) {
			LinearLayout buttonPanel = (LinearLayout) dialogLayout.findViewById(R.id.dialog_button_panel);
			View horizontalSeparator = dialogLayout.findViewById(R.id.dialog_horizontal_separator);
			// The separator between the content and the buttons takes the same color as the
			// dividers between buttons.
			horizontalSeparator.setBackgroundDrawable(new ColorDrawable(mButtonSeparatorColor));

			LinearLayout layout_left = (LinearLayout) dialogLayout.findViewById(R.id.dialog_button_panel_left);
			LinearLayout layout_right = (LinearLayout) dialogLayout.findViewById(R.id.dialog_button_panel_right);
			
			
			// 兼容老的手机系统
			if (Build.VERSION.SDK_INT<14){
				addPositiveButton(layout_right,false);
			}else{
				addNegativeButton(layout_left,false);
			}
			
			if (Build.VERSION.SDK_INT<14){
				addNegativeButton(layout_left,false);
			}else{
				addPositiveButton(layout_right,false);
			}
		}
	}
    /**
     * 添加消极按钮
     * */
	private boolean addNegativeButton(ViewGroup buttonPanel, boolean atLeastOneButtonPresent) {
		// A null text adds nothing and returns the incoming flag unchanged.
		if (mNegativeButtonText != null) {
			if (atLeastOneButtonPresent) {
				addDivider(buttonPanel);
			}
			Button button = (Button) View
					.inflate(mContext , R.layout.dialog_part_button, null);
			button.setId(R.id.sdl__negative_button);
			logger.debug("addNegativeButton - mNegativeButtonText:{}",mNegativeButtonText);
			button.setText(mNegativeButtonText);
			button.setTextColor(mButtonTextColor);
			button.setBackgroundDrawable(getButtonBackground());
			// Dismisses first, then notifies the listener, which is read at click time and may be
			// null.
			button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	if (dialog!=null){
                		dialog.dismiss();
                	}

					logger.debug("CustomDialog - CreateBuilder() setNegativeButton");
					if (negativeListener != null) {
						negativeListener.onNegativeClick(v);
					}
                }
			});
			// Inflated with a null parent, the button usually has no layout params, so new
			// MATCH_PARENT params are made; any existing ones are forced to MATCH_PARENT.
			ViewGroup.LayoutParams params = button.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			button.setLayoutParams(params);
			buttonPanel.addView(button);

			atLeastOneButtonPresent = true;
		}

		// True if this call added a button or the caller passed true, so chained calls would place
		// a divider before each later button.
		return atLeastOneButtonPresent;
	}
/**
 * 添加积极按钮
 * */
	private boolean addPositiveButton(ViewGroup buttonPanel, boolean atLeastOneButtonPresent) {
		if (mPositiveButtonText != null) {
			if (atLeastOneButtonPresent) {
				addDivider(buttonPanel);
			}
			Button button = (Button) View
					.inflate(mContext , R.layout.dialog_part_button, null);
			button.setId(R.id.sdl__positive_button);
			logger.debug("addPositiveButton - mPositiveButtonText:{}",mPositiveButtonText);
			button.setText(mPositiveButtonText);
			button.setTextColor(mButtonTextColor);
			button.setBackgroundDrawable(getButtonBackground());
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					logger.debug("CustomDialog - CreateBuilder() setPositiveButton");
					if (dialog!=null){
                		dialog.dismiss();
                	}
					// The download service starts after the dismiss and before the positive
					// listener runs.
					goToDownload();
					if (positiveListener != null) {
						positiveListener.onPositiveClick(v);
					}
				}
			});
			ViewGroup.LayoutParams params = button.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			} else {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			button.setLayoutParams(params);
			buttonPanel.addView(button);

			atLeastOneButtonPresent = true;
		}

		return atLeastOneButtonPresent;
	}
	// 按钮背景状态
	private static final int[] pressedState  = {android.R.attr.state_pressed};
	private static final int[] focusedState  = {android.R.attr.state_focused};
	private static final int[] defaultState  = {android.R.attr.state_enabled};

	/**
	 * Builds a new drawable on each call, so every button gets its own instance, colored from the
	 * fields set in create().
	 */
	private  StateListDrawable getButtonBackground() {
		ColorDrawable colorNormal =new ColorDrawable(mButtonBackgroundColorNormal);
		ColorDrawable colorPressed = new ColorDrawable(mButtonBackgroundColorPressed);
		ColorDrawable colorFocused = new ColorDrawable(mButtonBackgroundColorFocused);

		StateListDrawable res = new StateListDrawable();
		res.addState(pressedState, colorPressed );
		res.addState(focusedState, colorFocused );
		res.addState(defaultState, colorNormal );

		return res;
	}
    /**
     * 添加分割线
     * */
	private void addDivider(ViewGroup parent) {
		// The separator view inside the inflated layout is colored, and the whole inflated part is
		// appended to the parent.
		View divider = View.inflate(mContext, R.layout.dialog_part_button_separator, null);
		View separatorView = divider.findViewById(R.id.dialog_button_separator);
		separatorView.setBackgroundDrawable(new ColorDrawable(mButtonSeparatorColor));
		parent.addView(divider);
	}
     
    /**
     * 创建主界面
     * */
    private View getDialogLayoutAndInitTitle() {
		View dialog_part_title = View.inflate(mContext, R.layout.dialog_part_title, null);
		TextView tvTitle = (TextView) dialog_part_title.findViewById(R.id.sdl__title);
		View viewTitleDivider = dialog_part_title.findViewById(R.id.sdl__titleDivider);

		// A null title hides both the title text and its divider rather than leaving an empty
		// header.
		if (mTitle != null) {
			tvTitle.setText(mTitle);
			tvTitle.setTextColor(mTitleTextColor);
			viewTitleDivider.setBackgroundDrawable(new ColorDrawable(mTitleSeparatorColor));
		} else {
			tvTitle.setVisibility(View.GONE);
			viewTitleDivider.setVisibility(View.GONE);
		}
		// Returns the container, not the inflated part; calling create() again without
		// CreateBuilder would add a second title part to the same container.
		mContainer.addView(dialog_part_title);
		return mContainer;
	}

	private void goToDownload() {
    	// Explicit intent to DownloadService; the service reads the URL from the "downloadUrl"
    	// extra.
    	Intent intent = new Intent(mContext,DownloadService.class);
    	intent.putExtra("downloadUrl", this.apkURL);
    	mContext.startService(intent);
    }

	/**
	 * Can be set before or after CreateBuilder, since the click handler reads the field when
	 * clicked.
	 */
	public void setNegativeListener(INegativeListener negativeListener) {
		this.negativeListener = negativeListener;
	}

	/**
	 * Runs after goToDownload has already started the service, and only if set.
	 */
	public void setPositiveListener(IPositiveListener positiveListener) {
		this.positiveListener =positiveListener;
	}

}
