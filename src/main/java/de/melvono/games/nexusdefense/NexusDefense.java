package de.melvono.games.nexusdefense;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import de.melvono.games.nexusdefense.gl.GLGame;
import de.melvono.games.nexusdefense.gl.GLGameActivity;
import de.melvono.games.nexusdefense.util.Network;
import de.melvono.games.nexusdefense_full.R;

/**
 * The game activity.
 *
 */
public class NexusDefense extends GLGameActivity {

	/**
	 * Id passed to showDialog by the back key; onCreateDialog builds the quit dialog only for this
	 * id.
	 */
	public static final int QUIT_GAME_DIALOG = 0;
	private Game game;
	/**
	 * Counts menu presses; after passing 20 it wraps to 0, so it stays within 0..20.
	 */
	private int pauseToggled = 0;
	private AdView adView;
	private Dialog dialog;
	private String msg;
	/**
	 * Back is ignored until onFinishedLoading sets this, so the quit dialog cannot open during
	 * loading. It is cleared on each game creation.
	 */
	private boolean hasFinishedLoading = false;

	@Override
	public GLGame onGameCreation() {
		// Only in the lite build, the full-version notification is posted before the game is
		// built.
		if (ReleaseInfo.LITE_VERSION) notifyFullVersion();
		hasFinishedLoading = false;
		game = new Game(this);
		return game;
	}

	/**
	 * Posts a notification that opens the market page of the full version when tapped.
	 * FLAG_AUTO_CANCEL removes it on tap, and FLAG_ONLY_ALERT_ONCE stops a repeat post from
	 * alerting again.
	 */
	private void notifyFullVersion() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNM = (NotificationManager) getSystemService(ns);

		//remove old notification
		mNM.cancel(R.string.app_name);

		// Set the icon, scrolling text and timestamp
		int icon = R.drawable.icon;
		CharSequence tickerText = "Nexus Defense full version available " +
				"now!";
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL | 
		Notification.FLAG_ONLY_ALERT_ONCE;

		// Set the info for the views that show in the notification panel.			
		Context context = getApplicationContext();
		CharSequence contentTitle = "Nexus Defense full version " +
				"available";
		CharSequence contentText = "Click here to visit android market.";
		Intent notificationIntent =  new Intent("android.intent.action.VIEW", 
				Uri.parse("market://details?id=de.melvono.games.nexusdefense_full"));
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, 
				notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText, 
				contentIntent);

		// Send the notification.
		mNM.notify(1, notification);
	}

	@Override
	public void onGameDestruction() {
		// Stats are committed before the game reference is dropped. An open dialog is dismissed so
		// it does not outlive the activity.
		StatsManager.getInstance().commit();
		game = null;
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onGameSaveInstanceState() {
		StatsManager.getInstance().commit();
	}

	@Override
	public void onGameHide() {
		StatsManager.getInstance().commit();
		SoundManager.getInstance().pauseMusic();
	}

	@Override
	public void onGameRestore() {
		// Makes the isolation track current, then stops it if enableMusic is off (default on).
		// unpauseMusic runs either way.
		if (SoundManager.getInstance().getCurrentMusicTrack() != 
			R.raw.isolation) {
			SoundManager.getInstance().playMusic(R.raw.isolation);
		}
		SharedPreferences prefs = getSharedPreferences(Game.
				SHARED_PREFERENCES_TAG, Context.MODE_PRIVATE);
		boolean mPlayMusic = prefs.getBoolean("enableMusic", true);
		if (!mPlayMusic) {
			SoundManager.getInstance().stopMusic();
		}

		SoundManager.getInstance().unpauseMusic();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Menu and back are consumed, so back never finishes the activity itself; it only opens
		// the quit dialog once loading is done. Other keys, such as volume, get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			togglePause();
			pauseToggled++;
			if (pauseToggled > 20) {
				pauseToggled = 0;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			if (hasFinishedLoading) {
				showDialog(QUIT_GAME_DIALOG);
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}


	private void togglePause() {
		// Requires game to be non-null, i.e. between onGameCreation and onGameDestruction.
		if (game.isPaused()) game.resume();
		else game.pause();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		dialog = null;
		if (id == QUIT_GAME_DIALOG) {
			// Restart relaunches this activity with NO_HISTORY and finishes the current one, Quit
			// calls quitGame(2) and Cancel resumes. Every path destroys the ad first.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setNeutralButton("Restart Map", new 
					DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int 
						whichButton) {
					dismissAd();
					Intent i = new Intent(NexusDefense.this, NexusDefense.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					startActivity(i);
					finish();
				}
			})
			.setTitle(R.string.quit_game_dialog_title)
			.setPositiveButton(R.string.quit_game_dialog_ok, new 
					DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int 
						whichButton) {
					dismissAd();
					game.quitGame(2);
				}
			})
			.setNegativeButton(R.string.quit_game_dialog_cancel, new 
					DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int 
						whichButton) {
					dismissAd();
					game.resume();
				}
			})
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dismissAd();
				}
			})
			.setMessage(R.string.quit_game_dialog_message);
			// The game stays paused while the dialog is open; only Cancel resumes it.
			game.pause();

			// Only display an ad if network is online.
			if (ReleaseInfo.LITE_VERSION) {
				// Any exception from the network check or ad setup is swallowed, so the dialog
				// still shows, just without an ad.
				try {
					if (Network.isOnline(NexusDefense.this)) {
						// ads only on LITE version.
						createAd(builder);
					}
				} catch (Exception e) {}
			}

			// The alert is shown here and kept for onGameDestruction. None is returned, so the
			// activity does not manage it and each back builds it anew.
			dialog = builder.show();
		}
		return null;
	}

	protected void dismissAd() {
		// Repeated calls do nothing once the ad is gone.
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	@SuppressWarnings("deprecation")
	protected void createAd(AlertDialog.Builder b) {
		// Destroys old ad, if any.
		dismissAd();

		adView = new AdView(this, AdSize.BANNER, 
				ReleaseInfo.ADMOB_PUBLISHER_ID);

		// Make adView appear at the top center.
		adView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		// The ad view becomes the dialog's content view, so createAd must run before
		// builder.show().
		b.setView(adView);

		AdRequest r = new AdRequest();

		// Load an ad.
		adView.loadAd(r);
	}

	/**
	 * Remove the progressbar and loadingMessage from the view.
	 * 
	 */
	public void hideProgressBar() {
		// The view changes are queued to the UI thread, so this may be called from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);

				((LinearLayout)findViewById(R.id.LinearLayoutBar)).removeView(progressBar);

				TextView loadingMessage = (TextView)findViewById(R.id.LoadingMessage);

				((LinearLayout)findViewById(R.id.LinearLayoutBar)).removeView(loadingMessage);

			}
		});
	}

	/**
	 * Modifiy the message that is shown in the progressbar area
	 * 
	 * @param msg the string to be displayed
	 */
	public void setLoadingMessage(String msg) {
		// The runnable reads the field when it runs, so two calls before it runs both show the
		// later message.
		this.msg = msg;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {			
				TextView loadingMessage = (TextView)findViewById(R.id.LoadingMessage);
				loadingMessage.setText(NexusDefense.this.msg);
			}
		});
	}

	/**
	 *Increase the progress by a specified amount.
	 * 
	 * @param amount the amount to be added.
	 */
	public void increaseProgress( final int amount ) {
		// Each runnable adds its own amount, however many are queued before they run.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {			
				ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
				progressBar.incrementProgressBy(amount);
			}
		});
	}

	public void onFinishedLoading() {
		this.hasFinishedLoading = true;
	}

}
