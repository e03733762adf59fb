/*
 * Robolectric tests that the app's launcher intent opens Start, that both of its buttons are
 * shown, and what each button starts. The @Before method resolves the launch intent, checks that
 * it targets Start, and builds the activity through setup (create, start, resume), so every test
 * works on a visible activity. Clicks are not really launched; each test reads the shadow's next
 * started intent instead.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.jalrefen.japaneseWordsFree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Start start;

	@Before
	public void launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// This fails before any test body runs if the manifest names a different launcher
		// activity.
		assertEquals(Start.class.getName(), launcher.getComponent().getClassName());
		start = Robolectric.buildActivity(Start.class, launcher).setup().get();
	}

	@Test
	public void launcherShowsStartScreen() {
		assertTrue(start.findViewById(R.id.getFull).isShown());
		assertTrue(start.findViewById(R.id.tryFree).isShown());
	}

	@Test
	public void getFullOpensFullVersionUri() {
		start.findViewById(R.id.getFull).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(start.getString(R.string.full_version_uri), intent.getDataString());
	}

	@Test
	public void tryFreeOpensWordsFree() {
		start.findViewById(R.id.tryFree).performClick();
		Intent intent = shadowOf(start).getNextStartedActivity();
		assertEquals(WordsFree.class.getName(), intent.getComponent().getClassName());
	}
}
