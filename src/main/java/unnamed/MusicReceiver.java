package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the player receivers: reads the track from a player's metachanged/playstatechanged
 * broadcast and forwards it to the equalizer page as "net.fenvaro.eq.receive.action9". The
 * forward is sent even when nothing could be read; the page then has no "music" extra and says so.
 */
public abstract class MusicReceiver extends BroadcastReceiver {
    public final String packageName;
    public final String label;
    private String trackKey = "track";
    private String artistKey = "artist";
    private String isPlayingKey = "playing";
    private String albumIdKey = "albumId";

    public MusicReceiver(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    /** The extras' names for players that do not use the defaults. */
    public void setKeys(String track, String artist, String isPlaying, String albumId) {
        trackKey = track;
        artistKey = artist;
        isPlayingKey = isPlaying;
        albumIdKey = albumId;
    }

    /** Null without extras. */
    public TrackInfo readTrack(String action, Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setTrack(bundle.getString(trackKey));
        trackInfo.setArtist(bundle.getString(artistKey));
        trackInfo.setAlbumId(bundle.getLong(albumIdKey));
        trackInfo.setPlaying(bundle.getBoolean(isPlayingKey));
        return trackInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TrackInfo trackInfo = readTrack(intent.getAction(), intent.getExtras());
        Intent forward = new Intent("net.fenvaro.eq.receive.action9");
        if (trackInfo != null) {
            forward.putExtra("music", new SongInfo(trackInfo.getTrack(), trackInfo.getArtist()));
        }
        context.sendBroadcast(forward);
    }
}
