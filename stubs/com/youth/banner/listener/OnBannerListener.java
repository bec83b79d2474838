/* Replacement for Banner 1.4 (com.youth.banner): an auto-turning image pager with dots, images drawn by the given ImageLoader. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
