/*
 * Routes clicks on the order screen: the coupon and call buttons, order creation and the
 * order-state button. Creating an order pays by time card when the selected coupon is a time card;
 * otherwise it requests the balance first.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import android.view.View;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.Coupon;
import com.oblelio.mm.patient.data.CouponDao;

class OrderSuccViewClickListener extends DebouncedClickListener{

	final EasyOrderSuccActivity activity;
	
	OrderSuccViewClickListener(final EasyOrderSuccActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onSingleClick(View v) {

		switch ( v.getId() ) {

			// 去使用优惠劵
			case R.id.couponView:
				activity.goCoupon();
				break;

			// 服务电话
			case R.id.IconCallBtn:
				activity.dialPhone( activity.drCellNum );
				break;

			// 生成订单
			case R.id.createBtn:
				// 显示等待框
				activity.showWaitingDialog( false, "" );

				// A coupon id that is empty or "-1" means no coupon, so the balance path is used.
				if ( !StringUtils.isEmpty( activity.couponId )
						&& !activity.couponId.equals( "-1" ) ) {

					Coupon coupon = CouponDao.getInstance()
							.getCoupon( activity.couponId );

					// An unknown coupon id, which the DAO returns as null, also falls back to the
					// balance path.
					if ( coupon != null
							&& coupon.getCouponType().equals( "timecard" ) ) {
						activity.showWaitingDialog( false, "" );

						// 使用次数卡支付
						activity.timecardPayment.payTimecard( activity.retryCallback,
								activity.orderNum, activity.couponId, "1",
								activity.serv.getName() );
					} else {
						// 生成订单
						activity.balanceRequest.request( activity.payCallback );
					}
				} else {
					// 生成订单
					activity.balanceRequest.request( activity.payCallback );
				}

				break;

			// 订单状态按钮
			case R.id.orderStateBtn:
				// Only states 8 and 4 act. State 8 refreshes the status behind a waiting dialog,
				// and state 4 starts the cancel flow by asking for the cancel count; any other
				// state ignores the click.
				if(activity.orderStatus == 8){
					activity.showWaitingDialog( false, null );
					activity.statusRequest.sendOrderStatus(activity.statusCallback, activity.orderNum);
				}else if(activity.orderStatus == 4){
					activity.cancelCountRequest.request(activity.cancelCallback);
				}
				
				break;

			default:
				break;

		}

	}

}
