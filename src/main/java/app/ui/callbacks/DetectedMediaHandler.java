/*
 * Runs on the given looper and turns worker messages into changes to MainActivity's static lists
 * and maps and to the activity's screens. Code 3 appends URLs to urlList, and code 9 logs failures
 * or caches a SocialItem or AudioStream. Code 60 caches a Chapter, 61 refreshes the sheet's
 * adapter and 62 removes a video by id. Chapters, like audio tracks, are shown only if their id is
 * already in urlList, so the code 3 message carrying that id has to arrive first.
 */
package app.ui.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.valdaro.hdvideodownloader.MainActivity;

import java.util.ArrayList;
import java.util.List;

import media.Chapter;
import social.AudioStream;
import social.SocialItem;

/**
 * Stores scraped media in MainActivity's static collections on the handler's looper. Code 0 only
 * logs the worker thread name. Unknown codes and any exception are dropped.
 */
public class DetectedMediaHandler extends Handler {
	public final MainActivity activity;

	public DetectedMediaHandler(MainActivity activity, Looper looper) {
		// super(looper) ties delivery to that looper's thread, so handleMessage, and every static
		// collection it touches, runs there.
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		try {
			int what = message.what;
			if (what == 0) {
				Log.d("ThreadName", "handleMessage: new task started on Thread name : " + message.obj);
				return;
			}

			switch (message.what) {
				case 3:
					// Unchecked cast: the sender must post an ArrayList of strings.
					ArrayList<String> list = (ArrayList<String>) message.obj;
					// addAll keeps duplicates, so a URL posted twice appears twice in urlList.
					MainActivity.urlList.addAll(list);
					return;
				case 9:
					// arg1 22 marks a failure and 21 a result; other arg1 values are ignored.
					if (message.arg1 == 22) {
						Log.d("MainActivity", "handleMessage: facebook and insta fail reason : " + (String) message.obj);
						return;
					}
					if (message.arg1 == 21) {
						if (message.obj instanceof SocialItem) {
							SocialItem socialVideoModel = (SocialItem) message.obj;
							MainActivity.mediaByUrl.put(socialVideoModel.id, socialVideoModel);
							// A SocialItem is shown at once, without the urlList check that audio
							// tracks and chapters go through.
							activity.addVideo(socialVideoModel);
							Log.d("MainActivity", "handleMessage: socialVideoModel : " + socialVideoModel.toString());
						} else if (message.obj instanceof AudioStream) {
							AudioStream socialAudioModel = (AudioStream) message.obj;
							// Always cached by id, but listed only when that id is already in
							// urlList. A track that arrives before its id is kept but not shown.
							MainActivity.audioTrackByUrl.put(socialAudioModel.id, socialAudioModel);
							for (String value : MainActivity.urlList) {
								if (value.equals(socialAudioModel.id)) {
									activity.addAudioTrack(socialAudioModel);
									break;
								}
							}
							Log.d("MainActivity", "handleMessage: socialAudioModel : " + socialAudioModel.toString());
						}
					}
					return;
				case 60:
					Chapter video = (Chapter) message.obj;
					// put replaces an earlier Chapter with the same id. The loop below stops at
					// the first match, so a duplicated id in urlList still adds the chapter once.
					MainActivity.videoByUrl.put(video.id, video);
					List<String> videoUrls = MainActivity.urlList;
					for (String url : videoUrls) {
						if (url.equals(video.id)) {
							activity.addVideo(video);
							break;
						}
					}
					return;
				case 61:
					try {
						// adapter is null until the sheet's view has been created. A null
						// browserFragment throws NullPointerException here, which the catch drops.
						RecyclerView.Adapter<?> adapter = activity.browserFragment.adapter;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						// ignored
					}
					return;
				case 62:
					try {
						MainActivity activity = this.activity;
						String file = (String) message.obj;
						// Removes only the first matching id and refreshes once. A null id
						// throws and is swallowed.
						for (int i = 0; i < MainActivity.videoList.size(); i++) {
							if (file.equals(MainActivity.videoList.get(i).getId())) {
								MainActivity.videoList.remove(i);
								activity.refreshTabState();
								return;
							}
						}
					} catch (Exception e) {
						// ignored
					}
					return;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
