/*
 * Builds a header section with a horizontal strip of posts for one tag and a button that leads to
 * creating a post. The constructor inflates the view and wires all listeners in initPostView, then
 * initData calls setDatas with isShow false, so the body starts hidden. Callers embed the view
 * from getPostView and later call setDatas with posts and tags. The first tag then labels the
 * adapter and is the target of both "All" controls, and the same tag list object is placed into
 * the SearchCondition that the create-post click sends to the photo wall.
 */
package com.draleren.expressnews.local.main.header;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import ca.com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.core.internal.OnClickCreatePribeNexListener;
import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;
import com.mb.library.utils.IntentUtils;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.local.MyRecycleView;
import com.draleren.expressnews.local.main.MyLinearLayout;
import app.search.SearchCondition;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;

import java.util.ArrayList;
import java.util.List;

public class LocalPostLayout {
	private static final String TAG = LocalPostLayout.class.getSimpleName();

	private final int FLIP_MSG = 1;


    private LocalPostAdapter mHotTagAdapter;
    private MyRecycleView mRecyclerView;

	private View mView;
	private Context mContext;

	private LayoutInflater mLayoutInflater;

	private TextView mTitle;

	private RelativeLayout mTitleLayout;


	private MyLinearLayout mGridviewBodyLayout;


	/**
	 * Updated on every scroll event from the layout manager's first and last visible item
	 * positions.
	 */
	int firstVisiblePosition = 0;
	int lastVisiblePosition = 0;

	private View mImgAll;
	private TextView mTxtMNoscrollAll;
	private TextView mCanjiaShaitu;
	private TextView mNoPosts;


	private Activity mActivity;
	private OnClickCreatePribeNexListener onClickCreatePribeNexListener;
	/**
	 * Sent to the photo wall as the "flagtagintent" extra. setDatas points its cities at the
	 * current tags, and each create-post click sets isfrist to true before sending it.
	 */
	SearchCondition actIntent = new SearchCondition();
	/**
	 * Holds the tags from the latest setDatas call with isShow true. It is null until then, and
	 * the "All" controls do nothing while it is null or empty.
	 */
	ArrayList<String> mTags = null;
	/**
	 * Set when the create-post click finds no logged-in user and opens the login screen instead of
	 * the photo wall.
	 */
	boolean photoflag;

	public LocalPostLayout ( Activity activity) {
		this.mContext = activity;
		this.mActivity = activity;

		mLayoutInflater = LayoutInflater.from(this.mContext);

		initPostView();

		initData();

	}

	public void initPostView(){
		// Inflated without a parent, so it only appears once a caller attaches the view returned
		// by getPostView.
		mView = mLayoutInflater.inflate(R.layout.local_post_layout, null);

		
		mGridviewBodyLayout = (MyLinearLayout) mView.findViewById(R.id.gridview_body_layout);
		// Stays hidden until setDatas is called with isShow true.
		mGridviewBodyLayout.setVisibility(View.GONE);

		mImgAll = mView.findViewById(R.id.img_all);
		mCanjiaShaitu = (TextView) mView.findViewById(R.id.canjia_shaitu);
		mNoPosts = (TextView) mView.findViewById(R.id.no_posts);
		// Logged-in users go to the photo wall to create a post, others to login first
		mCanjiaShaitu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick( View v) {
				actIntent.isfrist=true;

				if(UserSession.isLoggedIn())
				{
					// The listener is optional and is told about the click before the photo wall
					// opens.
					if (onClickCreatePribeNexListener != null) {
						onClickCreatePribeNexListener.onClickedCreatePribeNex();
					}

					Intent iPhotoWall = new Intent(mActivity, PhotoWallActivity.class);
					iPhotoWall.putExtra("album", "crop");
					iPhotoWall.putExtra("flagtagintent", actIntent);
					mActivity.startActivity(iPhotoWall);
				}else{
					photoflag=true;
					mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
				}
			}
		});

		mRecyclerView = (MyRecycleView) mView.findViewById(R.id.recycler_view);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		//设置布局管理器
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.smoothScrollToPosition(0);

		// The adapter starts with no list, and setDatas supplies its data.
		mHotTagAdapter = new LocalPostAdapter(mContext, null);
		mRecyclerView.setAdapter(mHotTagAdapter);
		// The cast requires the recycler's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
		if (lp != null) {
			// The height is the screen width divided by 1.5, rounded to the nearest pixel. A 1000
			// px wide screen gives 666.67 + 0.5, which truncates to 667.
			lp.height = (int) ((float) App.screenWidth / 1.5F + 0.5F);
			mRecyclerView.setLayoutParams(lp);
		}

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
				lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
			}
		});







		mTitleLayout = (RelativeLayout) mView.findViewById(R.id.title_layout);

		mTitle = (TextView) mView.findViewById(R.id.txt_gridview_links);
		mTxtMNoscrollAll = (TextView) mView.findViewById(R.id.txt_mnoscroll_all);
		mImgAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Both "All" controls open the tag detail screen for the first tag only.
				if (null != mTags && mTags.size() > 0)
				{
					Intent intent = IntentUtils.createTagDetailIntent(mActivity);
					intent.putExtra("flagtagname", mTags.get(0));
					mActivity.startActivity(intent);
				}

			}
		});

		mTxtMNoscrollAll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				if (null != mTags && mTags.size() > 0)
				{
					Intent intent = IntentUtils.createTagDetailIntent(mActivity);
					intent.putExtra("flagtagname", mTags.get(0));
					mActivity.startActivity(intent);
				}

			}
		});


	}

	public View getPostView(){
		return mView;
	}

	private void initData(){
		// With isShow false, setDatas only hides the body and leaves the tags and adapter
		// untouched.
		setDatas(null, null,-1,false);
	}


	public void setViewPagerTouchEventListener(ViewPagerTouchEventListener touchListener){
		// A null listener is ignored, so any listener set earlier stays in place.
		if(touchListener!=null){
			mGridviewBodyLayout.setViewPagerTouchEventListener(touchListener);
		}
	}

	public void changeLanguage(int isLocalPost, String cityName, boolean isCh, int num) {
		// A value of 0 prefixes the city name to the local-posts title. Any other value uses the
		// users-posts title and ignores cityName.
		if (isLocalPost == 0) {
			mTitle.setText(cityName + (isCh ? "周边好物" : "Local Posts"));
		} else {
			mTitle.setText(isCh ? "他们晒了这家店" : "Users Posts");
		}
		mTxtMNoscrollAll.setText(isCh ? "全部" : "All");
	}

	public void setDatas(List<PribeNex> aList, ArrayList<String> tags, int isStoreTags, boolean isShow) {

		// When isShow is false, the body is hidden and the previous tags and list are kept.
		if(isShow) {
			mGridviewBodyLayout.setVisibility(View.VISIBLE);
			// mTags is replaced even by null or empty tags. actIntent.cities changes only for a
			// non-empty list, so it can keep older tags.
			mTags=tags;
			if (tags!=null&&tags.size()>0)
			{
				actIntent.cities=mTags;
			}
			// The strip needs both posts and tags. For example, three posts with empty tags hide
			// the strip and the "All" controls, while the body with its title and create-post
			// button stays visible.
			if (aList != null && aList.size() > 0&&tags!=null&&tags.size()>0) {
				mRecyclerView.setVisibility(View.VISIBLE);
				mHotTagAdapter.setDatas(aList,mTags.get(0));
				mTxtMNoscrollAll.setVisibility(View.VISIBLE);
				mImgAll.setVisibility(View.VISIBLE);
			}
			else{
				mRecyclerView.setVisibility(View.GONE);
				mTxtMNoscrollAll.setVisibility(View.GONE);
				mImgAll.setVisibility(View.GONE);

			}

		}else
		{
			mGridviewBodyLayout.setVisibility(View.GONE);
		}

	}

	public MyRecycleView getRecyclerView(){
		return mRecyclerView;
	}

	/**
	 * The listener can be set at any time, because the click handler checks for null when it runs.
	 */
	public void setOnClickCreatePribeNexListener(OnClickCreatePribeNexListener createListener) {
		this.onClickCreatePribeNexListener = createListener;
	}

}
