/*
 * Robolectric tests drive MainActivity through its lifecycle and check what it shows, says, saves
 * and starts. Each test seeds the "user_preferences" file through start and builds the activity.
 * It then clicks views, presses dialog buttons, calls listeners directly or moves the controller
 * on. Results are read back from view text, the speech shadow, started intents, toasts, shown
 * dialogs and the saved preferences.
 */
package com.telbedex.flachwitze3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The activity reads its start values from this file and writes to it, so tests read it back
	 * to check what was stored.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_preferences",
				Context.MODE_PRIVATE);
	}

	/** Stores the given ints, the hint dialog already seen unless a value says otherwise. */
	private static ActivityController<MainActivity> start(Object... keysAndValues) {
		// The hint flag is written first so that a later pair with the same key overrides it, as
		// firstStartHintsAtReadingAloudOnlyOnce does with 0. Arguments must alternate String key
		// and Integer value. An odd count would index past the end, and a wrong type fails the
		// cast.
		SharedPreferences.Editor editor = prefs().edit().putInt("tts_update_msg", 1);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			editor.putInt((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
		}
		// commit writes at once, so onCreate in the following build already sees the seeded
		// values.
		editor.commit();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Returns null when nothing was started, which declinedReviewOpensNothing relies on.
	 */
	private static Intent started(MainActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Dialog buttons answer through the main looper. */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The number shown is the index plus one over 100, so index 4 must show "5/100".
	 */
	private static void assertShows(MainActivity activity, int index, String number) {
		assertEquals(MainActivity.jokes[index], text(activity, R.id.joke));
		assertEquals(number, text(activity, R.id.joke_number));
	}

	@Test
	public void startShowsSavedJokeFullScreenWithBannerThatFollowsTheActivity() {
		ActivityController<MainActivity> controller = start("joke_nr", 4);
		MainActivity activity = controller.get();
		assertShows(activity, 4, "5/100");
		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		AdView ad = activity.findViewById(R.id.ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals("Anzeige", ad.getText().toString());
		// The controller's pause and resume reach the banner, which turns disabled and enabled in
		// step.
		controller.pause();
		assertFalse(ad.isEnabled());
		controller.resume();
		assertTrue(ad.isEnabled());
	}

	@Test
	public void nextMovesOnAndWrapsToTheFirst() {
		// From index 98 one click shows the last joke, 99 as "100/100", and the next wraps to
		// index 0.
		MainActivity activity = start("joke_nr", 98).get();
		click(activity, R.id.next);
		assertShows(activity, 99, "100/100");
		click(activity, R.id.next);
		assertShows(activity, 0, "1/100");
	}

	@Test
	public void previousMovesBackAndWrapsToTheLast() {
		// From index 1, the first click lands on 0 and the second wraps to 99.
		MainActivity activity = start("joke_nr", 1).get();
		click(activity, R.id.previous);
		assertShows(activity, 0, "1/100");
		click(activity, R.id.previous);
		assertShows(activity, 99, "100/100");
	}

	@Test
	public void randomShowsAJokeAndItsNumberInStep() {
		MainActivity activity = start().get();
		Set<Integer> seen = new HashSet<>();
		for (int i = 0; i < 20; i++) {
			click(activity, R.id.random);
			String number = text(activity, R.id.joke_number);
			// Takes the digits before the slash, so "37/100" gives 37, which must be joke index
			// 36.
			int shown = Integer.parseInt(number.substring(0, number.indexOf('/')));
			assertTrue(shown >= 1 && shown <= 100);
			assertShows(activity, shown - 1, shown + "/100");
			seen.add(shown);
		}
		// Twenty picks with at least two distinct numbers show the choice is not fixed.
		assertTrue(seen.size() > 1);
	}

	@Test
	public void tappingTheJokeReadsItOnceSpeechHasStartedAndNavigationStopsIt() {
		MainActivity activity = start("joke_nr", 7).get();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		ShadowTextToSpeech speech = shadowOf(tts);
		// Speech counts as ready only once the init listener gets SUCCESS, which the test triggers
		// itself.
		speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		click(activity, R.id.joke);
		assertEquals(MainActivity.jokes[7], speech.getLastSpokenText());
		assertEquals(TextToSpeech.QUEUE_FLUSH, speech.getQueueMode());
		assertEquals("de", speech.getCurrentLanguage().getLanguage());
		assertFalse(speech.isStopped());
		// Moving to another joke must stop ongoing speech.
		click(activity, R.id.next);
		assertTrue(speech.isStopped());
	}

	@Test
	public void unsupportedSpeechSaysSoReadsNothingAndIsStillShutDown() {
		ActivityController<MainActivity> controller = start();
		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// An ERROR init must raise the toast, leave a tap silent, and still shut the engine down
		// when the activity is destroyed.
		speech.getOnInitListener().onInit(TextToSpeech.ERROR);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Leider wird das Vorlesen"));
		click(controller.get(), R.id.joke);
		assertNull(speech.getLastSpokenText());
		controller.pause().stop().destroy();
		assertTrue(speech.isShutdown());
	}

	@Test
	public void moreOpensThePublisherSearchInTheStore() {
		MainActivity activity = start().get();
		click(activity, R.id.more);
		Intent intent = started(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Beispiel Studio", intent.getDataString());
	}

	@Test
	public void interstitialShowsEveryTwentySixthUpdateAndIsRequestedAgain() {
		MainActivity activity = start().get();
		// Twenty-four joke taps bring no dialog, and the following next click brings the first
		// one. Twenty-six more next clicks bring exactly one more, so the ad is ready again after
		// each show.
		for (int i = 0; i < 24; i++) {
			click(activity, R.id.joke);
		}
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
		click(activity, R.id.next);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		for (int i = 0; i < 26; i++) {
			click(activity, R.id.next);
		}
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void firstStartHintsAtReadingAloudOnlyOnce() {
		// Overrides the preset 1 so the hint appears. The flag is then stored as 1, and a second
		// start adds no dialog.
		start("tts_update_msg", 0);
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(hint).getMessage().toString().startsWith("Tippe auf die Witze"));
		assertEquals(1, prefs().getInt("tts_update_msg", 0));
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * The stored count of 3 makes the first back press open the "Bewertung" dialog instead of
	 * finishing. After either button the count reads 4, and the next back press finishes.
	 */
	private static MainActivity backToReview(int button) {
		MainActivity activity = start("opened", 3).get();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bewertung", shadowOf(review).getTitle().toString());
		press(review, button);
		assertEquals(4, prefs().getInt("opened", 0));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void backFinishesButAtTheThirdOpeningAsksForAReviewFirst() {
		// With no count stored, back finishes at once.
		MainActivity activity = start().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());

		// Agreeing opens this app's store page and shows the thank-you toast.
		activity = backToReview(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.telbedex.flachwitze3", started(activity).getDataString());
		assertTrue(ShadowToast.showedToast("Vielen Dank für die Unterstützung! :)"));
	}

	@Test
	public void declinedReviewOpensNothing() {
		// Declining starts no activity, and only the toast confirms the choice.
		MainActivity activity = backToReview(AlertDialog.BUTTON_NEGATIVE);
		assertNull(started(activity));
		assertTrue(ShadowToast.showedToast("Alles klar, ich werde dich nicht nochmal stören :)"));
	}

	@Test
	public void fifthOpeningPromotesPartFourOnce() {
		// A stored count of 5 brings the part four promotion at start. Agreeing opens its store
		// page. A later start adds no dialog, so the total stays at one.
		ActivityController<MainActivity> controller = start("opened", 5);
		AlertDialog promotion = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Flachwitze Teil 4", shadowOf(promotion).getTitle().toString());
		press(promotion, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.telbedex.flachwitze4",
				started(controller.get()).getDataString());
		controller.pause().stop().destroy();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void fifthOpeningThanksWhenPartFourIsInstalled() {
		// With the part four package installed in the shadow package manager, the same count shows
		// a thank-you message instead of the promotion.
		PackageInfo partFour = new PackageInfo();
		partFour.packageName = "com.telbedex.flachwitze4";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(partFour);
		start("opened", 5);
		AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(thanks).getMessage().toString().startsWith("Cool, dass du Flachwitze 4"));
	}

	@Test
	public void destroySavesJokeAndOpeningsForTheNextStart() {
		ActivityController<MainActivity> controller = start("joke_nr", 0);
		// Two clicks from index 0 leave index 2.
		click(controller.get(), R.id.next);
		click(controller.get(), R.id.next);
		// Destroy must empty the banner and save both values. The next start then shows index 2 as
		// "3/100".
		controller.pause().stop().destroy();
		assertEquals("", ((AdView) controller.get().findViewById(R.id.ad)).getText().toString());
		assertEquals(2, prefs().getInt("joke_nr", -1));
		assertEquals(2, prefs().getInt("opened", -1));
		assertShows(start().get(), 2, "3/100");
	}
}
