/*
 * Central table of backend URLs the app calls, built from a few base address strings. Most
 * endpoint constants append a script name to BASE_URL, while the checksum, site and store
 * addresses and the two payment callback prefixes are written out in full. Every field is a static
 * final String built only from literals, so each one is a compile-time constant.
 */
package com.melrelix.Utils;

public class ConfigApi {

    /**
     * Changing the host means editing this literal and also SITE_URL, STORE_URL and
     * API_GET_CHECKSUM, because those repeat the same host instead of deriving from it.
     */
    public static final String BASE_URL = "https://www.shop-backend.example/ecommerce/mobiles/";
    public static final String SITE_URL = "https://www.shop-backend.example/ecommerce/";
    public static final String STORE_URL = "https://www.shop-backend.example/ecommerce/store/";
    /**
     * This is not built from BASE_URL, so it points at the ecommerce root rather than the mobiles
     * folder.
     */
    public static final String API_GET_CHECKSUM = "https://www.shop-backend.example/ecommerce/generateChecksum.php";

    /**
     * Because BASE_URL is a constant expression, this concatenation is done at compile time and
     * the result is inlined into calling classes; after a base change, those callers must be
     * recompiled too.
     */
    public static final String API_GET_PRODUCT_IMAGE = BASE_URL + "app_get_products_image.php";

    /**
     * Each constant from here on is BASE_URL plus one script name, for example API_APP_LOGIN
     * resolves to the mobiles folder followed by app_login.php.
     */
    public static final String API_APP_SEND_OTP = BASE_URL + "app_send_otp.php";
    public static final String API_APP_UNEMPLOYED_JOB = BASE_URL + "app_add_unemployed_job.php";
    public static final String API_APP_CATEGORY = BASE_URL + "app_categories.php";
    public static final String API_APP_CHANGE_PASSWORD = BASE_URL + "app_change_pw.php";
    public static final String API_APP_MY_CART = BASE_URL + "app_my_cart.php";
    public static final String API_APP_MY_ORDER = BASE_URL + "app_my_orders.php";
    public static final String API_APP_UPDATE_CART = BASE_URL + "app_update_cart.php";
    public static final String API_APP_DELETE_CART = BASE_URL + "app_delete_cart.php";
    public static final String API_APP_DEAL_PRODUCT_LIST = BASE_URL + "app_deal_product_list.php";
    public static final String API_APP_ADD_CART = BASE_URL + "app_add_cart.php";
    public static final String API_APP_CART_CHECK = BASE_URL + "app_cart_check.php";
    public static final String API_PRODUCT_INQUIRY = BASE_URL + "app_product_inq.php";
    public static final String API_APP_ADD_REVIEW = BASE_URL + "app_add_review.php";
    public static final String API_APP_COUPAN_CODE = BASE_URL + "app_coupons.php";
    public static final String API_APP_ORDER = BASE_URL + "app_order.php";
    public static final String API_APP_ORDER_DETAIL = BASE_URL + "app_order_detail.php";
    public static final String API_APP_FORGOT_PASSWORD = BASE_URL + "app_forgot_pw.php";
    public static final String API_APP_HOME_PRODUCT = BASE_URL + "app_home_product.php";
    public static final String API_APP_LIST_NOTIFICATIONS = BASE_URL + "app_list_notifications.php";
    public static final String API_APP_LIST_REVIEW = BASE_URL + "app_list_review.php";
    public static final String API_APP_LOGIN = BASE_URL + "app_login.php";
    public static final String API_APP_MYACCOUNT = BASE_URL + "app_myacc.php";
    public static final String API_APP_MY_ADDRESS = BASE_URL + "app_my_address.php";
    public static final String API_APP_ADD_ADDRESS = BASE_URL + "app_add_address.php";
    public static final String API_APP_UPDATE_ADDRESS = BASE_URL + "app_update_address.php";
    public static final String API_APP_DELETE_ADDRESS = BASE_URL + "app_delete_address.php";
    public static final String API_APP_WISHLIST = BASE_URL + "app_wishlist.php";
    public static final String API_APP_ORDER_CANCEL = BASE_URL + "app_order_cancel.php";
    public static final String API_APP_ORDER_UPDATE = BASE_URL + "app_order_update.php";
    public static final String API_APP_PRODUCT_LIST = BASE_URL + "app_products_list.php";
    public static final String API_APP_PRODUCT_DETAILS = BASE_URL + "app_products_detail.php";
    public static final String API_APP_PIN_CODE = BASE_URL + "app_pincode.php";
    public static final String API_APP_STOCK_CHECK = BASE_URL + "app_stock_check.php";
    public static final String API_APP_REGISTER = BASE_URL + "app_register.php";
    public static final String API_SLIDING_BANNER = BASE_URL + "app_slider.php";
    public static final String API_ADD_DEVICE = BASE_URL +"app_add_device.php";
    public static final String API_ADD_WHOLE_SALE = BASE_URL + "app_add_whole_sale.php";
    public static final String API_MOBILE_DATA = BASE_URL + "app_mobile_data.php";
    /**
     * These lower-case names follow the same BASE_URL-plus-script pattern as the API_ constants
     * and can be used in the same way.
     */
    public static final String app_setting = BASE_URL + "app_setting.php";
    public static final String app_paytm_setting = BASE_URL + "app_paytm_settings.php";
    public static final String app_razorpay_setting = BASE_URL + "app_razorpay_settings.php";
    public static final String app_razorpay_pay = BASE_URL + "app_razor_pay.php";

    /**
     * This prefix ends in "ORDER_ID=", so a caller must append the order id itself to get a
     * complete callback address; this one is the staging gateway.
     */
    public static final String Paytm_callback_url_testing = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
    /**
     * Same shape as the testing prefix but on the live gateway host; choosing between the two is
     * left to the calling code.
     */
    public static final String Paytm_callback_url_live = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    /**
     * The only endpoint whose name does not echo its script: it maps to app_paytm_update.php.
     */
    public static final String app_final_update = BASE_URL + "app_paytm_update.php";
    /**
     * The remaining constants return to the API_ naming, again as BASE_URL plus a script file.
     */
    public static final String API_APP_CHECK_STORE_URL = BASE_URL + "app_check_store_url.php";
    public static final String API_APP_VENDOR_REGISTER = BASE_URL + "app_vendor_register.php";
    public static final String API_APP_CUSTOMER_ORDER = BASE_URL + "app_vendor_orders.php";
    public static final String API_APP_VENDOR_ORDER_UPDATE_ORDER = BASE_URL + "app_vendor_order_update.php";
    public static final String API_MOBILE_CHECK = BASE_URL + "app_check.php";
    public static final String API_APP_SHIPPING_CHECKOUT = BASE_URL + "app_shipping_checkout.php";
    public static final String API_APP_PROD_FILTERS = BASE_URL + "app_prod_filters.php";
    public static final String API_QR_LOGIN = BASE_URL + "app_qr_login.php";
    public static final String API_PAGE_LIST = BASE_URL + "app_page_list.php";
    public static final String API_PAGE_CAT = BASE_URL + "app_page_cat.php";
    public static final String API_PAGE_DETAIL= BASE_URL + "app_page_detail.php";

}
