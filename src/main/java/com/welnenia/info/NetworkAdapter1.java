/*
 * Binds networkmodel rows exactly as NetworkAdapter does: a new row is inflated from the given
 * layout only when none is recycled, its four text views are kept in a ViewHolder stored as the
 * view tag, and each call fills username, first name, child-member value and user id from the list
 * entry at that position.
 */
package com.welnenia.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class NetworkAdapter1 extends ArrayAdapter<networkmodel> {
	ViewHolder holder;
	LayoutInflater vi;

    int Resource;
    ArrayList<networkmodel> networklist;

	class ViewHolder {
		public TextView textview;
		public TextView firtsname;
		public TextView txtcount;
		public TextView txtuid;
	}

	public NetworkAdapter1(Context context, int resource, ArrayList<networkmodel> objects) {
		super(context, resource, objects);
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
        networklist = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {

			holder = new ViewHolder();

			v = vi.inflate(Resource, null);
			holder.textview = v.findViewById(R.id.textview);
			holder.firtsname = v.findViewById(R.id.firtsname);
			holder.txtcount = v.findViewById(R.id.txtcount);
			holder.txtuid = v.findViewById(R.id.txtuid);
			v.setTag(holder);
		}
		else {
			holder = (ViewHolder) v.getTag();
		}
		holder.textview.setText(networklist .get(position).getUsername());
		holder.firtsname .setText(networklist .get(position).getFirstname());
		holder.txtcount .setText(networklist .get(position).getChildmember());
		holder.txtuid .setText(networklist .get(position).getUserid());

		return v;
	}

}
