/*
 * Holds references to a product property row and its name and value labels, found among the
 * children of the layout this view was inflated from.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.nineshop.R;

public class GoodsPropertyCell extends LinearLayout
{
    public LinearLayout good_property_item;
    public TextView good_property_name;
    public TextView good_property_value;
    
    public GoodsPropertyCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        

    }
    
    /**
     * Call once the children exist; before that, each lookup yields null.
     */
    public void init()
    {
        good_property_item = (LinearLayout) this.findViewById(R.id.good_property_item);
        good_property_name = (TextView) this.findViewById(R.id.good_property_name);
        good_property_value = (TextView) this.findViewById(R.id.good_property_value);
    }

}
