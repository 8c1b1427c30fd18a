package com.myapp.mymoviereview.iffk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.myapp.mymoviereview.AppTest;
import com.myapp.mymoviereview.R;
import com.myapp.mymoviereview.api.checkUpdate.checkUpdateResponse;
import com.myapp.mymoviereview.newversion.NewHomeActivity;
import com.myapp.mymoviereview.utils.CommonFunctions;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Opens the festival screens from the home screen's tabs, with the server's flags stored as at start. */
public abstract class FestivalTest extends AppTest {

    /** The current festival's movies in the server's order. */
    static final List<String> FESTIVAL = Arrays.asList("The Quiet River", "Salt Winds", "Ten Winters", "Harbour of Paper Moons",
            "Ashes of Spring", "Northern Light", "Thottam", "Kaayal", "Dust Roads", "Amma");

    static CommonFunctions prefs() {
        return new CommonFunctions(RuntimeEnvironment.getApplication());
    }

    /** Sets the server's flags (name, value, ...) and stores them as the start screen does. */
    static void storeConfig(String... flags) {
        for (int i = 0; i < flags.length; i += 2) {
            server.config().addProperty(flags[i], flags[i + 1]);
        }
        prefs().setSplashDetails(new Gson().fromJson(server.config(), checkUpdateResponse.class));
        prefs().setIffkDelegateShownStatus(true);
    }

    /** Home, with the tab of that menu id clicked; returns the fragment it shows. */
    static Fragment openTab(int tabId) {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        home.findViewById(tabId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The text of the view with that id in each row of the list, scrolling to every row in turn. */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(row(list, i), textId));
        }
        return texts;
    }

    /** Waits until the list shows those texts, then checks them (the failure names what it shows). */
    static void assertRows(List<String> expected, RecyclerView list, int textId) {
        try {
            idleUntil(() -> list.getAdapter() != null && list.isShown() && expected.equals(rows(list, textId)));
        } catch (AssertionError e) {
            Assert.assertEquals(expected, list.getAdapter() == null ? null : rows(list, textId));
            throw e;
        }
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen the host started, checked to be that one. */
    static Intent started(Activity host, Class<? extends Activity> screen) {
        Intent next = shadowOf(host).getNextStartedActivity();
        Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view != null && view.isShown() ? view.getText().toString().trim() : null;
    }
}
