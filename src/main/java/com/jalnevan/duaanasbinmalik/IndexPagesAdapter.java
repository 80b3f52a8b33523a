/*
 * Builds one index row per Topic, reusing convertView when given. Each row shows the title, with
 * "No Title" for an empty one, plus the page number and a 1-based ordinal. The title uses Common's
 * typeface at size 30. The row's mainRow view is tagged with its position and gets the shared
 * listener, which uses that tag to find the Topic.
 */
package com.jalnevan.duaanasbinmalik;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public  class IndexPagesAdapter extends ArrayAdapter<Topic>
{
	List<Topic> list=null;
	private View.OnClickListener clickListenerListItem;

	public boolean isEditMode=false;

	Context context;

	public IndexPagesAdapter(Context context, int textViewResourceId,
							 List<Topic> list,View.OnClickListener clickListenerListItem) {
		super(context, textViewResourceId, list);
		this.list=list;
		this.clickListenerListItem=clickListenerListItem;
		this.context=context;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try {
			if (convertView == null) {

				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = vi.inflate(R.layout.indexrow, null);
			}

			TextView textView1=convertView.findViewById(R.id.textView01);
			textView1.setText(list.get(position).getBookMarkTitle());
			// Shows the placeholder when the title is an empty string.
			if(list.get(position).getBookMarkTitle().equals("")){

				textView1.setText("No Title");
			}

			TextView textView2=convertView.findViewById(R.id.textView02);
			textView2.setText(""+list.get(position).getPageNumber());

			TextView textViewIndexNumber=convertView.findViewById(R.id.textViewIndexNumber);
			// The ordinal is 1-based: position 0 shows ". 1".
			textViewIndexNumber.setText(". "+(position+1));

			textView1.setTypeface(Common.getTypeFace(context));
			textView1.setTextSize(30);


			// The listener in IndexActivity reads this tag as the index into its topic list.
			convertView.findViewById(R.id.mainRow).setTag(position);
			convertView.findViewById(R.id.mainRow).setOnClickListener(clickListenerListItem);

			return convertView;

		}
		catch (Exception e) {
			return null;
		}
	}
}
