/*
 * Drives LoginScreen against a CampusSite server started for each test, checking the captcha load,
 * the Globe fields, the saved login and the two error dialogs. NetClient reaches that server
 * because setUp points the JVM's http proxy at its port, so the app's own URLs need not change;
 * replies arrive as main-thread posts that waitFor runs.
 */
package com.galtevio.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.galtevio.table.model.Globe;
import com.galtevio.table.net.NetConstant;
import com.sun.net.httpserver.HttpServer;

import campus.CampusSite;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** LoginScreen against the campus site stand-in, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
	private HttpServer site;

	@Before
	public void setUp() throws Exception {
		Singletons.reset();
		// Port 0 takes a free port; the account and its "ID NAME CLASS" text are what a good login
		// must give back.
		site = CampusSite.start(0, "2023001", "secret", "2023001 张三 计科1班");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
	}

	@After
	public void tearDown() {
		// Stopped, and the proxy properties cleared, so no later test in this JVM sends http to a
		// closed port.
		site.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The screen's network threads post to the main looper: idle it until done, for 10 s at most. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round checks first, then sleeps 50 ms and runs what has been posted, so a condition
		// already true returns at once.
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static LoginScreen login(String user, String password, boolean remember) {
		LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
		((EditText) screen.findViewById(R.id.username)).setText(user);
		((EditText) screen.findViewById(R.id.password)).setText(password);
		((CheckBox) screen.findViewById(R.id.remember_password)).setChecked(remember);
		screen.findViewById(R.id.login_btn).performClick();
		return screen;
	}

	@Test
	public void captchaLoadsAndTheRightAccountLogsIn() throws Exception {
		// Remember is ticked so the saved name and password can be checked below.
		LoginScreen screen = login("2023001", "secret", true);
		ImageView captcha = screen.findViewById(R.id.imageView1);
		waitFor(() -> captcha.getDrawable() != null && screen.isFinishing());
		// The server's info text is split at its spaces into id, name and class.
		assertEquals("2023001", Globe.sId);
		assertEquals("张三", Globe.sName);
		assertEquals("计科1班", Globe.sClassName);
		SharedPreferences info = screen.getSharedPreferences("logininfo", Context.MODE_PRIVATE);
		assertEquals("2023001", info.getString("loginname", null));
		assertEquals("secret", info.getString("loginpassword", null));
	}

	@Test
	public void wrongPasswordAndNetErrorShowTheirDialogsAndStay() throws Exception {
		LoginScreen screen = login("2023001", "wrong", true);
		waitFor(() -> shadowOf(screen).getDialogById(NetConstant.MSG_PASSWORD_ERROR) != null);
		// Even with remember ticked, a refused login saves no password and sets no student.
		assertNull(screen.getSharedPreferences("logininfo", Context.MODE_PRIVATE).getString("loginpassword", null));
		assertTrue(shadowOf(screen).getDialogById(NetConstant.MSG_PASSWORD_ERROR).isShowing());
		assertNull(Globe.sId);
		assertFalse(screen.isFinishing());

		// With the server stopped the proxy port refuses connections, so NetClient's catch reports
		// through handNetError.
		site.stop(0);
		screen.findViewById(R.id.login_btn).performClick();
		waitFor(() -> shadowOf(screen).getDialogById(NetConstant.MSG_NET_ERROR) != null);
		assertTrue(shadowOf(screen).getDialogById(NetConstant.MSG_NET_ERROR).isShowing());
		// handNetError must also have dismissed every loading dialog the screen showed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof android.app.ProgressDialog) {
				assertFalse(dialog.isShowing());
			}
		}
		assertFalse(screen.isFinishing());
	}
}
