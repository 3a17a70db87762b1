/*
 * Wraps one song model, set at construction and read back through its getter, with no setter, so
 * the reference never changes after creation.
 */
package com.branelia.event;

import com.branelia.network.model.MooerBaseSongModel;

public class SongChangeEvent {

    private MooerBaseSongModel hdSongModel;

    public SongChangeEvent(MooerBaseSongModel hdSongModel){
        this.hdSongModel = hdSongModel;
    }

    public MooerBaseSongModel getSongModel() {
        return hdSongModel;
    }
}
