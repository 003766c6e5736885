/*
 * Renders each TeamModel as a team_info row with title, description and a profile image loaded
 * from imageUri. updatedData replaces the whole contents in place and tells the list to redraw.
 */
package com.raldavel.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;

import java.util.LinkedList;

public class TeamAdapter extends ArrayAdapter<TeamModel>
{
	private final Context context;
    LinkedList<TeamModel> team;

    public TeamAdapter(Context context, LinkedList<TeamModel> values)
    {
        super(context, R.layout.rowlayout, values);
        this.context = context;
        this.team = values;
    }

    /**
     * Inflates a new row on every call, ignoring convertView, and tags the title view with the
     * model's url.
     */
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	LayoutInflater inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.team_info, parent, false);
        
        TeamModel myItem = getItem(position);
        TextView dir_title = (TextView) rowView.findViewById(R.id.dir_title);
        dir_title.setTag(myItem.url);
        TextView dir_description = (TextView) rowView.findViewById(R.id.dir_description);
        SmartImageView profileImage = (SmartImageView) rowView.findViewById(R.id.profile_image);
        dir_title.setText(myItem.title);
        dir_description.setText(myItem.description);
        profileImage.setImageUrl(myItem.imageUri);
      
        return rowView;
    }
    
    /**
     * Swaps the items in the adapter's backing list, then notifies observers so that the ListView
     * redraws with the new rows.
     */
    public void updatedData(LinkedList<TeamModel> values)
    {
        // A copy, so that the list this adapter shows may itself be handed in.
        LinkedList<TeamModel> items = new LinkedList<TeamModel>(values);
        clear();
        addAll(items);
        team = values;
        notifyDataSetChanged();
    }
}
