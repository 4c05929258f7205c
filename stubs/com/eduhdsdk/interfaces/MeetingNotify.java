// Stand-in for the live-classroom SDK's com.eduhdsdk.interfaces.MeetingNotify: events from a joined classroom.
package com.eduhdsdk.interfaces;

public interface MeetingNotify {
    void onKickOut(int reason);

    void onWarning(int warning);

    void onClassBegin();

    void onClassDismiss();
}
