/*
 * Inflates the home screen layout once and looks up every view that has an id, keeping them in
 * final fields so callers skip repeated lookups. inflate is the only way to build a binding, and
 * getRoot returns the inflated tree for the caller to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.welrevan.quran.R;

/**
 * View binding of res/layout/activity_main.xml, written as the view binding generator would
 * write it: one field per view with an id.
 */
public final class ActivityMainBinding {

    private final DrawerLayout rootView;
    public final LinearLayout bottomContainer;
    public final DrawerLayout drawerLayout;
    public final Button mainButton;
    public final Button menuButton;
    public final FrameLayout nativeAdContainer;
    public final NavigationView navigationView;
    public final Button rateButton;
    public final LinearLayout topBar;
    public final TextView versionText;

    private ActivityMainBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout lacks an id, and final fields mean the tree is
        // never searched again.
        this.bottomContainer = rootView.findViewById(R.id.bottom_container);
        // The layout's root is itself the drawer, so drawerLayout and rootView are one object.
        this.drawerLayout = rootView;
        this.mainButton = rootView.findViewById(R.id.main_button);
        this.menuButton = rootView.findViewById(R.id.menu_button);
        this.nativeAdContainer = rootView.findViewById(R.id.native_ad_container);
        this.navigationView = rootView.findViewById(R.id.navigation_view);
        this.rateButton = rootView.findViewById(R.id.rate_button);
        this.topBar = rootView.findViewById(R.id.top_bar);
        this.versionText = rootView.findViewById(R.id.version_text);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the caller attaches the root; if the layout's root were not a
        // DrawerLayout this cast would throw ClassCastException.
        return new ActivityMainBinding((DrawerLayout) inflater.inflate(R.layout.activity_main, null, false));
    }

    public DrawerLayout getRoot() {
        return rootView;
    }
}
