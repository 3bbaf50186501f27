/*
 * Counts files by category off the UI thread. doInBackground walks the SD card and then phone
 * storage, publishing each file name. onProgressUpdate maps each name through
 * UtilitiesFunctions.getFileKey and adds one to the matching TextView.
 */
package com.sellatro.filemanager;

import android.os.AsyncTask;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;

/** Counts files per category on the SD card and in phone storage **/
public class FilesCounter extends AsyncTask<Void, String, Void> {
	File phoneStorage;
	File sdCard;

	HashMap<String, TextView> countersTextView;

	public FilesCounter(File sdCard,
			File phoneStorageDir, HashMap<String, TextView> countersTextView) {
		this.sdCard = sdCard;
		phoneStorage = phoneStorageDir;
		this.countersTextView = countersTextView;
	}

	@Override
	protected void onProgressUpdate(String... values) {

		String key = UtilitiesFunctions.getFileKey(values[0]);
		updateCounter(key);
	}

	/**
	 * Each counter's text must already hold an integer, and a name whose key is null changes
	 * nothing.
	 */
	private void updateCounter(String key) {
		if (key != null) {
			TextView counter = countersTextView.get(key);
			int count = Integer.parseInt(counter.getText().toString());
			count += 1;
			counter.setText(String.valueOf(count));
		}

	}

	@Override
	protected Void doInBackground(Void... params) {

		if (sdCard != null)
			calculateFilesCategory(sdCard);
		if (phoneStorage != null)
			calculateFilesCategory(phoneStorage);
		return null;

	}

	private void calculateFilesCategory(File root) {
		File flist[];
		// An unreadable folder's null listing throws in the loop and is caught, which skips that
		// folder. Dot-named folders are not entered, but dot-named files are still counted.
		try{
			flist = root.listFiles();

		for (File file : flist) {
			if (file.isFile()) {
				publishProgress(file.getName());
			} else if (file.isDirectory()
					&& !file.getName().startsWith(".")) {
				calculateFilesCategory(file);
			}
		}}
		catch(NullPointerException e){

		}

	}

}
