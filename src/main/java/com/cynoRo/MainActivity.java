/*
 * The React Native activity for the JS app; ReactActivity provides all of its behaviour.
 */
package com.cynoRo;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
}
