/*
 * Exercises GraphActivity and Graph2Activity, each started with a date, KEY_STATUS 24 and a graph
 * kind. GraphActivity is checked through the JavaScript object it registers on its WebView as
 * "graph". The test fetches that object again after each page move so it always reads the current
 * one. Its share menu item must write a picture to MainActivity.SCREENFILE. Graph2Activity draws
 * in a GraphView inside a horizontal scroll view; the test repeats its coordinate math to tap one
 * day's point and open that day's popups. Rows are stored through LadyDao before each screen is
 * built.
 */
package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.util.RecodeDateTime;
import java.io.File;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The two graph screens, started as the calendar's graph dialog starts them. */
@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    /**
     * Rows saved here are what the graph screens load during setup.
     */
    private final LadyDao dao = new LadyDao(RuntimeEnvironment.getApplication());

    /**
     * Tests pass empty strings for the measures they do not use, so a row can carry only a
     * temperature or only weights.
     */
    private Lady save(String hiduke, String taion, String weight, String weight2) {
        Lady lady = new Lady();
        lady.setHiduke(hiduke);
        lady.setTaion(taion);
        lady.setWeight(weight);
        lady.setWeight2(weight2);
        return dao.save(lady);
    }

    /**
     * Only the graph kind varies between tests; the date and KEY_STATUS 24 are fixed as they
     * stand.
     */
    private static Intent graphIntent(Class<?> c, int syubetu) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("KEY_HIDUKE", "2024-05-15")
                .putExtra("KEY_STATUS", 24).putExtra("KEY_SYUBETU", syubetu);
    }

    /**
     * Dispatches a down at (x, y) and an up at (x2, y2) 50 ms later with the same down time; equal
     * points make a tap, and points apart along x make a horizontal swipe.
     */
    private static void tap(View v, float x, float y, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    /**
     * The qualifiers fix a 360×640 dp screen at xxhdpi so the button row's fit can be measured,
     * and native graphics gives real text widths and a real bitmap for the shared picture.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void temperatureGraphGoesPageByPageAndIsSentAsAPicture() {
        // Both dates fall on the May page; their temperatures average (36.40 + 36.80) / 2 = 36.6,
        // which TxtAvg must end with.
        save("2024-05-03", "36.40", "", "");
        save("2024-05-20", "36.80", "", "");
        GraphActivity a = Robolectric.buildActivity(GraphActivity.class,
                graphIntent(GraphActivity.class, GraphActivity.GRAPH_TEMP)).setup().get();
        WebView web = a.findViewById(R.id.web_view);
        GraphActivity.GraphObj graph = (GraphActivity.GraphObj) shadowOf(web).getJavascriptInterface("graph");
        assertEquals("May 2024", graph.getTitle());
        assertTrue(graph.getData(), graph.getData().contains("36.40") && graph.getData().contains("36.80"));
        assertTrue(((TextView) a.findViewById(R.id.TxtAvg)).getText().toString().endsWith("36.6"));
        // The graph page itself is a local asset, and it reads its data through the registered
        // object.
        assertEquals("file:///android_asset/graph.html", shadowOf(web).getLastLoadedUrl());

        // at phone size each button of the row shows, with its word
        Button next = a.findViewById(R.id.BtnNextDay);
        ViewGroup row = (ViewGroup) next.getParent();
        // Each visible button must end inside the row and be at least as wide as its padding plus
        // its measured text, so no word is cut off.
        for (int i = 0; i < row.getChildCount(); i++) {
            Button b = (Button) row.getChildAt(i);
            if (b.getVisibility() == View.VISIBLE) {
                assertTrue(b.getRight() <= row.getWidth() && b.getWidth() >= b.getTotalPaddingLeft()
                        + b.getTotalPaddingRight() + b.getPaint().measureText(b.getText().toString()));
            }
        }
        next.performClick();
        graph = (GraphActivity.GraphObj) shadowOf(web).getJavascriptInterface("graph");
        assertEquals("June 2024", graph.getTitle());
        // No row is stored for June, so the page object reports empty data with Y.
        assertEquals("Y", graph.getDataEmpty());
        a.findViewById(R.id.BtnPrevDay).performClick();
        graph = (GraphActivity.GraphObj) shadowOf(web).getJavascriptInterface("graph");
        assertEquals("May 2024", graph.getTitle());
        // A swipe from x 400 to x 100 at one height moves forward one month, the same as the next
        // button.
        tap(web, 400, 100, 100, 100);
        assertEquals("June 2024", ((GraphActivity.GraphObj) shadowOf(web).getJavascriptInterface("graph")).getTitle());

        // Menu item 1 writes the screen to SCREENFILE and starts a send intent whose stream Uri
        // ends in screen.jpg.
        shadowOf(a).clickMenuItem(1);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(MainActivity.SCREENFILE).length() > 0);
        assertTrue(picture.toString().endsWith("screen.jpg"));
    }

    @Test
    public void newGraphScrollsToTheLatestDayAndShowsTheDaysPopupAndItsDetail() {
        // One day with weights 50 and 51; the subtitle's 50.5 is their mean, (50 + 51) / 2.
        save("2024-05-10", "", "50", "51");
        Graph2Activity a = Robolectric.buildActivity(Graph2Activity.class,
                graphIntent(Graph2Activity.class, Graph2Activity.GRAPH_WEIGHT)).setup().get();
        // Idling the main looper runs the work the screen posted during setup before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("May 2024", ((TextView) a.findViewById(R.id.TxtTitle)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.TxtSubTitle)).getText().toString().endsWith(":50.5"));
        // One BtnChange click switches the subtitle to body-fat percent; two more clicks follow
        // before the scroll and tap checks, which work from the graph's weight bounds.
        a.findViewById(R.id.BtnChange).performClick();
        assertTrue(((TextView) a.findViewById(R.id.TxtSubTitle)).getText().toString()
                .startsWith(a.getString(R.string.bodyfatper)));
        a.findViewById(R.id.BtnChange).performClick();
        a.findViewById(R.id.BtnChange).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup scroll = a.findViewById(R.id.rightHorizontalScrollView);
        GraphView graph = (GraphView) ((ViewGroup) a.findViewById(R.id.graph_view)).getChildAt(0);
        assertTrue(graph.getWidth() > scroll.getWidth());
        // The graph is wider than its scroll view and is scrolled fully right, so the latest day
        // is in view.
        assertEquals(graph.getWidth() - scroll.getWidth(), scroll.getScrollX());

        // the record of 05-10 is the last of the 30 days shown (04-11 .. 05-10), its first weight 50
        float dx = graph.getLayoutParams().width / 30f - 1;
        // The plot height takes away a sixth of the view height, capped at 100, and
        // GraphView.DIV_HEIGHTHI.
        float height = graph.getHeight() - Math.min(graph.getHeight() / 6, 100) - GraphView.DIV_HEIGHTHI;
        float x = 29 * dx + GraphView.X_YOHAKU;
        // y places weight 50 linearly between the graph's max weight at the top and its min
        // weight, then moves up by DIV_HEIGHTHI.
        float y = (graph.getMaxWeight() - 50) * height / (graph.getMaxWeight() - graph.getMinWeight()) - GraphView.DIV_HEIGHTHI;
        tap(graph, x, y, x, y);
        // Tapping the point shows a popup for that day, whose label starts with the stored date.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView label = popup.getContentView().findViewById(R.id.TextviewMemo);
        assertTrue(label.getText().toString().startsWith("2024-05-10"));

        // btnSyosai closes the day's popup and opens a detail popup whose text starts with May 10
        // in RecodeDateTime's format; month 4 is May because GregorianCalendar counts months from
        // 0.
        popup.getContentView().findViewById(R.id.btnSyosai).performClick();
        assertTrue(!popup.isShowing());
        PopupWindow detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(detail.isShowing());
        TextView text = detail.getContentView().findViewById(R.id.TextviewMemo);
        String may10 = RecodeDateTime.toStaticStringNotime(new GregorianCalendar(2024, 4, 10).getTimeInMillis());
        assertTrue(text.getText().toString(), text.getText().toString().startsWith(may10));
    }

    @Test
    public void newGraphSwitchesItsCategories() {
        // Condition 1 is turned off and condition 3 renamed before the screen reads its names.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("mCondtionUse1", false).putString("mCondtionName3", "Back pain").commit();
        Lady lady = save("2024-05-10", "", "", "");
        // The third slot holds 2, giving this day a value for the renamed condition.
        lady.setSyojyo("0|0|2");
        dao.save(lady);
        Graph2Activity a = Robolectric.buildActivity(Graph2Activity.class,
                graphIntent(Graph2Activity.class, Graph2Activity.GRAPH_SYOJYO)).setup().get();

        a.findViewById(R.id.BtnChange).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridview);
        // With condition 1 hidden, the grid holds 14 entries and the renamed condition 3 sits at
        // position 1.
        assertEquals(14, grid.getAdapter().getCount());
        View backPain = grid.getAdapter().getView(1, null, grid);
        assertEquals("Back pain", ((TextView) backPain.findViewById(R.id.TextviewWord)).getText().toString());
        // Choosing an entry puts its name in the subtitle and closes the dialog.
        grid.performItemClick(backPain, 1, 1);
        assertEquals("Back pain", ((TextView) a.findViewById(R.id.TxtSubTitle)).getText().toString());
        assertTrue(!dialog.isShowing());

        // The month moves on while the chosen category stays.
        a.findViewById(R.id.BtnNextDay).performClick();
        assertEquals("June 2024", ((TextView) a.findViewById(R.id.TxtTitle)).getText().toString());
    }
}
