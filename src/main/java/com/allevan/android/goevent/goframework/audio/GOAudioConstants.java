/*
 * Lists the streaming services an audio item can come from, as plain enum constants with no data
 * attached.
 */
package com.allevan.android.goevent.goframework.audio;

public class GOAudioConstants {

    public enum AudioType {
        AudioTypeSoundcloud,
        AudioTypeDeezerLive,
        AudioTypeDeezerPlaylist,
        AudioTypeSpotify,
        AudioTypeQobuz,
        AudioTypeAppleMusic
    }
}
