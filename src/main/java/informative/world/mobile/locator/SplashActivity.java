/*
 * Shows a full-screen splash, then opens HomeActivity. setview sets the layout and starts
 * CopyDataTask, whose doInBackground only starts a plain thread and returns at once. That thread
 * keeps constructing SQLiteAdapterContent for about three seconds, closes the last adapter, then
 * finishes this activity and starts the home screen.
 */
package informative.world.mobile.locator;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import informative.world.mobile.locator.sqlite.SQLiteAdapterContent;

import java.io.IOException;

public class SplashActivity extends Activity {

	String TAG = "SplashActivity ::";
	SQLiteAdapterContent sqLiteadapter;

	/**
	 * Wait length in milliseconds; the loop advances in 100 ms steps, so 3000 gives 30 passes.
	 */
	protected int _splashtime = 3000;

	CopyDataTask copy_data_task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Setting full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Setting layout
		setview();

	}

	private void setview() {
		setContentView(R.layout.activity_splash);
		copy_data_task = new CopyDataTask();
		copy_data_task.execute();
	}

	protected void HomeScreen() {
		Intent i = new Intent(SplashActivity.this, HomeActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	// Async task that opens the content database while the splash screen shows
	private class CopyDataTask extends AsyncTask<String, Void, String> {
		protected void onPreExecute() {

		}

		protected String doInBackground(String... args) {

			// The waiting happens in this separate thread, so the AsyncTask's onPostExecute runs
			// almost at once and does not mark the end of the wait.
			Thread splashThread = new Thread() {
				@Override
				public void run() {
					try {
						int Waited = 0;
						while (Waited < _splashtime) {
							try {
								// A new adapter is built on each pass, and its constructor may
								// throw IOException.
								sqLiteadapter = new SQLiteAdapterContent(SplashActivity.this);
								sleep(100);
								Waited += 100;
							} catch (IOException ioException) {
								ioException.printStackTrace();
								// The wait goes on, so the splash still moves on when the copy
								// keeps failing.
								sleep(100);
								Waited += 100;
							}
						}
						// Closes the adapter from the final successful pass, if there was one.
						if (sqLiteadapter != null) {
							sqLiteadapter.close();
						}
					} catch (InterruptedException e) {

					} finally {
						// Runs even after an interruption, so the splash always hands off to
						// HomeActivity, here from the worker thread.
						finish();
						HomeScreen();
					}

				}
			};
			splashThread.start();

			return null;

		}

		protected void onPostExecute(String result) {

		}
	}

}
