/*
 * Lets the user add money to the account balance, holding an Alipay controller and a WeChat API
 * client. The rechargeRate extra is parsed into parallel tiers of minimum amount and bonus rate.
 * updateTotalAndGift uses those tiers and rechargeMoney to compute and show the credited total. A
 * WeChat payment opens WXPayEntryActivity, and success leads to PaySuccActivity plus a background
 * service given the order id and pay method. When that page returns, the credited amount is added
 * to the stored balance, and only then does back report RESULT_OK.
 */
package com.oblelio.mm.patient.act.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.PayType;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.order.PaySuccActivity;
import com.oblelio.mm.patient.api.RechargeRequest;
import com.oblelio.mm.patient.api.WechatPay;
import com.oblelio.mm.patient.base.BaseActivity;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.pay.alipay.AliPayController;
import com.oblelio.mm.patient.service.PushPayResultService;
import com.oblelio.mm.patient.widget.ClearEditText;
import com.oblelio.mm.patient.widget.CommonTitle;
import com.oblelio.mm.patient.wxapi.WXPayEntryActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountRechargeActivity extends BaseActivity implements com.tencent.mm.sdk.g.b_2 {
    
    // 微信
    com.tencent.mm.sdk.g.a_2 wxApi;
    
    // 账户
    private UserInfo account;
    
    // 已充值成功
    boolean paid;
    
    // 用户账户余额
    private long balance;
    
    // 充值返利率
    private String rechargeRate;
    
    /**
     * moneyTiers[i] (yuan) and rateTiers[i] describe the same tier. The rate is added to 100 when
     * computing payAmount, so it acts as a percentage, and getRateForAmount expects moneyTiers in
     * ascending order.
     */
    private int rateCount;
    // 满返充值金额(元)
    private int[] moneyTiers;
    // 返利利率
    private int[] rateTiers;
    
    private final int payModeOne = 1;
    private final int payModeTwo = 2;
    
    // 充值金额(元)
    long rechargeMoney;
    
    // 下单充值返回的订单号
    String orderId;
    
    // 充值金额(分)
    private long payAmount;
    
    // 支付方式
    int payMethodType;
    
    AliPayController rateAdapter = null;
    
    // 充值
    WechatPay rechargeTask;
    
    RechargeRequest orderTask;
    
    ClearEditText moneyEt;
    
    TextWatcher moneyWatcher = new AccountRechargeMoneyWatcher(this);
    
    private TextView balanceTv;
    private TextView totalMoneyTv;
    private TextView givePromptTv;
    private TextView rechargePromptTv;
    
    private View balanceView;
    private View alipayView;
    private View wChatView;
    private View rechargePromptView;
    
    DebouncedClickListener clickListener = new AccountRechargeViewClickListener(this);
    
    ObjectCallback rechargeCallback = new AccountRechargeCallback(this);
    
    ObjectCallback payOrderCallback = new AccountRechargeOrderCallback(this);
    
    private void initData() {
        account = UserManager.getInstance().queryUser();
        balance = account.getBalance();
        Intent intent = this.getIntent();
        rechargeRate = intent.getStringExtra("rechargeRate");
        // Starts false so the back key cancels unless a recharge is credited in onActivityResult.
        paid = false;
        parseRateTiers();
        
        rechargeMoney = 0;
        
        // 支付宝支付客户端
        if (rateAdapter == null) {
            rateAdapter = new AliPayController(this, new AccountRechargePayListener(this));
        }
        
        // 微信支付客户端
        wxApi = com.tencent.mm.sdk.g.e.a(this, "");
        wxApi.a(getIntent(), this);
        
        // 充值任务
        rechargeTask = new WechatPay(this);
        orderTask = new RechargeRequest(this);
    }
    
    // 开始微信支付
    final void startWeChatPay(String resp) throws JSONException {
        wxApi.a("");
        com.tencent.mm.sdk.f.a_2 req = new com.tencent.mm.sdk.f.a_2();
        // getString throws JSONException for any key missing from "data". The exception reaches
        // the caller before wxApi.a(req) runs and before WXPayEntryActivity is launched.
        JSONObject object = new JSONObject(resp);
        JSONObject jsonData = object.optJSONObject("data");
        // 微信appid
        req.c = "";
        // 合作id
        req.d = "";
        // 预支付码
        req.e = jsonData.getString("prepayid");
        // 随机串
        req.f = jsonData.getString("noncestr");
        // 时间戳
        req.g = jsonData.getString("timestamp");
        // 签名
        req.i = jsonData.getString("sign");
        // package 字段
        req.h = jsonData.getString("package");
        wxApi.a(req);
        
        Intent intent2 = new Intent();
        intent2.setClass(this, WXPayEntryActivity.class);
        // Request code 4113 routes this page's result to its case in onActivityResult.
        startActivityForResult(intent2, 4113);
    }
    
    private void parseRateTiers() {
        try {
            // Example: [{"money":10000,"rate":5},{"money":50000,"rate":8}] gives moneyTiers {100,
            // 500} and rateTiers {5, 8}. Integer division truncates, so 9950 would become 99. If
            // the string does not parse, the exception is printed and rateCount stays 0, which
            // getRateForAmount and updateBalanceUi both treat as no tiers.
            JSONArray jsonArray = new JSONArray(rechargeRate);
            rateCount = jsonArray.length();
            moneyTiers = new int[rateCount];
            rateTiers = new int[rateCount];
            for (int i = 0; i < rateCount; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                moneyTiers[i] = object.getInt("money") / 100;
                rateTiers[i] = object.getInt("rate");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    private void initViews() {
        initTitleBar();
        
        balanceView = findViewById(R.id.balanceView);
        balanceTv = (TextView) findViewById(R.id.balanceTv);
        moneyEt = (ClearEditText) findViewById(R.id.moneyEt);
        totalMoneyTv = (TextView) findViewById(R.id.totalMoneyTv);
        givePromptTv = (TextView) findViewById(R.id.givePromptTv);
        rechargePromptTv = (TextView) findViewById(R.id.rechargePromptTv);
        alipayView = findViewById(R.id.alipayView);
        wChatView = findViewById(R.id.wChatView);
        rechargePromptView = findViewById(R.id.rechargePromptView);
        
        View mainLayout = findViewById(R.id.mainLayout);
        
        moneyEt.addTextChangedListener(moneyWatcher);
        
        balanceView.setOnClickListener(clickListener);
        totalMoneyTv.setOnClickListener(clickListener);
        alipayView.setOnClickListener(clickListener);
        wChatView.setOnClickListener(clickListener);
        mainLayout.setOnClickListener(clickListener);
    }
    
    private void initTitleBar() {
        CommonTitle commonTitle = (CommonTitle) findViewById(R.id.title);
        commonTitle.setLeftBtListener(new AccountRechargeClickListener(this));
    }
    
    private void updateBalanceUi() {
        balanceTv.setText(NumberUtils.formatAmountGrouped(balance));
        
        // The prompt names the first two tiers, so it needs two.
        if (rateCount > 1) {
            rechargePromptTv.setText(String.format(
                    getString(R.string.msg_mine_account_after_recharge_prompt3), moneyTiers[0], rateTiers[0],
                    moneyTiers[1], rateTiers[1]));
            rechargePromptView.setVisibility(View.VISIBLE);
        } else {
            rechargePromptView.setVisibility(View.GONE);
        }
        
        // rechargeMoney is still 0 from initData here, so payAmount and the shown total start at
        // 0.
        updateTotalAndGift();
    }
    
    /**
     * Yuan times (100 + rate) gives the credited amount in hundredths of a yuan, bonus included:
     * 100 yuan at rate 8 gives 100 × 108 = 10800, i.e. 108 yuan. onActivityResult later adds
     * payAmount to balance, so both use that unit.
     */
    final void updateTotalAndGift() {
        // 充值利率
        int rate = getRateForAmount();
        // 支付金额充值+送款
        payAmount = rechargeMoney * (rate + 100);
        // 共到账(元)
        totalMoneyTv.setText("" + NumberUtils.formatAmountGrouped(payAmount));
        // 赠送
        if (rate > 0) {
            givePromptTv.setText(getString(R.string.msg_mine_account_after_recharge_prompt2, rate));
            givePromptTv.setVisibility(View.VISIBLE);
        } else {
            givePromptTv.setVisibility(View.GONE);
        }
    }
    
    final void openAccountDetail() {
        Intent intent = new Intent();
        intent.setClass(this, AccountDetailActivity.class);
        this.startActivity(intent);
    }
    
    private int getRateForAmount() {
        int rate = 0;
        // With tiers {100, 500, 1000} and rates {5, 8, 10}: 50 is below the first tier and gets 0,
        // and 1200 reaches the last tier and gets 10. 700 passes i = 0 (700 ≥ 500) and stops at i
        // = 1 (700 < 1000), getting 8. An amount equal to a tier's minimum, such as 500, gets that
        // tier's rate.
        if (rateCount == 0 || rechargeMoney < moneyTiers[0]) {
            ;
        } else if (rechargeMoney >= moneyTiers[rateCount - 1]) {
            rate = rateTiers[rateCount - 1];
        } else {
            rate = rateTiers[0];
            // In this branch the amount is below the last tier, so with ascending tiers the loop
            // breaks before i + 1 reaches rateCount.
            for (int i = 0; i < rateCount; i++) {
                if (rechargeMoney < moneyTiers[i + 1]) {
                    rate = rateTiers[i];
                    break;
                }
            }
        }
        return rate;
    }
    
    final void goToPaySuccess() {
        startPayResultService();
        
        Intent intent = new Intent();
        intent.setClass(this, PaySuccActivity.class);
        intent.putExtra("payOrderType", PayType.rechargePay);
        // Request code 4114 makes onActivityResult credit the balance when the success page
        // returns.
        startActivityForResult(intent, 4114);
    }
    
    private void startPayResultService() {
        Context context = this.getApplicationContext();
        Intent intent = new Intent(context, PushPayResultService.class);
        // commit() writes synchronously, so orderId and payMethodType are saved in "orderInfor"
        // before startService runs. payMethodType is stored as text, e.g. 2 becomes "2".
        SharedPreferences preferences = this.getSharedPreferences("orderInfor", 0);
        SharedPreferences.Editor editpay = preferences.edit();
        editpay.putString("orderId", orderId);
        editpay.putString("payMethodType", "" + payMethodType);
        editpay.commit();
        this.startService(intent);
    }
    
    @Override
    public void a(com.tencent.mm.sdk.d.a_2 req) {
        // 微信支付请求的回调
    }
    
    // 微信支付的回调
    @Override
    public void a(com.tencent.mm.sdk.d.b_2 resp) {
        // Only a response whose a() returns 5 moves to the success page; any other response is
        // ignored here.
        if (resp.a() == 5) {
            goToPaySuccess();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 微信支付页返回
            case 4113:
                // Any result other than RESULT_OK, cancel included, shows the payment-failure
                // toast.
                if (resultCode == Activity.RESULT_OK) {
                    goToPaySuccess();
                } else {
                    showToastRes(R.string.msg_buss_pay_fail);
                }
                break;
            
            // 支付成功页返回
            case 4114:
                // The credit is applied whatever result code the success page returns. It is
                // stored through UserManager before the label is refreshed, and paid makes the
                // back key return RESULT_OK.
                paid = true;
                balance += payAmount;
                UserManager.getInstance().updateBalance(balance);
                balanceTv.setText(NumberUtils.formatAmountGrouped(balance));
                break;
            
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_account_layout);
        initData();
        initViews();
        // updateBalanceUi reads the tiers from initData and the views from initViews, so it must
        // run last.
        updateBalanceUi();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Back finishes with RESULT_OK after a credited recharge and canceled otherwise; super is
        // not called for it, and false is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (paid) {
                finishWithResult(Activity.RESULT_OK, null);
            } else {
                finishCanceled();
            }
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        
        return handle;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd("UserAccoutScreen");
        
        Analytics.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart("UserAccoutScreen");
        
        Analytics.onResume(this);
    }
    
}
