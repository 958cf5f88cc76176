/*
 * Empty base support fragment that the gallery and list fragments extend.
 */
package io.welsania.atlas.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
