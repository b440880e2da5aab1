/*
 * Tests the version screen and the forced-update screen against the version the server offers.
 * checkVersion runs the app's version check and stores what the server returns; both screens read
 * it and, on update, download the file and hand it to the installer. The server is shared between
 * tests, so each test that raises its minimum serial puts it back afterwards.
 */
package com.oblelio.mm.patient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import com.oblelio.mm.common.web.FileUtils;
import com.oblelio.mm.common.web.NumberUtils;
import com.oblelio.mm.patient.act.other.ForceUpdateActivity;
import com.oblelio.mm.patient.act.other.VersionActivity;
import com.oblelio.mm.patient.data.VersionInfo;

/** See and download a new version; the forced update. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest extends ServerTestSupport {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void storageMounted() {
		// External storage is reported as mounted so that the download has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void noForcedUpdate() {
		// The server is static and outlives this test, so a raised minimum would force an update
		// in later tests.
		server.setMinSerial(1);
	}

	/**
	 * Reads the file straight from its URL, to compare byte for byte with what the app downloaded.
	 */
	private static byte[] served(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Taps update and waits until the downloaded file is handed to the installer. */
	private void updateAndInstall(Activity screen, VersionInfo offered) throws Exception {
		// Waits a second before the tap, as ServerTestSupport.click does, then waits for the app
		// to start the install activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.findViewById(R.id.updateBtn).performClick();
		Intent[] install = new Intent[1];
		waitFor(() -> (install[0] = shadowOf(screen).getNextStartedActivity()) != null);
		// The download is saved as the app directory plus the version code. Canonical paths are
		// compared so that differently written paths to the same file still match.
		File apk = new File(FileUtils.getAppDir(app) + "/" + offered.getVersionCode());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(apk.getCanonicalPath(), new File(install[0].getData().getPath()).getCanonicalPath());
		assertArrayEquals(served(offered.getVersionUrl()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void updateDownloadsTheOfferedVersionIntoTheAppDirectory() throws Exception {
		VersionInfo offered = checkVersion();
		VersionActivity screen = Robolectric.buildActivity(VersionActivity.class, new Intent(app, VersionActivity.class)).setup().get();
		assertEquals(screen.getString(R.string.msg_more_version_name, "1.1.0"),
				((TextView) screen.findViewById(R.id.versionNameTv)).getText().toString());
		updateAndInstall(screen, offered);
	}

	@Test
	public void withNoVersionKnownTheScreenShowsTheCodesMessageAndCloses() {
		// No checkVersion call has run, so no version is stored; the screen shows the system-error
		// toast and finishes itself.
		VersionActivity screen = Robolectric.buildActivity(VersionActivity.class, new Intent(app, VersionActivity.class)).setup().get();
		waitForToast(screen.getString(R.string.msg_system_error));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aClientBelowTheServersMinimumMustUpdate() throws Exception {
		// A minimum serial of 11 makes the server mark its offer as forced. The forced screen
		// hides the cancel button, leaving update as the only way forward.
		server.setMinSerial(11);
		VersionInfo offered = checkVersion();
		assertTrue(NumberUtils.parseBoolean(offered.getVersionForce()));
		ForceUpdateActivity screen = Robolectric.buildActivity(ForceUpdateActivity.class, new Intent(app, ForceUpdateActivity.class)).setup().get();
		assertEquals(screen.getString(R.string.msg_more_version_name, "1.1.0"),
				((TextView) screen.findViewById(R.id.versionNameTv)).getText().toString());
		assertEquals(View.GONE, screen.findViewById(R.id.cancelBtn).getVisibility());
		updateAndInstall(screen, offered);
	}
}
