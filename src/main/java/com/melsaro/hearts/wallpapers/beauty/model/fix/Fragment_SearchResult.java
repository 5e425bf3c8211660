/*
 * Shows database rows that match a keyword search as a paged gallery. The keywords and result
 * count come from the launching Intent and are read before super.onActivityCreated. A later
 * doSearch replaces both, reloads with initData and updateViews, and sets a new title through
 * MyActivity. Toggling a favorite here does not reload the page; it only records the change and
 * sets RESULT_OK.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_SearchResult extends Fragment_Gallery_Base {

    boolean favoriteChange = false;
    /**
     * getStringExtra returns null when the extra is missing, so keywords can be null even though
     * it starts as "".
     */
    String keywords = "";
    /**
     * Taken as given from the Intent or from doSearch, never counted again here. It sets the page
     * count and the title.
     */
    int resultCount = 0;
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
        keywords = intent.getStringExtra(getString(R.string.keywords));
        resultCount = intent.getIntExtra(getString(R.string.searchResultCount), 0);
        // For example, 12 results give "12  " followed by the search-result title string.
        if (mActivity != null) mActivity.changeTitle(resultCount+"  "+getString(R.string.searchResult));

        super.onActivityCreated(savedInstanceState);
    }




    @Override
    protected void getImagesFromDB(){
        mDB = new MyDB(getActivity());
        // Row offset of this page, e.g. page 3 with 8 per page starts at row 24.
        imageDBIndex = pageIndex*imagesNumsEveryPage;
        // Filters by the current keywords, starting at the same page offset that the favorites
        // list uses.
        mImagesList = mDB.getSearchWPSs(keywords, orderBy,imageDBIndex, GET_FROM_DB_EVERYTIME);
        mDB.close();
    }

    @Override
    protected void getTotalPages(){
        // Ceiling division: 9 results at 8 per page give 2 pages; 0 results give 0.
        if(resultCount % imagesNumsEveryPage == 0) totalPages = resultCount/imagesNumsEveryPage;
        else totalPages = resultCount/imagesNumsEveryPage + 1;
    }

    @Override
    protected void updateViews() {
        super.updateViews();
    }

    @Override
    protected void setFavorite(MyWPS wps, boolean isTrue) {
        super.setFavorite(wps, isTrue);
        favoriteChange = true;
        // Any activity that started this one for a result gets RESULT_OK after a toggle.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    protected void doSearch(int aResultCount, String aKeywords){
        // The count passed in is trusted to match the keywords; this method does not query it.
        this.resultCount = aResultCount;
        this.keywords = aKeywords;
        initData();
        updateViews();
        if (mActivity != null) mActivity.changeTitle(resultCount+"  "+getString(R.string.searchResult));
    }

    public interface MyActivity{
        public void changeTitle(String aString);
    }
}
