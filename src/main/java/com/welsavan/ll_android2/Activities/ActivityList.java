/*
 * Turns two parallel string lists into list rows. Each row shows the activity text at a position
 * and, below it, the timestamp at the same position in the dates list, reformatted for display.
 * The adapter's count comes from the activities list, so dates must hold at least as many entries.
 */
package com.welsavan.ll_android2.Activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welsavan.ll_android2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class ActivityList extends ArrayAdapter<String> {
    private final Activity context;
    private final List<String> activities;
    private final List<String> dates;

    public ActivityList(Activity context, List<String> activities, List<String> dates) {
        super(context, R.layout.list_logs, activities);

        this.context = context;
        this.activities = activities;
        this.dates = dates;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated from the list_logs layout on every call, and the subheader is
        // filled only if the date parses.
        View rowView = inflater.inflate(R.layout.list_logs, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.tv_header);

        txtTitle.setText(activities.get(position));


        // The trailing Z marks UTC, so the timestamp is parsed in UTC and shown in the device's
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date strDate = null;

        try {
            // For an input ending in T07:05:09.123Z, d_sdf has no zone set and so formats in the
            // device's default zone, giving 09:05:09 AM on a UTC+2 device.
            strDate = sdf.parse(dates.get(position));
            String d_format = "yyyy-MM-dd HH:mm:ss a";
            SimpleDateFormat d_sdf = new SimpleDateFormat(d_format);
            String dateTimeStr = d_sdf.format(strDate);
            TextView sub_header = (TextView) rowView.findViewById(R.id.tv_subheader);
            sub_header.setText(dateTimeStr);



        } catch (ParseException e) {
            // On a malformed date only the stack trace is logged; the subheader keeps its layout
            // text and the row is still returned.
            e.printStackTrace();
        }

        return rowView;

    };
}
