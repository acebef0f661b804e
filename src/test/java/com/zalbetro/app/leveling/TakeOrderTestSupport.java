package com.zalbetro.app.leveling;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.widget.XListView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Steps the take-order tests share: the main screen, its tabs and the lists on them. */
public abstract class TakeOrderTestSupport extends AppTest {

    protected static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Switches MainActivity to the tab and gives the fragment shown there. */
    protected static <T extends Fragment> T tab(MainActivity main, String tag, Class<T> type) {
        main.getTabHost().setCurrentTabByTag(tag);
        waitFor(tag + " tab", () -> type.isInstance(main.getSupportFragmentManager().findFragmentByTag(tag)));
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(tag));
    }

    /** The order hall's page of the given position (0 normal, 1 best), once its list has answered. */
    protected static <T extends Fragment> T hallPage(MainActivity main, int position, Class<T> type) {
        FragmentManager pages = tab(main, "Order", Fragment.class).getChildFragmentManager();
        String tag = "android:switcher:" + R.id.vp + ":" + position;
        waitFor("hall page " + position, () -> type.isInstance(pages.findFragmentByTag(tag)));
        return type.cast(pages.findFragmentByTag(tag));
    }

    /** The texts of one view id in every data row of a list (headers and footers left out). */
    protected static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(text(adapter.getView(i, null, list), id));
        }
        return texts;
    }

    /** Taps the row at the list position (for an XListView, data index + 1). */
    protected static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        waitFor("row tap", () -> true);
    }

    protected static void loadMore(XListView list) {
        click(list.findViewById(R.id.xlistview_footer_hint));
    }

    /** Pulls the list down past its header and lets go. */
    protected static void pullToRefresh(XListView list) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
