/*
 * Builds one list row per attraction. getView fills the title, description, summary and image,
 * then hands the row to handleSocialURLs and to handleAttractionDetails, which ends with
 * handleMapView. Social links open either through the web-link handler in Utils or through
 * mViewVideoNew. mViewVideoNew pulls an 11-character id with getYoutubeVideoId and launches the
 * YouTube app, falling back to the watch page in a browser. updatedData swaps in a new list of
 * models and refreshes the rows.
 */
package com.raldavel.attractions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.google.android.gms.maps.MapsInitializer;
import com.loopj.android.image.SmartImageView;
import com.raldavel.core.MainCore;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttractionAdapter extends ArrayAdapter<AttractionModel>
{
	/**
	 * The list given to the constructor or to updatedData; getView reads rows through getItem, not
	 * through this field.
	 */
	LinkedList<AttractionModel> attraction;
	private final Context context;
	/**
	 * Reads the raw link that handleSocialURLs stored as the view's tag.
	 */
	View.OnClickListener mViewVideoNew = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			String link = (String) v.getTag();

			if (link == null || !Utils.isValidString(link))
				return;

			String vidId = getYoutubeVideoId(link);
			// getYoutubeVideoId returns an empty string, not null, when it finds no id.
			if (vidId != null && Utils.isValidString(vidId))
			{
				// prefer the YouTube app, fall back to the browser
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("vnd.youtube:" + vidId));
				Intent intent2 = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://www.youtube.com/watch?v="
								+ vidId));
				try
				{
					// ActivityNotFoundException means nothing handles the vnd.youtube scheme, so
					// the https watch URL is launched instead.
					MainCore.sActivity.startActivity(intent);
				}
				catch (ActivityNotFoundException ex)
				{
					MainCore.sActivity.startActivity(intent2);
				}
			}
		}
	};

	public AttractionAdapter(Context context, LinkedList<AttractionModel> attraction)
	{
		super(context, R.layout.rowlayout, attraction);
		this.context = context;
		this.attraction = attraction;

		try
		{
			// Initialises Maps with the application context; a failure is only printed, so the
			// adapter is still built.
			MapsInitializer.initialize(MainCore.sActivity
					.getApplicationContext());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void handleMapView(View rowView, AttractionModel attraction)
	{
		TextView map = (TextView) rowView.findViewById(R.id.attraction_map);

		// At least two coordinates are needed. Index 1 is used as latitude and index 0 as
		// longitude, so [72.8, 19.0] gives "q=19.0,72.8".
		if (attraction.geoPoint == null
				|| attraction.geoPoint.getCoordinates() == null
				|| attraction.geoPoint.getCoordinates().size() < 2)
		{
			if (map != null)
				map.setVisibility(View.GONE);
			return;
		}
		if (map != null)
		{
			map.setVisibility(View.VISIBLE);
			String url = "http://maps.google.com/maps?q="
					+ attraction.geoPoint.getCoordinates().get(1) + ","
					+ attraction.geoPoint.getCoordinates().get(0);
			// The tag carries the URL that Utils.mOpenWebLink opens on click.
			map.setTag(url);

			map.setText("Location:" + "  Google Map");
			map.setOnClickListener(Utils.mOpenWebLink);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored, so every call inflates a new row.
		View rowView = inflater.inflate(R.layout.attraction, parent, false);
		AttractionModel attractions = getItem(position);

		TextView itemTitle = (TextView) rowView
				.findViewById(R.id.attraction_title);
		TextView itemDescription = (TextView) rowView
				.findViewById(R.id.attraction_description);
		TextView itemSummary = (TextView) rowView
				.findViewById(R.id.attraction_summary);
		SmartImageView imageView = (SmartImageView) rowView
				.findViewById(R.id.attraction_image);
		itemTitle.setText(attractions.title);
		itemDescription.setText(attractions.description);
		itemSummary.setText(attractions.summary);
		imageView.setImageUrl(attractions.imageUri);
		handleSocialURLs(rowView, attractions);
		handleAttractionDetails(rowView, attractions);
		return rowView;
	}

	public static String getYoutubeVideoId(String youtubeUrl)
	{

		// The "http" prefix check is case-sensitive, although the pattern below is not.
		if (youtubeUrl == null || youtubeUrl.trim().length() <= 0
				|| !youtubeUrl.startsWith("http"))
			return "";

		String vid = "";
		Pattern pattern = Pattern
				.compile(
						"^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*",
						Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(youtubeUrl);
		if (matcher.matches())
		{
			String groupIndex1 = matcher.group(7);
			// Only a capture of exactly 11 characters is kept; any other length leaves the empty
			// result.
			if (groupIndex1 != null && groupIndex1.length() == 11)
				vid = groupIndex1;
		}

		return vid;
	}

	public void handleSocialURLs(View rowView, AttractionModel attraction)
	{
		LinearLayout social_ll = (LinearLayout) rowView
				.findViewById(R.id.attraction_social_urls);
		ArrayList<String> urls = attraction.getSocialUrls();

		if (urls != null && urls.size() > 0)
		{
			social_ll.setVisibility(View.VISIBLE);
		}
		else
		{
			social_ll.setVisibility(View.GONE);
			return;
		}

		// only the first two links have a slot in the layout
		int count = 1;
		TextView textView = null;
		// The first URL fills slot 1, the second fills slot 2, and a third ends the loop.
		for (String url : urls)
		{
			int id = R.id.attraction_social_url_1;
			if (count == 2)
				id = R.id.attraction_social_url_2;
			else if (count > 2)
				break;

			textView = (TextView) rowView.findViewById(id);

			if (textView != null)
			{
				// YouTube links get the video click handler and the deal page's video word. Other
				// links show their URL and open it.
				if (url.toLowerCase().contains("youtube"))
				{
					textView.setText("Watch Video");
					textView.setTag(url);
					textView.setOnClickListener(mViewVideoNew);
				}
				else
				{
					textView.setText(url);
					textView.setVisibility(View.VISIBLE);
					textView.setTag(url);
					textView.setOnClickListener(Utils.mOpenWebLink);
				}
			}
			// Counts up even when the slot view is missing, so that URL still uses up its slot.
			count++;
		}
	}

	public void handleAttractionDetails(View rowView, AttractionModel attraction)
	{
		LinearLayout ll = (LinearLayout) rowView
				.findViewById(R.id.attraction_details);

		// The details panel is always shown; Utils hides each field whose value is not valid.
		ll.setVisibility(View.VISIBLE);

		Utils.setIfValidElseHide(attraction.address,
				(TextView) rowView.findViewById(R.id.attraction_address));

		Utils.setIfValidElseHide(attraction.menu,
				(TextView) rowView.findViewById(R.id.attraction_menu));

		Utils.setIfValidElseHide(attraction.area,
				(TextView) rowView.findViewById(R.id.attraction_area));

		Utils.setIfValidElseHide(attraction.distance,
				(TextView) rowView.findViewById(R.id.attraction_distance));

		Utils.setIfValidElseHide(attraction.map,
				(TextView) rowView.findViewById(R.id.attraction_map));

		// Must run after the setIfValidElseHide call on the same map view, because it resets that
		// view's visibility, text and click handler from the coordinates.
		handleMapView(rowView, attraction);

	}

	public void updatedData(LinkedList<AttractionModel> mListOfAttractions)
	{
		// A copy, so that the list this adapter shows may itself be handed in.
		LinkedList<AttractionModel> items = new LinkedList<AttractionModel>(mListOfAttractions);
		clear();
		addAll(items);
		attraction = mListOfAttractions;
		this.notifyDataSetChanged();
	}
}
