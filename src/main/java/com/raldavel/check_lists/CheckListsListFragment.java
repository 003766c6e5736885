/*
 * Shows the project's applications and check lists together in one list, built from the client
 * project data that the object transporter holds. getCheckListsModel gathers both kinds of entry
 * into a static list, sorts it by order and caches it: once the list is non-empty, later calls
 * return it unchanged without rereading the data. onActivityCreated hands that list to a
 * CheckListsAdapter. getTitle names the screen after which of the two sources are enabled.
 */
package com.raldavel.check_lists;

import android.app.ListFragment;
import android.os.Bundle;

import com.raldavel.app.ClientProjectData;
import com.raldavel.core.FragmentInterface;
import com.raldavel.core.MainCore;
import com.raldavel.util.ObjectTransporter;
import com.raldavel.util.ServerUtility;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import garlerix.api.types.Applications;
import garlerix.api.types.CheckLists;

public class CheckListsListFragment extends ListFragment implements FragmentInterface{
    /**
     * Static, so the cached entries outlive any one fragment instance and are shared by all
     * instances.
     */
    static LinkedList<CheckListsModel> check_listsModels = new LinkedList<CheckListsModel>();

    public LinkedList<CheckListsModel> getCheckListsModel() 
    {
    	   // Returns the cache as soon as it holds anything. An empty cache is rebuilt on each
    	   // call, for example while no project data has been loaded yet.
    	   if (check_listsModels != null
    	   	   && check_listsModels.size() > 0) {
    		     return check_listsModels;
    	   }
    	   
    	   ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
         // Without a transporter or project data, the still-empty list is returned and the list
         // shows its empty text.
         if (transporter == null) {
        	    return check_listsModels;
         }
    	   
    	   ClientProjectData clientData = transporter.objectDatabase.
    	   	                                              getClientProjectData();
    	   if (clientData == null) {
    	   	  return check_listsModels;
    	   }

    	   // Get all applications
    	   if (clientData.getIsApplicationsEnabled()) {
    		   
    		    if (check_listsModels == null) {
    		      	check_listsModels = new LinkedList<CheckListsModel>();
    		    }
    		   
    	     	  // Applications are added first and check lists after them; both map their name
    	     	  // to the model's title.
    	     	  Applications allApps = clientData.getProjectApplications();
    	     	  if (allApps != null) {
      		     List<Applications.Application> appPtr = allApps.getApplication();
      		     for (Applications.Application app: appPtr) {
      		       	 String name = app.getName();
      		         String description = app.getDescription();
      		         Integer order = app.getOrder();
      		         String url = app.getUrl();

                 CheckListsModel appModel =
                               new CheckListsModel(name, url, description, order);
      		         check_listsModels.add(appModel);
      		     }
    	     	  }
    	   }
    	   
    	   // Get all check lists
    	   if (clientData.getIsCheckListsEnabled()) {
    		
    		    if (check_listsModels == null) {
    		      	check_listsModels = new LinkedList<CheckListsModel>();
    		    }
    		
    	        CheckLists checkLists = clientData.getProjectCheckLists();
    	        if (checkLists != null) {
      	       List<CheckLists.CheckList> list = checkLists.getCheckList();
      		
      		       for (CheckLists.CheckList check: list) {
      		       	   String name = check.getName();
      		           String description = check.getDescription();
      		           Integer order = check.getOrder();
      		           String url = check.getUrl();

                   CheckListsModel appModel =
                                 new CheckListsModel(name, url, description, order);
      		           check_listsModels.add(appModel);
      		       }
      		   }
      	}
      	
      	// Sort the data by order; entries without an order go last
      	class AppSorting implements Comparator<CheckListsModel> {
	            /**
	             * Entries without an order sort after every ordered entry and compare equal to
	             * each other; for example, orders 3, null, 1 end up as 1, 3, null.
	             */
	            public int compare (CheckListsModel one, CheckListsModel two) {
	            	if (one.order == null) return two.order == null ? 0 : 1;
	            	if (two.order == null) return -1;
	            	
	            	if (one.order.intValue() < two.order.intValue()) 
	            		return -1;
	            	else if (one.order.intValue() > two.order.intValue()) 
	            		return 1;
	            	else 
	            		return 0;
	            }
      	}
      
      	// Collections.sort is stable, so entries with the same order keep their insertion order,
      	// with applications before check lists.
      	Collections.sort(check_listsModels, new AppSorting());
    	 
        return check_listsModels;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       
        LinkedList<CheckListsModel> checks = getCheckListsModel();
        
        CheckListsAdapter adapter = new CheckListsAdapter(getActivity(),
        	               checks);      	
        
        this.setListAdapter(adapter);

        if (ServerUtility.isCustomApp()) {
            MainCore.sActivity.getAppName();
        }
        
        // The ListFragment shows this text whenever the adapter has no rows.
        setEmptyText("No CheckLists found");
    }
    
    public CheckListsAdapter getAdapter() {
    	  return ((CheckListsAdapter)getListAdapter());
    }

	@Override
	public String getTitle() {
		 // Applications disabled gives "CheckLists" whatever the check list flag says. Only
		 // applications enabled with check lists disabled gives "Applications"; both enabled keeps
		 // the combined default.
		 String title = "CheckLists & Applications";
		 
		 ObjectTransporter transporter = ObjectTransporter.getObjectTransporter();
         if (transporter != null) { 
		     ClientProjectData data =  
		   	            transporter.objectDatabase.getClientProjectData();
		     if (data == null) {
			      // Data not loaded yet; keep the default title
		     } else if (data.getIsApplicationsEnabled() == false) {
			      title = "CheckLists";
		     } else if (data.getIsCheckListsEnabled() == false) {
			      title = "Applications";
		     }
         }
		
		 return title;
	}

	@Override
	public String getSubTitle() {
		return null;
	}

	@Override
	public boolean onBackPressed() {
		 // Back has to be handled by main
		 return false;
	}
}
