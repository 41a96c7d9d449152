package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191929_TrackInfoLoadedCallback implements AsyncLoadTask.Callback {

    Audio191929_TrackInfoLoadedCallback(Audio191929 audio, AudioItem item)
    {
     this.audio=audio;
     this.item=item; 
    }
	final Audio191929 audio;
	final AudioItem item;
	
	
	
@Override	
	public final void onLoadItemComplete(AsyncLoadTask task, AudioResult trackinfo)
    {
        audio.removeDialog(3);
        audio.hideProgress();
        audio.trackName = item.title;
        if(trackinfo != null)
        {
            audio.album = trackinfo.album;
            audio.artist = trackinfo.artist;
            audio.genre = trackinfo.genre;
        } else
        {
            audio.album = "";
            audio.artist = "";
            audio.genre = "";
        }
        audio.lyrics = "";
        audio.imageUrl = item.imageUrl;
        audio.refreshInfo();
        audio.infoLoaded = true;
        audio.showDetails();
        audio.showDialog(2);
    }

}
