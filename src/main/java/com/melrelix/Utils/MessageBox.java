/*
 * Shows a modal message in a custom layout with a cancel icon and an OK button, both of which
 * dismiss the dialog. Only the message text is placed in the layout.
 */
package com.melrelix.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelix.R;

public class MessageBox {

    public static void getmessage(Context ctx, String title, String message) {
        // show() comes first because it creates the dialog window, which setContentView and
        // findViewById then work on.
        final AlertDialog dialog = new AlertDialog.Builder(ctx).show();

        dialog.setContentView(R.layout.custom_dialog);
        // A transparent window background lets the custom layout's own shape and corners show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);

        ImageView imgCancel = dialog.findViewById(R.id.imgCancel);

        Button btnOk = dialog.findViewById(R.id.btnOk);

        txtMessage.setText(message);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // OK only closes the dialog; no result is reported back to the caller.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
