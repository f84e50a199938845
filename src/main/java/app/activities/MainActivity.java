package app.activities;

/**
 * The launcher.
 */
public class MainActivity extends BaseActivity {
}
