package com.dorlevo.songvideos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Splash extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Thread splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Waits about 2.5 seconds in 100 ms steps. The finally block opens Movies even
					// if the wait is interrupted, unless the user has already left the splash.
					while (waited < 2500) {
						sleep(100);
						waited += 100;
					}

				} catch (InterruptedException e) {
					// do nothing
				} finally {
					if (!isFinishing()) {
						finish();
						Intent i = new Intent();
						i.setClassName(
							"com.dorlevo.songvideos",
							"com.dorlevo.songvideos.Movies");
						startActivity(i);
					}
				}
			}
		};
		splashThread.start();

	}

}
