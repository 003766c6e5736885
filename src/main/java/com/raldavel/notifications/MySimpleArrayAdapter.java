/*
 * Binds NotifyModel entries to rows of the notification layout. Each row shows the title, the
 * provider as the description line, and an image loaded from the entry's image URI.
 */
package com.raldavel.notifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;

import java.util.LinkedList;

public class MySimpleArrayAdapter extends ArrayAdapter<NotifyModel> {
    private final Context context;
    /**
     * The same list is passed to the ArrayAdapter superclass, which reads items from the list it
     * was given, so getItem sees inserts made to it.
     */
    LinkedList<NotifyModel> notifications;

    public MySimpleArrayAdapter(Context context, LinkedList<NotifyModel> values) {
        super(context, R.layout.rowlayout, values);
        this.context = context;
        notifications = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView;
        // convertView is not reused, so each call inflates a new row.
        rowView = inflater.inflate(R.layout.notification, parent, false);
        NotifyModel note = getItem(position);

        TextView titleView = (TextView) rowView.findViewById(R.id.notification_title);
        // The title view carries the entry's url as its tag.
        titleView.setTag(note.url);
        TextView descriptionView = (TextView) rowView.findViewById(R.id.notification_description);
        SmartImageView imageView = (SmartImageView) rowView.findViewById(R.id.notifycation_image);

        titleView.setText(note.title);
        descriptionView.setText(note.provider);
        imageView.setImageUrl(note.imageUri);

        return rowView;
    }

    /**
     * notifyDataSetChanged makes the list view call getView again for visible rows. When values is
     * the list already shown, that redraw picks up the new entries.
     */
    public void updatedData(LinkedList<NotifyModel> values) {
        this.notifications = values;
        notifyDataSetChanged();
    }

}
