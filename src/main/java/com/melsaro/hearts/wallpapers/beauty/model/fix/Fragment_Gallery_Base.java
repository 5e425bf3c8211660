package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Gallery page of MyDatas.selectedCategory, imagesNumsEveryPage thumbnails a page ordered by
 * orderBy; subclasses change where the rows come from through getTotalPages and getImagesFromDB.
 */
public class Fragment_Gallery_Base extends Fragment {

	/**
	 * Pasted into ORDER BY as a column name, so it must name a wps column.
	 */
	String orderBy = "filename";
	// 1 New, 2 Views, 3 Downloads; 0 for the favourites and search screens.
	int currentFragment = 0;
	MyDB mDB;
	/**
	 * Row offset of the first row on the current page.
	 */
	int imageDBIndex = 0;
	int pageIndex = 0;
	int totalPages = 0;
	int imagesNumsEveryPage = MyDatas.PERPAGE_SHOW_NUM;
	/**
	 * Rows fetched per page; the adapter shows at most imagesNumsEveryPage of them.
	 */
	int GET_FROM_DB_EVERYTIME = MyDatas.EVERYTIME_GET_DB_NUM;
	ArrayList<MyWPS> mImagesList = new ArrayList<MyWPS>();

	static final int REQUEST_CODE_GALLERY = 1;

	GridView mGridView;
	MyAdapter mAdapter;
	TextView pageText;
	View btnPrev, btnNext, btnFavorites;
	EditText searchText;
	ImageLoader mImageLoader;

	/**
	 * Logs interstitial load failures in full through K.full_msg.
	 */
	public ChartboostDelegate delegate = new ChartboostDelegate() {

		@Override
		public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
			K.full_msg("DID FAIL TO LOAD INTERSTITIAL '" + location + " Error: " + error.name());
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gallery, container, false);
		mGridView = (GridView) view.findViewById(R.id.gallery_grid);
		pageText = (TextView) view.findViewById(R.id.gallery_page);
		btnPrev = view.findViewById(R.id.btn_prev);
		btnNext = view.findViewById(R.id.btn_next);
		btnFavorites = view.findViewById(R.id.btn_favorites);
		searchText = (EditText) view.findViewById(R.id.search_text);

		btnPrev.setOnClickListener(onClickListener);
		btnNext.setOnClickListener(onClickListener);
		btnFavorites.setOnClickListener(onClickListener);
		view.findViewById(R.id.btn_search).setOnClickListener(onClickListener);
		mGridView.setOnItemClickListener(onItemClickListener);
		// Only the tabs lead to the favourites screen.
		btnFavorites.setVisibility(currentFragment > 0 ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The loader must exist before the adapter binds rows, and initData must run before
		// updateViews, which reads totalPages.
		initImageLoader();
		mAdapter = new MyAdapter();
		mGridView.setAdapter(mAdapter);
		initData();
		updateViews();
	}

	private void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		// ImageLoader is one instance per process, so only the first fragment to get here sets its
		// options.
		if (!mImageLoader.isInited()) {
			DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.image_failed)
					.showImageOnLoading(R.drawable.image_loading)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.build();
			mImageLoader.init(new ImageLoaderConfiguration.Builder(getActivity())
					.defaultDisplayImageOptions(imageOptions).build());
		}
	}

	/**
	 * Restarts at the first page, then reloads the page count and that page's rows.
	 */
	protected void initData() {
		pageIndex = 0;
		getTotalPages();
		getImagesFromDB();
	}

	protected void getTotalPages() {
		mDB = new MyDB(getActivity());
		int count = mDB.getCountsByCategory(MyDatas.selectedCategory);
		mDB.close();
		// Rounds up: 25 rows at 12 a page give (25 + 11) / 12 = 3 pages; 0 rows give 0 pages.
		totalPages = (count + imagesNumsEveryPage - 1) / imagesNumsEveryPage;
	}

	protected void getImagesFromDB() {
		mDB = new MyDB(getActivity());
		// Page 2 at 12 a page starts at row 24.
		imageDBIndex = pageIndex * imagesNumsEveryPage;
		mImagesList = mDB.getWPSs(MyDatas.selectedCategory, orderBy, imageDBIndex, GET_FROM_DB_EVERYTIME);
		mDB.close();
	}

	protected void updateViews() {
		mAdapter.notifyDataSetChanged();
		// With no rows the text reads 0/0, not 1/0.
		pageText.setText((totalPages == 0 ? 0 : pageIndex + 1) + "/" + totalPages);
		btnPrev.setEnabled(pageIndex > 0);
		// With 0 pages, pageIndex < -1 fails, so Next stays off.
		btnNext.setEnabled(pageIndex < totalPages - 1);
	}

	// Reloads after the check flags changed, which changes the rows that MyDB returns.
	public void updateAllViews() {
		// mAdapter is null until onActivityCreated, so a call before the views exist does nothing.
		if (mAdapter != null) {
			initData();
			updateViews();
		}
	}

	protected void doSearch(int aResultCount, String aKeywords) {
		Intent intent = new Intent(getActivity(), Activity_SearchResult.class);
		intent.putExtra(getString(R.string.keywords), aKeywords);
		intent.putExtra(getString(R.string.searchResultCount), aResultCount);
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	/**
	 * The database and the in-memory row both change, so the star updates without a reload.
	 */
	protected void setFavorite(MyWPS wps, boolean isTrue) {
		mDB = new MyDB(getActivity());
		mDB.setFavorite(wps, isTrue);
		mDB.close();
		wps.favorite = isTrue ? "1" : "0";
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The favourites or search screen changed a favourite.
		if (resultCode == Activity.RESULT_OK) {
			getImagesFromDB();
			updateViews();
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.btn_prev:
					if (pageIndex > 0) {
						pageIndex--;
						getImagesFromDB();
						updateViews();
					}
					break;
				case R.id.btn_next:
					if (pageIndex < totalPages - 1) {
						pageIndex++;
						getImagesFromDB();
						updateViews();
					}
					break;
				case R.id.btn_search:
					String keywords = searchText.getText().toString().trim();
					// Blank keywords start no search.
					if (keywords.length() > 0) {
						mDB = new MyDB(getActivity());
						int count = mDB.getCountsBySearch(keywords);
						mDB.close();
						doSearch(count, keywords);
					}
					break;
				case R.id.btn_favorites:
					mDB = new MyDB(getActivity());
					int favoritesCount = mDB.getCountsByFavorites();
					mDB.close();
					Intent intent = new Intent(getActivity(), Activity_Favorites.class);
					intent.putExtra(getString(R.string.favorite_count), favoritesCount);
					startActivityForResult(intent, REQUEST_CODE_GALLERY);
					break;
			}
		}
	};

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position stays below the page size, since getCount caps it.
			MyWPS wps = mAdapter.getItem(position);
			Intent intent = new Intent(getActivity(), Activity_ImageDetail.class);
			intent.putExtra(getString(R.string.fileName), wps.filename);
			intent.putExtra(getString(R.string.fileTitle), wps.title);
			intent.putExtra(getString(R.string.favorite_title), wps.favorite);
			startActivity(intent);
		}
	};

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Caps to one page even when more rows were fetched.
			return Math.min(imagesNumsEveryPage, mImagesList.size());
		}

		@Override
		public MyWPS getItem(int position) {
			return mImagesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_gallery, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.thumb = (ImageView) convertView.findViewById(R.id.gallery_thumb);
				viewHolder.favorite = (ImageView) convertView.findViewById(R.id.gallery_favorite);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final MyWPS wps = getItem(position);
			mImageLoader.displayImage(MyDatas.getImageURL(MyDatas.wpsServer, wps.filename), viewHolder.thumb);
			viewHolder.favorite.setSelected("1".equals(wps.favorite));
			// Set on every bind, since a recycled view would otherwise toggle the row it showed
			// before.
			viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setFavorite(wps, !"1".equals(wps.favorite));
				}
			});
			return convertView;
		}
	}

	class ViewHolder {
		ImageView thumb;
		ImageView favorite;
	}
}
