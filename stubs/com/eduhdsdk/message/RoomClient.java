// Stand-in for the live-classroom SDK's com.eduhdsdk.message.RoomClient, a host program that no registry serves and
// that is not rebuilt here: it checks a join request's parameters and answers the registered JoinmeetingCallBack,
// and hands an app download url to Android. It opens no classroom and plays no recording, so no room events arrive.
package com.eduhdsdk.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.eduhdsdk.interfaces.JoinmeetingCallBack;
import com.eduhdsdk.interfaces.MeetingNotify;

import java.util.Map;

public class RoomClient {
    /** Join answers: the room is open to the user, the room does not exist, the room needs a password. */
    private static final int JOINED = 0;
    private static final int NO_SUCH_ROOM = 4007;
    private static final int PASSWORD_NEEDED = 4110;

    public static final int Kickout_Repeat = 1;
    public static final int Kickout_ChairmanKickout = 2;

    /** The classroom server's host; the stand-in contacts none. */
    public static String webServer = "localhost";

    private static final RoomClient INSTANCE = new RoomClient();

    private JoinmeetingCallBack joinmeetingCallBack;

    public static RoomClient getInstance() {
        return INSTANCE;
    }

    /** Room events come only from a classroom, which the stand-in never opens, so notify is not kept. */
    public void regiestInterface(MeetingNotify notify, JoinmeetingCallBack callBack) {
        this.joinmeetingCallBack = callBack;
    }

    /** Answers the registered callback on the main thread: 0 when the map carries a serial and a password. */
    public void joinRoom(Activity activity, Map<String, Object> params) {
        final int result;
        if (TextUtils.isEmpty(valueOf(params.get("serial")))) {
            result = NO_SUCH_ROOM;
        } else if (TextUtils.isEmpty(valueOf(params.get("password")))) {
            result = PASSWORD_NEEDED;
        } else {
            result = JOINED;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (joinmeetingCallBack != null) {
                    joinmeetingCallBack.callBack(result);
                }
            }
        });
    }

    /** Playback runs inside the host program, which this stand-in does not rebuild. */
    public void joinPlayBackRoom(Activity activity, String params) {
    }

    public void downLoadAppFromMelroRa(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static String valueOf(Object value) {
        return value == null ? null : value.toString();
    }
}
