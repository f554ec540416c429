/*
 * Keeps the home screen's action bar title in step with the navigation drawer. Closing the drawer
 * shows currentTitle and opening it shows originalTitle.
 */
package com.altelin.storekirana.activities.main;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class HomeDrawerToggle extends ActionBarDrawerToggle {

    final HomeActivity host;

    HomeDrawerToggle(HomeActivity host, Activity activity, DrawerLayout drawerLayout, int drawerResId, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerResId, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.host = host;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        host.getActionBar().setTitle(host.currentTitle);
        // Invalidating makes the framework call onPrepareOptionsMenu again, so the menu can be
        // rebuilt for the drawer's new state.
        host.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        host.getActionBar().setTitle(host.originalTitle);
        host.invalidateOptionsMenu();
    }
}
