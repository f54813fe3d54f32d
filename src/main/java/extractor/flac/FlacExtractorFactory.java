package extractor.flac;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.e;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import java.util.List;
import java.util.Map;

/**
 * Final ExoPlayer factory for FLAC, so neither creation path can be overridden.
 */
public final class FlacExtractorFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        return FlacExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri,
                                        Map<String, List<String>> responseHeaders) {
        // Passes this factory on, so any call back to the no-argument form gets the FLAC result.
        return e.a(this, uri, responseHeaders);
    }
}
