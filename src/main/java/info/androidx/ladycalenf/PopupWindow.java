/*
 * Shows a small memo popup below an anchor view, with a close button and a detail button. The
 * detail button swaps this popup for a PopupWindowSyosai showing the same row. Call setRowid and
 * show before the detail button is used, since its listener reads the stored row id and anchor.
 */
package info.androidx.ladycalenf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.ladycalenf.util.UtilEtc;

//ポップアップ
public class PopupWindow extends android.widget.PopupWindow {

    private long mRowid;
    private View mAnchor;
    Context ctx;
    View popupView;
    Button btnDismiss;
    Button mBtnSyosai;
    TextView lblText;

    public PopupWindow(Context context){
        super(context);
        ctx = context;

        //レイアウトを指定
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        popupView = layoutInflater.inflate(R.layout.popup, null);
        setContentView(popupView);

        btnDismiss = (Button)popupView.findViewById(R.id.btn_dismiss);
        lblText = (TextView)popupView.findViewById(R.id.TextviewMemo);

        mBtnSyosai = (Button)popupView.findViewById(R.id.btnSyosai);
        mBtnSyosai.setOnClickListener(syosaiClickListener);

        //ポップアップの高さ、幅を指定
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);

        //外側をタッチしたらポップアップが閉じるようにする
        this.setOutsideTouchable(true);

        //背景を指定
        this.setBackgroundDrawable(new BitmapDrawable());

        //dismissボタンが押されたらポップアップを閉じる
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setRowid(long rowid ){
        mRowid = rowid;
        // Row ids of zero or below hide the detail button. Nothing here shows it again, so it
        // stays hidden for the life of this popup.
        if( rowid <= 0 ){
            mBtnSyosai.setVisibility(View.GONE);
        }
    }

    public void setLabel(String msg ){
        lblText.setText(msg);
    }

    //ビューの下にポップアップを表示させる（x、yは未使用）
    public void show(View v, int x, int y) {
        //ポップアップを表示
        mAnchor = v;
        // The anchor is kept so the detail popup can be placed using the same view's window.
        this.showAsDropDown(v, 0, 0);
    }

    private View.OnClickListener syosaiClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v){
            UtilEtc.exeVibrator( ctx , FuncApp.mIsVibrate );

            // This popup is dismissed first. The detail popup then loads the row and appears
            // centered in the anchor's window.
            dismiss();

            PopupWindowSyosai detail = new PopupWindowSyosai( ctx );
            detail.setRowid( mRowid );
            detail.show(mAnchor, 0, 0);
        }
    };
}
