/*
 * Collects the text of an incoming SMS broadcast and stores it in G.SmsContent, where other code
 * can read it.
 */
package almetor.ir.bvasete;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import almetor.ir.bvasete.custom.code.G;

public class Rec_sms extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //---get the SMS message passed in---
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs = null;
        // All message parts are joined in PDU order, each followed by a newline, so a message
        // split into two parts gives "part1\npart2\n".
        String smsContent = "";
        if (bundle != null) {
            //---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                smsContent += msgs[i].getMessageBody().toString();
                smsContent += "\n";
            }
            // Each broadcast overwrites the previous content. The value is left unchanged when the
            // intent has no extras.
            G.SmsContent = smsContent;

        }
    }
}
