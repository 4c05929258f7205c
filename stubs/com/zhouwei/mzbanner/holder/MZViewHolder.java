// Stand-in for the banner library's com.zhouwei.mzbanner.holder.MZViewHolder: makes one banner page and fills it.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
