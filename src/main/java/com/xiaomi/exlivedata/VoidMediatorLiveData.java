/*
 * Always-active mediator whose Void value is only a change signal and carries no data.
 */
package com.xiaomi.exlivedata;

public class VoidMediatorLiveData extends BaseMediatorLiveData<Void> {

}
