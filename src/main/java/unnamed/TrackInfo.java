/*
 * A plain mutable holder of artist, track title, album id and playing flag, with no checks in its
 * setters. Unset fields stay null, 0 or false.
 */
package unnamed;

/**
 * What a MusicReceiver read from a player's broadcast.
 */
public class TrackInfo {
    private String artist;
    private String track;
    /**
     * Bundle.getLong gives 0 when the extra is missing, so 0 can mean that no id was sent.
     */
    private long albumId;
    private boolean playing;

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
