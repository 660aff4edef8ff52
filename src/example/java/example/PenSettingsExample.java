/*
 * The pen-settings library's example: the caller's part, once. It builds a setting view from a
 * resource map, as the callback of SettingViewPresenter.createSettingView builds it, binds it to a
 * canvas, shows the pen panel, taps a colour and prints what its OnSettingChangedListener hears.
 * Run it as README.md says.
 */
package example;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.milevo.poko.R;
import com.samsung.sdraw.AbstractSettingView;
import com.samsung.sdraw.CanvasView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PenSettingsExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        CanvasView canvas = new CanvasView(activity);
        parent.addView(canvas);

        HashMap<String, Integer> resourceIds = new HashMap<>();
        resourceIds.put("R.string.pen_settings", R.string.pen_settings);
        // The empty braces make an anonymous subclass. The resource map holds only the title
        // string, so every other label keeps its built-in text.
        AbstractSettingView view = new AbstractSettingView(activity, resourceIds, new HashMap<String, String>()) {};
        parent.addView(view);
        // Bind before the tap. A palette finds its setting view through the canvas's mode context,
        // and an unbound view reports nothing to its listener.
        canvas.setSettingView(view);
        // Every call the listener gets is printed with its arguments.
        view.setOnSettingChangedListener((AbstractSettingView.OnSettingChangedListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AbstractSettingView.OnSettingChangedListener.class},
                (proxy, method, args) -> {
                    System.out.println("heard " + method.getName() + " " + Arrays.toString(args));
                    return null;
                }));

        System.out.println("show the pen panel");
        view.showView(AbstractSettingView.PEN_SETTING_VIEW);
        // Opens the palette, so that its swatches are there to be found.
        view.setPalletViewState(true, AbstractSettingView.PEN_SETTING_VIEW);
        ArrayList<View> found = new ArrayList<View>();
        // "Color 3" is the third palette entry, Color.RED.
        view.findViewsWithText(found, "Color 3", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // get(0) throws IndexOutOfBoundsException if no view has that description.
        System.out.println("tap " + found.get(0).getContentDescription());
        found.get(0).performClick();
    }
}
