/*
 * Lists nearby attractions. onActivityCreated reuses the static attractionModels if it has any,
 * otherwise getAttractions queries the server with this fragment as the callback.
 * handleAttractions takes the reply, and setAttractions(List<Attraction>) turns valid API objects
 * into models with a distance string. setAttractions(LinkedList) then installs a new
 * AttractionAdapter, or an empty one with "No Attractions Found". Because attractionModels is
 * static, loaded models outlive a single fragment instance. Tapping a row opens FSView with that
 * row's image URL.
 */
package com.raldavel.attractions;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.raldavel.MainActivity;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.MathUtility;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.util.Utils;
import com.raldavel.vr.FSView;

import java.util.LinkedList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.types.Attraction;
import garlerix.api.types.GeoPoint;
import garlerix.api.types.Provider;

public class AttractionListFragment extends ListFragment implements
		FragmentInterface
{
	/**
	 * Shared by all instances of the fragment. It is replaced on each load and set to null after a
	 * failed load.
	 */
	static LinkedList<AttractionModel> attractionModels = new LinkedList<AttractionModel>();
	View root;
	boolean initServerDoneDone = false;

	public AttractionListFragment()
	{
	}

	public void setAttractions(List<Attraction> attractions)
	{
		// Starts a new list, so a null input ends as an empty list and the empty-text view.
		attractionModels = new LinkedList<AttractionModel>();
		if (null == attractions)
		{
			setAttractions(attractionModels);
			return;
		}

		AttractionModel cur = null;
		GeoPoint location = null;
		Provider nearby = Utils.getNearByProvider();
		double mtrDistance = 0;
		String distance = "-";
		String str = null;
		for (Attraction attraction : attractions)
		{
			// An attraction with no logo URI, name, summary or description is left out of the
			// list.
			if (attraction.getDisplayLogo() != null
					&& Utils.isValidString(attraction.getDisplayLogo().getUri())
					&& Utils.isValidString(attraction.getDisplayName())
					&& Utils.isValidString(attraction.getSummary())
					&& Utils.isValidString(attraction.getDescription()))
			{
				location = attraction.getLocation();

				// With no nearby provider, the distance text comes from findDistanceFromLocation.
				// Otherwise getDistance's value is formatted in the default locale, so 3.14159
				// becomes "3.14 KM" and 0 or less stays "-".
				if (nearby == null)
				{// no nearby provider to measure from
					distance = MathUtility.findDistanceFromLocation(location);
				}
				else
				{
					mtrDistance = MathUtility.getDistance(
							nearby.getLocation(), attraction.getLocation());
					distance = "-";
					if (mtrDistance > 0)
						distance = String.format("%.2f", mtrDistance) + " KM";
				}
				str = "Distance: " + distance;

				// The map and menu arguments are empty strings. A null area still gives the text
				// "Area: null", because string concatenation turns null into "null".
				cur = new AttractionModel(attraction.getDisplayName(),
						attraction.getSummary(), attraction.getDescription(),
						attraction.getDisplayLogo().getUri(), "Address: "
								+ Utils.getAddressString(attraction.getAddress()),
						"", "", str, "Area: " + attraction.getArea(),
						attraction.getSocialUrlList(),
						attraction.getTimings(), location);
				cur.setSocialUrls(attraction.getSocialUrlList());
				attractionModels.add(cur);
			}

		}
		setAttractions(attractionModels);
	}

	@SuppressWarnings("unchecked")
	public void handleAttractions(List<? extends ApiObjectBase> list,
			String status)
	{
		initServerDoneDone = true;
		// Only the exact status "success" counts; any other status is handled as an error.
		if (status.compareTo("success") == 0)
		{
			setAttractions((List<Attraction>) list);
		}
		else
		{
			Toast.makeText(MainCore.sActivity.getApplicationContext(),
					"Error while loading Attractions", Toast.LENGTH_SHORT)
					.show();
			// Clearing the shared models makes the next onActivityCreated query the server again.
			attractionModels = null;
			setAttractions(attractionModels);
		}

	}

	public void getAttractions()
	{
		ObjectTransporter objXprt = ObjectTransporter.getObjectTransporter();

		String jsonQueryString = ServerUtility.buildAttractionsQueryJsonString();

		try
		{
			// Failures are logged and reported the same way as an error status from the server.
			objXprt.serverConnect.serverConnectRead("attraction",
					44, 0, jsonQueryString, this);
		}
		catch (Exception e)
		{
			Log.e("Load Attractions", "failed: " + e);
			// A thrown exception goes down the same path as a non-success reply.
			handleAttractions(null, "error");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		if (attractionModels != null && attractionModels.size() > 0)
		{
			root = getView();
			setAttractions(attractionModels);
		}
		else
		{
			getAttractions();
		}

	}

	public void setAttractions(LinkedList<AttractionModel> list)
	{
		// The empty branch leaves attractionModels as it was.
		if (list == null || list.size() == 0)
		{
			setListAdapter(new AttractionAdapter(getActivity(),
					new LinkedList<AttractionModel>()));
			setEmptyText("No Attractions Found");
		}
		else
		{
			setListAdapter(new AttractionAdapter(getActivity(), list));
			// Keeps the list so that a later onActivityCreated can show it without a server call.
			attractionModels = list;
		}
	}

	public AttractionAdapter getAdapter()
	{
		return (AttractionAdapter) this.getListAdapter();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		AttractionModel item = (AttractionModel) getListAdapter().getItem(
				position);
		Intent openImageIntent = new Intent(MainActivity.sActivity, FSView.class);
		Bundle bundle = new Bundle();
		// The row's imageUri is passed to FSView under the key "imageUrl".
		bundle.putString("imageUrl", item.imageUri);
		openImageIntent.putExtras(bundle);
		MainActivity.sActivity.startActivity(openImageIntent);
	}

	@Override
	public String getTitle()
	{
		return "Near By Attractions";
	}

	@Override
	public String getSubTitle()
	{
		return null;
	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

}
