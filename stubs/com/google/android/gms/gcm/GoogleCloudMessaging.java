/*
 * Stand-in for the push client com.google.android.gms.gcm.GoogleCloudMessaging, which Maven Central
 * does not serve: registration ids are computed here from the sender ids and the app and kept in the
 * app's preferences, and a push intent's type is read from its message_type extra.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    private static final String REGISTRATION_ID = "registration_id";

    private Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        String senders = TextUtils.join(",", senderIds);
        if (TextUtils.isEmpty(senders)) {
            throw new IOException("INVALID_SENDER");
        }
        String id = UUID.nameUUIDFromBytes((mContext.getPackageName() + ":" + senders).getBytes()).toString();
        preferences().edit().putString(REGISTRATION_ID, id).commit();
        return id;
    }

    public void unregister() throws IOException {
        if (!preferences().contains(REGISTRATION_ID)) {
            throw new IOException("not registered");
        }
        preferences().edit().remove(REGISTRATION_ID).commit();
    }

    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }

    public void close() {
        mContext = null;
    }

    private SharedPreferences preferences() {
        return mContext.getSharedPreferences(GoogleCloudMessaging.class.getName(), Context.MODE_PRIVATE);
    }
}
