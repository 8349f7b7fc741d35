package com.obdetra.inthemoment.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obdetra.inthemoment.utils.Config;

import java.util.List;

/**
 * class validates that we only launch one instance of our app
 */
public class DispatcherActivity extends Activity
{
  public DispatcherActivity()
  {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
      super.onCreate(savedInstanceState);
      
      // Do we need to (re)start the app?
      if (needsAppStart(this)) 
      {
          // Start the app
          
          // make our Intent for the last activity class we were on
          Class<?> lastActivityClass = Config.getLastActivityClass(this);
          // This reopens whichever activity class Config last recorded, so a relaunch returns the
          // user to where they left off.
          Intent intent = new Intent(this, lastActivityClass);
          
          // NO_ANIMATION hides the hop through this dispatcher activity, which finishes straight
          // after.
          intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          startActivity(intent);
      }
      
      // If we reached this point without starting the app, the dispatcher activity is ready to shut down
      finish();
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
      // the new configuration is deliberately not passed on
      super.onConfigurationChanged(null);
  }
  
  /**
   * The app needs starting when no task has our package as its base activity, or when our task
   * holds only one activity, which would be this dispatcher itself. Tasks are scanned in the order
   * returned, and the first match decides.
   */
  private boolean needsAppStart(Context context) 
  {
      ActivityManager acm = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
      // getRunningTasks is capped at 1024 entries, so a task beyond that count is treated as not
      // running.
      List<ActivityManager.RunningTaskInfo> tasksInfo = acm.getRunningTasks(1024);
      if (!tasksInfo.isEmpty()) 
      {
          String ourAppPackageName = context.getPackageName();
          int noTasks = tasksInfo.size();
          for (int i = 0; i < noTasks; ++i) 
          {
              // the first found is the desired app
              ActivityManager.RunningTaskInfo taskInfo = tasksInfo.get(i);
              if (ourAppPackageName.equals(taskInfo.baseActivity.getPackageName()) )
              {
                  // only one activity in our task means the app still needs starting
                  return (taskInfo.numActivities == 1);
              }
          }
         
          return true;
      }

      // No running task found at all, so we need to start the app
      return true;
  }
}
