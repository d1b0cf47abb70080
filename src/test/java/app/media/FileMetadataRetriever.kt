/*
 * A Robolectric shadow for MediaMetadataRetriever. When a file path is set as the data source, it
 * registers that file's duration, read with media3's Mp4Extractor, and then hands on to the base
 * shadow. The extractor's output discards every track's samples and keeps only the SeekMap, whose
 * durationUs supplies the value.
 */
package app.media

import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.extractor.DefaultExtractorInput
import androidx.media3.extractor.DiscardingTrackOutput
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.PositionHolder
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.mp4.Mp4Extractor
import androidx.media3.extractor.text.SubtitleParser
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** The device's MediaMetadataRetriever: a file's duration is read from the MP4 itself (media3's extractor); Robolectric's knows only what a test registers. */
@Implements(MediaMetadataRetriever::class)
class FileMetadataRetriever : ShadowMediaMetadataRetriever() {
    @Implementation
    override fun setDataSource(path: String) {
        // Microseconds are divided by 1000 to give milliseconds, e.g. 2,000,000 µs is registered
        // as "2000". This is added before super.setDataSource runs.
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, (durationUs(File(path)) / 1000).toString())
        super.setDataSource(path)
    }

    private fun durationUs(file: File): Long {
        var seekMap: SeekMap? = null
        val extractor = Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED)
        extractor.init(object : ExtractorOutput {
            override fun track(id: Int, type: Int) = DiscardingTrackOutput()
            override fun endTracks() {}
            override fun seekMap(map: SeekMap) { seekMap = map }
        })
        val position = PositionHolder()
        var result = Extractor.RESULT_SEEK
        // Each RESULT_SEEK leaves the wanted byte offset in position. The file is reopened there
        // with a fresh FileDataSource and reading resumes, until a SeekMap has arrived or read
        // returns something other than seek or continue.
        while (seekMap == null && result == Extractor.RESULT_SEEK) {
            val source = FileDataSource()
            source.open(DataSpec.Builder().setUri(Uri.fromFile(file)).setPosition(position.position).build())
            val input = DefaultExtractorInput(source, position.position, C.LENGTH_UNSET.toLong())
            do result = extractor.read(input, position) while (seekMap == null && result == Extractor.RESULT_CONTINUE)
            source.close()
        }
        // If reading ends without a SeekMap, e.g. at end of input, this !! throws.
        return seekMap!!.durationUs
    }
}
