/*
 * An activity with no lifecycle code that only holds a panel reference, which stays null unless
 * something else sets it.
 */
package com.ralradex.paysdk;

import android.app.Activity;

/**
 * The J-point page, which nothing in this version opens (the buoy's J-point entry goes to the app
 * or its store page): only its panel, which PackageChangeReceiver refreshes.
 */
public class JodoJPointActivity extends Activity {

    JPointPanel jPointPanel;
}
