/*
 * Helper routines for a file browser: classifying files by extension, summing sizes and counts
 * over selections by walking folder trees, formatting sizes, building list rows and icons, and
 * handing files to other apps through view and share intents. Most members are static and reach
 * the UI through UtilitiesFunctions.getCurrentContext(), while the instance methods use the
 * context given to the constructor. Sizes from getSelectedFilesSize are in kilobytes, the unit
 * calculateFileSize expects. Clashes found by checkForExistingFiles are handed, with the copy
 * list, to the copy confirmation dialog. generateData turns a listing into rows, asking
 * getFileIcon for each file's icon.
 */
package com.sellatro.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import sellatro.apps.filemanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

public class FileOperations {
	/**
	 * Used only by the instance methods, for the share chooser, toasts and the copy dialog.
	 */
	private Context context;
	public static boolean isCut = false;
	public static boolean isFilteredSearchWindowOpen = false;


	/**
	 * Context.getDrawable(int) is missing on older platform releases, where the call throws
	 * NoSuchMethodError, so the Resources variant is used instead.
	 */
	public static Drawable getIconFromResources(int drawable) {
		try {
			return UtilitiesFunctions.getCurrentContext()
					.getDrawable(drawable);
		} catch (NoSuchMethodError e) {
			return UtilitiesFunctions.getCurrentContext().getResources().getDrawable(drawable);
		}

	}

	/**
	 * Draws the drawable onto an ARGB_8888 bitmap of its intrinsic width and height. The scaled
	 * copy keeps those same dimensions, so the result is the icon rasterized at its own size. Both
	 * intrinsic sizes must be positive, because createBitmap throws on zero or negative
	 * dimensions.
	 */
	private static Drawable resize(Drawable image) {
		Bitmap b = Bitmap.createBitmap(image.getIntrinsicWidth(),
				image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		image.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		image.draw(canvas);
		Bitmap bitmapResized = Bitmap.createScaledBitmap(b, b.getWidth(),
				b.getHeight(), false);
		return new BitmapDrawable(UtilitiesFunctions.getCurrentContext()
				.getResources(), bitmapResized);
	}

	/**
	 * The directory test comes first and treats the name as a path, so a bare name is resolved
	 * against the working directory. Matching ignores case: "Song.MP3" gives "AUDIO", "a.PNG"
	 * gives "PICTURES" through isImageFile, and an unlisted extension gives null.
	 */
	public static String getFileType(String fileName) {
		String lowerName = fileName.toLowerCase();
		if (new File(fileName).isDirectory())
			return "DIRECTORIES";
		else if (isImageFile(lowerName))
			return "PICTURES";
		else if (lowerName.endsWith(".mp3") || lowerName.endsWith(".ogg")
				|| lowerName.endsWith(".wav") || lowerName.endsWith(".aac"))
			return "AUDIO";
		else if ((lowerName.endsWith(".mp4") || lowerName.endsWith(".3gp")
				|| lowerName.endsWith(".mkv") || lowerName.endsWith(".flv")))
			return "VIDEO";
		else if ((lowerName.endsWith(".zip") || lowerName.endsWith(".tar") || lowerName
				.endsWith(".rar")))
			return "COMPRESSED";
		else if ((lowerName.endsWith(".doc") || lowerName.endsWith(".txt")
				|| lowerName.endsWith(".text") || lowerName.endsWith(".docx")
				|| lowerName.endsWith(".ppt") || lowerName.endsWith(".rtf")))
			return "TEXT FILES";
		else
			return null;
	}

	/**
	 * Returns kilobytes. Directories are summed recursively, and each file's byte length is
	 * divided by 1024 with long division, so a 1500-byte file adds 1 and a 1000-byte file adds 0.
	 */
	public static double getSelectedFilesSize(ArrayList<String> selectedFiles) {
		double totalSize = 0;
		for (String path : selectedFiles) {
			if (new File(path).isDirectory()) {
				totalSize += getDirectorySize(new File(path));
			} else
				totalSize += new File(path).length() / 1024;
		}
		return totalSize;
	}

	/** Returns the size of a directory in kilobytes */
	private static double getDirectorySize(File dir) {
		double size = 0;
		File[] files = dir.listFiles();
		// an unreadable folder has no listing
		if (files == null)
			return size;
		// Each file is truncated to whole kilobytes, as in getSelectedFilesSize, and subfolders
		// recurse, dot-named ones included.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				size += (files[i].length() / 1024);
			} else {
				size += getDirectorySize(files[i]);
			}
		}
		return size;
	}

	/** Formats a size given in kilobytes */
	public static String calculateFileSize(double kilobytes) {
		String unit = null;
		double size = 0;
		// Units switch at 1000 but divide by 1024: 512 gives "512.0 KB", 1000 gives "0.977 MB" and
		// 1500000 gives "1.431 GB".
		double megabytes = kilobytes / 1024;
		double gigabytes = megabytes / 1024;
		if (kilobytes < 1000){
			unit = "KB";
			size = kilobytes;
		}
		else if (megabytes < 1000) {
			unit = "MB";
			size = megabytes;
		}
		else {
			unit = "GB";
			size = gigabytes;
		}
			BigDecimal bd = new BigDecimal(size);
			bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
			double newSize = bd.doubleValue();
			return newSize + " " + unit;
	}

	/** Returns the parent path including the trailing slash, or null */
	public static String getFilePath(String fileName) {
		// The scan stops before index 0, so "/sdcard/a.txt" gives "/sdcard/", while "/a.txt" and
		// "a.txt" both give null.
		for (int i = fileName.length() - 1; i > 0; i--) {
			if (fileName.charAt(i) == '/') {
				return fileName.substring(0, i + 1);
			}
		}
		return null;
	}

	/**
	 * Sorts the listing through UtilitiesFunctions and refills filePath with the absolute paths of
	 * entries not starting with '.'. The returned array still holds those dot-named entries, so
	 * once one exists, positions in the array and in filePath no longer match.
	 */
	public static File[] loadFolders(File path, ArrayList<String> filePath) {
		File[] files = UtilitiesFunctions.sortFilesAndFolder(path
				.listFiles());
		filePath.clear();
		for (File file : files) {
			if (!file.getName().startsWith("."))
				filePath.add(file.getAbsolutePath());
		}
		return files;
	}

	public FileOperations(Context context) {
		this.context = context;
	}

	public void shareSelectedFiles(ArrayList<String> paths) {
		if (containFiles(paths)) {
			Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			String type = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(
							getFileExt(paths.get(0)).substring(1));
			intent.setType(type);
			ArrayList<Uri> files = new ArrayList<Uri>();
			for (String path : paths) {
				File file = new File(path);
				Uri uri = Uri.fromFile(file);
				files.add(uri);
			}
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
			context.startActivity(Intent.createChooser(intent,
					"Chose Where To Share"));

		} else {
			showToast("Cannot Share Directories");
		}

	}

	private void showToast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * True for an empty list, and false as soon as any path is a directory.
	 */
	private boolean containFiles(ArrayList<String> filePaths) {
		for (String path : filePaths) {
			if (new File(path).isDirectory()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Counts each selected directory plus every directory nested inside it, while files count
	 * nothing. Selecting A, which holds B and C, with D inside C, gives 1 + 3 = 4.
	 */
	public static int getTotalDirectories(ArrayList<String> paths) {
		int total = 0;
		for (String filePath : paths) {
			if (new File(filePath).isDirectory()) {
				total += 1;
				total += getTotalDirectoriesInDirectory(new File(filePath));
			}
		}
		return total;
	}

	private static int getTotalDirectoriesInDirectory(File file) {
		int total = 0;
		File[] files = file.listFiles();
		if (files == null)
			return total;
		for (File f : files) {
			if (f.isDirectory()) {
				total += 1;
				total += getTotalDirectoriesInDirectory(f);
			}

		}
		return total;
	}

	/**
	 * A clash is any entry in destinationDir, file or folder, with the same final name. The list
	 * holds the source paths, which the copy dialog's Skip branch removes from its source list and
	 * its OverWrite branch maps back to destination names.
	 */
	public static ArrayList<String> checkForExistingFiles(ArrayList<String> filePaths, File destinationDir) {
		ArrayList<String> existingFiles = new ArrayList<String>();
		for (String path : filePaths) {
			if (new File(destinationDir.getAbsolutePath() + File.separator
					+ new File(path).getName()).exists()) {
				existingFiles.add(path);
			}
		}
		return existingFiles;

	}

	/**
	 * The dialog does the deleting, skipping and copying itself, changing both lists passed in.
	 */
	public void showOverWriteOrSkipFilesConfirmationDialog(
			ArrayList<String> existingFiles, ArrayList<String> filesToCopy,
			File destination) {
		new FileOptionDialogs.CopyConfirmationDialog(context, existingFiles, filesToCopy,
				destination).show();

	}

	/**
	 * Only non-directory entries are counted. Folders add their contents, and an unreadable folder
	 * adds 0.
	 */
	private static int calculateTotalFiles(String path) {
		File[] files = new File(path).listFiles();
		int totalFiles = 0;
		if (files == null)
			return totalFiles;
		for (File file : files) {
			if (file.isDirectory()) {
				totalFiles += calculateTotalFiles(file.getAbsolutePath());

			} else {
				totalFiles += 1;
			}
		}
		return totalFiles;
	}

	/**
	 * A path that is neither a file nor a directory, such as a missing one, adds nothing.
	 */
	public static int getTotalFilesCount(ArrayList<String> filesPaths) {
		int count = 0;

		for (String path : filesPaths) {
			if (new File(path).isDirectory()) {
				count += calculateTotalFiles(path);
			} else if (new File(path).isFile()) {
				count += 1;
			}
		}
		return count;
	}

	public static boolean isImageFile(String selectedFile) {
		selectedFile = selectedFile.toLowerCase();
		return (selectedFile.endsWith(".png") || selectedFile.endsWith(".jpeg")
				|| selectedFile.endsWith(".jpg") || selectedFile
					.endsWith(".gif"));

	}

	/**
	 * Drops any query after '?', takes the text from the last dot, then cuts it at '%' and '/'.
	 * The dot is kept: "a.tar.gz?x=1" gives ".gz", "A.JPG%20" gives ".jpg", "/dir.v2/file" gives
	 * ".v2", and a name with no dot gives "".
	 */
	public static String getFileExt(String url) {
		if (url.indexOf("?") > -1) {
			url = url.substring(0, url.indexOf("?"));
		}
		if (url.lastIndexOf(".") == -1) {
			return "";
		} else {
			String ext = url.substring(url.lastIndexOf("."));
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			return ext.toLowerCase();

		}
	}

	public static Bitmap decodeFile(File f, int width, int height) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass fills only outWidth and outHeight, without allocating pixels.
			o.inJustDecodeBounds = true;
			try (FileInputStream in = new FileInputStream(f)) {
				BitmapFactory.decodeStream(in, null, o);
			}
			// Find the correct scale value. It should be the power of 2
			int scale = 1;
			int requiredWidth = width, requiredHeight = height;
			int outWidth = o.outWidth, outHeight = o.outHeight;
			// Doubles scale while one more halving still leaves both sides at or above the target.
			// For 4000x3000 and 500x500, 2000x1500 passes, then 1000x750 passes, then 500x375
			// fails, so scale is 4 and the image decodes at about 1000x750.
			while ((outWidth / scale / 2 >= requiredWidth && outHeight / scale
					/ 2 >= requiredHeight)) {
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// A fresh stream is opened because the bounds pass consumed and closed the first one.
			try (FileInputStream in = new FileInputStream(f)) {
				return BitmapFactory.decodeStream(in, null, o2);
			}
		} catch (IOException e) {
		}
		// Reached when either read throws IOException. The decode can also return null for data
		// BitmapFactory cannot read.
		return null;
	}

	public static Drawable getFileIcon(File file) {
		Intent fileIntent = new Intent(Intent.ACTION_VIEW);
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String type = null;
		try {
			// A name without a dot yields "", so substring(1) throws and is caught. That leaves
			// type null, which becomes "text/plain".
			type = mime
					.getMimeTypeFromExtension(getFileExt(file.toString())
							.substring(1));
		} catch (StringIndexOutOfBoundsException exception) {

		}
		if (type == null)
			type = "text/plain";

		fileIntent.setDataAndType(Uri.fromFile(file), type);
		PackageManager pm = UtilitiesFunctions.getCurrentContext()
				.getPackageManager();
		// The icon of the app that would open this file becomes the row icon.
		ResolveInfo info = pm.resolveActivity(fileIntent, 0);

		// no handler for this type, fall back to the plain text handler
		if (info == null) {
			fileIntent.setDataAndType(Uri.fromFile(file), "text/plain");
			info = pm.resolveActivity(fileIntent, 0);
		}

		return resize(pm.getApplicationIcon(info.activityInfo.applicationInfo));
	}
	public static void openFile(File file, Context context) {
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type;
		try {
			try {
				type = mime.getMimeTypeFromExtension(
						FileOperations.getFileExt(file.toString())
								.substring(1));
				Uri uri = FileProvider.getUriForFile(context,
						context.getApplicationContext().getPackageName()
								+ ".provider", file);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(uri, type);
			} catch (IllegalArgumentException e) {
				type = mime.getMimeTypeFromExtension(
						FileOperations.getFileExt(file.toString())
								.substring(1));
				intent.setDataAndType(Uri.fromFile(file), type);
			}

		} catch (NullPointerException | StringIndexOutOfBoundsException e) {
			// A name without a dot makes substring(1) throw, so the user is told and nothing is
			// started.
			UtilitiesFunctions
					.showToast("Unable To Understand file extension type");
			return;
		}

		try {
			// NEW_TASK is set so that the start does not depend on getCurrentContext() being an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UtilitiesFunctions.getCurrentContext().startActivity(intent);

		} catch (ActivityNotFoundException | NullPointerException e) {
			UtilitiesFunctions.showToast("No App Found To Open This File");

		}
	}

	/**
	 * Skips dot-named entries. A folder row shows its direct child count, hidden children
	 * included, and an unreadable folder shows "0 items". Image rows also pass the absolute path
	 * to ListModel, and every file row takes its icon from getFileIcon.
	 */
	public static ArrayList<ListModel> generateData(File[] files) {
		ArrayList<ListModel> listData = new ArrayList<ListModel>();
		for (File file : files) {
			if (file.isDirectory()) {
				if (!file.getName().startsWith(".")) {
					File[] f = file.listFiles();
					Drawable drawable = getIconFromResources(R.drawable.folder);
					// an unreadable folder has no listing
					ListModel listModel = new ListModel(drawable,
							file.getName(), (f == null ? 0 : f.length) + " items");
					listData.add(listModel);

				}

			}
			else if (file.isFile()) {
				if (!file.getName().startsWith(".")) {
					ListModel listModel = null;
					if (FileOperations.isImageFile(file.getName()))
						listModel = new ListModel(
								FileOperations.getFileIcon(file),
								file.getAbsolutePath(), file.getName(), "File");
					else
						listModel = new ListModel(
								FileOperations.getFileIcon(file),
								file.getName(), "File");

					listData.add(listModel);
				}
			}
		}
		return listData;
	}
}
