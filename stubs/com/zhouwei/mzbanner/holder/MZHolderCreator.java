// Stand-in for the banner library's com.zhouwei.mzbanner.holder.MZHolderCreator: gives MZBannerView one holder per page.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
