// Stand-in for the live-classroom SDK's com.eduhdsdk.interfaces.JoinmeetingCallBack (a host program no registry
// serves): the answer to RoomClient.joinRoom, 0 when the room lets the user in, else an error code.
package com.eduhdsdk.interfaces;

public interface JoinmeetingCallBack {
    void callBack(int result);
}
