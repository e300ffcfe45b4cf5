/*
 * Parses like TraceEventCommand and, on execution, hands the parsed traceEvent to VivoTracker as
 * an immediate event.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoTracker;

public class ReportImmediateCommand extends TraceEventCommand {

	public ReportImmediateCommand(Context context, OnCommandExcuteCallback callBack) {
		super(context, callBack);
	}

	@Override
	public void doExcute() {
		VivoTracker.onImmediateEvent(traceEvent);
	}
}
