/*
 * Builds a TrackInfo from one player's broadcast extras, read under that player's prefixed keys; a
 * null bundle gives null.
 */
package wdtc.com.app.equalizer.receiver;

import android.os.Bundle;
import android.util.Log;

import unnamed.MusicReceiver;
import unnamed.TrackInfo;

public class AmazonMusicReceiver extends MusicReceiver {

    public AmazonMusicReceiver() {
        super("com.amazon.mp3", "Amazon Music");
    }

    @Override
    public TrackInfo readTrack(String action, Bundle bundle) {
        Log.e("Amazon Music", "Will read data from intent");
        if (bundle == null) {
            return null;
        }
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setArtist(bundle.getString("com.amazon.mp3.artist"));
        trackInfo.setTrack(bundle.getString("com.amazon.mp3.track"));
        trackInfo.setAlbumId(bundle.getLong("com.amazon.mp3.albumId"));
        int state = bundle.getInt("previous_playstate");
        // Only a previous play state of 3 counts as not playing; a missing key reads as 0 and so
        // counts as playing.
        trackInfo.setPlaying(state != 3);
        return trackInfo;
    }
}
