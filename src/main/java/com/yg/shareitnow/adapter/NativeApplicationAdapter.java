/*
 * Shows offer cards whose icons and banners load through a shared Volley ImageLoader, and reports
 * button taps to an OnItemButtonClickListner. For each row, getView binds the offer's name,
 * description and button text. It shows a large banner only for certain names. It then picks
 * either the side button or the bottom button and its colour from the row position alone. Both
 * buttons get new click listeners on every bind, and these pass the row position and the offer id
 * to the listener given to the constructor.
 */
package com.yg.shareitnow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.yg.shareitnow.R;
import com.yg.shareitnow.pojo.NativeAppPojo;

import java.util.ArrayList;

public class NativeApplicationAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NativeAppPojo> listofoffer;
	private ImageLoader imageLoader;
	/**
	 * Holds the holder of the row bound most recently; each getView call reassigns it before use,
	 * so it carries nothing between calls.
	 */
	private ViewHolder customView;
	/**
	 * Receives every tap on a row's side or bottom button; it must be non-null, since the click
	 * handlers call it directly.
	 */
	private OnItemButtonClickListner onItemButtonClickListner;

	public NativeApplicationAdapter(
			Context context,
			ArrayList<NativeAppPojo> listofNativeApps,
			ImageLoader imageLoader,
			OnItemButtonClickListner onItemButtonClickListner) {
		this.context = context;
		this.listofoffer = listofNativeApps;
		this.imageLoader = imageLoader;
		this.onItemButtonClickListner = onItemButtonClickListner;
	}

	@Override
	public int getCount() {

		return listofoffer.size();
	}

	@Override
	public Object getItem(int pos) {

		return pos;
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	@Override
	public View getView(final int pos, View cvrtView, ViewGroup parent) {

		if (cvrtView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The null root leaves the row without parent layout params at inflate time.
			cvrtView = inflater.inflate(R.layout.customads, null);
			customView = new ViewHolder();

			customView.icon = (NetworkImageView) cvrtView
					.findViewById(R.id.apikon);
			customView.largeIcon = (NetworkImageView) cvrtView
					.findViewById(R.id.appLarg);
			customView.textview_app = (TextView) cvrtView
					.findViewById(R.id.applicationn);
			customView.textviewdesc = (TextView) cvrtView
					.findViewById(R.id.txtdes);
			customView.textviewclick = (TextView) cvrtView
					.findViewById(R.id.txtclick);
			customView.textviewbottom = (TextView) cvrtView
					.findViewById(R.id.txtbottom);
			customView.cardView = (CardView) cvrtView.findViewById(R.id.crdv);
			customView.bottomline = cvrtView
					.findViewById(R.id.bottomline);
			cvrtView.setTag(customView);
		} else {
			customView = (ViewHolder) cvrtView.getTag();
		}

		final NativeAppPojo pojonative = listofoffer.get(pos);

		customView.textview_app.setText(pojonative.getAppname());
		// NetworkImageView fetches the icon URL through the shared ImageLoader, which also serves
		// requests from other rows.
		customView.icon.setImageUrl(pojonative.getIconurl(), imageLoader);
		customView.textviewdesc.setText(pojonative.getDescription());
		customView.cardView.setBackgroundColor(Color.parseColor("#ffffff"));
		// Both buttons get the same text; the position check below decides which of them is
		// visible.
		customView.textviewclick.setText(pojonative.getBtndescription());
		customView.textviewbottom.setText(pojonative.getBtndescription());

		// Only offers whose name contains "Sate" or "Fruit" show the large banner and the bottom
		// line; other offers hide both, also in a recycled row.
		if (pojonative.getAppname().contains("Sate")
				|| pojonative.getAppname().contains("Fruit")) {
			customView.largeIcon.setVisibility(View.VISIBLE);
			customView.bottomline.setVisibility(View.VISIBLE);
			customView.largeIcon.setImageUrl(pojonative.getBannerURL(), imageLoader);
		} else {
			customView.largeIcon.setVisibility(View.GONE);
			customView.bottomline.setVisibility(View.GONE);
		}

		// Even positions show the side button and odd positions show the bottom button, and the
		// other one is set to GONE so a recycled row doesn't show both.
		if (pos % 2 == 0) {
			customView.textviewclick.setVisibility(View.VISIBLE);
			customView.textviewbottom.setVisibility(View.GONE);

			// Even positions 0, 4 and 8 use "#ceb716", and 2, 6 and 10 use "#ED5A37". Any other
			// even position, such as 12, falls through to "#1e854a".
			if (pos == 0 || pos == 4 || pos == 8)
				customView.textviewclick.setTextColor(Color
						.parseColor("#ceb716"));
			else if (pos == 2 || pos == 6 || pos == 10)
				customView.textviewclick.setTextColor(Color
						.parseColor("#ED5A37"));
			else
				customView.textviewclick.setTextColor(Color
						.parseColor("#1e854a"));

		}

		else {
			customView.textviewclick.setVisibility(View.GONE);
			customView.textviewbottom.setVisibility(View.VISIBLE);

			// For odd positions, 1, 5, 7 and 11 use "#ceb716", and 9 and 13 use "#ED5A37". Others,
			// such as 3 or 15, get "#1e854a".
			if (pos == 1 || pos == 5 || pos == 7 || pos == 11)
				customView.textviewbottom.setTextColor(Color
						.parseColor("#ceb716"));
			else if (pos == 9 || pos == 13)
				customView.textviewbottom.setTextColor(Color
						.parseColor("#ED5A37"));
			else
				customView.textviewbottom.setTextColor(Color
						.parseColor("#1e854a"));
		}

		// A new listener replaces the one left by the row's previous item, so a tap reports this
		// bind's final pos and offer id.
		customView.textviewclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onItemButtonClickListner.setonitemclickSideButton(pos,
						pojonative.getId());
			}
		});

		// Works like the side button, but reports through the bottom-button callback.
		customView.textviewbottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onItemButtonClickListner.setonitemclickBottomButton(pos,
						pojonative.getId());
			}
		});

		return cvrtView;
	}

	/**
	 * Caches the card's views so recycled rows skip findViewById.
	 */
	class ViewHolder {

		CardView cardView;
		NetworkImageView icon;
		TextView textview_app;
		TextView textviewdesc;
		TextView textviewclick;
		TextView textviewbottom;
		NetworkImageView largeIcon;
		View bottomline;

	}
}
