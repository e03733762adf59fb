/*
 * Robolectric tests for WordsFree. They cover the HTML it loads into its WebView, the choice of
 * device language, clip playback through its private MediaPlayer and that player's release, the
 * full-version offer shown when the ad fails, and ad reloads on location fixes. open() sets a
 * media info provider before it builds the activity, so every data source the player is given
 * counts as a playable clip. Several checks read log lines under the tag WordsFree rather than the
 * activity's state.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.jalrefen.japaneseWordsFree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WordsFreeTest {
	private ActivityController<WordsFree> controller;
	private WordsFree activity;

	@Before
	public void open() {
		// Each source counts as a 1000 ms clip with a preparation delay of 0, so preparing
		// finishes at once and isPlaying can be checked straight after playAudio.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(WordsFree.class).setup();
		activity = controller.get();
	}

	private ShadowWebView webView() {
		return shadowOf((WebView) activity.findViewById(R.id.webview));
	}

	/**
	 * This matches by prefix, so messages that go on with more detail, such as an exception text
	 * or a location, still count.
	 */
	private boolean logged(String start) {
		return ShadowLog.getLogsForTag("WordsFree").stream().anyMatch(log -> log.msg.startsWith(start));
	}

	@Test
	public void pageHasEveryTokenFilled() {
		WebView view = activity.findViewById(R.id.webview);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		// No TOKEN_ placeholder may remain, and each listed string resource must appear somewhere
		// in the page.
		assertFalse(page.data.contains("TOKEN_"));
		for (int id : new int[] {R.string.app_name, R.string.words_language, R.string.full_version_uri,
				R.string.market_uri, R.string.all_apps_uri, R.string.contact_email})
			assertTrue(page.data.contains(activity.getString(id)));
		assertTrue(view.getSettings().getJavaScriptEnabled());
		// The activity itself must be registered under the JavaScript name activity.
		assertSame(activity, shadowOf(view).getJavascriptInterface("activity"));
	}

	@Test
	@Config(qualifiers = "de")
	public void supportedDeviceLanguageIsKept() {
		assertTrue(webView().getLastLoadDataWithBaseURL().data.contains("deviceLanguage = 'German'"));
	}

	@Test
	@Config(qualifiers = "ja")
	public void unsupportedDeviceLanguageGivesDefault() {
		// Under the ja qualifier the page must name English, so a locale that is not supported
		// falls back to that default.
		assertTrue(webView().getLastLoadDataWithBaseURL().data.contains("deviceLanguage = 'English'"));
	}

	@Test
	public void playAudioPlaysClipAndReplacesPlayingOne() {
		// The field is read by reflection because it is private, and the reference stays valid
		// only if the same player is reused for every clip.
		MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
		activity.playAudio("inu.wav");
		assertTrue(player.isPlaying());
		DataSource first = shadowOf(player).getDataSource();
		activity.playAudio("neko.wav");
		assertTrue(player.isPlaying());
		// A new data source on the same object shows that the second clip replaced the first on
		// the one player.
		assertNotEquals(first, shadowOf(player).getDataSource());
	}

	@Test
	public void missingClipIsLogged() {
		// A clip missing from the assets must be caught and logged, not thrown out of playAudio.
		activity.playAudio("missing.wav");
		assertTrue(logged("IOException"));
	}

	@Test
	public void destroyReleasesPlayer() {
		MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
		// Destroy runs through pause, stop and destroy, and the player must end in END, the state
		// that release leaves it in.
		controller.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void failedAdShowsFullVersionOffer() {
		LinearLayout adContainer = activity.findViewById(R.id.adContainer);
		// The stub AdView fails every load with NO_FILL, so by the end of setup the offer
		// container must already be visible.
		assertTrue(adContainer.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fullVersionContainer).getVisibility());
		activity.findViewById(R.id.fullVersion).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.full_version_uri), intent.getDataString());
	}

	@Test
	public void locationFixLoadsAdAgain() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(35.68);
		location.setLongitude(139.76);
		// Any fix serves here; the log line must contain this Location's toString.
		shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
		// Idling the main looper runs the queued location callback before the log is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("load ad with location " + location));
		controller.destroy();
		// Clearing the log means that only a message from the second fix, sent after destroy,
		// could match, so this checks that destroy stopped the updates.
		ShadowLog.clear();
		shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(logged("load ad with location"));
	}
}
