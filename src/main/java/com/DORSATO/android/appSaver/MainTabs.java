/*
 * Builds the app's main screen as four tabs, each hosting one activity: backup (appSaver),
 * uninstaller, App2SD and installer, added in that order. Each tab gets its own indicator view
 * inflated from tab_indicator, with a title and an icon set on it, and an Intent naming the
 * activity that fills the tab. Since the backup tab is added first, it is the tab shown when the
 * screen opens.
 */
package com.DORSATO.android.appSaver;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

public class MainTabs extends TabActivity  
{  
  @Override
  public void onCreate(Bundle savedInstanceState) 
  {  
    super.onCreate(savedInstanceState);        
    TabHost tabHost = getTabHost();  
      
    Intent inAppSaver=new Intent(MainTabs.this,appSaver.class);  
    Intent inAppUinstall=new Intent(MainTabs.this,appUninstaller.class);  
    Intent inAppinstall=new Intent(MainTabs.this,appInstaller.class);  
    Intent APP2SD=new Intent(MainTabs.this,App2SD.class);  
    // The tags a, b, d and c are only keys for the tab host and do not follow the order in which
    // the tabs are added.
    TabSpec tspecAppinstaller=tabHost.newTabSpec("a");
    TabSpec tspecAppuninstall=tabHost.newTabSpec("b");  
    TabSpec tspecAPP2SD=tabHost.newTabSpec("d");
    TabSpec tspecAppSave=tabHost.newTabSpec("c");  
    RelativeLayout relativeLayout;  
    View view;
    
    // A fresh indicator is inflated for every tab, because one view cannot be the indicator of two
    // tabs.
    view = LayoutInflater.from(MainTabs.this).inflate(R.layout.tab_indicator,null,false);  
    relativeLayout = (RelativeLayout)view;
    ((TextView)relativeLayout.findViewById(R.id.tab_title)).setText(R.string.app_backup);  
    ((ImageView)relativeLayout.findViewById(R.id.tab_icon)).setImageResource(R.drawable.appsaver);  
    // setIndicator returns the same TabSpec, so setContent can be chained onto it before the spec
    // is added.
    tspecAppSave.setIndicator(relativeLayout).setContent(inAppSaver);  
    tabHost.addTab(tspecAppSave); 
    
    
    view = LayoutInflater.from(MainTabs.this).inflate(R.layout.tab_indicator,null,false);  
    relativeLayout = (RelativeLayout)view;
    ((TextView)relativeLayout.findViewById(R.id.tab_title)).setText(R.string.app_Uninstaller);  
    ((ImageView)relativeLayout.findViewById(R.id.tab_icon)).setImageResource(R.drawable.appuninstaller);  
    tspecAppuninstall.setIndicator(relativeLayout).setContent(inAppUinstall);  
    tabHost.addTab(tspecAppuninstall); 
    
    view = LayoutInflater.from(MainTabs.this).inflate(R.layout.tab_indicator,null,false);  
    relativeLayout = (RelativeLayout)view;
    ((TextView)relativeLayout.findViewById(R.id.tab_title)).setText(R.string.app_2sd);  
    ((ImageView)relativeLayout.findViewById(R.id.tab_icon)).setImageResource(R.drawable.app2sd);  
    tspecAPP2SD.setIndicator(relativeLayout).setContent(APP2SD);  
    tabHost.addTab(tspecAPP2SD); 
    
    view = LayoutInflater.from(MainTabs.this).inflate(R.layout.tab_indicator,null,false);  
    relativeLayout = (RelativeLayout)view;
    ((TextView)relativeLayout.findViewById(R.id.tab_title)).setText(R.string.app_Installer);  
    ((ImageView)relativeLayout.findViewById(R.id.tab_icon)).setImageResource(R.drawable.appinstaller);  
    tspecAppinstaller.setIndicator(relativeLayout).setContent(inAppinstall);  
    tabHost.addTab(tspecAppinstaller); 
  }  
}
