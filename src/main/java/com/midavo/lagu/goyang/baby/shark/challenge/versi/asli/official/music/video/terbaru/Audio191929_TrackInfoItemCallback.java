package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * Download callback tied to one item, so results go back to the parent with that item.
 */
final class Audio191929_TrackInfoItemCallback implements AsyncLoadTask.Callback {

    Audio191929_TrackInfoItemCallback(Audio191929 audio, AudioItem item)
    {
     this.audio=audio;
     this.item=item; 
    }
	final Audio191929 audio;
	final AudioItem item;
	
	@Override
	public  void onLoadItemComplete(AsyncLoadTask task, AudioResult audio_result)
    {
        audio.onItemResult(item, audio_result);
    }
	
	public  void onStatus(String s, int i)
    {
        // Only codes -3 and -1 store the message in errorMessage; all other codes are ignored.
        switch(i)
        {
        default:
            return;

        case -3: 
        case -1: 
            audio.errorMessage = s;
            break;
        }
    }
	
	
}
