/*
 * Holds references to a product comment row: avatar, commenter name, star image, comment text,
 * time, and a strip with five image slots. The view is built from XML with attributes, and init
 * binds the fields by id afterwards.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.nineshop.R;

public class Productcommentcell extends LinearLayout
{
    public ImageView comment_item_head;
    public TextView comment_item_name;
    public ImageView comment_item_star;
    public TextView comment_item_cont;
    public TextView comment_item_time;
    
    /**
     * Exactly five image slots are bound, numbered 1 to 5, inside this container.
     */
    public LinearLayout comment_item_img;
    public ImageView comment_item_img1;
    public ImageView comment_item_img2;
    public ImageView comment_item_img3;
    public ImageView comment_item_img4;
    public ImageView comment_item_img5;

    public Productcommentcell(Context context, AttributeSet attrs) 
    {
        super(context,attrs);
    }
    
    /**
     * Call after the children are inflated, or every field ends up null. Each field is found by
     * its own id, so the order of the lookups does not matter.
     */
    public void init()
    {
        comment_item_head = (ImageView) findViewById(R.id.comment_item_head);
        comment_item_name = (TextView) findViewById(R.id.comment_item_name);
        comment_item_star = (ImageView) findViewById(R.id.comment_item_star);
        comment_item_cont = (TextView) findViewById(R.id.comment_item_cont);
        
        comment_item_img = (LinearLayout) findViewById(R.id.comment_item_img);
        comment_item_img1 = (ImageView) findViewById(R.id.comment_item_img1);
        comment_item_img2 = (ImageView) findViewById(R.id.comment_item_img2);
        comment_item_img3 = (ImageView) findViewById(R.id.comment_item_img3);
        comment_item_img4 = (ImageView) findViewById(R.id.comment_item_img4);
        comment_item_img5 = (ImageView) findViewById(R.id.comment_item_img5);
        
        comment_item_time = (TextView) findViewById(R.id.comment_item_time);
        
    }

}
