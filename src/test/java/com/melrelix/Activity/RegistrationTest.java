/*
 * Robolectric tests of ActivityRegistration for customers (user type 1) and vendors (user type 2),
 * from opening it off the login screen through the OTP and field checks to the final sign-in. The
 * helpers chain in order. open comes first, then sendOtp reveals the rest of the form, then
 * register enters the OTP and passwords and checks the stored login. The failure tests check the
 * dialog or field error shown for each bad input. The last tests push SMS broadcasts and check
 * that only the right sender's code lands in the OTP field.
 */
package com.melrelix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.melrelix.MainActivity;
import com.melrelix.R;
import com.melrelix.ShopTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RegistrationTest extends ShopTest {

    /** Opens registration as the app does: from the login screen's link. */
    private static ActivityRegistration open(int userType) {
        // Uses MainActivity's real click handling, so the user_type extra comes from its onClick
        // rather than being built here.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        tap(main, userType == 2 ? R.id.txtVendorRegister : R.id.txtCustomerRegister);
        // The intent MainActivity fired is captured and launched for real.
        return Robolectric.buildActivity(ActivityRegistration.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void sendOtp(ActivityRegistration activity, String mobile) throws InterruptedException {
        type(activity, R.id.edt_mobileno_for_user, mobile);
        tap(activity, R.id.btnSubmit_Otp);
        // The rest of the form stays hidden until the OTP request succeeds.
        await(() -> activity.findViewById(R.id.mainLnrValue).getVisibility() == View.VISIBLE);
    }

    private static void register(ActivityRegistration activity, String mobile) throws InterruptedException {
        // backend.sentOtp gives the code recorded as sent to that mobile.
        type(activity, R.id.edt_verify_otp, backend.sentOtp(mobile));
        type(activity, R.id.edt_password, "secret");
        type(activity, R.id.edt_confirm_password, "secret");
        tap(activity, R.id.btnSubmit_New_User);
        // Waiting on the login flag means the registration response has been handled and the
        // preferences written.
        await(() -> kept().getBoolean("login", false));
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(mobile, kept().getString("mobile", null));
    }

    @Test
    public void customerRegistersAndLandsOnDashboard() throws Exception {
        ActivityRegistration activity = open(1);
        sendOtp(activity, "9100000001");
        type(activity, R.id.edt_emailforuser, "asha@example.in");
        register(activity, "9100000001");
        assertEquals("customer", kept().getString("role", null));
    }

    @Test
    public void vendorRegistersWithItsStoreAndLandsOnDashboard() throws Exception {
        ActivityRegistration activity = open(2);
        // The store name field is visible for a vendor before any OTP is sent.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_store_name).getVisibility());
        sendOtp(activity, "9100000002");
        type(activity, R.id.edt_name, "Ravi");
        type(activity, R.id.edt_store_name, "Green Grocer");
        type(activity, R.id.edt_store_url, "green grocer");
        type(activity, R.id.txtAddress, "1 Market Road");
        type(activity, R.id.edt_Pincode, "380001");
        // City and state are filled from the pincode asynchronously, so this waits for both.
        await(() -> text(activity, R.id.edt_city).equals("Ahmedabad") && text(activity, R.id.edt_State).equals("Gujarat"));
        type(activity, R.id.edt_gst_pan, "24AAAAA0000A1Z5");
        register(activity, "9100000002");
        assertEquals("vendor", kept().getString("role", null));
    }

    @Test
    public void vendorFieldsAreChecked() throws Exception {
        // Registers a vendor with the store url taken-store, so the url typed below collides with
        // it.
        post("app_vendor_register.php", "mobile=9100000003&password=p&store_url=taken-store");
        ActivityRegistration activity = open(2);

        // The space typed here becomes a hyphen in the previewed store url, which is what
        // collides.
        type(activity, R.id.edt_store_url, "taken store");
        // Waits for the exact dialog text the app shows for a store url already in use.
        await(() -> "Cahnge Store Url!".equals(dialogMessage()));
        assertEquals("http://www.shop-portal.example/ecommerce/store/taken-store", text(activity, R.id.store_url));

        type(activity, R.id.edt_Pincode, "400001");
        await(() -> text(activity, R.id.edt_city).equals("Mumbai"));
        // An unknown pincode clears both fields rather than keeping Mumbai.
        type(activity, R.id.edt_Pincode, "999999");
        await(() -> text(activity, R.id.edt_city).isEmpty() && text(activity, R.id.edt_State).isEmpty());

        sendOtp(activity, "9100000004");
        type(activity, R.id.edt_verify_otp, backend.sentOtp("9100000004"));
        // With the OTP accepted and the name left blank, the name field shows its own error
        // instead of a dialog.
        tap(activity, R.id.btnSubmit_New_User);
        assertEquals("Please enter name!", ((TextInputLayout) activity.findViewById(R.id.input_name)).getError());
    }

    @Test
    public void customerChecksAnswerInTheCodesWords() throws Exception {
        // Pre-registers 9100000005 so that the duplicate check below has a match.
        post("app_register.php", "mobile=9100000005&password=p");
        ActivityRegistration activity = open(1);

        tap(activity, R.id.btnSubmit_Otp);
        assertEquals("Please enter Mobile No!", dialogMessage());
        // Six digits count as entered but not as a valid number.
        type(activity, R.id.edt_mobileno_for_user, "910000");
        tap(activity, R.id.btnSubmit_Otp);
        assertEquals("Please enter valid Mobile No!", dialogMessage());
        type(activity, R.id.edt_mobileno_for_user, "9100000005");
        tap(activity, R.id.btnSubmit_Otp);
        await(() -> "Mobile No already registered!".equals(dialogMessage()));

        sendOtp(activity, "9100000006");
        type(activity, R.id.edt_verify_otp, "x");
        tap(activity, R.id.btnSubmit_New_User);
        // Each tap reports the first failing check in order: OTP, then password, then
        // confirmation.
        assertEquals("OTP is invalid!", dialogMessage());
        type(activity, R.id.edt_verify_otp, backend.sentOtp("9100000006"));
        tap(activity, R.id.btnSubmit_New_User);
        assertEquals("Please enter Password!", dialogMessage());
        type(activity, R.id.edt_password, "secret");
        // The confirmation differs only by case, which still counts as a mismatch.
        type(activity, R.id.edt_confirm_password, "secreT");
        tap(activity, R.id.btnSubmit_New_User);
        assertEquals("Please enter valid confirm Password!", dialogMessage());
        // None of the failed attempts stored a mobile in the preferences.
        assertNull(kept().getString("mobile", null));
    }

    @Test
    public void loginLinkOpensLoginAndLogoGoesBack() {
        ActivityRegistration activity = open(1);
        tap(activity, R.id.txtsetLogin);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tap(activity, R.id.imglogobook);
        // The logo finishes the screen instead of starting another one.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otpSmsFromTheSenderFillsTheOtpField() throws Exception {
        // The permission is granted before the screen opens, so it can listen for SMS from the
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        ActivityRegistration activity = open(1);
        sendOtp(activity, "9100000007");

        // "Your OTP 1234" from THOPIN, then from SHOPIN, the sender app_send_otp.php named
        sms("00040CD054E4139A74020000622117312345000DD9775D0E7A52A1A0986C4603");
        // The message from the other sender is ignored, so the field stays empty.
        assertEquals("", text(activity, R.id.edt_verify_otp));
        sms("00040CD053E4139A74020000622117312345000DD9775D0E7A52A1A0986C4603");
        assertEquals("1234", text(activity, R.id.edt_verify_otp));
    }

    @Test
    public void otpSmsAfterThePermissionIsGrantedFillsTheOtpField() throws Exception {
        ActivityRegistration activity = open(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS);
        // Delivers the grant as a permission result to a screen that is already open, passing 53
        // as the request code.
        activity.onRequestPermissionsResult(53, new String[]{Manifest.permission.RECEIVE_SMS}, new int[]{PackageManager.PERMISSION_GRANTED});
        sendOtp(activity, "9100000008");

        sms("00040CD053E4139A74020000622117312345000DD9775D0E7A52A1A0986C4603");
        assertEquals("1234", text(activity, R.id.edt_verify_otp));
    }

    private static void sms(String pduHex) {
        // Every two hex digits make one byte, e.g. "1A" becomes 26, so the array is half the
        // string's length.
        byte[] pdu = new byte[pduHex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(pduHex.substring(2 * i, 2 * i + 2), 16);
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // SMS_RECEIVED carries raw PDUs under "pdus", with their encoding named by "format".
        intent.putExtra("pdus", new Object[]{pdu});
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs queued main-thread work so the broadcast has been handled before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
