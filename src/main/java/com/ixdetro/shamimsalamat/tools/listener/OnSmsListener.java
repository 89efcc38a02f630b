/*
 * Callback that receives an incoming SMS body and its sender number.
 */
package com.ixdetro.shamimsalamat.tools.listener;

public interface OnSmsListener {

    void messageReceived(String phoneNumber, String sms);
}
