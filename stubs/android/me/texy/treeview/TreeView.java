/*
 * Stand-in for the tree view library's TreeView, which no registry serves: shows the root's
 * nodes as rows of a vertical LinearLayout, each inflated from its binder's getLayoutId() and
 * bound with bindView(); a click on a row with children shows or hides the child rows and
 * calls the binder's onNodeToggled().
 */
package me.texy.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

public class TreeView {

    private final Context context;
    private final BaseNodeViewFactory factory;
    private final LinearLayout rows;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.context = context;
        this.factory = factory;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addRows(root, 0);
    }

    public View getView() {
        return rows;
    }

    /** Adds the rows of parent's children from index on; returns the index after them. */
    private int addRows(TreeNode parent, int index) {
        for (final TreeNode node : parent.getChildren()) {
            // the layout id comes from a binder, which is made on a row: ask one made on an empty View
            int layoutId = factory.getNodeViewBinder(new View(context), node.getLevel()).getLayoutId();
            final View row = LayoutInflater.from(context).inflate(layoutId, rows, false);
            final BaseNodeViewBinder binder = factory.getNodeViewBinder(row, node.getLevel());
            binder.bindView(node);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle(node, row, binder);
                }
            });
            rows.addView(row, index++);
            if (node.isExpanded()) {
                index = addRows(node, index);
            }
        }
        return index;
    }

    private void toggle(TreeNode node, View row, BaseNodeViewBinder binder) {
        if (!node.hasChild()) {
            return;
        }
        int index = rows.indexOfChild(row) + 1;
        if (node.isExpanded()) {
            rows.removeViews(index, shownRows(node));
        } else {
            addRows(node, index);
        }
        node.setExpanded(!node.isExpanded());
        binder.onNodeToggled(node, node.isExpanded());
    }

    private int shownRows(TreeNode node) {
        int count = 0;
        for (TreeNode child : node.getChildren()) {
            count += 1 + (child.isExpanded() ? shownRows(child) : 0);
        }
        return count;
    }
}
