/*
 * Shows the help layout and, when its homepage button is pressed, calls UtilEtc.exeVibrator with
 * the FuncApp.mIsVibrate flag, then opens the help URL in whichever app handles ACTION_VIEW.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import info.androidx.ladycalenf.util.UtilEtc;

/**
 * HelpActivityクラス
 * 
 */
public class HelpActivity extends Activity {

	/**
	 * onCreateメソッド
	 * 
	 * @param savedInstanceState
	 *            状態保持インスタンス
	 * @return なし
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		// IDで指定したボタンを取得
		Button view = (Button) findViewById(R.id.helphomepage);
		// ボタンをクリックした時の処理
		view.setOnClickListener(helpClickListener);
	}

	/**
	 * ボタンをクリックした時のリスナー
	 */
	private View.OnClickListener helpClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//バイブレータ
			UtilEtc.exeVibrator(HelpActivity.this, FuncApp.mIsVibrate);
			//ヘルプにジャンプ
			String uriString = getText(R.string.helpurl).toString();
			// The address comes from the helpurl string resource, so the target changes with a
			// resource edit alone; startActivity throws if no app can view it.
			Uri uri = Uri.parse(uriString);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
	};
	
	/**
	 * onDestroyメソッド
	 * 
	 * @param なし
	 * @return なし
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
