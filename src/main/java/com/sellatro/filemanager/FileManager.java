/*
 * Activity that browses one storage root or a filtered file set chosen by the launching intent,
 * lists its entries and runs file actions on the rows the user marks. A Directories object holds
 * the shared state: a stack of open folder paths and a list of paths for the current rows, so a
 * row position is used as an index into that list. Selection mode is the static
 * CustomListAdapter.isLongClick flag, set by a long press and cleared by refreshListView or
 * updateListView. Copy or cut paths arrive in the "selectedData" extra and are sent back in the
 * result on exit, so they carry over between launches.
 */
package com.sellatro.filemanager;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import sellatro.apps.filemanager.R;

import com.sellatro.filemanager.purchase.helper.BillingClass;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public class FileManager extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,View.OnClickListener,WorkerNotifications {
	/**
	 * Shared navigation state: the top of the open-folder stack is the folder on screen, and the
	 * sub-directory list must stay index-aligned with the adapter rows.
	 */
	private Directories directories;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before getActionBar and any findViewById, and initFileManager
		// must run before initListeners because it assigns listview.
		super.onCreate(savedInstanceState);

		// Replace Logo in TitleBar
		setContentView(R.layout.activity_main);
		ActionBar actionBar = getActionBar();
		actionBar.setIcon(R.drawable.tital_bar_ico);
		initFileManager();
		initListeners();
		loadSelectedStorage();
		addAd();

	}

	/**
	 * Ads are created only when BillingClass.isAdsRemoved is false; otherwise interstitialAd stays
	 * null, which dataTransferFinished checks for.
	 */
	private void addAd() {
		if(!BillingClass.isAdsRemoved) {
			interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_INT_ID));
			interstitialAd.loadAd();
			AdView adViewFb = new AdView(this, getResources().getString(R.string.BANNER_ID_FB), AdSize.BANNER_HEIGHT_50);
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
			adContainer.addView(adViewFb);
			adViewFb.loadAd();
		}
	}

	/**
	 * The checkbox and the advanced-select button both go to onClick, which tells them apart by
	 * view.
	 */
	private void initListeners() {
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		findViewById(R.id.selection_checkbox)
				.setOnClickListener(this);
		findViewById(R.id.advance_select_options).setOnClickListener(this);
	}

	private void initFileManager() {
		directories =new Directories();
		fileOperations=new FileOperations(this);
		UtilitiesFunctions.setCurrentContext(this);
		// the list draws image thumbnails through Universal Image Loader, set up once for the app
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		// Restores the pending copy or cut list passed in by the caller, so a paste can still
		// follow after the activity is reopened.
		ArrayList<String>data= getIntent().getStringArrayListExtra("selectedData");
		directories.setSelectedDataForCopy(data);
		listview= (CustomListView) findViewById(R.id.li);
		searchType= getIntent().getStringExtra("SEARCH_TYPE");
	}
	/**
	 * Set in initFileManager from R.id.li; every other method expects it to be non-null.
	 */
	private CustomListView listview;
	/**
	 * True while a manual search dialog's results are shown, so that Back closes the search
	 * instead of going up a folder.
	 */
	private boolean manualSearch=false;
	/**
	 * Taken from the SEARCH_TYPE extra; loadSelectedStorage switches on it, so a missing extra
	 * makes that switch throw NullPointerException.
	 */
	private String searchType=null;
	private void loadSelectedStorage() {
		File selectedDirectory =null;
		String parentDirectory=null;
		File [] filesNDirectories;

		// Storage roots reset the stack to a single entry, so Back from that root finishes the
		// activity. Any unlisted type, such as a media filter, goes to the filtered search
		// instead.
		switch (searchType) {
			case "SD_CARD":
				directories.getOpenDirectoryStack().clear();
				selectedDirectory =new File(getIntent().getExtras().getString("SD_CARD"));
				parentDirectory=selectedDirectory.getAbsolutePath();
				directories.getOpenDirectoryStack().add(parentDirectory);
				break;
			case "USB_DRIVE":
				directories.getOpenDirectoryStack().clear();
				selectedDirectory=new File(getIntent().getExtras().getString("USB_DRIVE"));
				parentDirectory=selectedDirectory.getAbsolutePath();
				directories.getOpenDirectoryStack().add(parentDirectory);
				break;
			case "DEVICE_STORAGE":
				directories.getOpenDirectoryStack().clear();
				selectedDirectory=new File(getIntent().getExtras().getString("DEVICE_STORAGE"));
				parentDirectory=selectedDirectory.getAbsolutePath();
				Log.e("Parent DIrect",parentDirectory);
				directories.getOpenDirectoryStack().add(parentDirectory);
				break;
			case "WA_IMAGES":
				selectedDirectory =new File(getIntent().getExtras().
						getString("DEVICE_STORAGE","Device Storage is Null")+ File.separator+StorageConstants.WHATSAPP_FOLDER);
				parentDirectory=selectedDirectory.getAbsolutePath();
				// open, so that FilteredSearch lists this folder again after a delete or rename
				directories.getOpenDirectoryStack().add(parentDirectory);
				break;
			case "FB_IMAGES":
				selectedDirectory =new File(getIntent().getExtras().getString("DEVICE_STORAGE","Device Storage is Null")+ File.separator+StorageConstants.FACEBOOK_FOLDER);
				parentDirectory=selectedDirectory.getAbsolutePath();
				directories.getOpenDirectoryStack().add(parentDirectory);
				break;
			case "SCREENSHOTS":
				selectedDirectory =new File(getIntent().getExtras().getString("DEVICE_STORAGE","Device Storage is Null")+ File.separator+StorageConstants.SCREENSHOT_DIRECTORY_1);
				parentDirectory=selectedDirectory.getAbsolutePath();
				// Falls back to the second screenshot folder when the first does not exist under
				// device storage; the second one is not checked.
				if (!new File(parentDirectory).exists()) {
					selectedDirectory =new File(getIntent().getExtras().getString("DEVICE_STORAGE","Device Storage is Null")+ File.separator+StorageConstants.SCREENSHOT_DIRECTORY_2);
					parentDirectory=selectedDirectory.getAbsolutePath();
				}
				directories.getOpenDirectoryStack().add(parentDirectory);
				break;
			default:
				// Saves the scroll position before the filtered search replaces the list.
				listview.saveCursorPosition();
				openFilterSearchWindow();
				return;
		}
		// The folder is listed once and the same sorted array feeds both the path list and the
		// adapter, so row i maps to path i.
		filesNDirectories= UtilitiesFunctions.sortFilesAndFolder(new File(parentDirectory+"/").listFiles());
		for (File f : filesNDirectories) {
			directories.getCurrentOpenFolderSubDirectories().add(f.getAbsolutePath());
		}
		CustomListAdapter adapter=new CustomListAdapter(FileManager.this,FileOperations.generateData(filesNDirectories));
		listview.setAdapter(adapter);
	}

	InterstitialAd interstitialAd;

	/**
	 * The SD card is optional and passes null when its extra is absent; DEVICE_STORAGE must be
	 * present, because new File(null) throws.
	 */
	private void openFilterSearchWindow() {
		String sd_path= getIntent().getExtras().getString("SD_CARD");
		String device_path=getIntent().getExtras().getString("DEVICE_STORAGE");
		File device_root=new File(device_path);
		File sd_card=null;
		if(sd_path!=null)
		{
			sd_card=new File(sd_path);
		}
		FilteredSearch filteredSearch=new FilteredSearch(sd_card,device_root,directories,listview,searchType);
		filteredSearch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Pushes the clicked folder, rebuilds the row path list without names starting with ".", and
	 * starts AdapterSetter. The returned adapter is still the old one, so the new rows only appear
	 * when AdapterSetter's onPostExecute sets its adapter.
	 */
	private CustomListAdapter getClickedFolderDirectories(int index) {
		File[] directories_list=null;
		// Saved here and restored by loadPreviousFolder, so going back returns to the same scroll
		// position.
		listview.saveCursorPosition();
		File f =new File(directories.getCurrentOpenFolderSubDirectories().get(index));
		directories.getOpenDirectoryStack().add(f.getAbsolutePath());
		directories_list = f.listFiles();
		directories.getCurrentOpenFolderSubDirectories().clear();
		directories_list=UtilitiesFunctions.sortFilesAndFolder(directories_list);
		for (File f_sub : directories_list) {
			if(!f_sub.getName().startsWith(".")){
				directories.getCurrentOpenFolderSubDirectories().add(f_sub.getAbsolutePath());
			}
		}
		//open dialog here
		new AdapterSetter(listview).execute(directories_list);
		return listview.getListAdapter();
	}


	@Override
	public void dataTransferFinished(String statusMessage) {

		if(interstitialAd != null && interstitialAd.isAdLoaded()){
			interstitialAd.show();
		}

	}

	FileOperations fileOperations;

	/**
	 * Pops the current folder and shows the new top. It needs at least two stack entries;
	 * onKeyDown only calls it when the size is not 1.
	 */
	private void loadPreviousFolder() {
		directories.getOpenDirectoryStack().pop();
		File f =new File(directories.getOpenDirectoryStack().peek());
		File[] directories_list=UtilitiesFunctions.sortFilesAndFolder(f.listFiles());
		listview.setAdapter(new CustomListAdapter(FileManager.this,FileOperations.generateData(directories_list)));
		directories.getCurrentOpenFolderSubDirectories().clear();
		FileOperations.loadFolders(f,directories.getCurrentOpenFolderSubDirectories());
		listview.loadLastCursorPosition();
	}

	/**
	 * Leaves selection mode without reloading the folder. It restores the item click listener that
	 * onItemLongClick removed and hides the selection bar.
	 */
	public void refreshListView() {
		CustomListAdapter.isLongClick=false;
		listview.getListAdapter().notifyDataSetChanged();
		this.listview.setOnItemClickListener(this);
		findViewById(R.id.select_layout).setVisibility(View.GONE);
		((TextView) findViewById(R.id.selected_items_count)).setText("");
	}

	/**
	 * Reloads the current folder from disk after a rename, delete, paste or new folder, keeping
	 * the scroll position. While the filtered search window is open, it reruns that search
	 * instead.
	 */
	public void updateListView() {
		if(!FileOperations.isFilteredSearchWindowOpen){
			CustomListAdapter.isLongClick = false;
			this.listview.setOnItemClickListener(this);
			File f = new File(directories.getOpenDirectoryStack().peek());
			directories.getCurrentOpenFolderSubDirectories().clear();
			File[] files = FileOperations.loadFolders(f, directories.getCurrentOpenFolderSubDirectories());
			listview.saveCursorPosition();
			listview.setAdapter(new CustomListAdapter(FileManager.this, FileOperations.generateData(files)));
			listview.getListAdapter().notifyDataSetChanged();
			listview.loadLastCursorPosition();
		}else {
			listview.saveCursorPosition();
			openFilterSearchWindow();
		}
		findViewById(R.id.select_layout).setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is handled in priority order: cancel a running search, leave selection mode, close
		// the filtered window, close a manual search, go up one folder, and finally finish at the
		// root. Each handled case returns early without calling super, so the default finish does
		// not run.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(Search.isRunning())
				Search.canceled=true;

			if(CustomListAdapter.isLongClick){
				refreshListView();
				return false;
			}

			if(FileOperations.isFilteredSearchWindowOpen){
				// The copy or cut list goes back to the caller, which passes it in again as
				// "selectedData" on the next launch.
				setResult(RESULT_OK,new Intent().putStringArrayListExtra("selectedData", directories.getSelectedDataForCopy()));
				if(!BillingClass.isAdsRemoved){
					interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_INT_ID));
					interstitialAd.loadAd();
				}
				finish();
				return super.onKeyDown(keyCode, event);
			}
			if(manualSearch){
				findViewById(R.id.searchLayout).setVisibility(View.GONE);
				manualSearch=false;
				updateListView();
				return false;
			}
			if (directories.getOpenDirectoryStack().size() != 1) {
				loadPreviousFolder();
				return false;
			}else {
				setResult(RESULT_OK,new Intent().putStringArrayListExtra("selectedData", directories.getSelectedDataForCopy()));
				if(!BillingClass.isAdsRemoved) {
					// The ads check comes first because interstitialAd is only assigned when ads
					// are enabled.
					if (interstitialAd.isAdLoaded()) {
						interstitialAd.show();
					}
				}
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		if(parent.equals(listview)){
			// The position indexes the path list that was built alongside the adapter.
			File f =new File(directories.getCurrentOpenFolderSubDirectories().get(position));
			if(f.isDirectory()){
				listview.setAdapter(getClickedFolderDirectories(position));
			}else if (f.isFile()) {
				FileOperations.openFile(f,getApplicationContext());
			}

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.items, menu);
		// The filtered view is not a single folder, so it hides folder-based search and new
		// folder.
		if(FileOperations.isFilteredSearchWindowOpen){
			MenuItem searchItem=menu.findItem(R.id.search);
			searchItem.setVisible(false);
			MenuItem newfolder=menu.findItem(R.id.newfolder);
			newfolder.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Recolours the first seven menu titles white; the menu from R.menu.items must have at
		// least seven items.
		for(int i=0;i<7;i++){
			SpannableString mNewTitle = new SpannableString(menu.getItem(i).getTitle());
			mNewTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, mNewTitle.length(), 0);
			Log.e("Menu Items",menu.getItem(i).getTitle().toString());
			menu.getItem(i).setTitle(mNewTitle);
		}
		// Items are addressed by position, so reordering R.menu.items changes which actions
		// appear. In selection mode, items 0 to 5 show except 3.
		if(CustomListAdapter.isLongClick){
			menu.getItem(5).setVisible(true);
			menu.getItem(4).setVisible(true);
			menu.getItem(3).setVisible(false);
			menu.getItem(2).setVisible(true);
			menu.getItem(1).setVisible(true);
			menu.getItem(0).setVisible(true);
		}else{
			menu.getItem(5).setVisible(false);
			menu.getItem(4).setVisible(false);
			// Outside selection mode, only item 3 can show, and only when copy or cut data is
			// pending and a real folder is open.
			if(!directories.getSelectedDataForCopy().isEmpty()&&!FileOperations.isFilteredSearchWindowOpen)
				menu.getItem(3).setVisible(true);
			else
				menu.getItem(3).setVisible(false);
			menu.getItem(2).setVisible(false);
			menu.getItem(1).setVisible(false);
			menu.getItem(0).setVisible(false);
		}
		return true;
	}

	// MENU ITEMS
	private void rename(){
		// Each action turns the adapter's selected row indexes into paths with
		// getMarkedFileAndFolders before acting.
		ArrayList<String>list=getMarkedFileAndFolders();
		directories.setSelectedData(list);
		if(!directories.getSelectedData().isEmpty()){
			FileOptionDialogs.RenameDialog rd=new FileOptionDialogs.RenameDialog(FileManager.this,directories.getSelectedData());
			rd.show();
		}else{
			Toast.makeText(getApplicationContext(),"Nothing Selected",Toast.LENGTH_LONG).show();
		}
	}

	private void deleteFiles(){
		ArrayList<String> list=getMarkedFileAndFolders();
		directories.setSelectedData(list);
		if(!directories.getSelectedData().isEmpty()){
			FileOptionDialogs.DeleteConfirmationDialog dc=new FileOptionDialogs.DeleteConfirmationDialog(UtilitiesFunctions.getCurrentContext(),directories.getSelectedData());
			dc.show();
		}else{
			UtilitiesFunctions.showToast("Nothing Selected");
		}
	}
	private void copyFiles(){
		// a copy after a cut that was not pasted keeps its sources
		FileOperations.isCut=false;
		ArrayList<String> list=getMarkedFileAndFolders();
		directories.setSelectedDataForCopy(list);
		if(directories.getSelectedDataForCopy().isEmpty())
			Toast.makeText(getApplicationContext(), "Select  Files/Folders To Copy", Toast.LENGTH_SHORT).show();
	}
	private void pasteSelectedFiles(){
		ArrayList<String>unique_prompt_files;
		// The paste goes into the folder on top of the stack. If checkForExistingFiles finds names
		// that already exist there, the overwrite-or-skip dialog takes over instead of copying at
		// once.
		File to =new File(directories.getOpenDirectoryStack().peek());
		ArrayList<String> from=directories.getSelectedDataForCopy();
		unique_prompt_files=FileOperations.checkForExistingFiles(from, to);
		if(unique_prompt_files.isEmpty()){
			StartCopy sc=new StartCopy(to,from);
			sc.execute();
			// The finish listener lets dataTransferFinished run once the copy completes.
			sc.setTransferFinishListener(this);
		}else{

			fileOperations.showOverWriteOrSkipFilesConfirmationDialog(unique_prompt_files,from,
					to);

		}

	}
	private void cutSelectedFiles(){
		FileOperations.isCut=true;
		ArrayList<String> list=getMarkedFileAndFolders();
		directories.setSelectedDataForCopy(list);
		if(directories.getSelectedDataForCopy().isEmpty())
			Toast.makeText(getApplicationContext(), "Select  Files/Folders To Cut", Toast.LENGTH_SHORT).show();
	}
	private void showDetailsOfSelectedFiles(){
		ArrayList<String> list=getMarkedFileAndFolders();
		directories.setSelectedData(list);
		if(directories.getSelectedData().isEmpty()){
			Toast.makeText(getApplicationContext(), "Please Select Something", Toast.LENGTH_LONG).show();

		}else{
			showDetails();
		}
	}
	private void shareSelectedFiles(){
		ArrayList<String> list=getMarkedFileAndFolders();
		directories.setSelectedData(list);
		if(!directories.getSelectedData().isEmpty()){
			fileOperations.shareSelectedFiles(directories.getSelectedData());
		}else{
			UtilitiesFunctions.showToast("Select Something to share");
		}
	}
	private void createNewFolder(){
		FileOptionDialogs.CreateFolderDialog cf=new FileOptionDialogs.CreateFolderDialog(FileManager.this,new File(directories.openFoldersStack.peek()));
		cf.show();
	}

	private void searchForFiles(){
		// Set before the dialog opens, so Back afterwards restores the folder through
		// updateListView. The path list is cleared so the dialog can fill it with matches.
		manualSearch=true;
		directories.getCurrentOpenFolderSubDirectories().clear();
		FileOptionDialogs.SearchDialog sd=new FileOptionDialogs.SearchDialog(FileManager.this,
				new File(directories.getOpenDirectoryStack().peek()),directories,listview);
		sd.show();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id) {
			case R.id.rname:
				rename();
				break;
			case R.id.del:
				deleteFiles();
				break;
			case R.id.cpy:
				copyFiles();
				// After copy or cut, the list leaves selection mode; the marked paths are already
				// stored.
				refreshListView();
				break;
			case R.id.pst:
				pasteSelectedFiles();
				break;
			case R.id.cut:
				cutSelectedFiles();
				refreshListView();
				break;
			case R.id.detail:
				showDetailsOfSelectedFiles();
				break;
			case R.id.share:
				shareSelectedFiles();
				break;
			case R.id.newfolder:
				createNewFolder();
				break;
			case R.id.search:
				searchForFiles();
				break;
		}

		// Always returns false, even for handled items.
		return false;
	}

	private void unSelectAllFilesAndFolders() {
		listview.getListAdapter().getSelectedFiles()
				.clear();
		listview.getListAdapter().notifyDataSetChanged();
		TextView v = (TextView) findViewById(R.id.selected_items_count);
		v.setVisibility(View.GONE);
		v.setText("");
	}

	private void selectAllFilesAndFolders() {
		listview.getListAdapter().selectAllItems();
		TextView v = (TextView) findViewById(R.id.selected_items_count);
		v.setVisibility(View.VISIBLE);
		v.setText("" + listview.getListAdapter().getSelectedFiles().size() + " Items");
	}

	/**
	 * Replaces the selection with every row whose type is in filter. For example, with filter
	 * [jpg] and rows [a.jpg, b.txt, c.jpg], indexes 0 and 2 are selected and "2 Items" is shown. A
	 * NullPointerException from the type lookup is ignored, leaving that row unselected.
	 */
	private void selectFilesByType(ArrayList<String> filter) {
		listview.getListAdapter().getSelectedFiles()
				.clear();
		for (int i = 0; i < directories.getCurrentOpenFolderSubDirectories().size(); i++) {
			try {
				if (filter.contains(FileOperations.
						getFileType((directories.getCurrentOpenFolderSubDirectories().get(i))))) {
					listview.getListAdapter()
							.getSelectedFiles().add(i);
				}
			}catch (NullPointerException e){}
		}

		listview.getListAdapter().notifyDataSetChanged();
		TextView v = (TextView) findViewById(R.id.selected_items_count);
		// The count label is only updated when something matched.
		if (listview.getListAdapter().getSelectedFiles()
				.size() > 0) {
			v.setVisibility(View.VISIBLE);
			v.setText(""
					+ listview.getListAdapter()
					.getSelectedFiles().size() + " Items");
		}

	}

	private void showDetails(){
		// On API 11 and later, the properties task runs on the thread pool so it does not wait
		// behind other AsyncTasks on the serial executor.
		if(Build.VERSION.SDK_INT>=11){
			DataProperties	properties=new DataProperties(directories.getSelectedData());
			properties.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			DataProperties	properties=new DataProperties(directories.getSelectedData());
			properties.execute();
		}

	}

	/**
	 * Maps selected row indexes to paths by scanning the path list for each index. For example,
	 * selections [2, 0] with rows [a, b, c] give [c, a], keeping the selection order. Indexes past
	 * the end of the list are dropped.
	 */
	private ArrayList<String> getMarkedFileAndFolders() {

		ArrayList<String> selectedData=new ArrayList<String>();
		ArrayList<Integer> selections= listview.getListAdapter().getSelectedFiles();
		for(int i=0;i<selections.size();i++){
			for(int j=0;j<directories.getCurrentOpenFolderSubDirectories().size();j++){
				// The Integer from selections is unboxed here, so this compares values rather than
				// object identity.
				if(selections.get(i)==j)
					selectedData.add(directories.getCurrentOpenFolderSubDirectories().get(j));
			}
		}
		return selectedData;
	}

	//ITEM LISTENER METHODS
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
		// Removing the click listener stops taps from opening items while the adapter, now in
		// isLongClick mode, handles selection; refreshListView restores it.
		listview.setOnItemClickListener(null);
		CustomListAdapter.isLongClick=true;
		listview.getListAdapter().notifyDataSetChanged();
		findViewById(R.id.select_layout).setVisibility(View.VISIBLE);
		return false;
	}

	@Override
	public void onClick(View v) {
		if(v.equals(findViewById(R.id.selection_checkbox))){
			if(((CheckBox)findViewById(R.id.selection_checkbox)).isChecked()){
				selectAllFilesAndFolders();
			}else{
				unSelectAllFilesAndFolders();
			}
		}else if(findViewById(R.id.advance_select_options).equals(v)){
			// The request code is matched in onActivityResult to apply the chosen type filter.
			startActivityForResult(new Intent(FileManager.this,AdvanceSelectionDialog.class),Constants.SELECTION_ACTIVITY);
		}
	}
	/**
	 * Builds the row data off the UI thread for a folder that was opened by a click. A dialog
	 * without a title is shown in onPreExecute and dismissed before the adapter is set on the
	 * list.
	 */
	public class AdapterSetter extends AsyncTask<File[],Void,CustomListAdapter>{
		Dialog dialog;
		CustomListView mListView;
		public AdapterSetter(CustomListView listView) {
			this.mListView=listView;
		}

		@Override
		protected void onPreExecute() {

			dialog=new Dialog(FileManager.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.processing_folder_dialog);
			dialog.show();
			Log.e("Dialog TAG"," showing dialog");
		}

		@Override
		protected CustomListAdapter doInBackground(File[]... params) {
			// Only the first array passed to execute is used.
			return new CustomListAdapter(FileManager.this,FileOperations.generateData(params[0]));
		}

		@Override
		protected void onPostExecute(CustomListAdapter result) {
			dialog.dismiss();
			mListView.setAdapter(result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only handles results from AdvanceSelectionDialog that were confirmed; the "SELECT_ITEMS"
		// list holds the file types to select.
		if (requestCode == Constants.SELECTION_ACTIVITY && resultCode == RESULT_OK) {
			ArrayList<String> filter = data.getStringArrayListExtra("SELECT_ITEMS");
			selectFilesByType(filter);
		}
	}
}
