/*
 * Drives MainActivity's navigation drawer under Robolectric to check the Buy Products submenu
 * labels and a purchase attempt while billing counts as not ready. setUp gives each test a fresh
 * activity. tap runs a menu item's action and then drains the main looper, so menu rebuilds and
 * dialogs exist before any assertion. title reads an item's label. Labels come from the PRODUCTS
 * and PRICES shared preferences, which the first test writes before opening the submenu.
 */
package com.dortelor.onlinemoviedatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Buy products: the purchase menu and a purchase attempt while billing is unavailable.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPurchaseTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private NavigationView nav;

    @Before
    public void setUp() {
        // The static flag lives outside any activity instance, so it is set before building one;
        // false means billing counts as not ready.
        MainActivity.isBillingClientReady = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drains main-thread work queued during create and resume so the drawer menu is in its
        // settled state.
        shadowOf(Looper.getMainLooper()).idle();
        nav = activity.findViewById(R.id.nav_view);
    }

    private void tap(int id) {
        // Flag 0 runs the item's action the way a click would.
        nav.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title(int id) {
        return nav.getMenu().findItem(id).getTitle().toString();
    }

    @Test
    public void purchaseMenuListsEightProductsPurchasedOrWithTheirPrice() {
        // Test-only: a stored purchase and a stored price.
        activity.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).edit().putBoolean("product_hollywood", true).commit();
        activity.getSharedPreferences("PRICES", Context.MODE_PRIVATE).edit().putString("price_full_product", "$4.99").commit();

        tap(R.id.buy_products);
        Menu menu = nav.getMenu();
        // Nine items: the eight products checked below plus the back item tapped later.
        assertEquals(9, menu.size());
        assertEquals("Buy Full Product ($4.99)", title(R.id.buy_full_product));
        assertEquals("Hollywood (Purchased)", title(R.id.buy_hollywood));
        // No price is stored for Indian, so its label ends in empty parentheses.
        assertEquals("Buy Indian ()", title(R.id.buy_indian));

        // The full product marks every product purchased.
        activity.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).edit().putBoolean("product_full", true).commit();
        // Going back and reopening rebuilds the submenu, so it reads product_full afresh.
        tap(R.id.back);
        tap(R.id.buy_products);
        int[] items = {R.id.buy_full_product, R.id.buy_remove_ads, R.id.buy_back_up, R.id.buy_hollywood,
                R.id.buy_indian, R.id.buy_others, R.id.buy_tv, R.id.buy_documentaries};
        String[] names = {"Buy Full Product", "Remove Ads", "Back Up", "Hollywood", "Indian", "Others",
                "TV Drama", "Documentaries"};
        for (int i = 0; i < items.length; i++) {
            assertEquals(names[i] + " (Purchased)", title(items[i]));
        }
    }

    @Test
    public void buyingWhileBillingIsUnavailableShowsTryAgainAndBuysNothing() {
        // Closed and opened again in the same process: the new screen has its own billing client.
        tap(R.id.close);
        // Destroys the first activity and builds a second in the same process, with the static
        // flag still false, so the purchase path runs on a new instance.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        nav = activity.findViewById(R.id.nav_view);

        tap(R.id.buy_products);
        tap(R.id.buy_indian);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message must match the try-again string exactly.
        assertEquals(activity.getString(R.string.Billing_error_try_again), shadowOf(dialog).getMessage().toString());
        // The purchase attempt must not start any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        SharedPreferences products = activity.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE);
        // The default true means a key only passes when it is stored as false.
        for (String key : products.getAll().keySet()) {
            assertFalse(key, products.getBoolean(key, true));
        }
    }
}
