/*
 * Shows an ongoing activity's detail and starts its paid order. onCreate reads the doctor,
 * business and QR text extras, takes provId, actId and servId from the QR text's query part, and
 * splits the business JSON into tabs of text rows, then binds and fills the views. One debounced
 * listener serves the tab labels and the pay button. loadOrder fetches the balance through
 * SinceActiveCallback, which places the order with sharedCallback, and startPayActivity hands the
 * order to PayMethodActivity, whose return closes this screen with RESULT_OK.
 */
package com.oblelio.mm.patient.act.buss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.order.PayMethodActivity;
import com.oblelio.mm.patient.api.BalanceRequest;
import com.oblelio.mm.patient.api.OrderLimitRequest;
import com.oblelio.mm.patient.api.OrderPlaceRequest;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.Message2;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.data.PatientInfo;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.widget.BaseListView;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开展中的活动详情
 */
public class SinceActiveDetailActivity extends BaseActivity{

	
	/**
	 * The "business" extra: getAvatar holds the JSON array of tabs, and getPhone, getNickname,
	 * getIdCard and getZipCode fill the header lines and icon.
	 */
	PatientInfo business;
	private Message2 doctor;
	UserInfo user;
	/**
	 * Scanned text whose query part, after the first '?', supplies provId, actId and servId.
	 */
	private String qrCodeDetail;
	
	/**
	 * Tab names from each entry's "name"; contents holds each tab's String[] rows at the same
	 * index, and refreshView reads indexes 0 to 2.
	 */
	private ArrayList titles;  //detail titles;
	private ArrayList contents;//detail content;
	
	private ScrollView scrollView;
	
	private ImageLoaderHelper imageLoader;
	
	private RoundImageView drHeaderImage;
	private TextView drNameText;
	private TextView drPhoneText;
	
	private ImageView iconImage;
	private TextView firstLineText;
	private TextView secondLineText;
	private TextView thirdLineText;
	
	/**
	 * Selected tab; updateTabs shows divider 1 to 3 for the values 0 to 2 and loads the contents
	 * entry at this index.
	 */
	int tabIndex;
	private TextView detailTip1Text;
	private TextView detailTip2Text;
	private TextView detailTip3Text;
	private View divider1;
	private View divider2;
	private View divider3;
	
	
	private BaseListView detailListView;
	private SinceActiveDetailAdapter detailAdapter;
	
	private Button payButton;
	
	OrderPlaceRequest orderHelper;
    OrderLimitRequest serviceHelper;
    private BalanceRequest dataLoader;
    
    /**
     * While it is non-null, the back key asks for confirmation instead of leaving.
     */
    Order payOrder; 
    /**
     * These order values go to PayMethodActivity as extras; orderName serves as both the name and
     * the description.
     */
    int payOrderPrice;
    int orderId;
    int balance;
    String nickName;
    int orderMore;
    String orderName;
    
    /**
     * Set by parseQrCodeDetail; a key missing from the QR text leaves its field null.
     */
    String provId,actId,companyId,servId;
    
    /**
     * Built at construction, so it already exists when bindViews attaches it to the tab labels and
     * the pay button.
     */
    DebouncedClickListener clickListener = new DetailTabClickListener(this);
	
	/**
	 * A missing extra or empty QR text shows an error, ends the screen and returns before any
	 * parsing, leaving titles and contents null; onCreate then repeats the check to skip view
	 * binding.
	 */
	private void loadIntentData(){
		
		user=UserManager.getInstance().queryUser();
		imageLoader=new ImageLoaderHelper(this);
		
		doctor = (Message2)getIntent().getSerializableExtra("doctor");
	    business = (PatientInfo)getIntent().getSerializableExtra("business");
	    qrCodeDetail = getIntent().getStringExtra("qrCodeDetail");
	    if (doctor == null || business == null || StringUtils.isEmpty(qrCodeDetail)) {
	    	showToastRes(R.string.msg_system_error);
	    	finishCanceled();
	    	return;
	    } else {
	    	parseQrCodeDetail();
	    }
	    
	    // A JSON error is only logged; tabs parsed before it stay in both lists, which stay
	    // aligned because each name is added only after its content was read.
	    try {
			titles =  new ArrayList();
			contents =  new ArrayList();
	    	JSONArray json = new JSONArray(business.getAvatar());
	    	for (int i = 0; i < json.length();i++) {
				JSONObject object = json.optJSONObject(i);
				String conStr = object.getString("content");
				titles.add(object.getString("name"));
				// "&&" becomes "##" before "$$" becomes a newline, and "##" then splits the rows:
				// "A&&B$$C" gives "A##B\nC", then the rows "A" and "B\nC".
				String realConStr = conStr.replace("&&", "##").replace("$$", "\n");
				String[] contentDetail = realConStr.split("##");
				contents.add(contentDetail);
			}
	    } catch (JSONException e) {
			e.printStackTrace();
		} 
	    
	    tabIndex = 0;
	    payOrder = null;
	    payOrderPrice = 0;
	    orderMore = 0;
	    orderName = "";
	    
	    orderHelper = new OrderPlaceRequest(this);
        serviceHelper = new OrderLimitRequest(this);
        dataLoader = new BalanceRequest(this);
	    
	};
	
	private void parseQrCodeDetail(){
		
		// Splitting on runs of '?', '&' and '=' treats repeated separators as one. For example,
		// "x?provId=7&&actId=3&servId" gives provId "7" and actId "3", while servId stays null
		// because the bare "servId" has no value. A value containing its own '=' keeps only the
		// part before it.
		Map<String , String> params = new HashMap<String , String> ();  
		Pattern questionPattern = Pattern.compile("[?]+");
		Pattern andPattern = Pattern.compile("[&]+");
		Pattern equalPattern = Pattern.compile("[=]+");
		String[] strOne = questionPattern.split(qrCodeDetail);
		// Text without '?' yields no parameters, so all three ids end up null.
		if(strOne.length>1){
		    String[] strTwo = andPattern.split(strOne[1]);
		    for (int i = 0; i < strTwo.length; i++) {
		      String[] strThree = equalPattern.split(strTwo[i]);
		      // skip parameters without a value
		      if (strThree.length > 1) {
		        params.put(strThree[0], strThree[1]);
		      }
		    }
		}
	
		provId=params.get("provId");
		actId=params.get("actId");
		servId=params.get("servId");
		
	};
	
	/**
	 * Assigns every view that refreshView writes, so it must run first; the title bar's left
	 * button gets CancelPayClickListener.
	 */
	private void bindViews(){
		bindTitleBar();
		bindTipViews();
		
		iconImage=(ImageView)findViewById(R.id.iconImg);
		firstLineText = (TextView) findViewById(R.id.firstLineTv);
		secondLineText = (TextView) findViewById(R.id.secondLineTv);
		thirdLineText = (TextView) findViewById(R.id.thirdLineTv);
		
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		
		drHeaderImage=(RoundImageView)findViewById(R.id.drHeaderImg);
		drNameText = (TextView) findViewById(R.id.drNameTv);
		drPhoneText = (TextView) findViewById(R.id.drPhoneTv);
		
		payButton = (Button) findViewById(R.id.payBtn);
		payButton.setOnClickListener(clickListener);
		
		
	};
	
	private void bindTitleBar() {
        CommonTitle titleBar = (CommonTitle)findViewById(R.id.title);
        titleBar.setLeftBtListener(new CancelPayClickListener(this));
    }
	
	private void bindTipViews() {
		detailTip1Text = (TextView) findViewById(R.id.detailTip1);
		detailTip2Text = (TextView) findViewById(R.id.detailTip2);
		detailTip3Text  =(TextView) findViewById(R.id.detailTip3);
        divider1 = findViewById(R.id.tipDiliver1);
        divider2 = findViewById(R.id.tipDiliver2);
        divider3 = findViewById(R.id.tipDiliver3);
        detailListView = (BaseListView) findViewById(R.id.detailLv);
        detailTip1Text.setOnClickListener(clickListener);
        detailTip2Text.setOnClickListener(clickListener);
        detailTip3Text.setOnClickListener(clickListener);
    }
	
	/**
	 * The header text comes from the business getters, and its icon loads only when getZipCode is
	 * non-empty.
	 */
	private void refreshView(){
		
		firstLineText.setText(business.getPhone());
		secondLineText.setText(business.getNickname());
		thirdLineText.setText(business.getIdCard());
		
		if (!StringUtils.isEmpty(business.getZipCode())) {
			imageLoader.displayImage(iconImage, business.getZipCode());
		}
		
		// doctor.getCity supplies the header image address, and getContent and getImageUrl fill
		// the name and phone lines.
		if (!StringUtils.isEmpty(doctor.getCity())) {
			imageLoader.displayImage(drHeaderImage, doctor.getCity());
		}

		drNameText.setText(doctor.getContent());
		drPhoneText.setText(doctor.getImageUrl());
		
		detailTip1Text.setText((CharSequence)titles.get(0));
		detailTip2Text.setText((CharSequence)titles.get(1));
		detailTip3Text.setText((CharSequence)titles.get(2));
		
		updateTabs();
		
		scrollView.smoothScrollTo(0, 0);
		
	};
	
	/**
	 * All three labels get the default color and all dividers are hidden, then only the selected
	 * divider is shown, so the divider alone marks the selection. A new adapter is built on each
	 * call from the contents entry at tabIndex.
	 */
	final void updateTabs() {
		detailTip1Text.setTextColor(getResources().getColor(R.color.common_text_default));
		detailTip2Text.setTextColor(getResources().getColor(R.color.common_text_default));
		detailTip3Text.setTextColor(getResources().getColor(R.color.common_text_default));
		divider1.setVisibility(View.INVISIBLE);
        divider2.setVisibility(View.INVISIBLE);
        divider3.setVisibility(View.INVISIBLE);
        switch (tabIndex) {
            case 0:
            	divider1.setVisibility(View.VISIBLE);
                break;
            case 1:
            	divider2.setVisibility(View.VISIBLE);
                break;
            case 2:
            	divider3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        
        detailAdapter =new SinceActiveDetailAdapter(this, this, (String[])contents.get(tabIndex));
        detailListView.setAdapter(detailAdapter);
    };
    
    /**
     * Opens an input dialog with empty starting text; SinceActiveInputListener receives the typed
     * value.
     */
    final void showNicknameDialog() {
		showInputDialog(this, R.string.title_since_active_nickname, "",
				R.string.title_since_active_nickname_hint,
				new SinceActiveInputListener(this));
	};
    
    /**
     * The waiting dialog stays up until SinceActiveCallback closes it on error, or through the
     * order request that follows.
     */
    final void loadOrder(){
    	showWaitingDialog(false, "");
		dataLoader.request(orderCallback);
    }
    
    /**
     * Request code 4105 is the one that onActivityResult answers by finishing this screen.
     */
    final void startPayActivity() {
	  	
		Intent intent = new Intent();
		intent.setClass(this, PayMethodActivity.class);
		intent.putExtra("payOrder", payOrder);
		intent.putExtra("payOrderPrice", payOrderPrice);
		intent.putExtra("payOrderMore", orderMore);
		intent.putExtra("payOrderName", orderName);
		intent.putExtra("payOrderDesc", orderName);
		
		intent.putExtra("payOrderType", PayType.activePay);
		startActivityForResult(intent, 4105);
	};
	
	/**
	 * Field initializers bind these callbacks to this activity before onCreate;
	 * SinceActiveCallback uses sharedCallback to place the order, and loadOrder passes
	 * orderCallback.
	 */
	ObjectCallback sharedCallback = new OrderCreateCallback(this);
	
	ObjectCallback loginCallback = new OrderCheckCallback(this);
	
    ObjectCallback orderCallback = new SinceActiveCallback(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 4099 reloads the stored user only on RESULT_OK; 4105 finishes with RESULT_OK whatever
		// result code the payment screen returned.
		switch (requestCode) {
			case 4099:
				if(resultCode==Activity.RESULT_OK){
					user=UserManager.getInstance().queryUser();
				}
				break;
			case 4105:
				finishWithResult(Activity.RESULT_OK, null);
				break;	
			default:
				break;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.since_active_detail_layout);
		// The layout is set first; after a failed load the screen is already finishing, so binding
		// and refreshing are skipped.
		loadIntentData();
		if (doctor == null || business == null || StringUtils.isEmpty(qrCodeDetail)) {
			return;
		}
		bindViews();
		refreshView();
	};

	@Override
    public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a pay order is pending, back shows the cancel dialog and returns false without
		// calling super.onKeyDown.
		boolean processed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && payOrder != null) {
			showOkCancelDialog(this, getString(R.string.msg_order_cancel_pay), null, new SinceActiveCancelListener(this));
		} else {
			processed = super.onKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
    protected void onResume() {
        super.onResume();
    }

}
