/*
 * Login screen and the entry point to registration. onClick either validates the typed mobile and
 * password and calls loginApi, or, for either registration link, opens ActivityRegistration with a
 * user type. loginApi posts the credentials with the stored token. On success it writes the user's
 * profile into Shared and then opens either the cart or the dashboard. The Shared instance made in
 * onCreate serves both the request parameters and the response handler.
 */
package com.melrelix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.melrelix.Activity.ActivityRegistration;
import com.melrelix.Activity.DashboardActivity;
import com.melrelix.Activity.ShoppingCartActivity;
import com.melrelix.Utils.AppController;
import com.melrelix.Utils.ConfigApi;
import com.melrelix.Utils.MessageBox;
import com.melrelix.Utils.Shared;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private Shared shared;

    @BindView(R.id.edt_mobile)
    EditText edt_mobile;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.txtCustomerRegister)
    TextView txtCustomerRegister;
    @BindView(R.id.txtVendorRegister)
    TextView txtVendorRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        ButterKnife.bind(this);
        // This is created before any click can reach loginApi, whose getParams and listener both
        // use it.
        shared = new Shared(mContext);

        btnLogin.setOnClickListener(this);
        txtCustomerRegister.setOnClickListener(this);
        txtVendorRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnLogin) {
            String mobile = edt_mobile.getText().toString().trim();
            String password = edt_password.getText().toString().trim();
            // The checks run on trimmed text in this order, so with both fields blank only the
            // mobile message appears; nothing is sent until both are non-empty.
            if (mobile.isEmpty()) {
                MessageBox.getmessage(mContext, "Login", "Please enter Mobile No!");
            } else if (password.isEmpty()) {
                MessageBox.getmessage(mContext, "Login", "Please enter Password!");
            } else {
                loginApi(mobile, password);
            }
        } else {
            // Every view other than btnLogin that gets this listener is a registration link, so
            // this branch serves both: the vendor link sends user_type 2 and the customer link
            // sends 1.
            Intent registration = new Intent(MainActivity.this, ActivityRegistration.class);
            registration.putExtra("user_type", view.getId() == R.id.txtVendorRegister ? 2 : 1);
            startActivity(registration);
        }
    }

    void loginApi(final String mobile, final String password) {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // This is stored before the success check, so the count is saved even when the
                    // credentials are rejected.
                    shared.setCartTotalValue(jobj.getString("count"));
                    // E.g. success 0 shows the credential message and keeps this screen open
                    // without storing the profile.
                    if (jobj.getInt("success") != 1) {
                        MessageBox.getmessage(mContext, "Login", "Please enter valid credential..!");
                        return;
                    }
                    JSONObject jData = jobj.getJSONObject("data");
                    shared.setUserID(jData.getString("id"));
                    shared.setRole(jData.getString("role"));
                    shared.setFname(jData.getString("fname"));
                    shared.setLname(jData.getString("lname"));
                    shared.setMobile(jData.getString("mobile"));
                    shared.setKeyEmail(jData.getString("email"));
                    shared.setKeyUsername(jData.getString("user_name"));
                    // The mobile and password are saved as the user typed them, not as the server
                    // returned them.
                    shared.setQrPostMobile(mobile);
                    shared.setQrPostPassword(password);
                    shared.setlogin(true);
                    shared.setSkip(false);
                    shared.setIscart(jData.getBoolean("cart"));

                    Intent next = new Intent(MainActivity.this, DashboardActivity.class);
                    // This reads back the value just written; apply updates the in-memory
                    // preferences at once, so it sees the server's "cart" flag.
                    if (shared.iscart()) {
                        next = new Intent(MainActivity.this, ShoppingCartActivity.class);
                        next.putExtra("isFlagBackMaintain", true);
                    }
                    startActivity(next);
                    // Finishing removes login from the back stack, which is why the cart is told
                    // to route back to the dashboard.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Login", "LoginError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", mobile);
                params.put("password", password);
                // The token is read when Volley builds the body, not when loginApi is called.
                params.put("token", shared.getToken());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
