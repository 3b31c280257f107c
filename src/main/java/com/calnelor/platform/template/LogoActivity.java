/*
 * Shows a logo screen for 1500 ms, then opens the activity named in the MANI_ACTIVITY meta-data
 * and closes itself, with the delay carried by a Handler message that this activity handles.
 */
package com.calnelor.platform.template;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calnelor.platform.common.SystemUtils;

public class LogoActivity extends Activity implements  Handler.Callback  {
  private Handler handler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //此处为logo的layout，需要将其名字修改为third_logo_layout.xml
    setContentView(getResources().getIdentifier("third_logo_layout", "layout", getPackageName()));
    //1500ms后进入游戏
    handler = new Handler(this);
    handler.sendEmptyMessageDelayed(0,1500);
  }

  @Override
  protected void onDestroy() {
    // Dropping pending messages means a logo screen destroyed early never starts the next
    // activity.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Override
  public boolean handleMessage(Message message) {
    if(isFinishing()){
      return false;
    }
    String mainActivity = SystemUtils.getMetaData(this,"MANI_ACTIVITY");
    // ComponentName pairs this app's package with the meta-data class name, so the value must be a
    // fully qualified class in this app.
    ComponentName componentName = new ComponentName(this,mainActivity);
    Intent intent = new Intent();
    intent.setComponent(componentName);
    startActivity(intent);
    finish();
    return false;
  }
}
