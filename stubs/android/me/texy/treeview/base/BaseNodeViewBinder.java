/*
 * Stand-in for the tree view library's BaseNodeViewBinder, which no registry serves: binds one
 * node to its row, made on the row's View, which TreeView inflates from getLayoutId().
 */
package me.texy.treeview.base;

import android.view.View;

import me.texy.treeview.TreeNode;

public abstract class BaseNodeViewBinder {

    public BaseNodeViewBinder(View itemView) {
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
