// Stand-in for the refresh layout library's me.dkzwm.widget.srl.RefreshingListenerAdapter: what SmoothRefreshLayout tells
// when a refresh (pull at the top, isRefresh true) or a load-more (at the end of the list, isRefresh false) begins.
package me.dkzwm.widget.srl;

public abstract class RefreshingListenerAdapter {
    public abstract void onRefreshBegin(boolean isRefresh);
}
