package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191929$17 implements AsyncLoadTask.Callback {

    Audio191929$17(Audio191929 paramAudio191929, AudioItem paramAudioItem)
    {
     audio=paramAudio191929;
     item=paramAudioItem; 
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
