/*
 * Builds one list row per BusinessEventModel for a ListView. getView inflates the business_event
 * layout and fills the title, description, summary and image from the model. It shows the info
 * view only while Utils.isExpired returns false for the model's date. It then passes the row to
 * handleSocialURLs and handleEventDetails, which each show or hide their own section depending on
 * which model fields are set. The rows come from the list held by ArrayAdapter, and updatedData
 * swaps that list's contents and asks attached views to redraw.
 */
package com.raldavel.business_event;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chivee.raldavel.R;
import com.loopj.android.image.SmartImageView;
import com.raldavel.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class BusinessEventAdapter extends ArrayAdapter<BusinessEventModel> {
    private final Context context;
    /**
     * Starts as the same list object that is handed to the superclass; updatedData repoints it at
     * the new argument.
     */
    LinkedList<BusinessEventModel> business_event = null;

    @SuppressWarnings("unchecked")
    public BusinessEventAdapter(Context context, LinkedList<BusinessEventModel> business_event) {
        // ArrayAdapter keeps and changes this list itself. rowlayout is the superclass's row
        // resource, while getView here inflates business_event instead.
        super(context, R.layout.rowlayout, business_event);
        this.context = context;
        this.business_event = business_event;
    }

    /**
     * Returns an empty string for a null model so that setText always gets a value; getSummary
     * works the same way.
     */
    public String getTitle(BusinessEventModel param) {
        if (param != null) {
            return param.getTitle();
        } else {
            return "";
        }
    }

    public String getSummary(BusinessEventModel param) {
        if (param != null) {
            return param.getSummary();
        } else {
            return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row, so every text view starts from the layout's own content,
        // and handleEventDetails appends to that text only once per row.
        View rowView = inflater.inflate(R.layout.business_event, parent, false);
        BusinessEventModel param = getItem(position);
        TextView businessName = (TextView) rowView.findViewById(R.id.event_title);
        // The url tag holds the primary image URI, because setEvents in the list fragment passes
        // that URI as the url.
        businessName.setTag(param.url);
        TextView descriptionTextView = (TextView) rowView.findViewById(R.id.event_description);
        TextView summaryTextView = (TextView) rowView.findViewById(R.id.event_summary);
        SmartImageView offerImage = (SmartImageView) rowView.findViewById(R.id.event_image);
        businessName.setText(getTitle(param));
        descriptionTextView.setText(param.description);
        summaryTextView.setText(getSummary(param));
        offerImage.setImageUrl(param.imageUri);
        TextView inofLink = (TextView) rowView.findViewById(R.id.event_info);

        // The info view lookup may return null, and then the step is skipped.
        if (inofLink != null) {
            if (Utils.isExpired(param.date)) {
                inofLink.setVisibility(View.GONE);
            } else {
                inofLink.setVisibility(View.VISIBLE);
            }
        }
        handleSocialURLs(rowView, param);
        handleEventDetails(rowView, param);
        return rowView;
    }

    //Function to add textviews to social URLS linear layout
    //See business_event.xml
    public void handleSocialURLs(View rowView, BusinessEventModel param) {
        // The social-link block is shown only when getSocialUrls returns a non-empty list; for a
        // null or empty list the whole block is set GONE.
        LinearLayout sURLsLayout = null;
        sURLsLayout = (LinearLayout) rowView.findViewById(R.id.event_social_urls);
        ArrayList sURLsStrList = param.getSocialUrls();
        if (sURLsStrList != null && sURLsStrList.size() > 0) {
            sURLsLayout.setVisibility(View.VISIBLE);
            int count = 1;

            Iterator i = sURLsStrList.iterator();
            while (i.hasNext()) {
                String sURL = (String) i.next();
                // count picks the slot: 1, 2 and 3 map to event_social_url_1, _2 and _3, and a
                // fourth item breaks the loop. With five URLs, the first three are shown and the
                // last two are dropped. A slot missing from the layout is skipped but still uses
                // up its count.
                int id = R.id.event_social_url_1;
                if (count == 2)
                    id = R.id.event_social_url_2;
                else if (count == 3)
                    id = R.id.event_social_url_3;
                else if (count > 3)
                    break;

                TextView sURLTextView = (TextView) rowView.findViewById(id);
                if (sURLTextView != null) {
                    sURLTextView.setText(sURL);
                    sURLTextView.setVisibility(View.VISIBLE);
                    // The tag carries the URL to the shared Utils.mOpenWebLink listener, which is
                    // handed this view when it is clicked.
                    sURLTextView.setTag(sURL);
                    sURLTextView.setOnClickListener(Utils.mOpenWebLink);
                }
                count++;
            }
        } else {
            sURLsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the date, guests, organizers and locations views is shown only for a non-null value.
     * The event_details layout is made visible first and is hidden again at the end if none of the
     * four was shown.
     */
    public void handleEventDetails(View rowView, BusinessEventModel param) {
        LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.event_details);
        layout.setVisibility(View.VISIBLE);
        boolean showLayout = false;

        String rawDate = param.getDate();
        TextView textView = (TextView) rowView.findViewById(R.id.event_date);
        if (rawDate != null) {
            // The raw date is converted by Utils.getTimeInIST, and a null result hides the date
            // view, just as a missing date does.
            String date = Utils.getTimeInIST(rawDate);
            if (date != null) {
                showLayout = true;
                textView.setVisibility(View.VISIBLE);
                // The value is appended to the view's current text instead of replacing it. The
                // same pattern repeats for guests, organizers and locations.
                String currentDetails = (String) textView.getText();
                if (currentDetails == null) {
                    currentDetails = "";
                }
                currentDetails += date;
                textView.setText(currentDetails);
            } else {
                textView.setVisibility(View.GONE);
            }
        } else {
            textView.setVisibility(View.GONE);
        }

        String guests = param.guests;
        textView = (TextView) rowView.findViewById(R.id.event_guests);
        if (guests != null) {
            showLayout = true;
            textView.setVisibility(View.VISIBLE);
            String currentDetails = (String) textView.getText();
            if (currentDetails == null) {
                currentDetails = "";
            }
            currentDetails += guests;
            textView.setText(currentDetails);
        } else {
            textView.setVisibility(View.GONE);
        }

        String organizers = param.organizers;
        textView = (TextView) rowView.findViewById(R.id.event_organizers);
        if (organizers != null) {
            showLayout = true;
            textView.setVisibility(View.VISIBLE);
            String currentDetails = (String) textView.getText();
            if (currentDetails == null) {
                currentDetails = "";
            }
            currentDetails += organizers;
            textView.setText(currentDetails);
        } else {
            textView.setVisibility(View.GONE);
        }


        String locations = param.locations;
        textView = (TextView) rowView.findViewById(R.id.event_locations);
        // locations and organizers arrive already joined, with a newline after each name, and can
        // be an empty string, which still counts as present here.
        if (locations != null) {
            showLayout = true;
            textView.setVisibility(View.VISIBLE);
            String currentDetails = (String) textView.getText();
            if (currentDetails == null) {
                currentDetails = "";
            }
            currentDetails += locations;
            textView.setText(currentDetails);
        } else {
            textView.setVisibility(View.GONE);
        }


        if (!showLayout) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the shown rows and the kept reference, and asks attached views to redraw.
     */
    public void updatedData(LinkedList<BusinessEventModel> business_event) {
        // A copy, so that the list this adapter shows may itself be handed in.
        LinkedList<BusinessEventModel> items = new LinkedList<BusinessEventModel>(business_event);
        clear();
        addAll(items);
        // The field now points at the argument, while the superclass keeps its own list, refilled
        // with the copied items.
        this.business_event = business_event;
        notifyDataSetChanged();
    }
}
