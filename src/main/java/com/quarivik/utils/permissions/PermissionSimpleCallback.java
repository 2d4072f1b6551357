package com.quarivik.utils.permissions;

import java.io.Serializable;

/**
 * 权限申请结果
 */
public abstract class PermissionSimpleCallback implements Serializable {

    /**
     * 有权限未被授予
     */
    public abstract void onClose();

    /**
     * 所有权限都已授予
     */
    public abstract void onFinish();
}
