/*
 * Shows the products of one category as plain text rows. onCreate reads the "cat_id" extra, and
 * getProducts posts it as the only form field. The response either carries a message in data.msg,
 * which is shown in txtMessage, or an array of products whose names and prices fill listProducts
 * through an ArrayAdapter.
 */
package com.melrelix.Activity;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends AppCompatActivity {

    @BindView(R.id.listProducts)
    ListView listProducts;
    @BindView(R.id.txtMessage)
    TextView txtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        ButterKnife.bind(this);

        // The id is captured by the request's getParams, which Volley calls when it builds the
        // body, not at this point.
        getProducts(getIntent().getStringExtra("cat_id"));
    }

    void getProducts(final String catId) {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PRODUCT_LIST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // A success other than 1 means "data" is an object rather than an array; e.g.
                    // cat_id "4" gives "No products found", and returning here leaves the list
                    // without an adapter.
                    if (jobj.getInt("success") != 1) {
                        txtMessage.setText(jobj.getJSONObject("data").getString("msg"));
                        return;
                    }
                    JSONArray jData = jobj.getJSONArray("data");
                    List<String> products = new ArrayList<>();
                    for (int i = 0; i < jData.length(); i++) {
                        JSONObject product = jData.getJSONObject(i);
                        // The price is read as a string and appended as is, so name "Laptop 14"
                        // with price 42990 shows "Laptop 14 - Rs. 42990".
                        products.add(product.getString("name") + " - Rs. " + product.getString("price"));
                    }
                    listProducts.setAdapter(new ArrayAdapter<>(ProductListActivity.this, android.R.layout.simple_list_item_1, products));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Products", "ProductsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("cat_id", catId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
