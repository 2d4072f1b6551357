// Stands in for com.ethanhua.skeleton.SkeletonScreen (ethanhua Skeleton): a shown placeholder; hide() puts the real
// content back.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void hide();
}
