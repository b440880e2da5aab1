/*
 * Shows one health card's fields and head picture, plus a full-size picture overlay. initData
 * reads the card id and optional detail JSON from the intent and loads the card from
 * HealthCardDao. It then either parses the given detail or requests it through cardService with
 * fetchCallback. A missing id or card shows an error toast and finishes, and onCreate then returns
 * before any view is set up. fillViews copies the card into the text views and takes the head
 * picture from a local file if one exists, otherwise from its URL. The back key first closes the
 * overlay while bigPicShown is set.
 */
package com.oblelio.mm.patient.act.other;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.e.a.b_2;
import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.HealthCardDetailRequest;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.HealthCard;
import com.oblelio.mm.patient.data.HealthCardDao;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.parse.HealthCardParser;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.widget.RoundImageView;

import org.json.JSONException;

public class HealthCardDetailActivity extends BaseActivity {
	
	private TextView cardIdText;
	private TextView nameText;
	private TextView sexText;
	private TextView relationText;
	private TextView weightText;
	private TextView heightText;
	private TextView birthdayText;
	private TextView phoneText;
	private View phoneLayout;
	private TextView addressText;
	private TextView medicalHistoryText;
	
	private RoundImageView headerImage;
	private ImageView bigPicView;
	private ImageLoaderHelper imageLoader;
	
	View bigPicLayout;
	private String cardId;
	private String cardDetail;
	
	/**
	 * True while the big picture overlay is visible. onKeyDown checks and clears it.
	 */
	boolean bigPicShown;
	HealthCard card;
	private HealthCardDetailRequest cardService;
	ObjectCallback fetchCallback = new HealthCardDetailCallback(this);
	DebouncedClickListener headClickListener = new HealthCardDetailViewClickListener(this);
	private String headPicPath;
	/**
	 * outAnimation is played when the back key hides the overlay.
	 */
	Animation inAnimation;
	Animation outAnimation;
	
	private void initData() {
		cardService = new HealthCardDetailRequest(this);		
		imageLoader = new ImageLoaderHelper(this);

		inAnimation = AnimationUtils.loadAnimation(this, R.anim.head_in);
		outAnimation = AnimationUtils.loadAnimation(this, R.anim.head_out);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		inAnimation.setInterpolator(linearInterpolator);
		outAnimation.setInterpolator(linearInterpolator);
		
		this.bigPicShown = false;
		// These extras are put by HealthCardActivity.openDetail. The detail may be an empty
		// string.
		cardId = getIntent().getStringExtra("healthCardId");
		cardDetail = getIntent().getStringExtra("healthCardDetail");
		
		if (StringUtils.isEmpty(cardId)) {
			showToastRes(R.string.msg_system_error);
			finishCanceled();
		} else {
			// The DAO copy is used as it is unless detail JSON replaces it.
			card = HealthCardDao.getInstance().getHealthCard(cardId);
			if (card == null) {
				showToastRes(R.string.msg_system_error);
				finishCanceled();
			} else {	
				// Local cache file for the head picture. For example, card id 42 gives the storage
				// path followed by _HEALTH/42.a. fillViews checks this path and gives it to the
				// download task as its target.
				headPicPath =  FileUtils.getStoragePath(this) + 
						"_HEALTH/" + cardId + ".a";
				
				//parse detail data or reload detail data
				if (StringUtils.isEmpty(cardDetail)) {
					// With no detail passed, it is requested here. fillViews still runs in
					// onCreate with the DAO data meanwhile.
					cardService.request(fetchCallback, cardId);
				} else {
					parseCardDetail(cardDetail);
				}
			}
		}
	}
	
	/**
	 * On a JSONException the assignment never happens, so card keeps the DAO copy set in initData.
	 */
	final void parseCardDetail(String cardDetail) {
		try {
			card = HealthCardParser.getInstance().parseHealthCard(this, cardDetail);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
			
	private void initView() {
		initTitle();
		headerImage = (RoundImageView) findViewById(R.id.headerImg);
		cardIdText = (TextView) findViewById(R.id.healthCardIdTv);
		nameText = (TextView) findViewById(R.id.nameTv);
		sexText = (TextView) findViewById(R.id.sexTv);
		relationText = (TextView) findViewById(R.id.relationTv);
		weightText = (TextView) findViewById(R.id.weightTv);
		heightText = (TextView) findViewById(R.id.heightTv);
		birthdayText = (TextView) findViewById(R.id.birthdayTv);
		phoneText = (TextView) findViewById(R.id.phoneTv);
		phoneLayout = findViewById(R.id.phoneView);
		addressText = (TextView) findViewById(R.id.addressTv);
		medicalHistoryText = (TextView) findViewById(R.id.medicalHisTv);		
		bigPicView = (ImageView) findViewById(R.id.headPicBig);
		bigPicLayout = findViewById(R.id.headPicBigView);
		
		// The small head image and the overlay share one debounced listener.
		headerImage.setOnClickListener(headClickListener);
		bigPicLayout.setOnClickListener(headClickListener);
	}
	
	private void initTitle() {
		CommonTitle title = (CommonTitle) this.findViewById(R.id.title);
		title.setLeftBtListener(new HealthCardDetailClickListener(this));
	}
			
	final void fillViews() {
		cardIdText.setText(card.getHealthCardId());
		nameText.setText(card.getName());
		// Suffixes are appended as-is: a weight of 60 shows as 60kg, and the sex is wrapped in
		// parentheses.
		sexText.setText("(" + card.getSex() + ")");
		relationText.setText(card.getRelation());
		weightText.setText(card.getWeight() + "kg");
		heightText.setText(card.getHeight() + "cm");
		birthdayText.setText(card.getBirthday());
		// The phone row is hidden when there is no phone.
		if (StringUtils.isEmpty(card.getPhone())) {
			phoneLayout.setVisibility(View.GONE);
		} else {
			phoneLayout.setVisibility(View.VISIBLE);
			phoneText.setText(card.getPhone());
		}			
		addressText.setText(card.getAddress());
		medicalHistoryText.setText(card.getMedicalHis());
		
		// Prefers the cached file. Otherwise, if a URL exists, the picture is shown from the URL
		// and ImageDownloadTask starts with headPicPath as its target. With neither, both image
		// views are left unchanged.
		if (FileUtils.fileExists(headPicPath)) { 
					imageLoader.displayLocalImage(headerImage, headPicPath);
					imageLoader.displayLocalImage(bigPicView, headPicPath);
		} else if (!StringUtils.isEmpty(card.getHeaderPic())) {
			imageLoader.displayImage(headerImage, card.getHeaderPic());
			imageLoader.displayImage(bigPicView, card.getHeaderPic());
			
			ImageDownloadTask imageDownloadTask = new ImageDownloadTask(
					card.getHeaderPic(), headPicPath, null);
			imageDownloadTask.execute();
		}			
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.health_card_detail_layout);
		
		this.initData();
		// initData has already finished the activity when no card was found, so the views are not
		// touched.
		if (card == null) {
			return;
		}
		this.initView();
		this.fillViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back with the overlay open only hides it; back without the overlay finishes the
		// activity. Both paths return false, while other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// if detail photo is shown, close this layout
			if (this.bigPicShown) {
				this.bigPicShown = false;
				bigPicLayout.startAnimation(outAnimation);
				bigPicLayout.setVisibility(View.GONE);
			} else {
				finishCanceled();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        b_2.b("HealthCardDetailScreen");
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a("HealthCardDetailScreen");
        b_2.b(this);
    }

}
