/*
 * Shows the rating screen for a finished order in one of two modes. With no comment JSON in the
 * intent it opens in edit mode: all three scores start at 5 and the user rates the service and
 * types a comment. With a comment JSON it opens in view mode: the scores and text are parsed from
 * it, shown read-only, and the WeChat group entry is made visible. Clicks, rating changes,
 * submission results and share data are handled by separate listener classes, which get this
 * activity and work through its package-visible fields. For sharing, downloadSharePic saves an
 * image to a cache file and shareToWechat later decodes that file and passes it to WxShareHelper.
 */
package com.oblelio.mm.patient.act.order;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.api.CommentAddRequest;
import com.oblelio.mm.patient.api.WechatShareQuery;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.model.ItemInfo;
import com.oblelio.mm.patient.data.Order;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.widget.ClearEditText;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.wxapi.WxShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价界面
 *
 */
public class OrderCommentActivity extends BaseActivity {

	private View buttonLayout; // 底部按钮区域
	private View commentPrompt; // “是否完全满意该服务”描述
	private View servLayout; // 服务项目区域。包括三个星,星描述和服务项名称
	private RatingBar skillRatingBar;
	private RatingBar servRatingBar;
	private RatingBar timeRatingBar;
	TextView skillText;
	TextView servText;
	TextView timeText;
	private ClearEditText commentEdit;
	private TextView commentText;
	private Button confirmButton;
	private TextView servItemTitleText;
	private TextView servItemDetailText;
	private View wechatGroupView; // 微信群入口

	private WxShareHelper shareHelper;

	CommentAddRequest commentHelper;
	WechatShareQuery submitHelper;

	// Data
	// ----------------------------------------------------------------------
	boolean exitOnBack;
	String drId;
	Order order; // 订单
	ItemInfo cureItem; // 服务项
	private String commentJson; // 传输过来的评论Json
	String commentContent; // 评论内容
	int skillScore;
	int servAttitudeScore;
	int timeScore;

	/**
	 * These two constants are the only values given to mode; bindData and initViews switch the
	 * layout on them.
	 */
	private final int MODE_EDIT = 1;
	private final int MODE_VIEW = 2;

	int mode = MODE_EDIT; // 1编辑评价，2查看评价

	String sharePicPath = ""; // 分享图地址
	String shareUrl = ""; // 分享链接地址
	String shareTitle = ""; // 分享名称
	String uploadUrl = ""; // 分享图下载地址

	// 获取外部提供的数据
	private void readIntentExtras() {
		exitOnBack = false;
		// The share image always lives at this fixed cache file, so each download overwrites the
		// previous image.
		sharePicPath = FileUtils.getCachePath(this) + "share.a";

		// 从intent获取外部提供的参数
		order = (Order) getIntent().getSerializableExtra("order");
		cureItem = (ItemInfo) getIntent().getSerializableExtra("orderCureItem");
		drId = getIntent().getStringExtra("drId");
		commentJson = getIntent().getStringExtra("orderCommentDetail");

		// An empty or missing comment JSON means nothing has been rated yet, so edit mode starts
		// every score at the top value of 5. Any other value goes to view mode.
		if (StringUtils.isEmpty(commentJson)) {
			skillScore = 5;
			servAttitudeScore = 5;
			timeScore = 5;
			mode = MODE_EDIT;
		} else if (!StringUtils.isEmpty(commentJson)) {
			parseCommentJson();
			mode = MODE_VIEW;
		} else {
			showToastRes(R.string.msg_system_error);
			finishCanceled();
		}

		commentHelper = new CommentAddRequest(this);
		submitHelper = new WechatShareQuery(this);

		shareHelper = new WxShareHelper(this, getIntent(), null);
	}

	/**
	 * Expects an object with a "data" member holding commentStr, skillScore, servAttitudeScore and
	 * timeScore. On a JSONException the rest of the parse is skipped, so fields not read yet keep
	 * their previous values.
	 */
	private void parseCommentJson() {
		try {
			JSONObject object = new JSONObject(commentJson);
			JSONObject data = object.getJSONObject("data");
			commentContent = data.getString("commentStr");
			skillScore = data.getInt("skillScore");
			servAttitudeScore = data.getInt("servAttitudeScore");
			timeScore = data.getInt("timeScore");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		initTitleBar();
		buttonLayout = findViewById(R.id.btnLayout);
		commentPrompt = findViewById(R.id.commentPromptTv);
		servLayout = findViewById(R.id.servView);
		skillRatingBar = (RatingBar) findViewById(R.id.skillRb);
		servRatingBar = (RatingBar) findViewById(R.id.servRb);
		timeRatingBar = (RatingBar) findViewById(R.id.timeRb);
		skillText = (TextView) findViewById(R.id.skillTv);
		servText = (TextView) findViewById(R.id.servTv);
		timeText = (TextView) findViewById(R.id.timeTv);
		commentEdit = (ClearEditText) findViewById(R.id.commentEt);
		commentText = (TextView) findViewById(R.id.commentTv);
		confirmButton = (Button) findViewById(R.id.comfirmBtn);
		servItemTitleText = (TextView) findViewById(R.id.servItemTitleTv);
		servItemDetailText = (TextView) findViewById(R.id.servItemDuplTv);
		wechatGroupView = findViewById(R.id.wchatGroupView);
		wechatGroupView.setOnClickListener(clickListener);
		confirmButton.setOnClickListener(clickListener);
		findViewById(R.id.mainLayout).setOnClickListener(clickListener);

		// Indicator mode makes the rating bars display-only, so a comment being viewed cannot be
		// re-scored by touch.
		if (mode == MODE_VIEW) {
			skillRatingBar.setIsIndicator(true);
			servRatingBar.setIsIndicator(true);
			timeRatingBar.setIsIndicator(true);
		}

		// Each bar has its own listener, which keeps that bar's score field and label in step with
		// the rating the user picks.
		skillRatingBar.setOnRatingBarChangeListener(new OrderCommentScoreListener(this));
		servRatingBar.setOnRatingBarChangeListener(new ServiceCommentScoreListener(this));
		timeRatingBar.setOnRatingBarChangeListener(new OrderCommentRatingListener(this));
	}

	private void initTitleBar() {
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setLeftBtListener(new OrderCommentSubmitClickListener(this));
		title.setOnClickListener(clickListener);
	}

	final void bindData() {

		// Dividing the int by 1.0 widens it to double before the cast to float. A score of 4
		// becomes 4.0f for setRating, and the label reads "4" followed by the score unit string.
		final float skill = (float) (skillScore / 1.0);
		final float time = (float) (timeScore / 1.0);
		final float serv = (float) (servAttitudeScore / 1.0);
		skillText.setText(skillScore + getString(R.string.msg_score_unit));
		servText.setText(servAttitudeScore + getString(R.string.msg_score_unit));
		timeText.setText(timeScore + getString(R.string.msg_score_unit));

		skillRatingBar.setRating(skill);
		servRatingBar.setRating(serv);
		timeRatingBar.setRating(time);

		if (mode == MODE_EDIT) {
			buttonLayout.setVisibility(View.VISIBLE);
			commentPrompt.setVisibility(View.VISIBLE);
			servLayout.setVisibility(View.VISIBLE);
			commentEdit.setVisibility(View.VISIBLE);
			commentText.setVisibility(View.GONE);
			wechatGroupView.setVisibility(View.GONE);

			// Edit mode reads the service item, so cureItem must have come in the intent under
			// "orderCureItem".
			servItemTitleText.setText(cureItem.getExtra());
			servItemDetailText.setText(cureItem.getLink() + getString(R.string.msg_time_unit));

		} else {
			buttonLayout.setVisibility(View.GONE);
			commentPrompt.setVisibility(View.GONE);
			servLayout.setVisibility(View.GONE);
			commentEdit.setVisibility(View.GONE);
			commentText.setVisibility(View.VISIBLE);
			wechatGroupView.setVisibility(View.VISIBLE);

			commentText.setText(commentContent);
		}
	}

	// 读取评价内容，为空时使用默认评价
	final boolean collectComment() {

		// If the box is left blank, the default comment string is stored instead, so the stored
		// comment is never empty. The method returns true in every case.
		commentContent = commentEdit.getText().toString();
		if (StringUtils.isEmpty(commentContent)) {
			commentContent = getString(R.string.msg_order_comment_default);
		}
		return true;
	}

	final void shareToWechat() {

		SharedPreferences config = getClientConfig();
		SharedPreferences.Editor editor = config.edit();
		// commit writes the order id to preferences synchronously, before the share screen is
		// opened.
		editor.putString("commentOrder", order.getOrderId());
		editor.commit();

		// Reads the file written by downloadSharePic. BitmapFactory returns null if it is missing
		// or cannot be decoded.
		Bitmap sharePic = BitmapFactory.decodeFile(sharePicPath);
		// shareTitle is passed both as the title and as the description.
		shareHelper.share(1, sharePic, shareTitle, shareTitle, shareUrl);
	}

	// 下载分享图片到本地
	final void downloadSharePic() {
		// Downloads the image at uploadUrl into sharePicPath. OrderCommentFinishCallback is told
		// when the download ends, and shareToWechat later reads the same file.
		new ImageDownloadTask(uploadUrl, sharePicPath,
				new OrderCommentFinishCallback(this)).execute();
	}

	/**
	 * These listeners are field initializers, so they exist before onCreate runs initViews and
	 * initTitleBar, which attach clickListener to views.
	 */
	DebouncedClickListener clickListener = new OrderCommentViewClickHandler(this);
	ObjectCallback actionListener = new OrderCommentSubmitCallback(this);
	ObjectCallback commentListener = new OrderCommentShareInfoCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_comment_layout);
		readIntentExtras();
		initViews();
		bindData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r;
		// When exitOnBack is set, the back key ends the screen with RESULT_OK and no data, and
		// false is returned for the event. Any other key, or back while the flag is false, goes to
		// the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && exitOnBack) {
			finishWithResult(Activity.RESULT_OK, null);
			r = false;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	// 跳转回本界面时，更新Intent对象
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent makes later getIntent calls see the new extras. readIntentExtras is
		// not called again here, so fields already read keep their values.
		this.setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.e.a.b_2.b("OrderCommentScreen");
		com.e.a.b_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.b_2.a("OrderCommentScreen");
		com.e.a.b_2.b(this);
	}

}
