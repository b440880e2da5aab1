/*
 * Lets the user pick an address by keyword. A first search runs on the address passed in, and
 * every text change starts a new asynchronous POI search in the passed city. Each search replaces
 * the stored query, and onPoiSearched only accepts a result whose query equals it, so late results
 * of older searches are dropped. Matching POIs become suggestion rows whose clicks go to
 * PoiSelectListener, which returns the chosen place.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.adapter.CommonListAdapter;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.listener.ItemClickListener;
import com.oblelio.mm.patient.widget.ClearEditText;
import com.oblelio.mm.patient.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字搜索POI地址
 */
public class EasySearchActivity extends BaseActivity implements TextWatcher,
		OnPoiSearchListener {
	/**
	 * The launching intent; PoiSelectListener adds the chosen coordinates and address to it before
	 * it is returned as the result.
	 */
	Intent intent;// intent传递值
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private PoiResult poiResult; // poi返回的结果
	private String keyword;// 查询条件
	private IconTextView backButton;// 返回按钮
	private ClearEditText keywordEdit;// 关键字编辑框
	private ListView suggestList;// 提示词列表
	private CommonListAdapter adapter;// 提示词适配器
	/**
	 * Shared with PoiSelectListener, which maps a clicked row position back to one of these items.
	 */
	List<PoiItem> poiItems;// poi数据
	List<String> suggestWords;// 提示词
	private int pageIndex = 0;
	private String cityName;
	private String addr;
	ItemClickListener itemListener = new PoiSelectListener(this);
	DebouncedClickListener backListener = new SearchBackClickListener(this);

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.easy_search_layout);
		readIntentExtras();// 获取地址和城市信息
		bindViews();// 绑定控件基础事件
		initExtras();// 初始化其他信息
	}

	/**
	 * 读取传递的变量
	 */
	private void readIntentExtras() {
		intent=getIntent();
		addr = intent.getStringExtra("easyBuyAddr");
		cityName = intent.getStringExtra("easyBuyCityName");

		// With no city extra the search falls back to a fixed city name, so the query always has a
		// city.
		if (StringUtils.isEmpty(cityName)) {
			cityName = "杭州";
		}
		// Searching on the passed address lets suggestions appear before the user types anything.
		searchPois(addr);

	}

	/**
	 * 绑定控件基础事件
	 */
	private void bindViews() {
		backButton = (IconTextView) findViewById(R.id.title_back_img);
		keywordEdit = (ClearEditText) findViewById(R.id.keyWordEt);
		suggestList = (ListView) findViewById(R.id.suggestWordsLv);
		backButton.setOnClickListener(backListener);
		keywordEdit.addTextChangedListener(this);
	}

	/**
	 * 初始化其他变量
	 */
	private void initExtras() {

	}

	/**
	 * 根据输入条件查询POI信息
	 * 
	 * @param keyword
	 */
	protected void searchPois(String keyword) {
		// Every new keyword restarts at page 0 with at most 10 items per page, and no later page
		// is requested here.
		pageIndex = 0;
		query = new PoiSearch.Query(keyword, "", cityName);// 第一个参数表示查询关键字，第二个参数表示POI搜索类型，第三个参数表示城市区号或者城市名
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(pageIndex);// 设置查第一页

		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimmed so that leading or trailing spaces do not change the query.
		keyword = s.toString().trim();// 用户输入条件
		searchPois(keyword);// 根据输入条件查询POI信息
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// 返回成功
		if (rCode == 0 && result != null && result.getQuery() != null
				&& result.getQuery().equals(query)) {// 搜索poi的结果
			poiResult = result;
			suggestWords = new ArrayList<String>();
			poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
			// With no POIs the adapter is not replaced, so the previous suggestions stay on
			// screen.
			if (poiItems != null && poiItems.size() > 0) {
				for (PoiItem item : poiItems) {
					suggestWords.add(item.toString());
				}
				adapter = new CommonListAdapter(this, suggestWords, false,
						keyword, itemListener);
				suggestList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
	}

	/**
	 * 返回
	 */
	@Override
	public void onBackPressed() {
		finishWithResult(4103, intent);
	}
}
