/*
 * Shows the full record of one day as styled text in a screen-wide popup centered in the window.
 * setRowid loads the Lady row through LadyDao. When a row is found, getMemo turns its fields into
 * an HTML string that Html.fromHtml renders, resolving each img tag to a drawable resource. The
 * close button vibrates according to FuncApp.mIsVibrate, then dismisses.
 */
package info.androidx.ladycalenf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.util.Calendar;

//ポップアップ
public class PopupWindowSyosai extends android.widget.PopupWindow {

    Context ctx;
    View popupView;
    Button btnDismiss;
    TextView lblText;
    private int mviewWidth = 800;
    private LadyDao mLadyDao;
    long mRowid;
    private Lady item;
    private Calendar mTmpcal ;

    public PopupWindowSyosai(Context context){
        super(context);
        ctx = context;
        mTmpcal = Calendar.getInstance();

        //レイアウトを指定
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        popupView = layoutInflater.inflate(R.layout.popupdetail, null);
        setContentView(popupView);

        btnDismiss = (Button)popupView.findViewById(R.id.btn_dismiss);
        lblText = (TextView)popupView.findViewById(R.id.TextviewMemo);

        //ポップアップの高さ、幅を指定
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT );

        //外側をタッチしたらポップアップが閉じるようにする
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        //背景を指定
        this.setBackgroundDrawable(new BitmapDrawable());

        //dismissボタンが押されたらポップアップを閉じる
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
            UtilEtc.exeVibrator( ctx , FuncApp.mIsVibrate );
            dismiss();
            }
        });

    }

    public void setLabel(String msg ){
        lblText.setText(msg);
    }

    public void setRowid(long rowid ){
        mRowid = rowid ;
        mLadyDao = new LadyDao(ctx);
        item = mLadyDao.load( rowid );
        // If no row exists for the id, the label keeps whatever text the layout gave it.
        if( item != null )
            lblText.setText( getMemo( item ) );
    }

    private CharSequence getMemo(Lady item ){

        // The first line is the record date without time. It comes from the stored date string via
        // UtilString.toCalendar, which is handed mTmpcal.
        String work = RecodeDateTime.toStaticStringNotime( UtilString.toCalendar(item.getHiduke(), mTmpcal).getTimeInMillis() ) + "<br>";

        // The start, end and sex flags count as set only when they equal exactly "Y".
        if (item.getStart().equals("Y")) {
            work = work + "<img src=\"zzpink_dot\"><font color=#ff99ff>" + ctx.getText( R.string.pstart ) + "</font><br>";
        }
        if (item.getEnd().equals("Y")) {
            work = work + "<img src=\"zzpink_dot\"><font color=#ff99ff>" + ctx.getText( R.string.pend ) + "</font><br>";
        }
        if (item.getTaion().equals("") == false) {
            // User-entered text is HTML-encoded so that characters such as < or & show literally
            // and are not read as markup.
            work = work + "<img src=\"zzpink_dot\">" + ctx.getText( R.string.temperature ) + ":" + TextUtils.htmlEncode(item.getTaion()) + "<br>";
        }
        if (item.getSex().equals("Y")) {
            work = work + "<img src=\"heart\"><br>";
        }

        String strcon = "";
        // Example: content "a\nb" becomes "<br>a<br>b", so the text begins on the line below its
        // label. Empty content still prints the label with nothing after it.
        if (item.getContent().equals("") == false) {
            strcon = TextUtils.htmlEncode(item.getContent()).replaceAll("\n", "<br>");
            strcon = "<br>" + strcon;
        }
        work = work + "<img src=\"zzpink_dot\">" + ctx.getText(R.string.content) + ":" + strcon + "<br>";
        // The mood, symptom and check parts come from static MainActivity helpers and are inserted
        // without encoding.
        work = work + "<img src=\"zzpink_dot\">" + ctx.getText(R.string.kibun) + ":" + MainActivity.outKibunString(item) + "<br>";
        work = work + "<img src=\"zzpink_dot\">" + ctx.getText(R.string.syojyo) + ":" + MainActivity.outSyojyo(item, ctx) + "<br>";
        work = work + "<img src=\"zzpink_dot\">" + ctx.getText(R.string.hcheck) + ":" + MainActivity.outHcheck(item, ctx) + "<br>";

        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;

                // Each src must name a drawable in this package. getIdentifier returns 0 for an
                // unknown name, and getDrawable then throws.
                int id = ctx.getResources().getIdentifier(source, "drawable" , ctx.getPackageName() );

                drawable = ctx.getResources().getDrawable(id);
                // Any source whose name contains "smile" is drawn at 70x70 pixels. All others use
                // their intrinsic size.
                if( source.indexOf("smile") >= 0 ){
                    drawable.setBounds(0, 0, 70, 70);
                }else{
                    drawable = ctx.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                }
                return drawable;
            }
        };
        CharSequence message = Html.fromHtml( work, imgGetter, null);

        return message;
    }

    //画面中央（x、yだけずらした位置）にポップアップを表示させる
    public void show(View v, int x, int y) {
        //ポップアップを表示
        this.showAtLocation( v, Gravity.CENTER, x, y );
    }
}
