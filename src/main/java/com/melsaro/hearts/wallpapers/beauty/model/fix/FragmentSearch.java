/*
 * Runs a keyword search over wallpapers and pages through the results. The host activity's
 * "keywords" extra is split into words, MyDatabase's result count sets the page count, and the
 * first result block is fetched and shown through the base class's view handler. Removing a
 * favourite in the image screen drops its thumbnail and closes the activity when the page empties.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

public class FragmentSearch extends FragmentBase
{
	String mKeywords;
	MyDatabase myDatabase;
	ArrayList<String> keywordsArray=new ArrayList<String>();

	@Override
	public void onAttach(Context activity)
	{
		orderBy = "_id";
		orderRule = "DESC";
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		Debug.v("Search fragment created");
		// Created before searchTask, since the posted search queries it.
		myDatabase = new MyDatabase(getActivity());
		Intent intent=getActivity().getIntent();
		if(intent!=null)
		{
			mKeywords=intent.getStringExtra("keywords");
			searchTask(mKeywords);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initSearchView(View view)
	{

	}

	public void searchTask(String aKeywords)
	{
			// The search reads mKeywords, so the field is set before it is posted. It runs on the UI
			// thread, which owns the paging fields and the list.
			this.mKeywords=aKeywords;
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					if(mKeywords!=null)
					{
						// Split on spaces or commas and keep keywords longer than one character
						String[] keysSplitSpace=mKeywords.split(" |,");
						// For example "red, rose a" splits into "red", "", "rose" and "a", and
						// only "red" and "rose" are kept.
						if(keysSplitSpace!=null && keysSplitSpace.length>0)
						{
							for(int i=0;i<keysSplitSpace.length;++i)
							{
								String key=keysSplitSpace[i];
								if(key!=null && key.length()>1)
								{
									keywordsArray.add(key);
								}
							}
						}
						// The same keywordsArray is later passed to getWpssBySearch for the block
						// fetch.
						totalCounts=myDatabase.getSearchResultCounts(keywordsArray);
						Debug.v("!!!Search reault count:"+totalCounts);
						// With no results, the paging state and views are left as they were.
						if(totalCounts>0)
						{
							// Paging restarts at page 0; the page count is then taken from
							// totalCounts, the first block fetched, the display range set, and a
							// view update sent.
							DBBeginIndex= pageIndex = imageBeginIndex = imageEndIndex = 0;
							getTotalPages(fragmentCategory);
							getImagesFromDB();
							getDisplayImagesBeginAndEnd();
							myBaseViewHandler.setMsgUpdateViews();
						}
					}
				}
			});
	}

	@Override
	protected void getTotalPages(String aCategoryName)
	{
		// Uses totalCounts set by the search, not the argument; 25 results at 12 per page round up
		// to 3 pages.
		if (totalCounts % MyDatas.PERPAGE_SHOW_NUM == 0)
		{
			totalPages = totalCounts / MyDatas.PERPAGE_SHOW_NUM;
		}
		else
		{
			totalPages = totalCounts / MyDatas.PERPAGE_SHOW_NUM + 1;
		}
		Debug.v("search totalPages:"+totalPages);

	}

	@Override
	protected void getImagesFromDB()
	{
		// Start of the 128-image database block that holds the current page
		DBBeginIndex = pageIndex * MyDatas.PERPAGE_SHOW_NUM
				/ MyDatas.EVERYTIME_GET_DB_NUM
				* MyDatas.EVERYTIME_GET_DB_NUM;
		myThumbsList = myDatabase.getWpssBySearch(keywordsArray, orderBy, orderRule, DBBeginIndex,
				MyDatas.EVERYTIME_GET_DB_NUM);
		if (myThumbsList != null)
		{
			Debug.v("IT's SEARCH getImagesFromDB SIZE:" + myThumbsList.size());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == ActivityBase.RESULT_CODE_SET_FAVORITE && requestCode == ActivityBase.REQUEST_CODE_TO_IMAGE)
		{
			if (data != null)
			{
				int position = data.getIntExtra("position", -1);
				// Position 3 on a page with imageBeginIndex 24 removes list item 27; an empty page
				// finishes the activity.
				int realPosition = imageBeginIndex + position;
				if (position != -1)
				{
					if (realPosition >= 0 && realPosition < myThumbsList.size())
					{
						Debug.v("remove:" + realPosition);
						myThumbsList.remove(realPosition);
						imageEndIndex--;
						if (imageEndIndex == 0)
						{
							getActivity().finish();
						}
						else
						{
							updateViews();
						}
					}
				}
			}
		}
	}
}
