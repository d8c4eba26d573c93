/*
 * A vertical search box: an EditText above a ListView that lists the entries of a supplied string
 * list containing the typed text. Each text change runs a case-sensitive substring scan into
 * searchResult and refreshes the adapter. It then swaps the background depending on whether
 * anything matched and moves the cursor to the end. Tapping a result copies it into the box,
 * empties the list and passes the chosen text to the listener. The static editText and mAdapter
 * are overwritten by each instance built, so the static getters and the style setters act on the
 * most recently built box, which may not be this one.
 */
package com.garritia.appvideoachatlib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garritia.appkits.ui.AdaptiveUtil;
import com.garritia.appvideoachatlib.R;
import com.garritia.appvideoachatlib.impl.XEditTextSearchListener;
import com.garritia.appvideoachatlib.ui.adapter.EditFindFriendsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("NewApi")
public class XEditTextSearch extends LinearLayout implements AdapterView.OnItemClickListener, TextWatcher{

	private static Logger logger = LoggerFactory.getLogger(XEditTextSearch.class);
	
    /**
     * Shared by all instances; initView and setEditText overwrite it.
     */
    public static EditText editText = null;
    public static EditFindFriendsAdapter mAdapter = null;
    public static int designWidth = 1280;
    private ListView listView = null;
    private String keyword = null;
    private List<String> allList = null;
    private List<String> searchResult = null;
    private int designHeight = 800;
    private String curSearchResults = null;
    private XEditTextSearchListener editTextSearchListener = null;
    private EditText ownEditText = null;
    private EditFindFriendsAdapter ownAdapter = null;

    /**
     * Builds no child views and registers no listeners, so ownEditText, listView and both lists
     * stay null.
     */
    public XEditTextSearch(Context context) {
        super(context);
    }

    public XEditTextSearch(Context context, AttributeSet attrs, List<String> mlist, 
    		int screenWidth, XEditTextSearchListener editTextSearchListener) {
        super(context, attrs);
        // The list is kept by reference, so later changes made by the caller show up in the next
        // search.
        this.allList = mlist;
        this.editTextSearchListener = editTextSearchListener;
        initView(context, screenWidth);
    }
    
    public XEditTextSearch(Context context, List<String> mlist, 
    		int screenWidth, XEditTextSearchListener editTextSearchListener) {
        super(context);
        this.allList = mlist;
        this.editTextSearchListener = editTextSearchListener;
        initView(context, screenWidth);
    }

    /**
     * 获取当前搜索框对应的搜索内容
     * @return
     */
    public String getCurSearchResults() {
		return curSearchResults;
	}

	/**
     * 设置当前搜索内容
     * @param curSearchResults
     */
	public void setCurSearchResults(String curSearchResults) {
		this.curSearchResults = curSearchResults;
	}

	/**
     * 获取搜索编辑框
     * @return
     */
	public static EditText getEditText() {
		return editText;
	}

	/**
     * 设置搜索编辑框
     * @param editText
     */
	public void setEditText(EditText editText) {
		XEditTextSearch.editText = editText;
	}

	/**
	 * 获取 search 适配器
	 * @return
	 */
	public static EditFindFriendsAdapter getmAdapter() {
		return mAdapter;
	}

	/**
	 * 设置 search 适配器
	 * @param mAdapter
	 */
	public static void setmAdapter(EditFindFriendsAdapter mAdapter) {
		XEditTextSearch.mAdapter = mAdapter;
	}

	/**
     * 初始化编辑框
     * @param context
     * @param dw
     */
	private void initView(Context context, int dw) {
    	
        this.setOrientation(LinearLayout.VERTICAL);
        
        this.setBackgroundResource(R.drawable.img_sou_bg);
        
        // Left padding is 0; top, right and bottom all get the same scaled value of 13.
        this.setPadding(0, AdaptiveUtil.getTranslateX(13, dw, designWidth), 
        		AdaptiveUtil.getTranslateX(13, dw, designWidth), 
        		AdaptiveUtil.getTranslateX(13, dw, designWidth));
        
        ownEditText = new EditText(context);
        editText = ownEditText;
        editText.setHint("输入昵称");
        editText.setBackground(null);
        //EditText参数设置
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(editText, params);

        listView = new ListView(context);
        
        listView.setDivider(new ColorDrawable(0xff888888));//设置分隔线的颜色
        listView.setDividerHeight(1);//设置分隔线的高度
        listView.setSelector(R.drawable.style_search_result_selector);
        listView.setPadding(5, 0, 5, 0);
        //ListView参数设置
        LayoutParams params01 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(listView, params01);

        searchResult = new ArrayList<String>();
        //初始化ListView的Adapter
        ownAdapter = new EditFindFriendsAdapter(context, searchResult, keyword);
        mAdapter = ownAdapter;
        // searchFriends refills searchResult in place, so the adapter is only notified afterwards
        // and is never replaced. The listener setup that follows must come after both ownEditText
        // and listView exist, because it registers on them.
        listView.setAdapter(mAdapter);
        //初始化监听器
        initListener();
    }
    
    /**
     * 设置 Edit 布局背景
     * @param resBgId
     */
    public void setEditTextBackground(int resBgId) {
    	if (editText != null) {
    		editText.setBackgroundResource(resBgId);
		}
    }
    
    /**
     * 设置 Edit 布局字体大小
     * @param size
     */
    public void setEditTextSize(int size) {
    	if (editText != null) {
    		// The size is taken as raw pixels, not scaled sp.
    		editText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
		}
    }
    
    /**
     * 设置 Edit 布局字体颜色
     * @param color
     */
    public void setEditTextColor(int color) {
    	if (editText != null) {
    		editText.setTextColor(color);
		}
    }
    
    /**
     * 设置 Edit 布局 padding
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setEditTextPadding(int left, int top, int right, int bottom) {
    	if (editText != null) {
    		editText.setPadding(left, top, right, bottom);
		}
    }

    //初始化监听器
    private void initListener() {
        listView.setOnItemClickListener(this);
        ownEditText.addTextChangedListener(this);
    }

    //模糊查询搜索的好友
    private void searchFriends(String searchName) {

    	// Example: with allList ["Anna","Hannah","Bob"], "nn" gives ["Anna","Hannah"], while "NN"
    	// gives nothing because indexOf is case-sensitive. Empty input leaves the results empty.
    	// Any exception, such as one from a null allList, is logged and keeps only the matches
    	// collected before it.
    	try {
            //每输入一个字符就更新适配器的关键字
            ownAdapter.setKeyword(searchName);

            //清空当前显示的数据
            if (searchResult.size() != 0) {
                searchResult.clear();
            }
            
            //遍历符合要求的人名加入到搜索集合中去
            if (!searchName.equals("")) {
            	logger.error("searchFriends() - allList:{}",allList, searchName);
            	for (int i = 0; i < allList.size(); i++) {
                	if (allList.get(i).indexOf(searchName) != -1) {
                		searchResult.add(allList.get(i));
                	}
    			}
            }
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

    }

    //TextView光标定位到字符串的最后位置
    private void locationStrCursor(EditText editText){

    	// Any match switches to the result background; no match switches back to the plain box
    	// background.
    	if (searchResult != null) {
    		if (searchResult.size() > 0) {
        		setBackgroundResource(R.drawable.img_search_bg);
			} else {
        		setBackgroundResource(R.drawable.img_sou_bg);
			}
		}
    	
        // Putting the selection at the text length places the cursor after the last character.
        if (editText.getText() instanceof Spannable)
        {
            Spannable spanText = editText.getText();
            Selection.setSelection(spanText, editText.getText().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        //当EditText文本变化的时候，更新适配器中的关键字
    	searchFriends(ownEditText.getText().toString().trim());
        // The text was trimmed before the scan, so whitespace-only input counts as empty. The
        // adapter is notified after the scan so the list shows the new results.
        ownAdapter.notifyDataSetChanged();

        //EditText光标定位到字符串的最后位置
        locationStrCursor(ownEditText);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setEditTextLayoutParams(int wid, int hei) {
    	// Works on the static editText. The cast fits when initView added that box with
    	// LinearLayout params, and a null editText throws NullPointerException.
    	LayoutParams params = (LayoutParams) editText.getLayoutParams();
    	params.width = wid;
    	params.height = hei;
    	editText.setLayoutParams(params);
    }
    
    //ListView的点击事件中，点中的查询内容回到输入框，显示选项消失
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With no shown results there is nothing to pick, so the tap is ignored.
        if (searchResult == null || searchResult.size() == 0) {
            return;
        }

        // setText fires onTextChanged, which reruns the search with the chosen text. The clear on
        // the next line runs after that rerun, so the list ends up empty.
        ownEditText.setText(searchResult.get(position));
        searchResult.clear();
        ownAdapter.notifyDataSetChanged();
        // The value is read back from the box after setText, and this is what the listener
        // receives.
        this.curSearchResults = ownEditText.getText().toString();
        if (this.editTextSearchListener != null) {
        	this.editTextSearchListener.onResultItemClick(this.curSearchResults);
		}
    }

}
