package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.http.ApiException;
import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.patient.R;

import org.json.JSONException;
import org.json.JSONObject;

class CancelOrderCallback implements ObjectCallback {

	final EasyOrderSuccActivity activity;

	CancelOrderCallback( final EasyOrderSuccActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onResult( int code, Object obj ) {
		// 取消等待框
		activity.dismissWaitingDialog();
		switch ( code ) {
			// 失败
			case -1: {
				ApiException exception = (ApiException) obj;
				// 提示出错信息
				activity.showToast( exception.getErrorMessage( activity ) );
			}
				break;
			// 成功
			case 0:
				try {
					// cancelTip must hold at least four entries, or the indexing below throws.
					String[] hints = activity.getResources()
							.getStringArray( R.array.cancelTip );
					JSONObject json = new JSONObject( obj.toString() )
							.getJSONObject( "data" );
					String msg = "";
					// total表示最多能取消的次数 left表示可取消次数=0引导用户使用电话取消
					int total = json.getInt( "total" );
					int left = json.getInt( "left" );
					int okBtn = R.string.btn_easy_buy_cancel_d;
					int downBtn = R.string.btn_easy_buy_cancel;

					// The text depends on how many cancels are left: all of them, when more than one, uses hints[0],
					// none uses hints[1] with service and confirm buttons, one uses hints[2],
					// anything else hints[3]. For example, total 3 and left 3 uses hints[0]; total
					// 5 and left 2 uses hints[3] with 2 filled in.
					if ( left == total && left > 1 ) {
						msg = String.format( hints[ 0 ], "<font color=0xbe282d >"
								+ left + "</font>" );
					} else if ( left == 0 ) {
						msg = hints[ 1 ];
						okBtn = R.string.btn_easy_buy_service;
						downBtn = R.string.btn_confirm;
					} else if ( left == 1 ) {
						msg = hints[ 2 ];
					} else {
						msg = String.format( hints[ 3 ], "<font color=0xbe282d >"
								+ left + "</font>" );
					}
					
					// From 2 up to total left, the HTML dialog shows with close and
					// confirm-cancel. Otherwise the plain dialog shows: its call button dials only
					// when left is 0, and its retry button cancels only when left is above 0.
					if( left > 1 && left <= total ){
						//显示可取消次数
						activity.showHtmlTwoButtonDialog(
								activity, 
								msg, 
								okBtn,
								downBtn, 
								new CancelTipConfirmListener( this ), 
								new CancelConfirmListener( this ) 
						);
					}else{
						//剩余次数为0时引导用户打电话，否则确认取消
						activity.showTwoButtonDialog( 
									activity, 
									msg, 
									okBtn, 
									downBtn,
									new CancelCallPhoneListener( this, left ),
									new CancelRetryListener( this, left ) 
						);
					}
				} catch ( JSONException e ) {
					e.printStackTrace();
				}
				break;
			// 未登录
			case 1:
				activity.handleInvalidUser();
				break;
			default:
				break;
		}

	}
}
