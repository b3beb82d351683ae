/*
 * Callback that reports a clicked view together with its list position.
 */
package com.melrelix.Utils;

import android.view.View;

public interface ItemClickListener {

   void itemClicked(View view, int position);
}
