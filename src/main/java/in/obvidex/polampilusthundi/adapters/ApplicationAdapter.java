/*
 * Adapts the list of saved meeting records to rows of the given layout, writing each record's date
 * and village name into date_tv and village_tv.
 */
package in.obvidex.polampilusthundi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.obvidex.polampilusthundi.R;
import in.obvidex.polampilusthundi.beans.ApplicationInfo;

import java.util.ArrayList;

/** Shows each saved meeting record as its date and village name. */
public class ApplicationAdapter extends ArrayAdapter<ApplicationInfo> {

    /**
     * Kept because getView inflates it for new rows, so the layout passed in must contain date_tv
     * and village_tv.
     */
    private final int layout;

    public ApplicationAdapter(Context context, int layout, ArrayList<ApplicationInfo> list) {
        super(context, layout, list);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are and only their two texts are overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ApplicationInfo info = getItem(position);
        ((TextView) convertView.findViewById(R.id.date_tv)).setText(info.getDate());
        ((TextView) convertView.findViewById(R.id.village_tv)).setText(info.getVillage_Name());
        return convertView;
    }
}
