/*
 * Immutable pair of a permission string and its display name; it is Serializable, so it can be put
 * into a Bundle.
 */
package com.quarivik.utils.permissions;

import java.io.Serializable;

/**
 * 一项需要申请的权限及其名称
 */
public class PermissionItem implements Serializable {
    public final String permission;
    public final String permissionName;

    public PermissionItem(String permission, String permissionName) {
        this.permission = permission;
        this.permissionName = permissionName;
    }
}
