/*
 * Drives the login screen under Robolectric against the HTTP backend that ShopTest starts for the
 * class. Each test first sets up accounts or cart lines with direct POSTs, then fills the form
 * with type and tap. It then checks which activity the app starts, what it saved in the "shop"
 * preferences, or which dialog message it shows. Answers come back on the main looper, so anything
 * that depends on the network is read only after await.
 */
package com.melrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.melrelix.Activity.ActivityRegistration;
import com.melrelix.Activity.DashboardActivity;
import com.melrelix.Activity.ShoppingCartActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ShopTest {

    /**
     * Sets up a new activity through its whole lifecycle, fills both fields and clicks login. It
     * returns at once, before any answer, so callers must await what they check.
     */
    private static MainActivity login(String mobile, String password) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        type(activity, R.id.edt_mobile, mobile);
        type(activity, R.id.edt_password, password);
        tap(activity, R.id.btnLogin);
        return activity;
    }

    /**
     * Peeks first so the wait does not consume the intent, then takes it. A login that never
     * starts anything ends in await's "timed out" failure.
     */
    private static Intent started(MainActivity activity) throws InterruptedException {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void registeredUserLogsInToDashboard() throws Exception {
        // One backend serves the whole class and refuses a mobile that is already registered, so
        // each test uses its own number. The form decodes %40 to "@".
        post("app_register.php", "mobile=9000000001&password=secret&email=a%40b.in");

        Intent next = started(login("9000000001", "secret"));

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000001", kept().getString("mobile", null));
        assertTrue(kept().getBoolean("login", false));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        // These refusals are asserted without await, so the app must show them before any request
        // is answered.
        login("", "secret");
        assertEquals("Please enter Mobile No!", dialogMessage());
        login("9000000002", "");
        assertEquals("Please enter Password!", dialogMessage());

        post("app_register.php", "mobile=9000000002&password=secret");
        MainActivity activity = login("9000000002", "wrong");
        // The backend refuses with success 0 and its own text, so this message is the app's
        // wording. The earlier dialog stays the latest until the new one shows, hence the equality
        // wait.
        await(() -> "Please enter valid credential..!".equals(dialogMessage()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksOpenRegistrationAsCustomerAndAsVendor() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Starts at 1 and is bumped after each check: the customer link must send user_type 1 and
        // the vendor link 2.
        int userType = 1;
        for (int link : new int[]{R.id.txtCustomerRegister, R.id.txtVendorRegister}) {
            tap(activity, link);
            Intent registration = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActivityRegistration.class.getName(), registration.getComponent().getClassName());
            assertEquals(userType++, registration.getIntExtra("user_type", 0));
        }
    }

    @Test
    public void userWithACartSeesItAndBackLeadsToDashboard() throws Exception {
        // Ids come from the backend's user count, which depends on earlier registrations in the
        // class, so the id is read from the answer.
        String id = new JSONObject(post("app_register.php", "mobile=9000000003&password=secret"))
                .getJSONObject("data").getString("id");
        // The cart holds 101 (8999) x 2 and 104 (450) x 1, so login reports a count of 3 and cart
        // true.
        post("app_add_cart.php", "user_id=" + id + "&product_id=101&qty=2");
        post("app_add_cart.php", "user_id=" + id + "&product_id=104&qty=1");

        Intent next = started(login("9000000003", "secret"));
        assertEquals(ShoppingCartActivity.class.getName(), next.getComponent().getClassName());
        // Builds the cart screen from the intent login started, so it receives the extras login
        // put there.
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, next).setup().get();
        ListView items = cart.findViewById(R.id.listCart);
        await(() -> items.getAdapter() != null);

        // There is one row per product, not per unit.
        assertEquals(2, items.getAdapter().getCount());
        // The row shows the unit price, not 2 x 8999.
        assertEquals("Android Phone A1 x 2 - Rs. 8999", items.getAdapter().getItem(0));
        // 8999 * 2 + 450 = 18448, the total the backend's cart answer sums.
        assertEquals("Total: Rs. 18448", text(cart, R.id.txtTotal));

        cart.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }
}
