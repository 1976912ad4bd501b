/*
 * Settings screen for the alarm sound. It has a single-choice list of "no sound", twenty bundled
 * sounds and the device ringtones, a volume seek bar, and buttons for vibration seconds and sound
 * duration. Picking an item stores its position in FuncApp.mSelectSound and plays a preview. The
 * number buttons open DialogCalc, and the result comes back through execCalc. Values stay in
 * FuncApp until the back key writes them to shared preferences. onResume saves the music volume
 * and ringer mode and forces normal ringing, and onPause puts both back.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

public class SelectSoundActivity extends Activity implements DialogCalcImple {
	private Ringtone mRingtone;
	private RingtoneManager mRingtoneManager;
    private MediaPlayer mp;
    private Button mBtnCountSount;
    private Button mBtnVibrate;
	private SeekBar mSeekbarVolume;
	private AudioManager mAudio;
	private int mRingermode;
	private int mNowvokume = 0;
	private static Display mDisplay;
	private TextView mTxtVibrate;
	private ArrayAdapter<String> adapter;
	private String mHiduke;
	private String mNengetu;
    private SharedPreferences sharedPreferences;


    /**
     * Index 0 is a placeholder for the "no sound" entry, so list positions 1 to 20 equal array
     * indices. The array has 21 entries, so ringtone rows start at position 21.
     */
    public static final Integer[] mSoundIds = {
    	0,
        R.raw.sound1, 
        R.raw.sound2,
        R.raw.sound3,
        R.raw.sound4, 
        R.raw.sound5, 
        R.raw.sound6,
        R.raw.sound7,
        R.raw.sound8,
        R.raw.sound9,
        R.raw.sound10,
        R.raw.sound11, 
        R.raw.sound12, 
        R.raw.sound13,
        R.raw.sound14,
        R.raw.sound15, 
        R.raw.sound16, 
        R.raw.sound17,
        R.raw.sound18,
        R.raw.sound19,
        R.raw.sound20
    };
    /**
     * Codes handed to DialogCalc and compared against ik in execCalc.
     */
    public static final int NUM_VIBRATE = 1;
    public static final int NUM_COUNT = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectsound);

        mDisplay = getWindowManager().getDefaultDisplay();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences( this );
        FuncApp.getSharedPreferences( sharedPreferences , this );  //SharedPreference

        UtilEtc.setScreenOrientation( this );

		mBtnVibrate = ((Button)findViewById(R.id.BtnVibrate));
		mBtnVibrate.setOnClickListener(numberClickListener);
		mBtnVibrate.setText( String.valueOf( FuncApp.mAlermVibrator ));

        mBtnCountSount = ((Button)findViewById(R.id.BtnCountSount)) ;
        mBtnCountSount.setOnClickListener( numberClickListener );
        mBtnCountSount.setText( String.valueOf( FuncApp.mCountSound ));

		mSeekbarVolume = (SeekBar)findViewById(R.id.seekbarVolume);
		
		mAudio = (AudioManager)getSystemService( AUDIO_SERVICE );
		int maxVolume = mAudio.getStreamMaxVolume( AudioManager.STREAM_MUSIC );

		mSeekbarVolume.setMax(maxVolume);
		// The seek bar ranges up to the music stream maximum and starts at the saved alarm volume.
		mSeekbarVolume.setProgress( FuncApp.mAlermVolume );
		
		mTxtVibrate = (TextView)findViewById(R.id.TxtVibrate);
		mTxtVibrate.setText( getText(R.string.vibrate).toString() + "(" + getText(R.string.second).toString() + ")" );

        ListView listView = (ListView)findViewById( R.id.listview );
        listView.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
        listView.setOnItemClickListener( listOnItemClickListener );

        adapter = new ArrayAdapter<String>(this, R.layout.custom_singlelist_item);

        // The loop uses only the count. Position 0 gets the "no sound" label, and positions 1 to
        // 20 get "sound1" to "sound20".
        int count=0;
        for( Integer a : mSoundIds ){
        	if( count==0 ){
        		adapter.add( getText(R.string.notsound).toString() );
        	}else{
        		adapter.add( "sound" + String.valueOf(count) );
        	}
        	count++;
        }
        
        mRingtoneManager = new RingtoneManager( getApplicationContext() );

        Cursor cursor = mRingtoneManager.getCursor();
        
        while (cursor.moveToNext()) {
            // Column 1 of the RingtoneManager cursor holds the ringtone title.
            adapter.add( cursor.getString( 1 ) );
        }

        listView.setAdapter( adapter );
        
        
        // The following line is required ***in addition to*** the listView.setChoiceMode call
        // in order to have the newly selected item be shown as part of a single-selection
        // list view.
        listView.setItemChecked( FuncApp.mSelectSound, true);
	}
	
    private AdapterView.OnItemClickListener listOnItemClickListener =
        new AdapterView.OnItemClickListener(){
        public void onItemClick(
                AdapterView<?> parent, View view, int pos, long id
                ){
            // The position is stored even when it is 0, which plays nothing.
            FuncApp.mSelectSound = pos;
            if( pos > 0 ){
	            try{
	                // stopPreviousRingtone stops a ringtone this manager handed out earlier, so
	                // ringtone previews do not overlap.
	                mRingtoneManager.stopPreviousRingtone();
	                
					// Items after the built-in sounds are ringtones from the cursor
					if( mSoundIds.length <= pos  ){
		            	// Example: position 21 maps to ringtone 0, and position 23 maps to
		            	// ringtone 2.
		            	mRingtone = mRingtoneManager.getRingtone( pos - mSoundIds.length );
						if (mRingtone != null) {
						  mRingtone.play();
						  // Stops the ringtone after mCountSound seconds without blocking the UI thread.
						  final Ringtone ringtone = mRingtone;
						  // Example: with mCountSound at 3, the runnable stops the ringtone after
						  // 3000 ms.
						  parent.postDelayed(new Runnable() {
						      public void run() {
						          ringtone.stop();
						      }
						  }, FuncApp.mCountSound*1000 );
						}
					}else{
			            if (mp != null ){
			                // The previous player is released before a new one is created, so only
			                // one bundled preview holds a player.
			                mp.release();
			            }
			            // Bundled sounds play on the music stream at the seek bar volume. This
			            // change to the system volume is undone in onPause or on back.
			            mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mSeekbarVolume.getProgress(), 0);
			            mp = MediaPlayer.create(SelectSoundActivity.this, mSoundIds[ pos ]);
			            if (mp != null) {
			            	mp.start();
			            }
					}
				}catch( Exception ex ){
				  Log.e("error -- ", ex.toString(), ex);
				}
            }
        }
    };


    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            
            UtilEtc.exeVibrator( SelectSoundActivity.this , FuncApp.mIsVibrate );
            
            if( v == mBtnVibrate ) {
		           String outname = ((Button)v).getText().toString();
		           // The button's current text is passed as outname, and NUM_VIBRATE tells
		           // execCalc which value to update.
		           new DialogCalc( SelectSoundActivity.this , outname , NUM_VIBRATE ).show();
            }
            if( v == mBtnCountSount ) {
            	String outname = ((Button)v).getText().toString();
		        new DialogCalc( SelectSoundActivity.this , outname , NUM_COUNT).show();
            }

        }
    };

    public void execCalc( String inputString , String outname , int ik ){
    		if( ik  == NUM_VIBRATE ){
    		    if( UtilString.checkNum( inputString ) ){
    		        // Input is parsed as a double and truncated, so "2.7" gives 2.
    		        FuncApp.mAlermVibrator = (int)Double.parseDouble(inputString) ;
    		    }else{
    		        //エラー時は０
    			    FuncApp.mAlermVibrator = 0;
		        }
	        	mBtnVibrate.setText( String.valueOf( FuncApp.mAlermVibrator ));
    		}

    		if( ik  == NUM_COUNT ){
    		    if( UtilString.checkNum( inputString) ){
    		        FuncApp.mCountSound = (int)Double.parseDouble(inputString) ;
    		    }else{
    		        // Non-numeric input falls back to 1 second for the sound duration, against 0
    		        // for vibration above.
    		        FuncApp.mCountSound = 1 ; //エラー時は１
    		    }
    			mBtnCountSount.setText( String.valueOf( FuncApp.mCountSound ));
    		}
    }

    public void backCalc( int ik ){
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
            // Settings are saved only on back key down; leaving the screen another way saves
            // nothing. onPause restores the audio state however the screen is left.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The system volume and ringer mode are restored before saving. The seek bar value
                // is stored separately as the alarm volume.
                mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mNowvokume, 0);
    			mAudio.setRingerMode( mRingermode );

    			//SharedPreference挿入
    			SharedPreferences.Editor editor;
    			editor = sharedPreferences.edit();

    			editor.putInt("mSelectSound", FuncApp.mSelectSound );
    			editor.putInt("mCountSound", FuncApp.mCountSound );
    			editor.putInt("mAlermVibrator", FuncApp.mAlermVibrator );
    			editor.putInt("mAlermVolume", mSeekbarVolume.getProgress());

    			editor.commit();
            }
        // The event is still passed on, so back closes the screen as usual.
        return super.dispatchKeyEvent( event );
    }

    @Override
    public void onResume(){
	  super.onResume();
		// Captured on each resume, so onPause restores the values from before this visit and not a
		// preview volume.
		mNowvokume = mAudio.getStreamVolume( AudioManager.STREAM_MUSIC );
		mRingermode = mAudio.getRingerMode();
		// The ringer is forced to normal so previews are audible; onPause restores the saved mode.
		mAudio.setRingerMode( AudioManager.RINGER_MODE_NORMAL );
    }

    @Override
    public void onPause(){
	  super.onPause();
		mAudio.setStreamVolume(AudioManager.STREAM_MUSIC, mNowvokume, 0);
		mAudio.setRingerMode( mRingermode );
    }

    @Override
    public void onDestroy(){
	  super.onDestroy();
		// Only the MediaPlayer is released here. Ringtone previews stop through their delayed
		// runnables.
		if (mp != null) {
			mp.release();
		}
    }

}
