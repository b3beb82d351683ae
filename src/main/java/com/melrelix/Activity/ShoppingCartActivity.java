/*
 * Lists the signed-in user's cart and its total. onCreate records whether back should lead to the
 * dashboard and posts the stored user id. The response's "data" array becomes one text row per
 * item, and the top-level "total" fills txtTotal. onBackPressed consults the flag captured at
 * creation.
 */
package com.melrelix.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import com.melrelix.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartActivity extends AppCompatActivity {

    @BindView(R.id.listCart)
    ListView listCart;
    @BindView(R.id.txtTotal)
    TextView txtTotal;

    private boolean isFlagBackMaintain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);

        // Login sets this to true when it sends the user straight here; any other entry leaves the
        // default false.
        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);
        // The id comes from the preferences that login wrote, read once when the screen is
        // created.
        getCart(new Shared(this).getUserID());
    }

    @Override
    public void onBackPressed() {
        // MainActivity finishes itself after starting this screen with the flag, so instead of
        // plain back a new dashboard is started and the cart is finished.
        if (isFlagBackMaintain) {
            startActivity(new Intent(ShoppingCartActivity.this, DashboardActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    void getCart(final String userId) {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_CART, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // No success flag is checked, so the response must hold a "data" array;
                    // otherwise JSONException leaves both the list and the total unset.
                    JSONArray jData = jobj.getJSONArray("data");
                    List<String> items = new ArrayList<>();
                    for (int i = 0; i < jData.length(); i++) {
                        JSONObject item = jData.getJSONObject(i);
                        // E.g. name "Pen", qty "2" and price "20" become "Pen x 2 - Rs. 20"; the
                        // price is shown as sent and is not multiplied by qty.
                        items.add(item.getString("name") + " x " + item.getString("qty") + " - Rs. " + item.getString("price"));
                    }
                    listCart.setAdapter(new ArrayAdapter<>(ShoppingCartActivity.this, android.R.layout.simple_list_item_1, items));
                    txtTotal.setText("Total: Rs. " + jobj.getString("total"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Cart", "CartError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
