// Stand-in for androidx.appcompat.app.AppCompatActivity (the AndroidX library is not available
// here). A FragmentActivity whose action bar can be a Toolbar of its layout: the framework's own
// toolbar action bar then shows the title, the up arrow and the options menu in it, and a tap on
// the up arrow reaches onOptionsItemSelected as android.R.id.home.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
