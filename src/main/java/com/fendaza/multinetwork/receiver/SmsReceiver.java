/*
 * Receives the SMS Retriever broadcast, cuts a four-character code out of the message text and
 * hands it to HttpService for server verification. Only a SUCCESS status with a non-empty message
 * starts the service; any other status code falls through the switch and nothing happens.
 */
package com.fendaza.multinetwork.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fendaza.multinetwork.service.HttpService;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmsReceiver extends BroadcastReceiver {
    private static final String logTag = "SmsReceiver";

    /**
     * Takes the four characters after "OTP is " and returns null when the marker is absent. For
     * "Your OTP is 4821." the marker starts at index 5, so the substring runs from 5+7=12 to
     * 5+11=16 and gives "4821".
     */
    private String extractOtp(String sms_message) {
        String otp = null;
        String substr = "OTP is";
        int index;
        if ((index = sms_message.indexOf(substr)) != -1) {
            otp = sms_message.substring(index + (substr.length() + 1), index + (substr.length() + 5));
        }
        return otp;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    // Get SMS message contents
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    if (message == null || message.length() < 1) {
                        return;
                    }
                    // otp is null when the marker was not found; it is still sent, and HttpService
                    // discards it when parsing.
                    String otp = extractOtp(message);
                    // Extract one-time code from the message and complete verification
                    // by sending the code back to your server.
                    Intent httpService = new Intent(context, HttpService.class);
                    httpService.putExtra("otp", otp);
                    context.startService(httpService);
                    break;
            }
        }
    }
}
