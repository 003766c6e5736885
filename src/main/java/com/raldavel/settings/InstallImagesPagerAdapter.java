/*
 * Supplies one image page per entry of the install_images array. The count and the typed array are
 * static, set by setImages, and read here and by InstallFragment's swipe check. Each page is
 * inflated on demand, added to the container, and removed when the pager destroys it.
 */
package com.raldavel.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chivee.raldavel.R;
import com.raldavel.core.MainCore;

class InstallImagesPagerAdapter extends PagerAdapter {

	Context mContext;
	LayoutInflater mLayoutInflater;
	public static TypedArray mResources;
	public static int mCount;

	/**
	 * The count comes from the array's length when read as strings, and the resource ids come from
	 * the same array obtained as a typed array.
	 */
	public static void setImages(){
		mCount = MainCore.sActivity.getResources().getStringArray(R.array.install_images).length;
		mResources = MainCore.sActivity.getResources().obtainTypedArray(R.array.install_images);
	}

	public InstallImagesPagerAdapter(Context context) {
		super();
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the LinearLayout roots inflated in instantiateItem, so the object returned
		// there is the view itself.
		return view == ((LinearLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = mLayoutInflater.inflate(R.layout.install_image, container, false);

		ImageView imageview = (ImageView) itemView.findViewById(R.id.install_image_view);
		// Falls back to -1 when the entry at this position is not a resource.
		imageview.setImageResource(mResources.getResourceId(position, -1));

		container.addView(itemView);

		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((LinearLayout) object);
	}
}
