/*
 * Checks the player receivers under Robolectric. The manifest must route each player's metachanged
 * and playstatechanged broadcasts to the right class. readTrack must pull the title, artist, play
 * flag and album id from the extras under each player's own keys. onReceive must pass the track on
 * as a broadcast carrying a SongInfo under "music". lastForward is the shared check for that
 * outgoing broadcast: it reads the newest entry of the shadow application's broadcast list, so a
 * test must send its forward before calling it.
 */
package wdtc.com.app.equalizer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import unnamed.MusicReceiver;
import unnamed.SongInfo;
import unnamed.TrackInfo;

/**
 * The players' broadcasts reach their receivers, which read the track and forward
 * it to the equalizer page.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the newest intent recorded by the shadow application and fails unless its action is
     * the forward action; with an empty list, sent.size() - 1 is -1 and get throws instead.
     */
    private Intent lastForward() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("net.fenvaro.eq.receive.action9", last.getAction());
        return last;
    }

    @Test
    public void eachReceiverIsDeclaredForItsPlayersBroadcasts() {
        // One instance per receiver class, because packageName and label are read from instances;
        // a class left out of this array goes unchecked.
        MusicReceiver[] receivers = {new AmazonMusicReceiver(), new AndroidMusicReceiver(), new HtcMusicReceiver(),
                new JrtstudioMusicReceiver(), new LgMusicReceiver(), new MIUIMusicReceiver(), new MusicPlayerReceiver(),
                new MusixmatchReceiver(), new MyTouch4GMusicReceiver(), new PlayerProReceiver(), new RdioMusicReceiver(),
                new SEMCMusicReceiver(), new SamsungMusicReceiver(), new ScrobbleDroidMusicReceiver(),
                new SpotifyMusicReceiver(), new WalkmanReceiver()};
        for (MusicReceiver receiver : receivers) {
            for (String suffix : new String[]{".metachanged", ".playstatechanged"}) {
                boolean found = false;
                // Resolves the action within this app's own package only, so receivers of other
                // installed apps cannot satisfy the check; found turns true when any match names
                // this receiver's class.
                for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(
                        new Intent(receiver.packageName + suffix).setPackage(app.getPackageName()), 0)) {
                    found |= info.activityInfo.name.equals(receiver.getClass().getName());
                }
                // label + suffix names the failing receiver and broadcast pair in the assertion
                // message.
                assertTrue(receiver.label + suffix, found);
            }
        }
    }

    @Test
    public void readsTheSetKeysAndForwardsTheSong() {
        // The Intent's typed setters store isplaying as a boolean and albumId as a long, so
        // readTrack has to read them with those types to get true and 42.
        Intent broadcast = new Intent("com.htc.music.metachanged")
                .putExtra("track", "Song").putExtra("artist", "Band")
                .putExtra("isplaying", true).putExtra("albumId", 42L);
        HtcMusicReceiver receiver = new HtcMusicReceiver();
        TrackInfo track = receiver.readTrack(broadcast.getAction(), broadcast.getExtras());
        assertTrue(track.isPlaying());
        assertEquals(42L, track.getAlbumId());

        // The same broadcast sent through onReceive must forward a SongInfo whose title and artist
        // match the track and artist extras.
        receiver.onReceive(app, broadcast);
        SongInfo song = lastForward().getParcelableExtra("music");
        assertEquals("Song", song.getTitle());
        assertEquals("Band", song.getArtist());
    }

    @Test
    public void rdioReadsItsPlayFlagAndAlbum() {
        Bundle extras = new Bundle();
        // This receiver reads a camel-case isPlaying key, unlike the lowercase isplaying above;
        // both are expected to give isPlaying() true.
        extras.putBoolean("isPlaying", true);
        extras.putLong("albumId", 7L);
        TrackInfo track = new RdioMusicReceiver().readTrack("com.rdio.android.metachanged", extras);
        assertTrue(track.isPlaying());
        assertEquals(7L, track.getAlbumId());
    }

    @Test
    public void amazonReadsItsOwnKeys() {
        Bundle extras = new Bundle();
        extras.putString("com.amazon.mp3.track", "Tune");
        extras.putString("com.amazon.mp3.artist", "Singer");
        // previous_playstate is stored as an int, and with the value 3 the track is expected to
        // report not playing.
        extras.putInt("previous_playstate", 3);
        TrackInfo track = new AmazonMusicReceiver().readTrack("com.amazon.mp3.metachanged", extras);
        assertEquals("Tune", track.getTrack());
        assertEquals("Singer", track.getArtist());
        assertFalse(track.isPlaying());
    }

    @Test
    public void broadcastWithoutExtrasForwardsNoSong() {
        // An intent with no extras at all still produces a forward, but that forward carries no
        // "music" parcel.
        new AndroidMusicReceiver().onReceive(app, new Intent("com.android.music.playstatechanged"));
        assertNull(lastForward().getParcelableExtra("music"));
    }
}
