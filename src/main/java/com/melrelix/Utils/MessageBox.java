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

    public static void getmessage(Context ctx, String message, String strTitle) {
        final AlertDialog bookBtnDialog = new AlertDialog.Builder(ctx).show();

        bookBtnDialog.setContentView(R.layout.custom_dialog);
        bookBtnDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtMessage = (TextView) bookBtnDialog.findViewById(R.id.txtMessage);

        ImageView imgCancel = (ImageView) bookBtnDialog.findViewById(R.id.imgCancel);

        Button btnOk = (Button) bookBtnDialog.findViewById(R.id.btnOk);

        txtMessage.setText(strTitle);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookBtnDialog.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bookBtnDialog.dismiss();
            }
        });
    }
}
