package com.jalnevan.duaanasbinmalik;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one page image at a time from the assets, named "<page>.gif", for pages 0 to maxIndex. It
 * also toggles the page as a favourite and saves or shares the image.
 */
public class MainActivity extends AppCompatActivity
{

    //this long variable marks current index of background image
    public long pageNUmber=0;

    //the page whose image was last opened, to go back to when a page's image cannot be opened
    long loadedPageNumber=0;

    //the maximum index of background images
    int maxIndex=144;



    //the AssetManager class provides access to an application's raw asset files
    AssetManager assetManager;

    //the InputStream class is the superclass of all classes representing an input stream of bytes
    InputStream istr;

    //the Bitmap class is a handler for Bitmaps
    Bitmap bitmap,bitmapRefrence,joinedBitmap;

    //the ImageView class can load images from various sources
    TouchImageView wallpaperImage;

    //the EditText class is for edittexts
    EditText editTextPageNumber;

    //for savling share image file and image file
     File shareImageFilePath,saveImageFilePath;

     //An abstract representation of file and directory pathnames.
    File saveImageFilePathDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "jalneVan" + File.separator);

    int fullWidth,fullHeight;

    TextView textViewRefrencePageNumber;
    LinearLayout refrenceLayout;
    Menu menu;
    ProgressDialog progressDialog;
    /**
     * Replaced in onCreate by the list read from the same file that FavouritesActivity uses.
     */
    List<Integer> listFavourites=new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        /* the super class call restores the state of the view from the Bundle object
         * provided by Android at the time of call on the OnCreate function*/
        super.onCreate(savedInstanceState);

        //This lines sets the permanent view of the Layout activity_main to this Activity
        setContentView(R.layout.activity_main);

        // With no extra the page stays 0.
        if(getIntent().hasExtra("pageNumber"))
        {
            pageNUmber=getIntent().getExtras().getInt("pageNumber");
        }
        // A null result means nothing could be read, and it becomes an empty list so later loops
        // and adds work.
        listFavourites=(List<Integer>) Common.deSerializeObject(Common.getSerializeFilePath(getApplicationContext()));

        if(listFavourites==null){

            listFavourites=new ArrayList<Integer>();

        }

        /*The function of initialization() is to initialize the objects to access widgets from xml file
        * or to initialize any variable object or data member*/
        initialization();

        // Set after initialization, so the first setBackGround runs while the field still holds
        // 144. The listeners read maxIndex when clicked, so they use the resource value.
        maxIndex=Integer.parseInt(getResources().getString(R.string.maxIndex));
        //create a Progress Dialog
        progressDialog=new ProgressDialog(this);
        // Created hidden here. Save and share show it and then hide it when their work finishes.
        progressDialog.setMessage("Please Wait....");
        //hide the Progress Dialog
        progressDialog.hide();
        progressDialog.dismiss();


        /*Actionbar settings*/

        ColorDrawable cd = new ColorDrawable(getResources().getColor(
                R.color.actionBarBG));
        getSupportActionBar().setBackgroundDrawable(cd);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name_Urdu));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(android.R.color.transparent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu=menu;
        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem menuItemFavourite=menu.findItem(R.id.action_fav);
        // Reset to unfavourite on every prepare, then switched on only if the current page is in
        // the list. invalidateOptionsMenu leads here.
        menuItemFavourite.setIcon(R.drawable.ic_unfav);


        if(listFavourites!=null){

            for (int i=0;i<listFavourites.size();i++){
                int pageNumber=listFavourites.get(i);

                if(pageNumber==pageNUmber){

                    menuItemFavourite.setIcon(R.drawable.ic_fav);
                    break;
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    //the method onOptionsItemSelected is for all the menu items in actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            //this case is for actionbar home item

            case android.R.id.home:
                finish();
                break;

            // Share and save return directly. Home and favourite break out to the final return
            // true.
            case R.id.action_share:
                saveAndshareImage();
                return true;

            case R.id.action_save:
                saveImageInDirectory();

                return true;

            case R.id.action_fav:
                actionFavourite();
                break;

            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }


    public void initialization(){

        textViewRefrencePageNumber=findViewById(R.id.textViewRefrencePageNumber);
        refrenceLayout=findViewById(R.id.refrenceLayout);
        wallpaperImage=findViewById(R.id.imageViewWallpaper);
        editTextPageNumber=findViewById(R.id.editTextPageNumber);

        /*Retrieves an AssetManager via which the application's asset files can be accessed*/
        assetManager = getApplicationContext().getAssets();

        //the backgroung image of the current page is set on mainactivity

        setBackGround();


        //edit text submit option
        editTextPageNumber.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
                // Accepts Done, Search, or an Enter key press going down.
                if (actionId == EditorInfo.IME_ACTION_DONE  || actionId==EditorInfo.IME_ACTION_SEARCH ||
                        event.getAction()==KeyEvent.ACTION_DOWN && event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
                    long pageNumberEntered;
                    try {
                        pageNumberEntered=Integer.parseInt(editTextPageNumber.getText().toString());
                    } catch (NumberFormatException e) {
                        //not a number, treat it as out of range so the current page is shown again
                        pageNumberEntered=-1;
                    }
                    // A value outside 0 to maxIndex, including text that is not a number, puts the
                    // current page number back in the field.
                    if(pageNumberEntered>=0 && pageNumberEntered<=maxIndex){

                        pageNUmber=pageNumberEntered;
                        setBackGround();

                    }else{
                        editTextPageNumber.setText(""+pageNUmber);
                    }
                    // Hides the keyboard after any submit, whether or not the page changed.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextPageNumber.getApplicationWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });


        findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps around. With maxIndex 144, Next on page 144 goes to page 0.
                if(pageNUmber<maxIndex){
                    pageNUmber++;
                }else{
                    pageNUmber=0;
                }

                setBackGround();
            }
        });


        findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps the other way: Back on page 0 goes to maxIndex.
                if(pageNUmber>0){
                    pageNUmber--;
                }else{
                    pageNUmber=maxIndex;
                }

                setBackGround();
            }
        });






    }

    /**
     * Toggles the current page. If the page is present, its first match is removed. Otherwise it
     * is appended at the end, which FavouritesActivity shows first. In both cases the whole list
     * is saved and the menu icon is refreshed.
     */
    private void actionFavourite(){

        Boolean found=false;
        for (int i=0;i<listFavourites.size();i++){
            int pageNumber=listFavourites.get(i);

            if(pageNumber==pageNUmber){
                found=true;
                break;
            }
        }


        if(found){

            for (int i=0;i<listFavourites.size();i++){
                int pageNumber=listFavourites.get(i);

                if(pageNumber==pageNUmber){

                    listFavourites.remove(i);
                    break;
                }
            }
            Common.serializeObject(listFavourites, Common.getSerializeFilePath(getApplicationContext()));
            invalidateOptionsMenu();

            return;
        }

        listFavourites.add((int) pageNUmber);
        Common.serializeObject(listFavourites, Common.getSerializeFilePath(getApplicationContext()));
        invalidateOptionsMenu();


    }

    private void setBackGround()
    {
        // Both number displays are updated before loading. If the image cannot be opened, the page
        // and both displays go back to the page that is still shown.
        editTextPageNumber.setText(""+pageNUmber);
        textViewRefrencePageNumber.setText(""+pageNUmber);

        try
        {
            //the object of InputStream class opens a file in asset folder and takes its input if the file exists
            istr = assetManager.open(pageNUmber+".gif");




            //decode the image from istr into a bitmap
            bitmap=BitmapFactory.decodeStream(istr);

            //the object of wallpaperImage ImageVview class displays its input in the form of an background image
            wallpaperImage.resetZoom();

            // If the asset cannot be opened, this is skipped and both the screen and the bitmap
            // field keep the previous page.
            wallpaperImage.setImageBitmap(bitmap);
            loadedPageNumber=pageNUmber;


            //close the InputStream object

            istr.close();
        }catch(IOException e){

        e.printStackTrace();
        pageNUmber=loadedPageNumber;
        editTextPageNumber.setText(""+pageNUmber);
        textViewRefrencePageNumber.setText(""+pageNUmber);

        }


        // Refreshes the favourite icon so it matches the new page.
        invalidateOptionsMenu();

    }


    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            return false;

        }
        return super.dispatchKeyEvent(event);
    }



    /**
     * Joins the page image with a snapshot of the reference strip below it, both taken on the UI
     * thread, and writes the result to one JPEG on a worker thread. The Handler was created on the
     * UI thread, so the send intent and dialog handling run back there.
     */
    public void saveAndshareImage(){

        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            progressDialog.show();

            final Handler handlerupdate=new Handler();

            final Runnable runnableUpdate=new Runnable() {

                @Override
                public void run() {

                    progressDialog.hide();
                    progressDialog.dismiss();

                    // Nothing is shared if writing the file failed.
                    if(shareImageFilePath.exists()){

                        Uri uri = Uri.fromFile(shareImageFilePath);

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/jpeg");
                        startActivity(intent);
                    }
                }
            };
            bitmapRefrence=getBitmapFromView(refrenceLayout);
            final Bitmap pageBitmap=bitmap;
            new Thread(){
                @Override
                public void run(){


                    if(!saveImageFilePathDirectory.exists()){

                        saveImageFilePathDirectory.mkdir();
                    }

                    // A fixed name, so each share overwrites the previous shared image.
                    shareImageFilePath=new File(saveImageFilePathDirectory+File.separator+"jalneVanImageUsedForShare"+".jpg");

                    joinedBitmap=combineImages(pageBitmap, bitmapRefrence);

                    saveToExternalSorage(joinedBitmap,shareImageFilePath);
                    // The joined bitmap is not used after it is written, so its memory is released
                    // here.
                    joinedBitmap.recycle();

                    handlerupdate.post(runnableUpdate);
                }
            }.start();

        }else{
            Toast.makeText(getApplicationContext(), "This feature requires SD Card, Please insert SD Card and try again", Toast.LENGTH_SHORT).show();
        }




    }


    /**
     * Writes the current page bitmap to jalneVan/<app_name>/PageNumber<n>.jpg, for example
     * PageNumber12.jpg for page 12.
     */
    public void saveImageInDirectory(){


        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

            progressDialog.show();

            final Handler handlerupdate=new Handler();

            final Runnable runnableUpdate=new Runnable() {

                @Override
                public void run() {

                    progressDialog.hide();
                    progressDialog.dismiss();

                    // The toast appears only if the file was actually written.
                    if(saveImageFilePath.exists()){

                        Toast.makeText(getApplicationContext(), "File Saved on path"+saveImageFilePath.toString(), Toast.LENGTH_SHORT).show();

                    }
                }
            };

            new Thread(){
                @Override
                public void run(){



                    if(!saveImageFilePathDirectory.exists()){

                        saveImageFilePathDirectory.mkdir();
                    }



                    String appName=getResources().getString(R.string.app_name);
                    File saveImageFileDirectoryAppName=new File(saveImageFilePathDirectory+File.separator+appName+File.separator);

                    if(!saveImageFileDirectoryAppName.exists()){

                        saveImageFileDirectoryAppName.mkdir();
                    }

                    saveImageFilePath=new File(saveImageFileDirectoryAppName+File.separator+"PageNumber"+ pageNUmber+".jpg");

                    saveToExternalSorage(bitmap,saveImageFilePath);

                    handlerupdate.post(runnableUpdate);
                }
            }.start();

        }else{
            Toast.makeText(getApplicationContext(), "This feature requires SD Card, Please insert SD Card and try again", Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Replaces any existing file and writes a JPEG at quality 100. A failed write is printed and its
     * file removed, so callers check exists() afterwards.
     */
    public void saveToExternalSorage(Bitmap bitmap_,File filePath) {



        if (filePath.exists ()) filePath.delete ();

        try {
            filePath.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try{
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                if (!bitmap_.compress(Bitmap.CompressFormat.JPEG, 100, out)) throw new IOException("JPEG not written to " + filePath);
            } finally {
                out.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
            filePath.delete();
        }
    }


    /**
     * The view must already be laid out, because a zero width or height makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }   else{
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Stacks s under c. The width comes from c alone, so a wider s is clipped. For example,
     * 600x800 and 600x100 give 600x900.
     */
    public Bitmap combineImages(Bitmap c, Bitmap s) {

        Bitmap cs;

        int width, height;
        width = c.getWidth();
        height = c.getHeight() + s.getHeight();


        cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas comboImage = new Canvas(cs);

        comboImage.drawBitmap(c, 0, 0, null);
        comboImage.drawBitmap(s, 0,c.getHeight(), null);

        return cs;
    }




}
