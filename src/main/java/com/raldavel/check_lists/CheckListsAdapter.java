/*
 * Binds CheckListsModel entries to list rows. Each row shows the title, and shows the description
 * and URL only when they hold a valid string, hiding them otherwise. A URL row gets the URL as its
 * tag plus a shared link click listener. updatedData replaces the whole contents and asks the list
 * to redraw.
 */
package com.raldavel.check_lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.raldavel.util.Utils;

import java.util.LinkedList;

public class CheckListsAdapter extends ArrayAdapter<CheckListsModel> 
{
    private final Context context;
    LinkedList<CheckListsModel> check_lists;
	
  public CheckListsAdapter(Context context,
  		                     LinkedList<CheckListsModel> check_lists) 
  {
    		super(context, R.layout.rowlayout, check_lists);
    		this.context = context;
    		this.check_lists = check_lists;
  }

  @Override
  public View getView(int position,
  		                View convertView, 
  		                ViewGroup parent) 
  {
  	LayoutInflater inflater = (LayoutInflater) context
    			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		// A new row is inflated on every call and convertView is ignored, so a view hidden for
    		// one item never carries over to another.
    		View rowView = inflater.inflate(R.layout.checklist, parent, false);
    		CheckListsModel p = getItem(position);
    		
    		TextView cl_title = (TextView) rowView.findViewById(R.id.cl_title);
        cl_title.setText(p.title);

        TextView cl_description = (TextView) rowView.findViewById(R.id.cl_description);
        if (Utils.isValidString(p.description) == false) {
        	cl_description.setVisibility(View.GONE);
        } else {
        	cl_description.setText(p.description);
        }

        TextView cl_url = (TextView) rowView.findViewById(R.id.cl_url);
        if (Utils.isValidString(p.url) == false) {
        	cl_url.setVisibility(View.GONE);
        } else {
        	cl_url.setText(p.url);
        	cl_url.setTag(p.url);
        	cl_url.setOnClickListener(Utils.mOpenWebLink);
        }
    		
    		return rowView;
  }
  
  public void updatedData(LinkedList<CheckListsModel> check_lists) { 
  	   // A copy, so that the list this adapter shows may itself be handed in.
  	   LinkedList<CheckListsModel> items = new LinkedList<CheckListsModel>(check_lists);
  	   clear();
  	   addAll(items);
  	   // The field keeps the caller's list, while the adapter's own storage holds the copy made
  	   // above.
  	   this.check_lists = check_lists;
  	   notifyDataSetChanged();
  }
}
