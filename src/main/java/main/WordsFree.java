/*
 * Shows a bundled HTML page in a WebView after filling its placeholder tokens from string
 * resources, plays asset audio through one shared MediaPlayer, and shows a banner ad. onCreate
 * sets up the player, builds and loads the page, then calls initAd, which loads an ad right away
 * and reloads it with each location update when a usable provider exists. onDestroy releases the
 * player and removes any location listener registered by initAd.
 */
package main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jalrefen.japaneseWordsFree.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class WordsFree extends Activity{
	private static final String DEBUG_TAG = "WordsFree";
	private MediaPlayer mediaPlayer;
	private Resources r;
	private LocationListener locationListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.main);
	    // While this activity is in front, the hardware volume keys adjust the music stream.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    initMediaPlayer();
	    
	    WebView webView = findViewById(R.id.webview);
	    Button fullVersion = findViewById(R.id.fullVersion);
	    fullVersion.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 Uri uri = Uri.parse(getResources().getString(R.string.full_version_uri));
	        	 startActivity(new Intent(Intent.ACTION_VIEW, uri));
	         }
	     });
	    // r must be set before getDeviceLanguage runs below, because that method reads from it.
	    r = getResources();
	    
	    webView.getSettings().setUseWideViewPort(true);
	    webView.getSettings().setLoadWithOverviewMode(true);	    
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setBuiltInZoomControls(false);
	    webView.getSettings().setSupportZoom(false);

	    // Page scripts can reach this activity's methods, such as playAudio, through the object
	    // named activity.
	    webView.addJavascriptInterface(this, "activity");
	    try {
			InputStream is = getAssets().open("picwebapp.html");
	        // The whole asset is read into a buffer sized by available() and then decoded with the
	        // platform default charset.
	        byte[] buffer = new byte[is.available()];
	        is.read(buffer,0, is.available());
	        is.close();
	        String data = new String(buffer);
	        String wordsLanguage = r.getString(R.string.words_language);
	        String deviceLanguage = getDeviceLanguage();
	        // replaceAll treats each token resource as a regular expression, while the replace
	        // calls below match tokens literally. Both replace every occurrence.
	        data = data.replaceAll(r.getString(R.string.token_words_language), 
	        		wordsLanguage);
	        data = data.replaceAll(r.getString(R.string.token_device_langauge),
	        		deviceLanguage);
	        data = data.replace(r.getString(R.string.token_headline), 
	        		r.getString(R.string.app_name));
	        data = data.replace(r.getString(R.string.token_full_version_uri), 
	        		r.getString(R.string.full_version_uri));
	        data = data.replace(r.getString(R.string.token_market_uri),
	        		r.getString(R.string.market_uri));
	        data = data.replace(r.getString(R.string.token_all_apps_uri),
	        		r.getString(R.string.all_apps_uri));
	        data = data.replace(r.getString(R.string.token_contact_email),
	        		r.getString(R.string.contact_email));
	        Log.d(DEBUG_TAG, "after replacement: " + data);
	        // With this base URL, relative links in the page resolve to other bundled assets.
	        webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
	    } catch (IOException e) {
			// If reading fails, the WebView stays empty, but the ad is still set up below.
			Log.e(DEBUG_TAG, "IOException: " + e.getMessage());
		}
	    
	    initAd();
	    
	}
	
	private void initMediaPlayer(){
		try {
			mediaPlayer = new MediaPlayer();
			if(mediaPlayer == null)
				throw new RuntimeException("mediaplayer is null");
		} catch (RuntimeException e) {
			Log.d(DEBUG_TAG, "RuntimeException: " + e.getMessage());
		}
	}
	
	/**
	 * Stops any sound that is playing, loads the named asset, and starts it. prepare() blocks
	 * until the player is ready. Any IO, state or argument error is logged and the sound is
	 * skipped.
	 */
	public void playAudio(String file){
		try {
			
			if(mediaPlayer.isPlaying() == true)
				mediaPlayer.stop();
			// reset() returns the player to the idle state, the only state in which setDataSource
			// is accepted.
			mediaPlayer.reset();
			AssetFileDescriptor afd = getAssets().openFd(file);
			// The offset and length pick this file's bytes out of the packed asset.
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IOException e) {
			Log.d(DEBUG_TAG, "IOException: " + e.getMessage());
		} catch (IllegalStateException e) {
			Log.d(DEBUG_TAG, "IllegalStateException: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			Log.d(DEBUG_TAG, "IllegalArgumentException: " + e.getMessage());
		}
		
	}
	
	/**
	 * Adds a banner to adContainer and loads it without location. fullVersionContainer is made
	 * visible only when an ad request fails.
	 */
	private void initAd(){
		Log.d(DEBUG_TAG, "initAd");
		LinearLayout adContainer = findViewById(R.id.adContainer);
		final LinearLayout fullVersionContainer = findViewById(R.id.fullVersionContainer);
		String admobID = getResources().getString(R.string.admob);
		final AdView adView = new AdView(this, AdSize.BANNER, admobID);
		adView.setAdListener(new AdListener(){

			@Override
			public void onDismissScreen(Ad ad) {
				Log.d(DEBUG_TAG, "onDismissScreen");
			}

			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				Log.d(DEBUG_TAG, "onFailedToReceiveAd");
					// If no ad arrives, the full-version prompt is shown in its place.
					fullVersionContainer.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLeaveApplication(Ad ad) {
				Log.d(DEBUG_TAG, "onLeaveApplication");
			}

			@Override
			public void onPresentScreen(Ad ad) {
				Log.d(DEBUG_TAG, "onPresentScreen");
			}

			@Override
			public void onReceiveAd(Ad ad) {
				Log.d(DEBUG_TAG, "onReceiveAd");
			}
			
		});
		adContainer.addView(adView);
		
		final AdRequest adRequest = new AdRequest();
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		// Because enabledOnly is true, this returns null when no enabled provider meets the coarse
		// criteria. In that case no listener is registered and locationListener stays null.
		String provider = locationManager.getBestProvider(criteria, true);
        Log.d(DEBUG_TAG, "load ad without location");
		adView.loadAd(adRequest);
        if(provider != null)
        	locationManager.requestLocationUpdates(provider, 0, 0, locationListener = new LocationListener(){

				@Override
				public void onLocationChanged(Location location) {
					Log.d(DEBUG_TAG, "load ad with location " + location.toString());
					adRequest.setLocation(location);
					adView.loadAd(adRequest);
				}

				@Override
				public void onProviderDisabled(String provider) {
					
				}

				@Override
				public void onProviderEnabled(String provider) {
					
				}

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras) {
					
				}
        		
        	});
		
		
				
	}
	
	/**
	 * Returns the device language's English display name, for example "Japanese", if it exactly
	 * equals an entry of supported_languages. Otherwise it returns default_supported_language, so
	 * a device showing "German" that is not in the list gets the default.
	 */
	private String getDeviceLanguage(){
		String[] supportedLanguages = r.getStringArray(R.array.supported_languages);
		String defaultLanguage = r.getString(R.string.default_supported_language);
		String deviceLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
		Log.d(DEBUG_TAG, "device language: " + deviceLanguage);
		boolean contained = false;
		for (String lang : supportedLanguages) {
			if(lang.equals(deviceLanguage)){
				contained = true;
				break;
			}
		}
		if(contained == false){
			Log.d(DEBUG_TAG, deviceLanguage + " not supported, changed to "
				+ defaultLanguage);
					
			deviceLanguage = defaultLanguage;
		}
		return deviceLanguage;
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources. The field is cleared afterwards.
		mediaPlayer.release();
		mediaPlayer = null;
		// locationListener is set only when initAd found a provider, so removal is skipped
		// otherwise.
		if(locationListener != null)
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
	}
	
}
