// Stand-in for the maker's UI library AppCompatActivity: androidx's activity whose
// getSupportActionBar() hands back the library's ActionBar over the real bar.
package flyme.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
    private ActionBar actionBar;

    @Override
    public ActionBar getSupportActionBar() {
        androidx.appcompat.app.ActionBar bar = super.getSupportActionBar();
        if (bar == null) {
            return null;
        }
        if (actionBar == null || actionBar.bar != bar) {
            actionBar = new ActionBar(bar);
        }
        return actionBar;
    }
}
