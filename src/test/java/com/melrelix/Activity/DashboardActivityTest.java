/*
 * Robolectric tests of the category drawer and of the product list it opens, driven through
 * helpers from ShopTest. Each test waits for the asynchronous category response before touching
 * rows. It then drives rows with performClick and checks what the tree shows, which activity was
 * started with which extras, and what was stored in the preferences. One test also rebinds rows by
 * hand to check that a recycled row takes on its new node's behaviour.
 */
package com.melrelix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrelix.R;
import com.melrelix.ShopTest;
import com.melrelix.Utils.FirstLevelNodeViewBinder;
import com.melrelix.Utils.SecondLevelNodeViewBinder;

import java.util.function.BooleanSupplier;

import me.texy.treeview.TreeNode;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardActivityTest extends ShopTest {

    private static ViewGroup categories(DashboardActivity activity) throws InterruptedException {
        // The TreeView's own view is the first child added to lnrCategory, and the rows are
        // children of that view.
        LinearLayout drawer = activity.findViewById(R.id.lnrCategory);
        // Rows exist only after the category response, so this waits for the tree to be added.
        await(() -> drawer.getChildCount() > 0);
        return (ViewGroup) drawer.getChildAt(0);
    }

    private static String name(ViewGroup rows, int row) {
        // A row's text is the first child of that row's layout.
        return ((TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(0)).getText().toString();
    }

    private static int sign(ViewGroup rows, int row) {
        // Tells the plus sign from the minus sign by the resource id its drawable was created
        // from.
        return shadowOf(((ImageView) rows.getChildAt(row).findViewById(R.id.imgSelect)).getDrawable()).getCreatedFromResId();
    }

    /** The drawer slides as frames are drawn. */
    private static void awaitDrawn(DashboardActivity activity, BooleanSupplier condition) throws InterruptedException {
        // Each poll draws the whole window into this bitmap before checking, as the sliding drawer
        // needs.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        await(() -> {
            activity.getWindow().getDecorView().draw(canvas);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void drawerShowsTopCategoriesAndACategoryWithChildrenToggles() throws Exception {
        ViewGroup rows = categories(Robolectric.setupActivity(DashboardActivity.class));
        // Only the two top categories show until one is expanded.
        assertEquals(2, rows.getChildCount());
        assertEquals("Electronics", name(rows, 0));
        assertEquals("Books", name(rows, 1));

        rows.getChildAt(0).performClick();
        // Expanding Electronics inserts its two children between it and Books, so Books moves to
        // row 3.
        assertEquals(4, rows.getChildCount());
        assertEquals("Mobiles", name(rows, 1));
        assertEquals("Laptops", name(rows, 2));
        assertEquals(R.drawable.minus, sign(rows, 0));

        rows.getChildAt(1).performClick();
        // Mobiles' child appears right below it at row 2, pushing Laptops down.
        assertEquals("Android Phones", name(rows, 2));
        rows.getChildAt(0).performClick();
        // Collapsing Electronics hides the nested Android Phones row too, leaving the two top
        // rows.
        assertEquals(2, rows.getChildCount());
        assertEquals(R.drawable.plus, sign(rows, 0));
    }

    @Test
    public void leafOpensItsProductsAndClosesTheDrawer() throws Exception {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        ViewGroup rows = categories(activity);
        // The drawer is opened first so the test can see the leaf click close it.
        tap(activity, R.id.btnCategories);
        awaitDrawn(activity, () -> DashboardActivity.drawer.isDrawerOpen(Gravity.START));

        rows.getChildAt(0).performClick();
        // After the expansion, row 2 is Laptops, a category without children, and the click goes
        // to its label.
        rows.getChildAt(2).findViewById(R.id.lblListItem).performClick();

        Intent products = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("5", products.getStringExtra("cat_id"));
        assertEquals("1", products.getStringExtra("inquiry_button"));
        // The leaf click also stores the chosen category and its top category's id in the
        // preferences.
        assertEquals("5", kept().getString("cat_id", null));
        assertEquals("1", kept().getString("main_category_id", null));
        awaitDrawn(activity, () -> !DashboardActivity.drawer.isDrawerOpen(Gravity.START));

        // Feeds the captured intent back in, as real navigation would, so the product request
        // sends cat_id "5".
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, products).setup().get();
        ListView items = list.findViewById(R.id.listProducts);
        await(() -> items.getAdapter() != null);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("Laptop 14 - Rs. 42990", items.getAdapter().getItem(0));
    }

    @Test
    public void leafRowReboundToACategoryWithChildrenOpensNothing() throws Exception {
        DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
        ViewGroup rows = categories(activity);
        rows.getChildAt(0).performClick();

        // a list recycles rows: Laptops' row now shows Mobiles, and Books' row Electronics
        new SecondLevelNodeViewBinder(rows.getChildAt(2)).bindView(new TreeNode("{\"name\":\"Mobiles\",\"sub\":[{}]}"));
        // The JSON gives each row a non-empty "sub", so a click on its label must not start
        // ProductListActivity.
        new FirstLevelNodeViewBinder(rows.getChildAt(3)).bindView(new TreeNode("{\"name\":\"Electronics\",\"sub\":[{}]}"));
        rows.getChildAt(2).findViewById(R.id.lblListItem).performClick();
        rows.getChildAt(3).findViewById(R.id.lblListHeader).performClick();
        // Neither label click started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void categoryWithoutProductsShowsTheServersMessage() throws Exception {
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("cat_id", "4")).setup().get();
        // For cat_id "4" the server answers with a success other than 1 and this message.
        await(() -> text(list, R.id.txtMessage).equals("No products found"));
    }
}
