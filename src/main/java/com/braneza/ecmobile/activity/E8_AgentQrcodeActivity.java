/*
 * Displays two remote images, whose addresses arrive as the intent extras "myCode" and
 * "myEmpower", and lets the user save either one to the device's picture store. The shared image
 * loader fetches both asynchronously, using the app-wide display options from EcmobileApp. Tapping
 * an image opens a confirmation dialog. Its positive button takes the bitmap currently shown in
 * that view, inserts it through MediaStore and broadcasts a media-scan request; its negative
 * button just dismisses. No model is created here, and the response and list callbacks have empty
 * bodies.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class E8_AgentQrcodeActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener
{

	private ImageView back;
	private TextView title;
	
	private ImageView agent_qrcode;
    private ImageView agent_book;
    private LinearLayout edit;
    private TextView editText;
    private WebView webView;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Shared by both image handlers. Each tap replaces it with a new dialog, and the button
     * listeners dismiss whichever dialog is current.
     */
    private MyDialog mDialog;
    /**
     * Holds the bitmap most recently saved; every confirmed save overwrites it.
     */
    private Bitmap mBitmap;
    private String mFile;
    
    /**
     * Universal Image Loader singleton. displayImage requires it to have been initialised with a
     * configuration first.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();



	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		
        super.onCreate(savedInstanceState);
    

        setContentView(R.layout.e8_agentqrcode);
        title = (TextView) this.findViewById(R.id.top_view_text);
        Resources resource = (Resources) getBaseContext().getResources();
        title.setText(resource.getString(R.string.agent_book));
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
                finish();
            }
        });
        
        
        agent_qrcode = (ImageView) findViewById(R.id.agent_qrcode);
        agent_qrcode.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
                mDialog = new MyDialog(E8_AgentQrcodeActivity.this, "提示", "保存图片到相册");
                mDialog.show();
                mDialog.positive.setOnClickListener(new OnClickListener(){

                    public void onClick(View arg0) {
                        mDialog.dismiss();
                        // The bitmap is read from the view at confirmation time, so the saved
                        // image is whatever the loader has put into agent_qrcode by then. The cast
                        // requires that drawable to be a BitmapDrawable.
                        mBitmap = ((BitmapDrawable)agent_qrcode.getDrawable()).getBitmap();
                        // Writes the bitmap into the system image collection, with mFile as its
                        // title and an empty description.
                        MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, mFile, "");
                        // Asks the media scanner to rescan the external storage root so gallery
                        // apps notice the new picture.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
                    }
                    
                });
                
                mDialog.negative.setOnClickListener(new OnClickListener(){
                    public void onClick(View arg0) {
                        mDialog.dismiss();
                    }
                    
                });
            }
        });
   
        agent_book = (ImageView) findViewById(R.id.agent_book);
        agent_book.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
                mDialog = new MyDialog(E8_AgentQrcodeActivity.this, "提示", "保存图片到相册");
                mDialog.show();
                mDialog.positive.setOnClickListener(new OnClickListener(){

                    public void onClick(View arg0) {
                    	mDialog.dismiss();
                        
                        // Same save sequence as for the QR image, but the bitmap is read from
                        // agent_book.
                        mBitmap = ((BitmapDrawable)agent_book.getDrawable()).getBitmap();
                        MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, mFile, "");
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
                    }
                    
                });
                mDialog.negative.setOnClickListener(new OnClickListener(){

                    public void onClick(View arg0) {
                        mDialog.dismiss();
                    }
                    
                });
            }
        });
        
        Intent intent = getIntent();
        String myCode = intent.getStringExtra("myCode");
        String myEmpower = intent.getStringExtra("myEmpower");

        // displayImage returns at once and the picture appears later. A tap before loading
        // finishes works on whatever the view holds at that moment.
        imageLoader.displayImage(myCode, agent_qrcode, EcmobileApp.options);
        imageLoader.displayImage(myEmpower, agent_book, EcmobileApp.options);
        
        

    }
    
   
    /**
     * Empty because this screen makes no model requests that could be answered.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        
    };
    
    /**
     * Required by XListView.IXListViewListener. This activity attaches itself to no list, so
     * neither paging callback does anything.
     */
    public void onRefresh(int id) {
        
    }

    public void onLoadMore(int id) {
        
    }
    
    public void onResume() {
    	super.onResume();
    	
    }

    public void onPause() {
    	super.onPause();
    	
    }

}
