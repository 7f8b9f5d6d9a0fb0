/*
 * Menu of five product-category tiles that leads to the agent goods list. Tiles a to e each start
 * E9_AgentGoodsActivity with the int extra "class" set to 1 to 5, in the same order. This menu is
 * not finished, so it stays on the back stack and the back key returns here. The title comes from
 * the agent_good string. The response and list callbacks are empty, since no request or list is
 * involved.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_AgentClassActivity extends BaseActivity implements
BusinessResponse, XListView.IXListViewListener {
	
	private ImageView back;
	private TextView title;
    private LinearLayout agent_class_a;
    private LinearLayout agent_class_b;
    private LinearLayout agent_class_c;
    private LinearLayout agent_class_d;
    private LinearLayout agent_class_e;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.e9_agentclass);
	    
	    String str = getBaseContext().getResources().getString(R.string.agent_good);
	    title = (TextView) this.findViewById(R.id.top_view_text);
	    title.setText(str);
	    back = (ImageView) findViewById(R.id.top_view_back);
	    back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});
	    
	    // Tile a maps to class 1 and the others follow the same pattern, so a new tile needs the
	    // next unused number for the extra.
	    agent_class_a = (LinearLayout) findViewById(R.id.agent_class_a);
	    agent_class_a.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
            	Intent intent = new Intent(E9_AgentClassActivity.this, E9_AgentGoodsActivity.class);
            	// The key "class" and this integer are what the goods screen receives; changing
            	// either changes which category it is asked for.
            	intent.putExtra("class",1);
                startActivity(intent);
            }
        });
	    
	    agent_class_b = (LinearLayout) findViewById(R.id.agent_class_b);
	    agent_class_b.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
            	Intent intent = new Intent(E9_AgentClassActivity.this, E9_AgentGoodsActivity.class);
            	intent.putExtra("class",2);
                startActivity(intent);
            }
        });

	    agent_class_c = (LinearLayout) findViewById(R.id.agent_class_c);
	    agent_class_c.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
            	Intent intent = new Intent(E9_AgentClassActivity.this, E9_AgentGoodsActivity.class);
            	intent.putExtra("class",3);
                startActivity(intent);
            }
        });
	   
	    agent_class_d = (LinearLayout) findViewById(R.id.agent_class_d);
	    agent_class_d.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
            	Intent intent = new Intent(E9_AgentClassActivity.this, E9_AgentGoodsActivity.class);
            	intent.putExtra("class",4);
                startActivity(intent);
            }
        });
	    
	    agent_class_e = (LinearLayout) findViewById(R.id.agent_class_e);
	    agent_class_e.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
            	Intent intent = new Intent(E9_AgentClassActivity.this, E9_AgentGoodsActivity.class);
            	intent.putExtra("class",5);
                startActivity(intent);
            }
        });
	      
      
	}
	  
	   /**
	    * Empty: this screen sends no model requests.
	    */
	   @Override
	    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
	        
	    };
	    
	    /**
	     * Required by XListView.IXListViewListener. No list on this screen is wired to it, so
	     * refresh and load-more do nothing.
	     */
	    public void onRefresh(int id) {
	        
	    }

	    public void onLoadMore(int id) {
	        
	    }
	    
	    /**
	     * Only forwards to the framework lifecycle; there is no screen-specific work on resume or
	     * pause.
	     */
	    public void onResume() {
	    	super.onResume();
	    	
	    }

	    public void onPause() {
	    	super.onPause();
	    	
	    }

}
