/*
 * Supplies the tab bar shared by the record-editing screens: setTab looks up six tab containers
 * and six tab labels in the current layout and attaches one click listener per destination to
 * both, then hides the containers whose screen FuncApp.isUseTab rejects. Each listener vibrates
 * when enabled, opens its screen for the record in mLady and finishes the current activity, so
 * switching tabs replaces the screen instead of stacking it. Subclasses must set mLady before any
 * tab can be clicked and must call setTab after setContentView, because every view id is looked up
 * in the inflated layout.
 */
package info.androidx.ladycalenf;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.UtilEtc;

/**
 * 画面上部のタブ部分の制御
 */
public abstract class AbstractLadyEditActivity extends AbstractBaseActivity {

    /**
     * Record being edited; the listeners read its row id and date, so it must be non-null by the
     * time a tab is pressed.
     */
    protected Lady mLady;

    /**
     * Label views found by setTab; each shares its listener with the matching container view.
     */
    protected TextView mBtnSeiri , mBtnKibun , mBtnSyojyo, mBtnHcheck ,mBtnMedicine,mBtnNote;

    // 生理のリスナ
    protected OnClickListener seiriClickListener = new OnClickListener() {
        public void onClick (View v) {
            UtilEtc.exeVibrator(getApplication(), FuncApp.mIsVibrate);
            // 生理ボタン押下
            Intent intent;
            intent = new Intent(getApplication(), LadyEditActivity.class);
            // A record with no row id has not been stored yet, so the target screen is given its
            // date instead; otherwise it gets the row id.
            if ( mLady.getRowid() == null)
                intent.putExtra("KEY_HIDUKE", mLady.getHiduke());
            else
                intent.putExtra("KEY_ROWID", mLady.getRowid());

            startActivityForResult(intent, 0 );
            // Closing this screen after starting the next keeps only one editing screen on the
            // back stack.
            finish();
        }
    };

    // 日記
    protected OnClickListener noteClickListener = new OnClickListener() {
        public void onClick (View v) {
            UtilEtc.exeVibrator(getApplication(), FuncApp.mIsVibrate);
            Intent intent;
            intent = new Intent(getApplication(), DiaryActivity.class);
            // The diary screen always receives the date, even when the record already has a row
            // id.
            intent.putExtra("KEY_HIDUKE", mLady.getHiduke());

            startActivityForResult(intent, 0 );
            finish();
        }
    };

    // 症状のリスナ
    protected OnClickListener syojyoClickListener = new OnClickListener() {
        public void onClick (View v) {
            UtilEtc.exeVibrator(getApplication(), FuncApp.mIsVibrate);

            Intent intent;
            intent = new Intent(getApplication(), ConditionEditActivity.class);
            if ( mLady.getRowid() == null)
                intent.putExtra("KEY_HIDUKE", mLady.getHiduke());
            else
                intent.putExtra("KEY_ROWID", mLady.getRowid());

            startActivityForResult(intent, 0 );
            finish();
        }
    };

    // 気分のリスナ
    protected OnClickListener kibunClickListener = new OnClickListener() {
        public void onClick (View v) {
            UtilEtc.exeVibrator(getApplication(), FuncApp.mIsVibrate);

            Intent intent;
            intent = new Intent(getApplication(), FeelEditActivity.class);
            if ( mLady.getRowid() == null)
                intent.putExtra("KEY_HIDUKE", mLady.getHiduke());
            else
                intent.putExtra("KEY_ROWID", mLady.getRowid());

            startActivityForResult(intent, 0 );
            finish();
        }
    };

    // 健康診断のリスナ
    protected OnClickListener hcheckClickListener = new OnClickListener() {
        public void onClick (View v) {
            UtilEtc.exeVibrator(getApplication(), FuncApp.mIsVibrate);

            Intent intent;
            intent = new Intent(getApplication(), HcheckEditActivity.class);
            if ( mLady.getRowid() == null)
                intent.putExtra("KEY_HIDUKE", mLady.getHiduke());
            else
                intent.putExtra("KEY_ROWID", mLady.getRowid());

            startActivityForResult(intent, 0 );
            finish();
        }
    };


    // 薬の管理
    protected OnClickListener medicineClickListener = new OnClickListener() {
        public void onClick (View v) {
            UtilEtc.exeVibrator(getApplication(), FuncApp.mIsVibrate);

            Intent intent;
            intent = new Intent(getApplication(), MedicineTodoActivity.class);
            // Like the diary tab, the medicine screen is opened by date only.
            intent.putExtra("KEY_HIDUKE", mLady.getHiduke());

            startActivityForResult(intent, 0 );
            finish();
        }
    };


    /**
     * Must run after the layout holding all twelve ids is set; findViewById returns null for a
     * missing id, and the setOnClickListener call that follows would then throw.
     */
    protected void setTab(String pMode) {

        RelativeLayout btnSeir = (RelativeLayout) findViewById(R.id.BtnSeirir);
        btnSeir.setOnClickListener(seiriClickListener);
        RelativeLayout btnNoter = (RelativeLayout) findViewById(R.id.BtnNoter);
        btnNoter.setOnClickListener(noteClickListener);

        RelativeLayout btnSyojyor = (RelativeLayout) findViewById(R.id.BtnSyojyor);
        btnSyojyor.setOnClickListener(syojyoClickListener);
        RelativeLayout btnKibunr = (RelativeLayout) findViewById(R.id.BtnKibunr);
        btnKibunr.setOnClickListener(kibunClickListener);
        RelativeLayout btnHcheckr = (RelativeLayout) findViewById(R.id.BtnHcheckr);
        btnHcheckr.setOnClickListener(hcheckClickListener);
        RelativeLayout btnMediciner = (RelativeLayout) findViewById(R.id.BtnMediciner);
        btnMediciner.setOnClickListener(medicineClickListener);

        // Only the containers are shown or hidden here, keyed by the target activity's simple
        // name; the label views wired below keep their listeners whatever isUseTab returns.
        if ( FuncApp.isUseTab("LadyEditActivity"))
            btnSeir.setVisibility(View.VISIBLE);
        else
            btnSeir.setVisibility(View.GONE);
        if ( FuncApp.isUseTab("DiaryActivity"))
            btnNoter.setVisibility(View.VISIBLE);
        else
            btnNoter.setVisibility(View.GONE);
        if ( FuncApp.isUseTab("ConditionEditActivity"))
            btnSyojyor.setVisibility(View.VISIBLE);
        else
            btnSyojyor.setVisibility(View.GONE);
        if ( FuncApp.isUseTab("FeelEditActivity"))
            btnKibunr.setVisibility(View.VISIBLE);
        else
            btnKibunr.setVisibility(View.GONE);
        if ( FuncApp.isUseTab("HcheckEditActivity"))
            btnHcheckr.setVisibility(View.VISIBLE);
        else
            btnHcheckr.setVisibility(View.GONE);
        if ( FuncApp.isUseTab("MedicineTodoActivity"))
            btnMediciner.setVisibility(View.VISIBLE);
        else
            btnMediciner.setVisibility(View.GONE);

        mBtnSeiri  = (TextView) findViewById(R.id.BtnSeiri);
        mBtnSeiri.setOnClickListener(seiriClickListener);
        mBtnKibun  = (TextView) findViewById(R.id.BtnKibun);
        mBtnKibun.setOnClickListener(kibunClickListener);
        mBtnSyojyo  = (TextView) findViewById(R.id.BtnSyojyo);
        mBtnSyojyo.setOnClickListener(syojyoClickListener);
        mBtnHcheck  = (TextView) findViewById(R.id.BtnHcheck);
        mBtnHcheck.setOnClickListener(hcheckClickListener);
        mBtnMedicine  = (TextView) findViewById(R.id.BtnMedicine);
        mBtnMedicine.setOnClickListener(medicineClickListener);
        mBtnNote  = (TextView) findViewById(R.id.BtnNote);
        mBtnNote.setOnClickListener(noteClickListener);

    }
}
