/*
 * Plays an alarm sound on a background thread while temporarily overriding the device's ringer
 * mode and music-stream volume. onPreExecute writes a private marker file, and doInBackground
 * saves the current settings, applies the configured ones, then plays either a bundled sound
 * resource or a system ringtone. onPostExecute restores the saved settings and deletes the marker.
 * While a bundled sound repeats, the marker is checked after each play, so removing or emptying it
 * stops further repeats.
 */
package info.androidx.ladycalenf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import info.androidx.ladycalenf.util.UtilEtc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * アラーム音を再生するバッググラウンド処理をするクラス
 */
public class SoundTask extends AsyncTask<String, Integer, Boolean>{
    public static final String TAG = "SoundTask";

	private Context mContext;

	private MediaPlayer mp;
	private Ringtone mRingtone;

	/** 現在の端末のアラーム値 */
	private int mNowvokume;

	/** 現在のマナーモード*/
	private int mRingermode;

	private int mSoundcount;

	private SharedPreferences sharedPreferences;

	private AudioManager audio;

	private BufferedReader mBr;

	private RingtoneManager mRingtoneManager;

	/**
	 * コンストラクタ
	 * @param context 呼び出し元のコンテキスト
	 */
	public SoundTask(Context context) {
		mContext=context;


    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	FuncApp.getSharedPreferences(sharedPreferences,mContext);
        audio = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        mRingtoneManager = new RingtoneManager(context);

	}

    @Override
    protected void onCancelled() {
    	try{
    		if(mBr!=null){
    			mBr.close();
    		}
    	}catch(Exception e){
    		
    	}

    	super.onCancelled();
    }

	@Override
	protected void onPreExecute() {
	      //テキストファイルの生成
		  FileOutputStream out;
		  try {
		   // The marker lets existFile decide whether repeats continue; MODE_PRIVATE replaces any
		   // earlier content.
		   out = mContext.openFileOutput("sound.exec", Context.MODE_PRIVATE);
		   BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
		   writer.write("exec");
		   writer.flush();
		   writer.close();
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// バッググラウンドでアラーム音を鳴らす

        mNowvokume=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        mRingermode=audio.getRingerMode();

        //端末のアラーム停止値を退避
   	    SharedPreferences.Editor editor = sharedPreferences.edit();
   	    editor.putInt("mAlermOldVolume", mNowvokume);
   	    editor.commit();

        //端末アラーム停止値を設定値に変更
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);    // マナーモード解除   
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermVolume, 0);

		// A selection of zero or less plays nothing, though the volume and ringer changes still
		// happen and are undone afterwards.
		if(FuncApp.mSelectSound > 0){
			// Indexes below the resource table length pick a bundled sound; larger ones map to
			// ringtone positions, e.g. selection 5 with 3 resources picks position 2.
			if (SelectSoundActivity.mSoundIds.length > FuncApp.mSelectSound) {
		        // Plays up to mCountSound times, e.g. 3 plays for a count of 3.
		        loop:
				for(int i=1; i<=FuncApp.mCountSound;i++)
		        {
					// Each pass creates a new player, which is released at the end of the pass.
					mp=MediaPlayer.create(mContext, SelectSoundActivity.mSoundIds[FuncApp.mSelectSound].intValue());
					// Keeps the device awake and the screen on during playback, which needs the
					// wake lock permission.
					mp.setWakeMode(mContext, PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE);

					mp.start();
					try{
						// Polls every 500 ms until the clip ends; an interrupt is only logged and
						// polling continues.
						while(mp.isPlaying()){
						    UtilEtc.logWrite("music:music is active "+String.valueOf(FuncApp.mAlermVolume), mContext);
							// 0.5秒ごとに再生の完了状態を確認する
							try {
								Thread.sleep(500);
							} catch (InterruptedException ie) {

								UtilEtc.logWrite("music:interrupted waiting for music to stop", mContext);
								UtilEtc.logWrite("music:"+ie.toString(), mContext);
							}

							UtilEtc.logWrite("music:done playing music", mContext);
						}

					}catch(Exception ie){
						UtilEtc.logWrite("mp Err", mContext);
						UtilEtc.logWrite("music:"+ie.toString(), mContext);
					}
					mp.release();
					mp=null;

					//sound.exec　が存在しない
					if(!existFile("sound.exec")){
						break loop;
					}
		        }
			} else {

				mRingtoneManager.stopPreviousRingtone();

				Cursor cursor = mRingtoneManager.getCursor();

				while (cursor.moveToNext()) {
				}

				mRingtone = mRingtoneManager.getRingtone(FuncApp.mSelectSound-SelectSoundActivity.mSoundIds.length);

				if (mRingtone != null) {

					try {

						mRingtone.play();
						// A ringtone plays once for mCountSound seconds instead of repeating, e.g.
						// a count of 3 gives 3000 ms before stop.
						Thread.sleep(FuncApp.mCountSound * 1000);
						UtilEtc.logWrite("ringtone:done playing music", mContext);
						mRingtone.stop();
					} catch (Exception e) {

						e.printStackTrace();
						UtilEtc.logWrite("ringtone Err", mContext);
						UtilEtc.logWrite("ringtone:"+e.toString(), mContext);
					}
				}
			}

			if(mp!=null){
				mp.release();
			}
		}

        // The result is always true, so onPostExecute cannot tell whether anything played.
        return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {

	    // Restores the values captured in doInBackground; AsyncTask calls onCancelled instead of
	    // this on cancellation.
	    audio.setStreamVolume(audio.STREAM_MUSIC,mNowvokume,0);
	    audio.setRingerMode(mRingermode);
	    mContext.deleteFile("sound.exec");
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	private boolean existFile(String file){
			String text = "";
			try{
				FileInputStream in = mContext.openFileInput(file);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
				String str = null;
				while((str = reader.readLine()) !=null){
					text +=str;
				}
				reader.close();
			}catch(IOException e){
				e.printStackTrace();
			}

			boolean result=true;

			// Any non-empty content counts as present; a file holding only line breaks reads as
			// empty because readLine strips them.
			if(text.equals("")){
				result=false;
			}

		return result;
	}
}
