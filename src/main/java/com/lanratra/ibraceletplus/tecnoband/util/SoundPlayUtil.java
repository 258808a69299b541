/*
 * Plays asset sounds and system ringtones through shared static players. init stores the context,
 * audio manager and asset manager, sets the MediaPlayer listeners and scans the asset root. The
 * other methods rely on those fields, so init must run first. The scan records each mp3 or wav
 * path for playLong and loads the same file into the SoundPool for playShort, keyed by that path.
 */
package com.lanratra.ibraceletplus.tecnoband.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class SoundPlayUtil {
	private static String		TAG					= "SoundPlayUtil";
	private static SoundPlayUtil		soundPlayUtils = null;
	private static Context mContext;
	/**
	 * Shared pool for short sounds on the alarm stream, with up to ten playing at once.
	 */
	private static SoundPool					mSoundPlayer	= new SoundPool(10, AudioManager.STREAM_ALARM, 5);	// maxStreams=10, STREAM_ALARM
	/**
	 * A single MediaPlayer serves every long sound, so starting one stops the current one.
	 */
	private static MediaPlayer mp=new MediaPlayer();
	private static AudioManager audioManager;
	private static AssetManager		am;
	/**
	 * Maps each asset path to the SoundPool id that load returned.
	 */
	private static HashMap<String,Integer> hmSound = new HashMap<String,Integer>();
	private static ArrayList<String> alMedie = new ArrayList<String>();

	public static SoundPlayUtil init(Context context) {
		if (soundPlayUtils == null) {
			soundPlayUtils = new SoundPlayUtil();
		}
		mContext					= context;
		audioManager					= (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		am							= mContext.getAssets();
		// Playback starts in the prepared callback, and completion resets the player to idle so
		// playLong can set a new source.
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				player.start();
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.reset();
			}
		});
		setPath("");
		return soundPlayUtils;
	}
	
	/**
	 * 播放系统提示音
	 * @param RingtoneManagerType
	 */
	public static void playSystem(int RingtoneManagerType) {
		Uri mUri = RingtoneManager.getDefaultUri(RingtoneManagerType);
		if (mUri == null) {
			return;
		}
		// Uses the context stored by init; the ringtone is not kept anywhere.
		Ringtone mRingtone = RingtoneManager.getRingtone(mContext, mUri);
		mRingtone.play();
	}
	
	/**
	 * 播放资源目录下的录音文件，例如：MediaPlayer
	 * @param fileName 直接初始化路径后，value直接传入本地文件名。
	 */
	public static void playLong(String fileName) {
		// Only paths found by the last scan play, so a name must include its folder, as in
		// dir/a.mp3.
		if (!alMedie.contains(fileName)) return;
		// A playing source is stopped and reset first because setDataSource needs an idle player.
		if (mp.isPlaying()) {
			mp.stop();
			mp.reset();
		}
		try {
			AssetFileDescriptor afd = am.openFd(fileName);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 播放资源目录下的短声音文件，例如：SoundPool
	 * @param name 直接初始化路径后，value直接传入本地文件名。
	 * @param volume 音量0~1
	 */
	public static void playShort(String name, float volume) {
		if (!hmSound.containsKey(name)) return;
		try {
			// The volume scales the ring stream's current level: at 5 of 7 with volume 0.5, both
			// channels get about 0.357; priority 0, no loop, normal rate.
			mSoundPlayer.play(hmSound.get(name), (audioManager.getStreamVolume(AudioManager.STREAM_RING) * 1F / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)) * volume, (audioManager.getStreamVolume(AudioManager.STREAM_RING) * 1F / audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)) * volume, 0, 0, 1);
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}


	public static void stop() {
		mp.stop();
		mp.reset();
	}

	public static void setPath(String path) {
		alMedie.clear();
		getAssetsMp3(am, path);
	}

	/**
	 * 循环遍历assets目录文件，放入mSoundPlayer。
	 * @param asset
	 * @param dirPath
	 */
	private static void getAssetsMp3(AssetManager asset, String dirPath) {
		try {
			String[] fileNames = asset.list(dirPath);
			for (int i = 0; i < fileNames.length; i++) {
				// Entries without a dot are treated as folders and scanned recursively; files with
				// other extensions are skipped.
				if (fileNames[i].endsWith(".mp3") || fileNames[i].endsWith(".wav")) {
					String fileName = dirPath + "/" + fileNames[i];
					// At the root the key is the bare name, so keys never start with a slash.
					if (dirPath.equals("")) {
						fileName = fileNames[i];
					}
					alMedie.add(fileName);
					AssetFileDescriptor assetFileDescriptor = asset.openFd(fileName);
					int sound = mSoundPlayer.load(assetFileDescriptor, 1);
					Log.i(TAG, "mp3 : " + fileName + ", id : " + sound);
					hmSound.put(fileName, sound);
				} else if (!fileNames[i].contains(".")) {
					if (!dirPath.equals(""))
						getAssetsMp3(asset, dirPath + "/" + fileNames[i]);
					else
						getAssetsMp3(asset, fileNames[i]);
				}
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
}
