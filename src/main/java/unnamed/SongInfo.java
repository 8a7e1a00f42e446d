/*
 * A Parcelable pair of strings, so it can travel as an Intent extra. writeToParcel and
 * createFromParcel must keep the same order: title, then artist.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The title and artist MusicReceiver forwards to the equalizer page under "music".
 */
public class SongInfo implements Parcelable {
    private final String title;
    private final String artist;

    public SongInfo(String title, String artist) {
        this.title = title;
        this.artist = artist;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written and read back as null.
        dest.writeString(title);
        dest.writeString(artist);
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readString becomes the title,
            // matching writeToParcel.
            return new SongInfo(in.readString(), in.readString());
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };
}
