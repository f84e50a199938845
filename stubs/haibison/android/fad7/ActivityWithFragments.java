/* Replacement for the maker's fad7 library (not served). */
package haibison.android.fad7;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class ActivityWithFragments extends FragmentActivity {

    public static final String EXTRA_USE_TOOLBAR_AS_ACTION_BAR = "haibison.android.fad7.USE_TOOLBAR_AS_ACTION_BAR";

    public interface PermissionsHandler {

        String[] getPermissions();

        CharSequence getPermissionsDetailsMessage();

        CharSequence getUserDenialExplainingMessage();

        boolean shouldFinishWhenRequestingPermissionsNotApproved();

        void onPermissionsApproved();
    }

    public class IntentBuilder {

        public IntentBuilder setUseToolbarAsActionBar() {
            getIntent().putExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, true);
            return this;
        }
    }

    private PermissionsHandler permissionsHandler;

    public IntentBuilder assignIntentBuilder() {
        return new IntentBuilder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false)) {
            Toolbar toolbar = new Toolbar(this);
            addContentView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setActionBar(toolbar);
        }
    }

    public void setPermissionsHandler(PermissionsHandler handler) {
        permissionsHandler = handler;
        List<String> missing = new ArrayList<>();
        for (String permission : handler.getPermissions())
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (missing.isEmpty())
            handler.onPermissionsApproved();
        else
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1)
            return;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (permissionsHandler.shouldFinishWhenRequestingPermissionsNotApproved())
                    finish();
                return;
            }
        permissionsHandler.onPermissionsApproved();
    }
}
