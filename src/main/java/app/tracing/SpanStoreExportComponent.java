/*
 * Supplies OpenCensus export parts: a sampled span store of type n_2 kept for the component's
 * life, RunningSpanStore.a as the running span store, and the no-op span exporter.
 */
package app.tracing;

import io.opencensus.trace.export.ExportComponent;
import io.opencensus.trace.export.RunningSpanStore;
import io.opencensus.trace.export.SampledSpanStore;
import io.opencensus.trace.export.SpanExporter;
import io.opencensus.trace.export.n_2;

public final class SpanStoreExportComponent extends ExportComponent {
    /**
     * Created once per component, so every getSampledSpanStore call returns this same object.
     */
    public final n_2 sampledSpanStore = new n_2();

    @Override
    public final SampledSpanStore getSampledSpanStore() {
        return sampledSpanStore;
    }

    @Override
    public final RunningSpanStore getRunningSpanStore() {
        return RunningSpanStore.a;
    }

    @Override
    public final SpanExporter getSpanExporter() {
        return SpanExporter.getNoopSpanExporter();
    }
}
