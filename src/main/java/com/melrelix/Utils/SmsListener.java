/*
 * Callback that receives the body of each SMS that SmsReceiver accepts.
 */
package com.melrelix.Utils;

public interface SmsListener {

    void messageReceived(String messageText);
}
