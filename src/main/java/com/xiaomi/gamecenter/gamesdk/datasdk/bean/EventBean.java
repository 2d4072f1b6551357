package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/**
 * Event parameters.
 */
public class EventBean extends BaseEntity {
}
