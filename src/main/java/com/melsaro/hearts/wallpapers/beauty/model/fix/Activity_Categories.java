/*
 * Shows a full-screen list of wallpaper categories; tapping one stores its name in
 * MyDatas.selectedCategory and opens Activity_Tab. On creation it copies the bundled "wp.mp3"
 * asset into the database folder if that file is missing. It then loads display flags from
 * MyPreference into MyDatas and picks either the two-entry or four-entry category set. A
 * background task then calls MyDatas.getTags and chains retries on failure. Afterwards it may
 * offer an update dialog and re-pick the category set. Every dialog is raised by posting a message
 * to MyHandler, and the back key asks for confirmation before finishing.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class Activity_Categories extends Activity {

	MyAdapter mAdapter;
	ListView mListView;

	/**
	 * Icons for every category in list order; entry i is shown beside categoryNamesAll[i], so the
	 * name resource array needs at least as many entries.
	 */
	int[] categoryIconsAll = {R.drawable.category_all, R.drawable.category_hearts, R.drawable.category_roses, R.drawable.category_sunsets};
	String[] categoryNamesAll;

	/**
	 * Reduced set used while MyDatas.isShowWPS4Check is true, paired by index with
	 * categoryNamesChecked in the same way.
	 */
	int[] categoryIconsChecked = {R.drawable.category_all, R.drawable.category_hearts};
	String[] categoryNamesChecked;

	/**
	 * The displayed pair, always switched together in initData and onPostExecute; the adapter
	 * counts rows from the icon array and reads names at the same positions.
	 */
	int[] mCategoryIcons;
	String[] mCategoryNames;

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A null name leaves the previous MyDatas.selectedCategory in place, but Activity_Tab
			// is still opened.
			String selectedCategory = mCategoryNames[position];
			if(selectedCategory != null) {
				MyDatas.selectedCategory = selectedCategory;
			}
			
			Intent intent = new Intent(Activity_Categories.this, Activity_Tab.class);
			startActivity(intent);// open Activity-Tab
		}
	};

	/**
	 * Created with the activity on the main thread, so dialog requests posted through it are
	 * handled there.
	 */
	MyHandler mHandler = new MyHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_categories);

		// initData must run before initView because the adapter reads mCategoryIcons and
		// mCategoryNames as soon as it is attached.
		initData();
		initView();

		// The first attempt runs with retry count 0; onPostExecute chains any further attempts.
		new CheckEverythingTask().execute(0);
	}
	

	void initData() {
		categoryNamesAll = getResources().getStringArray(R.array.category_names_all);
		categoryNamesChecked = getResources().getStringArray(R.array.category_names_checked);
		// Passing true allows a single delete-and-recopy if the existing database file holds no
		// data.
		readDBFile(true);

		MyPreference mPreference = new MyPreference(this);
		MyDatas.isShowAD4Check = mPreference.isShowAD4Check();
		MyDatas.isShowWPS4Check = mPreference.isShowWPSs4Check();
		MyDatas.isShowWPS4USCheck = mPreference.isShowWPSs4Check4USCountry();

		MyDatas.setDoneFolder();

		if (MyDatas.isShowWPS4Check) {
			mCategoryIcons = categoryIconsChecked;
			mCategoryNames = categoryNamesChecked;
		} else {
			mCategoryIcons = categoryIconsAll;
			mCategoryNames = categoryNamesAll;
		}
	}

	void initView() {
		mListView = (ListView) findViewById(R.id.categoriesList);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(onItemClickListener);
	}

	private void readDBFile(boolean oneTime) {
		try {
			// Only the parent directory of the database path is used; the trailing slash lets the
			// file name be appended directly.
			String dbFilePathStr = getDatabasePath("wp.mp3").getParent() + "/";
			File dbFilePath = new File(dbFilePathStr);
			if (!dbFilePath.exists()) {
				dbFilePath.mkdir();
			}

			String dbFileStr = dbFilePathStr + "wp.mp3";
			File dbFile = new File(dbFileStr);

			// A missing file is created and filled from the bundled asset of the same name in
			// 1024-byte chunks.
			if (!dbFile.exists()) {
				try {
					dbFile.createNewFile();
					InputStream is = getAssets().open("wp.mp3");
					if (is != null) {
						FileOutputStream fos = new FileOutputStream(dbFile);
						byte[] buffer = new byte[1024];
						int length;
						int readCount = 0;
						while ((length = is.read(buffer)) != -1) {
							// On the first chunk only, the same open asset stream is also passed
							// to MyDatas.readInputStream before that chunk is written.
							if (readCount == 0) {
								MyDatas md = new MyDatas();
								md.readInputStream(this, is);
							}
							fos.write(buffer, 0, length);
							readCount++;
						}
						
						is.close();
						fos.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// For an existing file, MyDB reports whether it holds any data, and the helper is
				// closed right after the check.
				MyDB mDB = new MyDB(this);
				boolean hasAnyDatas = mDB.hasAnyDatas();
				mDB.close();

				// The recursive call passes false and finds the file deleted, so it goes straight
				// to the copy branch; an empty file is recopied at most once per call from
				// initData.
				if (!hasAnyDatas && oneTime) {
					dbFile.delete();
					readDBFile(false);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class CheckEverythingTask extends AsyncTask<Integer, Integer, Boolean> {

		ProgressDialog mProgressDialog;
		MyPreference mPreference = new MyPreference(
				Activity_Categories.this);
		/**
		 * Set from the execute argument, so each chained task knows how many attempts came before
		 * it.
		 */
		int retryTimes = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is requested only while the first-use flag is set.
			if (mPreference.isFirstTimeUseApp()) {
				mHandler.showProgressDialog();
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mHandler.hiddenProgressDialog();
			// The first-use flag is cleared before any retry is started.
			if (mPreference.isFirstTimeUseApp()) {
				mPreference.setFirstTimeUseApp(false);
			}

			if (result) {
				if (MyDatas.isNeedUpdate(Activity_Categories.this)) {
					mHandler.showUpdateDialog();
				}
			} else {
				// Attempts run with counts 0, 1, 2 and 3; when the attempt with count 3 fails no
				// new task is started, giving four tries in all.
				if (retryTimes < 3) {
					retryTimes++;
					new CheckEverythingTask().execute(retryTimes);
				}
			}

			// When MyDatas asks for a refresh, the set is chosen again from the current
			// isShowWPS4Check, the flag is cleared and the list is redrawn.
			if (MyDatas.needUpdateAllViews) {
				if (MyDatas.isShowWPS4Check) {
					mCategoryIcons = categoryIconsChecked;
					mCategoryNames = categoryNamesChecked;
				} else {
					mCategoryIcons = categoryIconsAll;
					mCategoryNames = categoryNamesAll;
				}

				MyDatas.needUpdateAllViews = false;
				mAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			retryTimes = params[0];

			MyDatas md = new MyDatas();
			// Runs off the main thread; on success setNeed4Check is called before reporting true.
			boolean hasGetTags = md.getTags(Activity_Categories.this, MyDatas.wpsServer);
			if (hasGetTags) {
				MyDatas.setNeed4Check(Activity_Categories.this);
				return true;
			} else {
				// Attempts with count below 3 only report failure so onPostExecute can retry; the
				// attempt with count 3 falls back to the saved preference flags and calls
				// setDoneFolder.
				if (retryTimes < 3){
					return false;
				}
				
				MyDatas.isShowAD4Check = mPreference.isShowAD4Check();
				MyDatas.isShowWPS4Check = mPreference.isShowWPSs4Check();
				MyDatas.isShowWPS4USCheck = mPreference
						.isShowWPSs4Check4USCountry();

				MyDatas.setDoneFolder();
				return false;
			}
		}
	}

	class MyHandler extends Handler {

		/**
		 * Message codes; each public method below only posts its code, and handleMessage builds or
		 * dismisses the dialogs.
		 */
		public final int MSG_SHOW_PROGRESSDIALOG = 1;
		public final int MSG_HIDDEN_PROGRESSDIALOG = 2;
		public final int MSG_SHOW_UPDATE_DIALOG = 3;
		public final int MSG_SHOW_EXIT_DIALOG = 4;

		ProgressDialog progressDialog;

		public void showProgressDialog() {
			sendEmptyMessage(MSG_SHOW_PROGRESSDIALOG);
		}

		public void hiddenProgressDialog() {
			sendEmptyMessage(MSG_HIDDEN_PROGRESSDIALOG);
		}

		public void showUpdateDialog() {
			sendEmptyMessage(MSG_SHOW_UPDATE_DIALOG);
		}

		public void showExitDialog() {
			sendEmptyMessage(MSG_SHOW_EXIT_DIALOG);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_PROGRESSDIALOG:
				progressDialog = ProgressDialog.show(Activity_Categories.this,
						getString(R.string.dialog_init_title), getString(R.string.dialog_init_message));
				break;
			case MSG_HIDDEN_PROGRESSDIALOG:
				// The dialog is null when it was never shown because this was not the first use,
				// so hiding must tolerate that.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case MSG_SHOW_UPDATE_DIALOG:
				new AlertDialog.Builder(Activity_Categories.this)
						.setTitle(getString(R.string.dialog_update_title))
						.setMessage(getString(R.string.dialog_update_message))
						.setPositiveButton(getString(R.string.dialog_ok_button),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {

										String pkgName = MyDatas.pkgName;
										// A package name that is null or only spaces, e.g. "  "
										// which becomes "" after removing spaces, falls back to
										// this app's own package.
										if (pkgName == null
												|| pkgName.replaceAll(" ", "")
														.equals("")) {
											pkgName = Activity_Categories.this
													.getPackageName();
										}
										// Opening the store link can fail when no app handles
										// market: URIs; the failure is only logged.
										try {
											Intent intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse("market://details?id="
															+ pkgName));
											startActivity(intent);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								})
						.setNegativeButton(
								getString(R.string.dialog_cancel_button),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}

								}).show();
				break;
			case MSG_SHOW_EXIT_DIALOG:
				new AlertDialog.Builder(Activity_Categories.this)
						.setTitle(getString(R.string.dialog_exit_title))
						.setMessage(getString(R.string.dialog_exit_message))
						.setPositiveButton(getString(R.string.dialog_ok_button),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Confirming here is how the back key closes this screen,
										// since onKeyDown consumes that key.
										Activity_Categories.this.finish();
									}
								})
						.setNegativeButton(
								getString(R.string.dialog_cancel_button),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}

								}).show();
				break;
			}
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true stops the default back handling, so the exit dialog decides instead.
		case KeyEvent.KEYCODE_BACK:
			mHandler.showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count follows the icon array, so the name array must be at least as long.
			return mCategoryIcons.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the drawable resource id, boxed as an Integer.
			return mCategoryIcons[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows inflate the layout and cache their child views in a ViewHolder tag;
			// recycled rows reuse that holder instead of looking the views up again.
			if (convertView == null) {
				convertView = LayoutInflater.from(Activity_Categories.this)
						.inflate(R.layout.adapter_categories_list, parent,
								false);
				viewHolder = new ViewHolder();
				viewHolder.categoryIcon = (ImageView) convertView
						.findViewById(R.id.category_icon);
				viewHolder.categoryName = (TextView) convertView
						.findViewById(R.id.category_name);
				viewHolder.categoryArrow = (ImageView) convertView
						.findViewById(R.id.category_arrow);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (viewHolder != null) {
				viewHolder.categoryIcon
						.setImageResource(mCategoryIcons[position]);
				viewHolder.categoryName.setText(mCategoryNames[position]);
			}
			
			return convertView;
		}

	}

	class ViewHolder {
		ImageView categoryIcon;
		TextView categoryName;
		ImageView categoryArrow;
	}

}
