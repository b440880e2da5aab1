/*
 * Fragment for the "mine" screen: shows the stored user's avatar, blurred avatar background, name,
 * level and balance, and opens account screens from its menu. onCreateView loads the user and
 * creates the requests before binding and drawing views. Avatar files are cached under fixed
 * names. Downloads and blurring end in MineHandler messages, which call refreshHeaderImages.
 * Results from child screens update what is shown or forward codes through notifyCallback, and
 * each resume requests the balance again.
 */
package com.oblelio.mm.patient.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblelio.mm.common.ImageLoaderHelper;
import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.act.other.AccountRechargeActivity;
import com.oblelio.mm.patient.act.other.ContactManagerActivity;
import com.oblelio.mm.patient.act.other.CouponInforActivity;
import com.oblelio.mm.patient.act.other.DoctorFavorityActivity;
import com.oblelio.mm.patient.act.other.HealthCardActivity;
import com.oblelio.mm.patient.act.other.MessageActivity;
import com.oblelio.mm.patient.act.other.UserInforActivity;
import com.oblelio.mm.patient.api.BalanceRequest;
import com.oblelio.mm.patient.api.RechargeRateListRequest;
import com.oblelio.mm.patient.base.BaseFragment;
import com.oblelio.mm.patient.data.UserInfo;
import com.oblelio.mm.patient.data.UserManager;
import com.oblelio.mm.patient.download.ImageDownloadTask;
import com.oblelio.mm.patient.widget.RoundImageView;

@SuppressLint("HandlerLeak")
public class MineFragment extends BaseFragment
{
	// 通知控件
	private View userInfoLayout;
	private	TextView msgView;			// 消息
	private ImageView msgRedDot;	// 消息红点
	// 用户相关信息
	private UserInfo user;
	private RoundImageView headerImage;
	private ImageView headerBlurImage;		// 背景图
	private TextView nickNameView, levelView;
	TextView accountBalanceView;
	private ImageLoaderHelper imageLoader;
	// 菜单列表
	private View healthCardView, accountView, modifyPswView, couponView, contactManagerView, doctorFavView;
	// 全局参数缓存
	private BalanceRequest balanceRequest;
	RechargeRateListRequest rechargeRateRequest;
	// 数据接口与处理
	ObjectCallback rechargeRateCallback = new RechargeRateListCallback(this);
	ObjectCallback balanceCallback = new BalanceCallback(this);
	// 图像处理
	private String headerUrl;
	/**
	 * headerPath holds the downloaded avatar and headerBlurPath its blurred copy. Both are fixed
	 * names in the cache directory, so a new avatar writes over the old file.
	 */
	String headerPath;
	String headerBlurPath;
	/**
	 * Posting 0 blurs headerPath into headerBlurPath on a worker thread, which then posts 1 to
	 * redisplay both images.
	 */
	Handler handler = new MineHandler(this);
	// 按钮点击监听
	DebouncedClickListener clickListener = new MineClickListener(this);
	
	// 控件赋值和监听绑定
	private void bindViews(View root)
	{
		bindMsgViews(root);
		// 我的信息
		userInfoLayout = root.findViewById(R.id.userInforLy);
		headerImage = (RoundImageView)root.findViewById(R.id.userHeaderImg);
		headerBlurImage = (ImageView)root.findViewById(R.id.headerBlurImg);
		nickNameView = (TextView)root.findViewById(R.id.nickNameTv);
		levelView = (TextView)root.findViewById(R.id.levelTv);
		accountBalanceView = (TextView)root.findViewById(R.id.accountTv);
		// 健康卡
		healthCardView = root.findViewById(R.id.healthCardView);
		// 账户余额
		accountView = root.findViewById(R.id.accountView);
		// 修改密码
		modifyPswView = root.findViewById(R.id.modifyPswView);
		// 优惠券
		couponView = root.findViewById(R.id.couponView);
		// 联系人管理
		contactManagerView = root.findViewById(R.id.contactManagerView);
		// 医生收藏
		doctorFavView = root.findViewById(R.id.doctorFavView);
		// 监听
		userInfoLayout.setOnClickListener(clickListener);
		accountView.setOnClickListener(clickListener);
		healthCardView.setOnClickListener(clickListener);
		modifyPswView.setOnClickListener(clickListener);
		couponView.setOnClickListener(clickListener);
		contactManagerView.setOnClickListener(clickListener);
		doctorFavView.setOnClickListener(clickListener);
	}
	// 绑定非数据控件
	private void bindMsgViews(View root)
	{
		msgView = (TextView)root.findViewById(R.id.msgImg);
		msgRedDot = (ImageView)root.findViewById(R.id.msgRedView);
		msgView.setOnClickListener(clickListener);
	}
	// 打开充值与消费记录界面
	void openAccountRecharge(String rate)
	{
		Intent nextAct = new Intent();
		nextAct.setClass(getActivity(), AccountRechargeActivity.class);
		// The rate string is handed on unchanged to the recharge screen as the extra
		// "rechargeRate".
		nextAct.putExtra("rechargeRate", rate);
		// A RESULT_OK return under 4128 makes onActivityResult reload the user and redraw the
		// balance.
		startActivityForResult(nextAct, 4128);
	}
	// 载入用户信息
	private void loadUser()
	{
		// Requires a stored user, since getHeaderPic is called on the result right away.
		user = UserManager.getInstance().queryUser();
		headerUrl = user.getHeaderPic();
		headerPath = FileUtils.getCachePath(getActivity()) + "head.a";
		headerBlurPath = FileUtils.getCachePath(getActivity()) + "headBlur.a";
		if(!StringUtils.isEmpty(headerUrl))
		{
			// With no cached avatar, it downloads first and blurs in the callback. With the avatar
			// cached but no blurred copy, it goes straight to blurring via message 0. With both
			// files present, nothing runs.
			if(!FileUtils.isFileExists(headerPath))
				new ImageDownloadTask(headerUrl, headerPath, new HeaderDownloadCallback(this)).execute();
			else if(!FileUtils.isFileExists(headerBlurPath))
				handler.sendEmptyMessage(0);
		}
		// 图片载入器
		imageLoader = new ImageLoaderHelper(getActivity());
		balanceRequest = new BalanceRequest(getActivity());
		rechargeRateRequest = new RechargeRateListRequest(getActivity());
	}
	// 刷新用户信息，包括头像和昵称等
	private void refreshUserInfo()
	{
		refreshHeaderImages();
		// Falls back to the phone number when no nickname is set.
		if(StringUtils.isEmpty(user.getNickName()))
			nickNameView.setText(user.getPhone());
		else
			nickNameView.setText(user.getNickName());
		levelView.setText(String.format(getString(R.string.msg_mine_user_level), user.getLevel()));
		// 显示消息红点
		if(getClientConfig().getBoolean("msgRedView", false))
			msgRedDot.setVisibility(View.VISIBLE);
		// 使用默认头像
		if(StringUtils.isEmpty(headerUrl))
			headerImage.setImageResource(R.drawable.header_default);
		accountBalanceView.setText(String.format(getString(R.string.msg_mine_account_balance), NumberUtils.formatAmountGrouped(user.getBalance())));
	}
	// 刷新用户头像
	final void refreshHeaderImages()
	{
		// Each view changes only if its file exists, so a call before a download or blur ends
		// leaves that view as is. MineHandler calls this again once the blur is saved.
		if(FileUtils.isFileExists(headerPath))
			imageLoader.displayLocalImage(headerImage, headerPath);
		if(FileUtils.isFileExists(headerBlurPath))
			imageLoader.displayLocalImage(headerBlurImage, headerBlurPath);
	}
	// 打开“个人信息”界面
	final void openUserInfo()
	{
		Intent nextAct = new Intent();
		nextAct.setClass(getActivity(), UserInforActivity.class);
		startActivityForResult(nextAct, 4115);
	}
	// 打开“健康卡”界面
	final void openHealthCard()
	{
		Intent nextAct = new Intent();
		nextAct.setClass(getActivity(), HealthCardActivity.class);
		startActivity(nextAct);
	}
	// 打开“优惠券”界面
	final void openCoupons()
	{
		Intent nextAct = new Intent();
		nextAct.setClass(getActivity(), CouponInforActivity.class);
		startActivity(nextAct);
	}
	// 打开“联系人管理”界面
	final void openContactManager()
	{
		Intent nextAct = new Intent();
		nextAct.setClass(getActivity(), ContactManagerActivity.class);
		startActivity(nextAct);
	}
	// 打开“消息”界面
	final void openMessages()
	{
		Intent nextAct = new Intent();
		nextAct.setClass(getActivity(), MessageActivity.class);
		startActivityForResult(nextAct, 4118);
	}
	// 打开常用医生列表
	final void openDoctorFavority()
	{
		Intent nextAct = new Intent();
		nextAct.setClass(getActivity(), DoctorFavorityActivity.class);
		startActivityForResult(nextAct, 4102);
	}
	// 清除消息提示红点
	private void clearMsgRedDot()
	{
		msgRedDot.setVisibility(View.GONE);
		SharedPreferences.Editor edit = getClientConfig().edit();
		edit.putBoolean("msgRedView", false);
		// commit writes the flag synchronously before the callback below is notified.
		edit.commit();
		notifyCallback(4102, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the user is reloaded and the avatar downloaded again. Any other result
		// forwards 4097 through notifyCallback.
		if(requestCode == 4099)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				user = UserManager.getInstance().queryUser();
				headerUrl = user.getHeaderPic();
				if(!StringUtils.isEmpty(headerUrl))
					new ImageDownloadTask(headerUrl, headerPath, new BlurDownloadCallback(this)).execute();
				else
					headerImage.setImageResource(R.drawable.header_default);
				// Redraws now with the files on disk; the new images appear when the handler's
				// blur step posts message 1.
				refreshUserInfo();
			}
			else
				notifyCallback(4097, null);
		}
		// 从用户信息修改界面返回
		if(requestCode == 4115 && resultCode == Activity.RESULT_OK)
		{
			user = UserManager.getInstance().queryUser();
			refreshHeaderImages();
			if(StringUtils.isEmpty(user.getNickName()))
				nickNameView.setText(user.getPhone());
			else
				nickNameView.setText(user.getNickName());
		}
		// 去消息中心查看消息，返回
		if(requestCode == 4118)
			clearMsgRedDot();
		// 充值返回
		if(requestCode == 4128 && resultCode == Activity.RESULT_OK)
		{
			user = UserManager.getInstance().queryUser();
			accountBalanceView.setText(String.format(getString(R.string.msg_mine_account_balance), NumberUtils.formatAmountGrouped(user.getBalance())));
		}
		// 收藏返回
		if(requestCode == 4102 && resultCode == Activity.RESULT_OK)
			notifyCallback(4096, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// loadUser must precede refreshUserInfo, which reads user, headerUrl and imageLoader set
		// there.
		View root = inflater.inflate(R.layout.mine_layout, container, false);
		loadUser();
		bindViews(root);
		refreshUserInfo();
		return root;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		com.e.a.b_2.b("MineScreen");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		com.e.a.b_2.a("MineScreen");
		// Reloads the balance on every resume. balanceRequest exists by now, because onCreateView
		// runs loadUser before onResume.
		balanceRequest.request(balanceCallback);
	}
}
