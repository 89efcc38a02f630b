package com.ixdetro.shamimsalamat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the health API stand-in on this machine, points the app at it and launches the
 * launcher activity as a new user: it hands over to the profile screen (printed, saved as
 * target/app-profile.png); a name is typed and saved there, which opens home (printed, saved as
 * target/app-home.png).
 * Run with: mvn -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends ServerTest {

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher only hands over; the profile screen comes from the next started intent.
        Activity launcher = start(launch);

        Activity profile = start(shadowOf(launcher).getNextStartedActivity());
        show(profile, "target/app-profile.png");
        ((EditText) profile.findViewById(R.id.name)).setText("Ali Karimi");
        profile.findViewById(R.id.save).performClick();

        Activity home = start(shadowOf(profile).getNextStartedActivity());
        await(() -> server.bodies("/contacts").size() == 1);
        show(home, "target/app-home.png");
    }

    private static Activity start(Intent intent) throws Exception {
        // Builds whatever activity the intent names, so the test follows the app's own navigation.
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    private static void show(Activity activity, String png) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // A fixed 1080 by 1920 layout gives every printout and picture the same known size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        System.out.println("== " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
        print(screen);

        // The picture matches the layout size; the target directory must exist or the
        // FileOutputStream throws.
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png);
    }

    private static void print(View view) {
        // Hidden views and everything under them are left out of the printout.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
