/*
 * Gives ExoPlayer's extraction layer FLV extractors by passing each request to the library's own
 * FLV factory, so the overload that takes a URI and response headers ends in the same array as the
 * plain call.
 */
package extractor.flv;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;

import java.util.List;
import java.util.Map;

public final class FlvExtractorFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        // No options are passed here, so the extractors carry whatever defaults the library's FLV
        // factory applies.
        return FlvExtractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri,
                                        Map<String, List<String>> responseHeaders) {
        // The interface default calls back the no-argument form, so it gets the FLV result.
        return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
    }
}
