/*
 * Shows the favourite wallpapers newest first by _id, paging through them in database blocks. This
 * class supplies the favourite count, the page count and the block fetch from MyDatabase, and the
 * base class loads and shows them. When the image screen reports a favourite change, the matching
 * thumbnail is dropped from the list. The host activity is closed once the page runs empty.
 */
package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class FragmentFavorite extends FragmentBase
{
	MyDatabase myDatabase;
	
	@Override
	public void onAttach(Context activity)
	{
		// Set before super.onAttach so the sort order is already in place when the base setup
		// runs.
		orderBy="_id";
		orderRule="DESC";
		super.onAttach(activity);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// getTotalPages and getImagesFromDB dereference myDatabase, so it is created before the
		// load that starts next.
		myDatabase=new MyDatabase(getActivity());
		loadDBDatasTask();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void initSearchView(View view)
	{
		
	}
	
	@Override
	protected void getTotalPages(String aCategoryName)
	{
		totalCounts=myDatabase.getCountsFavorite();
		// Rounds up. With, say, 12 per page, 25 favourites give 25 % 12 = 1, so 25 / 12 + 1 = 3
		// pages; 24 give exactly 2 and 0 give 0.
		if(totalCounts%MyDatas.PERPAGE_SHOW_NUM==0)
		{
			totalPages=totalCounts/MyDatas.PERPAGE_SHOW_NUM;
		}
		else
		{
			totalPages=totalCounts/MyDatas.PERPAGE_SHOW_NUM+1;
		}
		Debug.v("FragmentFavorite TOTAL COUNTS:"+totalCounts+",PAGES"+totalPages);
	}
	
	@Override
	protected void getImagesFromDB()
	{
		// Start of the 128-image database block that holds the current page
		DBBeginIndex=pageIndex*MyDatas.PERPAGE_SHOW_NUM/MyDatas.EVERYTIME_GET_DB_NUM*MyDatas.EVERYTIME_GET_DB_NUM;
		myThumbsList=myDatabase.getWpssByFavorite(orderBy, orderRule, DBBeginIndex, MyDatas.EVERYTIME_GET_DB_NUM);
		if(myThumbsList!=null)
		{
			Debug.v("IT's Favorites getImagesFromDB SIZE:"+myThumbsList.size());
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode==ActivityBase.RESULT_CODE_SET_FAVORITE && requestCode==ActivityBase.REQUEST_CODE_TO_IMAGE)
		{
			if(data!=null)
			{
				int position=data.getIntExtra("position", -1);
				// position counts from the first thumbnail shown, so imageBeginIndex turns it into
				// a list index: with imageBeginIndex 24, position 3 removes item 27.
				int realPosition=imageBeginIndex+position;
				if(position!=-1)
				{
					if(realPosition>=0 && realPosition<myThumbsList.size())
					{
						Debug.v("remove:"+realPosition);
						myThumbsList.remove(realPosition);
						imageEndIndex--;
						// imageEndIndex drops by one per removal; at zero the page is empty, so
						// the host activity is finished instead of refreshed.
						if(imageEndIndex==0)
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
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
