/*
 * Turns each TravelsModel into a list row showing its name, description, an image loaded from its
 * URI, and optional phone, email and website lines. The list given to the constructor becomes the
 * ArrayAdapter's own backing list, which getView reads through getItem and updatedData rewrites.
 * Each contact line stores its value as the view's tag and gets a shared click listener from
 * Utils.
 */
package com.raldavel.travels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.util.Utils;

import java.util.LinkedList;

public class TravelsAdapter extends ArrayAdapter<TravelsModel> {
    private final Context context;

    LinkedList<TravelsModel> travels;
    public TravelsAdapter(Context context, LinkedList<TravelsModel> travels) {
        // rowlayout only satisfies the ArrayAdapter constructor; getView inflates travels_info
        // itself, so that resource is never used for rows.
        super(context, R.layout.rowlayout, travels);
        this.context = context;
        this.travels = travels;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so each view starts from the layout's defaults.
        View rowView = inflater.inflate(R.layout.travels_info, parent, false);

        TravelsModel travelsModel = getItem(position);
        TextView titleView = (TextView) rowView.findViewById(R.id.travels_title);
        TextView descView = (TextView) rowView.findViewById(R.id.travels_description);
        SmartImageView imageView = (SmartImageView) rowView.findViewById(R.id.travels_image);

        titleView.setText(travelsModel.name);
        descView.setText(travelsModel.description);

        imageView.setImageUrl(travelsModel.imageUri);

        TextView contactPhone = (TextView) rowView.findViewById(R.id.travel_contact_phone);
        if (Utils.isValidString(travelsModel.phone)) {
            contactPhone.setTag(travelsModel.phone);
            contactPhone.setText("Contact Phone: " + travelsModel.phone);
            contactPhone.setOnClickListener(Utils.toPhone);
        } else {
            contactPhone.setVisibility(View.GONE);
        }

        TextView contactEmail = (TextView) rowView.findViewById(R.id.travel_contact_email);
        // Unlike the phone line, the email and website views are not hidden when the value is
        // rejected; they keep their layout text.
        if (Utils.isValidString(travelsModel.email)) {
            contactEmail.setTag(travelsModel.email);
            contactEmail.setText("Contact Email: " + travelsModel.email);
            contactEmail.setOnClickListener(Utils.mSendToEmail);
        }

        TextView contactUrl = (TextView) rowView.findViewById(R.id.travel_contact_url);
        if (Utils.isValidString(travelsModel.surl)) {
            contactUrl.setTag(travelsModel.surl);
            contactUrl.setText("Website: " + travelsModel.surl);
            contactUrl.setOnClickListener(Utils.mOpenWebLink);
        }

        return rowView;
    }

    public void updatedData(LinkedList<TravelsModel> travels) {
        // A copy, so that the list this adapter shows may itself be handed in.
        LinkedList<TravelsModel> items = new LinkedList<TravelsModel>(travels);
        // clear() empties the list passed to the constructor, because ArrayAdapter keeps that list
        // rather than a copy of it.
        clear();
        addAll(items);
        this.travels = travels;
        this.notifyDataSetChanged();
    }
}
