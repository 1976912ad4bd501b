/*
 * Full-screen help popup with a text label and a close button. isFinish reports whether the popup
 * was closed with that button.
 */
package info.androidx.ladycalenf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

//ポップアップ　ヘルプ
public class PopupWindowHelp extends android.widget.PopupWindow {

    Context ctx;
    View popupView;
    Button btnDismiss;
    TextView lblText;
    /**
     * Set to true only by the close button. Dismissing by touching outside leaves it false, so
     * callers can tell the two apart.
     */
    boolean mIsFinish;

    public PopupWindowHelp(Context context){
        super(context);
        ctx = context;
        mIsFinish = false;

        //レイアウトを指定
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        popupView = layoutInflater.inflate(R.layout.popuphelp, null);
        setContentView(popupView);

        btnDismiss = (Button)popupView.findViewById(R.id.btn_dismiss);
        lblText = (TextView)popupView.findViewById(R.id.TextviewMemo);

        //ポップアップの高さ、幅を指定
        this.setHeight( WindowManager.LayoutParams.MATCH_PARENT );
        // Both dimensions match the parent, so the popup covers the whole window.
        this.setWidth( WindowManager.LayoutParams.MATCH_PARENT );

        //外側をタッチしたらポップアップが閉じるようにする
        this.setOutsideTouchable(true);

        //背景を指定
        this.setBackgroundDrawable(new BitmapDrawable());

        //dismissボタンが押されたらポップアップを閉じる
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsFinish = true;
                dismiss();
            }
        });

    }

    public void setLabel(String msg ){
        lblText.setText(msg);
    }

    //ビューの下にポップアップを表示させる（x、yは未使用）
    public void show(View v, int x, int y) {
        //ポップアップを表示
        this.showAsDropDown(v, 0, 0);
    }

    /**
     * Reads the flag without resetting it, so once true it stays true for this instance.
     */
    public boolean isFinish(){
        return mIsFinish;
    }
}
