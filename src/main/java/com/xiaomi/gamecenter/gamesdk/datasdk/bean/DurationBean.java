package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

/**
 * Duration of an event.
 */
public class DurationBean extends BaseEntity {
}
