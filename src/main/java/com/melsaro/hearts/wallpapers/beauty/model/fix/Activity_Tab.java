/*
 * Runs a full-screen four-tab screen (new, views, downloads, apps) and switches tabs by hiding
 * every existing fragment and then adding or showing the chosen one in a single transaction. When
 * MyDatas.only_one_category is set, onCreate also starts CheckEverythingTask, loads stored flags
 * through initData and prepares the database file through readDBFile before initViews reselects
 * the tab held in the static tabIndex. The background task fetches tags from MyDatas.wpsServer and
 * retries on failure. When it finishes it may ask MyHandler for an update dialog and refresh the
 * gallery fragments. MyHandler turns every dialog request into a message handled in handleMessage,
 * and the back key either asks through its exit dialog or finishes the activity.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Activity_Tab extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_tab);

		// These static flags outlive any one activity instance, so each creation clears them.
		MyDatas.fullADHasShowed = false;
		MyDatas.videoADHasShowed = false;
		
		// The application context is the one the background task passes to getTags.
		mContext = getApplicationContext();
		fragmentManager = getSupportFragmentManager();	
		// After a recreation the manager has restored the tabs' fragments: keep using them.
		fragmentNew = (Fragment_Gallery_Base)fragmentManager.findFragmentByTag("new");
		fragmentViews = (Fragment_Gallery_Base)fragmentManager.findFragmentByTag("views");
		fragmentDownloads = (Fragment_Gallery_Base)fragmentManager.findFragmentByTag("downloads");
		fragmentApps = (Fragment_Apps)fragmentManager.findFragmentByTag("apps");
		
		// Only in single-category mode does the activity run the server check, load stored flags
		// and prepare the database.
		if (MyDatas.only_one_category) {
			// The 0 argument is the starting attempt count that doInBackground reads into
			// retryTimes.
			new CheckEverythingTask().execute(0);
			// This fills the MyDatas flags from preferences right away, before the asynchronous
			// task has finished; doInBackground reloads the same flags only after its last failed
			// attempt.
			initData();
			// true allows a single delete-and-recopy if an existing file holds no data.
			readDBFile(true);
		}
		initViews();
	}
	
	/**
	 * Copies the three stored show-flags from preferences into the static MyDatas fields and then
	 * calls setDoneFolder; CheckEverythingTask repeats these four steps when its retries run out.
	 */
	private void initData()
	{
		MyPreference mPreference = new MyPreference(this);
		MyDatas.isShowAD4Check = mPreference.isShowAD4Check();
		MyDatas.isShowWPS4Check = mPreference.isShowWPSs4Check();
		MyDatas.isShowWPS4USCheck = mPreference.isShowWPSs4Check4USCountry();
		MyDatas.setDoneFolder();
	}
	
	// Copies the bundled database from assets; if an existing copy is empty it is recreated once.
    private void readDBFile(boolean oneTime)
	{
		try{			
			// The target sits in the directory the platform uses for a database of this name, and
			// that directory is created first if it does not yet exist.
			String dbFilePathStr = getDatabasePath("wp.mp3").getParent() + "/";
			File dbFilePath  = new File(dbFilePathStr);   
			if(!dbFilePath.exists())
			{
				dbFilePath.mkdir();
			}
			
			String dbFileStr = dbFilePathStr+"wp.mp3" ;
			File dbFile  = new File(dbFileStr);			
			if(!dbFile.exists())
			{
				try
				{
					// The empty file is created, then the asset is copied into it in 1024-byte
					// chunks.
					dbFile.createNewFile();
					InputStream is = getAssets().open("wp.mp3");
					if(is!=null)
					{
						FileOutputStream fos = new FileOutputStream(dbFile);
						byte[] buffer = new byte[1024];
						int length;
						int readCount = 0;
						while ((length = is.read(buffer))!= -1){
							// readCount is 0 only for the first chunk, so readInputStream runs
							// once per copy.
							if(readCount == 0)
							{
								MyDatas md = new MyDatas();
								md.readInputStream(this, is);
							}
							fos.write(buffer, 0, length);
							readCount++;
						}
						is.close();
						fos.close();
					}
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}else{
				// An existing file is opened through MyDB only to ask whether it has data, and it
				// is closed before any delete.
				MyDB mDB = new MyDB(this);
				boolean hasAnyDatas = mDB.hasAnyDatas();
				mDB.close();
				// The nested call passes false, so an asset that still yields no data is kept
				// after one recopy and the recursion stops.
				if(!hasAnyDatas && oneTime)
				{
					dbFile.delete();
					readDBFile(false);
				}
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
    
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{  
		boolean flag = false;
		switch (keyCode)
		{  
		// Returning true for the back key keeps the framework from doing its own back handling.
		case KeyEvent.KEYCODE_BACK:  
			if(MyDatas.only_one_category)
			{
				mHandler.showExitDialog();
			}else{
				finish();
			}
			flag = true;
			break;
		default:  
			// Every other key goes to the default handling.
			flag = super.onKeyDown(keyCode, event);  
		}  
		return flag;  
	}
	
	/**
	 * Each tab has one widget of each kind; setTabSelection copies the chosen tab's icon, text and
	 * line into the *_selected fields.
	 */
	ImageView icon_new, icon_views, icon_downloads, icon_apps;
	TextView text_new, text_views, text_downloads, text_apps;
	RelativeLayout layout_new, layout_views, layout_downloads, layout_apps;
	ImageView line_new, line_views, line_downloads, line_apps;
	
	/**
	 * These stay null until a tab is first shown or is found by tag in onCreate, and hideFragments
	 * and setTabSelection use null to mean "never added".
	 */
	Fragment_Gallery_Base fragmentNew;
	Fragment_Gallery_Base fragmentViews;
	Fragment_Gallery_Base fragmentDownloads;
	Fragment_Apps fragmentApps;
	FragmentManager fragmentManager;
	Context mContext;
	/**
	 * It is created along with the activity, so its messages are handled on the thread that built
	 * the activity.
	 */
	MyHandler mHandler = new MyHandler();
	
	private void initViews()
	{
		layout_new = (RelativeLayout)findViewById(R.id.tab_new_layout);
		layout_views = (RelativeLayout)findViewById(R.id.tab_views_layout);
		layout_downloads = (RelativeLayout)findViewById(R.id.tab_downloads_layout);
		layout_apps = (RelativeLayout)findViewById(R.id.tab_apps_layout);
		
		icon_new = (ImageView)findViewById(R.id.icon_new);
		icon_views = (ImageView)findViewById(R.id.icon_views);
		icon_downloads = (ImageView)findViewById(R.id.icon_downloads);
		icon_apps = (ImageView)findViewById(R.id.icon_apps);
		
		text_new = (TextView)findViewById(R.id.text_new);
		text_views = (TextView)findViewById(R.id.text_views);
		text_downloads = (TextView)findViewById(R.id.text_downloads);
		text_apps = (TextView)findViewById(R.id.text_apps);
		
		line_new = (ImageView)findViewById(R.id.line_new);
		line_views = (ImageView)findViewById(R.id.line_views);
		line_downloads = (ImageView)findViewById(R.id.line_downloads);
		line_apps = (ImageView)findViewById(R.id.line_apps);
		
		layout_new.setOnClickListener(onClickListener);
		layout_views.setOnClickListener(onClickListener);
		layout_downloads.setOnClickListener(onClickListener);
		layout_apps.setOnClickListener(onClickListener);

		// Because tabIndex is static, a new instance reopens the tab last chosen by any earlier
		// instance; at first that is the New tab.
		setTabSelection(tabIndex);
	}
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.tab_new_layout:
					setTabSelection(TAB_NEW_INDEX);
					break;
				case R.id.tab_views_layout:
					setTabSelection(TAB_VIEWS_INDEX);
					break;
				case R.id.tab_downloads_layout:
					setTabSelection(TAB_DOWNLOADS_INDEX);
					break;
				case R.id.tab_apps_layout:
					setTabSelection(TAB_APPS_INDEX);
					break;
				default:
					break;
			}
		}
	};
	
	private final static int TAB_NEW_INDEX = 0;
	private final static int TAB_VIEWS_INDEX = 1;
	private final static int TAB_DOWNLOADS_INDEX = 2;
	private final static int TAB_APPS_INDEX = 3;
	
	static int tabIndex = TAB_NEW_INDEX;
	
	/**
	 * These point at the highlighted tab's widgets; they are null before the first selection,
	 * which is why clearTabSelection tests each one.
	 */
	ImageView icon_selected, line_selected;
	TextView text_selected;
	
	private void clearTabSelection() {
		if(icon_selected!=null)icon_selected.setSelected(false);
		if(text_selected!=null)text_selected.setTextColor(getResources().getColor(R.color.color_tab_text_unselected));
		if(line_selected!=null)line_selected.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The order is: unhighlight the old tab, hide every added fragment, then add or show the new
	 * one, all committed at once so only one tab's fragment is visible. For example, opening Apps
	 * (3) from New (0) for the first time hides fragmentNew and adds a new Fragment_Apps tagged
	 * "apps".
	 */
	private void setTabSelection(int index) {
		tabIndex = index;
		clearTabSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		
		switch (index) {
			case TAB_NEW_INDEX:
				icon_selected = icon_new;
				line_selected = line_new;
				text_selected = text_new;
				if (fragmentNew == null) {
					fragmentNew = new Fragment_New();
					// The tag lets onCreate find this fragment again after a recreation.
					transaction.add(R.id.content, fragmentNew, "new");
				} else {
					transaction.show(fragmentNew);
				}
				break;
			case TAB_VIEWS_INDEX:
				icon_selected = icon_views;
				line_selected = line_views;
				text_selected = text_views;
				if (fragmentViews == null) {
					fragmentViews = new Fragment_Views();
					transaction.add(R.id.content, fragmentViews, "views");
				} else {
					transaction.show(fragmentViews);
				}
				break;
			case TAB_DOWNLOADS_INDEX:
				icon_selected = icon_downloads;
				line_selected = line_downloads;
				text_selected = text_downloads;
				if (fragmentDownloads == null) {
					fragmentDownloads = new Fragment_Downloads();
					transaction.add(R.id.content, fragmentDownloads, "downloads");
				} else {
					transaction.show(fragmentDownloads);
				}
				break;
			case TAB_APPS_INDEX:
				icon_selected = icon_apps;
				line_selected = line_apps;
				text_selected = text_apps;
				if (fragmentApps == null) {
					fragmentApps = new Fragment_Apps();
					transaction.add(R.id.content, fragmentApps, "apps");
				} else {
					transaction.show(fragmentApps);
				}
				break;
		}
		icon_selected.setSelected(true);
		line_selected.setVisibility(View.VISIBLE);
		text_selected.setTextColor(getResources().getColor(R.color.color_tab_text_selected));
		transaction.commit();
	}
	
	/**
	 * Null fragments were never added to the manager, so there is nothing to hide.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (fragmentNew != null) {
			transaction.hide(fragmentNew);
		}
		if (fragmentViews != null) {
			transaction.hide(fragmentViews);
		}
		if (fragmentDownloads != null) {
			transaction.hide(fragmentDownloads);
		}
		if (fragmentApps != null) {
			transaction.hide(fragmentApps);
		}
	}
	
	/**
	 * Fetches server tags off the UI thread; the progress dialog appears only while the app is in
	 * first use.
	 */
	class CheckEverythingTask extends AsyncTask<Integer, Integer, Boolean>
	{
		ProgressDialog mProgressDialog;
		MyPreference mPreference = new MyPreference(Activity_Tab.this);
		/**
		 * This holds the attempt number given to execute, and each retry starts a fresh task with
		 * the count raised by one.
		 */
		int retryTimes = 0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mPreference.isFirstTimeUseApp())
			{
				mHandler.showProgressDialog();
			}	
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mHandler.hiddenProgressDialog();
			// The flag is cleared after the first attempt whatever its result, so retries and
			// later launches skip the progress dialog.
			if(mPreference.isFirstTimeUseApp())
			{
				mPreference.setFirstTimeUseApp(false);
			}
			// When tags are fetched, the update dialog appears only if isNeedUpdate agrees. When
			// they are not, attempts run with counts 0, 1, 2 and 3, four in all, and a task with
			// count 3 starts no further retry.
			if(result)
			{
				if(MyDatas.isNeedUpdate(Activity_Tab.this))
				{
					mHandler.showUpdateDialog();
				}
			}else{
				if(retryTimes<3)
				{
					retryTimes++;
					new CheckEverythingTask().execute(retryTimes);
				}
			}			
			
			if(MyDatas.only_one_category)
			{				
				// Either flag triggers the refresh, but only needUpdateAllViews is cleared here,
				// and fragmentApps is not refreshed.
				if(MyDatas.needUpdateAllViews || MyDatas.needUpdateADViews)
				{
					K.v("UPDATE ALL VIEWS");
					if(fragmentNew!=null)fragmentNew.updateAllViews();
					if(fragmentViews!=null)fragmentViews.updateAllViews();
					if(fragmentDownloads!=null)fragmentDownloads.updateAllViews();
					
					MyDatas.needUpdateAllViews = false;
				}
			}
		}
		@Override
		protected Boolean doInBackground(Integer... params) {
			retryTimes = params[0];
			MyDatas md = new MyDatas();
			boolean hasGetTags = md.getTags(mContext, MyDatas.wpsServer);
			if(hasGetTags)
			{
				MyDatas.setNeed4Check(Activity_Tab.this);
				return true;
			}else{
				// While retries remain, returning false makes onPostExecute start another attempt.
				// On the attempt with count 3, the stored preference flags are loaded as a
				// fallback before false is returned.
				if(retryTimes<3)
				{
					return false;
				}
				else{
					MyDatas.isShowAD4Check = mPreference.isShowAD4Check();
					MyDatas.isShowWPS4Check = mPreference.isShowWPSs4Check();
					MyDatas.isShowWPS4USCheck = mPreference.isShowWPSs4Check4USCountry();
					MyDatas.setDoneFolder();
				}
			}			
			return false;
		}
	}	
	/**
	 * Each public method posts an empty message, and handleMessage builds or dismisses the dialog
	 * when that message is processed.
	 */
	class MyHandler extends Handler
	{
		public final int MSG_SHOW_PROGRESSDIALOG = 1;
		public final int MSG_HIDDEN_PROGRESSDIALOG = 2;
		public final int MSG_SHOW_UPDATE_DIALOG = 3;
		public final int MSG_SHOW_EXIT_DIALOG = 4;
		/**
		 * This keeps the dialog created by the show message so the hide message can dismiss it,
		 * but only while it is still showing.
		 */
		ProgressDialog progressDialog;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what)
			{
				case MSG_SHOW_PROGRESSDIALOG:
					progressDialog = ProgressDialog.show(Activity_Tab.this, getString(R.string.dialog_init_title),
							getString(R.string.dialog_init_message));
					break;
				case MSG_HIDDEN_PROGRESSDIALOG:
					if(progressDialog!=null && progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
					break;
				case MSG_SHOW_UPDATE_DIALOG:
					new AlertDialog.Builder(Activity_Tab.this)
					.setTitle(getString(R.string.dialog_update_title))
					.setMessage(getString(R.string.dialog_update_message))
					.setPositiveButton(getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String pkgName = MyDatas.pkgName;
							// A name made only of spaces falls back to this app's own package for
							// the store link.
							if(pkgName!=null && pkgName.replaceAll(" ", "").equals("")){
								pkgName = getPackageName();
							}
							// If no activity can open the market URI, the exception is caught and
							// printed, and nothing opens.
							try{
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pkgName)));
							}catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					})
					.setNegativeButton(getString(R.string.dialog_cancel_button), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
					break;
				case MSG_SHOW_EXIT_DIALOG:
					new AlertDialog.Builder(Activity_Tab.this)
					.setTitle(getString(R.string.dialog_exit_title))
					.setMessage(getString(R.string.dialog_exit_message))
					.setPositiveButton(getString(R.string.dialog_ok_button), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This ends the whole process, not only this activity.
							System.exit(0);
						}
					})
					.setNegativeButton(getString(R.string.dialog_cancel_button), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
					break;
			}
		}
		
		public void showProgressDialog()
		{
			sendEmptyMessage(MSG_SHOW_PROGRESSDIALOG);
		}
		public void hiddenProgressDialog()
		{
			sendEmptyMessage(MSG_HIDDEN_PROGRESSDIALOG);
		}
		public void showUpdateDialog()
		{
			sendEmptyMessage(MSG_SHOW_UPDATE_DIALOG);
		}
		public void showExitDialog()
		{
			sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);
		}
	}
}
