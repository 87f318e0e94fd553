/*
 * Stand-in for the game that embeds this SDK (the host program, not rebuilt here): its main
 * activity, named by the manifest's MAIN_ACTIVITY meta-data. The SDK's lifecycle listener runs
 * the in-game ads and the login on it.
 */
package host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("游戏主界面");
        setContentView(view);
    }
}
