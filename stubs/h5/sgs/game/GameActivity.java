/*
 * Example of the host's part (the game's main activity, named by MANI_ACTIVITY): it gives the plugin
 * framework its context, creates the dispatcher, starts the SDK and forwards the lifecycle.
 */
package h5.sgs.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import h5.sgs.platform.AnysdkDispatch;
import h5.sgs.plugin.PluginWrapper;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PluginWrapper.init(this);
        new AnysdkDispatch();
        AnysdkDispatch.intStaticSdk();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnysdkDispatch.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnysdkDispatch.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnysdkDispatch.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnysdkDispatch.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnysdkDispatch.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AnysdkDispatch.onActivityResult(requestCode, resultCode, data);
    }
}
