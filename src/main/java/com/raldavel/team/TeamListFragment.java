/*
 * Lists the project's directors as team members and opens a full-screen view of a member's photo
 * when a row is tapped. getTeamModel builds the list from the client project data into a static
 * cache, which later calls reuse while it is non-empty, then sorts it by order. onActivityCreated
 * binds that list to a TeamAdapter.
 */
package com.raldavel.team;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.raldavel.MainActivity;
import com.raldavel.app.ClientProjectData;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;
import com.raldavel.vr.FSView;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import garlerix.api.types.DirectorList;

public class TeamListFragment extends ListFragment implements FragmentInterface
{
	/**
	 * Static, so the built list outlives this fragment and is shared by every instance.
	 */
	static LinkedList<TeamModel> teamModels = new LinkedList<TeamModel>();
	
	/**
	 * Returns the cached list when it already has entries. It returns the empty list unsorted when
	 * project data is missing or directors are not to be shown. When the transporter is null it
	 * falls through to sorting the empty list.
	 */
	public LinkedList<TeamModel> getTeamModel()
	{
		if((teamModels != null) && (teamModels.size() > 0))
		{
			return teamModels; 
		}
		
		ObjectTransporter objectTransporter = ObjectTransporter.getObjectTransporter();
		if(objectTransporter != null)
		{
			ClientProjectData clientProjectData = objectTransporter.objectDatabase.getClientProjectData();
			if((clientProjectData == null) || !clientProjectData.isShowDirectors())
			{
				return teamModels;
			}
					
			if(teamModels == null)
			{
		        teamModels = new LinkedList<TeamModel>();
			}
			
			DirectorList directors = clientProjectData.getProjectDirectors();
			
			if(directors != null)
			{
			    for(DirectorList.Director dir: directors.getDirector())
			    {
			    	String imageUrl = null;
			    	if(dir.getProfileImage() != null)
			    	{
			    	    imageUrl = dir.getProfileImage().getUri();
			    	}

			    	// Title joins name, education and role with newlines and skips nulls; for
			    	// example name N, education null and role R give "N\nR".
			    	String title = dir.getName();
			    	String role = dir.getRole();
			    	String education = dir.getEducation();
			    	Integer order = dir.getOrder();
			    	if(education != null)
			    	{
			    	    title = (title == null) ? education : title + "\n" + education;
			    	}
			    	
			    	if(role != null)
			    	{
			    	    title = (title == null) ? role : title + "\n" + role;
			    	}
			    	
			    	// url is passed as null, so only the text fields and imageUrl carry data for
			    	// each director.
			    	TeamModel model = new TeamModel(title, 
			    									null, 
			                                        dir.getDescription(), 
			                                        imageUrl,
			                                        order);
			        teamModels.add(model);
			    }
			}
		}
		
		Collections.sort(teamModels, 
		                 new Comparator<TeamModel>()
		                 {
			                 public int compare(TeamModel o1, TeamModel o2) 
			                 {
				                 // Entries with a null order sort after numbered ones: o1 null and
				                 // o2 = 3 give 1 - 0 = 1, which places o1 later, and two nulls
				                 // compare equal.
				                 if((o1.order == null) || (o2.order == null))
				                 {
				                     return (o1.order == null ? 1 : 0) - (o2.order == null ? 1 : 0);
				                 }
				                 if(o1.order < o2.order)
				                 {
				                     return -1;
				                 }
				                 
				                 if(o1.order > o2.order)
				                 {
				                     return 1;
				                 }
				                 
				                 return 0;
                             }
        });
		
	    return teamModels;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		LinkedList<TeamModel> teamModels = getTeamModel();
		TeamAdapter adapter = new TeamAdapter(getActivity(), teamModels);
		setListAdapter(adapter);
		
		if(ServerUtility.isCustomApp())
		{
		    MainCore.sActivity.getAppName();
		}
		setEmptyText("No Team Details found");
	}
	
	public TeamAdapter getAdapter()
	{
		return (TeamAdapter) getListAdapter();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		// Opens FSView with the member's image URL as the only extra, imageUrl, which is null when
		// the director had no profile image.
		TeamModel item = (TeamModel) getListAdapter().getItem(position);
		
		Intent i = new Intent(MainActivity.sActivity, FSView.class);
		Bundle extras = new Bundle();
		extras.putString("imageUrl", item.imageUri);
		i.putExtras(extras);
		MainActivity.sActivity.startActivity(i);
		
	}

	@Override
	public String getSubTitle() 
	{
		return null;
	}

	@Override
	public String getTitle()
	{
		return "Our Team";
	}

	@Override
	public boolean onBackPressed()
	{
		return false;
	}

}
