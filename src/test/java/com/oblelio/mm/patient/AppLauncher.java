package com.oblelio.mm.patient;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.android.contacts.AddressBook;
import com.google.zxing.client.android.ZxingView;
import com.tencent.android.tpush.XGPushBaseReceiver;

/**
 * The app's start: the stand-in server, then the manifest's launcher activity (SplashActivity) in
 * its host, Robolectric; it runs its course and each screen is printed with its visible texts.
 * Not part of the test run: {@code mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false}.
 * <ul>
 * <li>{@code -Dapp.link=mmpatient://recharge:RC0100}: start from a launch link instead.</li>
 * <li>{@code -Dapp.steps="swipe; swipe; swipe; swipe; click 取消; click 我的"}: then a person's steps,
 * separated by ';': {@code click <text>} (or {@code click #<view id name>}), {@code type <view id name> <text>} ({code} is the SMS code
 * the stand-in last sent to the phone typed before), {@code swipe} (the next page), {@code back},
 * {@code wait <seconds>}, {@code scan <text>} (the camera reads it), {@code press <text>} (a long press on a
 * list row), {@code gallery <file>} and {@code contact <name> <phone>} (the gallery or the address book
 * answers the screen's pick).</li>
 * <li>The backend's own events, for the phone typed at login: {@code serve} (its newest paid order is
 * served), {@code plan <providerId> <serviceId> <sessions>} (a treatment plan is drawn up),
 * {@code push shown|clicked|text [content]} (a push message), {@code expire} (the session expires).</li>
 * </ul>
 * As on a phone, frames come one per frame time as the clock moves, the storage is mounted and
 * the scanner's beep plays.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends ServerTestSupport {

	private String lastPrinted = "", lastToast, phone = "", user = "";
	/** The last request the app sent outside itself, which gallery and contact answer. */
	private Intent asked;

	@Test
	public void launch() {
		ShadowChoreographer.setPaused(true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		Context app = RuntimeEnvironment.getApplication();
		AddressBook contacts = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		String link = System.getProperty("app.link");
		if (link != null) {
			start = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
			start.setComponent(start.resolveActivity(app.getPackageManager()));
		}
		assertNotNull("the manifest names no launcher activity", start);
		System.out.println("start: " + start);
		AppHost host = AppHost.start(start, a -> System.out.println("-> " + AppHost.screen(a)));
		host.run(3000);
		print(host);
		String steps = System.getProperty("app.steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) continue;
			System.out.println("> " + step);
			String[] w = step.split("\\s+", 3);
			switch (w[0]) {
				case "click":
					String what = step.substring(6).trim();
					if (what.startsWith("#")) host.click(id(what.substring(1))); else host.click(what);
					break;
				case "type": host.type(id(w[1]), typed(w[1], w[2])); break;
				case "swipe": swipe(host.top().getWindow().getDecorView()); break;
				case "back": host.back(); break;
				case "wait": host.run((long) (Double.parseDouble(w[1]) * 1000)); break;
				case "scan": ((ZxingView) host.view(id("zxingView"))).decode(step.substring(4).trim()); break;
				case "serve": server.markServed(server.paidOrder(user)); break;
				case "plan":
					String[] plan = step.split("\\s+");
					System.out.println("  plan drawn up: " + server.planOrder(user, plan[1], plan[2], Integer.parseInt(plan[3])));
					break;
				case "push":
					app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).putExtra("event", w[1]).putExtra("content", w.length > 2 ? w[2] : null));
					break;
				case "expire": expireSession(); break;
				case "gallery": host.answer(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(w[1])))); break;
				case "contact":
					host.answer(asked, Activity.RESULT_OK, new Intent().setData(contacts.add(w[1], w[2])));
					break;
				case "press": host.press(step.substring(5).trim()); break;
				default: throw new IllegalArgumentException("unknown step: " + step);
			}
			host.run(2000);
			print(host);
		}
	}

	private void print(AppHost host) {
		String screen = host.describe();
		if (!screen.equals(lastPrinted)) System.out.println("== " + screen);
		lastPrinted = screen;
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) System.out.println("  toast: " + toast);
		lastToast = toast;
		for (Intent out; !host.outside.isEmpty();) {
			out = asked = host.outside.remove(0);
			System.out.println("  outside the app: " + out.getAction() + " " + out.getData());
		}
	}

	private static int id(String name) {
		Context app = RuntimeEnvironment.getApplication();
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	private String typed(String field, String text) {
		if (text.matches("1\\d{10}")) phone = text;
		if (field.equals("loginPhoneEt")) user = text;
		return text.replace("{code}", String.valueOf(server.lastCaptcha(phone)));
	}

	private static boolean swipe(View v) {
		if (v instanceof ViewPager) {
			ViewPager pager = (ViewPager) v;
			pager.setCurrentItem(pager.getCurrentItem() + 1, false);
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (swipe(((ViewGroup) v).getChildAt(i))) return true;
			}
		}
		return false;
	}
}
