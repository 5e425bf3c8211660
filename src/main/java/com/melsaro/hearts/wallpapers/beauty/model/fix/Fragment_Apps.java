/*
 * Lists apps fetched from MyDatas.appServer, and each row has an icon, a name and a button that
 * opens the app if it is installed or its store page if not. onCreateView inflates the list and
 * hides the ad containers and progress bar. onActivityCreated sets up the shared image loader,
 * attaches MyAdapter and starts getAPPsTask. The task loads the list off the UI thread and retries
 * on a null result, then swaps in the new list and notifies the adapter. getView checks install
 * state with PackageManager for each row and stores it in MyAPP.installed, which the button's
 * listener then reads.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class Fragment_Apps extends Fragment{


	ListView mListView;
	MyAdapter mAdapter;
	ProgressBar mProgressBar;
	/**
	 * It starts empty, so the list shows no rows until the task replaces it.
	 */
	ArrayList<MyAPP> mAppList = new ArrayList<MyAPP>();
	MyDatas md = new MyDatas();
	ImageLoader mImageLoader;
	DisplayImageOptions mImageOptions;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apps, container, false);
		mListView = (ListView)view.findViewById(R.id.listView_apps);

		adLayout = (FrameLayout) view.findViewById(R.id.ad_content_layout);
		adSpaceLayout = (FrameLayout) view.findViewById(R.id.ad_space_bar);
		adSpaceLayout.setVisibility(View.GONE);
		adLayout.setVisibility(View.GONE);

		mProgressBar = (ProgressBar)view.findViewById(R.id.myprogress);
		mProgressBar.setVisibility(View.GONE);
		return view;
	}

	FrameLayout adLayout;
	FrameLayout adSpaceLayout;
	private AdView admobAdView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initImageLoader();
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);

		// 0 is the starting attempt count.
		new getAPPsTask().execute(0);
	}

	private void initImageLoader()
	{
		// ImageLoader is a process-wide singleton that is configured only on first use; if it was
		// already set up, mImageOptions stays null here and the earlier configuration applies.
		mImageLoader = ImageLoader.getInstance();
		if(!mImageLoader.isInited())
		{
			mImageOptions = new DisplayImageOptions.Builder()
	        .showImageOnFail(R.drawable.image_failed)
	        .showImageOnLoading(R.drawable.image_loading)
	        .cacheInMemory(true)
	        .cacheOnDisk(true)
	        .build();
			ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(getActivity())
			.defaultDisplayImageOptions(mImageOptions)
			.build();
			mImageLoader.init(imageConfig);
		}
	}

	class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return mAppList!=null ? mAppList.size() : 0;
		}

		@Override
		public MyAPP getItem(int position) {
			if(mAppList!=null)
			{
				int size = mAppList.size();
				// A position out of range gives null, and both getView and the click listener
				// check for it.
				if(position>=0 && position<size)
				{
					return mAppList.get(position);
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			if (view == null) {
				// Child views are looked up once per inflated row and kept in the tag for reuse.
				view = getLayoutInflater(getArguments()).inflate(R.layout.adapter_list, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.appIcon = (ImageView)view.findViewById(R.id.app_icon);
				viewHolder.appName = (TextView)view.findViewById(R.id.app_name);
				viewHolder.btnInstall = (ImageView) view.findViewById(R.id.app_install);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Recycled rows must point their button at the current position
			viewHolder.btnInstall.setOnClickListener(new ItemViewOnclickListener(position));

			MyAPP myAPP = getItem(position);
			if(myAPP!=null)
			{
				if(mImageLoader!=null)
				{
					md.displayAppIcon(getActivity(), MyDatas.appServer, myAPP.appIcon, mImageLoader, viewHolder.appIcon);
				}

				viewHolder.appName.setText(myAPP.appName);
				PackageManager manager = getActivity().getPackageManager();
				PackageInfo pkgInfo = null;
				try{
					pkgInfo =manager.getPackageInfo(myAPP.pkgName, 0);
				}catch(PackageManager.NameNotFoundException ne){}
				// Install state is worked out again each time a row is drawn, so it reflects
				// installs and removals made after the list loaded; "1" means found and "" means
				// not found.
				if(pkgInfo==null)
				{
					myAPP.installed = "";
					viewHolder.btnInstall.setImageResource(R.drawable.xml_btn_free);
				}else{
					myAPP.installed = "1";
					viewHolder.btnInstall.setImageResource(R.drawable.xml_btn_open);
				}
			}
			return view;
		}
	    class ViewHolder {
            ImageView appIcon;
            TextView appName;
            ImageView btnInstall;
        }
	    class ItemViewOnclickListener implements View.OnClickListener
		{
	    	int pos = 0;
	    	public ItemViewOnclickListener(int position)
			{
	    		pos = position;
			}
			@Override
			public void onClick(View view) {
				switch(view.getId()){
				case R.id.app_install:
					MyAPP app = getItem(pos);
					// Only "1", set by getView, counts as installed and tries the launch intent;
					// if that intent is null nothing happens, and any other value goes to the
					// store page.
					if(app!=null && "1".equals(app.installed)){
						PackageManager pm = getActivity().getPackageManager();
						Intent intent = pm.getLaunchIntentForPackage(app.pkgName);
						if(intent!=null)
							startActivity(intent);
					}else{
						try{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+app.pkgName)));
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					break;
				}
			}
	    }
	}


	class getAPPsTask extends AsyncTask<Integer, Integer, Boolean>
	{
		ProgressDialog mProgressDialog;
		/**
		 * Attempts run with counts 0 to 3, and onPostExecute starts a new task only while the
		 * count is below 3.
		 */
		int retryTimes = 0;
		ArrayList<MyAPP> appList;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPostExecute(Boolean results) {
			super.onPostExecute(results);
			mProgressBar.setVisibility(View.GONE);
			if(results)
			{
				// The list is replaced here on the UI thread and only on success, so a failed
				// attempt keeps the rows already shown.
				mAppList = appList;
				mAdapter.notifyDataSetChanged();
			}else{
				if(retryTimes<3)
				{
					retryTimes++;
					new getAPPsTask().execute(retryTimes);
				}
			}
		}
		@Override
		protected Boolean doInBackground(Integer... params) {
			retryTimes = params[0];
			MyDatas md = new MyDatas();
			// A null result leaves mAppList as it is and causes a retry; the list is replaced on
			// the UI thread in onPostExecute.
			appList = md.getApps(getActivity(), MyDatas.appServer);
			if(appList!=null)return true;
			return false;
		}
	}
}
