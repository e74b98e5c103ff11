/*
 * Holds one recording's row id, title, file path, duration, timestamp and size, and carries them
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * form a matched pair, and CREATOR links them so the framework can rebuild an item on the
 * receiving side.
 */
package voice.recorder.hd.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable model for one recording. Only the int id, the three longs, the path and the title
 * cross a parcel; enabled and selected fall back to their defaults on the receiving side.
 */
public class RecordingItem implements Parcelable {

    private int id;
    private String title;
    private String filePath;
    private long duration;
    private long timestamp;
    private long fileSize;
    /**
     * Starts true and is changed only through setEnabled.
     */
    private boolean enabled = true;
    /**
     * Public and mutable, with no accessor methods.
     */
    public boolean selected = false;

    public RecordingItem() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: int id, then duration,
     * timestamp and fileSize, then path and title. Reordering either side would put values into
     * the wrong fields, for example a timestamp landing in duration.
     */
    private RecordingItem(Parcel in) {
        id = in.readInt();
        duration = in.readLong();
        timestamp = in.readLong();
        fileSize = in.readLong();
        filePath = in.readString();
        title = in.readString();
    }

    /**
     * The framework looks up this static field by name to unparcel items; createFromParcel
     * delegates to the private constructor.
     */
    public static final Parcelable.Creator<RecordingItem> CREATOR
            = new Parcelable.Creator<RecordingItem>() {
        @Override
        public RecordingItem createFromParcel(Parcel in) {
            return new RecordingItem(in);
        }

        @Override
        public RecordingItem[] newArray(int size) {
            return new RecordingItem[size];
        }
    };

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String name) {
        this.title = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor.
        dest.writeInt(id);
        dest.writeLong(duration);
        dest.writeLong(timestamp);
        dest.writeLong(fileSize);
        dest.writeString(filePath);
        dest.writeString(title);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Two items are equal when their row ids match, whatever their paths or titles. hashCode is
     * the id, to match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecordingItem that = (RecordingItem) o;

        return id == that.id;

    }

    @Override
    public int hashCode() {
        return id;
    }

}
