package com.sellatro.filemanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import sellatro.apps.filemanager.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the builders for folder creation, copy conflicts, delete, rename and search.
 */
public class FileOptionDialogs {
	
	/**
	 * This class builds a dialog box for creating a folder
	 * 
	 * @param currentOpenDirectory
	 *            The File object of the folder in which new folder needs to be
	 *            created
	 * 
	 */
	public static class CreateFolderDialog extends AlertDialog.Builder
			implements DialogInterface.OnClickListener {

		private File currentOpenDirectory;
		private EditText inputField;

		public CreateFolderDialog(Context context, File directory) {
			super(context);
			currentOpenDirectory = directory;
			this.setPositiveButton("Create", this);
			this.createDialogView();
			this.initClickListener();
		}

		private void initClickListener() {
			// The builder keeps one listener per button, so setting Create again here replaces the
			// one set in the constructor.
			this.setPositiveButton("Create", this);
			this.setNegativeButton("Cancel", this);
		}

		private void createDialogView() {
			inputField = new EditText(UtilitiesFunctions.getCurrentContext());
			this.setTitle("New Folder");
			this.setMessage("Enter Name For The New Folder");
			inputField.setText("New Folder");
			this.setView(inputField);

		}

		private void makeNewFolder(File currentOpenDirectory, String folderName)
				throws FolderAlreadyExistsException {
			// The name is used as typed. mkdir creates only the last level, and the list refreshes
			// whether or not it succeeds.
			File newFolder = new File(currentOpenDirectory.getAbsolutePath()
					+ File.separator + folderName);
			if (newFolder.exists()) {
				throw new FolderAlreadyExistsException("Folder "
						+ newFolder.getAbsolutePath() + " Already Exists");
			}
			newFolder.mkdir();
			UtilitiesFunctions.updateListView();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				try {
					makeNewFolder(currentOpenDirectory, inputField.getText()
							.toString());
				} catch (FolderAlreadyExistsException e) {
					UtilitiesFunctions.showToast(e.getMessage());
				}
			}
		}

	}
	
	/**
	 * This class builds a dialog box for copying confirmation
	 * 
	 * @param existingFiles
	 *            List of files that need confirmation for overwrite
	 * 
	 * @param filesToCopy
	 *            List of files that are ready to be copied
	 * 
	 * @param destination
	 *            File object of the destination folder
	 * 
	 */
	public static class CopyConfirmationDialog extends
			AlertDialog.Builder implements DialogInterface.OnClickListener {
		ArrayList<String> existingFiles;
		ArrayList<String> sourceFiles;
		File destinationFolder;

		public CopyConfirmationDialog(Context context,
									  ArrayList<String> existingFiles, ArrayList<String> sourceFiles,
									  File destination) {
			super(context);
			this.existingFiles = existingFiles;
			this.sourceFiles = sourceFiles;
			this.destinationFolder = destination;
			this.initDialog();
		}

		private void initDialog() {
			setTitle("Warning!");
			setMessage("Following Files/Folders Already Exists Proceed With Caution");
			// Not cancelable, so back does nothing. Cancel leaves both lists and the destination
			// untouched.
			setCancelable(false);
			setView(getPopulatedScrollView(existingFiles));
			setPositiveButton("OverWrite", this);
			setNegativeButton("Skip", this);

			setNeutralButton("Cancel", this);
		}

		/**
		 * Builds one TextView per conflict, showing only its name, in a scrolling vertical list.
		 */
		public ScrollView getPopulatedScrollView(ArrayList<String> fileNames) {
			TextView[] fileNamesView = new TextView[fileNames.size()];
			ScrollView scrollView = new ScrollView(
					UtilitiesFunctions.getCurrentContext());
			LinearLayout linearLayout = new LinearLayout(
					UtilitiesFunctions.getCurrentContext());
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < fileNames.size(); i++) {
				fileNamesView[i] = new TextView(
						UtilitiesFunctions.getCurrentContext());
				fileNamesView[i]
						.setText(new File(fileNames.get(i)).getName());
				linearLayout.addView(fileNamesView[i],
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			scrollView.addView(linearLayout);
			return scrollView;
		}

		// deletes the given file or folder with all of its contents
		private void deleteAllFiles(File root) {
			File files[] = root.listFiles();

			// listFiles is null for a plain file or an unreadable folder, so the loop is skipped
			// and only root itself is deleted.
			if (files != null) {
				// Traversing the List
				for (File f : files) {
					if (f.isFile()) { // file
						f.delete();
					} else {   // Folder

						deleteAllFiles(f); // recursive call
						f.delete();
					}
				}
			}
			root.delete();
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// Each conflict is resolved by deleting the same-named entry in the destination,
				// whole trees included. After that every source is copied. A source pasted into its
				// own folder is that entry: it stays, and is not copied onto itself.
				for (String existingFile : existingFiles) {
					File file = new File(existingFile);
					File f = (new File(destinationFolder.getAbsolutePath()
							+ File.separator + file.getName()));

					if (f.equals(file))
						sourceFiles.remove(existingFile);
					else
						deleteAllFiles(f);
				}
				existingFiles.clear();
				if (!sourceFiles.isEmpty()) {
					startCopy();
				}
			}

			else if (which == DialogInterface.BUTTON_NEGATIVE) {
				// Removal is by string equality, which works because checkForExistingFiles returns
				// the source paths themselves. Both lists belong to the caller and change in
				// place. Nothing is copied when every file conflicted.
				for (int i = 0; i < existingFiles.size(); i++) {
					sourceFiles.remove(existingFiles.get(i));
				}
				existingFiles.clear();
				UtilitiesFunctions.showToast("Clear the Existing Array List");
				if (!sourceFiles.isEmpty()) {
					startCopy();
				}
			}
		}

		// the FileManager hears when the copy ends, as after a paste without a clash
		private void startCopy() {
			StartCopy startCopy = new StartCopy(destinationFolder, sourceFiles);
			startCopy.setTransferFinishListener((FileManager) UtilitiesFunctions.getCurrentContext());
			startCopy.execute();
		}

	}
	
	/**
	 * This class builds a dialog box for confirming delete
	 * 
	 * @param selectedFiles
	 *            List of files that are to be deleted
	 * 
	 */
	public static class DeleteConfirmationDialog extends
			AlertDialog.Builder implements DialogInterface.OnClickListener {
		ArrayList<String> selectedFiles;

		public DeleteConfirmationDialog(Context context,
										ArrayList<String> selectedFiles) {
			super(context);
			this.selectedFiles = selectedFiles;
			this.initDialog();
		}

		private void initDialog() {
			setTitle("Delete");
			setMessage("Are You Sure You Want To Delete");
			setPositiveButton("YES", this);
			setNegativeButton("NO", this);
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_POSITIVE) {
				// From API 11, plain execute() runs AsyncTasks one at a time on a shared serial
				// executor. The thread pool lets the delete run alongside other tasks.
				if (Build.VERSION.SDK_INT >= 11) {
					new Delete().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, selectedFiles);
				} else {
					new Delete().execute(selectedFiles);
				}
			}
		}

	}
	
	/**
	 * This class builds a dialog box for renaming file/folder(s)
	 * 
	 * @param selectedFiles
	 *            List of files that are to be renamed
	 * 
	 */
	public static class RenameDialog extends AlertDialog.Builder implements
			DialogInterface.OnClickListener {
		EditText inputField;
		ArrayList<String> selectedFiles;

		public RenameDialog(Context context, ArrayList<String> selectedFiles) {
			super(context);
			this.selectedFiles = selectedFiles;

			this.initListener();
			this.initDialogView();
		}

		private void initListener() {
			this.setPositiveButton("Rename", this);
			this.setNegativeButton("Cancel", this);
		}

		private void initDialogView() {
			this.setTitle("Rename");
			this.setMessage("Enter the name for new File/Folder");
			inputField = new EditText(UtilitiesFunctions.getCurrentContext());
			this.setView(inputField);
			// A single selection is prefilled with its current name; several get only a hint.
			if (selectedFiles.size() == 1) {
				inputField.setText(new File(selectedFiles.get(0)).getName());
			} else {
				inputField.setHint("Rename All Selected Files");
			}
		}

		// every file after the first gets its index appended to the new name
		private static void renameFiles(ArrayList<String> selectedFiles,
										String newName) {
			// Files keep their old extension, lowercased; directories get none. The index is the
			// list position: "a.TXT", "b.jpg" and "dir" renamed "x" become "x.txt", "x(1).jpg" and
			// "x(2)".
			for (int i = 0; i < selectedFiles.size(); i++) {
				File file = new File(selectedFiles.get(i));
				if (file.isDirectory()) {
					if (i == 0) {
						File fileToRename = new File(
								FileOperations.getFilePath(file
										.getAbsolutePath()) + newName);
						file.renameTo(fileToRename);
					} else {
						File fileToRename = new File(
								FileOperations.getFilePath(file
										.getAbsolutePath()) + newName + "("
										+ (i) + ")");

						file.renameTo(fileToRename);

					}
				} else {
					if (i == 0) {
						File fileToRename = new File(
								FileOperations.getFilePath(file
										.getAbsolutePath())
										+ newName
										+ FileOperations.getFileExt(file
										.getAbsolutePath()));
						file.renameTo(fileToRename);
					} else {
						File fileToRename = new File(
								FileOperations.getFilePath(file
										.getAbsolutePath())
										+ newName
										+ "("
										+ (i)
										+ ")"
										+ FileOperations.getFileExt(file
										.getAbsolutePath()));

						file.renameTo(fileToRename);
					}
				}
			}


		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String newName = inputField.getText().toString();
			// Only the first path's folder plus the name as typed is checked, with no extension or
			// index. This runs for Cancel too.
			File file = new File(
					FileOperations.getFilePath(selectedFiles.get(0))+ newName);
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (file.exists()) {
					UtilitiesFunctions
							.showToast(file.getName() + " Already Exists");
				} else {
					renameFiles(selectedFiles, newName);
					UtilitiesFunctions.updateListView();
				}
			}
		}
	}
	
	/**
	 * This class builds a dialog box for search and starts
	 * {@link Search} a background process for listing searched files
	 * 
	 * @param searchDirectory
	 *            The File object of the folder in which search needs to be
	 *            implemented
	 * 
	 * @param directories
	 *            Current path in the file manager
	 * @param listView
	 *            List view that shows the results
	 * 
	 */
	public static class SearchDialog extends Dialog implements
			View.OnClickListener {
		File searchDirectory;
		Context context;
		Directories directories;
		CustomListView listView;

		public SearchDialog(Context context, File searchDirectory,
							Directories directories,
							CustomListView listView) {
			super(context);
			this.context = context;
			this.searchDirectory = searchDirectory;
			this.directories = directories;
			this.listView = listView;

			this.initDialog();
		}

		private void initDialog() {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.search_dialog);
			this.findViewById(R.id.search).setOnClickListener(this);
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			String keyword = ((EditText) findViewById(R.id.searchText))
					.getText().toString();
			// The keyword is read before dismissing; an empty one starts no search.
			this.dismiss();
			if (keyword.length() > 0) {
				if (Build.VERSION.SDK_INT >= 11) {
					new Search(searchDirectory, directories, listView,
							keyword).executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					new Search(searchDirectory, directories, listView,
							keyword).execute(new Void[0]);
				}
			}
		}
	}
}
