/*
 * Drives a sign-up screen that verifies a mobile number by OTP, then registers and logs in the
 * user through HTTP POST calls queued with Volley via AppController. The OTP button first checks
 * the number with the server, and a success there triggers sending an OTP. The code the server
 * returns is kept in otpapi and compared with what the user typed or what the SMS listener filled
 * in. The submit button runs field validators in order and stops at the first failure, then calls
 * getRegistration. A successful registration chains into loginApi, which writes the profile to
 * Shared and opens the next screen. A user_type of 2 from the launching intent shows extra store
 * fields, sends them too and switches to the vendor endpoint.
 */
package com.melrelix.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.melrelix.MainActivity;
import com.melrelix.R;
import com.melrelix.Utils.AppController;
import com.melrelix.Utils.MessageBox;
import com.melrelix.Utils.Shared;
import com.melrelix.Utils.SmsListener;
import com.melrelix.Utils.SmsReceiver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks in onClick, dispatching on view id; the logo image instead acts as
 * a back button.
 */
public class ActivityRegistration extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * otp holds the code taken from an incoming SMS; mobile is set when the OTP button passes
     * validation and is reused by SendOtp, getRegistration and the login that follows.
     */
    private String otp = "", mobile;
    private String email = "", password;

    /**
     * Request code passed to requestPermissions in init and matched in onRequestPermissionsResult;
     * any other code is ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_RECEIVE_SMS = 53;

    private Shared shared;

    /**
     * Sent as the token parameter on both registration and login.
     */
    private String device_ID;

    @BindView(R.id.btnSubmit_Otp)
    Button btnSubmit_Otp;
    @BindView(R.id.mainLnrValue)
    LinearLayout mainLnrValue;
    @BindView(R.id.btnSubmit_New_User)
    Button btnSubmit_New_User;

    // registration edit text
    @BindView(R.id.edt_mobileno_for_user)
    EditText edt_mobileno_for_user;
    @BindView(R.id.edt_verify_otp)
    EditText edt_verify_otp;
    @BindView(R.id.edt_emailforuser)
    EditText edt_emailforuser;
    @BindView(R.id.edt_password)
    EditText edt_password;
    @BindView(R.id.edt_confirm_password)
    EditText edt_confirm_password;
    @BindView(R.id.imglogobook)
    ImageView imglogobook;

    @BindView(R.id.store_url)
    TextView store_url;

    @BindView(R.id.edt_name)
    EditText edt_name;
    @BindView(R.id.input_name)
    TextInputLayout input_name;

    @BindView(R.id.edt_store_name)
    EditText edt_store_name;
    @BindView(R.id.input_store_name)
    TextInputLayout input_store_name;

    @BindView(R.id.edt_store_url)
    EditText edt_store_url;
    @BindView(R.id.input_store_url)
    TextInputLayout input_store_url;

    @BindView(R.id.txtAddress)
    EditText txtAddress;
    @BindView(R.id.input_address)
    TextInputLayout input_address;

    @BindView(R.id.edt_Pincode)
    EditText edt_Pincode;
    @BindView(R.id.input_pincode)
    TextInputLayout input_pincode;

    @BindView(R.id.edt_city)
    EditText edt_city;
    @BindView(R.id.input_city)
    TextInputLayout input_city;

    @BindView(R.id.edt_State)
    EditText edt_State;
    @BindView(R.id.input_state)
    TextInputLayout input_state;

    @BindView(R.id.edt_gst_pan)
    EditText edt_gst_pan;
    @BindView(R.id.input_gst_pan)
    TextInputLayout input_gst_pan;

    @BindView(R.id.input_email)
    TextInputLayout input_email;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;

    /**
     * Volley's DefaultRetryPolicy grows the timeout by the current timeout times the multiplier on
     * each retry, so with one retry and multiplier 1 the first attempt waits 100 s and the retry
     * 200 s. Most requests share this policy; ApiCheckMobileNo builds its own with the same
     * values.
     */
    int socketTimeout = 100000;//100 seconds
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);

    //address linear
    @BindView(R.id.lay_store_name)
    LinearLayout lay_store_name;
    @BindView(R.id.lay_edt_name)
    LinearLayout lay_edt_name;
    @BindView(R.id.lay_address)
    LinearLayout lay_address;
    @BindView(R.id.lay_address_pin)
    LinearLayout lay_address_pin;
    @BindView(R.id.lay_gst)
    LinearLayout lay_gst;

    /**
     * Code returned by the send-OTP endpoint; it stays null until that call succeeds, and the
     * submit button compares the typed code against it.
     */
    private String otpapi;
    /**
     * 1 unless the launching intent passes another value; 2 selects the vendor form, the vendor
     * validators and the vendor registration endpoint.
     */
    private int user_type=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        mContext = this;

        // Binding must come before any use of the annotated views below, which are null until it
        // runs.
        ButterKnife.bind(this);
        shared = new Shared(mContext);

        // Both buttons and the login link route through onClick below.
        btnSubmit_New_User.setOnClickListener(this);
        btnSubmit_Otp.setOnClickListener(this);
        findViewById(R.id.txtsetLogin).setOnClickListener(this);

        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        device_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The ANDROID_ID read above is replaced here, so the token sent with registration and
        // login is the one kept in Shared.
        device_ID = shared.getToken();

        user_type = getIntent().getIntExtra("user_type",1);

        // Vendor layout: reveals the store, address, pincode and GST sections and shows the fixed
        // store base URL that validateStoreURL later extends with the chosen slug.
        if(user_type ==2){
            lay_address.setVisibility(View.VISIBLE);
            lay_address_pin.setVisibility(View.VISIBLE);
            lay_edt_name.setVisibility(View.VISIBLE);
            lay_store_name.setVisibility(View.VISIBLE);
            lay_gst.setVisibility(View.VISIBLE);
            store_url.setVisibility(View.VISIBLE);
            store_url.setText("http://www.shop-portal.example/ecommerce/store/");

        }

        // Each edit of these two fields reruns its validator, which also sends a server request,
        // so typing a five-digit pincode fires five lookups.
        edt_store_url.addTextChangedListener(new MyTextWatcher(edt_store_url));
        edt_Pincode.addTextChangedListener(new MyTextWatcher(edt_Pincode));

        // Runs after the views are bound because the SMS listener writes into edt_verify_otp.
        init();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only reached after init asked for RECEIVE_SMS; a denial leaves the OTP to be typed
            // by hand.
            case MY_PERMISSIONS_REQUEST_RECEIVE_SMS:
                // permission granted: listen for incoming OTP messages
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SmsReceiver.bindListener(new SmsListener() {
                        @Override
                        public void messageReceived(String s) {
                            // the OTP is the last four characters of the message
                            otp = s.substring(s.length() - 4);
                            edt_verify_otp.setText(otp);
                        }
                    });
                }
            default:
                break;
        }

    }

    /**
     * First step of the OTP flow: asks the server whether the number can register, with the
     * spinner shown until a response or error arrives.
     */
    void ApiCheckMobileNo(String strMobile) {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-portal.example/ecommerce/mobiles/app_check.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    // Hidden before parsing, so a malformed reply still clears the spinner.
                    spinKit.setVisibility(View.GONE);

                    JSONObject jobj = new JSONObject(response);
                    int success = jobj.getInt("success");
                    // data is read before success is checked, so a reply without a data object
                    // goes to the catch and shows no message.
                    JSONObject jData = jobj.getJSONObject("data");
                    if (success == 1) {
                        MessageBox.getmessage(mContext, "Registration", "OTP Send..!");
                        // Passes the field mobile, which onClick set to the same trimmed value as
                        // strMobile.
                        SendOtp(mobile);
                    } else if (success == 0) {
                        // On 0 the server's own msg is shown; any other value shows nothing.
                        MessageBox.getmessage(mContext, "Registration", jData.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("mobile", strMobile);
                return params;
            }
        };
        // Same values as the shared policy field: 100 s timeout, one retry, multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Second step: asks the server to send the code; on success it reveals the mainLnrValue layout
     * and stores the expected code and the SMS sender id.
     */
    void SendOtp(String strMobile) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-portal.example/ecommerce/mobiles/app_send_otp.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    int success = jobj.getInt("success");
                    if (success == 1) {
                        mainLnrValue.setVisibility(View.VISIBLE);
                        JSONObject jData = jobj.getJSONObject("data");

                        // Kept for the comparison in onClick; the sender id goes to Shared.
                        otpapi = jData.getString("otp");
                        shared.setSenderID(jData.getString("sender"));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", strMobile);
                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Dispatches on view id among the OTP button, the submit button and the login link.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSubmit_Otp) {


            if (!validateMobileNO())
                return;

            // Stored in the field so later steps reuse the exact number that was checked.
            mobile = edt_mobileno_for_user.getText().toString().trim();
            ApiCheckMobileNo(mobile);

        } else if (view.getId() == R.id.btnSubmit_New_User) {

            if(user_type ==2) {

                // A typed code that differs from otpapi stops here; only a match reaches the
                // validators.
                if (!edt_verify_otp.getText().toString().contentEquals(otpapi)) {
                    MessageBox.getmessage(mContext, "Registration", "OTP is invalid!");
                }else {


                    // Validators run in on-screen order and the first failure returns, each one
                    // setting its own error and focus, so at most one field is flagged per tap.
                    if (!validateName())
                        return;

                    if (!validEmail())
                        return;

                    if (!validateStoreName())
                        return;

                    // validateStoreURL and validatePincode return true for any non-empty value;
                    // their server checks finish later and only show a message or fill city and
                    // state.
                    if (!validateStoreURL())
                        return;


                    if (!validateAddress())
                        return;

                    if (!validatePincode())
                        return;

                    if (!validatecity())
                        return;

                    if (!validateState())
                        return;

                    if (!validateGstPancard())
                        return;


                    if (!validatepassword())
                        return;

                    if (!validateConfpassword())
                        return;

                    email = edt_emailforuser.getText().toString().trim();
                    // The confirm field is sent as the password; validateConfpassword has just
                    // ensured it equals the password field.
                    password = edt_confirm_password.getText().toString().trim();
                    getRegistration(email, mobile, password);

                }

            }else {

                // Customers skip the name, store and address checks; only the code and the two
                // passwords are validated.
                if (!edt_verify_otp.getText().toString().contentEquals(otpapi)){
                    MessageBox.getmessage(mContext, "Registration", "OTP is invalid!");
                }else {

                    if (!validatepassword())
                        return;

                    if (!validateConfpassword())
                        return;

                    email = edt_emailforuser.getText().toString().trim();
                    password = edt_confirm_password.getText().toString().trim();
                    getRegistration(email, mobile, password);

                }
            }

        } else if (view.getId() == R.id.txtsetLogin) {
            // Returns to MainActivity, clearing activities above it if it is already in the task.
            Intent intent = new Intent(ActivityRegistration.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


        }

    }


    /**
     * Pattern shared by the TextInputLayout validators: empty trimmed text sets the error and
     * focuses the field; otherwise the error is cleared.
     */
    boolean validateName() {
        if (edt_name.getText().toString().trim().isEmpty()) {
            input_name.setError("Please enter name!");
            requestFocus(edt_name);
            return false;
        } else {
            input_name.setErrorEnabled(false);
        }

        return true;
    }

    boolean validEmail() {
        // An empty email passes; only a non-empty value that fails Android's EMAIL_ADDRESS pattern
        // is rejected.
        if (!edt_emailforuser.getText().toString().trim().isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(edt_emailforuser.getText().toString().trim()).matches()) {
            input_email.setError("Please enter valid email!");
            requestFocus(edt_emailforuser);
            return false;
        } else {
            input_email.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateStoreName() {
        if (edt_store_name.getText().toString().trim().isEmpty()) {
            input_store_name.setError("Please enter store name!");
            requestFocus(edt_store_name);
            return false;
        } else {
            input_store_name.setErrorEnabled(false);
        }

        return true;
    }
    boolean validateStoreURL() {
        if (edt_store_url.getText().toString().trim().isEmpty()) {
            input_store_url.setError("Please enter store url!");
            requestFocus(edt_store_url);
            return false;
        } else {
            // Previews the full store link; each run of spaces becomes one hyphen, so "my  shop"
            // shows .../store/my-shop.
            store_url.setText("http://www.shop-portal.example/ecommerce/store/"+edt_store_url.getText().toString().trim().replaceAll(" +", "-"));
            input_store_url.setErrorEnabled(false);
        }

        // The availability check runs asynchronously, so its answer cannot change this method's
        // return value.
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-portal.example/ecommerce/mobiles/app_check_store_url.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {

                    JSONObject jobj = new JSONObject(response);
                    int success = jobj.getInt("success");
                    // Any reply other than 1 asks the user to change the slug and refocuses the
                    // field.
                    if(success !=1){
                        MessageBox.getmessage(ActivityRegistration.this, "Store_url", "Cahnge Store Url!");
                        requestFocus(edt_store_url);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // Sends the full URL, built the same way as the preview.
                params.put("store_url", "http://www.shop-portal.example/ecommerce/store/"+edt_store_url.getText().toString().trim().replaceAll(" +", "-"));


                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);


        input_store_url.setErrorEnabled(false);

        return true;
    }

    boolean validateAddress() {
        if (txtAddress.getText().toString().trim().isEmpty()) {
            input_address.setError("Please enter address!");
            requestFocus(txtAddress);
            return false;
        } else {
            input_address.setErrorEnabled(false);
        }

        return true;
    }
    /**
     * A non-empty pincode always returns true and starts a lookup that fills city and state.
     */
    boolean validatePincode() {
        if (edt_Pincode.getText().toString().trim().isEmpty()) {
            input_pincode.setError("Please enter pincode!");
            requestFocus(edt_Pincode);
            return false;
        }

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-portal.example/ecommerce/mobiles/app_pincode.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {

                    JSONObject jobj = new JSONObject(response);
                    int success = jobj.getInt("success");
                    if(success ==1){
                        // data arrives as a string holding a JSON array; only its first entry
                        // supplies city and state.
                        JSONArray jData = new JSONArray(jobj.getString("data"));

                        JSONObject jCity = new JSONObject(jData.get(0).toString());
                        edt_city.setText(jCity.getString("city").trim());
                        edt_State.setText(jCity.getString("state").trim());
                    }else {
                        // Unknown pincodes clear city and state, so validatecity and validateState
                        // then fail until the user types them in.
                        edt_city.setText("");
                        edt_State.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                    params.put("pin_code", edt_Pincode.getText().toString().trim());


                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);

        // Also clears any error left from an earlier empty pincode.
        input_pincode.setErrorEnabled(false);

        return true;
    }
    boolean validatecity() {
        if (edt_city.getText().toString().trim().isEmpty()) {
            input_city.setError("Please enter city!");
            requestFocus(edt_city);
            return false;
        } else {
            input_city.setErrorEnabled(false);
        }

        return true;
    }

    boolean validateState() {
        if (edt_State.getText().toString().trim().isEmpty()) {
            input_state.setError("Please enter state!");
            requestFocus(edt_State);
            return false;
        } else {
            input_state.setErrorEnabled(false);
        }

        return true;
    }
    boolean validateGstPancard() {
        if (edt_gst_pan.getText().toString().trim().isEmpty()) {
            input_gst_pan.setError("Please enter GST / Pancard!");
            requestFocus(edt_gst_pan);
            return false;
        } else {
            input_gst_pan.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Keeps the soft keyboard showing only when the field actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher per field; the view it was built with decides which validator afterTextChanged
     * runs.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Fields with any other id fall to the default branch and do nothing.
            switch (view.getId()) {
                default:
                    break;
                case R.id.edt_Pincode:
                    validatePincode();
                    break;
                case R.id.edt_store_url:
                    validateStoreURL();
                    break;
            }
        }
    }

    /**
     * Requests RECEIVE_SMS when it is missing; if the system says a rationale should be shown,
     * nothing is requested and no listener is bound. With the permission already held, the
     * listener is bound at once.
     */
    void init() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {

            // No explanation needed, we can request the permission.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECEIVE_SMS)) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS},
                        MY_PERMISSIONS_REQUEST_RECEIVE_SMS);
            }
        } else {

            SmsReceiver.bindListener(new SmsListener() {
                @Override
                public void messageReceived(String s) {
                    try {
                        // Keeps everything from the tenth character on: a 13-character message
                        // yields its last 4 characters, while one shorter than nine characters
                        // throws and the catch absorbs it.
                        otp = s.substring(9);
                        edt_verify_otp.setText(otp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    boolean validateMobileNO() {
        if (edt_mobileno_for_user.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter Mobile No!");
            return false;
        } else if (edt_mobileno_for_user.getText().toString().length() <= 9) {
            MessageBox.getmessage(mContext, "Registration", "Please enter valid Mobile No!");
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked; there is no length or strength rule.
     */
    boolean validatepassword() {
        if (edt_password.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter Password!");
            return false;
        }
        return true;
    }

    boolean validateConfpassword() {
        if (edt_confirm_password.getText().toString().trim().isEmpty()) {
            MessageBox.getmessage(mContext, "Registration", "Please enter confirm Password!");
            return false;
        } else if (!edt_confirm_password.getText().toString().contentEquals(edt_password.getText().toString())) {
            MessageBox.getmessage(mContext, "Registration", "Please enter valid confirm Password!");
            return false;
        }
        return true;
    }

    /**
     * Posts the registration to the customer or vendor endpoint depending on user_type; on success
     * it logs in with the mobile number as username and the same password.
     */
    void getRegistration(final String email, final String mobile, final String password) {
        spinKit.setVisibility(View.VISIBLE);

        String url = "https://www.shop-portal.example/ecommerce/mobiles/app_register.php";

        if(user_type == 2){
            url = "https://www.shop-portal.example/ecommerce/mobiles/app_vendor_register.php";
        }

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("responce_123", "" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    int success = jobj.getInt("success");
                    if (success == 1) {
                        spinKit.setVisibility(View.GONE);
                        JSONObject jData = jobj.getJSONObject("data");
                        MessageBox.getmessage(mContext, "Registration", "Registration Successfully..!");

                        // mobile here is the parameter, the number verified by OTP.
                        loginApi(mobile, password);

                    } else {
                        spinKit.setVisibility(View.GONE);
                        // Any success value other than 1 shows this generic message.
                        MessageBox.getmessage(mContext, "Registration", "Please enter valid credential..!");
                    }

                } catch (JSONException e) {
                    // The spinner is hidden in each branch, including parse and network failures.
                    spinKit.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                spinKit.setVisibility(View.GONE);
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("token", device_ID);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("password", password);

                if(user_type == 2) {

                    params.put("fname",edt_name.getText().toString().trim());
                    params.put("store_name",edt_store_name.getText().toString().trim());
                    // The raw trimmed slug is sent here, not the hyphenated full URL used by the
                    // availability check.
                    params.put("store_url",edt_store_url.getText().toString().trim());
                    params.put("address",txtAddress.getText().toString().trim());
                    params.put("pin_code", edt_Pincode.getText().toString().trim());
                    params.put("city",edt_city.getText().toString().trim());
                    params.put("state",edt_State.getText().toString().trim());
                    params.put("gst_no",edt_gst_pan.getText().toString().trim());

                }

                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Logs the new account in, copies the returned profile into Shared, then opens the cart if the
     * server reports one or the dashboard otherwise.
     */
    void loginApi(final String usernameformanuallogin, final String passwordformanuallogin) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-portal.example/ecommerce/mobiles/app_login.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                VolleyLog.d("Card", "BannerCard: " + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    int success = jobj.getInt("success");
                    // count is read before success, so a reply without it skips both branches
                    // through the catch.
                    shared.setCartTotalValue(jobj.getString("count"));
                    if (success == 1) {
                        JSONObject jData = jobj.getJSONObject("data");


                        shared.setUserID(jData.getString("id"));
                        shared.setRole(jData.getString("role"));
                        shared.setFname(jData.getString("fname"));
                        shared.setLname(jData.getString("lname"));
                        shared.setMobile(jData.getString("mobile"));
                        shared.setKeyEmail(jData.getString("email"));
                        shared.setKeyUsername(jData.getString("user_name"));

                        // The credentials used for this login are kept in Shared with the login
                        // state, and the skip flag is cleared.
                        shared.setQrPostMobile(usernameformanuallogin);
                        shared.setQrPostPassword(passwordformanuallogin);
                        shared.setlogin(true);
                        shared.setSkip(false);

                        shared.setIscart(jData.getBoolean("cart"));

                        // The cart route only clears activities above an existing cart screen,
                        // while the dashboard uses NEW_TASK with CLEAR_TASK to start in an emptied
                        // task.
                        if(shared.iscart()) {
                            Intent intent = new Intent(ActivityRegistration.this, ShoppingCartActivity.class);
                            intent.putExtra("isFlagBackMaintain", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(ActivityRegistration.this, DashboardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(intent);
                        }

                        // Shown after startActivity, using this activity's context.
                        MessageBox.getmessage(mContext, "Login", "Login Successfully..");
                    } else {
                        MessageBox.getmessage(mContext, "Login", "Please enter valid credential..!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("username", usernameformanuallogin);
                params.put("password", passwordformanuallogin);
                params.put("token", device_ID);

                return params;
            }
        };
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }
}
