/*
 * Shows one entry at a time from a built-in list of German jokes, lets the user step forward, back
 * or to a random entry, and reads the shown entry aloud through TextToSpeech when its text is
 * tapped. Every click goes through onClick, which changes jokeNumberValue and then always calls
 * updateJoke to redraw the text and counter and maybe show a fullscreen ad. The current index and
 * a session counter, opened, are kept in the "user_preferences" store. They are read at the start
 * of onCreate and written in onDestroy and after the review dialog. That counter decides when the
 * back press shows the review dialog and when startup shows the dialog about the other app.
 */
package com.telbedex.flachwitze3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * One generator kept for the activity's lifetime, so every random pick draws from the same
	 * sequence.
	 */
	private final Random rand = new Random();

	private TextView joke;
	private TextView jokeNumber;

	private Button next, previous, random, more;

	private AdView ad;
	private InterstitialAd interstitial;

	/**
	 * Holds the text last drawn by updateJoke.
	 */
	private String jokeValue = "";

	private TextToSpeech tts;
	/**
	 * Stays false until the asynchronous onInit reports success, so taps made before then neither
	 * stop nor start speech.
	 */
	private boolean ttsEnabled;

	/**
	 * opened counts sessions and drives the dialogs. jokeNumberValue indexes jokes and must stay
	 * within 0 to jokesNumber - 1, which nextJoke, previousJoke and randomJoke keep. updatedJokes
	 * counts redraws toward the next interstitial.
	 */
	private int opened, jokeNumberValue, updatedJokes;
	/**
	 * The back press holds the activity open for the review dialog only while opened equals
	 * exactly this value.
	 */
	private final static int MAX_OPENED = 3;

	public static String[] jokes = { "Egal wie jung deine Freunde sein mögen:\n"
			+ "Jesus-Freunde waren Jünger!",
			"Was sagt ein Bauer, der seinen Traktor sucht?\n"
					+ "\"Wo ist mein Traktor?\"",
			"Egal wie viel Müll es ist, Thomas ist Müller",
			"Treffen sich zwei Unsichtbare:\n" + "\"Ha! Lange nicht mehr gesehen!\"",
			"\"Könnt ihr mir sagen, warum euer Hund jedes Mal in die Ecke rennt, "
					+ "wenn es an der Tür klingelt?\"\n" + "\"Weil er ein Boxer ist!\"",
			"Wie nennt man einen unentschlossenen, japanischen Krieger?\n" + "Nunja",
			"Was macht ein Steak unter der Couch?\n" + "Sich versteaken",
			"Ein Mann im Wald sieht einen Pilz und sagt: \"Oh, ein Pilz\"\n"
					+ "Sagt der Pilz: \"Na und?\"",
			"Was sagt man in Hollywood wenn morgen frei ist?\n" + "Morgan Freeman!",
			"Sagt die eine Glühbirne zur anderen:\"Lass uns durchbrennen.\"\n"
					+ "Und geht aus",
			"Sagt die eine Wand zur anderen Wand: \"Wir treffen uns an der Ecke!\"",
			"Kriegen sich zwei Schafe in die Wolle...",
			"Ein Mann kommt in eine Apotheke und fragt: \"Haben Sie auch Medikamente für Haustiere?\" Der Apotheker öffnet alle Schränke und Schubladen. Dann sagt er zu dem Kunden: \"Schauen Sie hier! Alles für die Katz’!\"",
			"Wieso können Skelette so schlecht lügen?\n"
					+ "Weil sie so leicht zu durchschauen sind",
			"Was ist schwarz-weiß und kommt nicht vom Fleck?\n" + "Klebra",
			"\"Hau ab!\", sagte der Verbrecher zum Henker",
            "Was ist weiß und fliegt?\n" + "Die Biene Majo!",
			"Ein Vampir radelt auf einem Tandem in eine Polizeikontrolle. Fragt der Polizist den Vampir:"
					+ "\"Haben Sie etwas getrunken?\"\n" + "\"Ja, zwei Radler\"",
			"Was macht ein Doktor während einer OP?\n" + "Organisieren",
			"Wenn es heute 0 Grad hat und morgen doppelt so kalt werden soll, wie kalt wird es morgen?",
			"Was hängt an der Wand und wenns runterfällt ist die Uhr kaputt??",
			"Was ist ein metallisches Abführmittel?\n" + "Handschellen!",
			"Was is das: morgens putzt man sich damit die zähne, nachmittags sitzt man drauf, und abends schläft man drin?\n"
					+ "Eine Zahnbürste, ein Stuhl und ein Bett",
			"Sagt das eine Schwein zum anderen: \"Ist doch eh Wurst, was aus uns wird!\"",
			"Am abend is mit Einbruch der Dunkelheit zu rechnen",
			"Egal was du isst, Helmut ist Kohl",
			"Kommt ein Zyklopen-Kind mit einem sauberen und einem dreckigen Auge in die Schule...",
			"Peter hat eine Burg. also ist es Peters Burg",
			"Dilemma\n" + "Andere Schreibweise für \"Die Schafe\"",
			"Welche Handwerker essen am meisten?\n" + "Maurer. Die verputzen ganze Häuser. ",
			"Was ist der Unterschied zwischen einem Sprungbrett?\n"
					+ "Je höher desto platsch",
			"Passant:\"Entschuldigung, ich suche den Bahnhof...?\"\n"
					+ "Psychologe:\"Und, wie fühlen Sie sich dabei?\"",
			"Bei welchem Arzt ist Pinocchio in Behandlung? \n"
					+ "–Natürlich beim Holz-Nasen-Ohren-Arzt!",
			"Was sucht ein Einarmiger in der Fußgängerzone?\n"
					+ "Einen Second-Hand-Shop!",
			"Warum können Schlümpfe nicht backen?\n" + "Weil sie Gagamehl haben",
			"Kommt ein Schornsteinfeger in eine Bar. Sagt der Wirt: \"Der geht auf's Haus!\"",
			"Egal, was du kochst, Karl Marx",
			"Wie nennt man einen Azubi beim Zoll? - Filzstift",
			"Was macht die Knackwurst so knackig? - das N!",
			"Ich habe einem Hipster ins Bein geschossen ... jetzt hopster!",
			"Wie nennt man einen klugen Toiletten-Besucher? - Klugscheißer",
			"Was ist ein Mörder im Krankenhaus? - Ein Sani-Täter.",
			"Wir haben keine Bretter mehr, wollen sie eine Latte?",
			"Sagt die Holzwurmutter zu ihren Kindern:\"Jetzt aber ab ins Brett!\"",
			"Steht ein Manta vor der Uni",
			"Treffen sich zwei Beamte auf dem Flur:\"Kannst du auch nicht schlafen?\"",
			"Treffen sich zwei Blinde:\"Lange nicht gesehen!\"",
			"Läd ein Kannibale seine Frau zum Essen ein...",
			"Wohin fliegt ein schwuler Adler? Zu seinem Horst",
			"Was macht ein Herzkranker wenn er Cola mit Bier trinkt?\n-Er colabiert!",
			"Jetzt sind wir melon!",
			"Geht ein Cowboy zum Friseur. Kommt er wieder raus\n–Pony weg!",
			"Was ist alt und schwimmt?\n–Rente", "Wo wohnt eine Katze?\n–Im Miezhaus",
			"Egal wie schlecht diese Witze noch werden, Peter findet‘s Lustig",
			"Geht ein Mann zum Arzt: \"Herr Doktor, Herr Doktor, alle Menschen halten mich für eine Uhr!\"\n"
					+ "\"Ach, die wolln sie doch bloßaufziehen!!\"",
			"Sitzen zwei Leichen auf einer Mauer, eine fällt runter, beide Tod.",
			"Woran erkennt man, dass ein Elefant im Schlafzimmer ist?\n"
					+ "An dem großen \"E\" auf dem Schlafanzug!",
			"Egal wie hell du bist, von Sinnen ist Hella",
			"Welche Tiere haben nur einen Buchstaben?\n" + "Der V und die Q",
			"Wie nennt man eine IPhone-Hülle?\n" + "Apfeltasche",
			"Was ist weiß und schwarz und auf der Schaukel?\n" + "Ein Schwingui",
			"Egal wie klug er ist, Johnny ist ein Depp", "Steht ein Baum allein im Wald",
			"Was ist rot, stachelig und fliegt?\n"
					+ "Eine Tomate, ein Igel und ein Vogel!",
			"Was steht auf dem Herd und ist ganz geheim? - Topf Secret",
			"Sitzen zwei Wolkenkratzer im Keller und bauen ne Atombombe. Was ist falsch?\n"
					+ "Pudding hat keine Gräten!",
			"Was ist das Gegenteil von Reformhaus?\n" + "Reh hinterm Haus",
			"Wie heißt ein Spanier mit 10 Autos?\n" + "Carsten",
			"Geht ein Kaugummi um die Ecke und bleibt kleben",
			"Was machen Kühe und sterben trotzdem nicht?\n" + "Ins Gras beißen!",
			"Treffen sich zwei Rührreier. Sagt das eine zum anderen: \"Ich bin so gerührt!\"",
			"Sagt der Doktor zum Patienten. \"Tut mir leid, Sie haben Krebs und Alzheimer\" Darauf der Patient: \"Oh, das ist nicht gut. Aber zum Glück habe ich keinen Krebs\"",
			"Was ist blau und ist blau?\n" + "Blau",
			"Kunde beim Metzger: \"Einmal was von der Groben, Dicken\"\n"
					+ "Metzger: \"Sorry, die hat heute Berufsschule\"",
			"Stell dir vor du hast zwei Haustiere und nennst sie Eins und Zwei.\n"
					+ "Wenn Eins stirbt hast du noch Zwei!",
			"Wie nennt man einen vegetarischen, jüdischen Geistlichen? - Kohlrabbi",
			"Was ist haarig und kommt in die Pfanne? - Bartkartoffeln",
			"Was ist ein intelligenter Flachwitz?\n" + "Ein Fachwitz!",
			"Was ist der Unterschied zwischen einem Nacktmull und Angela Merkel?\n"
					+ "Die Kleidung!",
			"Ist das Essen scharf?\n" + "Nee, Rind",
			"Was ist ein Einarmiger mit einem Kartenspiel? - Mischen Impossible",
			"Wie nennt man eine weibliche Pute?\n" + "Putin",
			"\"Guck mal da ist ne Taube…" + " …die hört nichts!\"",
			"Wie heißt der Vorraum eines Iglus?\n" + "Eisdiele!",
			"Egal wie gut du fährst, Züge fahren Güter",
			"Was sind die teuersten Tomaten der Welt?\n" + "–Die Bankautomaten!",
			"Wenn Schnecken verspeist werden, sind sie ganz aus dem Häuschen!",
			"Und aus was war das Haus von Jesus gebaut?\n" + "-Aus Jerusa-Lehm!",
			"1000 Glühlampen wurden entwendet.\n" + "Die Polizei tappt im Dunkeln!",
			"Ein Bauer zum Anderen:\"Rauchen deine Kühe?\"\n"
					+ "\"Nein\"\n" + "\"Dann brennt wohl Dein Stall!\"",
			"Egal wie tief du schläfst... Albert schläft wie Einstein!",
			"Was ist ein Pferd auf Schienen?\n" + "Selbstmordgepferdet!",
			"Was macht ein Dieb im Zirkus?\n" + "Clown.",
			"Was sitzt auf einem Baum und winkt? – Ein Huhu",
			"Was ist grün und klopft an deine Tür?\n" + "Ein Klopfsalat",
			"Egal wie Fisch du bist, Helene ist fischer", "Japan oder Neinpan",
			"Was ist gelb und hüpft durch den Wald?\n" + "Ein Postfrosch",
			"Was ist gelb und liegt am Meeresgrund?\n" + "Ein Baukran!" };

	/**
	 * Taken once per instance from the array length; the wrap-around, the random range and the
	 * "n/total" label all use it.
	 */
	private int jokesNumber = MainActivity.jokes.length;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature can no longer be requested
		// once content is set.
		setFullscreen();
		setContentView(R.layout.activity_main);
		// Loaded before the views are drawn, so updateJoke shows the saved index and
		// checkShowNewAppAd sees the saved counter.
		loadSharedPreferences();
		loadViews();
		// Needs the references that loadViews has just found, so the order of these two calls
		// matters.
		configViews();
		// This first redraw also counts toward updatedJokes.
		updateJoke();

		checkShowNewAppAd();
		checkFirstStartNewTTSUpdate();
		initTTS();
	}

	private void initTTS() {
		// The engine binds asynchronously; its listener later either enables speech or tells the
		// user that reading aloud is not supported.
		tts = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						if (status != TextToSpeech.ERROR) {
							ttsEnabled = true;
							// German locale to match the German texts.
							tts.setLanguage(Locale.GERMANY);
						} else {
							Toast.makeText(
									MainActivity.this,
									"Leider wird das Vorlesen von Texten von deinem Gerät nicht unterstützt.",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	private void checkFirstStartNewTTSUpdate() {
		// This is the same file that saveSharedPreferences and loadSharedPreferences use.
		SharedPreferences sp = getSharedPreferences("user_preferences", MODE_PRIVATE);
		int firstStartNewTTSUpdate = sp.getInt("tts_update_msg", 0);

		// The flag defaults to 0, so the hint shows on the first start only. Writing 1 with commit
		// stores it synchronously before any later launch reads it.
		if (firstStartNewTTSUpdate == 0) {
			showOKDialog("Tippe auf die Witze um sie dir vorlesen zu lassen :) Viel Spaß!");
			SharedPreferences.Editor spe = sp.edit();
			spe.putInt("tts_update_msg", 1);
			spe.commit();
		}
	}

	private void checkShowNewAppAd() {
		// Trace from a fresh install: opened starts at 1 and onDestroy adds 1 per session.
		// Answering the review dialog on the third launch adds one more, so the fourth launch
		// reads 5. Afterwards the counter is set far below zero, so the single increments from
		// onDestroy would need about two billion sessions to reach 3 or 5 again.
		if (opened == 5) {
			// If the other package is already present, a thank-you note replaces the download
			// offer.
			if (appInstalled("com.telbedex.flachwitze4")) {
				showOKDialog("Cool, dass du Flachwitze 4 installiert hast, du bist ein wirklich treuer Benutzer :) --Beispiel Studio");
			} else {
				showNewAppAdDialog();
			}

			// To ensure not to show it twice
			opened = -Integer.MAX_VALUE;
		}
	}

	private void showNewAppAdDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getResources().getDrawable(R.drawable.app_ad_icon));
		builder.setTitle("Flachwitze Teil 4");
		builder.setMessage("Hallo, es gibt einen vierten Teil dieser App. Wenn du noch mehr Flachwitze willst, kann ich ihn dir wirklich empfehlen!");
		// Not cancelable, so the dialog closes only through one of its two buttons.
		builder.setCancelable(false);
		builder.setPositiveButton("Download",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(MainActivity.this, "Viel Spaß damit :)",
								Toast.LENGTH_SHORT).show();

						openPlayStoreApp(getPackageName());
						dialog.dismiss();
					}

					// Open the fourth part, in Play Store
					private void openPlayStoreApp(String mPackageName) {
						// Opens the store listing of the other app through the market scheme.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.telbedex.flachwitze4")));
					}
				});
		builder.setNegativeButton("Abbrechen",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(
								MainActivity.this,
								"Okay. Trotzdem noch viel Spaß mit dieser App hier!",
								Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void showOKDialog(String msg) {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		// Cancelable, so a back press also closes it; the neutral button only cancels and triggers
		// nothing else.
		adb.setMessage(msg).setCancelable(true)
				.setNeutralButton("Okay", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		adb.create().show();
	}

	/**
	 * Check, if an application is installed
	 * 
	 * @param pckage
	 *            Name to check
	 * @return true if installed
	 */
	private boolean appInstalled(String pckage) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws NameNotFoundException when no package with that name is
			// installed, so reaching the next line means it exists.
			pm.getPackageInfo(pckage, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	private void setFullscreen() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hides the status bar so the joke view fills the screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onClick(View v) {
		// Each navigation button first stops any speech, so an old joke is not read over the new
		// one.
		switch (v.getId()) {
		case R.id.more:
			if (ttsEnabled) {
				tts.stop();
			}
			more();
			break;
		case R.id.previous:
			if (ttsEnabled) {
				tts.stop();
			}
			previousJoke();
			break;
		case R.id.random:
			if (ttsEnabled) {
				tts.stop();
			}
			randomJoke();
			break;
		case R.id.next:
			if (ttsEnabled) {
				tts.stop();
			}
			nextJoke();
			break;
		case R.id.joke:
			if (ttsEnabled) {
				tts.stop();
				// QUEUE_FLUSH drops anything still queued, so only the shown joke is read, and a
				// second tap restarts it from the beginning.
				tts.speak(jokes[jokeNumberValue], TextToSpeech.QUEUE_FLUSH,
						null);
			}
			break;
		}
		// Runs after every case, including a tap on the joke text and "more", so every click also
		// counts toward the interstitial.
		updateJoke();
	}

	// Open my other apps, in Play Store
	private void more() {
		// Opens the store search for the publisher's apps as a new task.
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:Beispiel Studio"))
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NO_ANIMATION));
	}

	private void updateJoke() {
		// Indexes jokes directly, so jokeNumberValue must be a valid index here, including the
		// value restored from preferences.
		jokeValue = jokes[jokeNumberValue];
		joke.setText(jokeValue);
		// The label is one-based: index 0 shows "1/" followed by the total.
		jokeNumber.setText(Integer.toString(jokeNumberValue + 1) + "/"
				+ jokesNumber);

		updatedJokes++;

		// Example: the redraw in onCreate plus 25 clicks gives 26, which triggers the first
		// attempt. The counter resets even when no ad is ready, so the next attempt comes after
		// another 26 redraws.
		if (updatedJokes > 25) {
			updatedJokes = 0;
			showInterstitial();
		}

	}

	// Show an interstitial ad (fullscreen)
	private void showInterstitial() {
		// If no ad has loaded yet, nothing happens. After an ad is shown, a new request starts so
		// another ad can be ready for the next attempt.
		if (interstitial.isLoaded()) {
			interstitial.show();
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}

	private void nextJoke() {
		jokeNumberValue++;
		// Wraps to the start: with N entries, index N - 1 advances to 0.
		if (jokeNumberValue > jokesNumber - 1) {
			jokeNumberValue = 0;
		}
	}

	private void previousJoke() {
		jokeNumberValue--;
		// Wraps to the end: index 0 steps back to N - 1.
		if (jokeNumberValue < 0) {
			jokeNumberValue = jokesNumber - 1;
		}
	}

	private void randomJoke() {
		// nextInt yields 0 to N - 1, so the pick may be the joke already shown.
		jokeNumberValue = rand.nextInt(jokesNumber);
	}

	private void configViews() {
		// All five views share this activity as their listener, and onClick tells them apart by
		// id.
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		random.setOnClickListener(this);
		more.setOnClickListener(this);
		joke.setOnClickListener(this);
	}

	private void loadViews() {
		joke = findViewById(R.id.joke);
		jokeNumber = findViewById(R.id.joke_number);

		next = findViewById(R.id.next);
		previous = findViewById(R.id.previous);
		random = findViewById(R.id.random);
		more = findViewById(R.id.more);

		ad = findViewById(R.id.ad);
		// The banner starts loading at once, with no further condition.
		ad.setVisibility(View.VISIBLE);
		ad.loadAd(new AdRequest.Builder().build());

		// The interstitial is requested here so that showInterstitial can find it already loaded
		// later.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onPause() {
		// Pause Ad
		ad.pause();
		// Stops speech so reading does not go on while the activity is hidden.
		if (tts != null && ttsEnabled) {
			tts.stop();
		}
		super.onPause();
	}

	// Resume Ad
	@Override
	public void onResume() {
		super.onResume();
		ad.resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each destroyed session adds one to the counter, which saveSharedPreferences stores
		// below.
		opened++;

		if (tts != null) {
			// shutdown releases the engine, so this tts instance cannot speak afterwards. It runs
			// even before or after a failed init, since the service connection is held either way.
			tts.shutdown();
		}
		// Saving here also keeps the current joke index for the next start.
		saveSharedPreferences();
		// Destroy Ad
		ad.destroy();
	}

	// Save current state of the app
	private void saveSharedPreferences() {
		SharedPreferences sp = getSharedPreferences("user_preferences", MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();

		spe.putInt("joke_nr", jokeNumberValue);
		spe.putInt("opened", opened);
		// commit writes synchronously, so both values are on disk before onDestroy finishes.
		spe.commit();
	}

	private void loadSharedPreferences() {
		SharedPreferences sp = getSharedPreferences("user_preferences", MODE_PRIVATE);

		// Defaults give a fresh install the first joke and a counter of 1.
		jokeNumberValue = sp.getInt("joke_nr", 0);
		opened = sp.getInt("opened", 1);
	}

	@Override
	public void onBackPressed() {

		// Only at exactly 3 does the back press keep the activity open to ask for a review. Either
		// answer raises opened to 4, so the next back press finishes the activity.
		if (opened == MAX_OPENED) {
			showReviewDialog();
		} else {
			finish();
		}
	}

	// Ask user for a great review on the Google Play Store
	private void showReviewDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(getResources().getDrawable(R.drawable.ic_launcher));
		builder.setTitle("Bewertung");
		builder.setMessage("Hallo geehrter Nutzer meiner App :P\n" + "Was hältst du davon eine Bewertung für "
                + getResources().getString(R.string.app_name)
                + " abzugeben? :)\n" + "(Damit ich die App immer weiter verbessern und alle Bugs entfernen kann)");
		// Not cancelable, so the counter is raised only through "Ja" or "Nein" and the dialog
		// cannot be dismissed without changing it.
		builder.setCancelable(false);
		builder.setPositiveButton("Ja",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(MainActivity.this,
								"Vielen Dank für die Unterstützung! :)",
								Toast.LENGTH_SHORT).show();

						openPlayStoreApp(getPackageName());

						// Saved right away rather than waiting for onDestroy, so the raised
						// counter persists even if the activity is not destroyed normally.
						opened++;
						saveSharedPreferences();
						dialog.dismiss();
					}

					// Open this app, in Play Store
					private void openPlayStoreApp(String mPackageName) {
						// Builds the store link from the package name passed in, which here is
						// this app's own.
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ mPackageName)));
					}
				});
		builder.setNegativeButton("Nein",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(
								MainActivity.this,
								"Alles klar, ich werde dich nicht nochmal stören :)",
								Toast.LENGTH_SHORT).show();

						opened++;
						saveSharedPreferences();

						dialog.dismiss();
					}
				});
		builder.create().show();
	}

}
