/*
 * Adapter that shows each PaytmModel in the list as a row of the given layout, with withdrawal
 * amount, a status label, mobile number, time, payment method and GST amount. As in the network
 * adapters, getView inflates a row and looks up its views only when no recycled view is supplied,
 * keeps them in a ViewHolder set as the view's tag, and otherwise takes that holder back from the
 * tag. The status string is turned into a coloured word.
 */
package com.welnenia.info;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PaytmAdapter extends ArrayAdapter<PaytmModel> {

	ViewHolder holder;
	LayoutInflater vi;
	int Resource;
	ArrayList<PaytmModel> paytmlist;

	static class ViewHolder {
		public ImageView imageview;
		public TextView txstatus;
		public TextView txtamount;
		public TextView mobileno;
		public TextView txttime;
		public TextView txtgst;
		public TextView txtmethodname;
	}

	public PaytmAdapter(Context context, int resource, ArrayList<PaytmModel> objects) {
		super(context, resource, objects);
		vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		paytmlist = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;


		if (v == null) {

			holder = new ViewHolder();
			v = vi.inflate(Resource, null);

			holder.txtamount = v.findViewById(R.id.txtamount);
			holder.txstatus = v.findViewById(R.id.txtstatus);
			holder.mobileno = v.findViewById(R.id.txtmob);
			holder.txttime = v.findViewById(R.id.txttime);
			holder.txtmethodname = v.findViewById(R.id.txtmethodname);
			holder.txtgst = v.findViewById(R.id.txtgst);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();

		}
		holder.txtamount.setText(paytmlist.get(position).getWithdrawamount());
			// Status is compared as text: "true" gives a green Success label and "false" an orange
			// Pending label, and the label's text and colour are set only for these two strings.
			if (paytmlist.get(position).getStatus().equals("true")) {
				holder.txstatus.setText("Success");
				holder.txstatus.setTextColor(Color.parseColor("#32CD32"));
			}
			if (paytmlist.get(position).getStatus().equals("false")) {
				holder.txstatus.setText("Pending");
				holder.txstatus.setTextColor(Color.parseColor("#FF7F50"));
			}

		holder.mobileno.setText(paytmlist.get(position).getMobileno());
		holder.txttime.setText(paytmlist.get(position).getTime());
		holder.txtmethodname.setText(paytmlist.get(position).getPaymentMethod());
		holder.txtgst.setText(paytmlist.get(position).getGstamount());

		return v;
	}
}
