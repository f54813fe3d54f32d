/*
 * Gives ExoPlayer's extraction layer MP3 extractors by passing each request to the library's own
 * MP3 factory, so the overload that takes a URI and response headers ends in the same array as the
 * plain call.
 */
package extractor.mp3;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;

import java.util.List;
import java.util.Map;

public final class Mp3ExtractorFactory implements ExtractorsFactory {

    @Override
    public final Extractor[] createExtractors() {
        // No options are passed here, so the extractors carry whatever defaults the library's MP3
        // factory applies.
        return Mp3Extractor.FACTORY.createExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri,
                                        Map<String, List<String>> responseHeaders) {
        // The interface default calls back the no-argument form, so it gets the MP3 result.
        return ExtractorsFactory.super.createExtractors(uri, responseHeaders);
    }
}
