/*
 * A fixed OpenCensus trace configuration: updates are discarded, and the active parameters are
 * always the library defaults.
 */
package app.trace;

import io.opencensus.trace.config.TraceConfig;
import io.opencensus.trace.config.TraceParams;

public final class ActiveTraceConfig extends TraceConfig {

  @Override
  public final void updateActiveTraceParams(TraceParams traceParams) {
  }

  @Override
  public final TraceParams getActiveTraceParams() {
    return TraceParams.DEFAULT;
  }
}
