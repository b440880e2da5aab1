// Stand-in for the WeChat SDK's WXAPIFactory (obfuscated name com.tencent.mm.sdk.g.e) and the WeChat
// app's side of a payment. Billing: a payment sent with sendReq is paid only when the stand-in
// server's billing state (GET <mm.server.url>/billing/state, which only a test sets) says so; else,
// or when the server can't be asked, the answer is errCode -2 (cancelled). The answer reaches the
// next handleIntent, as WeChat's result intent reaches the app's WXPayEntryActivity.
package com.tencent.mm.sdk.g;

import android.content.Context;
import android.content.Intent;

public final class e {

	/** The payment WeChat is working on, answered at the next handleIntent. */
	private static com.tencent.mm.sdk.f.a_2 pending;

	private e() {
	}

	/** createWXAPI. */
	public static a_2 a(Context context, String appId) {
		return new a_2() {
			@Override
			public boolean a(String id) {
				return true;
			}

			@Override
			public boolean a(Intent intent, b_2 handler) {
				com.tencent.mm.sdk.f.a_2 req;
				synchronized (e.class) {
					req = pending;
					pending = null;
				}
				if (req == null) {
					return false;
				}
				com.tencent.mm.sdk.f.b_2 resp = new com.tencent.mm.sdk.f.b_2();
				resp.a = billingPaid() ? 0 : -2;
				handler.a(resp);
				return true;
			}

			@Override
			public boolean a(com.tencent.mm.sdk.d.a_2 req) {
				if (!(req instanceof com.tencent.mm.sdk.f.a_2)) {
					return false;
				}
				synchronized (e.class) {
					pending = (com.tencent.mm.sdk.f.a_2) req;
				}
				return true;
			}

			@Override
			public boolean a() {
				return true;
			}
		};
	}

	/** Asks the stand-in server off the main thread; false when it can't be asked. */
	static boolean billingPaid() {
		final boolean[] paid = new boolean[1];
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				paid[0] = com.amap.api.services.core.StandInBackend.billingPaid();
			}
		});
		t.start();
		try {
			t.join(10000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return paid[0];
	}
}
