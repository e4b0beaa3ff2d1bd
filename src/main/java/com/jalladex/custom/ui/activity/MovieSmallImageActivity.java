/*
 * Shows the poster thumbnails passed as a serializable list in the "MOVIEIMAGELIST" extra in a
 * three-column grid, with the count in the title. Tapping a cell opens the stage preview at that
 * position, passing the whole list as JSON and the name from the "MOVIENAME" extra. Column width
 * comes from the screen width, and closing plays a close-from-top transition.
 */
package com.jalladex.custom.ui.activity;

import app.image.ImageLoader2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalladex.custom.R;
import com.jalladex.custom.net.entity.PosterData;
import com.jalladex.custom.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.GsonUtils;
import app.util.ActivityNavigator;
import app.util.ImageLoaderUtil;

public class MovieSmallImageActivity extends BaseActivity {
	
	public int itemWidth;
	
	public GridView gridView;
	
	public List<PosterData> posters;


	/**
	 * onBackPressed goes through here too, so the close-from-top transition plays on back as well.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_close_from_top, 0);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_moviesmallimage;
	}

	@Override
	public void initData() {
		// posters must be set here before initTitle reads its size; for example, 5 posters put
		// "(5)" in the title.
		posters = (ArrayList<PosterData>) this.getIntent().getSerializableExtra("MOVIEIMAGELIST");
		PosterGridAdapter posterAdapter = new PosterGridAdapter(this,posters);
		gridView.setAdapter(posterAdapter);
	}

	@Override
	public void initTitle() {
		mNavBarLayout.setHomeAsUpCloseFromTop(this);
		mNavBarLayout.setTitle("剧照" + "("+posters.size()+")");
	}

	@Override
	public void initView() {
		
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		gridView = (GridView) findViewById(R.id.mgridview);
		// Splits the screen width into three columns after four horizontal spacings, both outer
		// edges plus the two gaps between. For example, 1080 px with spacing 12 gives (1080 - 48)
		// / 3 = 344, and integer division drops any remainder.
		itemWidth = (dm.widthPixels - gridView.getHorizontalSpacing() * 4) / 3;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				onPosterClicked(position);
			}
		});
	}
	
	public void onPosterClicked(int position) {
		// The grid position is passed straight through as the preview index, matched against the
		// same posters list serialized to JSON.
		ActivityNavigator.openStagePreview(this, this
				.getIntent().getStringExtra("MOVIENAME"),position, GsonUtils.toJson(posters),1);
	}
	@Override
	public void onBackPressed() {
		finish();
	}
	
	public class PosterGridAdapter  extends BaseAdapter{
		public LayoutInflater inflater;
		public ViewHolder holder;
		public List<PosterData> posters ;
		public Context context;


		public PosterGridAdapter(Context context, List<PosterData> posters) {
			this.inflater = LayoutInflater.from(context);
			this.posters = posters;
			this.context = context;
		}

		@Override
		public int getCount() {
			return posters.size();
		}

		@Override
		public Object getItem(int position) {
			return posters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gridsmallimage, null);
			holder.image = (ImageView) convertView.findViewById(R.id.moviebg_iamge);
			// This cast requires the image's parent in item_gridsmallimage to be a LinearLayout.
			// The width is forced to itemWidth, and center-crop fills the cell.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
			lp.width = itemWidth;
			holder.image.setLayoutParams(lp);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader2.getInstance().displayImage(posters.get(position).small_poster_url, holder.image ,
					ImageLoaderUtil.posterOptions);
			return convertView;
		}
		
		public final class ViewHolder {
			public ImageView image;
		}
	}
	
}
