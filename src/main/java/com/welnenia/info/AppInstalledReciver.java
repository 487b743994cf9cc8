/*
 * Sets the shared OfferInstallActivity.isInstalling flag to true when a received broadcast's data
 * string starts with "package:"; nothing ever resets it here.
 */
package com.welnenia.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppInstalledReciver extends BroadcastReceiver {

       @Override
       public void onReceive(Context context, Intent intent) {

          String packageName = intent.getDataString();
               if(packageName.startsWith("package:"))
                   OfferInstallActivity.isInstalling = true;
       }
   }
