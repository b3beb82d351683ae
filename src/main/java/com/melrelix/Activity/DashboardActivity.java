/*
 * Builds a navigation drawer that holds a category tree fetched from the server. onCreate binds
 * the views, publishes the drawer through the static field, wires the categories button to slide
 * it open and starts the request. The response listener turns the JSON array "data" into TreeNodes
 * through the recursive addNodes. Only then does it add the finished TreeView to lnrCategory. Rows
 * at level 0 get FirstLevelNodeViewBinder, and every deeper row gets SecondLevelNodeViewBinder.
 */
package com.melrelix.Activity;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.melrelix.R;
import com.melrelix.Utils.AppController;
import com.melrelix.Utils.ConfigApi;
import com.melrelix.Utils.FirstLevelNodeViewBinder;
import com.melrelix.Utils.SecondLevelNodeViewBinder;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;
import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {

    // the category binders close it when a category opens
    public static DrawerLayout drawer;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.lnrCategory)
    LinearLayout lnrCategory;
    @BindView(R.id.btnCategories)
    Button btnCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);
        // This must run after ButterKnife.bind, because drawerLayout is null until then; the field
        // is static, so the most recently created dashboard owns it.
        drawer = drawerLayout;

        btnCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.openDrawer(Gravity.START);
            }
        });

        // No parameters are sent, and the tree only appears later, when Volley delivers the
        // response on the main thread.
        getCategories();
    }

    void getCategories() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_CATEGORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    TreeNode root = new TreeNode(null);
                    // A missing "data", or any category at any depth without a "sub" array, throws
                    // JSONException here, before the view is added, so the drawer stays empty.
                    addNodes(root, new JSONObject(response).getJSONArray("data"), 0);
                    TreeView treeView = new TreeView(root, DashboardActivity.this, new BaseNodeViewFactory() {
                        @Override
                        public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
                            // level is the value addNodes set, e.g. Electronics 0, Mobiles 1 and
                            // Android Phones 2, so only top rows use the first-level layout.
                            return level == 0 ? new FirstLevelNodeViewBinder(view) : new SecondLevelNodeViewBinder(view);
                        }
                    });
                    lnrCategory.addView(treeView.getView());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Category", "CategoryError : " + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    // each node's value is its category's JSON, as the binders read it
    private void addNodes(TreeNode parent, JSONArray categories, int level) throws JSONException {
        // Depth-first: each category is attached before its "sub" array is walked, so children
        // keep server order under their parent, and an empty "sub" ends that branch.
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            TreeNode node = new TreeNode(category.toString());
            node.setLevel(level);
            parent.addChild(node);
            addNodes(node, category.getJSONArray("sub"), level + 1);
        }
    }
}
