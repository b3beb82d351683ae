/*
 * Binds the top level of a category tree in a tree-view list. Each node carries one category as
 * JSON text, and bindView shows its name, makes only leaf categories clickable, and sets the
 * expand icon from the node's state. A tap on a leaf stores the category ids in Shared, opens
 * ProductListActivity and closes the dashboard drawer. onNodeToggled animates the same icon when
 * the library expands or collapses the row.
 */
package com.melrelix.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelix.Activity.DashboardActivity;
import com.melrelix.Activity.ProductListActivity;
import com.melrelix.R;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.BaseNodeViewBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstLevelNodeViewBinder extends BaseNodeViewBinder {
    TextView textView;
    ImageView imageView;
    Context context;
    /**
     * Created anew on each leaf tap rather than in the constructor.
     */
    Shared shared;

    /**
     * Views are looked up once here and reused every time the row is bound to another node.
     */
    public FirstLevelNodeViewBinder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        textView = itemView.findViewById(R.id.lblListHeader);
        imageView = itemView.findViewById(R.id.imgSelect);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_group_category;
    }

    @Override
    public void bindView(TreeNode treeNode) {

        try {
            // The node value is expected to be a JSON object string holding "name" and "sub"; if
            // either is missing, the exception skips the listener setup, but the icon code below
            // still runs.
            final JSONObject jsonObject = new JSONObject(String.valueOf(treeNode.getValue()));

            textView.setText(jsonObject.getString("name"));

            final JSONArray jsonArray = jsonObject.getJSONArray("sub");

            // Only leaf categories open the product list
            if (jsonArray.length() == 0) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            shared = new Shared(context);
                            Intent intent = new Intent(context, ProductListActivity.class);
                            // A missing "inquiry_button", "id" or "main_id" throws before
                            // startActivity, so the tap then does nothing.
                            intent.putExtra("inquiry_button", jsonObject.getString("inquiry_button"));
                            intent.putExtra("cat_id", jsonObject.getString("id"));
                            shared.setCatID(jsonObject.getString("id"));
                            shared.setMainCategoryFilterId(jsonObject.getString("main_id"));

                            // NEW_TASK is required to start an activity from a non-activity
                            // context; CLEAR_TOP brings back an existing ProductListActivity and
                            // removes any activities above it.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);

                            if (DashboardActivity.drawer.isDrawerOpen(Gravity.START)) {
                                DashboardActivity.drawer.closeDrawer(Gravity.START);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // a reused row may still hold the listener of the leaf it showed before
                textView.setOnClickListener(null);
                // setOnClickListener, even with null, marks the view clickable, so clickability is
                // turned off afterwards.
                textView.setClickable(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Rotation and icon are reset from the node state because a recycled row may keep the
        // previous node's animated rotation.
        imageView.setRotation(treeNode.isExpanded() ? 180 : 0);
        imageView.setImageResource(treeNode.isExpanded() ? R.drawable.minus : R.drawable.plus);
        // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether or not
        // a row has children.
        imageView.setVisibility(treeNode.hasChild() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * when node is toggled,
     * add animation of rotate for arrow.
     */
    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {

        // Only the rotation is animated over 200 ms; the plus/minus image changes at once.
        if (expand) {
            imageView.animate().rotation(180).setDuration(200).start();
            imageView.setImageResource(R.drawable.minus);
        } else {
            imageView.animate().rotation(0).setDuration(200).start();
            imageView.setImageResource(R.drawable.plus);
        }
    }
}
