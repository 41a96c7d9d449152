package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

final class Audio191929_TrackInfoFallbackTask implements Runnable {
	
	Audio191929_TrackInfoFallbackTask(Audio191929 audio, AudioItem item)
    {
     this.audio=audio;
     this.item=item; 
    }
	final Audio191929 audio;
	final AudioItem item;

	@Override
	public void run () {
		 audio.removeDialog(3);
          audio.hideProgress();
          audio.showDetails();
          audio.trackName = item.title;
          audio.album = "";
          audio.artist = "";
          audio.genre = "";
          audio.lyrics = "";
          audio.imageUrl = item.imageUrl;
          audio.refreshInfo();
          audio.infoLoaded = true;
          audio.showDialog(2);
	}

	

}
