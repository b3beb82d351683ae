/*
 * Forwards SMS bodies from the stored sender to whichever SmsListener was last bound.
 */
package com.melrelix.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Static so every receiver instance shares it; bindListener(null) stops delivery.
     */
    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String sender = new Shared(context).getSenderID();
        // A multipart message arrives as several SmsMessage parts, and each part is checked and
        // forwarded separately.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            // only the sender that sent the OTP
            if (mListener != null && sender.equals(message.getDisplayOriginatingAddress())) {
                mListener.messageReceived(message.getMessageBody());
            }
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
