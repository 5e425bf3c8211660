/*
 * Shows the user's favorite wallpapers as a paged gallery built on the shared gallery base,
 * supplying its own page fetch and page count. The first favorite count comes from the launching
 * Intent, and it is read before the call to super.onActivityCreated. After a favorite is toggled
 * or a search is run, the count is read again from the database, the data is reloaded with
 * initData and updateViews, and the host's title is updated through MyActivity. A toggle also sets
 * RESULT_OK as the activity's result.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_Favorites extends Fragment_Gallery_Base {
    /**
     * Set to true when a favorite is toggled here and never reset in this class.
     */
    boolean favoriteChange = false;
    /**
     * Total number of favorites, which sets both the page count and the title number. It comes
     * from the Intent extra (0 if missing) and then from the database after each change.
     */
    int favoritesCount = 0;
    MyActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement MyActivity, or this cast throws ClassCastException.
        mActivity = (MyActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        favoritesCount = intent.getIntExtra(getString(R.string.favorite_count), 0);
        // The title is the count, two spaces, then the resource string, so 5 favorites give "5  "
        // followed by the favorites title.
        if (mActivity != null) mActivity.changeTitle(favoritesCount+"  "+getString(R.string.favorite_title));
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void getImagesFromDB(){
        mDB = new MyDB(getActivity());
        // Offset of the first row for this page, e.g. page 2 with 8 per page starts at row 16.
        imageDBIndex = pageIndex*imagesNumsEveryPage;
        // Reads from the page's starting row, with GET_FROM_DB_EVERYTIME as the row limit.
        mImagesList = mDB.getFavoritesWPSs(orderBy, imageDBIndex, GET_FROM_DB_EVERYTIME);
        mDB.close();
    }

    @Override
    protected void getTotalPages(){
        // Ceiling division: 17 favorites at 8 per page give 3 pages; 16 give 2; 0 gives 0.
        if(favoritesCount% imagesNumsEveryPage == 0) totalPages = favoritesCount/imagesNumsEveryPage;
        else totalPages = favoritesCount/imagesNumsEveryPage + 1;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
    }

    @Override
    protected void doSearch(int aResultCount, String aKeywords){
        // The list shows all favorites, so the count is theirs, not the search's.
        mDB = new MyDB(getActivity());
        this.favoritesCount = mDB.getCountsByFavorites();
        mDB.close();
        // The data is reloaded before the views are redrawn, so the redraw shows the new count and
        // rows.
        initData();
        updateViews();
        if (mActivity != null) mActivity.changeTitle(favoritesCount+"  "+getString(R.string.favorite_title));
    }

    @Override
    protected void setFavorite(MyWPS wps, boolean isTrue) {

        // The base class applies the toggle first, and then the count is read back from the
        // database.
        super.setFavorite(wps, isTrue);

        mDB = new MyDB(getActivity());
        favoritesCount = mDB.getCountsByFavorites();
        mDB.close();

        initData();
        updateViews();
        if (mActivity != null) mActivity.changeTitle(favoritesCount+"  "+getString(R.string.favorite_title));
        favoriteChange = true;
        // Any activity that started this one for a result gets RESULT_OK once something was
        // toggled.
        getActivity().setResult(Activity.RESULT_OK);
    }

    public interface MyActivity{
        public void changeTitle(String aString);
    }
}
