/*
 * Stand-in for the tree view library's BaseNodeViewFactory, which no registry serves:
 * gives the binder for a row View at a node level.
 */
package me.texy.treeview.base;

import android.view.View;

public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
