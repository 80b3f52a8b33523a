/*
 * Shows the user's favourite pages, newest first, and lets them open or remove one. Page numbers
 * are loaded from the file that Common serializes, then reversed for display and shown by
 * FavPagesAdapter. One click listener serves every row: tapping the row opens MainActivity at that
 * page, and tapping the star removes the entry and saves the list. Returning from MainActivity
 * rebuilds everything from the file, so favourites toggled there appear here. updateView switches
 * between the list and the empty-state text.
 */
package com.jalnevan.duaanasbinmalik;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavouritesActivity extends AppCompatActivity{


	//to listen to the Listview events
	private AdapterView.OnItemClickListener listClickListener;


	ListView listView;
	List<Integer> listFavourites;
	TextView textViewError;


	//to seperate the code of each Image in a List Row
	private FavPagesAdapter favPagesAdapter=null;

	//onClick Listener for the List Items
	private View.OnClickListener clickListenerListItem;


	public FavouritesActivity() {


		listClickListener=new AdapterView.OnItemClickListener() {

			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> parent, View convertView,
									int position, long id) {
			}
		};


	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		initialization();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourites);
		initialization();



		ColorDrawable cd = new ColorDrawable(getResources().getColor(
				R.color.actionBarBG));
		getSupportActionBar().setBackgroundDrawable(cd);
		getSupportActionBar().setTitle(getResources().getString(R.string.favourites));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(android.R.color.transparent);
	}




	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				break;


			default:

				return super.onOptionsItemSelected(item);
		}

		return true;
	}


	public void initialization(){

		listView=findViewById(R.id.Listview);
		textViewError=findViewById(R.id.textViewError);
		listFavourites=(List<Integer>) Common.deSerializeObject(Common.getSerializeFilePath(getApplicationContext()));


		if(listFavourites==null){

			listFavourites=new ArrayList<Integer>();

		}
		// MainActivity appends new favourites to the end, so reversing puts the last added first;
		// every position used below is in this reversed order.
		Collections.reverse(listFavourites);



		clickListenerListItem=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is read as the row's index into the reversed listFavourites.
				int position=(Integer) v.getTag();

				if(v.getId()==R.id.mainRow){
					int pageNumber=listFavourites.get(position);

					Intent intent=new Intent(getApplicationContext(),MainActivity.class);
					intent.putExtra("pageNumber", pageNumber);
					// Started for a result only so that onActivityResult runs on return and
					// reloads the list.
					startActivityForResult(intent, 0);
				}
				if(v.getId()==R.id.imageview_fav){

					// Removes by display position, then writes in the stored oldest-first order
					// and flips back for display. For example, stored [3,7,12] is shown as
					// [12,7,3]; removing position 0 leaves [7,3], [3,7] is written, and [7,3] is
					// shown again.
					listFavourites.remove(position);
					Collections.reverse(listFavourites);
					Common.serializeObject(listFavourites, Common.getSerializeFilePath(getApplicationContext()));
					Collections.reverse(listFavourites);
					updateView();
				}
			}
		};

		favPagesAdapter=new FavPagesAdapter(getApplicationContext(), R.layout.favpagerow, listFavourites, clickListenerListItem);
		listView.setAdapter(favPagesAdapter);

		updateView();
	}



	/**
	 * Refreshes the adapter, then shows the list when it has entries or the error text when it is
	 * empty.
	 */
	public void updateView(){
		favPagesAdapter.notifyDataSetChanged();
		if(listFavourites!=null && listFavourites.size()!=0){
			listView.setVisibility(View.VISIBLE);
			textViewError.setVisibility(View.GONE);
		}
		else{
			textViewError.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}







}
