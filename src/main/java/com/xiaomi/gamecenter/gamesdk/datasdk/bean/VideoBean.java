package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/**
 * Video play information.
 */
public class VideoBean extends BaseEntity {
}
