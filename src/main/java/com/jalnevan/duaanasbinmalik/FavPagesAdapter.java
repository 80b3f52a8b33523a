package com.jalnevan.duaanasbinmalik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Binds each favourite page number to a favpagerow view. A row's position travels to the shared
 * click listener through the tags of the row and of its star.
 */
public class FavPagesAdapter extends ArrayAdapter<Integer>
{
	List<Integer> list=null;
	private View.OnClickListener clickListenerListItem;

	public FavPagesAdapter(Context context, int textViewResourceId,
						   List<Integer> list,View.OnClickListener clickListenerListItem) {
		super(context, textViewResourceId, list);
		this.list=list;
		this.clickListenerListItem=clickListenerListItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = vi.inflate(R.layout.favpagerow, null);
		}

		TextView textView1=convertView.findViewById(R.id.textView01);
		textView1.setText(""+list.get(position));

		convertView.findViewById(R.id.mainRow).setTag(position);
		convertView.findViewById(R.id.mainRow).setOnClickListener(clickListenerListItem);
		convertView.findViewById(R.id.imageview_fav).setTag(position);
		convertView.findViewById(R.id.imageview_fav).setOnClickListener(clickListenerListItem);

		return convertView;
	}
}
