/*
 * Forwards lifecycle events to VerticalNewFragment.O2OStatTool: ON_RESUME calls onResume, ON_PAUSE
 * calls onPause, and every other event does nothing. When a logger is present, the call goes ahead
 * only if approveCall allows it, which keeps the same method from running twice for one event.
 */
package com.pt.leo.ui.vertical;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class VerticalNewFragment_O2OStatTool_LifecycleAdapter implements GeneratedAdapter {
  final VerticalNewFragment.O2OStatTool mReceiver;

  VerticalNewFragment_O2OStatTool_LifecycleAdapter(VerticalNewFragment.O2OStatTool receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Calls made for the any-event pass return at once, since only the specific resume and pause
    // events are handled.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onResume", 1)) {
        mReceiver.onResume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onPause", 1)) {
        mReceiver.onPause();
      }
      return;
    }
  }
}
