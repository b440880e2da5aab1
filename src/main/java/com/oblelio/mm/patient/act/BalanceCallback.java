/*
 * Handles the balance query result for MineFragment: code 0 carries a JSON body whose "data" value
 * is the balance, which is stored in UserManager and shown grouped in the balance text; code 1
 * means authentication failed and hands off to onUserInvalid.
 */
package com.oblelio.mm.patient.act;

import com.oblelio.mm.common.callback.ObjectCallback;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.data.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

class BalanceCallback implements ObjectCallback {
	final MineFragment fragment;

	BalanceCallback(MineFragment mineFragment) {
		fragment = mineFragment;
	}

	@Override
	public void onResult(int code, Object result) {
		// Nothing runs once the fragment has no activity, because its views and getString can't be
		// used then.
		if (fragment.getActivity() != null)
			switch (code) {
			case 0://成功获取
				try {
					String rt = result.toString();
					JSONObject json = new JSONObject(rt);
					long money = json.getLong("data");
					UserManager.getInstance().updateBalance(money);
					fragment.accountBalanceView.setText(String.format(fragment
							.getString(R.string.msg_mine_account_balance),NumberUtils.formatAmountGrouped(money)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1://鉴权失败
				fragment.onUserInvalid();
				break;
		}
	}
}
