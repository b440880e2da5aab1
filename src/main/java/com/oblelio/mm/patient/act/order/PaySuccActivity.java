/*
 * Confirms a finished payment and closes the order flow. onCreate reads the PayType extra and
 * picks the title and prompt texts from it. finishOrderFlow finishes a live CreateOrderActivity
 * with RESULT_OK and then reports RESULT_OK from this screen, which PayMethodActivity receives
 * under request 4114.
 */
package com.oblelio.mm.patient.act.order;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.e.a.b_2;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.buss.buy.CreateOrderActivity;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.widget.CommonTitle;

/**
 * 支付成功界面
 */
public class PaySuccActivity extends BaseActivity {

	private TextView payTypeTv;
	private TextView payPromptTv;

	private Button confirmBtn;

	private PayType payType;

	private void readIntent() {
		// May be null when the extra is absent; showPayPrompt then changes nothing.
		payType = (PayType) getIntent().getSerializableExtra("payOrderType");
	}

	private void initViews() {
		initTitle();
		payTypeTv = (TextView) findViewById(R.id.payTypeTv);
		payPromptTv = (TextView) findViewById(R.id.payPromptTv);
		confirmBtn = (Button) findViewById(R.id.confirmBtn);
		confirmBtn.setOnClickListener(listener);
	}

	private void initTitle() {
		CommonTitle title = (CommonTitle) findViewById(R.id.title);
		title.setLeftBtListener(new PaySuccClickListener(this));
	}

	/**
	 * tnfwPay and llfwPay share both texts, and planPay shares the same prompt. A null or unlisted
	 * type leaves both views as the layout set them.
	 */
	private void showPayPrompt() {
		if (payType == PayType.tnfwPay) {
			payTypeTv.setText(R.string.msg_pay_serv_order);
			payPromptTv.setText(R.string.msg_pay_serv_prompt_order);
		} else if (payType == PayType.llfwPay) {
			payTypeTv.setText(R.string.msg_pay_serv_order);
			payPromptTv.setText(R.string.msg_pay_serv_prompt_order);
		} else if (payType == PayType.planPay) {
			payTypeTv.setText(R.string.msg_pay_serv_plan);
			payPromptTv.setText(R.string.msg_pay_serv_prompt_order);
		} else if (payType == PayType.morePay) {
			payTypeTv.setText(R.string.msg_pay_serv_more);
			payPromptTv.setText(getString(R.string.msg_pay_serv_prompt_more));
		} else if (payType == PayType.activePay) {
			// 活动支付
			payTypeTv.setText(R.string.msg_pay_serv_active);
			payPromptTv.setText(getString(R.string.msg_pay_serv_prompt_active));
		} else if (payType == PayType.rechargePay) {
			// 余额充值
			payTypeTv.setText(R.string.msg_pay_recharge);
			payPromptTv.setText(getString(R.string.msg_pay_recharge_prompt));
		} else if (payType == PayType.easyBuy) {
			// 简易购买
			payTypeTv.setText(R.string.msg_pay_serv_active);
			payPromptTv.setText(getString(R.string.msg_pay_serv_prompt_easy));
		}
	}

	final void finishOrderFlow() {
		// CreateOrderActivity.instance is a static reference. When it is set, that screen gets
		// RESULT_OK and is finished too, so the whole order flow closes and not just this page.
		if (CreateOrderActivity.instance != null) {
			CreateOrderActivity.instance.setResult(RESULT_OK, null);
			CreateOrderActivity.instance.finish();
		}
		// 关闭当前页面
		finishWithResult(RESULT_OK, null);
	}

	/**
	 * Confirm button listener, built when the activity is constructed and holding this activity.
	 */
	DebouncedClickListener listener = new ConfirmButtonListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_succ_layout);
		// 获取参数
		readIntent();
		// 初始化View视图
		initViews();
		// 展示支付提示消息
		showPayPrompt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the flow just as completion does, and it consumes the key so the default back
		// handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 关闭前面的下单流程
			finishOrderFlow();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计
		b_2.b("PaySuccScreen");
		b_2.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计
		b_2.a("PaySuccScreen");
		b_2.b(this);
	}
}
