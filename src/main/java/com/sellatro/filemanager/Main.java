/*
 * Shows the file manager's home screen: storage cards with used-space bars, per-category file
 * counts, an ad banner, and an interstitial unless BillingClass.isAdsRemoved is set. On create it
 * checks the storage permission. Once the permission is held, or once the permission result
 * arrives, initStorage fills the internal, SD and USB path fields, and only then do the two count
 * methods read those fields. Every storage or category tile starts FileManager with the three
 * paths, a search type and the current selection as strings. onActivityResult replaces
 * selectedData with the selection FileManager returns, and back presses go through ExitDialog
 * unless the user chose to skip it.
 */
package com.sellatro.filemanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import sellatro.apps.filemanager.R;

import com.sellatro.filemanager.purchase.helper.BillingClass;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The three billing callbacks are empty, so purchase events reaching this activity change nothing
 * on screen; ad visibility here depends only on the static BillingClass.isAdsRemoved flag at the
 * moments it is read.
 */
public class Main extends Activity implements View.OnClickListener, BillingClass.BillingClassResponseListener {

    /**
     * An event if occures when BillingClass connection is started
     */
    @Override
    public void onConnectionStarted(int response) {}

    /**
     * An event if occures when BillingClass failed to connect
     */
    @Override
    public void onConnectionFailedToStart(int response) {}

    /**
     * An event if occures when an item purchased successfully 
     */
    @Override
    public void onItemPurchased(int response, String sku) {}
	
	/**
	 * Maps the six category keys ("VIDEOS", "PHOTOS" and so on) to their count labels;
	 * initializeCounters fills it and getFilesCategoryCounts hands the whole map to FilesCounter.
	 */
	HashMap<String, TextView> countersTextView;
	/**
	 * Stays null when ads were removed at load time; onBackPressed relies on that null to skip
	 * showing it.
	 */
	InterstitialAd interstitialAd;
	/**
	 * Selection carried between FileManager launches; it goes out as path strings and is replaced
	 * on each successful return with request code 1.
	 */
	ArrayList<File>selectedData = new ArrayList<File>();
	
	/**
	 * Root paths set by initStorageParameters; externalStorage and usbStorage stay null when no SD
	 * card or external mount is found, and those nulls are still put into every FileManager
	 * intent.
	 */
	String internalStorage = null;
	String externalStorage = null;
	String usbStorage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_panel);
		
		this.getActionBar().setIcon(R.drawable.tital_bar_ico);
		
		//Initializing Hash map for Categories Counters
		countersTextView = new HashMap<String, TextView>();

		// When permission is already held, storage setup and counting run right here; otherwise
		// they wait for onRequestPermissionsResult.
		checkForPermission();

		initListener();

		// Both ad loads read BillingClass.isAdsRemoved only at this point of onCreate.
		loadBanner();
		loadIntAd();
	}
	
	private void loadBanner() {

		if (!BillingClass.isAdsRemoved) {

			// The placement id comes from string resources, and BANNER_HEIGHT_50 gives a fixed
			// 50dp-high banner placed in the banner_view container.
			AdView adView = new AdView(this, getResources().getString(R.string.BANNER_ID_FB), AdSize.BANNER_HEIGHT_50);

			((LinearLayout) findViewById(R.id.banner_view)).addView(adView);

			adView.loadAd();

		}
	}

	/**
	 * Continues the setup that checkForPermission deferred, in the same order: storage paths
	 * first, because both count methods build Files from internalStorage.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        initStorage();
        getFilesCategoryCounts();
        updateAppFilesCategoryCounts();

	}

    /**
     * Starts one AppFilesCounter per app folder under internal storage that exists, each writing
     * into its own label; a missing folder starts no task and leaves its label as the layout set
     * it.
     */
    private void updateAppFilesCategoryCounts() {

        String waImage = internalStorage+ File.separator+StorageConstants.WHATSAPP_FOLDER;
        String fbImage = internalStorage+ File.separator+StorageConstants.FACEBOOK_FOLDER;
        String shot1 = internalStorage+ File.separator+StorageConstants.SCREENSHOT_DIRECTORY_1;
        String shot2 = internalStorage+ File.separator+StorageConstants.SCREENSHOT_DIRECTORY_2;

        Log.e("SHOTS_DIRECOTRY = ", shot1);
        Log.e("SHOTS_DIRECOTRY = ", shot2);

        File whatsapp = new File(waImage);
        File facebook = new File (fbImage);
        File screenshots1 = new File (shot1);
        File screenshots2 = new File (shot2);

        if(whatsapp.exists()){
            new AppFilesCounter(waImage, (TextView)findViewById(R.id.whatsappCount)).execute();
        }
        if(facebook.exists()){
            new AppFilesCounter(fbImage, (TextView)findViewById(R.id.fbCount)).execute();
        }
        // Only one screenshot folder is counted: the first candidate wins, and the second is used
        // only when the first does not exist.
        if(screenshots1.exists()){
            new AppFilesCounter(shot1, (TextView)findViewById(R.id.screenShotsCount)).execute();
        }else if(screenshots2.exists()){
            new AppFilesCounter(shot2, (TextView)findViewById(R.id.screenShotsCount)).execute();
        }

    }

    /**
	 * checking for android marshmallow permission
	 * @return boolean value which shows permission status granted/rejected
	 */
	private boolean checkForPermission() {
		// Runtime permission checks exist from API 23; the request code 1 passed below is not read
		// back by onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				initStorage();
				getFilesCategoryCounts();
				updateAppFilesCategoryCounts();
				return true;
			} else {
				Log.v("P", "Permission is revoked");
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
				return false;
			}
		} else { //permission is automatically granted on sdk<23 upon installation
			
			initStorage();
			getFilesCategoryCounts();
            updateAppFilesCategoryCounts();
            
			Log.v("P", "Permission is granted");
			return true;
		}
	}

	/**
	 * Starts one FilesCounter over both roots to fill the six category labels; ex stays null when
	 * no SD card was found, and new File(internalStorage) throws if initStorage has not set the
	 * path yet.
	 */
	private void getFilesCategoryCounts() {
		
        initializeCounters();
        File ex = null; 
        
        if(externalStorage!=null){
        	ex = new File(externalStorage);
        }
        
        new FilesCounter(ex, new File(internalStorage), countersTextView).execute();
	}

	/**
	 * Putting the same six keys again on a later call just replaces the entries, so repeated
	 * counting does not grow the map.
	 */
	private void initializeCounters() {
		countersTextView.put("VIDEOS", (TextView)findViewById(R.id.videos));
		countersTextView.put("DOCUMENTS", (TextView)findViewById(R.id.docss));
		countersTextView.put("PHOTOS", (TextView)findViewById(R.id.pic));
		countersTextView.put("COMPRESSED_FILES", (TextView)findViewById(R.id.comp));
		countersTextView.put("APKS", (TextView)findViewById(R.id.applications));
		countersTextView.put("AUDIOS", (TextView)findViewById(R.id.audio));
	}

	private void initListener() {

		// Search builds its list adapter from this stored context, so this must run before any
		// search starts from FileManager.
		UtilitiesFunctions.setCurrentContext(this);

		findViewById(R.id.device_storage).setOnClickListener(this);
		findViewById(R.id.sd_storage_layout).setOnClickListener(this);
		findViewById(R.id.usb_storage_layout).setOnClickListener(this);

		findViewById(R.id.mp3).setOnClickListener(this);
		findViewById(R.id.video).setOnClickListener(this);
		findViewById(R.id.pics).setOnClickListener(this);
		findViewById(R.id.docs).setOnClickListener(this);
		findViewById(R.id.zip).setOnClickListener(this);
		findViewById(R.id.apk).setOnClickListener(this);

		findViewById(R.id.whatsappCat).setOnClickListener(this);
		findViewById(R.id.fbCat).setOnClickListener(this);
		findViewById(R.id.screen_shoot_cat).setOnClickListener(this);


		// The remove-ads button stays hidden, and gets no listener, once ads are removed.
		if (!BillingClass.isAdsRemoved) {

			findViewById(R.id.remove_ads).setVisibility(View.VISIBLE);
			findViewById(R.id.remove_ads).setOnClickListener(this);

		}

	}

	/**
	 * The first directory from getStorageDirectories becomes device storage, the second (if any)
	 * the SD card, and the first external mount (if any) the USB drive. An empty directory list
	 * throws at get(0), before any card is shown.
	 */
	private void initStorage() throws NullPointerException {

		ArrayList<String> storageDirectories = null;

		storageDirectories = StorageHelper.getStorageDirectories(this);

		String storageDirectory = new File(storageDirectories.get(0)).getAbsolutePath();
		initStorageParameters("DEVICE_STORAGE", storageDirectory);

		//configuring second storage information (external storage or SD card)
		if (storageDirectories.size() > 1) {
			storageDirectory = new File(storageDirectories.get(1)).getAbsolutePath();
			initStorageParameters("SD_CARD", storageDirectory);
		}

		// a removable drive that the vold mounts list is shown as the USB drive
		ArrayList<String> externalMounts = StorageHelper.getExternalMounts();
		if (!externalMounts.isEmpty()) {
			initStorageParameters("USB_DRIVE", externalMounts.get(0));
		}
	}

	/**
	 * Shows the card for the given key with its space figures and stores the path in the matching
	 * field; any other key does nothing.
	 */
	private void initStorageParameters(String key,
			String storageDirectory) {

		if (key.equals("SD_CARD")) {
			setStorageInformation(StorageHelper.getStorageMemoryInformation(new File(storageDirectory).getAbsolutePath()), "SD_CARD");
			externalStorage = storageDirectory;

		} else if (key.equals("DEVICE_STORAGE")) {
			setStorageInformation(StorageHelper.getStorageMemoryInformation(new File(storageDirectory).getAbsolutePath()), "DEVICE_STORAGE");
			internalStorage = storageDirectory;
		}else if (key.equals("USB_DRIVE")) {
			setStorageInformation(StorageHelper.getStorageMemoryInformation(new File(storageDirectory).getAbsolutePath()), "USB_DRIVE");
			usbStorage = storageDirectory;
		}
	}

	/**
	 * Branches compare v with a freshly looked-up view. Storage tiles clear
	 * FileOperations.isFilteredSearchWindowOpen so FileManager browses the chosen root, while
	 * category tiles go through openActivityForSearch, which sets it. The remove-ads branch builds
	 * the intent but never starts it.
	 */
	@Override
	public void onClick(View v) {
		//opens the file manager for the clicked storage or category
		Intent myIntent = new Intent(this, FileManager.class);
		myIntent.putExtra("DEVICE_STORAGE", internalStorage);
		myIntent.putExtra("SD_CARD", externalStorage);
		myIntent.putExtra("USB_DRIVE", usbStorage);

		if (v.equals(findViewById(R.id.device_storage))) {

			myIntent.putExtra("SEARCH_TYPE","DEVICE_STORAGE");

			FileOperations.isFilteredSearchWindowOpen = false;

			// Request code 1 is the only code onActivityResult accepts when taking the selection
			// back.
			myIntent.putStringArrayListExtra("selectedData", UtilitiesFunctions.convertFileToString(selectedData));
			startActivityForResult(myIntent, 1);

		} else if (v.equals(findViewById(R.id.sd_storage_layout))) {

			FileOperations.isFilteredSearchWindowOpen = false;

			myIntent.putExtra("SEARCH_TYPE","SD_CARD");

			myIntent.putStringArrayListExtra("selectedData", UtilitiesFunctions.convertFileToString(selectedData));
			startActivityForResult(myIntent, 1);

		} else if (v.equals(findViewById(R.id.usb_storage_layout))) {

			FileOperations.isFilteredSearchWindowOpen = false;

			myIntent.putExtra("SEARCH_TYPE","USB_DRIVE");

			myIntent.putStringArrayListExtra("selectedData", UtilitiesFunctions.convertFileToString(selectedData));
			startActivityForResult(myIntent, 1);

		} else if (v.equals(findViewById(R.id.mp3))) {

			openActivityForSearch("AUDIOS");

		} else if (v.equals(findViewById(R.id.video))) {

			openActivityForSearch("VIDEOS");

		} else if (v.equals(findViewById(R.id.pics))) {

			openActivityForSearch("PHOTOS");

		} else if (v.equals(findViewById(R.id.docs))) {

			openActivityForSearch("DOCUMENTS");

		} else if (v.equals(findViewById(R.id.apk))) {

			openActivityForSearch("APKS");

		} else if (v.equals(findViewById(R.id.zip))) {

			openActivityForSearch("COMPRESSED_FILES");

		} else if (v.equals(findViewById(R.id.remove_ads))) {

			// Starts the purchase with this activity as the host.
			BillingClass.buyItem("sellatro.ads", this);

		} else if (v.equals(findViewById(R.id.whatsappCat))) {

            openActivityForSearch("WA_IMAGES");

        } else if (v.equals(findViewById(R.id.fbCat))) {

            openActivityForSearch("FB_IMAGES");

        } else if (v.equals(findViewById(R.id.screen_shoot_cat))) {

            openActivityForSearch("SCREENSHOTS");

        }

	}

	/**
	 * Sends the same path and selection extras as the storage tiles but sets the filtered-search
	 * flag and passes sType as SEARCH_TYPE, for example "AUDIOS" from the mp3 tile or "WA_IMAGES"
	 * from the WhatsApp tile.
	 */
	private void openActivityForSearch(String sType) {

		Intent myIntent = new Intent(this, FileManager.class);
		myIntent.putExtra("DEVICE_STORAGE", internalStorage);
		myIntent.putExtra("SD_CARD", externalStorage);
		myIntent.putExtra("USB_DRIVE", usbStorage);

		FileOperations.isFilteredSearchWindowOpen = true;

		myIntent.putExtra("SEARCH_TYPE",sType);

		myIntent.putStringArrayListExtra("selectedData", UtilitiesFunctions.convertFileToString(selectedData));
		startActivityForResult(myIntent, 1);

	}

	/**
	 * Only request code 1 with RESULT_OK replaces the selection; a cancelled FileManager leaves
	 * selectedData as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1) {

			if (resultCode == Activity.RESULT_OK) {

				try {

					// A null result intent, or a missing extra, surfaces here as a
					// NullPointerException; its message is shown as a toast and selectedData keeps
					// its previous value.
					selectedData = UtilitiesFunctions.convertStringToFile(data.getStringArrayListExtra("selectedData"));

				} catch (NullPointerException e) {

					Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();

				}

			}

		}

	}

	/**
	 * Reads storageMemoryInfo[1] as total and [2] as used, both shown in GB. The percentage is
	 * used divided by total times 100, truncated by the int cast: 12.5 used of 32.0 gives 39.06,
	 * shown as "39% Used" with the bar at 39 of 100.
	 */
	private void setStorageInformation(double[] storageMemoryInfo, String key) {

		if (key.equals("DEVICE_STORAGE")) {

			View view = findViewById(R.id.device_storage);
			view.setVisibility(View.VISIBLE);

			TextView usedStorage = (TextView) view.findViewById(R.id.dev_used_space);
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.dev_storage_progress_bar);
			TextView storage_used_percentage = (TextView) (view.findViewById(R.id.device_storage_used_percentage));

			progressBar.setMax(100);
			int progress = (int) ((storageMemoryInfo[2] / storageMemoryInfo[1]) * 100);
			storage_used_percentage.setText(String.valueOf(progress) + "% Used");
			progressBar.setProgress(progress);
			usedStorage.setText("Storage used: " + storageMemoryInfo[2] + "GB/" + storageMemoryInfo[1] +"GB");

		} else if (key.equals("SD_CARD")) {

			View view = findViewById(R.id.sd_storage_layout);
			view.setVisibility(View.VISIBLE);

			TextView usedStorage = (TextView) findViewById(R.id.sd_used_space);
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.sd_storage_progress_bar);
			TextView storage_used_percentage = (TextView) (view.findViewById(R.id.sd_storage_used_percentage));

			progressBar.setMax(100);
			int progress = (int) ((storageMemoryInfo[2] / storageMemoryInfo[1]) * 100);
			storage_used_percentage.setText(String.valueOf(progress) + "% Used");
			progressBar.setProgress(progress);
			usedStorage.setText("Storage used: " + storageMemoryInfo[2] + "GB/" + storageMemoryInfo[1] +"GB");

		}else if (key.equals("USB_DRIVE")) {

			View view = findViewById(R.id.usb_storage_layout);
			view.setVisibility(View.VISIBLE);

			TextView usedStorage = (TextView) findViewById(R.id.usb_used_space);
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.usb_storage_progress_bar);
			TextView storage_used_percentage = (TextView) (view.findViewById(R.id.usb_storage_used_percentage));

			progressBar.setMax(100);
			int progress = (int) ((storageMemoryInfo[2] / storageMemoryInfo[1]) * 100);
			storage_used_percentage.setText("          " + String.valueOf(progress) + "% Used");
			progressBar.setProgress(progress);
			usedStorage.setText("Storage used: " + storageMemoryInfo[2] + "GB/" + storageMemoryInfo[1] +"GB");

		}
	}

	/**
	 * Shows the exit dialog unless preference IGNORE is 1, which the dialog's checkbox stores, in
	 * which case the activity finishes directly; in both cases the interstitial is shown
	 * afterwards if one was created.
	 */
	@Override
	public void onBackPressed() {

		ExitDialog exitDialog = new ExitDialog(this);

		if (getSharedPreferences("MY_SETTINGS", MODE_PRIVATE).getInt("IGNORE", 0) != 1) {

			exitDialog.show();

		} else
			{

			finish();

		}
		//no interstitial is created once ads are removed
		if (interstitialAd != null) {
			interstitialAd.show();
		}
	}

	private void loadIntAd() {
		
		if(!BillingClass.isAdsRemoved){
			interstitialAd = new InterstitialAd(this, getString(R.string.FB_INT_ID));
			interstitialAd.loadAd();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * An inner class, so cancel can close the enclosing activity through Main.this.
	 */
	public class ExitDialog extends Dialog implements android.view.View.OnClickListener {


		public ExitDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.exit_dialog);

			findViewById(R.id.cancel).setOnClickListener(this);
			findViewById(R.id.remove_ads).setOnClickListener(this);

			findViewById(R.id.rate_me).setOnClickListener(this);

			if (BillingClass.isAdsRemoved) {
				findViewById(R.id.remove_ads).setVisibility(View.GONE);
			}

		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// Cancel confirms the exit: a ticked checkbox stores IGNORE=1, so later back presses
			// skip this dialog, and then both the dialog and the activity close.
			case R.id.cancel:
				CheckBox rcheck = (CheckBox) findViewById(R.id.rcheck);

				if (rcheck.isChecked()) {

					getContext().getSharedPreferences("MY_SETTINGS", MODE_PRIVATE).edit().putInt("IGNORE", 1).apply();

				}
				dismiss();
				Main.this.finish();

				break;
			case R.id.rate_me:

				// Opens the app's store page; NO_HISTORY keeps that page from staying in the
				// history stack once the user leaves it.
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=sellatro.apps.filemanager");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri); 
				goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK); 

				try {
					getContext().startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {

					// The retry uses the same address without the extra flags; if that also fails,
					// a toast says no app can open the store.
					Intent goTomarket = new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=sellatro.apps.filemanager"));

					try {
						getContext().startActivity(goTomarket);
					} catch (ActivityNotFoundException noApp) {
						Toast.makeText(getContext(), "No App Found To Open The Store", Toast.LENGTH_LONG).show();
					}

				}

				dismiss();

				break;
			case R.id.remove_ads:

				// The flag is checked again at click time because the dialog only hides this
				// button when it is built.
				if (!BillingClass.isAdsRemoved) {
					BillingClass.buyItem("sellatro.ads", Main.this);
				}
				break;

			default:
				break;
			}

		}

	}

}
