/*
 * Processes each order-status poll. On a parsed success it records changed order or service status
 * values, flags the change, and applies the current state to the screen. It then schedules the
 * next poll through handler message 4097 after 3 seconds, while the activity is resumed and the
 * service status is below 3.
 */
package com.oblelio.mm.patient.act.buss.easybuy;

import com.oblelio.mm.common.callback.ObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

class OrderStatusCallback implements ObjectCallback{

	final EasyOrderSuccActivity activity;
	
	OrderStatusCallback(final EasyOrderSuccActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onResult(int code, Object obj) {
		// 若Activity已经关闭
		if (activity.isFinishing()) 
			return;
	
		// The reschedule below does not depend on the code, so polling goes on after failures too;
		// for example, servStatus 2 polls again in 3000 ms, while 3 stops.
		switch (code) {
			// 成功
			case 0: {
				// 解析返回的json串内容
				try {
					JSONObject json = new JSONObject(obj.toString()).getJSONObject("data");
					int orderStatus = json.getInt("orderStatus");
					int servStatus = json.getInt("servStatus");

					if (activity.orderStatus != orderStatus || servStatus != activity.servStatus) {

						activity.statusChanged = true;
						activity.orderStatus = orderStatus;
						activity.servStatus = servStatus;
					}
					
					activity.applyState(activity.orderStatus, activity.servStatus);
							
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
				break;
			// 未登录
			case 1: {
				activity.handleInvalidUser();
				break;
			}
			default:
				break;
		}

		// 轮询已停止则退出
		if (!activity.resumed) {
			return;
		}

		// 服务状态小于3时继续轮询
		if (activity.servStatus < 3) {
			// 启动轮询
			activity.handler.sendEmptyMessageDelayed(4097, 3000L);
		}
		
	}

}
