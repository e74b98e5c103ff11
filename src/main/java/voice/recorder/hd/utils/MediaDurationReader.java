package voice.recorder.hd.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

public class MediaDurationReader {

    /**
     * Returns 0 when the file is missing or empty, and the caller's default when the duration
     * can't be read or reads as zero.
     */
    public static long getDuration(Context context, String filePath, long defaultDuration) {
        try {
            File file = new File(filePath);
            // A missing or zero-length file yields 0, not the default, so callers can tell "no
            // file" from "unreadable".
            if (!file.exists() || file.length() == 0) return 0;

            MediaMetadataRetriever retriever = createRetriever(context, filePath);
            String str = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            long timeInMilliSec = 0;
            if (!TextUtils.isEmpty(str)) {
                timeInMilliSec = Long.parseLong(str);
            }
            // Skipped when parsing throws, since the catch below returns without releasing the
            // retriever. A retriever that could read neither source is released in createRetriever.
            retriever.release();

            return timeInMilliSec != 0 ? timeInMilliSec : defaultDuration;

        } catch (Exception e) {
            return defaultDuration;
        }
    }

    // Tries the URI source first and falls back to the file descriptor.
    private static MediaMetadataRetriever createRetriever(Context context, String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            setDataSourceFromUri(context, retriever, path);
        } catch (Exception e) {
            try {
                setDataSourceFromFile(retriever, path);
            } catch (Exception fileError) {
                retriever.release();
                throw fileError;
            }
        }
        return retriever;
    }

    private static void setDataSourceFromUri(Context context, MediaMetadataRetriever retriever, String path) {
        // The path is URI-encoded first so characters such as spaces or brackets in file names
        // survive parsing.
        retriever.setDataSource(context, Uri.parse(Uri.encode(path)));
    }

    private static void setDataSourceFromFile(MediaMetadataRetriever retriever, String path) throws Exception {
        File file = new File(path);
        FileInputStream inputStream = new FileInputStream(file);
        // The descriptor is only needed during setDataSource, so the stream is closed right after,
        // also when it throws.
        try {
            retriever.setDataSource(inputStream.getFD());
        } finally {
            inputStream.close();
        }
    }
}
