/*
 * A Fragment subclass that declares no members of its own.
 */
package com.mironex.adapter;

import android.support.v4.app.Fragment;

public class HomePageAdapter extends Fragment
{
}
