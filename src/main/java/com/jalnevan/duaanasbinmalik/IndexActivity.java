/*
 * Lists the index topics of one part and opens the chosen topic's page. onCreate reads the
 * optional partNumber extra and calls initialization. That call loads the Topic list from Common
 * and creates the row click listener. Both must exist before IndexPagesAdapter is built. The
 * activity reuses the favourites layout for its ListView.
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

import java.util.List;

public class IndexActivity extends AppCompatActivity{

    //to seperate the code of each Image in a List Row
    private IndexPagesAdapter indexPagesAdapter=null;

    //onClick Listener for the List Items
    private View.OnClickListener clickListenerListItem;


    List<Topic> listIndex;
    ListView listView;
    //to listen to the Listview events
    private AdapterView.OnItemClickListener listClickListener;
    int partNumber;


    public IndexActivity() {


        listClickListener=new AdapterView.OnItemClickListener() {

            @SuppressWarnings("rawtypes")
            @Override
            public void onItemClick(AdapterView<?> parent, View convertView,
                                    int position, long id) {
            }
        };


    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        if(getIntent().hasExtra("partNumber"))
        {
            // Without this extra, partNumber stays 0 and that part's topics are requested.
            partNumber=getIntent().getExtras().getInt("partNumber");
        }
        initialization();
        // When Common returns no list, no adapter is set and the list stays blank.
        if(listIndex!=null){

            indexPagesAdapter=new IndexPagesAdapter(getApplicationContext(), R.layout.indexrow, listIndex, clickListenerListItem);
            listView.setAdapter(indexPagesAdapter);
            listView.setOnItemClickListener(listClickListener);
        }






        ColorDrawable cd = new ColorDrawable(getResources().getColor(
                R.color.actionBarBG));
        getSupportActionBar().setBackgroundDrawable(cd);
        // Only part 1 gets the composed index title; other parts keep the default title.
        if(partNumber==1) {
            getSupportActionBar().setTitle(getResources().getString(R.string.Fehrist) + " " + getResources().getString(R.string.part1));
        }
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

        // partNumber must already be read, because it selects which topics are loaded.
        listIndex=Common.getTopicList(getApplicationContext(),partNumber);
        listView=findViewById(R.id.Listview);

        //onClick a list item
        clickListenerListItem=new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int position=(Integer) v.getTag();

                if(v.getId()==R.id.mainRow){
                    // The row tag set by IndexPagesAdapter is the position, which maps to the
                    // Topic and its page.
                    int pageNumber=listIndex.get(position).getPageNumber();

                    Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                    intent.putExtra("pageNumber", pageNumber);
                    // Started without a result, because nothing here changes on return.
                    startActivity(intent);
                }
            }
        };






    }











}
